/*
 * Fetches messages for one game, server and role with a background HTTP GET, then passes the reply
 * to the owner's message helper on the main thread. The ids are stored on the task so that a late
 * reply can be checked against the current ids.
 */
package org.cyritra.bloc.usercenter;

import android.os.AsyncTask;

import org.cyritra.bloc.usercenter.util.JARLog;
import org.cyritra.bloc.usercenter.util.SDKConnectionUtil;
import org.cyritra.bloc.usercenter.webkit.WebAgentAddress;

/**
 * 接收平台SDK的信息
 */
class QueryMessageTask extends AsyncTask {
	int gameId ;
	int serverId ;
	long roleId ;
	final UserCenterImpl owner ;
	QueryMessageTask(UserCenterImpl owner) {
		super() ;
		this.owner = owner ;
	}
	protected void onMessageQueried(String result) {
		if (gameId != UserCenterImpl.getGameId() 
				|| serverId != UserCenterImpl.getServerId()
				|| roleId != UserCenterImpl.getRoleId())
			return ;
		// 如果重置message的内容, 后续的消息没有必要继续
		if (owner.messageHelper != null && owner.messageHelper.reset4Fetch(result))
			return ;

		JARLog.d("Query Message", "failed. ret=" + result) ;
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return queryMessage(params) ;
	}
	protected String queryMessage(Object...params) {
		// Params must be Integer, Integer, Long in this order. Any other type throws
		// ClassCastException on the background thread.
		this.gameId    = (Integer) params[0] ;
		this.serverId  = (Integer) params[1] ;
		this.roleId    = (Long) params[2] ;
		return SDKConnectionUtil.doHttpGet(WebAgentAddress.AgentAddress.POTADDRESS.url(), 
				"gameid", gameId,
				"serverid",serverId,
				"roleid",roleId) ;
	}
	@Override
	protected void onPostExecute(Object result) {
		onMessageQueried((String)result) ;
	}
}
