/*
 * Forwards the token from a completed user-center load straight to the activity's handleToken,
 * keeping no state of its own.
 */
package org.cyritra.bloc.usercenter.general;

import org.cyritra.bloc.usercenter.UserCenterImpl;

class SpreadLoadObserver implements UserCenterImpl.LoadObserver {
	final SpreadActivity activity;

	SpreadLoadObserver(SpreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadCompleted(String token) {
		activity.handleToken(token);
	}
}
