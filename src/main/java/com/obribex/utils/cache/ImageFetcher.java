package com.obribex.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageResizer that downloads http(s) images. Bitmaps it loaded are kept in the cache given to
 * addImageCache; the disk part of that cache lives in the "caches" dir, which clearCache empties.
 */
public class ImageFetcher extends ImageResizer {
	private static final int TIMEOUT = 15 * 1000;

	private final File mDiskCacheDir;

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
		mDiskCacheDir = CacheHelper.getDiskCacheDir(context, CacheHelper.IMAGE_CACHE_DIR);
	}

	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
		mDiskCacheDir = CacheHelper.getDiskCacheDir(context, CacheHelper.IMAGE_CACHE_DIR);
	}

	/**
	 * Empties the memory cache, if one was added, and deletes every file in the "caches" dir,
	 * also when no cache was added.
	 */
	public void clearCache() {
		if (mImageCache != null) {
			mImageCache.clearCache();
		}
		ImageCache.deleteContents(mDiskCacheDir);
	}

	/**
	 * Releases the memory cache and stops using it. Files on disk stay.
	 */
	public void closeCache() {
		if (mImageCache != null) {
			mImageCache.close();
			mImageCache = null;
		}
	}

	/**
	 * Downloads the http(s) URL given as data and decodes it, sampled towards mImageWidth x
	 * mImageHeight. Runs on a background thread. Returns null for other data, on a failed download
	 * or when the bytes are no image.
	 */
	@Override
	protected Bitmap processBitmap(Object data) {
		final String url = String.valueOf(data);
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return null;
		}

		final byte[] bytes = download(url);
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		try {
			return decodeSampledBitmapFromByteArray(bytes, mImageWidth, mImageHeight);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] download(String urlString) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(urlString).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
