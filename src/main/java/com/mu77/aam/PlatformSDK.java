/*
 * Exposes static entry points that need no instance. Account, payment, device, clipboard and share
 * calls go to the JNIHelper singleton, and YXHY tracking calls go to BlockSDKDelegate. The native
 * methods are implemented in native code; Java code such as AppActivity.onResponse calls them to
 * pass results back. Several JNIHelper calls read its stored activity, so the wrappers for those
 * calls depend on JNIHelper.setContext having run.
 */
package com.mu77.aam;

import android.content.Intent;

import com.mu77.aam.helper.JNIHelper;
import com.mu77.block.BlockSDKDelegate;
import com.mu77.constants.SharePlatformType;
import com.mu77.qq.QQDelegate;
import com.mu77.wechat.WechatDelegate;

public class PlatformSDK {

    private static final String TAG = PlatformSDK.class.getSimpleName();

    /**
     * These native declarations carry sign-in, sign-out, pay, share, exit and message outcomes
     * from Java into native code.
     */
    public static native void onSignInResult(int accountPlat, String userId, String token);

    public static native void onSignOutResult(int accountPlat);

    public static native void onPayResult(int payPlat, String result);

    public static native void setSoundMute(boolean mute);

    public static native void sharePlatformResult(int result);

    public static native void onExitResult();

    public static native void messageReceive();

    /**
     * JNIHelper keeps only the channel and ignores app_key; the channel later decides whether
     * AppActivity forwards new intents to PlatformMgr.
     */
    public static void setChannelInfo(String app_key, String channel) {
        JNIHelper.getInstance().setChannelInfo(app_key, channel);
    }


    /**
     * signIn and signOut only post a message to JNIHelper's main-thread handler, so they return
     * before the login or logout starts, and they do nothing when JNIHelper has no activity.
     */
    public static void signIn(int accountPlat) {
        JNIHelper.getInstance().signIn(accountPlat);
    }

    public static void signOut(int accountPlat) {
        JNIHelper.getInstance().signOut(accountPlat);
    }

    /**
     * orderUrl is an ampersand-separated key=value string that is parsed on the main thread;
     * JNIHelper's MSG_PAY handling lists the keys it reads.
     */
    public static void pay(int payPlat, String orderUrl) {
        JNIHelper.getInstance().pay(payPlat, orderUrl);
    }

    /**
     * JNIHelper answers true for any accountPlat, and hasPayPlatform below does the same for any
     * payPlat.
     */
    public static boolean hasAccountPlatform(int accountPlat) {
        return JNIHelper.getInstance().hasAccountPlatform(accountPlat);
    }

    public static boolean hasPayPlatform(int payPlat) {
        return JNIHelper.getInstance().hasPayPlatform(payPlat);
    }

    /**
     * Only the two WECHAT share types are checked, and both depend on whether the app is
     * installed; every other type returns false, including the QQ, QQZONE and WEIBO types that
     * startShare routes.
     */
    public static boolean hasSharePlatform(int sharePlat){
        if(sharePlat == SharePlatformType.WECHAT_FRIEND.value()){
             return WechatDelegate.isWXAppInstalled();
        }else if(sharePlat == SharePlatformType.WECHAT_CIRCLE.value()){
            return WechatDelegate.isWXAppInstalled();
        }
        return false;
    }

    /**
     * The identifier is cached in shared preferences after a successful lookup and needs
     * JNIHelper's activity.
     */
    public static String getUUID() {
        return JNIHelper.getInstance().getUUID();
    }


    public static String getDeviceType() {
        return JNIHelper.getInstance().getDeviceType();
    }

    /**
     * Never returns null, because a missing config becomes an empty string.
     */
    public static String getExtrasConfig(String param) {
        return JNIHelper.getInstance().getExtrasConfig(param);
    }

    /**
     * info uses the same key=value&... format as pay; it fills the role info that later pay calls
     * send with each order.
     */
    public static void setUserInfo(String info) {
        JNIHelper.getInstance().setUserInfo(info);
    }

