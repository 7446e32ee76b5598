/* Stand-in for the Weibo share SDK (not rebuilt): the answer the Weibo client returns. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
}
