/*
 * Holds the state of a single file download and the directory it is saved to. The constructor
 * creates the cache directory at once, so the activity must be assigned before createCacheDir
 * runs. download starts a DownloadThread with this object only while busy is false, and cancel
 * only raises a flag.
 */
package com.quicksdk.cache;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;

import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.PathUtil;

import java.io.File;

/**
 * Description: 下载缓存
 */
public final class DownloadCache {

	/**
	 * 用于获取缓存目录的Activity
	 */
	private Activity activity;
	/**
	 * Handler，用于IO线程，和UI线程通信
	 */
	Handler handler;
	/**
	 * 下载的文件名（不包含路径）
	 */
	public String fileName = "";
	private static final String TAG = "BaseLib U";
	/**
	 * 缓存路径
	 */
	String cacheDir = "";
	/**
	 * While true, download ignores new requests.
	 */
	boolean busy = false;// 是否有文件正在下载
	/**
	 * Set by cancel and never cleared here.
	 */
	boolean cancelled = false;
	/**
	 * 已下载大小，总大小
	 */
	int downloaded = 0, total = 0;

	public DownloadCache(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;

		cacheDir = createCacheDir();
	}

	/**
	 * 删除下载缓存
	 */
	@SuppressWarnings("unused")
	private void deleteFile() {
		File file = new File(cacheDir, fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 取消下载
	 */
	public final void cancel() {
		cancelled = true;
	}

	/**
	 * 开始下载
	 */
	public final void download(final String url, String fileName) {
		if (!busy) {
			new DownloadThread(this, url, fileName).start();
		}
	}

	public final int getTotal() {
		return total;
	}

	public final int getDownloaded() {
		return downloaded;
	}


	/**
	 * 创建缓存目录
	 */
	public final String createCacheDir() {
		String relativeDir = AppConfig.getInstance().getProductCode();
		relativeDir = "/" + PathUtil.getRootDirName() + "/" + relativeDir;
		String dir;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory()
					+ relativeDir;
		} else {
			dir = activity.getCacheDir() + relativeDir;
		}
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return dir;
	}

}
