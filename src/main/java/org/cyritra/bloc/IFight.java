package org.cyritra.bloc;

import java.util.Date;
import java.util.List;

/**
 * 对战数据接口
 * 
 *
 */
public interface IFight {

	/** 房间对战 */
	public static final int TYPE_ROOM_FIGHT = 0;
	/** 排位对战 */
	public static final int TYPE_RANK_FIGHT = 1;

	/**
	 * 设置对战ID
	 * 
	 * @param fightId
	 *            对战ID
	 * @return 对战数据接口
	 */
	IFight setFightId(String fightId);

	/**
	 * 设置房间ID
	 * 
	 * @param roomid
	 *            房间ID
	 * @return 对战数据接口
	 */
	IFight setRoomId(String roomid);

	/**
	 * 对战类型: 房间对战{@value #TYPE_ROOM_FIGHT},排位对战{@value #TYPE_RANK_FIGHT}
	 * 
	 * @param type
	 *            房间对战{@value #TYPE_ROOM_FIGHT},排位对战{@value #TYPE_RANK_FIGHT}
	 * @return 对战数据接口
	 */
	IFight setType(int type);

	/**
	 * 设置对战难度
	 * 
	 * @param level
	 *            对战难度
	 * @return 对战数据接口
	 */
	IFight setLevel(int level);

	/**
	 * 设置玩家血量数据
	 * 
	 * @param fighter
	 *            玩家血量数据
	 * @return 对战数据接口
	 */
	IFight setFighter(List fighter);

	/**
	 * 设置开始时间
	 * 
	 * @param sTime
	 *            开始时间
	 * @return 对战数据接口
	 */
	IFight setSTime(Date sTime);

	/**
	 * 设置结束时间
	 * 
	 * @param eTime
	 *            结束时间
	 * @return 对战数据接口
	 */
	IFight setETime(Date eTime);

	/**
	 * 设置赢家ID
	 * 
	 * @param winner
	 *            赢家ID
	 * @return 对战数据接口
	 */
	IFight setWinner(int winner);

	/**
	 * 设置地图ID
	 * 
	 * @param scene
	 *            地图ID
	 * @return 对战数据接口
	 */
	IFight setScene(int scene);

	/**
	 * 设置对战场景
	 * 
	 * @param mode
	 *            对战场景
	 * @return 对战数据接口
	 */
	IFight setMode(int mode);

}
