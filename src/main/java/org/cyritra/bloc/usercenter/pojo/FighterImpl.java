/*
 * Holds one fighter's per-fight values as typed JSON attributes, set through chained setters. A
 * fighter is never sent on its own: its key and its request message are both null.
 * FightImpl.setFighter copies its attribute object into the fight's fighter list.
 */
package org.cyritra.bloc.usercenter.pojo;

import android.content.Context;

import org.cyritra.bloc.IFighter;
import org.cyritra.bloc.usercenter.model.RFighterModel;

public class FighterImpl extends UserDataBean implements IFighter {

    private FighterImpl(Context context) {
        super(context);
    }

    /**
     * Each call returns a new, empty fighter; fighters share no state with each other.
     */
    public static IFighter createFighter(Context context) {
        return new FighterImpl(context);
    }

    @Override
    protected String kit_getKey() {
        // With no key, hasCached and updateCache both return false for a fighter.
        return null;
    }

    @Override
    protected String kit_getReqMsg() {
        // Null because the fighter's data travels inside the fight's request message.
        return null;
    }

    @Override
    public IFighter setCup(int cup) {
        super.putAttr(RFighterModel.R_CUP, cup);
        return this;
    }

    @Override
    public IFighter setDead(int dead) {
        super.putAttr(RFighterModel.R_DEAD, dead);
        return this;
    }

    @Override
    public IFighter setGroupId(int groupId) {
        super.putAttr(RFighterModel.R_GROUP_ID, groupId);
        return this;
    }

    @Override
    public IFighter setKill(int kill) {
        super.putAttr(RFighterModel.R_KILL, kill);
        return this;
    }

    @Override
    public IFighter setLevel(int level) {
        super.putAttr(RFighterModel.R_LEVEL, level);
        return this;
    }

    @Override
    public IFighter setOriGroupId(int oriGroupID) {
        super.putAttr(RFighterModel.R_ORI_GROUP_ID, oriGroupID);
        return this;
    }

    @Override
    public IFighter setRank(int rank) {
        super.putAttr(RFighterModel.R_RANK, rank);
        return this;
    }

    @Override
    public IFighter setRankInc(int rankInc) {
        super.putAttr(RFighterModel.R_RANK_INC, rankInc);
        return this;
    }

    @Override
    public IFighter setResult(int result) {
        super.putAttr(RFighterModel.R_RESULT, result);
        return this;
    }

    @Override
    public IFighter setRoleAvatar(String roleAvatar) {
        // In debug builds, an avatar value longer than 20 characters is dropped with a toast;
        // other builds store it as given.
        super.putAttr(RFighterModel.R_ROLE_AVATAR, roleAvatar, 20);
        return this;
    }

    @Override
    public IFighter setRoleId(long roleId) {
        // Role id is the only long attribute here, so R_ROLE_ID must carry the long type code;
        // otherwise checkType shows a mismatch toast.
        super.putAttr(RFighterModel.R_ROLE_ID, roleId);
        return this;
    }

    @Override
    public IFighter setScore(int score) {
        super.putAttr(RFighterModel.R_SCORE, score);
        return this;
    }

    @Override
    public IFighter setServerId(int serverId) {
        super.putAttr(RFighterModel.R_SERVER_ID, serverId);
        return this;
    }

    @Override
    public IFighter setVipLevel(int vipLevel) {
        super.putAttr(RFighterModel.R_VIP_LEVEL, vipLevel);
        return this;
    }

}
