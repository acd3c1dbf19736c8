/*
 * Stores and reads visitor rows in the SQLite table tbl through the shared Globals.db handle,
 * which must be open before any method here runs. Two insert overloads add a row stamped with the
 * current time unless an identical row already exists, and two update overloads change remarks,
 * and optionally country, by id. get and getForList turn query rows into ListModel lists, newest
 * first. download writes the full get result to a CSV file in the shared Download folder and
 * reports the outcome through a Toast.
 */
package com.zebra.seipievisitorlog;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Service {

    /**
     * Returns every row, newest first. SELECT * is read by position, so the eleven values reach
     * the ListModel constructor in the table's column order, and that constructor must expect the
     * same order.
     */
    public static ArrayList<ListModel> get() {
        Cursor cursor = Globals.db.rawQuery("SELECT * FROM tbl ORDER BY datetime DESC", null);
        ArrayList<ListModel> data = new ArrayList<>();

        while (cursor.moveToNext()) {
            data.add(
                    new ListModel(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            cursor.getString(10)
                    )
            );
        }
        cursor.close();

        return data;
    }

    public static ArrayList<ListModel> getForList() {
        // Globals.search must be non-null, since isEmpty is called on it below. The value is
        // wrapped in % so it matches anywhere inside name or company.
        String search = "%" + Globals.search + "%";
        Cursor cursor;

        if (Globals.search.isEmpty()) {
            // The seven named columns are passed by position to the seven-argument ListModel
            // constructor, so both queries must keep this column order.
            cursor = Globals.db.rawQuery("SELECT id,name,company,email,remarks,country,designation FROM tbl ORDER BY datetime DESC", null);
        } else {
            cursor = Globals.db.rawQuery("SELECT id,name,company,email,remarks,country,designation FROM tbl WHERE name LIKE ? OR company LIKE ? ORDER BY datetime DESC", new String[]{
                    search,
                    search
            });
        }

        ArrayList<ListModel> data = new ArrayList<>();

        while (cursor.moveToNext()) {
            data.add(
                    new ListModel(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6)
                    )
            );
        }
        cursor.close();

        return data;
    }

    public static boolean insert(String name, String company, String email, String mobile_no, String designation) {
        // Looks for a row whose five fields all match; LIMIT 1 is enough because only existence
        // matters.
        Cursor cursor = Globals.db.rawQuery("SELECT id FROM tbl WHERE name=? AND company=? AND email=? AND mobile_no=? AND designation=? LIMIT 1", new String[]{
                name,
                company,
                email,
                mobile_no,
                designation
        });

        // Each branch closes the cursor before it returns or inserts, so no cursor is left open on
        // either path.
        if (cursor.moveToNext()) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            ContentValues data = new ContentValues();
            data.put("name", name);
            data.put("company", company);
            data.put("email", email);
            data.put("mobile_no", mobile_no);
            data.put("designation", designation);

            // Identical rows are rejected: any existing row matching all five fields makes this
            // return false and nothing is written. The timestamp is stored as text to the second,
            // year first on the 24-hour clock, so ORDER BY datetime sorts it by time.
            @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String scanDatetime = df.format(Calendar.getInstance().getTime());

            data.put("datetime", scanDatetime);

            Globals.db.insert("tbl", null, data);

            return true;
        }
    }

    /**
     * Uses the same duplicate check and insert as the five-field overload, but over eight fields
     * including country, level and sector; a match on all eight returns false without writing.
     */
    public static boolean insert(String name, String company, String country, String email, String mobile_no, String designation, String level, String sector) {
        Cursor cursor = Globals.db.rawQuery("SELECT id FROM tbl WHERE name=? AND company=? AND country=? AND email=? AND mobile_no=? AND designation=? AND level=? AND sector=? LIMIT 1", new String[]{
                name,
                company,
                country,
                email,
                mobile_no,
                designation,
                level,
                sector
        });

        if (cursor.moveToNext()) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            ContentValues data = new ContentValues();
            data.put("name", name);
            data.put("company", company);
            data.put("country", country);
            data.put("email", email);
            data.put("mobile_no", mobile_no);
            data.put("designation", designation);
            data.put("level", level);
            data.put("sector", sector);

            // This overload stamps only to the minute, so two inserts within the same minute share
            // one datetime value, and ORDER BY datetime cannot order them by time.
            @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            String scanDatetime = df.format(Calendar.getInstance().getTime());

            data.put("datetime", scanDatetime);

            Globals.db.insert("tbl", null, data);

            return true;
        }
    }

    public static void update(String id, String remarks) {
        ContentValues data = new ContentValues();
        data.put("remarks", remarks);

        // Sets remarks on the row whose id matches; an unknown id changes nothing.
        Globals.db.update("tbl", data, "id=?", new String[]{id});
    }

    public static void update(String id, String remarks, String country) {
        ContentValues data = new ContentValues();
        data.put("remarks", remarks);

        // The literal "Select Country" means no choice, so country is left as stored while remarks
        // are still written.
        if (!"Select Country".equals(country)) {
            data.put("country", country);
        }

        Globals.db.update("tbl", data, "id=?", new String[]{id});
    }

    public static void deleteAll() {
        // A null where clause deletes every row in tbl.
        Globals.db.delete("tbl", null, null);
    }

    public static void download(Context ctx) {
        try {
            ArrayList<ListModel> list = get();
            // An empty table only shows a Toast and writes no file.
            if (list.size() == 0) {
                Toast.makeText(ctx, "Empty data to download!!!", Toast.LENGTH_LONG).show();
            } else {
                File directory = new File(Environment.getExternalStorageDirectory() + "/Download");

                if (!directory.exists())
                    directory.mkdirs();

                // The file-name stamp is month, day, year, hour (hh) and minute, so two exports in
                // the same minute reuse the name and the later one replaces the earlier.
                String date = new SimpleDateFormat("MMddyyyyhhmm").format(new Date());

                File filePath = new File(directory + "/report-" + date + ".csv");

                StringBuffer stringBuffer = new StringBuffer();

                // Fields are joined with bare commas and no quoting, so each value has its commas
                // stripped to keep eight columns per line; only country is null-checked, and it is
                // written empty when missing.
                stringBuffer.append("Name,Company Name,Company Address,Email,Mobile No,Designation,Datetime,Remarks\r\n");
                for (ListModel l : list) {
                    stringBuffer.append(l.getName().replace(",", "") + ",");
                    stringBuffer.append(l.getCompany().replace(",", "") + ",");
                    stringBuffer.append((l.getCountry() == null ? "" : l.getCountry().replace(",", "")) + ",");
                    stringBuffer.append(l.getEmail().replace(",", "") + ",");
                    stringBuffer.append(l.getMobileNo().replace(",", "") + ",");
                    stringBuffer.append(l.getDesignation().replace(",", "") + ",");
                    stringBuffer.append(l.getDatetime().replace(",", "") + ",");
                    stringBuffer.append(l.getRemarks().replace(",", "") + "\r\n");
                }

                if (!filePath.exists()) {
                    filePath.createNewFile();
                }

                // FileOutputStream truncates an existing file, and try-with-resources closes it
                // even if the write fails; getBytes uses the platform default charset.
                try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
                    fileOutputStream.write(stringBuffer.toString().getBytes());
                }

                Toast.makeText(ctx, "Successfully downloaded at /Download/" + "report-" + date + ".csv.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.d("TAG", "download:  " + e.getMessage());
            Toast.makeText(ctx, "Error downloading, Please try again!!!", Toast.LENGTH_LONG).show();
        }
    }
}
