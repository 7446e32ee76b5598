/* Stand-in for the Weibo share SDK (not rebuilt): the factory of the share API. */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    /** Extra (int) with which the Weibo client answers a share when it returns to the app. */
    public static final String EXTRA_RESP_ERRCODE = "_weibo_resp_errcode";
    /** Extra (String) with the answer's message. */
    public static final String EXTRA_RESP_ERRMSG = "_weibo_resp_errmsg";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPIImpl(context, appKey);
    }
}
