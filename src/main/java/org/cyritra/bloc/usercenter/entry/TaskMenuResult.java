/*
 * Reply holding a menu list and a share type under the "data" object. parseJson reads "sharetype"
 * and hands "list" to parseMenus, which builds one MenuEntry per array element.
 */
package org.cyritra.bloc.usercenter.entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskMenuResult extends BaseResponse {
    /**
     * Static, so each parse replaces the single array seen by every instance and passed to
     * genList.
     */
    public static MenuEntry[] mMenu;
    public boolean completed = false;
    public int shareType = -1;

    /**
     * An absent or empty list sets mMenu to null. Either way the method returns true, so completed
     * becomes true whenever a "data" object exists.
     */
    private boolean parseMenus(JSONArray jsonMenu) {
        if (jsonMenu == null || jsonMenu.length() == 0) {
            mMenu = null;
        } else {
            mMenu = new MenuEntry[jsonMenu.length()];
            for (int i = 0, l = jsonMenu.length(); i < l; i++) {
                mMenu[i] = new MenuEntry();
                mMenu[i].parseJson(jsonMenu.optJSONObject(i));
            }
        }
        return true;
    }

    /**
     * Copies the array into a new list; null gives an empty list.
     */
    public static List<MenuEntry> genList(MenuEntry[] menus) {
        List<MenuEntry> lst = new ArrayList<MenuEntry>();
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
            JSONObject jsonData = jsonRoot.optJSONObject("data");
            if (jsonData != null && jsonData.length() >= 0) {
                JSONArray jsonMenu = jsonData.optJSONArray("list");
                // Falls back to -1, which isValidShare treats as no share, while 0 makes
                // isPicShare true.
                shareType = jsonData.optInt("sharetype", -1);
                completed = parseMenus(jsonMenu);
            }
        }
    }

}
