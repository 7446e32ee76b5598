/*
 * Bridges game requests to the QuickSDK account, payment and extend APIs and to the share
 * delegates through one lazily created singleton. Sign-in, sign-out, exit and pay requests are
 * posted to a main-looper Handler, which makes the SDK calls on the UI thread. Role data from
 * setUserInfo is kept in gameRoleInfo and attached to every later payment. Most methods read the
 * activity and clipboard stored by setContext, so setContext must run first; without it, sign-in,
 * sign-out and exit requests are dropped, and methods that read the activity fail.
 */
package com.mu77.aam.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.mu77.aam.AppActivity;
import com.mu77.constants.SharePlatformType;
import com.mu77.qq.QQDelegate;
import com.mu77.wechat.WechatDelegate;
import com.mu77.weibo.WeiboDelegate;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.HashMap;
import java.util.Map;

public class JNIHelper {

    private static final String TAG = JNIHelper.class.getSimpleName();

    /**
     * Created on the first getInstance call; the synchronized getter stops two threads from each
     * creating a separate instance.
     */
    private static JNIHelper instance;

    /**
     * These are the handler's message codes; MSG_PAY also carries the order string in obj.
     */
    private final static int MSG_SIGNIN = 1;
    private final static int MSG_SIGNOUT = 2;
    private final static int MSG_PAY = 3;
    private final static int MSG_EXIT = 4;
    private final static int MSG_START_SHARED = 5;

    private Activity mActivity;
    /**
     * setUserInfo fills this object and MSG_PAY sends it with each order; one object is reused,
     * and each call overwrites its fields.
     */
    private GameRoleInfo gameRoleInfo = new GameRoleInfo();
    /**
     * It is static so that the static getClipboardText can read it; it is set only in setContext.
     */
    private static ClipboardManager mClipboard;

    private static final String PREFS_FILE = "aam_device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /**
     * Stays empty until setChannelInfo runs; AppActivity compares it on each new intent.
     */
    private static String ChannelName = "";

    private static final String GAMEROLEINFO_GAMEROLEBALANCE = "gameRoleBalance";
    private static final String GAMEROLEINFO_GAMEROLEID = "gameRoleID";
    private static final String GAMEROLEINFO_GAMEROLELEVEL = "gameRoleLevel";
    private static final String GAMEROLEINFO_GAMEROLENAME = "gameRoleName";
    private static final String GAMEROLEINFO_PARTYNAME = "partyName";
    private static final String GAMEROLEINFO_SERVERID = "serverID";
    private static final String GAMEROLEINFO_SERVERNAME = "serverName";
    private static final String GAMEROLEINFO_VIPLEVER = "vipLever";

    private static final String ORDERINFO_AMOUNT = "amount";
    private static final String ORDERINFO_CALLBACKURL = "callbackUrl";
    private static final String ORDERINFO_COUNT = "count";
    private static final String ORDERINFO_CPORDERID = "cpOrderID";
    private static final String ORDERINFO_EXTRASPARAMS = "extrasParams";
    private static final String ORDERINFO_GOODSDESC = "goodsDesc";
    private static final String ORDERINFO_GOODSID = "goodsID";
    private static final String ORDERINFO_GOODSNAME = "goodsName";
    private static final String ORDERINFO_PRICE = "price";
    private static final String ORDERINFO_QUANTIFIER = "quantifier";

    private JNIHelper() {

    }

    public synchronized static JNIHelper getInstance() {
        if (instance == null) {
            instance = new JNIHelper();
        }
        return instance;
    }

