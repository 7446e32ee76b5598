/* Stand-in for the Tencent QQ open SDK (not rebuilt): a share starts the QQ client's share activity, and its activity result is turned into an IUiListener call. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /** Package of the QQ client the share is sent to. */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** Stand-in action of the QQ client's share activity. */
    public static final String ACTION_SHARE = "com.tencent.mobileqq.SHARE";
    /** Extra telling the QQ client whether the share goes to QQ or Qzone. */
    public static final String EXTRA_SHARE_TARGET = "share_target";
    public static final int REQUEST_QQ_SHARE = 5101;
    public static final int REQUEST_QZONE_SHARE = 5102;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is not needed by the stand-in; the app id goes with every share.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startShare(activity, params, "qq", REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        startShare(activity, params, "qzone", REQUEST_QZONE_SHARE);
    }

    /**
     * Hands a share result to the listener: RESULT_OK completes with the result extras,
     * RESULT_CANCELED cancels, any other code is an error. False for request codes of other
     * callers.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener != null) {
            if (resultCode == Activity.RESULT_OK) {
                listener.onComplete(data == null ? null : data.getExtras());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                listener.onCancel();
            } else {
                listener.onError(new UiError(resultCode, "share failed", null));
            }
        }
        return true;
    }

    private void startShare(Activity activity, Bundle params, String target, int requestCode) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage(QQ_PACKAGE);
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra("appid", appId);
        intent.putExtra(EXTRA_SHARE_TARGET, target);
        activity.startActivityForResult(intent, requestCode);
    }
}
