/*
 * Holds the player's progress figures (level, VIP, rank, currency, cups, kill statistics and
 * weapons) in one process-wide instance and reports them for the current role. Both its cache key
 * and its request message come from UserBaseImpl.getRoleKey, reached by casting
 * UserCenter.userBase(), so the base identity should be filled in first. Before each request, the
 * role key is written into the attributes. Switching role therefore marks the data dirty and moves
 * the cache entry to the new role's key.
 */
package org.cyritra.bloc.usercenter.pojo;

import android.content.Context;

import org.cyritra.bloc.IUserData;
import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.model.RUserDataModel;

public class UserDataImpl extends UserDataBean implements IUserData {

    private static UserDataImpl instance = null;

    private UserDataImpl(Context context) {
        super(context);
    }

    public static synchronized UserDataImpl getInstance(Context context) {
        // Only the first call's context is kept.
        if (instance == null) {
            instance = new UserDataImpl(context);
        }

        return instance;
    }

    @Override
    public String getReqMsg() {
        // Storing the role key first means a role switch increments the dirty count, so
        // super.getReqMsg rebuilds instead of returning the previous role's message; an unchanged
        // key leaves the cached message in place.
        super.putAttr(RUserDataModel.R_ROLE_KEY, ((UserBaseImpl) UserCenter.userBase()).getRoleKey());

        return super.getReqMsg();
    }

    @Override
    public String kit_getKey() {
        // Gives one cache entry per role, so hasChanged compares against the summary saved for the
        // current role.
        return "data_sp_key" + ((UserBaseImpl) UserCenter.userBase()).getRoleKey();
    }

    @Override
    public String kit_getReqMsg() {
        // R_ROLE_KEY comes first in the hash input, ahead of the statistics.
        return super.genPostMsg(
                RUserDataModel.R_ROLE_KEY, RUserDataModel.R_LEVEL,
                RUserDataModel.R_LEVEL_EXP, RUserDataModel.R_VIP_LEVEL,
                RUserDataModel.R_VIP_SCORE, RUserDataModel.R_RANK_LEVEL,
                RUserDataModel.R_RANK_EXP, RUserDataModel.R_RANK_LEVEL2,
                RUserDataModel.R_RANK_EXP2, RUserDataModel.R_GOLD1,
                RUserDataModel.R_GOLD2, RUserDataModel.R_CUP_COUNT1,
                RUserDataModel.R_CUP_COUNT2, RUserDataModel.R_TOTAL_KILL,
                RUserDataModel.R_TOTAL_HEAD, RUserDataModel.R_AVG_KD,
                RUserDataModel.R_MAX_KD, RUserDataModel.R_MAX_CK,
                RUserDataModel.R_MAIN_WEAPON_ID, RUserDataModel.R_VICE_WEAPON_ID);
    }

    @Override
    public IUserData setCupCount1(int cupCount) {
        super.putAttr(RUserDataModel.R_CUP_COUNT1, cupCount);
        return this;
    }

    @Override
    public IUserData setCupCount2(int cupCount) {
        super.putAttr(RUserDataModel.R_CUP_COUNT2, cupCount);
        return this;
    }

    @Override
    public IUserData setGold1(long gold) {
        super.putAttr(RUserDataModel.R_GOLD1, gold);
        return this;
    }

    @Override
    public IUserData setGold2(long gold) {
        super.putAttr(RUserDataModel.R_GOLD2, gold);
        return this;
    }

    @Override
    public IUserData setKillData(int totalKill, int totalDead, float totalKDR, float maxKDR, int maxContinuousKill) {
        super.putAttr(RUserDataModel.R_TOTAL_KILL, totalKill);
        // totalDead is stored under R_TOTAL_HEAD.
        super.putAttr(RUserDataModel.R_TOTAL_HEAD, totalDead);
        // The int casts drop the fraction, so a ratio of 2.75 is stored as 2, and a change smaller
        // than that step does not mark the data dirty.
        super.putAttr(RUserDataModel.R_AVG_KD, (int) totalKDR);
        super.putAttr(RUserDataModel.R_MAX_KD, (int) maxKDR);
        super.putAttr(RUserDataModel.R_MAX_CK, maxContinuousKill);
        return this;
    }

    @Override
    public IUserData setLevel(int level) {
        super.putAttr(RUserDataModel.R_LEVEL, level);
        return this;
    }

    @Override
    public IUserData setLevelExp(long levelExp) {
        super.putAttr(RUserDataModel.R_LEVEL_EXP, levelExp);
        return this;
    }

    @Override
    public IUserData setMainWeaponId(int mainWeaponId) {
        super.putAttr(RUserDataModel.R_MAIN_WEAPON_ID, mainWeaponId);
        return this;
    }

    @Override
    public IUserData setRankExp(long rankExp) {
        super.putAttr(RUserDataModel.R_RANK_EXP, rankExp);
        return this;
    }

    @Override
    public IUserData setRankExp2(long rankExp) {
        super.putAttr(RUserDataModel.R_RANK_EXP2, rankExp);
        return this;
    }

    @Override
    public IUserData setRankLevel(int rankLevel) {
        super.putAttr(RUserDataModel.R_RANK_LEVEL, rankLevel);
        return this;
    }

    @Override
    public IUserData setRankLevel2(int rankLevel) {
        super.putAttr(RUserDataModel.R_RANK_LEVEL2, rankLevel);
        return this;
    }

    @Override
    public IUserData setViceWeaponId(int viceWeaponId) {
        super.putAttr(RUserDataModel.R_VICE_WEAPON_ID, viceWeaponId);
        return this;
    }

    @Override
    public IUserData setVipLevel(int vipLevel) {
        super.putAttr(RUserDataModel.R_VIP_LEVEL, vipLevel);
        return this;
    }

    @Override
    public IUserData setVipScore(long vipScore) {
        super.putAttr(RUserDataModel.R_VIP_SCORE, vipScore);
        return this;
    }
}
