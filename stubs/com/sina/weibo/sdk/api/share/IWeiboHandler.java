/* Stand-in for the Weibo share SDK (not rebuilt): receivers of the Weibo client's answers. */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
