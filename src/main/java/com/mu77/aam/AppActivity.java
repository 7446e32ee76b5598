/*
 * Hosts the fullscreen Cocos2d-x activity and forwards each lifecycle callback, new intent and
 * activity result to the PlatformMgr singleton, which onCreate initializes with this activity.
 * Weibo share responses arrive through onResponse and are reduced to a 0 or 1 code for the native
 * PlatformSDK.sharePlatformResult. Activity results reach PlatformMgr first, then QQDelegate
 * through PlatformSDK.
 */
package com.mu77.aam;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.mu77.aam.helper.JNIHelper;
import com.mu77.aam.helper.PlatformMgr;
import com.mu77.block.BlockSDKDelegate;
import com.mu77.weibo.WeiboDelegate;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.fmod.FMOD;

public class AppActivity extends Cocos2dxActivity implements IWeiboHandler.Response {

    private static final String TAG = AppActivity.class.getSimpleName();

    static {
        // Runs once when the class loads, so the fmod native library is present before any FMOD
        // call, including FMOD.close in onDestroy.
        System.loadLibrary("fmod");
    }

    private PlatformMgr mPlatformMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, which happens inside the parent
        // onCreate, so these calls come before super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // init PlatformMgr
        mPlatformMgr = PlatformMgr.getInstance();
        // mPlatformMgr is assigned only here, and every later lifecycle override uses it.
        mPlatformMgr.initialize(this);
        mPlatformMgr.onCreate();
        // PlatformSDK's YXHY methods later call this same BlockSDKDelegate singleton.
        BlockSDKDelegate.getInstance().init(this);
        Utils.setActivity(this);
        Utils.getDeviceInfo();
        
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // A null response is ignored. errCode 0 reports 0, errCodes 1 and 2 both report 1, and any
        // other code reports nothing.
        if (baseResp != null) {
            switch (baseResp.errCode) {
                case 0:
                    PlatformSDK.sharePlatformResult(0);
                    break;
                case 1:
                    PlatformSDK.sharePlatformResult(1);
                    break;
                case 2:
                    PlatformSDK.sharePlatformResult(1);
                    break;
            }
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        return super.onCreateView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPlatformMgr.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mPlatformMgr.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlatformMgr.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlatformMgr.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlatformMgr.onStop();
    }

    @Override
    protected void onDestroy() {
        // FMOD is closed and the platform manager is notified and disposed before the parent
        // teardown runs.
        FMOD.close();

        mPlatformMgr.onDestroy();
        mPlatformMgr.dispose(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String channel_name = JNIHelper.getInstance().getChannelName();
    	// ChannelName is empty until setChannelInfo runs, so until then every intent goes to
    	// PlatformMgr; the Weibo handler below sees every intent whatever the channel.
    	if (!"guopan_android".equals(channel_name)) {
        mPlatformMgr.onNewIntent(intent);
    	}
        // weibo
        WeiboDelegate.getInstance().mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PlatformMgr sees the result before QQDelegate does.
        super.onActivityResult(requestCode, resultCode, data);
        mPlatformMgr.onActivityResult(requestCode, resultCode, data);

        // qq-simple
        com.mu77.aam.PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }
}
