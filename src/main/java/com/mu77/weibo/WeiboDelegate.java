/*
 * Shares text and an image to Weibo through the Weibo share SDK. init stores the app id, creates
 * and registers the share API, and keeps the activity used for sending, so it must run before
 * weiboshareURL. weiboshareURL reports 2 to PlatformSDK and returns when the Weibo app is missing;
 * otherwise it builds a multi-message and sends it, and this class reports no further result
 * itself.
 */
package com.mu77.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aam.guopan.R;
import com.mu77.aam.PlatformSDK;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import org.cocos2dx.lib.Cocos2dxActivity;

public class WeiboDelegate {
	private static WeiboDelegate instance = null;
	/**
	 * Replaced by the id given to init before the share API is created.
	 */
	private  static String APP_ID = "YOUR_WEIBO_APP_ID";
    /** 微博微博分享接口实例 */
    public IWeiboShareAPI  mWeiboShareAPI = null;
    private static Cocos2dxActivity mActivity;

	public static synchronized WeiboDelegate getInstance() {
		if(instance == null)
		{
			instance = new WeiboDelegate();
		}
		return instance;
	}

	/**
	 * The activity must be a Cocos2dxActivity, or the cast throws ClassCastException.
	 */
	public void init(Activity activity,String app_id){
		APP_ID = app_id;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, APP_ID);
		mWeiboShareAPI.registerApp();
		mActivity = (Cocos2dxActivity)activity;
	}
	
	public void weiboshareURL(String titleStr,String desStr,String urlStr,String imgStr){
		if(!mWeiboShareAPI.isWeiboAppInstalled()){
			PlatformSDK.sharePlatformResult(2);
			return;
		}
    	WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // The description and URL are joined with no separator, so "Join me " and "abc" become
        // "Join me abc"; titleStr is not used.
        textObject.text = desStr + urlStr;
        ImageObject imageObject = new ImageObject();
        // imgStr is a file path; decodeFile returns null when the file is missing or cannot be
        // decoded.
        Bitmap  bitmap= BitmapFactory.decodeFile(imgStr);
        imageObject.setImageObject(bitmap);
        weiboMessage.textObject = textObject;
        // An image that could not be decoded is left out, so the text is still shared.
        if (bitmap != null)
            weiboMessage.imageObject = imageObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id for this request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        
        
        mWeiboShareAPI.sendRequest(mActivity, request);
	}

	/**
	 * Builds a webpage object with a fresh GUID, the given title, description and URL, the
	 * launcher icon as thumbnail and empty default text.
	 */
	private WebpageObject getWebpageObj(String titleStr,String desStr,String urlStr,String imgStr) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = titleStr;
        mediaObject.description = desStr;
        
        // 设置 Bitmap 类型的缩略图到网页对象里
        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = urlStr;
        mediaObject.defaultText = "";
        return mediaObject;
    }
}
