/*
 * Static entry point for a host game. It configures the SDK through setters that forward to
 * UserCenterImpl, Utils, Constants or SDKConfig. It opens screens and reports game events through
 * the UserCenterImpl singleton, and it answers module-activation queries used by
 * ModuleMessageHelper. It also finds installed packages by intent resolution, reads SDK data from
 * intents and gives null-checked access to stored configuration. Every call routed to
 * UserCenterImpl does nothing, or returns false, while UserCenterImpl.getInstance() returns null.
 */
package org.cyritra.bloc.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.usercenter.general.Constants;
import org.cyritra.bloc.usercenter.util.ConfigUtil;
import org.cyritra.bloc.usercenter.util.JARLog;
import org.cyritra.bloc.usercenter.util.Utils;

public class UserCenterHelper {
    public static final String ACTION_BROADCAST_TOUCH_DATA_KEY = "org.cyritra.league.uc.touch.data";
    public static final String ACTION_BROADCAST_TOUCH_SUCCESS_AIDE = "org.cyritra.league.uc.touch.success_aide";
    public static final String ACTION_BROADCAST_CHECK_ROLE_STATE = "org.cyritra.league.uc.check.role.state.pass";

    /**
     * Returns the package of each activity that answers the action, so one package can appear more
     * than once. The list is empty when nothing matches and null if the query throws.
     */
    public static List findAidePkgName(Context context) {
        List names = null;

        try {
            Intent intent = new Intent("org.cyritra.league.aide.touch");
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
            names = new ArrayList();
            for (ResolveInfo info : infos) {
                names.add(info.activityInfo.packageName);
            }

        } catch (Exception e) {
            e.printStackTrace();
            names = null;
        }

        return names;
    }

    /**
     * Same as findAidePkgName, but resolves services rather than activities.
     */
    public static List findGamePkgName(Context context) {
        List names = null;

        try {
            Intent intent = new Intent("org.cyritra.league.uc.game.ca");
            List<ResolveInfo> infos = context.getPackageManager().queryIntentServices(intent, 0);
            names = new ArrayList();
            for (ResolveInfo info : infos) {
                names.add(info.serviceInfo.packageName);
            }

        } catch (Exception e) {
            e.printStackTrace();
            names = null;
        }

        return names;
    }

    /**
     * Reads the tactic flag, so it always agrees with isTacticActivate.
     */
    public static boolean isForumActivate() {
        boolean flag = false;
        UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
        if (userCenterImpl != null) {
            JARLog.i("UserCenterHelper", "isForumActivate"
                    + userCenterImpl.isEnabledTactic());
            flag = userCenterImpl.isEnabledTactic();
        }
        return flag;

    }

    public static boolean isMatchActivate() {
        boolean flag = false;
        UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
        if (userCenterImpl != null) {
            JARLog.i("UserCenterHelper", "isMatchActivate"
                    + userCenterImpl.isEnabledMatch());
            flag = userCenterImpl.isEnabledMatch();
        }
        return flag;

    }

    public static boolean isSpreadActivate() {
        boolean flag = false;
        UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
        if (userCenterImpl != null) {
            JARLog.i("UserCenterHelper", "isSpreadActivate"
                    + userCenterImpl.isEnabledSpread());
            flag = userCenterImpl.isEnabledSpread();
        }
        return flag;

    }

