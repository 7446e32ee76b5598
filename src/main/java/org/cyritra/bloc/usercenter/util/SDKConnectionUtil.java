package org.cyritra.bloc.usercenter.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.cyritra.bloc.usercenter.entry.ModuleControlResult;
import org.cyritra.bloc.usercenter.entry.QueryRoleTokenResult;
import org.cyritra.bloc.usercenter.entry.TaskRoleAttr;
import org.cyritra.bloc.usercenter.entry.TaskRoleMatch;
import org.cyritra.bloc.usercenter.entry.TaskUploadTime;
import org.cyritra.bloc.usercenter.general.Constants;
import org.json.JSONObject;

/**
 * Calls to the user-center server. Each call is a signed POST carrying the app key; the reply is
 * parsed into its result type, or null when there is no reply. Calls block, so run them off the
 * main thread.
 */
public class SDKConnectionUtil {
    private static final int TIMEOUT_MS = 10 * 1000;
    /** Attempts per request. */
    private static final int RETRY = 1;

    private final Context context;

    public SDKConnectionUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Module on/off switches for this game and channel.
     */
    public ModuleControlResult queryModule() {
        return request(new ModuleControlResult(), Constants.URL.SYS_MOD_SDK,
                "gameid", String.valueOf(UserCenterImpl.getGameId()),
                "channelid", UserCenterImpl.getChannelId());
    }

    /**
     * Uploads the base, data and ext records; any of them may be null.
     */
    public TaskRoleAttr taskRoleAttr(String base, String data, String ext) {
        return request(new TaskRoleAttr(), Constants.URL.RECORD_ROLE_ATTR,
                "base", base, "data", data, "ext", ext);
    }

    /**
     * Uploads one fight record.
     */
    public TaskRoleMatch taskRoleMatch(String match) {
        return request(new TaskRoleMatch(), Constants.URL.RECORD_ROLE_MATCH, "fight", match);
    }

    /**
     * Uploads how long, in seconds, a module screen was open.
     */
    public TaskUploadTime taskUploadTime(String token, int moduleType, long stay) {
        return request(new TaskUploadTime(), Constants.URL.RECORD_MODLE_DURATION,
                "token", token, "type", String.valueOf(moduleType), "stay", String.valueOf(stay));
    }

    /**
     * Asks for the role token of the role described by the base record.
     */
    public QueryRoleTokenResult queryRoleToken(String base, boolean forceRefresh) {
        return request(new QueryRoleTokenResult(), Constants.URL.QUERY_ROLE_TOKEN,
                "base", base, "refresh", forceRefresh ? "1" : "0");
    }

    /**
     * POSTs the pairs plus the app key, leaving out pairs whose value is null, and parses the
     * JSON reply into result.
     */
    private <T extends BaseResponse> T request(T result, Constants.URL url, String... pairs) {
        List<String> args = new ArrayList<String>();
        addPair(args, "appkey", Utils.getAppKey());
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            addPair(args, pairs[i], pairs[i + 1]);
        }
        JSONObject json = NetUtil.doRequestSign(context, url.url(), RETRY,
                args.toArray(new String[args.size()]));
        if (json == null) {
            return null;
        }
        result.parseJson(json);
        return result;
    }

    private static void addPair(List<String> args, String key, String value) {
        if (key != null && value != null) {
            args.add(key);
            args.add(value);
        }
    }

    /**
     * GETs url with the URL-encoded key/value pairs as query; the body on HTTP 200, otherwise
     * (or on any error) null.
     */
    public static String doHttpGet(String url, Object... keyValues) {
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder(url);
            if (keyValues != null && keyValues.length > 1) {
                char sep = url.indexOf('?') >= 0 ? '&' : '?';
                for (int i = 0; i + 1 < keyValues.length; i += 2) {
                    sb.append(sep);
                    sb.append(URLEncoder.encode(String.valueOf(keyValues[i]), NetUtil.CHAR_CODE));
                    sb.append('=');
                    sb.append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), NetUtil.CHAR_CODE));
                    sep = '&';
                }
            }
            conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), NetUtil.CHAR_CODE);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            JARLog.d("http get", "failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
