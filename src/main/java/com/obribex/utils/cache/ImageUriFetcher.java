package com.obribex.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.obribex.utils.ImageUtils;
import com.obribex.utils.QLog;

public class ImageUriFetcher extends ImageResizer {

	public ImageUriFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
	}

	public ImageUriFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}

	private Bitmap processBitmap(Uri data) {
		// The thumbnail is bounded by the larger target side: for a 200x120 target, 200 is used.
		return ImageUtils.getThumbnail(data, Math.max(mImageWidth, mImageHeight));
	}

	/**
	 * The main processing method. This happens in a background thread. The
	 * data is parsed as a Uri and a thumbnail is created from it.
	 *
	 * @param data The data identifying which image to process
	 * @return The processed bitmap
	 */
	@Override
	protected Bitmap processBitmap(Object data) {

		Bitmap bm = null;
		try {
			// A null data becomes the string "null" before parsing; any Throwable, including
			// OutOfMemoryError, is logged and null is returned.
			Uri uri = Uri.parse(String.valueOf(data));
			bm = processBitmap(uri);			
		} catch (Throwable e) {
			QLog.e(e);
		}
		return bm;
	}
}
