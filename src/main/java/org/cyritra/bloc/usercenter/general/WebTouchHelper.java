/*
 * Builds a hidden WebView and a progress bar for an activity, then loads a URL into the WebView.
 * WebTouchClient calls showWebView when a page finishes, which makes the WebView visible and hides
 * the bar. Bind2WEB must run first, because it is what creates both views.
 */
package org.cyritra.bloc.usercenter.general;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebTouchHelper {
	private WebView mWebView;
	private ProgressBar progressBar;
	private String url;
	private Context mContext;
	private Activity activity;

	public WebTouchHelper(Activity activity, String url) {
		this.activity = activity;
		this.mContext = activity;
		this.url = url;
	}

	private void setupWebView(Context context) {
		mWebView = new WebView(context);
		progressBar = new ProgressBar(context);
		// The WebView starts hidden, so the progress bar stands in until the first page finishes.
		mWebView.setVisibility(View.GONE);
		mWebView.setWebViewClient(new WebTouchClient(this));
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
	}

	final void showWebView() {
		// Guards against a call made before setupWebView has created the views.
		if (mWebView != null && progressBar != null) {
			mWebView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	public void Bind2WEB() {
		setupWebView(mContext);
		mWebView.loadUrl(url);
	}
}
