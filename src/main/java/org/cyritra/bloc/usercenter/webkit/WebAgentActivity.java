/*
 * Provides a full-screen base activity that hosts a WebView supplied by a subclass. onCreate calls
 * the subclass hooks in a fixed order: onInit, getAgentView, onPrepare and onLoad. The WebView
 * settings are applied after getAgentView and before onPrepare. The hosted WebView is paused and
 * resumed with the activity, and onClean runs on destroy. Helper methods look up views by resource
 * label and show, hide or attach click listeners to them.
 */
package org.cyritra.bloc.usercenter.webkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import org.cyritra.bloc.usercenter.general.Constants;
import org.cyritra.bloc.usercenter.util.ResContainer;
import org.cyritra.bloc.usercenter.util.Utils;

public abstract class WebAgentActivity extends Activity{
	protected Context mContext;
	protected Activity mActivity;
	protected WebView mWebView;
	protected ResContainer resHelper;

	protected abstract String getLayoutRes();
	protected abstract void onInit();
	protected abstract WebView getAgentView();
	protected abstract void onClean();
	protected abstract void onPrepare();
	protected abstract void onLoad();

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView() {
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		//h5需要dom storage
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this.getApplicationContext();
       
        resHelper = ResContainer.get(this.getApplicationContext());
        // Window features must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is resolved by its name string, so resHelper must already be set here.
        setContentView(resHelper.layout(getLayoutRes()));
        // onInit runs once the content view exists, so subclasses can look up their views before
        // getAgentView returns the WebView.
        onInit();
        mWebView = getAgentView();
        
        if(mWebView != null){
        	try{
        		configureWebView();
        	}catch(Exception e){
        		// On failure the user sees the error toast and finish() is requested, but onCreate
        		// keeps going, so onPrepare and onLoad still run.
        		e.printStackTrace();
        		handlerError();
        		finish();
        	}
        }
        
        onPrepare();
        onLoad();
    }
	
	 @Override
	 protected void onDestroy() {
		super.onDestroy();
		onClean();
	 }

	 @Override
	 protected void onResume() {
		super.onResume();
		if(mWebView != null){
			try {
				// WebView.onResume is public only from API 11 (Honeycomb), so older versions reach
				// it by reflection, and any failure is only logged.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mWebView.onResume();
				} else {
					mWebView.getClass().getMethod("onResume")
							.invoke(mWebView, (Object[]) null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 }
	 
	 @Override
		protected void onPause() {
			super.onPause();
			if(mWebView != null){
				try {
					// Same API-level split as onResume, and failures are likewise only logged.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						mWebView.onPause();
					} else {
						mWebView.getClass().getMethod("onPause")
								.invoke(mWebView, (Object[]) null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
	}
	
	public void handlerError(){
		Toast.makeText(this.getApplicationContext(),"°(°ˊДˋ°)°额！要不您稍后再试试", Toast.LENGTH_SHORT).show();
	}

	public void handlerTip(String text){
		Toast.makeText(this.getApplicationContext(),text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * True only while the activity is not finishing and getAgentView returned a WebView.
	 */
	protected boolean isValid() {
		return this != null && !this.isFinishing() && mWebView != null;
	}
	
	protected View kit_getView(String label){
		return mActivity.findViewById(resHelper.id(label));
	}
	
	/**
	 * Labels with no matching view are skipped. Each view that is found gets the listener and a
	 * touch area widened by Constants.VIEWCLICKPADDING on every side.
	 */
	protected void kit_setOnClickListener(View.OnClickListener onClickListener,
			String... labels) {
		for (String s : labels) {
			View view = mActivity.findViewById(resHelper.id(s));
			if (view != null) {
				view.setOnClickListener(onClickListener);
				Utils.expandViewTouchDelegate(view, Constants.VIEWCLICKPADDING, Constants.VIEWCLICKPADDING, Constants.VIEWCLICKPADDING, Constants.VIEWCLICKPADDING);
			}
		}
	}
	
	protected void kit_viewGone(String... labels) {
		for (String s : labels) {
			View view = mActivity.findViewById(resHelper.id(s));
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}

	protected void kit_viewVisible(String... labels) {
		for (String s : labels) {
			View view = mActivity.findViewById(resHelper.id(s));
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
}
