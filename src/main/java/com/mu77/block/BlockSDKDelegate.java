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
     * Bound to the main looper, so every UserCenter call runs on the UI thread, whatever thread
     * calls the public methods.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // String.valueOf keeps a null obj, as sent by logoutPlayerYXHY, from throwing here.
            Log.d("FYD-----", String.valueOf(msg.obj));
            switch (msg.what) {
                case 1:
                    String channelID = msg.obj.toString();
                    UserCenterHelper.setChannelId(channelID);
                    return;
                case 2:
                    // Format: "gold|diamond"
                    String info = msg.obj.toString();
                    // split takes a regex, so the pipe must be escaped. An unescaped "|" would
                    // split between every character.
                    String[] arrays = info.split("\\|");
                    // Both stay -1 if the first field fails to parse. "120|45" gives 120 and 45,
                    // "120|x" gives 120 and -1, and "abc|45" gives -1 and -1.
                    long gold_num = -1;
                    long diam_num = -1;
                    // Only NumberFormatException is caught. Input without a '|' has no arrays[1]
                    // and throws out of handleMessage.
                    try {
                        gold_num = Long.valueOf(arrays[0]).longValue();
                        diam_num = Long.valueOf(arrays[1]).longValue();
                    } catch (NumberFormatException e) {
                    }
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
                    // Sends the attributes set above, so it has to stay after the setters.
                    // mActivity is whatever init stored, or null before init.
                    UserCenterHelper.onGameRoleAttr(BlockSDKDelegate.mActivity);
                    return;
                case 3:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                // Codes 3, 6 to 14 and any unknown code are dropped without effect.
                default:
                    return;
                case 4:
                    // Only the first field is used. A name with no '|' is taken whole.
                    String roleName = msg.obj.toString().split("\\|")[0];
                    UserCenter.userBase().setRole(1L, roleName);
                    return;
                case 5:
                    // Format: "channelUserId|gameUserId|serverId|serverName"
                    String info2 = msg.obj.toString();
                    // Needs at least four fields, or the index throws. A non-numeric server id
                    // leaves serverId at -1.
                    String[] arrays2 = info2.split("\\|");
                    String channel_userID = arrays2[0];
                    String ganme_userID = arrays2[1];
                    int serverId = -1;
                    try {
                        serverId = Integer.valueOf(arrays2[2]).intValue();
                    } catch (NumberFormatException e2) {
                    }
                    String serverName = arrays2[3];
                    UserCenter.userBase().setChannelUserId(channel_userID);
                    UserCenter.userBase().setGameUserId(ganme_userID);
                    UserCenter.userBase().setServer(serverId, serverName);
                    return;
            }
        }
    };
    /**
     * The send methods and the switch use literal codes. These constants are not read, so editing
     * them changes nothing.
     */
    private final int MSG_SDK_INIT = 1;
    private final int MSG_SET_USER_INFO = 2;
    private final int MSG_POST_ROLEINFO = 3;
    private final int MSG_REGISTER_Player = 4;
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
     * Created lazily on first call. The method modifier and the inner block both lock
     * BlockSDKDelegate.class.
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
     * The cast throws ClassCastException unless the activity is a Cocos2dxActivity. The stored
     * activity is static and shared by all instances.
     */
    public void init(Activity activity) {
        mActivity = (Cocos2dxActivity) activity;
        UserCenterHelper.setDebug(false);
        UserCenterHelper.setGameId(112);
        UserCenterHelper.setAppKey("YOUR_APP_KEY");
        UserCenterHelper.onInit(mActivity);
    }

    public void initBlockInfoYXHY(String channelID) {
        Message message = new Message();
        message.what = 1;
        message.obj = channelID;
        this.handler.sendMessage(message);
    }

    public void setUserInfoYXHY(String info) {
        Message message = new Message();
        message.what = 2;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void postRoleInfoYXHY(String info) {
        Message message = new Message();
        message.what = 3;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void registerPlayerYXHY(String roleName) {
        Message message = new Message();
        message.what = 4;
        message.obj = roleName;
        this.handler.sendMessage(message);
    }

    public void loginPlayerYXHY(String info) {
        Message message = new Message();
        message.what = 5;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void logoutPlayerYXHY() {
        Message message = new Message();
        message.what = 6;
        this.handler.sendMessage(message);
    }

    public void playerOrderStartYXHY(String info) {
        Message message = new Message();
        message.what = 7;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void playerOrderFinishYXHY(String info) {
        Message message = new Message();
        message.what = 8;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void playerGoldObtainYXHY(String info) {
        Message message = new Message();
        message.what = 9;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void playerTaskProcessYXHY(String info) {
        Message message = new Message();
        message.what = 10;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void PlayerStageStartYXHY(String info) {
        Message message = new Message();
        message.what = 11;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void PlayerStageFinishYXHY(String info) {
        Message message = new Message();
        message.what = 12;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void PlayerFightYXHY(String info) {
        Message message = new Message();
        message.what = 13;
        message.obj = info;
        this.handler.sendMessage(message);
    }

    public void CustomEventYXHY(String info) {
        Message message = new Message();
        message.what = 14;
        message.obj = info;
        this.handler.sendMessage(message);
    }
}
