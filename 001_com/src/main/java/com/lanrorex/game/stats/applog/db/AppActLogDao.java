/*
 * Persists action records into app_act_log of the shared app_log.db and reads them back oldest
 * first. A batch is handled by queryLog(n) for the lowest ids, then deleteLog with the number of
 * rows actually returned; a larger number would also remove rows inserted after the query, since
 * autoincrement ids only grow. Every method borrows the connection through
 * AppLogDbHelper.openDatabase and returns it in finally. Exceptions are caught and printed, so
 * callers see only a missing row, an empty list or a count of 0.
 */
package com.lanrorex.game.stats.applog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lanrorex.game.stats.applog.bean.AppActBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppActLogDao {
    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile AppActLogDao mInstance;
    public static final String TABLE = "app_act_log";
    private static final String ITEM_ROW_ID = "id";
    private static final String ITEM_DATE = "date";
    private static final String ITEM_TIMESTAMP = "timestamp";
    private static final String ITEM_ACTENTRYID = "actentryid";
    private static final String ITEM_ENTRYTYPE = "entrytype";
    private static final String ITEM_VISITPLATFORM = "visitplatform";
    private static final String ITEM_ACTID = "actid";
    private static final String ITEM_SUBACTID = "subactid";
    private static final String ITEM_MATERIALID = "materialid";
    private static final String ITEM_TYPE = "type";
    /**
     * AppLogDbHelper runs this in onCreate and onUpgrade. The column names here must stay equal to
     * the ITEM_ constants used by the queries.
     */
    public static final String CREATE_TABLE = "create table " +
            "app_act_log" +
            "(" +
            "id " + " integer primary key autoincrement not null," +
            "date text," +
            "timestamp integer," +
            "actentryid text," +
            "entrytype text," +
            "visitplatform text," +
            "actid text," +
            "subactid text," +
            "materialid text," +
            "type text" +
            ")";

    /**
     * The pattern has two spaces between date and time. SimpleDateFormat is not thread-safe; here
     * it is used only inside the synchronized insertLog.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    private AppLogDbHelper helper;

    /**
     * The first call decides the instance. It keeps the application context instead of the
     * caller's, and ignores contexts passed in later calls.
     */
    public static AppActLogDao getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppActLogDao.class) {
                if (mInstance == null) {
                    mInstance = new AppActLogDao(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }


    private AppActLogDao(Context context) {
        helper = AppLogDbHelper.getInstance(context);
    }


    /**
     * Holds the instance lock, so inserts, deletes and the shared sdf are used by one thread at a
     * time. A failed insert drops the record silently.
     */
    public synchronized void insertLog(AppActBean bean) {
        try {
            SQLiteDatabase db = helper.openDatabase();
            long timestamp = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(ITEM_DATE, sdf.format(new Date(timestamp)));
            // Integer division truncates milliseconds to whole seconds; for example, 1234999 ms
            // becomes 1234. The date column keeps the local time as text.
            values.put(ITEM_TIMESTAMP, timestamp / 1000);
            values.put(ITEM_ACTENTRYID, bean.getActentryid());
            values.put(ITEM_ENTRYTYPE, bean.getEntrytype());
            values.put(ITEM_VISITPLATFORM, bean.getVisitplatform());
            values.put(ITEM_ACTID, bean.getActid());
            values.put(ITEM_SUBACTID, bean.getSubactid());
            values.put(ITEM_MATERIALID, bean.getMaterialid());
            values.put(ITEM_TYPE, bean.getType());
            db.insert(TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) helper.closeDatabase();
        }
    }

    /**
     * Removes the num rows with the lowest ids, with num written straight into the SQL text. A
     * value of 0 deletes nothing, and SQLite treats a negative LIMIT as no limit, so deleteLog(-1)
     * empties the table.
     */
    public synchronized void deleteLog(int num) {
        try {
            SQLiteDatabase db = helper.openDatabase();
            String sql = "delete from " +
                    TABLE +
                    " where id in (select id from " +
                    TABLE +
                    " order by id asc limit " + num + ")";
            // These count calls open and close the database again inside this method. The helper's
            // reference count stays above zero here, so the outer connection is not closed between
            // them.
            Log.d("zcf","act deleteLog num1 "+queryLogNumber());
            db.execSQL(sql);
            Log.d("zcf","act deleteLog num2 "+queryLogNumber());
        } catch (Exception e) {
            Log.d("zcf","act deleteLog "+e.getMessage());
            e.printStackTrace();
        } finally {
            if (helper != null) helper.closeDatabase();
        }
    }

    /**
     * Returns up to num rows in id order as beans, or whatever was read before an exception.
     * Unlike insertLog and deleteLog, it does not take the instance lock.
     */
    public List<AppActBean> queryLog(int num) {
        List<AppActBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.openDatabase();
            cursor = db.rawQuery("select * from " + TABLE + " order by " + ITEM_ROW_ID + " asc limit " + " ? ", new String[]{String.valueOf(num)});
            while (cursor.moveToNext()) {
                AppActBean bean = new AppActBean();
                bean.setActentryid(cursor.getString(cursor.getColumnIndex(ITEM_ACTENTRYID)));
                bean.setEntrytype(cursor.getString(cursor.getColumnIndex(ITEM_ENTRYTYPE)));
                bean.setVisitplatform(cursor.getString(cursor.getColumnIndex(ITEM_VISITPLATFORM)));
                bean.setActid(cursor.getString(cursor.getColumnIndex(ITEM_ACTID)));
                bean.setSubactid(cursor.getString(cursor.getColumnIndex(ITEM_SUBACTID)));
                bean.setMaterialid(cursor.getString(cursor.getColumnIndex(ITEM_MATERIALID)));
                bean.setType(cursor.getString(cursor.getColumnIndex(ITEM_TYPE)));
                // batchts is filled from the seconds column, turned into decimal text.
                bean.setBatchts(Long.toString(cursor.getLong(cursor.getColumnIndex(ITEM_TIMESTAMP))));
                list.add(bean);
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
        return list;
    }

    public int queryLogNumber() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.openDatabase();
            cursor = db.rawQuery("select count(*) from " + TABLE, null);
            if (cursor.moveToFirst()) {
                // Returning inside try still runs finally, so the cursor and connection are
                // released before the count reaches the caller.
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
