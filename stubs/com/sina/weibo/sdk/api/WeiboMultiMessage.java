/* Stand-in for the Weibo share SDK (not rebuilt): a share message of text and image. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
