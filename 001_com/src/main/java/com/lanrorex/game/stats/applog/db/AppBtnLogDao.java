/*
 * Stores one opaque string per row in btn_click_log of the shared app_log.db and hands batches
 * back as a JSONArray. It follows the same pattern as AppActLogDao: open, work, close in finally,
 * and query oldest first before deleting. Unlike that class, the timestamp column here holds
 * milliseconds. Failures are printed and swallowed, so callers get an empty array, a count of 0 or
 * a lost row.
 */
package com.lanrorex.game.stats.applog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class AppBtnLogDao {
    private static AppBtnLogDao mInstance;
    private static final String TABLE = "btn_click_log";
    private static final String ITEM_ROW_ID = "id";
    private static final String ITEM_DATE = "date";
    private static final String ITEM_TIMESTAMP = "timestamp";
    private static final String ITEM_OBJECT = "object";
    /**
     * AppLogDbHelper.onCreate executes this statement. Its columns must match the ITEM_ names
     * above.
     */
    public static final String CREATE_TABLE = "create table " +
            "btn_click_log" +
            "(" +
            "id " + " integer primary key autoincrement not null," +
            "date text," +
            "timestamp integer," +
            "object text" +
            ")";

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    private AppLogDbHelper helper;

    /**
     * Double-checked creation keeps one instance per process, built from the application context
     * of the first caller.
     */
    public static AppBtnLogDao getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppBtnLogDao.class) {
                if (mInstance == null) {
                    mInstance = new AppBtnLogDao(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }


    private AppBtnLogDao(Context context) {
        helper = AppLogDbHelper.getInstance(context);
    }


    /**
     * Synchronized on the instance, which also keeps two threads from using the shared sdf at
     * once.
     */
    public synchronized void insertLog(String object) {
        try {
            SQLiteDatabase db = helper.openDatabase();
            long timestamp = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(ITEM_DATE, sdf.format(new Date(timestamp)));
            // Stored in milliseconds as returned by currentTimeMillis, so comparing with
            // app_act_log timestamps needs a factor of 1000.
            values.put(ITEM_TIMESTAMP, timestamp);
            values.put(ITEM_OBJECT, object);
            db.insert(TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) helper.closeDatabase();
        }
    }

    /**
     * Deletes the num lowest ids, so pass the count actually read. A larger num also removes rows
     * inserted after queryLog, and a negative num removes all rows.
     */
    public synchronized void deleteLog(int num) {
        try {
            SQLiteDatabase db = helper.openDatabase();
            String sql = "delete from " +
                    TABLE +
                    " where id in (select id from " +
                    TABLE +
                    " order by id asc limit " + num + ")";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) helper.closeDatabase();
        }
    }

    /**
     * Each object string is added as a JSON string element, not parsed. JSON text stored in object
     * therefore stays a quoted string in the array rather than becoming a nested object.
     */
    public JSONArray queryLog(int num) {
        JSONArray mLogArr = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.openDatabase();
            cursor = db.rawQuery("select " + ITEM_OBJECT + " from " + TABLE + " order by " + ITEM_ROW_ID + " asc limit " + " ? ", new String[]{String.valueOf(num)});
            while (cursor.moveToNext()) {
                mLogArr.put(cursor.getString(cursor.getColumnIndex(ITEM_OBJECT)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.closeDatabase();
            }
        }
        return mLogArr;
    }

    /**
     * Returns the row count, or 0 when the table is empty or the query fails.
     */
    public int queryLogNumber() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.openDatabase();
            cursor = db.rawQuery("select count(*) from " + TABLE, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.closeDatabase();
            }
        }

        return 0;
    }


}
