/*
 * Sets up a WebView for the user center and relays its events to an IWebViewCallback owner.
 * setView stores the views and enables JavaScript and storage, adds the local_obj bridge and
 * installs both client classes. After that, onStart, onBack, onForward and onRefresh act on the
 * WebView while the activity is not finishing. The controller also keeps the current page's share
 * URL, title and description. A page start resets them, and the received title and the script run
 * by onShare fill them, with a delayed WebShareTask following. recycle drops the activity,
 * callback and view references.
 */
package org.cyritra.bloc.usercenter.general;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.cyritra.bloc.usercenter.util.JARLog;
import org.json.JSONObject;

public class WebController implements View.OnClickListener
  {
  public static final int DEFAULT_SHEEP = 1;
  /**
   * Builds a JS object c: u is the shareurl element's HTML and d is the descinfo element's HTML,
   * each empty when the element is absent, and t is the document title. Callers append the
   * statement that returns or sends c.
   */
  static String shareScript = "var a=document.getElementById('shareurl'),b=document.getElementById('descinfo'),c={};if(a)c.u=''+a.innerHTML;else c.u='';if(b)c.d=''+b.innerHTML;else c.d='';c.t=document.title;";
  String shareUrl;
  String shareTitle;
  private Activity activity;
  private WebController.ShareBridge bridge;
  private FrameLayout videoContainer;
  private ProgressBar progressBar;
  private View customView;
  private WebView mWebView;
  private String shareDesc;
  private WebChromeClient.CustomViewCallback customViewCallback;
  private WebController.IWebViewCallback webCallback;
  

  public WebController(Activity activity, WebController.IWebViewCallback webCallback)
  {
    this.activity = activity;
    this.webCallback = webCallback;
    bridge = new ShareBridge();
    // Starts with an empty title and a null URL and description.
    resetShareInfo(null);
  }

  /**
   * From KitKat on, the script's result comes back through evaluateJavascript, and the trailing
   * "c;" makes c the returned value. Before KitKat, or if evaluateJavascript throws, the script
   * runs as javascript: URLs and sends c as a JSON string to the bridge's shareInfo. Both paths
   * first call the page's setShare function.
   */
  private void requestShareInfo(WebView webView) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      try {
        webView.evaluateJavascript("setShare();", new WebNoopCallback(this));
        webView.evaluateJavascript(shareScript + "c;", new WebLoadCallback(this));
        return;
      }
      catch (Exception e) {
    	  e.printStackTrace();
      }
    }
    JARLog.d("share", "start ...");
    webView.loadUrl("javascript:setShare()");
    webView.loadUrl("javascript:" + shareScript + ";window.local_obj.shareInfo(JSON.stringify(c));");
  }

  private void setShareInfo(String url, String title, String desc)
  {
    this.shareUrl = url;
    this.shareTitle = title;
    this.shareDesc = desc;
  }

  /**
   * False once recycle has cleared the activity, while it is finishing, or before setView has
   * supplied a WebView. Loading and navigation do nothing in those cases.
   */
  private boolean isValid() {
    return (this.activity != null) && (!this.activity.isFinishing()) && (this.mWebView != null);
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void setupWebView()
  {
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.setWebViewClient(new ViewClient());
    mWebView.setWebChromeClient(new ChromeClient());
    mWebView.setVerticalScrollBarEnabled(false);
    mWebView.setHorizontalScrollBarEnabled(false);
    this.mWebView.getSettings().setAllowFileAccess(true);
    this.mWebView.getSettings().setDomStorageEnabled(true);
    this.mWebView.getSettings().setDatabaseEnabled(true);
    this.mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    // Exposes ShareBridge to page script as window.local_obj, where only its @JavascriptInterface
    // methods can be called.
    this.mWebView.addJavascriptInterface(this.bridge, "local_obj");
  }

  public void onBack()
  {
    if ((isValid()) && (this.mWebView != null) && (this.mWebView.canGoBack()))
      this.mWebView.goBack();
  }

  @Override
  public void onClick(View v)
  {
    v.getId();
  }

  public void onClose()
  {
  }

  public void onForward()
  {
    if ((isValid()) && (this.mWebView != null) && (this.mWebView.canGoForward()))
      this.mWebView.goForward();
  }

  public void onRefresh()
  {
    if ((isValid()) && (this.mWebView != null))
      this.mWebView.reload();
  }

  public void onScreenChange(Configuration newConfig)
  {
  }

  public void onShare()
  {
	  	// Share info is requested first. WebShareTask runs a second later on the calling thread's
	  	// looper, after the script has had time to report.
	  	requestShareInfo(mWebView);
	    new Handler().postDelayed(new WebShareTask(this), 1000L);
  }
  public interface IWebViewCallback
  {
	  void onFinish(WebView view, String url, boolean success);

	  void onStart(WebView view, String url, Bitmap favicon);

	  void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

	  void openFileChooserCallBackL(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

	 void doUpdateVisitedHistory(WebView webView, String url, boolean isReload);
  }

  public void onStart(String urlString)
  {
	  // Loads the URL built by the activity, and is ignored when the controller is not valid.
	  if ((isValid()) && (this.mWebView != null))
		  this.mWebView.loadUrl(urlString);
  }

  /**
   * Afterwards isValid is false, so navigation calls become no-ops. The WebView itself is left for
   * the owner to destroy.
   */
  public synchronized void recycle() {
    this.activity = null;
    this.webCallback = null;
    this.bridge = null;
    this.customView = null;
    this.videoContainer = null;
    this.customViewCallback = null;
    resetShareInfo(null);
  }

  private void resetShareInfo(String url)
  {
    // Keeps the new page's URL but clears the title and description. The title becomes an empty
    // string, not null.
    setShareInfo(url, "", null);
  }

  public void setView(WebView webView, FrameLayout videoContainer, ProgressBar progressBar, LinearLayout toolbarRoot, View webRoot)
  {
    // Must run before any loading. toolbarRoot and webRoot are accepted but not stored.
    this.mWebView = webView;
    this.videoContainer = videoContainer;
    this.progressBar = progressBar;
    setupWebView();
  }

  private final class ShareBridge
  {
    private ShareBridge()
    {
    }

    @JavascriptInterface
    public void shareInfo(String data) {
    	parseShareInfo(data);
    }

    @JavascriptInterface
    public void showSource(String html) {
    	JARLog.d("HTML", html);
    }
  }
  private class ViewClient extends WebViewClient
  {
    private ViewClient()
    {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Every link loads inside this WebView, and returning true tells the WebView the load has
        // been handled.
        view.loadUrl(url);
        return true;
    }

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The reset happens before the owner is notified, so share data from the previous page
		// never carries over.
		resetShareInfo(url);
		if (webCallback != null)
			webCallback.onStart(view, url, favicon);
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (webCallback != null)
			webCallback.onFinish(view, url, true);
	}

	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// An error is reported to the owner as an unsuccessful finish for the failing URL.
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (webCallback != null) {
			webCallback.onFinish(view, failingUrl, false);
		}
	}
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
		if (webCallback != null) {
			webCallback.doUpdateVisitedHistory(view, url, isReload);
		}
	}
  }

  private class ChromeClient extends WebChromeClient
  {
    int savedOrientation;

    private ChromeClient()
    {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
      return super.onJsAlert(view, url, message, result);
    }

    public void onProgressChanged(WebView view, int newProgress)
    {
      // The bar hides once progress reaches 100 and shows again as soon as a new load reports
      // less. For example, a value of 40 makes the bar visible at 40.
      if (newProgress == 100)
        progressBar.setVisibility(View.INVISIBLE);
      else
      {
        if (View.INVISIBLE == progressBar.getVisibility())
          progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(newProgress);
      }
      super.onProgressChanged(view, newProgress);
    }

    public void onReceivedTitle(WebView view, String title)
    {
      super.onReceivedTitle(view, title);
      JARLog.d("share", "title: " + title);
      shareTitle = title;
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
      // Fullscreen content goes into videoContainer in landscape, with the WebView hidden. The
      // orientation is saved only when no custom view is active, so a second request does not
      // overwrite it. That second request is declined by calling its callback's onCustomViewHidden
      // at once.
      if (customView == null)
        savedOrientation = activity.getRequestedOrientation();
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      mWebView.setVisibility(View.GONE);
      if (customView != null)
      {
        callback.onCustomViewHidden();
        return;
      }
      videoContainer.addView(view);
      videoContainer.setVisibility(View.VISIBLE);
      customView = view;
      customViewCallback = callback;
    }

	 public void onHideCustomView()
	 {
	  // Reverses onShowCustomView: it removes the view, tells the saved callback the view is
	  // hidden, shows the WebView and restores the saved orientation. It does nothing when no
	  // custom view is shown.
	  if(customView != null)
	  {
	   videoContainer.setVisibility(View.GONE);
	   videoContainer.removeView(customView);  
	   customView.setVisibility(View.GONE);
	   customView = null;
	   customViewCallback.onCustomViewHidden();
	   mWebView.setVisibility(View.VISIBLE);
       activity.setRequestedOrientation(savedOrientation);
	  }
	 }
	
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) 
		{
			// Returning true means the WebView waits for filePathCallback to be answered by the
			// owner.
			if (webCallback != null) 
				 webCallback.openFileChooserCallBackL(filePathCallback,fileChooserParams);
			return true;
		}
		
		 public void openFileChooser(ValueCallback<Uri> uploadMsg) 
		 {
			 // The three openFileChooser overloads all lead to the two-argument form, which passes
			 // the single-Uri callback to the owner.
			 openFileChooser(uploadMsg, "");
		 }
		 
		 public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ) 
		 { 
			 if (webCallback != null) 
				 webCallback.openFileChooserCallBack(uploadMsg,acceptType);
		 }

		 public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType ,String capture)
		 {
		  openFileChooser(uploadMsg, acceptType);
		 }

  }

  final void parseShareInfo(String json) {
	  	try {
			// innerHTML escapes & as &amp;, so that is undone before parsing. For example, u
			// "p?a=1&amp;b=2" becomes "p?a=1&b=2". optString turns missing keys into empty
			// strings. Null, empty or malformed JSON leaves the previous share info unchanged.
			JARLog.e("share-url", json);
			if ((json != null) && (json.length() > 0)) {
				JSONObject info = new JSONObject(json.replaceAll("&amp;", "&"));
				String url = info.optString("u");
				String title = info.optString("t");
				String desc = info.optString("d");
				setShareInfo(url, title, desc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
  }

  final void shareViaIntent(String text) {
	  // Offers the text through a plain-text SEND chooser. The chooser title wraps the page title,
	  // or an empty string when the title is null.
	  if (isValid()) {
		  Intent intent = new Intent();
		  intent.setAction("android.intent.action.SEND");
		  intent.putExtra("android.intent.extra.TEXT", text);
		  intent.setType("text/plain");
		  String shareTitle = this.shareTitle != null?this.shareTitle:"";
		  activity.startActivity(Intent.createChooser(intent, "分享"+ shareTitle+"到"));
	  }
  }
	  
  }