    public static boolean isTacticActivate() {
        boolean flag = false;
        UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
        if (userCenterImpl != null) {
            JARLog.i("UserCenterHelper", "isTacticActivate"
                    + userCenterImpl.isEnabledTactic());
            flag = userCenterImpl.isEnabledTactic();
        }
        return flag;

    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static void kit_executeAsyncTask(AsyncTask task, Object... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    public static final void onGameOver(Activity activity) {
        UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
        if (userCenterImpl != null) {
            userCenterImpl.onGameOver(activity);
        }
    }

    @Deprecated
    public static final void onGamePlaying(Activity activity, int roleLevel) {
        // Level 1 opens the tactic screen, level 0 the match screen, and any other level does
        // nothing.
        if (roleLevel == 1)
            showTactic(activity);
        else if (roleLevel == 0) {
            showMatch(activity);
        }
    }

    public static void onGameRoleAttr(Activity activity) {
        UserCenterImpl impl = UserCenterImpl.getInstance();
        if (impl != null) {
            impl.onUserCenterAttr(activity);
        }
    }

    public static void onGameRoleMatch(Activity activity) {
        UserCenterImpl impl = UserCenterImpl.getInstance();
        if (impl != null) {
            impl.tryUploadMatch(activity);
        }
    }

    public static final void onInit(Activity activity) {
        // Logging is set up from the application context before the exception handler is installed
        // and before UserCenterImpl.onGameCreate runs.
        JARLog.init(activity.getApplicationContext());
        JARLog.initDefaultExceptionHandler();
        UserCenterImpl.onGameCreate(activity);
    }

    @Deprecated
    public static final void onPullNewContext(Activity activity) {
        showSpread(activity);
    }

    public static CAction readActionFromIntent(Intent intent) {
        // A missing "method" extra gives 0, which lies outside 2015 to 2019, so the result is
        // null.
        return CAction.fromId(intent.getIntExtra("method", 0));
    }

    public static String readConfigFromSharedPreferences(Context context,
                                                         String configPath) {
        // Returns null when the context is null.
        String data = null;
        if (context != null) {
            data = ConfigUtil.readConfigFromSharedPreferences(context, configPath);
        }
        return data;
    }

    public static UserCenterMsg readMsgFromIntent(Intent intent) {
        UserCenterMsg msg = intent
                .getParcelableExtra("msg");
        // The parcelable "msg" extra takes precedence. Individual extras are read only when debug
        // is on and "msg.ext" equals 1.
        if (msg == null && SDKConfig.DEBUG
                && intent.getIntExtra("msg.ext", -1) == 1) {
            msg = new UserCenterMsg();
            msg.setRoleToken(intent.getStringExtra("msg.role"));
            msg.setAccToken(intent.getStringExtra("msg.acc"));
            // Auto-invoke is true only when "msg.auto" equals 1; a missing extra gives -1 and so
            // false.
            msg.setAutoInvoke(intent.getIntExtra("msg.auto", -1) == 1);
            msg.setSrcPkg(intent.getStringExtra("msg.pkg"));
        }
        return msg;
    }

    public static void setAppKey(String key) {
        Utils.setAppKey(key);
    }

    public static void setChannelId(String id) {
        UserCenterImpl.setChannelId(id);
    }

    public static void setDebug(boolean debug) {
        SDKConfig.DEBUG = debug;
    }

    /**
     * Keeps both SDKConfig.DEBUG_URL and Constants in step with the same flag.
     */
    public static void setDebugURL(boolean debug) {
        SDKConfig.DEBUG_URL = debug;
        Constants.setDebugUrl(debug);
    }

    public static void setEventObserver(ISDKCallBack callBack) {
        UserCenterImpl.setSDKEventCallback(callBack);
    }

    public static void setGameId(int id) {
        UserCenterImpl.setGameId(id);
    }

    public static final void showForum(Activity activity, String tab, String ext) {
        UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
        if (userCenterImpl != null) {
            userCenterImpl.showForum(activity, tab, ext);
        }
    }

    public static final void showMatch(Activity activity) {
        UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
        if (userCenterImpl != null) {
            userCenterImpl.tryShowMatch(activity);
        }
    }

    public static final void showProduceAward(Activity activity) {
        UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
        if (userCenterImpl != null) {
            userCenterImpl.tryShowProduceAward(activity);
        }
    }

    public static final void showProduceForum(Activity activity, String tab) {
        UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
        if (userCenterImpl != null) {
            userCenterImpl.tryShowProduceForum(activity, tab);
        }
    }

    public static final void showProduceZone(Activity activity) {
        UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
        if (userCenterImpl != null) {
            userCenterImpl.tryShowProduceZone(activity);
        }
    }

    public static final void showSpread(Activity activity) {
        UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
        if (userCenterImpl != null) {
            userCenterImpl.tryShowSpread(activity);
        }
    }

    public static final void showTactic(Activity activity) {
        UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
        if (userCenterImpl != null) {
            userCenterImpl.tryShowTactic(activity);
        }
    }

    public static boolean writeConfig2SharedPreferences(Context context,
                                                        String configPath, String config) {
        // Returns false without writing when the context is null.
        boolean result = false;
        if (context != null) {
            result = ConfigUtil.writeConfig2SharedPreferences(context, configPath,
                    config);
        }
        return result;
    }

}
