/*
 * Dispatches messages on the given looper to activity actions by message code: 273 fetches the
 * menu with a token, 546 loads a share image and 819 copies a link; other codes are ignored.
 */
package org.cyritra.bloc.usercenter.general;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
			String token = (String) msg.obj;
			// Each case casts msg.obj to String and drops null or empty values, so senders must
			// put a String there.
			if(token == null || token.length() <= 0) break;
			activity.fetchMenu(token);
			break;
		}
		case 546:
			String imageUrl = (String) msg.obj;
			if(imageUrl == null || imageUrl.length() <= 0) break;
			activity.loadShareImage(imageUrl);
			break;
		case 819:
			String link = (String) msg.obj;
			if(link == null || link.length() <= 0) break;
			activity.copyToClipboard(link);
			break;
		default:
			break;
		}

	}
}
