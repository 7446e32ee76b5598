/*
 * Mirrors the WebView's load progress onto the activity's progress bar, hiding it at 100 and
 * showing it again for any lower value.
 */
package org.cyritra.bloc.usercenter.general;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SpreadChromeClient extends WebChromeClient {
	final SpreadActivity activity;

	SpreadChromeClient(SpreadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.INVISIBLE);
		} else {
			// A bar hidden by an earlier finished load is made visible again before the new
			// progress is set.
			if (View.INVISIBLE == activity.progressBar.getVisibility()) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
