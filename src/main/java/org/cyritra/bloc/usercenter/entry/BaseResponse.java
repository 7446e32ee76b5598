/*
 * Base for server replies. parseJson reads the status code from "r_code" and the message from
 * "r_msg". Subclasses call it first, then read their own fields through the static opt helpers.
 * Those helpers return a fallback when a field is missing or unusable, so absent fields end up
 * null instead of throwing. isSuccess and isNotAuth test the stored code.
 */
package org.cyritra.bloc.usercenter.entry;

import org.cyritra.bloc.usercenter.util.JsonParseInterface;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse implements JsonParseInterface {
    Integer code;
    String msg;

    /**
     * A present field is true only for the text "1" or "true" in any case, so a numeric 1 also
     * counts while "0" or "yes" give false. A present field that optString turns into null gives
     * false, not the default.
     */
    protected static boolean optBool(final JSONObject obj, final String field,
            final boolean defaultV) {
        boolean realV = defaultV;
        if (obj.has(field)) {
            String value = obj.optString(field, null);
            if (value == null) {
                realV = false;
            } else {
                realV = value.equals("1") || value.equalsIgnoreCase("true");
            }
        }
        return realV;
    }

    protected static Integer optInt(final JSONObject obj, final String field) {
        return optInt(obj, field, null);
    }

    protected static Integer optInt(final JSONObject obj, final String field,
            final Integer defaultV) {
        Integer realV = defaultV;
        if (obj.has(field)) {
            // Integer.MAX_VALUE marks an unreadable value. A field that can't be read as an int,
            // or that holds exactly that value, leaves the default in place.
            final int value = obj.optInt(field, Integer.MAX_VALUE);
            if (value != Integer.MAX_VALUE) {
                realV = value;
            }
        }
        return realV;
    }

    protected static String optString(final JSONObject obj,
            final String field, final String defaultV) {
        String realV = defaultV;
        if (obj.has(field)) {
            realV = obj.optString(field, defaultV);
        }
        return realV;
    }

    protected static String optString(final JSONObject obj, final String field) {
        return optString(obj, field, null);
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        return null;
    }

    @Override
    public String getShortName() {

        return null;
    }

    public boolean isNotAuth() {
        return code != null && code == -3;
    }

    public boolean isSuccess() {
        return code != null && code == 0;
    }

    @Override
    public void parseJson(JSONObject jsonRoot) {
        code = optInt(jsonRoot, "r_code", null);
        msg = jsonRoot.optString("r_msg", null);
    }

}
