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
	private List toolButtons;
	private View webRoot;
	private WebController webController;
	private LinearLayout	toolbarRoot;
	private FrameLayout videoView;
	Intent captureIntent;
	private WebView mWebView;
	static Intent createIntent(Context paramContext, int paramInt)
	{
		Intent localIntent = new Intent(paramContext, UserCenterActivity.class);
		localIntent.addFlags(67108864);
		localIntent.putExtra(".target", paramInt);
		return localIntent;
	}

	int target;
	String data,action;
	final void loadWithToken(String paramString)
	{
		int j = 1;
		if (!UserCenterActivity.this.isFinishing())
		{
			// only whether a token arrived is logged, never its value
			JARLog.e("token", paramString == null ? "null" : "received");
			this.token = paramString;
			StringBuilder localStringBuilder;
			char tempChar;
			String tempStr;
			while (true)
			{
				String str3;
				String str2 = null;
				int i = 0;
				int stayModule = 1;
				if (paramString == null)
					break;
				if (paramString.length() < j)
					break;
				if (this.mWebView == null)
					break;
				if (this.webController == null)
					break;

				if (this.target == 2) {
					str3 = WebAgentAddress.AgentAddress.MATCHADDRESS
							.url();
					str2 = str3;
					i = 2;
					stayModule = 2;
				}else if (this.target == 1){
					str3 = WebAgentAddress.AgentAddress.STRATEGYADDRESS
							.url();
					str2 = str3;
					i = 1;
				}
				else if (this.target == 4){
					str3 = WebAgentAddress.AgentAddress.PRODUCE_FORUM
							.url();
					str2 = str3;
					i = 4;
					stayModule = 4;
				}else if (this.target == 5){
					str3 = WebAgentAddress.AgentAddress.PRODUCE_ZONE
							.url();
					str2 = str3;
					i = 5;
					stayModule = 5;
				}else if (this.target == 6){
					str3 = WebAgentAddress.AgentAddress.PRODUCE_AWARD
							.url();
					str2 = str3;
					i = 6;
					stayModule = 6;
				} else {
					if ((this.target != 0) || (this.action == null))
						break;
					str2 = WebAgentAddress.AgentAddress.STRATEGYADDRESS.url()
							+ this.action;
					i = -2147483648;
				}
				localStringBuilder = new StringBuilder(str2);
				if (str2.indexOf(63) > 0)
					tempChar = '&';
				else
					tempChar = '?';
				tempStr = tempChar + "token=" + paramString + "&gameid="
				+ UserCenterImpl.getGameId();

				localStringBuilder.append(tempStr);
				if ((this.data != null) && (this.data.length() > 0))
					localStringBuilder.append("&data=" + Uri.encode(this.data));

				checkSdkVersion();
				JARLog.d("UserCenterActivity", "url " + str2);
				this.webController.onStart(localStringBuilder.toString());
				this.stayHelper = ModuleStayHelper.onStart(this, stayModule, paramString);
				// pages opened by action have no message state to close
				if (i != Integer.MIN_VALUE)
					ModuleMessageHelper.getInstance(this).closeMsgState(i);
				return;
			}
			Toast.makeText(UserCenterActivity.this, "请稍候重试!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void checkSdkVersion() {
		if (Build.VERSION.SDK_INT >= 11) {
		}
	}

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
		Intent intent = UserCenterActivity.createIntent(context,
				2);
		return intent;
	}
	public static Intent tryStart4Produce(Context context, String data) {
		Intent intent = UserCenterActivity.createIntent(context,
				4);
		intent.putExtra(".data", data);
		return intent;
	}
	public static Intent tryStart4ProduceAward(Context context) {
		Intent intent = UserCenterActivity.createIntent(context,
				6);
		return intent;
	}

	public static Intent tryStart4ProduceZone(Context context) {
		Intent intent = UserCenterActivity.createIntent(context,
				5);
		return intent;
	}
	//跳转到策略标签
	public static Intent tryStart4Tactic(Context context) {
		Intent intent = UserCenterActivity.createIntent(context,
				1);
		return intent;
	}
	@Override
	public void doUpdateVisitedHistory(WebView arg0, String arg1, boolean arg2) {
		((ImageView)this.toolButtons.get(0)).setEnabled(arg0.canGoBack());
		((ImageView)this.toolButtons.get(1)).setEnabled(arg0.canGoForward());
		
	}
	@Override
	public void onClick(View paramView) {
		int i = paramView.getId();
		if (ResContainer.get(this).id(resourceNames[2]) == i)
		{
			if (this.webController != null)
				this.webController.onBack();
		} else if (ResContainer.get(this).id(resourceNames[3]) == i)
		{
			if (this.webController != null)
				this.webController.onForward();
		} else if (ResContainer.get(this).id(resourceNames[4]) == i)
		{
			if (this.webController != null)
				this.webController.onRefresh();
		} else if (ResContainer.get(this).id(resourceNames[5]) == i)
		{
			if (this.webController != null) {
				if (Utils.isFastDoubleClick(1)) {
					;
				} else {
					this.webController.onShare();
				}
			}
		} else if (ResContainer.get(this).id(resourceNames[6]) == i)
		{
			if (this.webController != null)
				this.webController.onClose();
			finish();
		}
	}
	@Override
	 public void onConfigurationChanged(Configuration paramConfiguration)
	 {
	 super.onConfigurationChanged(paramConfiguration);
	 if ((this.webController != null) && (this.toolbarRoot != null))        
	 this.webController.onScreenChange(paramConfiguration);
	 }

	@Override
	 protected void onCreate(Bundle paramBundle)
	 {
	 super.onCreate(paramBundle);
	 Intent localIntent = getIntent();
		int i = localIntent.getIntExtra(".target", -1);
		if (i == -1) {
			UserCenter.toast("无效的内容类型");
			finish();
			return;
		}
		target = i;
		data = localIntent.getStringExtra(".data");
		action = localIntent.getStringExtra(".action");
		ResContainer localResContainer = ResContainer
				.get(getApplicationContext());
		setContentView(localResContainer.layout("usercenter_sdk_main"));
		this.toolbarRoot = ((LinearLayout) findViewById(localResContainer
				.id("uc_sdk_webviewtool_root")));
		this.progressBar = ((ProgressBar) findViewById(localResContainer
				.id("uc_sdk_webview_progressbar")));
		this.webRoot = findViewById(localResContainer.id("uc_sdk_webview_root"));
		this.mWebView = ((WebView) findViewById(localResContainer
				.id("uc_sdk_webview")));
		this.videoView = ((FrameLayout) findViewById(localResContainer.id("uc_sdk_webviewtool_video_view")));
		this.webController = new WebController(this, this);
		this.webController.setView(this.mWebView, videoView, this.progressBar,
				this.toolbarRoot, findViewById(localResContainer.id("uc_sdk_webview_container")));
		int j = 2;
		this.toolButtons = new ArrayList();
		while (true) {
			if (j >= this.resourceNames.length) {
				if (UserCenterImpl.tryStartFetchToken(this,
						new UserCenterLoadObserver(this))) {
					this.stayHelper = null;
					break;
				}
				UserCenter.toast(":-)");
				finish();
				break;
			}
			ImageView localLayoutParams = ((ImageView) findViewById(localResContainer
					.id(this.resourceNames[j])));
			if (localLayoutParams != null) {
				localLayoutParams.setOnClickListener(this);
				Utils.expandViewTouchDelegate(localLayoutParams, 20, 20, 20, 20);
				this.toolButtons.add(localLayoutParams);
			}
			j += 1;
		}
	 }
	 
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	public void onFinish(WebView arg0, String arg1, boolean arg2) {
		if (arg2) {
			((ImageView)this.toolButtons.get(2)).setEnabled(true);
			((ImageView)this.toolButtons.get(3)).setEnabled(true);
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (this.mWebView != null)
			try {
				if (Build.VERSION.SDK_INT >= 11) {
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
				if (Build.VERSION.SDK_INT >= 11) {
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
	public void onStart(WebView arg0, String arg1, Bitmap arg2) {
		if(this.toolButtons != null){
			((ImageView)this.toolButtons.get(2)).setEnabled(false);
			((ImageView)this.toolButtons.get(3)).setEnabled(false);
		}
		
	}
	ValueCallback uploadCallback;
    ValueCallback uploadCallbackL; 
    private boolean useArrayCallback = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	 {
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
	  case 0:
	  case 1:
	  {
	   try
	   {
	    if (uploadCallback == null 
	            && uploadCallbackL == null) 
	        return; 
	      String path = ImageUtil.retrievePath(this, captureIntent, data);  
	      if (!TextUtils.isEmpty(path) && new File(path).exists())  
	      {
	       Uri result = Uri.fromFile(new File(path));    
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
		 public void openFileChooserCallBack(ValueCallback<Uri> arg0,
		         String arg1) 
		 {
		  uploadCallback = arg0;
		  showOptions();
		 }

		@Override
		 public void openFileChooserCallBackL(ValueCallback<Uri[]> arg0,
		         android.webkit.WebChromeClient.FileChooserParams arg1)
		 {
		  uploadCallbackL = arg0;
		  useArrayCallback = true;
		  showOptions();
		 }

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
