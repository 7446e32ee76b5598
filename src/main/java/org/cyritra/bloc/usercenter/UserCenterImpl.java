/*
 * Central singleton behind the user-center features. Public entry points start BaseService with an
 * intent holding an action id and a UserCenterMsg. handleOnServiceStart, given the service and
 * that intent, dispatches by action to a module fetch, an attribute or match upload, a role-token
 * lookup or a message query. Each of these starts one of the AsyncTask classes, whose results come
 * back on the main thread through applyModuleResult, onRoleTokenResult or the message helper.
 * Game, server and role ids are static, with the type's minimum value meaning unset, and many
 * features are gated by flags held in the enabled helper.
 */
package org.cyritra.bloc.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.cyritra.bloc.BaseService;
import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.entry.ModuleControlResult;
import org.cyritra.bloc.usercenter.entry.QueryRoleTokenResult;
import org.cyritra.bloc.usercenter.general.Constants;
import org.cyritra.bloc.usercenter.general.SpreadActivity;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.bloc.usercenter.pojo.FightImpl;
import org.cyritra.bloc.usercenter.pojo.UserBaseImpl;
import org.cyritra.bloc.usercenter.pojo.UserDataImpl;
import org.cyritra.bloc.usercenter.pojo.UserExtImpl;
import org.cyritra.bloc.usercenter.util.DebugUtil;
import org.cyritra.bloc.usercenter.util.JARLog;
import org.cyritra.bloc.usercenter.util.SDKConnectionUtil;

public class UserCenterImpl {
	/**
	 * Receives the result of a token load: the cached or fetched token, an empty string when the
	 * server call failed, or null when the load could not be started.
	 */
	public static interface LoadObserver {
		void onLoadCompleted(String token) ;
	}
	// ------------------------常量--------------------
	static final Handler mainHandler ;
	static final String TAG = UserCenterImpl.class.getName() ;
	public static final String K_ERRORINFO = "errorinfo" ;
	public static final String K_ERRORCODE = "errorCode" ;
	/**
	 * Intent extra keys: every service start in this class stores its action id and its
	 * UserCenterMsg under these two.
	 */
	public static final String K_METHOD = "method" ;
	public static final String K_MSG = "msg" ;

	// ------------------------数据--------------------
	static int gameId = Integer.MIN_VALUE ;
	// 渠道id
	static String channelId = null ;
	// 服务器id
	static int serverId = Integer.MIN_VALUE ;
	// 角色id
	static long roleId = Long.MIN_VALUE ;
    static {
        // Bound to the main looper, so anything passed to postUIHandler runs on the UI thread
        // whichever thread calls it.
        mainHandler = new Handler(Looper.getMainLooper()) ;
    }
	// -------------------------------------------------------------------------
	private static UserCenterImpl  instance = null ;
	// -------------------------------------------------------------------------
	private Context appContext ;
	// -------------------------------------------------------------------------
	// 哪一个Activity进入当前这个类的
	WeakReference<Activity> trackedActivity ;
	// -------------------------------------------------------------------------
	// ------------------------回调--------------------
	LoadObserver loadObserver = null ;
	// ------------------------组员--------------------
	SDKConnectionUtil connectionUtil  ;
	private final ModuleEnabledHelper enabledHelper  ;
	final ModuleMessageHelper messageHelper ;
	/**
	 * Role tokens keyed by buildRoleKey, for example "3:1001". Only successful fetches are stored.
	 */
	private Map<String, String>  roleTokens ;
	// -------------------------------------------------------------------------
	private UserCenterImpl(Context context) {
		super();
		// Receives the application context from getInstance(Context), so the singleton does not
		// hold on to an Activity.
		appContext       = context ;
		connectionUtil   = new SDKConnectionUtil(context) ;
		enabledHelper    = ModuleEnabledHelper.getInstance(context) ;
		messageHelper    = ModuleMessageHelper.getInstance(context) ;
		roleTokens       = new HashMap<String, String>() ;
	}

