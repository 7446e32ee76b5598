package org.cyritra.bloc.usercenter.general;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the given looper, so the activity calls happen on that looper's thread.
 */
class SpreadLooperHandler extends Handler {
	final SpreadActivity activity;

	SpreadLooperHandler(SpreadActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 273:{
			String data = (String) msg.obj;
			// A null or empty payload is dropped without calling the activity. Codes 546 and 819
			// follow the same rule.
			if(data == null || data.length() <= 0) break;
			activity.fetchMenu(data);
			break;
		}
		case 546:
			String serverResult = (String) msg.obj;
			if(serverResult == null || serverResult.length() <= 0) break;
			activity.loadShareImage(serverResult);
			break;
		case 819:
			String imageData = (String) msg.obj;
			if(imageData == null || imageData.length() <= 0) break;
			activity.copyToClipboard(imageData);
			break;
		default:
			break;
		}

	}
}
