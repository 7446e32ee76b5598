/*
 * Turns a dialog choice into an activity-for-result launch and stores the built intent in the
 * activity's captureIntent field.
 */
package org.cyritra.bloc.usercenter.general;

import android.content.DialogInterface;

import org.cyritra.bloc.usercenter.util.ImageUtil;

class UserCenterClickListener implements DialogInterface.OnClickListener {
	final UserCenterActivity activity;

	UserCenterClickListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 0 launches choosePicture with request code 0; any other index launches
		// takeBigPicture with request code 1, which the result handling must tell apart.
		if (which == 0) {
			activity.captureIntent = ImageUtil.choosePicture();
			activity.startActivityForResult(activity.captureIntent,
					0);
		} else {
			activity.captureIntent = ImageUtil.takeBigPicture();
			activity.startActivityForResult(activity.captureIntent,
					1);
		}
	}
}
