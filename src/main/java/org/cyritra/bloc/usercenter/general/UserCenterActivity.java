/*
 * Hosts a user center web page chosen by an integer target in the launch intent. The static
 * tryStart4* builders create the intents. onCreate reads the extras, wires the layout and toolbar
 * buttons to a WebController, and starts a token fetch through UserCenterImpl. loadWithToken then
 * builds the page URL from the target, token, game id and data, and hands it to the controller.
 * The controller reports page start, page finish, history changes and file chooser requests back
 * through IWebViewCallback. onActivityResult answers the chooser requests, and onDestroy releases
 * the controller, WebView and stay helper.
 */
package org.cyritra.bloc.usercenter.general;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.ISDKCallBack;
import org.cyritra.bloc.usercenter.ModuleMessageHelper;
import org.cyritra.bloc.usercenter.ModuleStayHelper;
import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.cyritra.bloc.usercenter.util.ImageUtil;
import org.cyritra.bloc.usercenter.util.JARLog;
import org.cyritra.bloc.usercenter.util.ResContainer;
import org.cyritra.bloc.usercenter.util.Utils;
import org.cyritra.bloc.usercenter.webkit.WebAgentAddress;

public class UserCenterActivity extends Activity implements View.OnClickListener, WebController.IWebViewCallback {
	private ProgressBar progressBar;
	/**
	 * Layout and view id names. Indexes 2 to 6 are the toolbar buttons, in the order that onClick
	 * tests them and onCreate adds them to toolButtons.
	 */
	private final String[] resourceNames = new String[]{//
			"usercenter_sdk_main",//
			"uc_sdk_webview",//
			"uc_sdk_webviewtool_back",//
			"uc_sdk_webviewtool_forward",//
			"uc_sdk_webviewtool_refresh",//
			"uc_sdk_webviewtool_share",//
			"uc_sdk_webviewtool_close"//
	};
	private ModuleStayHelper stayHelper;
	private String token;
	/**
	 * Toolbar buttons that were found, in back, forward, refresh, share, close order. The web
	 * callbacks read positions 0 to 3, so these match those buttons only when every button id
	 * resolves.
	 */
	private List<ImageView> toolButtons;
	private View webRoot;
	private WebController webController;
	private LinearLayout	toolbarRoot;
	private FrameLayout videoView;
	/**
	 * Passed to ImageUtil.retrievePath together with the result intent when an image request
	 * returns.
	 */
	Intent captureIntent;
	private WebView mWebView;
	/**
	 * Every builder goes through here. CLEAR_TOP closes any activities stacked above an existing
	 * instance of this activity in the task. The .target extra selects the page, and onCreate
	 * rejects a launch without it.
	 */
	static Intent createIntent(Context context, int target)
	{
		Intent intent = new Intent(context, UserCenterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(".target", target);
		return intent;
	}

	/**
	 * Page selector read from .target: 0 is a forum page by action, 1 tactic, 2 match, 4 produce
	 * forum, 5 produce zone and 6 produce award. Any other value makes loadWithToken give up.
	 */
	int target;
	String data,action;
	/**
	 * Builds the page URL for the given token and starts loading it, and does nothing while the
	 * activity is finishing. If any precondition is missing, it shows a retry toast and finishes
	 * the activity. The preconditions are a non-null, non-empty token, a WebView, a controller, a
	 * known target, and an action when the target is 0.
	 */
	final void loadWithToken(String token)
	{
		if (!UserCenterActivity.this.isFinishing())
		{
			// only whether a token arrived is logged, never its value
			JARLog.e("token", token == null ? "null" : "received");
			this.token = token;
			StringBuilder urlBuilder;
			char separator;
			// The loop runs at most once. Each break falls through to the toast and finish below,
			// and only the success path returns.
			while (true)
			{
				String url = null;
				int msgType = 0;
				// Target 1 keeps this default, so it uses the tactic stay module.
				int stayModule = ModuleStayHelper.TYPE_TACTIC;
				if (token == null)
					break;
				if (token.length() < 1)
					break;
				if (this.mWebView == null)
					break;
				if (this.webController == null)
					break;

				if (this.target == 2) {
					url = WebAgentAddress.AgentAddress.MATCHADDRESS
							.url();
					msgType = ISDKCallBack.TYPE_MATCH;
					stayModule = ModuleStayHelper.TYPE_MATCH;
				}else if (this.target == 1){
					url = WebAgentAddress.AgentAddress.STRATEGYADDRESS
							.url();
					msgType = ISDKCallBack.TYPE_TACTIC;
				}
				else if (this.target == 4){
					url = WebAgentAddress.AgentAddress.PRODUCE_FORUM
							.url();
					msgType = ISDKCallBack.TYPE_PRODUCE;
					stayModule = ModuleStayHelper.TYPE_PRODUCE;
				}else if (this.target == 5){
					url = WebAgentAddress.AgentAddress.PRODUCE_ZONE
							.url();
					msgType = ISDKCallBack.TYPE_PRODUCE_ZONE;
					stayModule = ModuleStayHelper.TYPE_PRODUCE_ZONE;
				}else if (this.target == 6){
					url = WebAgentAddress.AgentAddress.PRODUCE_AWARD
							.url();
					msgType = ISDKCallBack.TYPE_PRODUCE_AWARD;
					stayModule = ModuleStayHelper.TYPE_PRODUCE_AWARD;
				} else {
					if ((this.target != 0) || (this.action == null))
						break;
					url = WebAgentAddress.AgentAddress.STRATEGYADDRESS.url()
							+ this.action;
					// Sentinel for a page that has no message type.
					msgType = Integer.MIN_VALUE;
				}
				urlBuilder = new StringBuilder(url);
				// Uses & when the URL already has a query. For example, base "h/p?x=1" with token
				// "T" and game id 7 gives "h/p?x=1&token=T&gameid=7", while a base without '?'
				// gets "?token=...". A '?' at index 0 does not count.
				if (url.indexOf('?') > 0)
					separator = '&';
				else
					separator = '?';
				urlBuilder.append(separator + "token=" + token + "&gameid="
				+ UserCenterImpl.getGameId());
				// Only the data is URI-encoded, so a data value of "a b" is appended as
				// "&data=a%20b".
				if ((this.data != null) && (this.data.length() > 0))
					urlBuilder.append("&data=" + Uri.encode(this.data));

				checkSdkVersion();
				JARLog.d("UserCenterActivity", "url " + url);
				this.webController.onStart(urlBuilder.toString());
				// Each successful load replaces the stay helper, which onPause, onResume and
				// onDestroy then drive.
				this.stayHelper = ModuleStayHelper.onStart(this, stayModule, token);
				// pages opened by action have no message state to close
				if (msgType != Integer.MIN_VALUE)
					ModuleMessageHelper.getInstance(this).closeMsgState(msgType);
				return;
			}
			Toast.makeText(UserCenterActivity.this, "请稍候重试!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void checkSdkVersion() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		}
	}

	/**
	 * Target 0 page. loadWithToken appends the action to the strategy address, so a null action
	 * ends in the retry toast.
	 */
	public static Intent tryStart4Forum(Context context, String action,
			String data) {
		Intent intent = UserCenterActivity.createIntent(context,
				0);
		intent.putExtra(".action", action);
		intent.putExtra(".data", data);
		return intent;
	}
//	跳转到比赛标签
	public static Intent tryStart4Match(Context context) {
		return UserCenterActivity.createIntent(context,
				2);
	}
	/**
	 * Data is optional here, because loadWithToken skips the data parameter when it is null or
	 * empty.
	 */
	public static Intent tryStart4Produce(Context context, String data) {
		Intent intent = UserCenterActivity.createIntent(context,
				4);
		intent.putExtra(".data", data);
		return intent;
	}
	public static Intent tryStart4ProduceAward(Context context) {
		return UserCenterActivity.createIntent(context,
				6);
	}

	public static Intent tryStart4ProduceZone(Context context) {
		return UserCenterActivity.createIntent(context,
				5);
	}
	//跳转到策略标签
	public static Intent tryStart4Tactic(Context context) {
		return UserCenterActivity.createIntent(context,
				1);
	}
	/**
	 * Runs on every history change and enables back and forward only when the WebView can move
	 * that way.
	 */
	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		this.toolButtons.get(0).setEnabled(view.canGoBack());
		this.toolButtons.get(1).setEnabled(view.canGoForward());
		
	}
	@Override
	public void onClick(View v) {
		// Ids are compared against the toolbar resource names. Close finishes the activity even
		// when the controller is already gone.
		int id = v.getId();
		if (ResContainer.get(this).id(resourceNames[2]) == id)
		{
			if (this.webController != null)
				this.webController.onBack();
		} else if (ResContainer.get(this).id(resourceNames[3]) == id)
		{
			if (this.webController != null)
				this.webController.onForward();
		} else if (ResContainer.get(this).id(resourceNames[4]) == id)
		{
			if (this.webController != null)
				this.webController.onRefresh();
		} else if (ResContainer.get(this).id(resourceNames[5]) == id)
		{
			if (this.webController != null) {
				// Share is skipped whenever Utils.isFastDoubleClick(1) returns true.
				if (Utils.isFastDoubleClick(1)) {
					;
				} else {
					this.webController.onShare();
				}
			}
		} else if (ResContainer.get(this).id(resourceNames[6]) == id)
		{
			if (this.webController != null)
				this.webController.onClose();
			finish();
		}
	}
	@Override
	 public void onConfigurationChanged(Configuration newConfig)
	 {
	 super.onConfigurationChanged(newConfig);
	 if ((this.webController != null) && (this.toolbarRoot != null))        
	 this.webController.onScreenChange(newConfig);
	 }

	@Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
	 super.onCreate(savedInstanceState);
	 Intent intent = getIntent();
		// -1 marks a missing extra. Such a launch is rejected with a toast before any view is set
		// up.
		int targetExtra = intent.getIntExtra(".target", -1);
		if (targetExtra == -1) {
			UserCenter.toast("无效的内容类型");
			finish();
			return;
		}
		target = targetExtra;
		data = intent.getStringExtra(".data");
		action = intent.getStringExtra(".action");
		ResContainer res = ResContainer
				.get(getApplicationContext());
		// Views are looked up by name through ResContainer, so the layout must supply each of
		// these names.
		setContentView(res.layout("usercenter_sdk_main"));
		this.toolbarRoot = findViewById(res
				.id("uc_sdk_webviewtool_root"));
		this.progressBar = findViewById(res
				.id("uc_sdk_webview_progressbar"));
		this.webRoot = findViewById(res.id("uc_sdk_webview_root"));
		this.mWebView = findViewById(res
				.id("uc_sdk_webview"));
		this.videoView = findViewById(res.id("uc_sdk_webviewtool_video_view"));
		// The controller needs setView before it can load, and its validity check depends on the
		// WebView passed here.
		this.webController = new WebController(this, this);
		this.webController.setView(this.mWebView, videoView, this.progressBar,
				this.toolbarRoot, findViewById(res.id("uc_sdk_webview_container")));
		int j = 2;
		this.toolButtons = new ArrayList<>();
		// Walks resourceNames from index 2 to the end and wires each toolbar button it finds. Once
		// past the end, it starts the token fetch and leaves the loop.
		while (true) {
			if (j >= this.resourceNames.length) {
				// If the fetch cannot start, the activity finishes with a toast. If it does start,
				// the page load is left to loadWithToken.
				if (UserCenterImpl.tryStartFetchToken(this,
						new UserCenterLoadObserver(this))) {
					this.stayHelper = null;
					break;
				}
				UserCenter.toast(":-)");
				finish();
				break;
			}
			ImageView toolButton = findViewById(res
					.id(this.resourceNames[j]));
			if (toolButton != null) {
				toolButton.setOnClickListener(this);
				// Widens each button's touch area by Constants.VIEWCLICKPADDING on all four sides.
				Utils.expandViewTouchDelegate(toolButton, Constants.VIEWCLICKPADDING, Constants.VIEWCLICKPADDING, Constants.VIEWCLICKPADDING, Constants.VIEWCLICKPADDING);
				this.toolButtons.add(toolButton);
			}
			j += 1;
		}
	 }
	 
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs first, so the token fetch state is reset even when the views below were never
		// created.
		UserCenterImpl.resetFetchToken();
		if (this.webController != null) {
			this.webController.recycle();
			this.webController = null;
		}
		if (this.toolButtons != null) {
			this.toolButtons.clear();
			this.toolButtons = null;
		}
		this.toolbarRoot = null;
		this.webRoot = null;
		this.videoView = null;
		// The WebView is detached from its parent and stopped before destroy is called.
		if (this.mWebView != null) {
			ViewParent parent = this.mWebView.getParent();
			if ((parent instanceof ViewGroup)) {
				((ViewGroup) parent).removeView(this.mWebView);
			}
			mWebView.stopLoading();
			this.mWebView.removeAllViews();
			this.mWebView.destroy();
			this.mWebView = null;
		}
		if (this.stayHelper != null) {
			this.stayHelper.onDestroy();
			this.stayHelper = null;
		}
	}

