/*
 * Maps basic user and role request fields to short tags such as gid or gs, with a core flag and a
 * type code for each field.
 */
package org.cyritra.bloc.usercenter.model;

import org.cyritra.bloc.usercenter.IDataModel;

/**
 * 用户信息reqest数据模型
 */
public enum RUserBaseModel implements IDataModel {
	/* 游戏ID */
	R_GAME_ID("gid", 0, 1),
	/* 渠道ID */
	R_CHANNEL_ID("cid", 0),
	/* 渠道用户ID */
	R_CHANNEL_USER_ID("cu", 0),
	/* 游戏用户ID */
	R_GAME_USER_ID("gu", 0),
	/* 角色所在服ID */
	R_SERVER_ID("gs", 0, 1),
	/* 角色ID */
	R_ROLE_ID("gr", 0, 2),
	/* 角色所在服名 */
	R_SERVER_NAME("gsn", 0),
	/* 角色名称 */
	R_ROLE_NAME("grn", 0),
	/* 平台 */
	R_PLATFORM("plat", 0, 1),
	;
	String tag;
	/**
	 * Every constant here has coreFlag 0, so isCore is true for all of them; those built with two
	 * arguments, such as R_CHANNEL_ID, get type 3.
	 */
	int coreFlag, type;

	private RUserBaseModel(String tag, int coreFlag, int type) {
		this.tag = tag;
		this.coreFlag = coreFlag;
		this.type = type;
	}

	private RUserBaseModel(String tag, int coreFlag) {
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
