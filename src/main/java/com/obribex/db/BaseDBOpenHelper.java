package com.obribex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * A helper whose subclasses build the database file themselves (for example by copying a
 * prebuilt file over it) instead of running SQL on an open database. The file's version is read
 * while the file is closed, onCreate(null) or onUpgrade(null, old, new) runs next, and only then
 * is the file opened and its user_version set to the helper's version. The db argument of
 * onCreate and onUpgrade is therefore always null.
 */
public abstract class BaseDBOpenHelper extends SQLiteOpenHelper {
    private final Context mContext;
    private final String mName;
    private final CursorFactory mFactory;
    private final int mNewVersion;
    /**
     * The open database, handed out again until a caller closes it.
     */
    private SQLiteDatabase mDatabase;

    public BaseDBOpenHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
        mName = name;
        mFactory = factory;
        mNewVersion = version;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return openDatabase();
    }

    /**
     * Opens the same read-write database as getWritableDatabase.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return openDatabase();
    }

    @Override
    public synchronized void close() {
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
        mDatabase = null;
    }

    private SQLiteDatabase openDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase;
        }
        mDatabase = null;

        final File file = mContext.getDatabasePath(mName);
        final int version = readVersion(file);

        // A missing file or one without a version is created, an older one upgraded, both before
        // the file is opened.
        if (version == 0) {
            onCreate(null);
        } else if (version < mNewVersion) {
            onUpgrade(null, version, mNewVersion);
        } else if (version > mNewVersion) {
            onDowngrade(null, version, mNewVersion);
        }

        // No CREATE flag: if onCreate did not make the file, this throws rather than leaving an
        // empty database marked with the new version.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), mFactory,
                SQLiteDatabase.OPEN_READWRITE);
        try {
            if (db.getVersion() != mNewVersion) {
                db.setVersion(mNewVersion);
            }
            onOpen(db);
        } catch (RuntimeException ex) {
            db.close();
            throw ex;
        }

        mDatabase = db;
        return db;
    }

    /**
     * Opens the file briefly to read its user_version. Returns 0 when the file is absent or cannot
     * be read as a database.
     */
    private int readVersion(File file) {
        if (!file.exists()) {
            return 0;
        }

        int version = 0;
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getPath(), mFactory, SQLiteDatabase.OPEN_READONLY);
            version = db.getVersion();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return version;
    }
}