	@Override
	public void onFinish(WebView view, String url, boolean success) {
		// A successful load re-enables positions 2 and 3, which are refresh and share when all
		// buttons were found. onStart disabled them.
		if (success) {
			this.toolButtons.get(2).setEnabled(true);
			this.toolButtons.get(3).setEnabled(true);
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (this.mWebView != null)
			try {
				// WebView.onPause is public only from Honeycomb on, so older versions reach it by
				// reflection. Any failure is only printed.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					this.mWebView.onPause();
				} else
					this.mWebView.getClass().getMethod("onPause")
							.invoke(this.mWebView, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (this.stayHelper != null) {
			this.stayHelper.onPause();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (this.mWebView != null)
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					this.mWebView.onResume();
				} else
					this.mWebView.getClass().getMethod("onResume")
							.invoke(this.mWebView, (Object[]) null); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (this.stayHelper != null)
			this.stayHelper.onResume();
	}

	@Override
	public void onStart(WebView view, String url, Bitmap favicon) {
		// Disables refresh and share while a page loads. The null check covers calls that arrive
		// before onCreate fills the list or after onDestroy clears it.
		if(this.toolButtons != null){
			this.toolButtons.get(2).setEnabled(false);
			this.toolButtons.get(3).setEnabled(false);
		}
		
	}
	/**
	 * Pending chooser callbacks: the single-Uri form comes from the older chooser hook and the
	 * array form from onShowFileChooser. Each is answered once and then cleared.
	 */
	ValueCallback<Uri> uploadCallback;
    ValueCallback<Uri[]> uploadCallbackL; 
    /**
     * Set once the array form has been requested, after which it takes priority when a file comes
     * back.
     */
    private boolean useArrayCallback = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	 {
	  // Any non-OK result, including a cancel, answers both pending callbacks with null so the
	  // page's chooser request completes.
	  if (resultCode != Activity.RESULT_OK) 
	  {
	   if (uploadCallback != null){
	    uploadCallback.onReceiveValue(null);
	    uploadCallback = null; 
	   }
	   if(uploadCallbackL != null){
	    uploadCallbackL.onReceiveValue(null);
	    uploadCallbackL = null; 
	   }

	   return; 
	  }

	  switch (requestCode) 
	  {
	  // Request codes 0 and 1 are handled the same way: the file path is resolved from
	  // captureIntent or the returned intent.
	  case 0:
	  case 1:
	  {
	   try
	   {
	    // With no pending callback, nothing is waiting for the file.
	    if (uploadCallback == null 
	            && uploadCallbackL == null) 
	        return; 
	      String path = ImageUtil.retrievePath(this, captureIntent, data);  
	      if (!TextUtils.isEmpty(path) && new File(path).exists())  
	      {
	       Uri result = Uri.fromFile(new File(path));    
	       // With useArrayCallback set, only the array callback is answered. Otherwise each
	       // pending callback receives the file URI.
	       if(useArrayCallback && uploadCallbackL != null)
	       {
	        uploadCallbackL.onReceiveValue(new Uri[]{result});
	        uploadCallbackL = null;
	       }else
	       {
	        if (uploadCallback != null) 
	        {
	         uploadCallback.onReceiveValue(result);
	         uploadCallback = null; 
	        }
	        if(uploadCallbackL != null)
	        {
	         uploadCallbackL.onReceiveValue(new Uri[]{result});
	         uploadCallbackL = null; 
	        }
	       }
	      } else  
	      {
	       JARLog.e("UserCenterActivity", "sourcePath empty or not exists.");  
	       // answered with null below, like any failed pick
	       throw new FileNotFoundException(path);
	      }
	        
	   } catch (Exception e)
	   {
	    e.printStackTrace();
	    if (uploadCallback != null) 
	    {
	     uploadCallback.onReceiveValue(null);
	     uploadCallback = null; 
	    }
	    if(uploadCallbackL != null)
	    {
	     uploadCallbackL.onReceiveValue(null);
	     uploadCallbackL = null; 
	    }
	   }
	   break;
	  }
	  default:
	   break;
	  }
	 } 

	@Override
		 public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg,
		         String acceptType) 
		 {
		  // Holds the single-Uri callback until a result answers it.
		  uploadCallback = uploadMsg;
		  showOptions();
		 }

		@Override
		 public void openFileChooserCallBackL(ValueCallback<Uri[]> filePathCallback,
		         android.webkit.WebChromeClient.FileChooserParams fileChooserParams)
		 {
		  uploadCallbackL = filePathCallback;
		  useArrayCallback = true;
		  showOptions();
		 }

		/**
		 * Asks the user to pick from the album or take a photo. Cancels go to
		 * UserCenterCancelListener and item clicks go to UserCenterClickListener, each given this
		 * activity.
		 */
		@SuppressLint("NewApi")
		public void showOptions()
		 {
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setOnCancelListener(new UserCenterCancelListener(this));
		  builder.setTitle("choose");
		  String[] items = new String[]{"相册","拍照"};
		  builder.setItems(items,new UserCenterClickListener(this));  
		  builder.show();
		 }

}
