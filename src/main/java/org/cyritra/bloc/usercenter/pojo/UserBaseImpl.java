/*
 * Keeps the player's identity (game, channel, user, server and role) in one process-wide instance
 * and derives keys from it. The setters for channel, game, role and server also pass the value to
 * UserCenterHelper or UserCenterImpl before storing it. getRoleKey and kit_getKey both build
 * strings from game id, server id and role id through genHashMsg, so those three should be set
 * before either is used. UserDataImpl reuses the role key for its own cache key and request.
 */
package org.cyritra.bloc.usercenter.pojo;

import android.content.Context;

import org.cyritra.bloc.IUserBase;
import org.cyritra.bloc.usercenter.UserCenterHelper;
import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.cyritra.bloc.usercenter.model.RUserBaseModel;
import org.cyritra.bloc.usercenter.util.SignUtil;
import org.json.JSONException;

public class UserBaseImpl extends UserDataBean implements IUserBase {

    private static UserBaseImpl instance = null;
    /**
     * The dirty count at which roleKey was last computed; -1 forces a computation on the first
     * call.
     */
    private long roleKeyVersion;
    private String roleKey;

    private UserBaseImpl(Context context) {
        super(context);
        roleKeyVersion = -1;
        roleKey = null;

        // Set only here, since no setter changes it; kit_getReqMsg sends it.
        super.putAttr(RUserBaseModel.R_PLATFORM, 1);
    }

    public static synchronized UserBaseImpl getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is kept; later calls ignore the context they pass.
            instance = new UserBaseImpl(context);
        }

        return instance;
    }

    public long getRoleId() {
        // Long.MIN_VALUE means no role has been set yet.
        return super.getAttr_Long(RUserBaseModel.R_ROLE_ID, Long.MIN_VALUE);
    }

    /**
     * MD5("Jar" + game id + server id + role id + "role"), recomputed only when the data changed.
     */
    public String getRoleKey() {
        // Any attribute change triggers a recomputation, not only a change to the three hashed
        // ones, because the check compares against the shared dirty count.
        if (hasDirty(this.roleKeyVersion)) {
            StringBuilder md5Msg = new StringBuilder("Jar");
            try {
                super.genHashMsg(md5Msg, RUserBaseModel.R_GAME_ID, RUserBaseModel.R_SERVER_ID, RUserBaseModel.R_ROLE_ID);
            } catch (JSONException e) {
                // On failure, the key is built from whatever was appended before the exception.
                e.printStackTrace();
            }
            md5Msg.append("role");

            this.roleKey = SignUtil.encrypt("MD5", md5Msg.toString());
            this.roleKeyVersion = curDirty();
        }

        return this.roleKey;
    }

    public int getServerId() {
        // Integer.MIN_VALUE means no server has been set yet.
        return super.getAttr_int(RUserBaseModel.R_SERVER_ID, Integer.MIN_VALUE);
    }

    @Override
    public String kit_getKey() {
        // The prefix keeps this cache entry apart from UserDataImpl's, whose key starts with
        // data_sp_key.
        StringBuilder keyStr = new StringBuilder("base_sp_key");
        try {
            super.genHashMsg(keyStr, RUserBaseModel.R_GAME_ID, RUserBaseModel.R_SERVER_ID, RUserBaseModel.R_ROLE_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return keyStr.toString();
    }

    @Override
    public String kit_getReqMsg() {
        return super.genPostMsg(
                RUserBaseModel.R_GAME_ID, RUserBaseModel.R_CHANNEL_ID,
                RUserBaseModel.R_CHANNEL_USER_ID, RUserBaseModel.R_GAME_USER_ID,
                RUserBaseModel.R_SERVER_ID, RUserBaseModel.R_ROLE_ID,
                RUserBaseModel.R_SERVER_NAME, RUserBaseModel.R_ROLE_NAME,
                RUserBaseModel.R_PLATFORM);
    }

    @Override
    public IUserBase setChannelId(String channelId) {
        UserCenterHelper.setChannelId(channelId);
        super.putAttr(RUserBaseModel.R_CHANNEL_ID, channelId, 20);
        return this;
    }

    @Override
    public IUserBase setChannelUserId(String channelUserId) {
        super.putAttr(RUserBaseModel.R_CHANNEL_USER_ID, channelUserId, 45);
        return this;
    }

    @Override
    public IUserBase setGameId(int gameId) {
        UserCenterHelper.setGameId(gameId);
        super.putAttr(RUserBaseModel.R_GAME_ID, gameId);
        return this;
    }

    @Override
    public IUserBase setGameUserId(String gameUserId) {
        super.putAttr(RUserBaseModel.R_GAME_USER_ID, gameUserId, 45);
        return this;
    }

    @Override
    public IUserBase setRole(long roleId, String roleName) {
        UserCenterImpl.setRoleId(roleId);
        super.putAttr(RUserBaseModel.R_ROLE_ID, roleId);
        super.putAttr(RUserBaseModel.R_ROLE_NAME, roleName, 20);
        return this;
    }

    @Override
    public IUserBase setServer(int serverId, String serverName) {
        UserCenterImpl.setServerId(serverId);
        super.putAttr(RUserBaseModel.R_SERVER_ID, serverId);
        super.putAttr(RUserBaseModel.R_SERVER_NAME, serverName, 20);
        return this;
    }
}
