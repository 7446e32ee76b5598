/*
 * Shares a link to QQ or Qzone through the Tencent SDK and reports the outcome to
 * PlatformSDK.sharePlatformResult. init must run first: it creates the Tencent instance and stores
 * the activity that the share calls use. qqshareURL checks that the QQ app is installed, builds
 * the share Bundle and hands it to doShare, which posts the SDK call to the main thread. The
 * activity has to forward its results through onActivityResult so that shareUiListener receives
 * the outcome. A QQ share is reported as 0 as soon as it is issued, while a Qzone share is
 * reported only by the listener.
 */
package com.mu77.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.Stack;
import com.mu77.aam.PlatformSDK;
import com.mu77.constants.SharePlatformType;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class QQDelegate {
	private static QQDelegate instance = null;
	/**
	 * Platform value of the latest qqshareURL call; the listener reads it to skip reporting for QQ
	 * shares, which doShare has already reported.
	 */
	private static int platform;
	private static final String TAG = "amm --- share";
	private static Tencent mTencent;
	private static Cocos2dxActivity mActivity;

	public static synchronized QQDelegate getInstance() {
		if (instance == null) {
			instance = new QQDelegate();
		}
		return instance;
	}

	/**
	 * The activity must be a Cocos2dxActivity, or the cast throws ClassCastException.
	 */
	public void init(Activity activity, String app_key) {
		mTencent = Tencent.createInstance(app_key,
				activity.getApplicationContext());
		mActivity = (Cocos2dxActivity) activity;
	}

	/**
	 * Passes the result to the Tencent SDK, which delivers it to shareUiListener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data,
				shareUiListener);
	}

	/**
	 * Scans the package list from Stack.getInstalledPackages for the QQ package name, and returns
	 * false when that list is null or has no match.
	 */
	public static boolean isQQClientAvailable(Context context) {
		context.getPackageManager();
		List<PackageInfo> pinfo = Stack.getInstalledPackages();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

	public void qqshareURL(final int plat, String titleStr, String desStr,
			String urlStr, String imgUrl, String imgStr) {
		// Reports 2 and stops without building or posting anything.
		if (!isQQClientAvailable(mActivity)) {
			PlatformSDK.sharePlatformResult(2);
			return;
		}
		final Bundle params = new Bundle();
		params.putString("title", titleStr);
		params.putString("summary", desStr);
		params.putString("targetUrl", urlStr);
		// The image is sent as a one-element URL list under "imageUrl".
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(imgUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		doShare(params, plat);
		platform = plat;
	}

	/**
	 * Runs the share on the main looper; while init has not set mTencent, the posted task does
	 * nothing and no result is reported.
	 */
	private void doShare(final Bundle params, final int plat) {
		// UI操作推荐放在主线程中处理
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (mTencent != null) {
					if (plat == SharePlatformType.QQ.value()) {
						mTencent.shareToQQ(mActivity, params, shareUiListener);
						PlatformSDK.sharePlatformResult(0);
					} else {
						mTencent.shareToQzone(mActivity, params, 
								shareUiListener);
					}
				}
			}
		});
	}

	/**
	 * On Qzone shares this reports 0 on completion and 1 on error or cancel; for QQ shares it only
	 * logs errors.
	 */
	IUiListener shareUiListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			if (platform != SharePlatformType.QQ.value()) {
				PlatformSDK.sharePlatformResult(0);
			}
		}

		@Override
		public void onError(UiError e) {
			if (!TextUtils.isEmpty(e.errorMessage)) {
				Log.d(TAG, e.errorMessage);
			}
			if (platform != SharePlatformType.QQ.value()) {
				PlatformSDK.sharePlatformResult(1);
			}
		}

		@Override
		public void onCancel() {
			if (platform != SharePlatformType.QQ.value()) {
				PlatformSDK.sharePlatformResult(1);
			}
		}
	};
}
