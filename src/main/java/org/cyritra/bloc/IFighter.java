package org.cyritra.bloc;

/**
 * Per-fighter data of a fight.
 * 
 *
 */
public interface IFighter {

	/**
	 * Sets the group ID.
	 * 
	 * @param groupId
	 *            group ID
	 * @return fighter data interface
	 */
	IFighter setGroupId(int groupId);

	/**
	 * Sets the original group ID.
	 * 
	 * @param oriGroupId
	 *            original group ID
	 * @return fighter data interface
	 */
	IFighter setOriGroupId(int oriGroupId);

	/**
	 * Sets the server ID.
	 * 
	 * @param serverId
	 *            server ID
	 * @return fighter data interface
	 */
	IFighter setServerId(int serverId);

	/**
	 * Sets the role ID.
	 * 
	 * @param roleId
	 *            role ID
	 * @return fighter data interface
	 */
	IFighter setRoleId(long roleId);

	/**
	 * Sets the role avatar.
	 * 
	 * @param roleAvatar
	 *            role avatar
	 * @return fighter data interface
	 */
	IFighter setRoleAvatar(String roleAvatar);

	/**
	 * Sets the fight result.
	 * 
	 * @param result
	 *            fight result
	 * @return fighter data interface
	 */
	IFighter setResult(int result);

	/**
	 * Sets the kill count.
	 * 
	 * @param kill
	 *            kills
	 * @return fighter data interface
	 */
	IFighter setKill(int kill);

	/**
	 * Sets the death count.
	 * 
	 * @param dead
	 *            deaths
	 * @return fighter data interface
	 */
	IFighter setDead(int dead);

	/**
	 * Sets the cups won.
	 * 
	 * @param cup
	 *            cups won
	 * @return fighter data interface
	 */
	IFighter setCup(int cup);

	/**
	 * Sets the score.
	 * 
	 * @param score
	 *            score
	 * @return fighter data interface
	 */
	IFighter setScore(int score);

	/**
	 * Sets the level.
	 * 
	 * @param level
	 *            level
	 * @return fighter data interface
	 */
	IFighter setLevel(int level);

	/**
	 * Sets the VIP level.
	 * 
	 * @param vipLevel
	 *            VIP level
	 * @return fighter data interface
	 */
	IFighter setVipLevel(int vipLevel);

	/**
	 * Sets the rank in the fight.
	 * 
	 * @param rank
	 *            rank in the fight
	 * @return fighter data interface
	 */
	IFighter setRank(int rank);

	/**
	 * Sets the rank gained in the fight.
	 * 
	 * @param rankInc
	 *            rank gained in the fight
	 * @return fighter data interface
	 */
	IFighter setRankInc(int rankInc);

}
