package com.obribex.net;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resumable download of DownloadData.url into DownloadData.savefile. The work runs on a background
 * thread, asking for the bytes from DownloadData.downloaded on with a Range header; the listener is
 * called on the main thread. Downloads run one at a time, so a task started after another was
 * stopped waits for it to let go of the file.
 */
public class DownloadTask {

	private static final int CONNECT_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 30000;

	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

	private final DownloadData mDownloadData;
	private final DownloadProgressChangeListener mListener;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean mStop = false;

	public interface DownloadProgressChangeListener {

		/** 进度变化，下载完成时 downloaded == filesize */
		public void onProgressChange(DownloadData downloadData);

		/** 下载失败 */
		public void onDownloadFailure();
	}

	public DownloadTask(DownloadData downloadData, DownloadProgressChangeListener listener) {
		mDownloadData = downloadData;
		mListener = listener;
	}

	public DownloadData getDownloadData() {
		return mDownloadData;
	}

	/**
	 * true 暂停下载；进度已保存，之后新的 DownloadData 可接着下载
	 */
	public void setStop(boolean stop) {
		mStop = stop;
	}

	public void execute() {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (!mStop) {
					download();
				}
			}
		});
	}

	private void download() {
		final DownloadData data = mDownloadData;
		HttpURLConnection conn = null;
		RandomAccessFile raf = null;
		try {
			// The file on disk is what counts, e.g. after it was deleted.
			if (!data.savefile.exists() || data.savefile.length() < data.downloaded) {
				data.downloaded = data.savefile.exists() ? data.savefile.length() : 0;
			}
			if (data.filesize > 0 && data.downloaded >= data.filesize) {
				data.downloaded = data.filesize;
				data.saveDatas();
				postProgress();
				return;
			}
			conn = (HttpURLConnection) new URL(data.url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (data.downloaded > 0) {
				conn.setRequestProperty("Range", "bytes=" + data.downloaded + "-");
			}
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				// The server sent the whole file: start over.
				data.downloaded = 0;
				data.filesize = conn.getContentLength();
			} else if (status == HttpURLConnection.HTTP_PARTIAL) {
				// Content-Range: bytes 100-999/1000
				String range = conn.getHeaderField("Content-Range");
				int slash = range == null ? -1 : range.lastIndexOf('/');
				data.filesize = slash >= 0 && !"*".equals(range.substring(slash + 1).trim())
						? Long.parseLong(range.substring(slash + 1).trim())
						: data.downloaded + conn.getContentLength();
			} else {
				throw new IllegalStateException("http status " + status);
			}
			if (data.savefile.getParentFile() != null) {
				data.savefile.getParentFile().mkdirs();
			}
			raf = new RandomAccessFile(data.savefile, "rw");
			if (data.downloaded == 0) {
				raf.setLength(0);
			}
			raf.seek(data.downloaded);
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			int lastProgress = -1;
			int n;
			while (!mStop && (n = in.read(buf)) != -1) {
				raf.write(buf, 0, n);
				data.downloaded += n;
				int progress = data.filesize > 0 ? (int) (data.downloaded * 100L / data.filesize) : 0;
				if (progress != lastProgress && data.downloaded < data.filesize) {
					lastProgress = progress;
					data.saveDatas();
					postProgress();
				}
			}
			in.close();
			if (mStop) {
				data.saveDatas();
				return;
			}
			// A server that gave no length ends the file at its last byte.
			if (data.filesize <= 0) {
				data.filesize = data.downloaded;
			}
			if (data.downloaded != data.filesize) {
				throw new IllegalStateException("incomplete: " + data.downloaded + "/" + data.filesize);
			}
			raf.setLength(data.filesize);
			data.saveDatas();
			postProgress();
		} catch (Exception e) {
			data.saveDatas();
			if (!mStop) {
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						mListener.onDownloadFailure();
					}
				});
			}
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void postProgress() {
		// Each report carries the figures of its own moment; the loop goes on changing mDownloadData.
		final DownloadData snapshot = mDownloadData.snapshot();
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onProgressChange(snapshot);
			}
		});
	}
}
