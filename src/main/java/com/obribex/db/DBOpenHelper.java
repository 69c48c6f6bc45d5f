/*
 * Provides the main database by unpacking a prebuilt, gzip-compressed copy from the app's assets
 * instead of building tables with SQL. Both creation and an upgrade from below version 5 overwrite
 * the database file. Either way it reports progress to an optional Handler with DbStatus codes and
 * stores success in a preference keyed by DBNAME. isDBOK combines that preference with the file's
 * presence. The overridden getters turn opening failures into null.
 */
package com.obribex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.obribex.utils.DataUtils;
import com.obribex.utils.QLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class DBOpenHelper extends BaseDBOpenHelper {
    public final static String DBNAME = "qunar.db";
    private final Handler handler;
    private final Context context;
    private final boolean isCreate = false;

    public DBOpenHelper(Context context, Handler handler) {
        super(context, DBNAME, null, 5);
        this.context = context;
        this.handler = handler;
    }

    /**
     * The db passed in is not used; the file on disk is replaced directly.
     */
    public void onCreate(final SQLiteDatabase db) {
        initDBFile();
    }

    private void initDBFile() {
        if (handler != null) {
            handler.sendEmptyMessage(DbStatus.DB_CREATE_BEGIN);
        }
        boolean isOK = false;
        // Clearing the flag first means that if the copy is interrupted, isDBOK reports false
        // until a later copy succeeds.
        DataUtils.putPreferences(DBNAME, false);

        GZIPInputStream in = null;
        FileOutputStream out = null;
        File file = context.getDatabasePath(DBNAME);
        final File parFile = file.getParentFile();

        if (!parFile.exists()) {
            parFile.mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        // The asset is named DBNAME plus .zip but is read as a gzip stream, so it must contain
        // gzip data.
        try {
            in = new GZIPInputStream(context.getAssets().open(DBNAME + ".zip"));
            out = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int len = 0;

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            isOK = true;
        } catch (IOException ex) {
            ex.printStackTrace();
            isOK = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ex) {
                        }
                    }
                }
            }
        }

        // The stored flag records only whether the stream copy finished without an IOException.
        DataUtils.putPreferences(DBNAME, isOK);

        if (handler != null) {
            handler.sendEmptyMessage(isOK ? DbStatus.DB_CREATE_END : DbStatus.DB_CREATE_ERROR);
        }
    }

    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // An upgrade from any version below 5 discards the existing file and its contents in
        // favour of the asset copy.
        if (oldVersion < 5) {
            initDBFile();
        }
    }

    /**
     * True only when both the file exists and the flag is set. A file left behind by an
     * interrupted copy still has the flag false, so the result is false.
     */
    public static boolean isDBOK(Context context) {
        boolean isOK = false;
        final File file = context.getDatabasePath(DBNAME);
        boolean dbOK = DataUtils.getPreferences(DBNAME, false);

        if (file.exists() && dbOK) {
            isOK = true;
        }

        return isOK;
    }

    /**
     * Never throws. Any Exception is logged, any other Throwable is dropped, and a database that
     * is not open comes back as null, so callers must check for null.
     */
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getReadableDatabase();
        } catch (Exception ex) {
            QLog.e("SQLiteDatabase Exception", ex.getMessage());
        } catch (Throwable ex) {
        }

        if (db != null && !db.isOpen()) {
            db = null;
        }

        return db;
    }

    /**
     * Same contract as getReadableDatabase, for writable access.
     */
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getWritableDatabase();
        } catch (Exception ex) {
            QLog.e("SQLiteDatabase Exception", ex.getMessage());
        } catch (Throwable ex) {
        }

        if (db != null && !db.isOpen()) {
            db = null;
        }

        return db;
    }
}
