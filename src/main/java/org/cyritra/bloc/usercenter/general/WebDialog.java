/*
 * Shows a URL inside a dialog as a vertical layout with a bold title bar above a
 * JavaScript-enabled WebView, sized to the screen minus margins that depend on orientation.
 * onCreate builds the progress dialog and the layout before the title and web view are added,
 * because both init methods append to contentLayout. The inner page client drives the loading
 * indicator and replaces the title with the page title when there is one. It also keeps link
 * navigation inside the same WebView and closes the whole dialog on a load error.
 */
package org.cyritra.bloc.usercenter.general;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebDialog extends Dialog {
	/**
	 * Margins are in density-independent pixels and are scaled by display density in onCreate;
	 * index 0 is taken off the width, index 1 off the height.
	 */
	static final float[] landscapeMargins = { 20, 60 };
	static final float[] portraitMargins = { 40, 60 };
	static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);
	private ProgressDialog progressDialog;
	private String url;
	private WebView mWebView;
	private LinearLayout contentLayout;
	private TextView titleView;

	public WebDialog(Context context, String url) {
		super(context);
		this.url = url;
	}

	private void initTitleView() {
		// The title feature must be removed before addContentView runs in onCreate, because
		// Android rejects feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		titleView = new TextView(getContext());
		titleView.setText("Website");
		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setBackgroundColor(0xff6d84b4);
		titleView.setPadding(6, 4, 4, 4);
		contentLayout.addView(titleView);
	}

	private void initWebView() {
		mWebView = new WebView(getContext());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// PageClient uses progressDialog and titleView, both of which are created before
		// initWebView runs.
		mWebView.setWebViewClient(new PageClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		System.out.println(" mURL = " + this.url);
		mWebView.loadUrl(this.url);
		mWebView.setLayoutParams(fullScreenParams);
		contentLayout.addView(mWebView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(getContext());
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("Loading...");
		contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		initTitleView();
		initWebView();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		float scale = getContext().getResources().getDisplayMetrics().density;
		float margins[] = null;
		int orientation = getContext().getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			margins = landscapeMargins;
		} else {
			margins = portraitMargins;
		}
		// Margins are converted to pixels with rounding: in landscape at density 2.0, 20*2+0.5
		// truncates to 40 px off the width and 60*2+0.5 to 120 px off the height.
		int width = display.getWidth() - ((int) (margins[0] * scale + 0.5f));
		int height = display.getHeight() - ((int) (margins[1] * scale + 0.5f));
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
		/* width */width, /* height */height);
		this.addContentView(contentLayout, contentParams);
	}

	private class PageClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// A null or empty page title leaves the current text, which starts as "Website".
			String title = mWebView.getTitle();
			if (title != null && title.length() > 0) {
				titleView.setText(title);
			}
			progressDialog.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressDialog.show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation in this WebView instead of
			// passing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Dismisses the whole web dialog on any load error.
			dismiss();
		}
	}
}
