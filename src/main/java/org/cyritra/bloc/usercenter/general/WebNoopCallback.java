/*
 * Accepts a ValueCallback result, casts it to String and then ignores it.
 */
package org.cyritra.bloc.usercenter.general;

import android.webkit.ValueCallback;

class WebNoopCallback implements ValueCallback {
	final WebController controller;

	WebNoopCallback(WebController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceiveValue(Object value) {
		handleValue((String) value);
	}

	public void handleValue(String value) {

	}
}