	// -------------------------------------------------------------------------
	// ------------------------处理服务器返回结果--------------------
	final void applyModuleResult(ModuleControlResult result) {
		// In debug builds the server result is replaced by whatever DebugUtil.debug_ModuleResult
		// returns, before it is checked.
		if (SDKConfig.DEBUG)
			result = DebugUtil.debug_ModuleResult(result) ;
		// Only a successful result updates the enabled flags. A null or failed result leaves the
		// helper as it was.
		if (result != null && result.isSuccess() && enabledHelper != null)
			enabledHelper.reset4fetch(result.getData()) ;
	}
	/**
	 * Runs on the main thread from QueryRoleTokenTask, with the key the request was made for
	 * rather than the current one.
	 */
	final void onRoleTokenResult(QueryRoleTokenResult result, String roleKey) {
		if (roleTokens == null)
			return ;
		String currentKey = buildRoleKey() ;
		// A failed or null result is reported as an empty string rather than null. Only successes
		// are cached, so the next fetch for the same key asks the server again.
		String token = result != null && result.isSuccess() ? result.getRoleToken() : "" ;
		if (result != null && result.isSuccess()) {
			roleTokens.put(roleKey, result.getRoleToken()) ;
		}
		// 如果未及回调时，角色切换，此时这个角色的就不再适用于正在进入流程的角色使用
		if (roleKey.equals(currentKey))
			notifyLoadCompleted(token);
	}
	/**
	 * With no observer set, for example after resetFetchToken, the token is simply dropped.
	 */
	private void notifyLoadCompleted(String token) {
		if (loadObserver != null)
			loadObserver.onLoadCompleted(token);
	}
	// ------------------------功能--------------------
	// ------------------------判断--------------------
	private boolean isRoleEnabled() {
		return enabledHelper.isEnabled_role() ;
	}
	// ------------------------执行--------------------
	/*
	 * 上传发生变化的账号信息、角色数据和扩展属性
	 */
	private void uploadRoleAttr() {
		UserBaseImpl   userBase = (UserBaseImpl) UserCenter.userBase() ;
		UserDataImpl   userData = (UserDataImpl) UserCenter.userData() ;
		UserExtImpl     userExt = (UserExtImpl) UserCenter.userExt() ;
		// Each part adds a request message only if it has changed. Unchanged parts pass null, so
		// the upload carries just the parts that differ.
		String        baseReqMsg = userBase.hasChanged() ? userBase.getReqMsg(): null ;
		String        dataReqMsg = userData.hasChanged() ? userData.getReqMsg(): null ;
		String         extReqMsg = userExt.hasChanged() ? userExt.getReqMsg() : null  ;
		boolean needUpload  = baseReqMsg != null || dataReqMsg != null || extReqMsg != null ;
		JARLog.e(TAG, "Is Attr Change " + needUpload) ;
		if (needUpload) {
			UploadAttrTask    task = new UploadAttrTask(this) ;
			// The debug display receives only the parts being sent, and null for the rest.
			DebugUtil.debug_ShowInfo(baseReqMsg == null ? null: userBase, dataReqMsg == null ? null: userData, extReqMsg == null ? null : userExt) ;
			UserCenterHelper.kit_executeAsyncTask(task,baseReqMsg,dataReqMsg,extReqMsg) ;
		}
	}
	private void uploadFightData() {
		FightImpl fightInfo = FightImpl.getInstance() ;
		// With no fight instance or no request message, nothing is uploaded.
		String                 reqMsg = fightInfo == null ? null : fightInfo.getReqMsg();
		if (reqMsg != null) {
			UploadMatchTask task = new UploadMatchTask(this) ;
			DebugUtil.debug_ShowInfo(fightInfo) ;
			UserCenterHelper.kit_executeAsyncTask(task,reqMsg) ;
		}
	}
	
