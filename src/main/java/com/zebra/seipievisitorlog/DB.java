/*
 * Opens the app's SQLite database "seipi_data" at schema version 1. On first open it creates one
 * table, tbl, with an autoincrement id and ten TEXT visitor columns.
 */
package com.zebra.seipievisitorlog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB extends SQLiteOpenHelper {
    Context context;

    public DB(Context context) {
        super(context, "seipi_data", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every visitor column is TEXT, so dates and numbers are stored as strings. IF NOT EXISTS
        // makes the statement a no-op when tbl is already there.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS tbl ("
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "name TEXT,"
                        + "company TEXT,"
                        + "country TEXT,"
                        + "email TEXT,"
                        + "mobile_no TEXT,"
                        + "designation TEXT,"
                        + "level TEXT,"
                        + "sector TEXT,"
                        + "datetime TEXT,"
                        + "remarks TEXT"
                        + ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns a writable handle from the helper. SQLiteOpenHelper runs onCreate when this call
     * first creates the database file.
     */
    public SQLiteDatabase instance() {
        return getWritableDatabase();
    }
}
