/*
 * Reports how long a module was stayed in, with its id and type, through the connection utility in
 * the background. The result reaches onTimeUploaded, which does nothing with it.
 */
package org.cyritra.bloc.usercenter;

import android.os.AsyncTask;

import org.cyritra.bloc.usercenter.entry.TaskUploadTime;

class UploadTimeTask extends AsyncTask {
	final UserCenterImpl owner ;
	UploadTimeTask(UserCenterImpl owner) {
		super() ;
		this.owner = owner ;
	}
	protected void onTimeUploaded(TaskUploadTime result) {
	}
	protected TaskUploadTime uploadTime(Object...params) {
		// Params must be String, Integer, Long in this order.
		String   moduleId = (String) params[0] ;
		int    moduleType = (Integer) params[1] ;
		long        stay = (Long) params[2] ;
		return owner.connectionUtil.taskUploadTime(moduleId, moduleType, stay) ;
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return uploadTime(params) ;
	}
	@Override
	protected void onPostExecute(Object result) {
		onTimeUploaded((TaskUploadTime) result) ;
	}
}
