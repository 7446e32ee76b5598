/*
 * Reply to the role token request. After the base fields it logs the raw JSON, then reads
 * "r_token", "r_expires" and "sf" into roleToken, expires and shareData, each null when absent.
 */
package org.cyritra.bloc.usercenter.entry;

import org.cyritra.bloc.usercenter.util.JARLog;
import org.json.JSONObject;

public class QueryRoleTokenResult extends BaseResponse {
    String roleToken;
    String expires;
    String shareData;

    public String getRoleToken() {
        return roleToken;
    }

    public String getShareData() {
        return shareData;
    }

    @Override
    public void parseJson(JSONObject jsonRoot) {
        super.parseJson(jsonRoot);
        JARLog.d("tk ret", String.valueOf(jsonRoot));
        if (jsonRoot != null) {
            roleToken = optString(jsonRoot, "r_token");
            expires = optString(jsonRoot, "r_expires");
            shareData = optString(jsonRoot, "sf", null);
        }
    }
}
