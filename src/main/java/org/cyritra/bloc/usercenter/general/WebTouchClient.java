/*
 * Web client for WebTouchHelper: keeps navigation inside the same WebView, shows the view once a
 * page finishes, and cancels loads that hit an SSL error.
 */
package org.cyritra.bloc.usercenter.general;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebTouchClient extends WebViewClient {
	final WebTouchHelper helper;
	WebTouchClient(WebTouchHelper helper) {
		super();
		this.helper = helper;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Runs on every page finish; showWebView does nothing if setup has not created the views.
		helper.showWebView();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
								   SslError error) {
		handler.cancel();// 证书无效时不继续加载
	}
}
