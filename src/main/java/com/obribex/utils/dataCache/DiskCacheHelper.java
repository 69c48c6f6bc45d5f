package com.obribex.utils.dataCache;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.obribex.utils.QFileUtils;
import com.obribex.utils.cache.ImageCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Keeps values as Gson JSON in files under the app's cache dir, one file per key, named by the MD5
 * of the key. Reads and writes run one at a time, in the order they were asked for, on a single
 * background thread, so a get asked after a put sees the put's value.
 */
public class DiskCacheHelper {
	private static final String DIR_NAME = "data_cache";

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "DiskCacheHelper");
			t.setDaemon(true);
			return t;
		}
	});

	private DiskCacheHelper() {}

	/**
	 * Reads the value stored under key and hands it to callback.onValue through handler. The value
	 * is null when nothing is stored or the file cannot be read or parsed.
	 */
	public static <T> void getGson(final String key, final TypeToken<T> typeToken, final Handler handler,
			final Callback<T> callback, Context context) {
		final File file = getFile(key, context);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				T value = null;
				try {
					if (file.exists()) {
						value = GsonHelper.get().fromJson(QFileUtils.readText(new FileInputStream(file)), typeToken.getType());
					}
				} catch (Exception e) {
					e.printStackTrace();
					value = null;
				}
				final T result = value;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onValue(result);
					}
				});
			}
		});
	}

	/**
	 * The value is turned into JSON at once, on the caller's thread, so later changes to it (or to
	 * the list a subList view belongs to) do not reach the file. The file is written in the
	 * background.
	 */
	public static <T> void putGson(final String key, T value, TypeToken<T> typeToken, Context context) {
		final File file = getFile(key, context);
		final String json = GsonHelper.get().toJson(value, typeToken.getType());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					writeText(file, json);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static File getFile(String key, Context context) {
		return new File(new File(context.getCacheDir(), DIR_NAME), ImageCache.hashKeyForDisk(key));
	}


	/**
	 * Writes to a temporary file first and renames it over the old one, so a write cut short
	 * leaves the old value rather than a broken file.
	 */
	private static void writeText(File file, String text) throws IOException {
		File dir = file.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File temp = new File(dir, file.getName() + ".tmp");
		OutputStream out = new FileOutputStream(temp);
		try {
			out.write(text.getBytes("UTF-8"));
			out.flush();
		} finally {
			out.close();
		}
		if (!temp.renameTo(file)) {
			file.delete();
			if (!temp.renameTo(file)) {
				throw new IOException("cannot rename " + temp + " to " + file);
			}
		}
	}
}
