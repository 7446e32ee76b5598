/* Stand-in for the Weibo share SDK (not rebuilt): the share API talks to the Weibo client through the host's package manager and intents. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * A share starts the Weibo client's share activity; the client comes back to the app
 * (onNewIntent) with WeiboShareSDK.EXTRA_RESP_ERRCODE and EXTRA_RESP_ERRMSG, which
 * handleWeiboResponse turns into a BaseResponse.
 */
class WeiboShareAPIImpl implements IWeiboShareAPI {

    static final String WEIBO_PACKAGE = "com.sina.weibo";
    static final String ACTION_SHARE = "com.sina.weibo.SHARE";
    static final String EXTRA_APP_KEY = "_weibo_appkey";
    static final String EXTRA_TRANSACTION = "_weibo_transaction";
    static final String EXTRA_TEXT = "_weibo_text";

    private final Context context;
    private final String appKey;

    WeiboShareAPIImpl(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    /**
     * Nothing to register with: the app key travels with each request.
     */
    @Override
    public boolean registerApp() {
        return true;
    }

    @Override
    public boolean isWeiboAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest request) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        intent.putExtra(EXTRA_TRANSACTION, request.transaction);
        if (request instanceof SendMultiMessageToWeiboRequest) {
            SendMultiMessageToWeiboRequest multi = (SendMultiMessageToWeiboRequest) request;
            if (multi.multiMessage != null && multi.multiMessage.textObject != null) {
                intent.putExtra(EXTRA_TEXT, multi.multiMessage.textObject.text);
            }
        }
        activity.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || !intent.hasExtra(WeiboShareSDK.EXTRA_RESP_ERRCODE)) {
            return false;
        }
        BaseResponse resp = new BaseResponse();
        resp.errCode = intent.getIntExtra(WeiboShareSDK.EXTRA_RESP_ERRCODE, 0);
        resp.errMsg = intent.getStringExtra(WeiboShareSDK.EXTRA_RESP_ERRMSG);
        if (handler != null) {
            handler.onResponse(resp);
        }
        return true;
    }
}
