/*
 * Lists the request fields of a fight record, each with a tag string, a core flag and a type code
 * that are read through IDataModel.
 */
package org.cyritra.bloc.usercenter.model;

import org.cyritra.bloc.usercenter.IDataModel;

public enum RFightModel implements IDataModel {
	/* 游戏ID */
	R_GAME_ID("gameId", 0, 1),
	/* 渠道ID */
	R_CHANNEL_ID("channelId", 0),
	/* 对局ID */
	R_FIGHT_ID("fightId", 1),
	/* 房间ID */
	R_ROOM_ID("roomId", 0),
	/* 开始时间 */
	R_STIME("sTime", 1),
	/* 结束时间 */
	R_ETIME("eTime", 1),
	/* 对局类型 */
	R_TYPE("type", 0, 1),
	/* 对局模式 */
	R_MODE("mode", 0, 1),
	/* 对局场景 */
	R_SCENE("scene", 0, 1),
	/* 对局级别 */
	R_LEVEL("level", 0, 1),
	/* 对局进行次数 */
	R_COUNT("count", 0, 1),
	/* 小组胜负 */
	R_WINNER("winner", 0, 1),
	/* 对局者资料 */
	R_FIGHTER("fighter", 0),
	;
	/**
	 * R_FIGHT_ID, R_STIME and R_ETIME have coreFlag 1 and are the only fields that are not core;
	 * constants built with two arguments, such as R_CHANNEL_ID, get type 3.
	 */
	String tag;
	int coreFlag, type;

	private RFightModel(String tag, int coreFlag, int type) {
		this.tag = tag;
		this.coreFlag = coreFlag;
		this.type = type;
	}

	private RFightModel(String tag, int coreFlag) {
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
		// coreFlag 0 maps to true; any other value, including 1, maps to false.
		return coreFlag == 0 ? true : false;
	}
}
