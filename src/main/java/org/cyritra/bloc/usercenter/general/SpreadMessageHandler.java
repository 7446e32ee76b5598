/*
 * Routes messages on the creating thread's looper to activity callbacks: 1638 delivers a menu
 * result, 1365 shows a copied-to-clipboard tip and 1092 saves or shares an image.
 */
package org.cyritra.bloc.usercenter.general;

import android.os.Handler;
import android.os.Message;

class SpreadMessageHandler extends Handler {
	final SpreadActivity activity;

	SpreadMessageHandler(SpreadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1638: {
			// A nonzero arg1 also calls the error handler, and the result is passed to
			// parseMenuResult either way.
			if (msg.arg1 != 0) {
				activity.handlerError();
			}
			String result = (String) msg.obj;
			activity.parseMenuResult(result);
			break;
		}
		case 1365: {
			activity.handlerTip("已复制到粘贴板");
			break;
		}
		case 1092:{
			activity.saveOrShareImage();
			break;
		}
		default:
			break;
		}
	}

}