    /**
     * Returns true only when the SDK wants its exit dialog and JNIHelper has an activity, and in
     * that case the exit request is already posted.
     */
    public static boolean showExit(int accountPlat) {
        return JNIHelper.getInstance().showExit(accountPlat);
    }

    public static void exit(int accountPlat) {
        JNIHelper.getInstance().exit(accountPlat);
    }

    public static void callFunction(int accountPlat, int functionId) {
        JNIHelper.getInstance().callFunction(accountPlat, functionId);
    }

    public static boolean isFunctionSupported(int accountPlat, int functionId) {
        return JNIHelper.getInstance().isFunctionSupported(accountPlat, functionId);
    }

    public static String getClipboardText() {
        return JNIHelper.getInstance().getClipboardText();
    }

    /**
     * Each YXHY method below passes its info string unchanged to the BlockSDKDelegate singleton
     * that AppActivity.onCreate initializes.
     */
    public static void initBlockInfoYXHY(String info) {
        BlockSDKDelegate.getInstance().initBlockInfoYXHY(info);
    }

    public static void setUserInfoYXHY(String info) {
        BlockSDKDelegate.getInstance().setUserInfoYXHY(info);
    }

    public static void postRoleInfoYXHY(String info) {
        BlockSDKDelegate.getInstance().postRoleInfoYXHY(info);
    }

    public static void registerPlayerYXHY(String info) {
        BlockSDKDelegate.getInstance().registerPlayerYXHY(info);
    }

    public static void loginPlayerYXHY(String info) {
        BlockSDKDelegate.getInstance().loginPlayerYXHY(info);
    }

    public static void logoutPlayerYXHY() {
        BlockSDKDelegate.getInstance().logoutPlayerYXHY();
    }

    public static void playerOrderStartYXHY(String info) {
        BlockSDKDelegate.getInstance().playerOrderStartYXHY(info);
    }

    public static void playerOrderFinishYXHY(String info) {
        BlockSDKDelegate.getInstance().playerOrderFinishYXHY(info);
    }

    public static void playerGoldObtainYXHY(String info) {
        BlockSDKDelegate.getInstance().playerGoldObtainYXHY(info);
    }

    public static void playerTaskProcessYXHY(String info) {
        BlockSDKDelegate.getInstance().playerTaskProcessYXHY(info);
    }

    public static void PlayerStageStartYXHY(String info) {
        BlockSDKDelegate.getInstance().PlayerStageStartYXHY(info);
    }

    public static void PlayerStageFinishYXHY(String info) {
        BlockSDKDelegate.getInstance().PlayerStageFinishYXHY(info);
    }

    public static void PlayerFightYXHY(String info) {
        BlockSDKDelegate.getInstance().PlayerFightYXHY(info);
    }

    public static void CustomEventYXHY(String info) {
        BlockSDKDelegate.getInstance().CustomEventYXHY(info);
    }

    /**
     * Reads from Utils, which AppActivity.onCreate gives the activity and asks for device info
     * first.
     */
    public static String getDeviceInfo() { return Utils.getDeviceString();}

    // share sdk
    public static void startAnalytics(String app_key) {
        // app_key must hold three keys separated by '|' for WechatDelegate, QQDelegate and
        // WeiboDelegate, in that order.
        JNIHelper.getInstance().setShareSdkAppKey(app_key);
    }

    /**
     * AppActivity.onActivityResult calls this after PlatformMgr, so QQDelegate receives each
     * result second.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        QQDelegate.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * JNIHelper picks the delegate by the platform value: the WECHAT types, the QQ types and WEIBO
     * each go to their own delegate.
     */
    public static void startShare(int platform,String titleStr,String desStr,String urlStr,String imgUrl,String imgStr) {
        JNIHelper.getInstance().startShare(platform,titleStr, desStr, urlStr,imgUrl,imgStr);
    }
}
