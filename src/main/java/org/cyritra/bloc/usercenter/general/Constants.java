/*
 * Holds fixed values for the SDK and builds request addresses from a server base that is cached on
 * first use. getUrlServer picks the debug or release base, the release one overridable by the
 * "ucsdk.api.base" system property, and appends the game id. URL entries join that base, through
 * UrlRoot, with their path, and USERCENTER entries join it with a prefix and an action.
 * setDebugUrl and setGameId only clear the cache, so the next getUrlServer call reads the current
 * settings.
 */
package org.cyritra.bloc.usercenter.general;

import java.io.File;

import org.cyritra.bloc.usercenter.SDKConfig;
import org.cyritra.bloc.usercenter.UserCenterImpl;

/**
 * 此类用户存储常用常量
 */
public class Constants {
    public static final String CID_INFO_NEW = "0";
    public static final String CID_VIDEO_MATCH = "30";
    public static final String CID_VIDEO_HIGHLIGHT = "31";
    public static final String CID_VIDEO_COMM = "28";
    public static final String CID_VIDEO_LIVE = "29";
    public static final String CID_VIDEO_STRAGTEGY = "37";

    /** 存放本sdk在sd卡中的目录 */
    public static String SD_PATH = "ucsdk";
    /**
     * Built once when the class loads from SD_PATH, so assigning SD_PATH later changes neither
     * this nor the paths derived from it.
     */
    public static String SD_PATH_DATA = SD_PATH + File.separator + "data";
    public static String SD_PATH_CONFIG = SD_PATH_DATA + File.separator
            + "config";
    /** 日志文件夹名 */
    public static String SD_PATH_LOG = SD_PATH_DATA + File.separator + "log";
    public static String SD_PATH_SHARE = SD_PATH_DATA + File.separator
            + "share";
    /** 应用包名 */
    public static final String APP_PACKAGE_NAME = "org.cyritra.bloc.ca.aide";

    public static final String BASE_REQUEST_PARAM_ITEM = "vingame";
    public static final String BASE_REQUEST_PARAM_APPKEY = "qmqz_andriod";
    public static final String BASE_REQUEST_PARAM_URL = "http://api.caapp.vendor.example/api/info.html?page=";
    public static final String BASE_REQUEST_PARAM_VIDEO_OFFSET = "4";
    public static final int VIEWCLICKPADDING = 20;
    private static String debugUrlBase = "https://other.vendor.example/bj/dc";
    private static String releaseUrlBase = "https://hplsdk.vendor.example/dc";
    private static String cachedServerUrl = null;

    public static String getUrlServer() {
        // The base is computed once and reused until setDebugUrl or setGameId resets it. For
        // example, a game id of 7 gives the chosen base followed by "7/".
        if (cachedServerUrl == null) {
            cachedServerUrl = (SDKConfig.DEBUG_URL ? debugUrlBase : System.getProperty("ucsdk.api.base", releaseUrlBase))
                    + UserCenterImpl.getGameId() + "/";
        }
        return cachedServerUrl;
    }

    private enum UrlRoot {
        /**
         * Both roots have an empty path, so their url() is just the server base.
         */
        AUTH(""), ROLE_RELATED("");
        private String path;
        private String cachedRoot;
        private String cachedUrl;

        UrlRoot(String path) {
            this.path = path;
            cachedRoot = null;
            cachedUrl = null;
        }

        public String url() {
            // The comparison is by reference. getUrlServer returns the same cached string until a
            // reset, and a reset builds a new string, so this rebuilds only after the server base
            // changes.
            if (cachedUrl == null || cachedRoot != getUrlServer()) {
                cachedRoot = getUrlServer();
                cachedUrl = cachedRoot + path;
            }
            return cachedUrl;
        }
    }

    public enum URL {
        AUTH_REG(UrlRoot.AUTH, "auth/reg"), // 注册
        AUTH_REG_VERIFY(UrlRoot.AUTH, "auth/reg/verify"),// 注册验证
        AUTH_LOGIN(UrlRoot.AUTH, "auth/login"), // 登陆
        AUTH_PWD_CHANGE(UrlRoot.AUTH, "auth/pwd/change"), // 密码修改
        AUTH_FIND(UrlRoot.AUTH, "auth/find"), // 找回密码
        AUTH_FIND_VERIFY(UrlRoot.AUTH, "auth/find/verify"), // 验证验证码

        SYS_MOD_SDK(UrlRoot.ROLE_RELATED, "sys/mod/sdk"),  // 取得模块开关
        QUERY_ROLE(UrlRoot.ROLE_RELATED, "rl/query/role"),
        QUERY_ROLE_TOKEN(UrlRoot.ROLE_RELATED, "role/token"),   // 取得角色token
        RECORD_ROLE_ATTR(UrlRoot.ROLE_RELATED, "role/attr"),    // 上报游戏的属性
        RECORD_ROLE_MATCH(UrlRoot.ROLE_RELATED, "role/fight"),  // 上报游戏的排名
        RECORD_MODLE_DURATION(UrlRoot.ROLE_RELATED, "log/mod/stay"), // 上报模块使用时长

