/*
 * Keeps a temporary working copy of the main database file for use during updates. onCreate copies
 * the main file to the temporary path while a static copying flag is set. The overridden getters
 * wait a bounded time for that flag to clear before opening. Because the flag is static, a copy
 * started through one instance is seen by the getters of every instance. DBUpdateManager starts
 * the copy by calling onCreate(null) directly and later moves the copy back over the main file.
 */
package com.obribex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obribex.DoudianApp;
import com.obribex.utils.QLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 升级时用的临时数据库
 */
public class DBOpenUpdateHelper extends BaseDBOpenHelper {
    public final static String DBNAME = "temp.db";
    /**
     * Set only for the duration of the copy in onCreate.
     */
    private static boolean copying = false;

    public DBOpenUpdateHelper(Context context) {
        super(context, DBNAME, null, 5);
    }

    /**
     * The db argument is ignored, which lets callers invoke this with null just to make the copy.
     */
    public void onCreate(final SQLiteDatabase db) {
        copying = true;
        final File sourceFile = DoudianApp.getContext().getDatabasePath(DBOpenHelper.DBNAME);
        final File targetFile = DoudianApp.getContext().getDatabasePath(DBNAME);
        // copyFile catches its own I/O errors, so the flag is cleared after a failed copy too.
        copyFile(sourceFile, targetFile);
        copying = false;
    }

    /**
     * 拷贝文件
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     */
    public static void copyFile(File sourceFile, File targetFile) {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            // The target is removed before the source is opened, so a missing source leaves no
            // target file at all.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            // 新建文件输入流并对它进行缓冲
            inBuff = new BufferedInputStream(new FileInputStream(sourceFile));
            // 新建文件输出流并对它进行缓冲
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
            // 缓冲数组
            byte[] b = new byte[1024 * 5];
            int len;

            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            outBuff.flush();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
            // A partial copy is not kept, so it is neither used nor later moved over the source.
            targetFile.delete();
        } finally {
            // Closes whichever streams were opened; the output is still closed if closing the
            // input throws.
            if (inBuff != null) {
                try {
                    inBuff.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    if (outBuff != null) {
                        try {
                            outBuff.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else if (outBuff != null) {
                try {
                    outBuff.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The version is fixed at 5 in the constructor and no migration steps are defined.
     */
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    public SQLiteDatabase getReadableDatabase() {
        // Sleeps 300 ms on each of five rounds while a copy runs, so it waits about 1.5 s at most.
        // If the copy is still running after that, it returns null without opening. Rounds after
        // the flag clears do not sleep.
        for (int i = 0; i < 5; i++) {
            if(copying){
                try {
                    Thread.sleep(300);
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        SQLiteDatabase db = null;
        if(!copying){
            try {
                db = super.getReadableDatabase();
            } catch (Exception ex) {
                QLog.e("SQLiteDatabase Exception", ex.getMessage());
            } catch (Throwable ex) {
            }

            if (db != null && !db.isOpen()) {
                db = null;
            }
        }

        return db;
    }

    /**
     * Same bounded wait and null result as getReadableDatabase, for writable access.
     */
    public SQLiteDatabase getWritableDatabase() {
        for (int i = 0; i < 5; i++) {
            if(copying){
                try {
                    Thread.sleep(300);
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        SQLiteDatabase db = null;
        if(!copying){
            try {
                db = super.getWritableDatabase();
            } catch (Exception ex) {
                QLog.e("SQLiteDatabase Exception", ex.getMessage());
            } catch (Throwable ex) {
            }

            if (db != null && !db.isOpen()) {
                db = null;
            }
        }
        return db;
    }
}
