package org.cyritra.bloc.usercenter.entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskMenuResult extends BaseResponse {
    public static MenuEntry[] mMenu;
    public boolean completed = false;
    public int shareType = -1;

    private boolean parseMenus(JSONArray mJson) {
        if (mJson == null || mJson.length() == 0) {
            mMenu = null;
        } else {
            mMenu = new MenuEntry[mJson.length()];
            for (int i = 0, l = mJson.length(); i < l; i++) {
                mMenu[i] = new MenuEntry();
                mMenu[i].parseJson(mJson.optJSONObject(i));
            }
        }
        return true;
    }

    public static List genList(MenuEntry[] menus) {
        List lst = new ArrayList();
        if (menus != null) {
            for (MenuEntry m : menus) {
                lst.add(m);
            }
        }
        return lst;
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        return null;
    }

    @Override
    public String getShortName() {
        return null;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isPicShare() {
        return shareType == 0;
    }

    public boolean isValidShare() {
        return shareType != -1;
    }

    @Override
    public void parseJson(JSONObject jsonRoot) {
        super.parseJson(jsonRoot);
        if (jsonRoot != null) {
            JSONObject mJson = jsonRoot.optJSONObject("data");
            if (mJson != null && mJson.length() >= 0) {
                JSONArray jsonMenu = mJson.optJSONArray("list");
                shareType = mJson.optInt("sharetype", -1);
                completed = parseMenus(jsonMenu);
            }
        }
    }

}