        __NULL(null, null);

        private UrlRoot root;
        private String path;
        private String cachedRoot;
        private String cachedUrl;

        URL(UrlRoot root, String path) {
            this.root = root;
            this.path = path;
            cachedRoot = null;
            cachedUrl = null;
        }

        public String url() {
            // Rebuilds the full address when the root's string object changes. For example,
            // QUERY_ROLE_TOKEN becomes the server base plus "role/token".
            if (cachedUrl == null || cachedRoot != root.url()) {
                cachedRoot = root.url();
                cachedUrl = cachedRoot + path;
            }
            return cachedUrl;
        }
    }

    /**
     * The argument is not stored; clearing the cache makes the next getUrlServer read
     * SDKConfig.DEBUG_URL again.
     */
    public static void setDebugUrl(boolean debug) {
        cachedServerUrl = null;
    }

    /**
     * Likewise only clears the cache, so the game id is read from UserCenterImpl.getGameId on the
     * next call.
     */
    public static void setGameId(int gameId) {
        cachedServerUrl = null;
    }

    /**
     * Path segments placed right after the server base; USERCENTER pairs each one with a
     * UrlAction.
     */
    private enum UrlPrefix {
        URLPREFIX_FORMAT("/rl/role/"),

        URLPREFIX_AUTH("/auth/"),

        URLPREFIX_FIND("/pwd/"),

        URLPREFIX_USERLOAD("user/"),

        URLPREFIX_USERUPDATE("user/info/"),

        URLPREFIX_USERSIGN("user/act/"),

        URLPREFIX_AUTH_REG_VERIFY("/auth/reg/"),

        URLPREFIX_UPLOAD_PICTURE("res/img/");

        String prefixPath;

        UrlPrefix(String path) {
            prefixPath = path;
        }

        public String getPath() {
            return prefixPath;
        }
    }

    /**
     * Final segment of each USERCENTER address, appended after its prefix.
     */
    private enum UrlAction {
        URLACTION_QUERY("state.lg"),

        URLACTION_REGISTER("reg.lg"),

        URLACTION_REGISTER_VERIFY("verify.lg"),

        URLACTION_FIND("find.lg"),

        URLACTION_FIND_VERIFY("find/verify.lg"),

        URLACTION_AUTH_LOGIN("login.lg"),

        URLACTION_UPLOAD_PICTURE("upload.lg"),

        URLACTION_USER_LOAD("info.lg"),

        URLACTION_USER_UPDATE("update.lg"),

        URLACTION_USER_SIGN("attend.lg");

        String actionPath;

        UrlAction(String path) {
            actionPath = path;
        }

        public String getPath() {
            return actionPath;
        }
    }

    public enum USERCENTER {
        URLBINDQUERY(UrlPrefix.URLPREFIX_FORMAT, UrlAction.URLACTION_QUERY),

        URLAUTHREGITER(UrlPrefix.URLPREFIX_AUTH, UrlAction.URLACTION_REGISTER),

        URLAUTHFIND(UrlPrefix.URLPREFIX_FIND, UrlAction.URLACTION_FIND),

        URLAUTHREGITER_VERIFY(UrlPrefix.URLPREFIX_AUTH_REG_VERIFY,
                UrlAction.URLACTION_REGISTER_VERIFY),

        URLAUTFIND_VERIFY(UrlPrefix.URLPREFIX_FIND,
                UrlAction.URLACTION_FIND_VERIFY),

        URLAUTH_LOGIN(UrlPrefix.URLPREFIX_AUTH,
                UrlAction.URLACTION_AUTH_LOGIN),

        URLUPLOAD_PICTURE(UrlPrefix.URLPREFIX_UPLOAD_PICTURE,
                UrlAction.URLACTION_UPLOAD_PICTURE),

        URLUSERLOAD(UrlPrefix.URLPREFIX_USERLOAD, UrlAction.URLACTION_USER_LOAD),

        URLUSERUPDATE(UrlPrefix.URLPREFIX_USERUPDATE,
                UrlAction.URLACTION_USER_UPDATE),

        URLUSERSING(UrlPrefix.URLPREFIX_USERSIGN, UrlAction.URLACTION_USER_SIGN);

        private UrlPrefix prefixPart;
        private UrlAction actionPart;

        USERCENTER(UrlPrefix prefix, UrlAction action) {
            actionPart = action;
            prefixPart = prefix;
        }

        /**
         * Not cached, so each call reflects the current server base. URLUSERLOAD, for instance,
         * gives the base followed by "user/info.lg".
         */
        public String getURL() {
            return getUrlServer() + prefixPart.getPath() + actionPart.getPath();
        }
    }

    public static final String PROTOCOL_APP = "org.cyritra.bloc.ca.aide.bind.start";
    public static final String PROTOCOL_NOTICE = "org.cyritra.bloc.usercenter.bind.completed";
    public static final String USERCENTER_DATA = "USERCENTER_DATA";

}
