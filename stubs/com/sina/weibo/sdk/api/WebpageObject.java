/* Stand-in for the Weibo share SDK (not rebuilt): a web page share item. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    private Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }

    public Bitmap getThumbImage() {
        return thumbImage;
    }
}
