package com.obribex.utils.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.obribex.ImageCacheGlobal;
import com.obribex.R;
import com.obribex.utils.CompatUtil;

import java.io.File;
import java.util.ArrayList;

public class CacheHelper {

	/**
	 * The default LruCache sizeOf counts each entry as 1, so these limits are entry counts, not
	 * bytes: at most 4096 and 8192 keys.
	 */
	public static final LruCache<String, ArrayList<Address>> positonSuggestionCache = new LruCache<String, ArrayList<Address>>(4096);
	public static final LruCache<String, ArrayList<String>> hotelKeywordCache = new LruCache<String, ArrayList<String>>(8192);
	
	/**
	 * images cache dir name
	 */
	public static final String IMAGE_CACHE_DIR = "caches";

	/**
	 * 建立一个ImageFetcher作为图片装载器
	 * @param context UI环境
	 * @param cacheParams 图片缓存与占位等属性
	 * @param width 图片宽度
	 * @param height 图片高度
	 * @param loadingId 加载中占位图资源，0表示不设置
	 * @return 图片装载器
	 */
	public static ImageFetcher createImageFetcher(Context context, ImageCache.ImageCacheParams cacheParams, int width, int height, int loadingId) {
		

		// The ImageFetcher takes care of loading images into our ImageView children asynchronously
		ImageFetcher mImageFetcher = new ImageFetcher(context, width, height);
		// PNG parameters get a separate global cache, so PNG bitmaps are never stored alongside
		// other formats.
		if (cacheParams.compressFormat == Bitmap.CompressFormat.PNG) {
			mImageFetcher.addImageCache(ImageCacheGlobal.PNG_INSTANCE, cacheParams);
		} else {
			mImageFetcher.addImageCache(ImageCacheGlobal.INSTANCE, cacheParams);
		}
		mImageFetcher.setImageFadeIn(true);
		mImageFetcher.setExitTasksEarly(false);
		// A loadingId of 0 leaves the fetcher's loading image unchanged.
		if (loadingId != 0) {
			mImageFetcher.setLoadingImage(loadingId);
		}
		mImageFetcher.setLoadingImage3g(R.drawable.placeholder_click);
		
		return mImageFetcher;
	}
	
	/**
	 * 建立一个ImageFetcher作为图片装载器
	 * @param context UI环境
	 * @param width 图片宽度
	 * @param height 图片高度
	 * @param loadingId 加载中占位图资源，0表示不设置
	 * @return 图片装载器
	 */
	public static ImageFetcher createImageFetcher(Context context, int width, int height, int loadingId) {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(context, 0.25f); // Set memory cache to 25% of mem class
		return createImageFetcher(context, cacheParams, width, height, loadingId);
	}
	
	/**
	 * resId is passed as both width and height, giving a square target size.
	 */
	public static ImageFetcher createImageFetcher(Context context, int resId, int loadingId) {
		return createImageFetcher(context, resId, resId, loadingId);
	}
	
	/**
	 * Get a usable cache directory (external if available, internal otherwise).
	 *
	 * 
	 * <pre>e.g. getDiskCacheDir(context, &quot;thumbnails&quot;); </pre>
	 * 
	 * @param context
	 *            The context to use
	 * @param uniqueName
	 *            A unique directory name to append to the cache dir
	 * @return The cache dir
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		// Returns null if resolving the path throws, for example when the external cache dir is
		// unavailable; callers must check.
		File file = null;
		try {
		// If media is mounted, use the external cache dir,
		// otherwise use internal cache dir
		String cachePath = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) ? getExternalCacheDir(context)
				.getPath() : context.getCacheDir().getPath();

		file = new File(cachePath + File.separator + uniqueName);
		} catch(Exception e) {}
		return file;
	}

	public static long getCacheSize(Context context, String cachePath) {
		long size = 0;
		// Any failure, including a directory that does not exist (listFiles gives null), yields a
		// size of 0.
		try {
			File setCacheDir = getDiskCacheDir(context, cachePath);
			size = getDirSize(setCacheDir);
		}catch(Exception e){}
		return size;
	}

	/**
	 * Recursively sums file lengths in bytes, descending into subdirectories.
	 */
	private static long getDirSize(File dir) throws Exception {
		long size = 0;
		File[] flist = dir.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getDirSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}
	
	/**
	 * Check if external storage is built-in or removable.
	 *
	 * @return True if external storage is removable (like an SD card), false
	 *         otherwise.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isExternalStorageRemovable() {
		// Before Gingerbread, external storage is assumed to be removable.
		if (CompatUtil.hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}

	/**
	 * Get the external app cache directory.
	 *
	 * @param context The context to use
	 * @return The external cache dir
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(Context context) {
		if (CompatUtil.hasFroyo()) {
			return context.getExternalCacheDir();
		}
		// Before Froyo we need to construct the external cache dir ourselves
		final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
		return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
	}

	/**
	 * Get the external app file directory.
	 * 
	 * @param context
	 *            The context to use
	 * @return The external files dir
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalFilesDir(Context context) {
		if (CompatUtil.hasFroyo()) {
			return context.getExternalFilesDir(null);
		}
		// Before Froyo we need to construct the external files dir ourselves
		final String cacheDir = "/Android/data/" + context.getPackageName() + "/files/";
		return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
	}

	/**
	 * get the default files DIR
	 */
	public static File getFilesDir(Context context) {

		File result = null;
		// Uses the external files dir when media is mounted and the internal one otherwise;
		// returns null if either lookup throws.
		try {
			String extState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(extState)) {
				// SDCard 
				result = CacheHelper.getExternalFilesDir(context);
			} else {
				result = context.getFilesDir();
			}
		} catch (Exception e) {
		}
		return result;
	}
}
