/*
 * Lists detailed user statistics sent in a request, each with a short tag, a core flag and a type
 * code read through IDataModel.
 */
package org.cyritra.bloc.usercenter.model;

import org.cyritra.bloc.usercenter.IDataModel;

/**
 * 用户详细数据reqest数据模型
 */
public enum RUserDataModel implements IDataModel {
	/* 角色ID */
	R_ROLE_KEY("rk", 0),
	/* 级别 */
	R_LEVEL("l", 0, 1),
	/* 级别经验 */
	R_LEVEL_EXP("le", 0, 2),
	/* VIP等级 */
	R_VIP_LEVEL("vl", 0, 1),
	/* vip等级经验 */
	R_VIP_SCORE("vle", 0, 2),
	/* 排位等级 */
	R_RANK_LEVEL("rl", 0, 1),
	/* 排位经验 */
	R_RANK_EXP("rle", 0, 2),
	/* 排位等级2 */
	R_RANK_LEVEL2("rl2", 0, 1),
	/* 排位经验2 */
	R_RANK_EXP2("rle2", 0, 2),
	/* 金币1 */
	R_GOLD1("g1", 0, 2),
	/* 金币2 */
	R_GOLD2("g2", 1, 2),
	/* 总夺杯数1 */
	R_CUP_COUNT1("cc1", 1, 1),
	/* 总夺杯数2 */
	R_CUP_COUNT2("cc2", 1, 1),
	/* 总杀人数 */
	R_TOTAL_KILL("tk", 0, 1),
	/* 总爆头数 */
	R_TOTAL_HEAD("th", 0, 1),
	/* 平均击杀死亡比 */
	R_AVG_KD("akd", 0, 1),
	/* 最高击杀死亡比 */
	R_MAX_KD("mkd", 0, 1),
	/* 一场最高击杀 */
	R_MAX_CK("mck", 0, 1),
	/* 使用主武器ID */
	R_MAIN_WEAPON_ID("mwid", 1, 1),
	/* 使用副武器ID */
	R_VICE_WEAPON_ID("vwid", 1, 1),
	;

	String tag;
	/**
	 * R_GOLD2, R_CUP_COUNT1, R_CUP_COUNT2, R_MAIN_WEAPON_ID and R_VICE_WEAPON_ID have coreFlag 1,
	 * and isCore is true for all the rest. Only R_ROLE_KEY uses the two-argument constructor, so
	 * it alone gets type 3.
	 */
	int coreFlag, type;

	private RUserDataModel(String tag, int coreFlag, int type) {
		this.tag = tag;
		this.coreFlag = coreFlag;
		this.type = type;
	}

	private RUserDataModel(String tag, int coreFlag) {
		this(tag, coreFlag, 3);
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public boolean isCore() {
		return coreFlag == 0 ? true : false;
	}
}
