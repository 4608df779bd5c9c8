/*
 * Owns app_log.db and its three log tables, and lets the DAOs share a single connection.
 * openDatabase and closeDatabase keep a reference count: the first open fetches the writable
 * database, and only the close that brings the count back to zero actually closes it. Every open
 * must be paired with exactly one close, which the DAOs do in finally blocks.
 */
package com.lanrorex.game.stats.applog.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class AppLogDbHelper extends SQLiteOpenHelper {

    private static AppLogDbHelper mInstance;
    private static final String DEFAULT_DB_NAME = "app_log.db";
    private static final int VERSION = 1;

    private AtomicInteger mOpenCounter = new AtomicInteger();


    private SQLiteDatabase mDatabase;

    public static AppLogDbHelper getInstance(Context context){
        if (mInstance == null){
            synchronized (AppLogDbHelper.class){
                if (mInstance == null){
                    mInstance = new AppLogDbHelper(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }


    private AppLogDbHelper(Context context) {
        this(context, DEFAULT_DB_NAME);
    }

    private AppLogDbHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    private AppLogDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private AppLogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // page_online_log has the same columns as btn_click_log but is created from an inline
        // statement.
        db.execSQL("create table page_online_log(id  integer primary key autoincrement not null,date text,timestamp integer,object text)");
        db.execSQL(AppBtnLogDao.CREATE_TABLE);
        db.execSQL(AppActLogDao.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the stored version is lower than VERSION. Executing CREATE_TABLE on a
        // database that already has app_act_log would throw.
        if(oldVersion<2){
            db.execSQL(AppActLogDao.CREATE_TABLE);
        }
    }


    public synchronized SQLiteDatabase openDatabase(){
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase(){
        if(mOpenCounter.decrementAndGet() == 0) {
            if (mDatabase!=null){
                mDatabase.close();
            }
        }
    }
}
