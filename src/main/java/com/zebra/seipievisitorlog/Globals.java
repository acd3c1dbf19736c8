package com.zebra.seipievisitorlog;

import android.database.sqlite.SQLiteDatabase;

/**
 * db is set in MainActivity.onCreate; search holds the trimmed search text.
 */
public final class Globals {
    public static SQLiteDatabase db;
    public static String search = "";
}
