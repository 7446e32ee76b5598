/*
 * Describes extended role fields carried in a request, each with a short tag, a core flag and a
 * type code.
 */
package org.cyritra.bloc.usercenter.model;

import org.cyritra.bloc.usercenter.IDataModel;

/**
 * 用户扩展信息模型
 */
public enum RUserExtModel implements IDataModel {
	/* 角色ID */
	R_ROLE_KEY("rk", 0),
	/* 角色头像 */
	R_ROLE_AVATAR("ra", 0),
	/* 小组ID */
	R_TEAM_ID("tid", 1),
	/* 小组名称 */
	R_TEAM_NAME("tn", 1),
	/* 勋章数量 */
	R_MEDAL_COUNT("mc", 1),
	/* 装备集合 */
	R_ITEMS("is", 0),
	/* 套装集合 */
	R_ITEM_COMPOSES("ics", 1),
	/* 扩展属性集合 */
	R_EXTEND("ex", 1),
	;

	String tag;
	/**
	 * Every constant uses the two-argument constructor, so each has type 3; R_ROLE_KEY,
	 * R_ROLE_AVATAR and R_ITEMS are core and the rest are not.
	 */
	int coreFlag, type;

	private RUserExtModel(String tag, int coreFlag, int type) {
		this.tag = tag;
		this.coreFlag = coreFlag;
		this.type = type;
	}

	private RUserExtModel(String tag, int coreFlag) {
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
