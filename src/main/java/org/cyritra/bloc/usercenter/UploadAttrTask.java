/*
 * Uploads the changed account, role-data and extension request messages in the background. On a
 * successful reply it calls UserCenter.toCache and logs the success.
 */
package org.cyritra.bloc.usercenter;

import android.os.AsyncTask;

import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.entry.TaskRoleAttr;
import org.cyritra.bloc.usercenter.util.JARLog;

class UploadAttrTask extends AsyncTask {
	final UserCenterImpl owner ;
	UploadAttrTask(UserCenterImpl owner) {
		super() ;
		this.owner = owner ;
	}
	protected TaskRoleAttr uploadAttr(Object...params) {
		// Any of the three messages may be null when that part has not changed; uploadRoleAttr
		// only starts this task when at least one of them is set.
		String baseReq = (String) params[0] ;
		String dataReq = (String) params[1] ;
		String  extReq = (String) params[2] ;
		return owner.connectionUtil.taskRoleAttr(baseReq, dataReq, extReq);
	}
	protected void onAttrUploaded(TaskRoleAttr result) {
		if (result != null && result.isSuccess()) {
			UserCenter.toCache();
			JARLog.e(UserCenterImpl.TAG,"upload user attr success");
		}
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return uploadAttr(params) ;
	}
	@Override
	protected void onPostExecute(Object result) {
		onAttrUploaded((TaskRoleAttr)result) ;
	}
}
