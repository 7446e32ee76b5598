/*
 * Holds a user's extended profile attributes as a process-wide singleton built on UserDataBean's
 * attribute store: role avatar, team, medal counts, items, item compositions and a free-form
 * extend map. Each setter turns its input into a string and stores it with putAttr. getReqMsg
 * writes the current role key from UserCenter's user base before the superclass builds the
 * request. kit_getKey builds its storage key from that same role key, so each role gets a
 * different key.
 */
package org.cyritra.bloc.usercenter.pojo;

import android.content.Context;

import java.util.List;

import org.cyritra.bloc.IUserExt;
import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.model.RUserExtModel;
import org.cyritra.bloc.usercenter.util.StringUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserExtImpl extends UserDataBean implements IUserExt {
    /**
     * Only the first caller's context is kept; later calls return the same instance whatever
     * context they pass.
     */
    private static UserExtImpl instance = null;
    /**
     * Starts empty for the instance and is not filled from stored attributes here, so setExtend
     * serializes only the keys set since creation.
     */
    protected JSONObject extend = new JSONObject();

    private UserExtImpl(Context context) {
        super(context);
    }

    public synchronized static UserExtImpl getInstance(Context context) {
        if (instance == null) {
            instance = new UserExtImpl(context);
        }
        return instance;
    }

    @Override
    public String getReqMsg() {
        // Refreshes the role key right before serializing, so the request carries the role active
        // at send time rather than the one active when other attributes were set.
        super.putAttr(RUserExtModel.R_ROLE_KEY,
                ((UserBaseImpl) UserCenter.userBase()).getRoleKey());
        return super.getReqMsg();
    }

    @Override
    protected String kit_getKey() {
        return "ext_sp_key" + ((UserBaseImpl) UserCenter.userBase()).getRoleKey();
    }

    @Override
    protected String kit_getReqMsg() {
        return genPostMsg(RUserExtModel.R_ROLE_KEY, RUserExtModel.R_ROLE_AVATAR, RUserExtModel.R_TEAM_ID,
                RUserExtModel.R_TEAM_NAME, RUserExtModel.R_MEDAL_COUNT, RUserExtModel.R_ITEMS,
                RUserExtModel.R_ITEM_COMPOSES, RUserExtModel.R_EXTEND);
    }

    // ##################################### IUserExt #################################################
    @Override
    public void setExtend(String key, String value) {
        if (key != null) {
            try {
                // org.json removes the key when value is null, so passing null deletes an entry;
                // the whole object is then re-serialized and stored as one attribute.
                extend.put(key, value);
                super.putAttr(RUserExtModel.R_EXTEND, extend.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setItemComposes(List list) {
        JSONArray jsonArr = new JSONArray();
        for (Object o : list) {
            // Each element must be an ItemComposeImpl, otherwise a ClassCastException aborts
            // before anything is stored.
            jsonArr.put(((ItemComposeImpl) o).m_data);
        }
        super.putAttr(RUserExtModel.R_ITEM_COMPOSES, jsonArr.toString());
    }

    @Override
    public void setItems(List list) {
        super.putAttr(RUserExtModel.R_ITEMS, StringUtil.list2String(list));
    }

    @Override
    public void setMedalCount(int gold, int silver, int copper) {
        // Negative counts are clamped to zero, so (3, -1, 2) is stored as "3,0,2".
        if (gold < 0) {
            gold = 0;
        }
        if (silver < 0) {
            silver = 0;
        }
        if (copper < 0) {
            copper = 0;
        }
        String value = gold + "," + silver + "," + copper;
        super.putAttr(RUserExtModel.R_MEDAL_COUNT, value);
    }

    @Override
    public void setRoleAvatar(String avatar) {
        super.putAttr(RUserExtModel.R_ROLE_AVATAR, avatar, 20);
    }

    @Override
    public void setTeamId(String teamId) {
        super.putAttr(RUserExtModel.R_TEAM_ID, teamId, 45);
    }

    @Override
    public void setTeamName(String teamName) {
        super.putAttr(RUserExtModel.R_TEAM_NAME, teamName, 20);
    }
}
