/*
 * Names the fields of an item set in a request, each with a tag, a core flag and a type code.
 */
package org.cyritra.bloc.usercenter.model;

import org.cyritra.bloc.usercenter.IDataModel;

public enum RItemComposeModel implements IDataModel {
	/* 套装ID */
	R_CID("cid", 1),
	/* 套装名称 */
	R_NAME("name", 1),
	/* 套装类型 */
	R_TYPE("type", 1, 1),
	/* 套装装备 */
	R_ITEMS("items", 0), ;

	/**
	 * R_CID, R_NAME and R_ITEMS take the default type 3 and R_TYPE has type 1; only R_ITEMS has
	 * coreFlag 0, so it is the only core field.
	 */
	String tag;
	int coreFlag, type;

	private RItemComposeModel(String tag, int coreFlag, int type) {
		this.tag = tag;
		this.coreFlag = coreFlag;
		this.type = type;
	}

	private RItemComposeModel(String tag, int coreFlag) {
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
