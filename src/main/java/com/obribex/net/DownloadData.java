package com.obribex.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Progress of one download, kept in preferences per url so a later DownloadData for the same url
 * and version resumes where the last one stopped. Saved progress of another version is dropped.
 */
public class DownloadData implements Cloneable {

	private static final String PREFS_NAME = "download_data";

	public String url;
	/** 文件总大小，未知时为 0 */
	public long filesize;
	/** 已下载的字节数 */
	public long downloaded;
	public File savefile;
	public String filepath;
	/** "internal storage" 或 "external storage" */
	public String saveLocation;

	private final String mVersion;
	private final SharedPreferences mPrefs;

	public DownloadData(String url, String version, Context context) {
		this.url = url;
		this.mVersion = version;
		this.mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (TextUtils.equals(mPrefs.getString(url + ".version", null), version)) {
			filesize = mPrefs.getLong(url + ".filesize", 0);
			downloaded = mPrefs.getLong(url + ".downloaded", 0);
			filepath = mPrefs.getString(url + ".filepath", "");
			saveLocation = mPrefs.getString(url + ".saveLocation", "");
		}
		if (TextUtils.isEmpty(filepath)) {
			// 优先存到外部存储，不可用时存到内部存储
			File dir = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				dir = context.getExternalFilesDir(null);
				saveLocation = "external storage";
			}
			if (dir == null) {
				dir = context.getFilesDir();
				saveLocation = "internal storage";
			}
			filepath = new File(dir, "upgrade_" + version + ".apk").getAbsolutePath();
			filesize = 0;
			downloaded = 0;
		}
		savefile = new File(filepath);
	}

	/**
	 * 保存下载进度
	 */
	public void saveDatas() {
		mPrefs.edit()
				.putString(url + ".version", mVersion)
				.putLong(url + ".filesize", filesize)
				.putLong(url + ".downloaded", downloaded)
				.putString(url + ".filepath", filepath)
				.putString(url + ".saveLocation", saveLocation)
				.apply();
	}

	/** A copy of this moment's figures. */
	DownloadData snapshot() {
		try {
			return (DownloadData) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
