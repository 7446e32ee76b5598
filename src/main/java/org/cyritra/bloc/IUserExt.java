package org.cyritra.bloc;

import java.util.List;

/**
 * 玩家扩展数据接口
 * 
 * 
 */
public interface IUserExt {

	/**
	 * 玩家活动或其它扩展数据接口
	 * 
	 * @param key
	 *            键
	 * @param val
	 *            值
	 */
	public void setExtend(String key, String val);

	/**
	 * 设置战队ID
	 * 
	 * @param teamId
	 *            战队ID
	 */
	public void setTeamId(String teamId);

	/**
	 * 设置战队名称
	 * 
	 * @param teamName
	 *            战队名称
	 */
	public void setTeamName(String teamName);

	/**
	 * 设置勋章数量
	 * 
	 * @param rankType
	 *            排位级别（铜，银，金，钻）
	 * @param medalType
	 *            勋章类型
	 * @param count
	 *            数量
	 */
	public void setMedalCount(int rankType, int medalType, int count);

	/**
	 * 玩家背包道具数据
	 * 
	 * @param items
	 *            道具数据
	 */
	public void setItems(List items);

	/**
	 * 玩家图纸数据
	 * 
	 * @param itemCompose
	 *            图纸数据
	 */
	public void setItemComposes(List itemCompose);

	/**
	 * 设置角色形象
	 * 
	 * @param roleAvatar
	 *            角色形象
	 */
	public void setRoleAvatar(String roleAvatar);

}
