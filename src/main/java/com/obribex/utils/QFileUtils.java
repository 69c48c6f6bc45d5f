package com.obribex.utils;

import com.obribex.DoudianApp;

import java.io.FileNotFoundException;

public class QFileUtils {

    private QFileUtils() {
        super();
        synchronized (QFileUtils.class) {
            if (instances == null) {
                instances = new QFileUtils();
            }
        }
    }

    public static QFileUtils instances = null;

    /*
     * 在data目录下打开log文件
     */
    public void appLog() {
        try {
            // Mode 0 is private mode: the file lives in the app's files directory and any earlier
            // content is replaced.
            DoudianApp.getContext().openFileOutput("log.log", 0);
        } catch (FileNotFoundException e) {
            // A failure to open is only logged; the method returns normally.
            QLog.e("QFileUtils", e.getMessage());
        }

    }

}
