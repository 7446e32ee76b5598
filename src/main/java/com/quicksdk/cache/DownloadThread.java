/*
 * The constructor resets the shared DownloadCache progress fields and marks it busy. Then run
 * fetches the url with 10 s timeouts into cacheDir/fileName, updating total and downloaded and
 * checking cancelled between 8 KB reads. A non-200 reply, an exception or a cancel deletes the
 * file; then busy is cleared and MSG_DONE or MSG_FAILED goes to cache.handler with the file.
 */
package com.quicksdk.cache;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description: 下载线程，把url下载到DownloadCache的缓存目录
 */
final class DownloadThread extends Thread {

	/**
	 * 下载完成，obj为文件
	 */
	static final int MSG_DONE = 1;
	/**
	 * 下载失败或被取消
	 */
	static final int MSG_FAILED = 2;

	private final DownloadCache cache;
	private final String url;
	private final String fileName;

	DownloadThread(DownloadCache cache, String url, String fileName) {
		this.cache = cache;
		this.url = url;
		this.fileName = fileName;
		// Marked busy here, on the caller's thread, so a second download call starts nothing.
		cache.busy = true;
		cache.cancelled = false;
		cache.fileName = fileName;
		cache.downloaded = 0;
		cache.total = 0;
	}

	@Override
	public void run() {
		File file = new File(cache.cacheDir, fileName);
		boolean done = false;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// getContentLength gives -1 when the server sends no length, so total may stay -1.
				cache.total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8 * 1024];
					int n;
					while (!cache.cancelled && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						cache.downloaded += n;
					}
					// A cancel set after the last read still counts as failure, and the file is
					// deleted.
					done = !cache.cancelled;
				} finally {
					out.close();
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (!done) {
			file.delete();
		}
		// Busy is cleared before the message is posted, so the handler can start another download.
		cache.busy = false;
		if (cache.handler != null) {
			Message msg = Message.obtain(cache.handler, done ? MSG_DONE : MSG_FAILED, file);
			cache.handler.sendMessage(msg);
		}
	}
}
