/*
 * Asks the owner's connection utility for module control settings off the main thread. The result
 * goes back to the owner on the main thread, where applyModuleResult decides whether to keep it.
 */
package org.cyritra.bloc.usercenter;

import android.os.AsyncTask;

import org.cyritra.bloc.usercenter.entry.ModuleControlResult;

class QueryModuleTask extends AsyncTask {
	final UserCenterImpl owner ;
	QueryModuleTask(UserCenterImpl owner) {
		super() ;
		this.owner = owner ;
	}
	protected void onModuleQueried(ModuleControlResult result) {
		owner.applyModuleResult(result) ;
	}
	protected ModuleControlResult queryModule(Object...params) {
		return owner.connectionUtil.queryModule() ;
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return queryModule(params) ;
	}
	@Override
	protected void onPostExecute(Object result) {
		onModuleQueried((ModuleControlResult) result) ;
	}
}
