/*
 * Passes the token from a completed user-center load to the activity's loadWithToken; nothing else
 * happens here.
 */
package org.cyritra.bloc.usercenter.general;

import org.cyritra.bloc.usercenter.UserCenterImpl;

class UserCenterLoadObserver implements UserCenterImpl.LoadObserver {
	final UserCenterActivity activity;

	UserCenterLoadObserver(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadCompleted(String token) {
		activity.loadWithToken(token);
	}

}
