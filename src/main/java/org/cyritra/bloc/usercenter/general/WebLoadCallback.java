/*
 * Receives a WebView value, casts it to String and hands it to the controller's parseShareInfo; a
 * value that is not a String fails the cast.
 */
package org.cyritra.bloc.usercenter.general;

import android.webkit.ValueCallback;

class WebLoadCallback implements ValueCallback {
	final WebController controller;

	WebLoadCallback(WebController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceiveValue(Object value) {
		handleValue((String) value);
	}

	public void handleValue(String value) {
		controller.parseShareInfo(value);
	}
}
