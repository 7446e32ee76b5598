/*
 * Static entry point of the player center. onCreate must be called first: it stores the
 * application context, a Handler and the calling thread. Every accessor passes that context to its
 * implementation factory, so calls made before onCreate receive a null context. toast works only
 * in debug builds, and toCache writes back only the user data parts that have changed.
 */
package org.cyritra.bloc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.cyritra.bloc.usercenter.ISDKCallBack;
import org.cyritra.bloc.usercenter.SDKConfig;
import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.cyritra.bloc.usercenter.pojo.FightImpl;
import org.cyritra.bloc.usercenter.pojo.FighterImpl;
import org.cyritra.bloc.usercenter.pojo.ItemComposeImpl;
import org.cyritra.bloc.usercenter.pojo.UserBaseImpl;
import org.cyritra.bloc.usercenter.pojo.UserDataImpl;
import org.cyritra.bloc.usercenter.pojo.UserExtImpl;

/**
 * USER CENTER
 * 
 * 玩家中心入口类:通过玩家中心入口类获取其它接口。
 * 
 *
 */
public class UserCenter {

	/** 全局上下文 */
	static Context mContext;
	/** Handler */
	private static Handler mainHandler;
	/** 主线程 */
	private static Thread mainThread;

	/**
	 * 创建对战数据实例
	 * 
	 * @return 对战数据实例
	 */
	public static IFight fight() {
		return FightImpl.newInstance(mContext);
	}

	/**
	 * 创建混合道具接口
	 * 
	 * @return 混合道具数据接口
	 */
	public static IItemCompose createItemCompose() {
		return ItemComposeImpl.createItemCompose(mContext);
	}

	/**
	 * 创建对战血量数据接口
	 * 
	 * @return 对战血量数据接口
	 */
	public static IFighter createFighter() {
		return FighterImpl.createFighter(mContext);
	}

	/**
	 * 玩家基础数据接口
	 * 
	 * @return 玩家基础数据接口
	 */
	public static IUserBase userBase() {
		return UserBaseImpl.getInstance(mContext);
	}

	/**
	 * 玩家其它数据接口
	 * 
	 * @return 玩家其它数据接口
	 */
	public static IUserExt userExt() {
		return UserExtImpl.getInstance(mContext);
	}

	/**
	 * 玩家道具数据接口
	 * 
	 * 
	 * @return 玩家道具数据接口
	 */
	public static IUserData userData() {
		return UserDataImpl.getInstance(mContext);
	}

	/**
	 * 全局上下文、Handler 和主线程的初始化
	 * 
	 * @param context
	 *            上下文实例
	 */
	public final static void onCreate(Context context) {
		// The application context is kept so that this static field does not hold the service or
		// activity passed in.
		mContext = context.getApplicationContext();
		// new Handler() binds to the calling thread's looper, which is why onCreate is expected on
		// the main thread.
		mainHandler = new Handler();
		mainThread = Thread.currentThread();
		// Calling from another thread only produces a debug toast; initialization still completes.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			toast("Need Main Thread.");
		}
	}

	/**
	 * 显示提示TOAST.
	 * 
	 * @param msg
	 *            提示文字
	 */
	public final static void toast(String msg) {
		// 当执行环境在开发时才执行提示操作
		if (SDKConfig.DEBUG && mContext != null && mainHandler != null) {
			Runnable run = new ToastRunnable(msg);
			// Runs inline on the thread that called onCreate, and posts through mainHandler from
			// any other thread.
			if (Thread.currentThread() == mainThread) {
				run.run();
			} else {
				mainHandler.post(run);
			}
		}

	}

	/**
	 * SDK玩家数据的回传接口
	 * 
	 * @param cb
	 *            回调
	 */
	public static void setSDKEventCallback(ISDKCallBack cb) {
		UserCenterImpl.setSDKEventCallback(cb);
	}

	/**
	 * 
	 * 当前玩家数据存储到缓存中。
	 */
	public static void toCache() {
		// The casts assume the accessors return these implementation classes.
		UserBaseImpl base = (UserBaseImpl) UserCenter.userBase();
		UserDataImpl data = (UserDataImpl) UserCenter.userData();
		UserExtImpl ext = (UserExtImpl) UserCenter.userExt();
		// Each part is written to the cache only when hasChanged reports a change, so unchanged
		// parts are skipped.
		if (base.hasChanged()) {
			base.updateCache();
		}
		if (data.hasChanged()) {
			data.updateCache();
		}
		if (ext.hasChanged()) {
			ext.updateCache();
		}
	}
}