	private void fetchRoleToken() {
		// Each exit either notifies the observer at once, with null when a precondition fails or
		// with the cached token, or starts QueryRoleTokenTask, whose reply reaches
		// onRoleTokenResult.
		if (roleTokens == null) {
			notifyLoadCompleted(null) ;
			return ;
		}
		String roleKey = buildRoleKey() ;
		if (roleKey == null || roleKey.length() <= 0) {
			notifyLoadCompleted(null) ;
			return ;
		}
		// A cached token is delivered immediately, without a network request.
		String cachedToken = roleTokens.get(roleKey) ;
		if (cachedToken != null) {
			notifyLoadCompleted(cachedToken) ;
			return ;
		}
		UserBaseImpl userBase = (UserBaseImpl) UserCenter.userBase() ;
		// If the account part reports no cache, the load ends with null and no request is sent.
		if (!userBase.hasCached()) {
			JARLog.e(TAG, "need Update UserBase.");
			notifyLoadCompleted(null) ;
			return ;
		}
		
		String reqMsg = userBase.getReqMsg() ;
		UserCenterHelper.kit_executeAsyncTask(new QueryRoleTokenTask(this),reqMsg,roleKey) ;
	}
	/**
	 * Example: serverId 3 and roleId 1001 give "3:1001". Unset (negative) ids give null.
	 */
	private String buildRoleKey() {
		if (getServerId() < 0 || getRoleId() < 0)
			return null ;
		StringBuilder sb = new StringBuilder() ;
		sb.append(getServerId()).append(":").append(getRoleId()) ;
		return sb.toString() ;
	}

	private void fetchModuleIfNeeded() {
		// The enabled helper decides whether module settings must be fetched again. Otherwise the
		// flags it already holds stay in use.
		if(enabledHelper.isNeedFetch())
			UserCenterHelper.kit_executeAsyncTask(new QueryModuleTask(this)) ;
	}
	// -------------------------------------------------------------------------
	// ------------------------访问器--------------------
	// -------------------------------------------------------------------------
	/**
	 * 获得渠道ID
	 */
	public static String getChannelId() {
		return channelId;
	}

	/**
	 * 获得游戏id
	 */
	public static int getGameId() {
		return gameId;
	}

