package com.mu77.wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mu77.aam.PlatformSDK;
import com.mu77.aam.helper.LogHelper;
import com.mu77.constants.SharePlatformType;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Static WeChat share path over the WeChat OpenSDK. Results go to PlatformSDK.sharePlatformResult:
 * 0 sent, 1 not sent, 2 WeChat missing.
 */
public class WechatDelegate {

    private static final String TAG = WechatDelegate.class.getSimpleName();
    private static final int THUMB_SIZE = 150;

    private static IWXAPI api;

    /**
     * checkSignature is false, so whether WeChat counts as installed depends only on the package
     * manager knowing com.tencent.mm.
     */
    public static void init(Activity activity, String appId) {
        api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);
    }

    /**
     * False until init has run.
     */
    public static boolean isWXAppInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    /**
     * Shares url as a web page to the chat (WECHAT_FRIEND) or the timeline (WECHAT_CIRCLE). imgStr
     * is a local file path for the thumbnail; an undecodable file sends no thumbnail.
     */
    public static void wxshareURL(int platform, String title, String desc, String url, String imgStr) {
        if (!isWXAppInstalled()) {
            PlatformSDK.sharePlatformResult(2);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap bmp = imgStr == null ? null : BitmapFactory.decodeFile(imgStr);
        if (bmp != null) {
            msg.setThumbImage(scaleThumb(bmp));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = platform == SharePlatformType.WECHAT_CIRCLE.value()
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = api.sendReq(req);
        LogHelper.d(TAG, "wxshareURL sent: " + sent);
        PlatformSDK.sharePlatformResult(sent ? 0 : 1);
    }

    /**
     * Shrinks the bitmap to fit in THUMB_SIZE x THUMB_SIZE, keeping its aspect ratio.
     */
    private static Bitmap scaleThumb(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        if (w <= THUMB_SIZE && h <= THUMB_SIZE) {
            return bmp;
        }
        float scale = Math.min((float) THUMB_SIZE / w, (float) THUMB_SIZE / h);
        int tw = Math.max(1, Math.round(w * scale));
        int th = Math.max(1, Math.round(h * scale));
        return Bitmap.createScaledBitmap(bmp, tw, th, true);
    }
}
