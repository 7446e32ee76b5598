/* Stand-in for the Weibo share SDK (not rebuilt): the image part of a share message. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    private Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The bitmap given to setImageObject, possibly null.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