	/**
	 * 获得该类的单例
	 */
	public static synchronized UserCenterImpl getInstance() {
		// Returns null until getInstance(Context) has run, and again after recycle. The static
		// entry points check for that.
		return instance;
	}
	public static synchronized UserCenterImpl getInstance(Context context) {
		// Created on first call only. Later calls ignore their context argument.
		if (instance == null)
			instance = new UserCenterImpl(context.getApplicationContext());
		return instance;
	}
	public static long getRoleId() {
		return roleId;
	}
	public static int getServerId() {
		return serverId;
	}
	/**
	 * 获得一个跟踪的Activity
	 */
	public static synchronized Activity getTrackActivity() {
		UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
		if (userCenterImpl == null || userCenterImpl.trackedActivity == null)
			return null;
		final Activity trackActivity = userCenterImpl.trackedActivity.get();
		// A collected or finishing Activity clears the reference, so the singleton stops tracking
		// it and callers get null.
		if (trackActivity == null || trackActivity.isFinishing()) {
			userCenterImpl.trackedActivity = null;
			return null;
		}
		return trackActivity;
	}
	// ------------------------方法--------------------
	// ------------------------执行--------------------
	private void queryMessage() {
		int gid = getGameId() ;
		int sid = getServerId() ;
		long rid = getRoleId() ;
		// An id still at its minimum-value sentinel, or any other negative id, means no game,
		// server or role is selected, so no query is sent.
		if (gid < 0 || sid < 0 || rid < 0)
			return ;
		UserCenterHelper.kit_executeAsyncTask(new QueryMessageTask(this),gid,sid,rid) ;
	}
	/*
	 * 启动获取消息的服务
	 */
	private final void startTrackService() {
		try {
			UserCenterMsg msg = new UserCenterMsg();
			Intent serviceIntent = new Intent(appContext,BaseService.class);
			// Asks the service for GAME_TRY_OBTAIN_MESSAGE, which handleOnServiceStart turns into
			// queryMessage when the SDK is enabled.
			serviceIntent.putExtra(K_METHOD, CAction.GAME_TRY_OBTAIN_MESSAGE.id());
			serviceIntent.putExtra(K_MSG, msg);
			appContext.startService(serviceIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// ======================================================================================
	// ---------------------------SUPPORT EVENT---------------------------------
	// ======================================================================================
	
	/**
	 * 游戏启动时调用
	 */
	public static void onGameCreate(Activity context) {
		UserCenterMsg msg = new UserCenterMsg();
		Intent launchIntent = context.getIntent();
		if (launchIntent != null) {
			CAction action = UserCenterHelper.readActionFromIntent(launchIntent);
			// A launch with no readable action, or a NORMAL one, marks the message as a reset.
			// Launches carrying any other action keep reset false.
			if (action == null || action == CAction.NORMAL)
				msg.setReset(true);
		}
		// Always sends NORMAL to the service, which leads to fetchModuleIfNeeded, whatever action
		// the launch intent carried.
		Intent serviceIntent = new Intent(context.getBaseContext(), BaseService.class);
		serviceIntent.putExtra(K_METHOD, CAction.NORMAL.id());
		serviceIntent.putExtra(K_MSG, msg);
		context.startService(serviceIntent);
	}
	// 清除获取角色token的监听
	public static final void resetFetchToken() {
		UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
		if (userCenterImpl != null) {
			// Clearing the observer makes any token reply still pending finish without a callback.
			userCenterImpl.setLoadListener(null) ;
		}
	}
	/**设置渠道ID**/
	protected static void setChannelId(String channelId) {
		UserCenterImpl.channelId = channelId;
	}
	/**设置游戏ID**/
	protected static void setGameId(int gameId) {
		UserCenterImpl.gameId = gameId;
		Constants.setGameId(gameId) ;
	}
	/**
	 * 设置当前选区的角色id
	 */
	public static void setRoleId(long roleId) {
	    // The token cache is not touched. The new id simply produces a different key in
	    // buildRoleKey.
	    UserCenterImpl.roleId = roleId ;
	}
	public static synchronized void setSDKEventCallback(ISDKCallBack callback) {
		UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
		// Without an instance or a message helper, the callback is not registered and nothing else
		// happens.
		if (userCenterImpl == null || userCenterImpl.messageHelper == null)
			return ;
		userCenterImpl.messageHelper.setCallBack(callback) ;
		// 如果消息已过期，启动消息服务
		if (userCenterImpl.messageHelper.checkExpired())
			userCenterImpl.startTrackService() ;
	}
	/**
	 * 设置当前选区的服务器id
	 */ 
    public static void setServerId(int serverId) {
	    UserCenterImpl.serverId = serverId;
	}

	/**
	 * 重新设置要跟踪的Activity
	 */
	public static synchronized void trackActivity(Activity trackActivity) {
		UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
		if (userCenterImpl == null)
			return;
		// Held weakly so the singleton does not keep the Activity alive. getTrackActivity drops it
		// once it is collected or finishing.
		userCenterImpl.trackedActivity = new WeakReference<Activity>(
				trackActivity);
	}
	

	public static final boolean tryStartFetchToken(final Activity context, LoadObserver observer) {
	    UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
	    // Returns false when no instance exists yet or when starting the service throws. In both
	    // cases the observer is not registered.
	    if (userCenterImpl != null) {
	        try {
	    		UserCenterMsg msg = new UserCenterMsg();
	    		Intent serviceIntent = new Intent(context.getBaseContext(),
	    				BaseService.class);
	    		serviceIntent.putExtra(K_METHOD, CAction.GAME_TRY_UPLOAD_TOKEN.id());
	    		serviceIntent.putExtra(K_MSG, msg);
	    		context.startService(serviceIntent);
	    		userCenterImpl.setLoadListener(observer) ;
	    		return true ;
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    return false ;
	}
	
	// -------------------------------------------------------------------------
	
	// ======================================================================================
	// ---------------------------FUNCTIONS---------------------------------
	// ======================================================================================
	/*
	 * 针对当前的action处理服务请求
	 */
	public void handleOnServiceStart(BaseService service,Intent intent) {
		if (intent == null)
			return ;
		// 1. 如果没有UserCenterMsg 或 CAction为空的情况
		CAction action = UserCenterHelper.readActionFromIntent(intent);
		UserCenterMsg msg = UserCenterHelper.readMsgFromIntent(intent);
		if (msg == null || action == null) return ;
		// 2. 处理当前服务可以处理的业务
		// 每个业务内部，处理异步逻辑
		try {
			// Each case only starts asynchronous work or notifies at once. Results arrive later on
			// the main thread through the task callbacks.
			switch (action) {
			case NORMAL:
				// 1. 需要先请求一下模块，判断需要提交的相关信息
				fetchModuleIfNeeded() ;
				break ;
			// Attribute uploads need the role flag, match uploads the fight flag, and message
			// queries the SDK flag. When the flag is off, the request is only logged.
			case GAME_TRY_UPLOAD_ATTR:
				// 2. 需要上报玩家相关信息才做
				if (isRoleEnabled())
					uploadRoleAttr() ;
				else JARLog.e(TAG, "not allowed upload Attr");
				break ;
			case GAME_TRY_UPLOAD_TOKEN:
				// 3. 获得角色相关信息
				fetchRoleToken() ;
				break ;
			case GAME_TRY_UPLOAD_MATCH:
				// 4. 战斗结束，上传战报
				if (isEnabledFight())
					uploadFightData() ;
				else JARLog.e(TAG, "not allowed upload Fight");
				break;
			case GAME_TRY_OBTAIN_MESSAGE: 
				if (isEnabledSDK())
					queryMessage() ;
				else JARLog.e(TAG, "sdk is closed");
				break ;
			default: break ;
			}

		} catch (Exception e) {
			// Any exception from a handler is printed and swallowed, so this method always returns
			// normally.
			e.printStackTrace();
		}
	}
	/**
	 * Each of these reads one flag from the enabled helper, which applyModuleResult refreshes
	 * after a successful module fetch.
	 */
	public boolean isEnabledFight() {
		return enabledHelper.isEnabled_fight() ;
	}
	public boolean isEnabledMatch() {
		return enabledHelper.isEnabled_match() ;
	}
	public boolean isEnabledSDK() {
		return enabledHelper.isEnabled() ;
	}
	public boolean isEnabledShop() {
		return enabledHelper.isEnabled_shop() ;
	}
	public boolean isEnabledSpread() {
		return enabledHelper.isEnabled_spread() ;
	}
	public boolean isEnabledTactic() {
		return enabledHelper.isEnabled_tactic() ;
	}
	public final void onGameOver(Activity context) {
		// Putting the role id back to its sentinel makes buildRoleKey return null and queryMessage
		// skip, until setRoleId is called again.
		setRoleId(Long.MIN_VALUE);		
	}
	/**角色属性更新时调用 例如玩家属性和装备信息发生变化时*/   
    public final void onUserCenterAttr(Activity context) {
		try {
			UserCenterMsg msg = new UserCenterMsg();
			// Records the caller as the tracked Activity, then asks the service for
			// GAME_TRY_UPLOAD_ATTR, which uploads only the changed parts.
			trackActivity(context) ;
			Intent serviceIntent = new Intent(context.getBaseContext(),BaseService.class);
			serviceIntent.putExtra(K_METHOD, CAction.GAME_TRY_UPLOAD_ATTR.id());
			serviceIntent.putExtra(K_MSG, msg);
			context.startService(serviceIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected boolean postUIHandler(Runnable r) {
		// Returns false when the runnable could not be queued on the main looper.
		return mainHandler != null ? mainHandler.post(r): false ;
	}
	/**
	 * 释放单例
	 */
	public synchronized void recycle() {
		// Only clears the static reference. The static ids stay as they are, and the next
		// getInstance(Context) builds a new instance with an empty token cache.
		instance = null;
	}
	public void setLoadListener(LoadObserver observer) {
		loadObserver = observer ;
	}

	protected void showForum(final Activity context,String tab, String ext) {
		// Gated by the shop flag. When it is off, nothing opens.
		if (isEnabledShop()) {
			UserCenterImpl.trackActivity(context);
			final Intent forumIntent = UserCenterActivity.tryStart4Forum(context, tab, ext);
			context.startActivity(forumIntent);
		}
	}
	public synchronized void task_uploadModuleStay(String moduleId,int moduleType, long stay) {
		if (moduleId == null || moduleId.length() == 0)
			return ;
		// Each stay report also restarts the message service if the helper reports its messages as
		// expired.
		if (messageHelper.checkExpired())
			startTrackService() ;
		// The arguments go to UploadTimeTask in the order it unboxes them: String, Integer, Long.
		UserCenterHelper.kit_executeAsyncTask(new UploadTimeTask(this),moduleId,moduleType,stay) ;
	}
	protected void tryShowMatch(Activity context) {
		if (isEnabledMatch()) {
			trackActivity(context) ;
			context.startActivity(UserCenterActivity.tryStart4Match(context)) ;
		}
	}
	protected void tryShowProduceAward(Activity context) {
		// The produce award, produce forum, produce zone and tactic screens all use the tactic
		// flag.
		if (isEnabledTactic()) {
			trackActivity(context) ;
			context.startActivity(UserCenterActivity.tryStart4ProduceAward(context)) ;
		}
	}


	/**
	 * 企图显示指定的产出界面
	 */
	protected void tryShowProduceForum(Activity context, String tab) {
		if (isEnabledTactic()) {
			UserCenterImpl.trackActivity(context);
			final Intent forumIntent = UserCenterActivity.tryStart4Produce(context, tab);
			context.startActivity(forumIntent);
		}
	}






	/**
	 * 企图显示产出专区界面
	 */
	protected void tryShowProduceZone(Activity context) {
		if (isEnabledTactic()) {
			UserCenterImpl.trackActivity(context);
			final Intent zoneIntent = UserCenterActivity.tryStart4ProduceZone(context);
			context.startActivity(zoneIntent);
		}
	}
	/**
	 * 企图显示推广界面
	 */
	protected void tryShowSpread(Activity context) {
		if (isEnabledSpread()) {
			UserCenterImpl.trackActivity(context);
			final Intent intent = new Intent(context, SpreadActivity.class);
			// If a SpreadActivity is already in the task, CLEAR_TOP finishes the activities above
			// it instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} 
	}
	/**
	 * 企图显示攻略界面
	 */
	protected void tryShowTactic(Activity context) {
		if (isEnabledTactic()) {
	
			UserCenterImpl.trackActivity(context);
			final Intent tacticIntent = UserCenterActivity.tryStart4Tactic(context);
			context.startActivity(tacticIntent);

		}
	}
	/**提交战报
	 * 上传失败时，30秒后再次上传一次
	 */
	public final void tryUploadMatch(Activity context) {
		
		try {
			UserCenterMsg msg = new UserCenterMsg();
			Intent serviceIntent = new Intent(context.getBaseContext(),
					BaseService.class);
			// The upload itself happens later through uploadFightData, and only when the fight
			// flag is enabled.
			serviceIntent.putExtra(K_METHOD, CAction.GAME_TRY_UPLOAD_MATCH.id());
			serviceIntent.putExtra(K_MSG, msg);
			context.startService(serviceIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
