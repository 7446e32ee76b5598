package org.cyritra.bloc;

/**
 * Player progress data interface.
 * 
 *
 */
public interface IUserData {

	/**
	 * Sets the role level.
	 * 
	 * @param level
	 *            level
	 * @return player progress data interface
	 */
	IUserData setLevel(int level);

	/**
	 * Sets the level experience.
	 * 
	 * @param levelExp
	 *            level experience
	 * @return player progress data interface
	 */
	IUserData setLevelExp(long levelExp);

	/**
	 * Sets the VIP level.
	 * 
	 * @param vipLevel
	 *            VIP level
	 * @return player progress data interface
	 */
	IUserData setVipLevel(int vipLevel);

	/**
	 * Sets the VIP experience.
	 * 
	 * @param vipScore
	 *            VIP experience
	 * @return player progress data interface
	 */
	IUserData setVipScore(long vipScore);

	/**
	 * Sets the rank level.
	 * 
	 * @param rankLevel
	 *            rank level
	 * @return player progress data interface
	 */
	IUserData setRankLevel(int rankLevel);

	/**
	 * Sets the rank experience.
	 * 
	 * @param rankExp
	 *            rank experience
	 * @return player progress data interface
	 */
	IUserData setRankExp(long rankExp);

	/**
	 * Sets the second rank level.
	 * 
	 * @param rankLevel
	 *            second rank level
	 * @return player progress data interface
	 */
	IUserData setRankLevel2(int rankLevel);

	/**
	 * Sets the second rank experience.
	 * 
	 * @param rankExp
	 *            second rank experience
	 * @return player progress data interface
	 */
	IUserData setRankExp2(long rankExp);

	/**
	 * Sets the amount of the first currency.
	 * 
	 * @param gold
	 *            amount of the first currency
	 * @return player progress data interface
	 */
	IUserData setGold1(long gold);

	/**
	 * Sets the amount of the second currency.
	 * 
	 * @param gold
	 *            amount of the second currency
	 * @return player progress data interface
	 */
	IUserData setGold2(long gold);

	/**
	 * Sets the first total cup count.
	 * 
	 * @param cupCount
	 *            first cup count
	 * @return player progress data interface
	 */
	IUserData setCupCount1(int cupCount);

	/**
	 * Sets the second total cup count.
	 * 
	 * @param cupCount
	 *            second cup count
	 * @return player progress data interface
	 */
	IUserData setCupCount2(int cupCount);

	/**
	 * Sets the kill statistics.
	 * 
	 * @param totalKill
	 *            total kills
	 * @param totalDead
	 *            total deaths
	 * @param totalKDR
	 *            average kill/death ratio
	 * @param maxKDR
	 *            best kill/death ratio
	 * @param maxContinuousKill
	 *            most kills in one fight
	 * @return player progress data interface
	 */
	IUserData setKillData(int totalKill, int totalDead, float totalKDR, float maxKDR, int maxContinuousKill);

	/**
	 * Sets the main weapon ID.
	 * 
	 * @param mainWeaponId
	 *            main weapon ID
	 * @return player progress data interface
	 */
	IUserData setMainWeaponId(int mainWeaponId);

	/**
	 * Sets the secondary weapon ID.
	 * 
	 * @param viceWeaponId
	 *            secondary weapon ID
	 * @return player progress data interface
	 */
	IUserData setViceWeaponId(int viceWeaponId);

}
