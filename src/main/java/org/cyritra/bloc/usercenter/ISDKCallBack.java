/*
 * Receives message-state changes, identified by one integer constant per message kind.
 */
package org.cyritra.bloc.usercenter;

public interface ISDKCallBack {
    public final static int TYPE_TACTIC = 1;
    public final static int TYPE_MATCH = 2;
    public final static int TYPE_SPREAD = 3;
    public final static int TYPE_PRODUCE = 4;
    public final static int TYPE_PRODUCE_ZONE = 5;
    public final static int TYPE_PRODUCE_AWARD = 6;

    /**
     * ModuleMessageHelper passes isNew as true only when the stored state is on.
     */
    public void onMessageStatus(int type, boolean isNew);
}
