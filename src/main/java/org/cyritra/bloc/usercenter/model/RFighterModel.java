/*
 * Describes the per-fighter fields of a fight record as IDataModel entries, each with a tag
 * string, a core flag and a type code.
 */
package org.cyritra.bloc.usercenter.model;

import org.cyritra.bloc.usercenter.IDataModel;

public enum RFighterModel implements IDataModel {
	/* 小组ID */
	R_GROUP_ID("groupId", 0, 1),
	/* 原小组ID */
	R_ORI_GROUP_ID("oriGroupId", 0, 1),
	/* 服务器ID */
	R_SERVER_ID("serverId", 0, 1),
	/* 角色ID */
	R_ROLE_ID("roleId", 0, 2),
	/* 角色头像 */
	R_ROLE_AVATAR("roleAvatar", 0),
	/* 对局结果 */
	R_RESULT("result", 0, 1),
	/* 杀人数 */
	R_KILL("kill", 0, 1),
	/* 死亡数 */
	R_DEAD("dead", 0, 1),
	/* 获得奖杯数 */
	R_CUP("cup", 0, 1),
	/* 积分 */
	R_SCORE("score", 0, 1),
	/* 等级 */
	R_LEVEL("level", 1, 1),
	/* VIP等级 */
	R_VIP_LEVEL("vipLevel", 0, 1),
	/* 对局时排名 */
	R_RANK("rank", 0, 1),
	/* 对局中的排名提升值 */
	R_RANK_INC("rankInc", 0, 1),
	;
	/**
	 * R_LEVEL is the only constant with coreFlag 1, so isCore is false for it alone; R_ROLE_AVATAR
	 * is the only one built with two arguments, so it gets type 3.
	 */
	String tag;
	int coreFlag, type;

	private RFighterModel(String tag, int coreFlag, int type) {
		this.tag = tag;
		this.coreFlag = coreFlag;
		this.type = type;
	}

	/**
	 * The two-argument form fills type with 3.
	 */
	private RFighterModel(String tag, int coreFlag) {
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
