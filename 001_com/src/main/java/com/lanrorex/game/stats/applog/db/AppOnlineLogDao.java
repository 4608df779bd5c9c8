/*
 * Keeps a first-in, first-out queue of online-time log entries in a SQLite table, each stored as a
 * JSON string with a formatted date and a millisecond timestamp. insertLog appends a row,
 * queryLogNumber counts rows, queryLog reads the oldest rows and parses them into OnlineLogBean
 * objects through GsonUtils, and deleteLog removes the oldest rows. Every method opens the
 * database through the shared helper and closes it in finally, and failures are printed rather
 * than thrown. Because reads and deletes both order by the autoincrement id, queryLog(n) followed
 * by deleteLog(n) covers the same rows when no other delete runs between them.
 */
package com.lanrorex.game.stats.applog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrorex.game.stats.applog.bean.OnlineLogBean;
import com.lanrorex.game.stats.applog.util.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppOnlineLogDao {

    private static final String TABLE = "page_online_log";

    private static final String ITEM_ROW_ID = "id";
    private static final String ITEM_DATE = "date";
    private static final String ITEM_TIMESTAMP = "timestamp";
    private static final String ITEM_OBJECT = "object";

    /**
     * Schema for the table; the autoincrement id gives the insertion order that every query here
     * sorts by.
     */
    public static final String CREATE_TABLE = "create table " + TABLE + "(" + ITEM_ROW_ID + "  integer primary key autoincrement not null," + ITEM_DATE + " text," + ITEM_TIMESTAMP + " integer," + ITEM_OBJECT + " text" + ")";

    private AppLogDbHelper helper;

    private AppOnlineLogDao(Context context) {
        helper = AppLogDbHelper.getInstance(context);
    }

    private static AppOnlineLogDao mInstance;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    /**
     * Double-checked lazy singleton; it holds the application context rather than the caller's, so
     * passing an Activity does not tie the instance to it.
     */
    public static AppOnlineLogDao getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppOnlineLogDao.class) {
                if (mInstance == null) {
                    mInstance = new AppOnlineLogDao(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Removes the limit rows with the lowest ids: with ids 5 to 20 present, deleteLog(3) removes
     * 5, 6 and 7. The int is concatenated into the SQL, and in SQLite a negative limit has no
     * bound, so it would remove every row.
     */
    public synchronized void deleteLog(int limit) {
        try {
            SQLiteDatabase db = helper.openDatabase();
            String sql = "delete from " + TABLE + " where " + ITEM_ROW_ID + " in (select " + ITEM_ROW_ID + " from " + TABLE + " order by " + ITEM_ROW_ID + " asc" + " limit " + limit + ")";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.closeDatabase();
        }
    }

    public synchronized void insertLog(String object) {
        try {
            SQLiteDatabase db = helper.openDatabase();
            long currentTimestamp = System.currentTimeMillis();
            // The formatter is used only here, inside a synchronized method, so two threads never
            // use the non-thread-safe SimpleDateFormat at once.
            String currentDate = sdf.format(new Date(currentTimestamp));
            ContentValues cv = new ContentValues();
            cv.put(ITEM_DATE, currentDate);
            cv.put(ITEM_TIMESTAMP, currentTimestamp);
            cv.put(ITEM_OBJECT, object);
            db.insert(TABLE, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.closeDatabase();// 关闭数据库
        }
    }

    public List<OnlineLogBean> queryLog(int size) {
        List<OnlineLogBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.openDatabase();
            // Oldest rows first, capped at size through a bound parameter.
            String sql = "select " + ITEM_OBJECT + " from " + TABLE + " order by " + ITEM_ROW_ID + " asc" + " limit  ? ";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(size)});
            while (cursor.moveToNext()) {
                OnlineLogBean bean = GsonUtils.jsonToObj(cursor.getString(cursor.getColumnIndex(ITEM_OBJECT)), OnlineLogBean.class);
                list.add(bean);
            }
        } catch (Exception e) {
            // If parsing fails partway, the beans read so far are still returned, because the list
            // is returned after finally.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (helper != null)
                helper.closeDatabase();// 关闭数据库
        }
        return list;
    }

    /**
     * Returns the row count, or 0 when the query fails; the return inside try still runs finally,
     * so the cursor and database are closed.
     */
    public int queryLogNumber() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.openDatabase();
            String sql = "select count(*) from " + TABLE;
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (helper != null)
                helper.closeDatabase();// 关闭数据库
        }
        return 0;
    }
}
