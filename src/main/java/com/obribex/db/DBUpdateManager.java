/*
 * Runs queued TimerTask jobs one at a time on background threads, against a temporary database
 * copy made when the first job arrives. When a job finishes, onTaskComplete removes it and starts
 * the next. Once the queue drains, a timer checks 5 s later; if the queue is still empty, the copy
 * is marked ready. doEndCopy then renames the copy over the main database file. The queue and the
 * pending-move flag are static and shared by all callers.
 */
package com.obribex.db;

import com.obribex.DoudianApp;
import com.obribex.utils.DataUtils;
import com.obribex.utils.QArrays;

import java.io.File;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 升级任务的管理
 */
public class DBUpdateManager {
    private static DBUpdateManager singleInstance = null;
    private static final LinkedList<TimerTask> tasks = new LinkedList<TimerTask>();
    private static boolean needDoEndCopy = false;

    public static DBUpdateManager getInstance() {
        synchronized (DBUpdateManager.class) {
            if (singleInstance == null) {
                singleInstance = new DBUpdateManager();
            }
        }
        return singleInstance;
    }

    private DBUpdateManager() {
    }

    public void addTask(TimerTask task) {
        synchronized (tasks) {
            // 如果第一个任务，则启用临时数据库
            final File targetFile = DoudianApp.getContext().getDatabasePath(DBOpenUpdateHelper.DBNAME);
            // A copy is made only when the queue is empty and no copy exists, so a copy left from
            // an earlier run is reused.
            if (QArrays.isEmpty(tasks) && !targetFile.exists()) {
                new DBOpenUpdateHelper(DoudianApp.getContext()).onCreate(null);
            }
            tasks.add(task);
            // A new task defers the final move until the queue is empty again.
            needDoEndCopy = false;

            // Only a task added to an empty queue starts the chain; later tasks are started from
            // onTaskComplete.
            if (tasks.size() == 1) {
                checkTask();
            }
        }
    }

    /**
     * 移动文件
     *
     * @param srcF 源文件
     * @param desF 目标文件
     * @return 是否移动成功
     */
    public static synchronized boolean copyFile(final File srcF, final File desF) {
        boolean isOK = false;

        if (srcF != null && srcF.exists()) {
            if (desF.exists()) {
                desF.delete();
            }

            // renameTo moves the file, so on success the source no longer exists.
            isOK = srcF.renameTo(desF);
        }

        return isOK;
    }

    private void checkEnd() {
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Evaluated when the timer fires, not when it is scheduled. If a task arrives
                // within the 5000 ms and is still queued, the flag stays false.
                needDoEndCopy = QArrays.isEmpty(tasks) && DoudianApp.getContext().getDatabasePath(DBOpenUpdateHelper.DBNAME).exists();
            }
        }, 5000);
    }

    /**
     * Does nothing unless checkEnd has set the flag; nothing in this class calls it.
     */
    public void doEndCopy() {
        if (needDoEndCopy) {
            needDoEndCopy = false;
            final File srcF = DoudianApp.getContext().getDatabasePath(DBOpenUpdateHelper.DBNAME);
            if (srcF.exists()) {
                final File desF = DoudianApp.getContext().getDatabasePath(DBOpenHelper.DBNAME);
                // The main database's flag stays false during the move, so isDBOK reports false
                // until the rename result is stored.
                DataUtils.putPreferences(DBOpenHelper.DBNAME, false);

                boolean isOK = copyFile(srcF, desF);

                DataUtils.putPreferences(DBOpenHelper.DBNAME, isOK);
                // The copy is deleted whether or not the rename succeeded.
                srcF.delete();
            }
        }
    }

    public void onTaskComplete(TimerTask task) {
        synchronized (tasks) {
            tasks.remove(task);
            checkTask();
        }
    }

    private void checkTask() {
        synchronized (tasks) {
            if (tasks.size() > 0) {
                Runnable runnable = new Runnable() {
                    public void run() {
                        // The head task stays in the queue while it runs, which keeps addTask's
                        // size check from starting a second chain.
                        TimerTask task = tasks.get(0);
                        task.run();
                        onTaskComplete(task);
                    }
                };

                new Thread(runnable).start();
            } else {
                checkEnd();
            }
        }
    }
}
