/*
 * When the dialog it listens to is cancelled, completes any pending upload callbacks on the
 * activity with null and clears both fields.
 */
package org.cyritra.bloc.usercenter.general;

import android.content.DialogInterface;

import org.cyritra.bloc.usercenter.util.JARLog;

class UserCenterCancelListener implements DialogInterface.OnCancelListener {
	final UserCenterActivity activity;

	UserCenterCancelListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		JARLog.e("UserCenterActivity", "onCancel");
		if (activity.uploadCallback != null) {
			activity.uploadCallback.onReceiveValue(null);
			// Clearing the field after delivering means each callback receives a value at most
			// once, and a later cancel does nothing.
			activity.uploadCallback = null;
		}

		if (activity.uploadCallbackL != null) {
			activity.uploadCallbackL.onReceiveValue(null);
			activity.uploadCallbackL = null;
		}
	}
}
