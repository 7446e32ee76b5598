/*
 * Forwards game-side calls to the user-center library on the Android main thread. Each public
 * method wraps its string argument in a Message with its own code and sends it to handler. The
 * handler's switch splits the pipe-separated text and writes the fields through UserCenter and
 * UserCenterHelper. Messages are handled one at a time, in the order they were sent, whatever
 * thread sends them. init must run first, because it sets up the library and stores the activity
 * that the user-info branch passes on; the shared instance comes from getInstance.
 */
package com.mu77.block;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cyritra.bloc.IUserData;
import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.UserCenterHelper;

public class BlockSDKDelegate {
    private static Cocos2dxActivity mActivity = null;
    private static BlockSDKDelegate instance = null;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even when the public
     * methods are called from another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // String.valueOf keeps this log from failing on messages with no obj, such as the one
            // logoutPlayerYXHY sends.
            Log.d("FYD-----", String.valueOf(msg.obj));
            switch (msg.what) {
                case MSG_SDK_INIT:
                    // Calling toString on obj throws if initBlockInfoYXHY was given a null channel
                    // id.
                    String channelID = msg.obj.toString();
                    UserCenterHelper.setChannelId(channelID);
                    return;
                case MSG_SET_USER_INFO:
                    // Format: "gold|diamond"
                    String info = msg.obj.toString();
                    // The escape is needed because a bare "|" is a regex alternation that matches
                    // the empty string. split also drops trailing empty strings, so "100|" yields
                    // one field, just like input with no '|'.
                    String[] fields = info.split("\\|");
                    // Each value stays at -1 when its parse fails. "100|abc" leaves gold at 100
                    // and diamond at -1, while "abc|5" leaves both at -1 because the catch skips
                    // the second parse.
                    long gold_num = -1;
                    long diam_num = -1;
                    // Only NumberFormatException is caught. Input without a '|' has no fields[1]
                    // and throws out of handleMessage.
                    try {
                        gold_num = Long.valueOf(fields[0]).longValue();
                        diam_num = Long.valueOf(fields[1]).longValue();
                    } catch (NumberFormatException e) {
                    }
                    // Only gold and diamond come from info; every other field is set to the same
                    // fixed number on each call.
                    IUserData userData = UserCenter.userData();
                    userData.setLevel(11);
                    userData.setLevelExp(22);
                    userData.setVipLevel(33);
                    userData.setVipScore(44);
                    userData.setRankLevel(55);
                    userData.setRankExp(66);
                    userData.setRankLevel2(56);
                    userData.setRankExp2(67);
                    userData.setGold1(gold_num);
                    userData.setGold2(diam_num);
                    userData.setCupCount1(99);
                    userData.setCupCount2(1111);
                    userData.setKillData(2222, 3333, 4444.0f, 5555.0f, 6666);
                    userData.setMainWeaponId(7777);
                    userData.setViceWeaponId(8888);
                    // Uses the activity stored by init, so before init has run it passes null.
                    UserCenterHelper.onGameRoleAttr(BlockSDKDelegate.mActivity);
                    return;
                // These codes, and any code not listed, do nothing beyond the log line above.
                case MSG_POST_ROLEINFO:
                case MSG_LOGOUT_PLAYER:
                case MSG_ORDER_START:
                case MSG_ORDER_FINISH:
                case MSG_GOLD_OBTAIN:
                case MSG_TASK_PROCESS:
                case MSG_STAGE_START:
                case MSG_STAGE_FINISH:
                case MSG_FIGHT:
                case MSG_CUSTOM_EVENT:
                default:
                    return;
                case MSG_REGISTER_PLAYER:
                    // Only the text before the first '|' is used as the role name: "Hero|x" gives
                    // "Hero", and text with no '|' is used whole. The role id is always 1.
                    String roleName = msg.obj.toString().split("\\|")[0];
                    UserCenter.userBase().setRole(1L, roleName);
                    return;
                case MSG_LOGIN_PLAYER:
                    // Format: "channelUserId|gameUserId|serverId|serverName"
                    String loginInfo = msg.obj.toString();
                    // Needs at least four fields, or the indexing below throws. For example,
                    // "u1|g7|3|S1" sets channel user u1, game user g7, and server 3 named S1.
                    String[] loginFields = loginInfo.split("\\|");
                    String channel_userID = loginFields[0];
                    String game_userID = loginFields[1];
                    // Stays -1 when the third field is not an integer, as in "u1|g7|x|S1".
                    int serverId = -1;
                    try {
                        serverId = Integer.valueOf(loginFields[2]).intValue();
                    } catch (NumberFormatException e2) {
                    }
                    String serverName = loginFields[3];
                    UserCenter.userBase().setChannelUserId(channel_userID);
                    UserCenter.userBase().setGameUserId(game_userID);
                    UserCenter.userBase().setServer(serverId, serverName);
                    return;
            }
        }
    };
    /**
     * Codes of the messages that the public methods send to handler and its switch handles.
     */
    private final int MSG_SDK_INIT = 1;
    private final int MSG_SET_USER_INFO = 2;
    private final int MSG_POST_ROLEINFO = 3;
    private final int MSG_REGISTER_PLAYER = 4;
    private final int MSG_LOGIN_PLAYER = 5;
    private final int MSG_LOGOUT_PLAYER = 6;
    private final int MSG_ORDER_START = 7;
    private final int MSG_ORDER_FINISH = 8;
    private final int MSG_GOLD_OBTAIN = 9;
    private final int MSG_TASK_PROCESS = 10;
    private final int MSG_STAGE_START = 11;
    private final int MSG_STAGE_FINISH = 12;
    private final int MSG_FIGHT = 13;
    private final int MSG_CUSTOM_EVENT = 14;

    /**
     * Lazily creates the one shared instance. Both the method and the block lock the class, so
     * concurrent first calls still create only one instance.
     */
    public static synchronized BlockSDKDelegate getInstance() {
        BlockSDKDelegate blockSDKDelegate;
        synchronized (BlockSDKDelegate.class) {
            if (instance == null) {
                instance = new BlockSDKDelegate();
            }
            blockSDKDelegate = instance;
        }
        return blockSDKDelegate;
    }

    /**
     * Stores the activity in a static field shared by every instance, then configures and
     * initializes the library with a fixed game id and key. The cast throws ClassCastException if
     * the activity is not a Cocos2dxActivity.
     */
    public void init(Activity activity) {
        mActivity = (Cocos2dxActivity) activity;
        UserCenterHelper.setDebug(false);
        UserCenterHelper.setGameId(112);
        UserCenterHelper.setAppKey("YOUR_APP_KEY");
        UserCenterHelper.onInit(mActivity);
    }

    /**
     * Only queues the channel id; it is applied later on the main thread, not by the time this
     * returns.
     */
    public void initBlockInfoYXHY(String channelID) {
        Message message = new Message();
        message.what = MSG_SDK_INIT;
        message.obj = channelID;
        this.handler.sendMessage(message);
    }

    /**
     * Expects "gold|diamond" as long integers, for example "1200|35".
     */
    public void setUserInfoYXHY(String info) {
        Message message = new Message();
        message.what = MSG_SET_USER_INFO;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void postRoleInfoYXHY(String info) {
        Message message = new Message();
        message.what = MSG_POST_ROLEINFO;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void registerPlayerYXHY(String roleName) {
        Message message = new Message();
        message.what = MSG_REGISTER_PLAYER;
        message.obj = roleName;
        this.handler.sendMessage(message);
    }

    public void loginPlayerYXHY(String info) {
        Message message = new Message();
        message.what = MSG_LOGIN_PLAYER;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    /**
     * Sends a message with no obj; after logging it, the handler takes no action for this code.
     */
    public void logoutPlayerYXHY() {
        Message message = new Message();
        message.what = MSG_LOGOUT_PLAYER;
        this.handler.sendMessage(message);
    }

    /**
     * This method and the event methods after it only queue a message, and the handler does
     * nothing with its code except log it.
     */
    public void playerOrderStartYXHY(String info) {
        Message message = new Message();
        message.what = MSG_ORDER_START;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void playerOrderFinishYXHY(String info) {
        Message message = new Message();
        message.what = MSG_ORDER_FINISH;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void playerGoldObtainYXHY(String info) {
        Message message = new Message();
        message.what = MSG_GOLD_OBTAIN;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void playerTaskProcessYXHY(String info) {
        Message message = new Message();
        message.what = MSG_TASK_PROCESS;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void PlayerStageStartYXHY(String info) {
        Message message = new Message();
        message.what = MSG_STAGE_START;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void PlayerStageFinishYXHY(String info) {
        Message message = new Message();
        message.what = MSG_STAGE_FINISH;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void PlayerFightYXHY(String info) {
        Message message = new Message();
        message.what = MSG_FIGHT;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void CustomEventYXHY(String info) {
        Message message = new Message();
        message.what = MSG_CUSTOM_EVENT;
        message.obj = info;
        this.handler.sendMessage(message);
    }
}
