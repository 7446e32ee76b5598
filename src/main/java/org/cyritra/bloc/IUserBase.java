package org.cyritra.bloc;

/**
 * Player base data interface.
 * 
 *
 */
public interface IUserBase {

	/**
	 * Sets the game ID.
	 * 
	 * @param gameId
	 *            game ID
	 * @return player base data interface
	 */
	IUserBase setGameId(int gameId);

	/**
	 * Sets the channel ID.
	 * 
	 * @param channelId
	 *            channel ID
	 * @return player base data interface
	 */
	IUserBase setChannelId(String channelId);

	/**
	 * Sets the user ID on the channel.
	 * 
	 * @param channelUserId
	 *            user ID on the channel
	 * @return player base data interface
	 */
	IUserBase setChannelUserId(String channelUserId);

	/**
	 * Sets the user ID in the game.
	 * 
	 * @param gameUserId
	 *            user ID in the game
	 * @return player base data interface
	 */
	IUserBase setGameUserId(String gameUserId);

	/**
	 * Sets the server the role lives on.
	 * 
	 * @param serverId
	 *            server ID
	 * @param serverName
	 *            server name
	 * @return player base data interface
	 */
	IUserBase setServer(int serverId, String serverName);

	/**
	 * Sets the current role.
	 * 
	 * @param roleId
	 *            role ID
	 * @param roleName
	 *            role name
	 * @return player base data interface
	 */
	IUserBase setRole(long roleId, String roleName);

}
