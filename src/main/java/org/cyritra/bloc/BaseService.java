/*
 * Service base class that sets up the player center when it is created and passes each start
 * command to it. It does not support binding.
 */
package org.cyritra.bloc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.cyritra.bloc.usercenter.UserCenterImpl;

/*
 * Service基类，创建时初始化玩家中心
 * 
 */
public class BaseService extends Service {
	UserCenterImpl userCenter;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// UserCenter.onCreate must run before userBase, because it sets the context that userBase
		// passes on.
		userCenter = UserCenterImpl.getInstance(getBaseContext());
		UserCenter.onCreate(getBaseContext());
		UserCenter.userBase().setChannelId(UserCenterImpl.getChannelId());
		UserCenter.userBase().setGameId(UserCenterImpl.getGameId());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		userCenter = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int startMode = super.onStartCommand(intent, flags, startId);
		// userCenter is null after onDestroy, so start commands that arrive later are not handled.
		if (userCenter != null) {
			userCenter.handleOnServiceStart(this, intent);
		}
		return startMode;
	}

}
