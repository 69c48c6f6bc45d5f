package com.obribex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

/**
 * Opens the database of the self-drive city list. Unlike qunar.db it starts empty: onCreate makes
 * only the version_car table, and DoudianCityDBDao creates the city table when it stores a list.
 */
public class DBOpenDoudianHelper extends SQLiteOpenHelper {
    public final static String DBNAME = "doudian.db";
    private final Handler handler;

    public DBOpenDoudianHelper(Context context, Handler handler) {
        super(context, DBNAME, null, 1);
        this.handler = handler;
    }

    /**
     * The handler receives BEGIN, then END or ERROR.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (handler != null) {
            handler.sendEmptyMessage(DbStatus.DB_CREATE_BEGIN);
        }
        boolean isOK = false;
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS version_car (name TEXT, value INTEGER)");
            isOK = true;
        } finally {
            if (handler != null) {
                handler.sendEmptyMessage(isOK ? DbStatus.DB_CREATE_END : DbStatus.DB_CREATE_ERROR);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns null instead of throwing, also when the database is not open. Callers must check for
     * null.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getReadableDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (db != null && !db.isOpen()) {
            db = null;
        }

        return db;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getWritableDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (db != null && !db.isOpen()) {
            db = null;
        }

        return db;
    }
}
