/*
 * Uploads a match report in the background and retries once if the first attempt fails. In debug
 * builds it shows a toast on the failure and on the final success.
 */
package org.cyritra.bloc.usercenter;

import android.os.AsyncTask;

import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.entry.TaskRoleMatch;

class UploadMatchTask extends AsyncTask {
	final UserCenterImpl owner ;
	UploadMatchTask(UserCenterImpl owner) {
		super() ;
		this.owner = owner ;
	}

	protected void onMatchUploaded(TaskRoleMatch result) {
		if (result != null && result.isSuccess() && SDKConfig.DEBUG)
			UserCenter.toast("上传成功");
	}
	protected TaskRoleMatch uploadMatch(Object...params) {
		final String match = (String) params[0] ;
		TaskRoleMatch result = owner.connectionUtil.taskRoleMatch(match);
		// A null or unsuccessful result triggers one retry, unless the task was cancelled. The
		// second result is returned whatever it is.
		if ((result == null || !result.isSuccess()) && !super.isCancelled()) {
			// 上传失败时需要再次上传
			try {
				if (SDKConfig.DEBUG)
					UserCenter.toast("战绩上传失败! 30秒后再次上传") ;
				// 30 * 1000 = 30000 ms, the wait before the single retry. It blocks this
				// background thread for that time.
				Thread.sleep(30 * 1000);
			} catch (Exception e) {e.printStackTrace();} 
			if (!super.isCancelled()) 
				result = owner.connectionUtil.taskRoleMatch(match);
		}
		return result ;
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return uploadMatch(params) ;
	}
	@Override
	protected void onPostExecute(Object result) {
		onMatchUploaded((TaskRoleMatch) result) ;
	}
}
