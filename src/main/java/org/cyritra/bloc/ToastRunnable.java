/*
 * Shows its message as a short toast using UserCenter's stored context when run.
 */
package org.cyritra.bloc;

import android.widget.Toast;

/**
 * 包可见的Runnable，用于显示TOAST
 *
 */
final class ToastRunnable implements Runnable {
	
	final String message;
	ToastRunnable(String message) {
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(UserCenter.mContext, message, Toast.LENGTH_SHORT).show();
	}
}