    /**
     * Keeps the activity for later SDK calls and fetches the clipboard service; because mClipboard
     * is static, the latest call sets it for all readers.
     */
    public void setContext(Activity activity){
        mActivity = activity;
        mClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public String getChannelName(){
        return ChannelName;
    }

    public void signIn(int accountPlat) {
        LogHelper.w(TAG, "signIn accountPlat: " + accountPlat);
        // Logs the request and then posts it; the post is dropped when no activity is set.
        sendMessage(MSG_SIGNIN);
    }

    public void startShare(int platform,String titleStr,String desStr,String urlStr,String imgUrl,String imgStr){
        if(platform == SharePlatformType.WECHAT_FRIEND.value() || platform == SharePlatformType.WECHAT_CIRCLE.value()){
            WechatDelegate.wxshareURL(platform, titleStr, desStr, urlStr, imgStr);
        }else if(platform == SharePlatformType.QQZONE.value() || platform == SharePlatformType.QQ.value()){
            QQDelegate.getInstance().qqshareURL(platform, titleStr, desStr, urlStr, imgUrl, imgStr);
        }else if(platform == SharePlatformType.WEIBO.value()){
            WeiboDelegate.getInstance().weiboshareURL(titleStr, desStr, urlStr, imgStr);
        }else if(platform ==SharePlatformType.FACEBOOK.value()){
        }
    }

    public void signOut(int accountPlat) {
        LogHelper.w(TAG, "signOut accountPlat: " + accountPlat);
        sendMessage(MSG_SIGNOUT);
    }

    public void pay(int payPlat, String orderUrl) {
        LogHelper.w(TAG, "pay orderUrl: " + orderUrl);
        // Unlike sendMessage, this posts even when mActivity is null; the order string travels in
        // obj and is parsed in the handler.
        Message message = new Message();
        message.what = MSG_PAY;
        message.obj = orderUrl;
        handler.sendMessage(message);
    }

    /**
     * Returns true whatever the argument, as hasPayPlatform does.
     */
    public boolean hasAccountPlatform(int accountPlat) {
        return true;
    }

    public boolean hasPayPlatform(int payPlat) {
        return true;
    }

    public String getUUID() {
        // Lookup order is the cached value, then the telephony device ID, then ANDROID_ID unless
        // it equals the excluded constant; an exception while reading ANDROID_ID gives "unknown".
        SharedPreferences prefs = mActivity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            final TelephonyManager teleMgr = (TelephonyManager) mActivity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            id = teleMgr.getDeviceId();
            if (id == null) {
                try {
                    String androidId = Secure.getString(mActivity.getContentResolver(), Secure.ANDROID_ID);
                    // A matching ANDROID_ID is rejected, which leaves id null.
                    if (!"9774d56d682e549c".equals(androidId)) {
                        id = androidId;
                    }
                } catch (Exception e) {
                    id = "unknown";
                }
            }
            // commit writes synchronously. Storing null acts as remove, so a null id is not cached
            // and the lookup runs again on the next call.
            prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
        }
        return id;
    }

    public String getDeviceType() {
        // The parts are joined with colons: manufacturer "M", model "X1" and SDK "19" give
        // "M:X1:19".
        return Build.MANUFACTURER + ":" + Build.MODEL + ":" + Build.VERSION.SDK;
    }

    public String getExtrasConfig(String param) {
        String config = Extend.getInstance().getExtrasConfig(param);
        if (config == null) {
            config = "";
        }
        return config;
    }

