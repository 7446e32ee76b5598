/*
 * Reply that adds the top-level "data" field, read as a string, to the base code and message.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

public class ModuleControlResult extends BaseResponse {

    String data;

    public String getData() {
        return data;
    }

    @Override
    public void parseJson(JSONObject jsonRoot) {
        super.parseJson(jsonRoot);
        if (jsonRoot != null) {
            data = jsonRoot.optString("data");
        }
    }

}
