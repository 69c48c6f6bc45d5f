package com.obribex.utils.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;

import com.obribex.SettingsFragment;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images into ImageViews off the main thread. The bitmap comes from the memory cache when
 * it is there; otherwise the loading image is shown while a background thread takes it from the
 * disk cache or from processBitmap, and the result is set on the main thread. A new load, or
 * cancelWork, for a view drops the load still running for it.
 */
public abstract class ImageWorker {
	private static final int FADE_IN_TIME = 200;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(final Runnable r) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					r.run();
				}
			}, "ImageWorker");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * The load running for each view. Used on the main thread only.
	 */
	private static final Map<ImageView, BitmapWorkerTask> TASKS = new WeakHashMap<ImageView, BitmapWorkerTask>();

	protected final Context mContext;
	protected final Resources mResources;
	private final Handler mHandler;
	protected ImageCache mImageCache;
	private int mLoadingImage;
	private int mLoadingImage3g;
	private boolean mFadeInBitmap = true;
	private volatile boolean mExitTasksEarly = false;

	protected ImageWorker(Context context) {
		mContext = context;
		mResources = context.getResources();
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Same as loadImage(data, imageView, false, null).
	 */
	public void loadImage(Object data, ImageView imageView) {
		load(data, imageView, false, null);
	}

	/**
	 * @param isForce load even when "autoSwapImage" is on and the network is mobile, where a
	 *                non-forced load only shows the 3g loading image
	 * @param callback told of the start, then of success or of a stop (failure, cancel, 3g
	 *                 placeholder); may be null. A bitmap found in memory reports success only.
	 */
	public void loadImage(String data, ImageView imageView, boolean isForce, LoadCallback callback) {
		load(data, imageView, isForce, callback);
	}

	private void load(Object data, ImageView imageView, boolean isForce, LoadCallback callback) {
		if (data == null) {
			cancelWork(imageView);
			setImageResource(imageView, mLoadingImage);
			if (callback != null) {
				callback.onImageLoadStoped(null);
			}
			return;
		}

		final Bitmap bitmap = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(String.valueOf(data));
		if (bitmap != null) {
			cancelWork(imageView);
			imageView.setImageBitmap(bitmap);
			if (callback != null) {
				callback.onImageLoadSucceeded(data);
			}
			return;
		}

		// "autoSwapImage" on a mobile network: the 3g loading image stands in and nothing is
		// downloaded.
		if (!isForce && mLoadingImage3g != 0 && SettingsFragment.autoSwapImage && isMobileNetwork()) {
			cancelWork(imageView);
			setImageResource(imageView, mLoadingImage3g);
			if (callback != null) {
				callback.onImageLoadStoped(data);
			}
			return;
		}

		if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(data, imageView, callback, mImageCache);
			TASKS.put(imageView, task);
			setImageResource(imageView, mLoadingImage);
			if (callback != null) {
				callback.onImageLoadStarted(data);
			}
			task.mFuture = EXECUTOR.submit(task);
		}
	}

	/**
	 * Uses the cache held by retain, creating it from cacheParams and storing it there when retain
	 * has none yet, so every fetcher given the same retain shares one cache.
	 */
	public void addImageCache(ImageCache.ImageCacheRetain retain, ImageCache.ImageCacheParams cacheParams) {
		ImageCache imageCache = retain.getImageCache();
		if (imageCache == null) {
			imageCache = new ImageCache(cacheParams);
			retain.setImageCache(imageCache);
		}
		mImageCache = imageCache;
	}

	/**
	 * If set, a loaded bitmap fades in over the loading image.
	 */
	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	/**
	 * While set, loads (running or new) end without producing an image.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	/**
	 * Image shown while a load runs; 0 shows nothing.
	 */
	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	/**
	 * Image shown instead of loading when "autoSwapImage" is on and the network is mobile; 0 turns
	 * that off.
	 */
	public void setLoadingImage3g(int resId) {
		mLoadingImage3g = resId;
	}

	/**
	 * Drops the load running for this view, if any. Its callback hears nothing more.
	 */
	public static void cancelWork(ImageView imageView) {
		final BitmapWorkerTask task = TASKS.remove(imageView);
		if (task != null) {
			task.cancel();
		}
	}

	/**
	 * Returns false when the view is already loading the same data; otherwise cancels the view's
	 * load, if any, and returns true.
	 */
	private static boolean cancelPotentialWork(Object data, ImageView imageView) {
		final BitmapWorkerTask task = TASKS.get(imageView);
		if (task != null) {
			if (data.equals(task.mData)) {
				return false;
			}
			cancelWork(imageView);
		}
		return true;
	}

	/**
	 * Runs on a background thread: turns data into a bitmap (for example by downloading and
	 * decoding it), or returns null.
	 */
	protected abstract Bitmap processBitmap(Object data);

	private boolean isMobileNetwork() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static void setImageResource(ImageView imageView, int resId) {
		if (resId != 0) {
			imageView.setImageResource(resId);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (mFadeInBitmap) {
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(mResources, bitmap) });
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private class BitmapWorkerTask implements Runnable {
		private final Object mData;
		private final WeakReference<ImageView> mImageViewReference;
		private final LoadCallback mCallback;
		private final ImageCache mCache;
		private volatile boolean mCancelled = false;
		private Future<?> mFuture;

		BitmapWorkerTask(Object data, ImageView imageView, LoadCallback callback, ImageCache cache) {
			mData = data;
			mImageViewReference = new WeakReference<ImageView>(imageView);
			mCallback = callback;
			mCache = cache;
		}

		void cancel() {
			mCancelled = true;
			if (mFuture != null) {
				mFuture.cancel(false);
			}
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			try {
				final String key = String.valueOf(mData);
				if (mCache != null && !mCancelled && !mExitTasksEarly) {
					bitmap = mCache.getBitmapFromDiskCache(key);
				}
				if (bitmap == null && !mCancelled && !mExitTasksEarly) {
					bitmap = processBitmap(mData);
					if (bitmap != null && mCache != null) {
						mCache.addBitmapToCache(key, bitmap);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}

			final Bitmap result = bitmap;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onFinished(result);
				}
			});
		}

		/**
		 * On the main thread. The bitmap is set only if this is still the view's load.
		 */
		private void onFinished(Bitmap bitmap) {
			if (mCancelled) {
				return;
			}
			final ImageView imageView = mImageViewReference.get();
			if (imageView == null || TASKS.get(imageView) != this) {
				return;
			}
			TASKS.remove(imageView);

			if (bitmap != null && !mExitTasksEarly) {
				setImageBitmap(imageView, bitmap);
				if (mCallback != null) {
					mCallback.onImageLoadSucceeded(mData);
				}
			} else if (mCallback != null) {
				mCallback.onImageLoadStoped(mData);
			}
		}
	}

	/**
	 * Hears how a load started by loadImage goes. Called on the main thread.
	 */
	public interface LoadCallback {
		void onImageLoadStarted(Object data);

		void onImageLoadSucceeded(Object data);

		void onImageLoadStoped(Object data);
	}
}
