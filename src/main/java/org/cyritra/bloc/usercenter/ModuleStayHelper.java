/*
 * Measures how long a module screen is in the foreground across pause and resume. On destroy it
 * uploads the whole seconds through UserCenterImpl together with the module type and token. The
 * type constants share their values with ISDKCallBack's.
 */
package org.cyritra.bloc.usercenter;

import android.content.Context;

public class ModuleStayHelper {
    public final static int TYPE_TACTIC = 1;
    public final static int TYPE_MATCH = 2;
    public final static int TYPE_SPREAD = 3;
    public final static int TYPE_PRODUCE = 4;
    public final static int TYPE_PRODUCE_ZONE = 5;
    public final static int TYPE_PRODUCE_AWARD = 6;
    private Context m_context;
    private int type;
    private String token;
    private long startTime;
    private long duration;

    ModuleStayHelper(Context context) {
        m_context = context.getApplicationContext();
    }

    /**
     * Timing begins immediately, so no onResume is needed after start.
     */
    public static ModuleStayHelper onStart(Context context,int type,String token){
        ModuleStayHelper helper = new ModuleStayHelper(context);
        helper.type = type;
        helper.token = token;
        helper.startTime = System.currentTimeMillis();
        helper.duration = 0;
        return helper;
    }

    public void onDestroy(){
        onPause();
        String token = this.token;
        long duration = this.duration / 1000L;

        // Clearing the token makes a second onDestroy upload nothing.
        this.token = null;
        this.duration = 0L;

        // Integer division means 2999 ms counts as 2 s and is not uploaded; at least 3000 ms are
        // needed.
        if (duration > 2 && token != null && token.length() > 0) {
            UserCenterImpl userCenterImpl = UserCenterImpl.getInstance();
            if (userCenterImpl != null) {
                userCenterImpl.task_uploadModuleStay(token, this.type, duration);
            }
        }
    }

    public void onPause(){
        // A startTime of 0 marks the helper as paused. Each pause adds the time since the latest
        // start or resume.
        if (this.startTime > 0) {
            duration += System.currentTimeMillis() - this.startTime;
            this.startTime = 0;
        }
    }

    public void onResume(){
        // Restarts only while paused, so repeated resumes do not reset the running interval.
        if (this.startTime == 0){
            this.startTime = System.currentTimeMillis();
        }
    }
}
