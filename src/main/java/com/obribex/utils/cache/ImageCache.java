package com.obribex.utils.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Bitmap cache in two levels: an in-memory LruCache sized in kilobytes, and a directory holding
 * each bitmap compressed with the params' format, in a file named by the MD5 of its key.
 */
public class ImageCache {
	private final LruCache<String, Bitmap> mMemoryCache;
	private final File mDiskCacheDir;
	private final Bitmap.CompressFormat mCompressFormat;
	private final int mCompressQuality;

	public ImageCache(ImageCacheParams cacheParams) {
		mDiskCacheDir = cacheParams.diskCacheDir;
		mCompressFormat = cacheParams.compressFormat;
		mCompressQuality = cacheParams.compressQuality;
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Kilobytes, at least 1 so that every entry counts.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public Bitmap getBitmapFromMemCache(String data) {
		return data == null ? null : mMemoryCache.get(data);
	}

	/**
	 * Runs on a background thread. A bitmap found on disk is also put in memory.
	 */
	public Bitmap getBitmapFromDiskCache(String data) {
		if (data == null || mDiskCacheDir == null) {
			return null;
		}
		File file = new File(mDiskCacheDir, hashKeyForDisk(data));
		if (!file.exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			mMemoryCache.put(data, bitmap);
		}
		return bitmap;
	}

	/**
	 * Runs on a background thread. Puts the bitmap in memory and writes it to disk unless a file
	 * for the key is already there.
	 */
	public void addBitmapToCache(String data, Bitmap bitmap) {
		if (data == null || bitmap == null) {
			return;
		}
		mMemoryCache.put(data, bitmap);

		if (mDiskCacheDir == null) {
			return;
		}
		File file = new File(mDiskCacheDir, hashKeyForDisk(data));
		if (file.exists()) {
			return;
		}
		if (!mDiskCacheDir.exists()) {
			mDiskCacheDir.mkdirs();
		}
		// Written under a temporary name first, so a reader never decodes a half-written file.
		File temp = new File(mDiskCacheDir, file.getName() + ".tmp" + Thread.currentThread().getId());
		OutputStream out = null;
		try {
			out = new FileOutputStream(temp);
			bitmap.compress(mCompressFormat, mCompressQuality, out);
			out.flush();
			out.close();
			out = null;
			if (!temp.renameTo(file)) {
				temp.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
			temp.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Empties memory and deletes every file in the disk cache dir.
	 */
	public void clearCache() {
		mMemoryCache.evictAll();
		deleteContents(mDiskCacheDir);
	}

	/**
	 * Releases the bitmaps held in memory. The files stay for the next session.
	 */
	public void close() {
		mMemoryCache.evictAll();
	}

	/**
	 * Deletes everything inside dir, descending into subdirectories; dir itself stays.
	 */
	public static void deleteContents(File dir) {
		if (dir == null) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}

	/**
	 * MD5 of the key in hex, used as the file name.
	 */
	public static String hashKeyForDisk(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(key.hashCode());
		}
	}

	/**
	 * Settings for an ImageCache: where its files go, how bitmaps are compressed there and how
	 * much memory it may hold.
	 */
	public static class ImageCacheParams {
		/**
		 * Memory cache size in kilobytes: 5 MB unless setMemCacheSizePercent changes it.
		 */
		public int memCacheSize = 1024 * 5;
		public File diskCacheDir;
		public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
		public int compressQuality = 70;

		/**
		 * @param uniqueName name of the dir under the cache dir, as in CacheHelper.getDiskCacheDir
		 */
		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = CacheHelper.getDiskCacheDir(context, uniqueName);
		}

		/**
		 * Sets the memory cache to this share of the app's memory class (0.25f is a quarter).
		 */
		public void setMemCacheSizePercent(Context context, float percent) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			memCacheSize = Math.round(percent * am.getMemoryClass() * 1024);
		}
	}

	/**
	 * Holds an ImageCache beyond the life of a single fetcher, so fetchers share one cache.
	 */
	public interface ImageCacheRetain {
		ImageCache getImageCache();

		void setImageCache(ImageCache imageCache);
	}
}