    public void setUserInfo(String info) {

        // info is split on '&', and each item is split at its first '=': "roleName=a=b&roleId=7"
        // gives roleName "a=b" and roleId "7". Every item needs an '=', or substring throws; when
        // a key repeats, its last value wins.
        Map<String, String> params = new HashMap<String, String>();
        for (String item : info.split("&")) {
            int idx = item.indexOf("=");
            params.put(item.substring(0, idx), item.substring(idx + 1, item.length()));
        }

        // Keys missing from info leave null in the matching fields.
        gameRoleInfo.setGameBalance(params.get("balance"));
        gameRoleInfo.setGameRoleID(params.get("roleId"));
        gameRoleInfo.setGameRoleName(params.get("roleName"));
        gameRoleInfo.setGameUserLevel(params.get("roleLevel"));
        // The later setPartyName call replaces this default, with null if partyName is absent.
        gameRoleInfo.setPartyName("0");
        gameRoleInfo.setServerID(params.get("zoneId"));
        gameRoleInfo.setServerName(params.get("zoneName"));
        gameRoleInfo.setVipLevel("0");
        
        gameRoleInfo.setGameRoleGender("无");
        gameRoleInfo.setGameRolePower(params.get("rolePower"));
        gameRoleInfo.setProfessionId("0");
        gameRoleInfo.setProfession("无");
        gameRoleInfo.setPartyId(params.get("partyId"));
        gameRoleInfo.setPartyName(params.get("partyName"));
        gameRoleInfo.setPartyRoleId(params.get("partyRoleId"));
        gameRoleInfo.setPartyRoleName(params.get("partyRoleName"));
        gameRoleInfo.setFriendlist(params.get("friendlist"));

        // isCreate must be present, or equalsIgnoreCase is called on null; any value other than
        // "true", in any letter case, means the role is not new.
        boolean isCreate = params.get("isCreate").equalsIgnoreCase("true");
        if (isCreate) {
            // The creation time is whole seconds as text; for example, 1234567 ms gives "1234".
            gameRoleInfo.setRoleCreateTime("" + (int)( System.currentTimeMillis() / 1000 ));
        }
        
        // isCreate also tells the SDK whether this is role creation, and mActivity must be set.
        User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, isCreate);
    }

    public boolean showExit(int accountPlat) {
        // The exit is posted only when the SDK shows its own dialog; otherwise the caller gets
        // false and nothing is posted.
        boolean showExitDialog = QuickSDK.getInstance().isShowExitDialog();
        if (showExitDialog && mActivity != null) {
            sendMessage(MSG_EXIT);
            return true;
        } else {
            return false;
        }
    }

    public void exit(int accountPlat) {
        if (mActivity != null) {
            sendMessage(MSG_EXIT);
        }
    }

    /**
     * Makes the extend call on the UI thread; accountPlat is not used, and nothing happens when no
     * activity is set.
     */
    public void callFunction(final int accountPlat, final int functionId){
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Extend.getInstance().callFunction(mActivity, functionId);
                }
            });
        }
    }

    /**
     * accountPlat is not used; the answer comes from the extend API alone.
     */
    public boolean isFunctionSupported(int accountPlat, int functionId){
        return Extend.getInstance().isFunctionSupported(functionId);
    }

    /**
     * Returns the first clip item's text when the primary clip is plain text and an empty string
     * otherwise; mClipboard must already be set by setContext.
     */
    public static String getClipboardText(){
        String resultString = "";
        if (mClipboard.hasPrimaryClip() && mClipboard.getPrimaryClipDescription().hasMimeType(
                ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    ClipData.Item item = mClipboard.getPrimaryClip().getItemAt(0);
                    resultString = item.getText().toString();
                }
        return resultString;
    }

    public void setChannelInfo(String app_key, String channel){
        ChannelName = channel;
    }

    public void setShareSdkAppKey(String app_key) {
        // split takes a regex, so the pipe is escaped: "w|q|b" gives w to WechatDelegate, q to
        // QQDelegate and b to WeiboDelegate. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        String[] appKeys = app_key.split("\\|");
        WechatDelegate.init(mActivity, appKeys[0]);
        QQDelegate.getInstance().init(mActivity, appKeys[1]);
        WeiboDelegate.getInstance().init(mActivity, appKeys[2]);
        // Checks the launch intent for a Weibo response once the API exists; the cast requires the
        // stored activity to be an AppActivity, whose onResponse reports the share result.
        WeiboDelegate.getInstance().mWeiboShareAPI.handleWeiboResponse(mActivity.getIntent(), (AppActivity) mActivity);
    }

    /**
     * Drops the request when no activity is set, because each handled case passes mActivity to the
     * SDK.
     */
    private void sendMessage(int msg) {
        if (mActivity != null) {
            handler.sendEmptyMessage(msg);
        }
    }

    /**
     * Bound to the main looper, so it can be created on any thread and its SDK calls always run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_SIGNIN:
                    User.getInstance().login(mActivity);
                    break;

                case MSG_SIGNOUT:
                    User.getInstance().logout(mActivity);
                    break;

                case MSG_PAY:
                    OrderInfo orderInfo = new OrderInfo();
                    // obj holds the string that pay stored; for example,
                    // "goodsID=g1&amount=6&count=60&price=6.0" gives amount 6, count 60 and price
                    // 6.0.
                    String orderString = msg.obj.toString();
                    LogHelper.d(TAG, "MSG_PAY string: " + orderString);
                    Map<String, String> params = new HashMap<String, String>();
                    for (String item : orderString.split("&")) {
                        int idx = item.indexOf("=");
                        params.put(item.substring(0, idx), item.substring(idx + 1, item.length()));
                    }

                    orderInfo.setGoodsID(params.get(ORDERINFO_GOODSID));
                    // amount, count and price must be present and numeric, or the parse throws on
                    // the main thread.
                    orderInfo.setAmount(Integer.valueOf(params.get(ORDERINFO_AMOUNT)));
                    orderInfo.setCpOrderID(params.get(ORDERINFO_CPORDERID));
                    orderInfo.setCount(Integer.valueOf(params.get(ORDERINFO_COUNT)));
                    orderInfo.setExtrasParams(params.get(ORDERINFO_EXTRASPARAMS));
                    orderInfo.setGoodsDesc(params.get(ORDERINFO_GOODSDESC));
                    orderInfo.setGoodsName(params.get(ORDERINFO_GOODSNAME));
                    orderInfo.setPrice(Double.valueOf(params.get(ORDERINFO_PRICE)));
                    orderInfo.setQuantifier(params.get(ORDERINFO_QUANTIFIER));
                    orderInfo.setCallbackUrl(params.get(ORDERINFO_CALLBACKURL));

                    LogHelper.e(TAG, "ORDERINFO_CALLBACKURL: " + params.get(ORDERINFO_CALLBACKURL));

                    // gameRoleInfo holds whatever setUserInfo last stored.
                    Payment.getInstance().pay(mActivity, orderInfo, gameRoleInfo);

                    break;

                case MSG_EXIT:
                    // showExit and exit both post this case.
                    Sdk.getInstance().exit(mActivity);
                    break;

                case MSG_START_SHARED:
                    Bundle b = msg.getData();
                    int platform = b.getInt("platform");
                    String titleStr = b.getString("titleStr");
                    String desStr = b.getString("desStr");
                    String urlStr = b.getString("urlStr");
                    String imgUrl = b.getString("imgUrl");
                    String imgStr = b.getString("imgStr");

                    break;
            }
        }
    };

}
