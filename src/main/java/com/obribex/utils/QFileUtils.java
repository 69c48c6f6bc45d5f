package com.obribex.utils;

import android.content.Context;

import com.obribex.DoudianApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
            // Private mode: the file lives in the app's files directory and any earlier
            // content is replaced.
            DoudianApp.getContext().openFileOutput("log.log", Context.MODE_PRIVATE).close();
        } catch (IOException e) {
            // A failure to open or close is only logged; the method returns normally.
            QLog.e("QFileUtils", e.getMessage());
        }

    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

}
