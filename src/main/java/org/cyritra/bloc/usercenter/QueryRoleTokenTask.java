/*
 * Requests a role token in the background from a request message. The result is reported together
 * with the role key it was made for, so the owner can tell whether the role changed in the
 * meantime.
 */
package org.cyritra.bloc.usercenter;

import android.os.AsyncTask;

import org.cyritra.bloc.usercenter.entry.QueryRoleTokenResult;

class QueryRoleTokenTask extends AsyncTask {
	final UserCenterImpl owner ;
	String roleKey ; // 也可理解为tag
	boolean forceRefresh = false ;
	QueryRoleTokenTask(UserCenterImpl owner) {
		super() ;
		this.owner = owner ;
	}
	protected void onRoleTokenQueried(QueryRoleTokenResult result) {
		owner.onRoleTokenResult(result, roleKey) ;
	}
	protected QueryRoleTokenResult queryRoleToken(Object...params) {
		String  reqMsg = (String) params[0] ;
		// The key is kept on the task so onRoleTokenQueried can pass it back with the result.
		this.roleKey    = (String) params[1] ;
		return owner.connectionUtil.queryRoleToken(reqMsg,forceRefresh);
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return queryRoleToken(params) ;
	}
	@Override
	protected void onPostExecute(Object result) {
		onRoleTokenQueried((QueryRoleTokenResult)result) ;
	}
}
