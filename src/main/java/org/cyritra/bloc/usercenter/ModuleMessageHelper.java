/*
 * Keeps a none/off/on state for each of six message types and reports changes to one registered
 * ISDKCallBack. States arrive from fetched server JSON through reset4Fetch or from the individual
 * setters, and all of these funnel through setMsgState. A change is reported only when it differs
 * from the stored value and the type's module is active according to UserCenterHelper. Registering
 * a new callback replays every known state to it. checkExpired paces refetches.
 */
package org.cyritra.bloc.usercenter;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleMessageHelper {
    public final static int STATE_NONE = -1;
    public final static int STATE_OFF = 0;
    public final static int STATE_ON = 1;
    /**
     * Order fixes each type's slot in msgStates; indexOfMsgType returns -1 for types not listed.
     */
    final static int[] MSG_TYPES = new int[]{
            ISDKCallBack.TYPE_TACTIC,
            ISDKCallBack.TYPE_MATCH,
            ISDKCallBack.TYPE_SPREAD,
            ISDKCallBack.TYPE_PRODUCE,
            ISDKCallBack.TYPE_PRODUCE_ZONE,
            ISDKCallBack.TYPE_PRODUCE_AWARD
    };
    static ModuleMessageHelper instance = null;
    Context m_context;
    ISDKCallBack callBack;
    int[] msgStates;
    /**
     * Milliseconds since the epoch.
     */
    long lastFetchTime;

    private ModuleMessageHelper(Context context) {
        m_context = context.getApplicationContext();
        msgStates = new int[MSG_TYPES.length];
        callBack = null;
        lastFetchTime = 0;
        for (int i = 0; i < MSG_TYPES.length; ++i) {
            msgStates[i] = STATE_NONE;
        }
    }

    static int indexOfMsgType(int type) {
        int index = -1;
        for (int i = 0; i < MSG_TYPES.length; ++i) {
            if (MSG_TYPES[i] == type) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The index lookup cannot yield -1 here, because isMsgTypeActive returns false for any type
     * not in MSG_TYPES.
     */
    private void notifyMsgState(int type) {
        boolean active = isMsgTypeActive(type);
        if (active) {
            int index = indexOfMsgType(type);
            int state = msgStates[index];
            if (state != STATE_NONE && callBack != null) {
                callBack.onMessageStatus(type, state == STATE_ON);
            }
        }
    }

    public static synchronized ModuleMessageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleMessageHelper(context);
        }
        return instance;
    }

    boolean isMsgTypeActive(int type) {
        boolean active = false;
        switch (type) {
            case ISDKCallBack.TYPE_TACTIC:
                active = UserCenterHelper.isTacticActivate();
                break;
            case ISDKCallBack.TYPE_MATCH:
                active = UserCenterHelper.isMatchActivate();
                break;
            case ISDKCallBack.TYPE_SPREAD:
                active = UserCenterHelper.isSpreadActivate();
                break;
            // The three produce types share the tactic module's activation.
            case ISDKCallBack.TYPE_PRODUCE:
            case ISDKCallBack.TYPE_PRODUCE_ZONE:
            case ISDKCallBack.TYPE_PRODUCE_AWARD:
                active = UserCenterHelper.isTacticActivate();
                break;
        }
        return active;
    }

    public boolean checkExpired() {
        boolean expired = false;
        long currentTime = System.currentTimeMillis();
        // Expires 30 minutes after the stamp; the stamp is then moved to 28 minutes ago, so
        // without a fetch the next true comes 2 minutes later. The initial stamp of 0 makes the
        // first call true.
        if (currentTime > lastFetchTime + 30 * 60 * 1000) {
            expired = true;
            lastFetchTime = currentTime - 28 * 60 * 1000;
        }
        return expired;
    }

    public void closeMsgState(int type) {
        setMsgState(type, STATE_OFF);
    }

    public boolean reset4Fetch(String json) {
        boolean result = true;
        // Stamped before validation, so even a failed response defers expiry by 30 minutes.
        lastFetchTime = System.currentTimeMillis();
        do {
            if (json == null || json.length() <= 0) {
                result = false;
                break;
            }
            JSONObject obj = null;
            try {
                obj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                result = false;
                break;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
                break;
            }
            // Only a response with "code" equal to 1 and a "data" object is applied; otherwise
            // false is returned and no state changes.
            if (obj == null || obj.optInt("code", -1) != 1) {
                result = false;
                break;
            }
            JSONObject data = obj.optJSONObject("data");
            if (data == null) {
                result = false;
                break;
            }
            // A missing key yields -1, which setMsgState ignores, so that type keeps its previous
            // state.
            int msgSpread = data.optInt("pot", -1);
            int msgTactic = data.optInt("gonglvspot", -1);
            int msgMatch = data.optInt("matchspot", -1);
            int msgProduceAward = data.optInt("bbsawardpot", -1);
            int msgProduceZone = data.optInt("createzonepot", -1);
            int msgProduce = data.optInt("creategonglvpot", -1);

            setMsgState(ISDKCallBack.TYPE_TACTIC, msgTactic);
            setMsgState(ISDKCallBack.TYPE_MATCH, msgMatch);
            setMsgState(ISDKCallBack.TYPE_SPREAD, msgSpread);
            setMsgState(ISDKCallBack.TYPE_PRODUCE, msgProduce);
            setMsgState(ISDKCallBack.TYPE_PRODUCE_ZONE, msgProduceZone);
            setMsgState(ISDKCallBack.TYPE_PRODUCE_AWARD, msgProduceAward);
        } while (false);
        return result;
    }

    public void setCallBack(ISDKCallBack callBack) {
        // Passing the same callback again does nothing; passing null clears it without any replay.
        if (this.callBack != callBack) {
            this.callBack = callBack;
            if (this.callBack != null) {
                for (int i = 0; i < MSG_TYPES.length; ++i) {
                    notifyMsgState(MSG_TYPES[i]);
                }
            }
        }
    }

    public void setMatchState(int state) {
        setMsgState(ISDKCallBack.TYPE_MATCH, state);
    }

    public void setMsgState(int type, int state) {
        // STATE_NONE never overwrites a known state. Other values such as 2 are stored and
        // reported with isNew false.
        if (state != STATE_NONE) {
            int index = indexOfMsgType(type);
            if (index >= 0) {
                if (msgStates[index] != state) {
                    msgStates[index] = state;
                    notifyMsgState(type);
                }
            }
        }
    }

    public void setSpreadState(int state) {
        setMsgState(ISDKCallBack.TYPE_SPREAD, state);
    }

    public void setTacticState(int state) {
        setMsgState(ISDKCallBack.TYPE_TACTIC, state);
    }
}
