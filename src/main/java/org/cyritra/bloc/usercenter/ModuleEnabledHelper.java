/*
 * Decides whether the SDK as a whole and each of six modules are switched on, using a master flag
 * and per-module flags. The flags are loaded from JSON cached in shared preferences under
 * "ucsdk.mod" when the single instance is built. reset4fetch applies newly fetched JSON, stamps
 * the fetch time and writes the result back through dump4cache, whose keys are the ones
 * reset4cache reads. isNeedFetch tells callers when that stamp is stale.
 */
package org.cyritra.bloc.usercenter;

import android.content.Context;

import org.cyritra.bloc.usercenter.util.ConfigUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleEnabledHelper {
    static ModuleEnabledHelper instance = null;

    private final static String[] MODULE_NAMES = new String[]{
            "match",
            "tactic",
            "role",
            "fight",
            "spread",
            "shop",
    };
    /**
     * Fallback flags, index-aligned with MODULE_NAMES; used at construction and for module keys
     * missing from loaded JSON.
     */
    private final static int[] DEFAULT_ENABLED = new int[]{
            1,
            1,
            1,
            1,
            1,
            1,
    };
    /**
     * Seconds since the epoch, set by reset4fetch or restored from the cached "t.last".
     */
    private long lastFetchTime;
    /**
     * Master switch; it starts at 0, so every check reports disabled until cached or fetched JSON
     * sets "base" to 1.
     */
    private int baseState;
    private int[] moduleStates;
    Context m_context;

    private ModuleEnabledHelper(Context context) {
        // MODULE_NAMES, DEFAULT_ENABLED and moduleStates are indexed in parallel, so each must
        // hold six entries.
        if (MODULE_NAMES.length != 6 || DEFAULT_ENABLED.length != 6) {
            throw new RuntimeException("Module Config Invalid.");
        }
        m_context = context.getApplicationContext();
        moduleStates = new int[MODULE_NAMES.length];
        baseState = 0;
        lastFetchTime = 0;
        System.arraycopy(DEFAULT_ENABLED, 0, moduleStates, 0, DEFAULT_ENABLED.length);
        reset4cache(ConfigUtil.readConfigFromSharedPreferences(m_context, "ucsdk.mod"));
    }

    /**
     * "base" checks only the master flag; any other name also needs the master flag at 1, and
     * names not listed count as disabled.
     */
    private boolean isModuleEnabled(String moduleName) {
        boolean enabled = true;
        if (moduleName == "base") {
            enabled = baseState == 1;
        } else if (baseState != 1) {
            enabled = false;
        } else {
            int i;
            for (i = 0; i < MODULE_NAMES.length; ++i) {
                if (MODULE_NAMES[i] == moduleName)
                    break;
            }
            if (i < MODULE_NAMES.length) {
                enabled = moduleStates[i] == 1;
            } else {
                enabled = false;
            }
        }
        return enabled;
    }

    /**
     * Only the first caller's context is used, and the instance keeps its application context.
     */
    public static synchronized ModuleEnabledHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleEnabledHelper(context);
        }
        return instance;
    }

    public String dump4cache() {
        JSONObject json = new JSONObject();
        try {
            json.put("t.last", lastFetchTime);
            json.put("base", baseState);
            for (int i = 0; i < MODULE_NAMES.length; ++i) {
                json.put(MODULE_NAMES[i], moduleStates[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public boolean isEnabled() {
        return isModuleEnabled("base");
    }

    public boolean isEnabled_fight() {
        return isModuleEnabled("fight");
    }

    public boolean isEnabled_match() {
        return isModuleEnabled("match");
    }

    public boolean isEnabled_role() {
        return isModuleEnabled("role");
    }

    public boolean isEnabled_shop() {
        return isModuleEnabled("shop");
    }

    public boolean isEnabled_spread() {
        return isModuleEnabled("spread");
    }

    public boolean isEnabled_tactic() {
        return isModuleEnabled("tactic");
    }

    public boolean isNeedFetch() {
        long currentTime = System.currentTimeMillis() / 1000L;
        // Stale when the stamp lies more than 600 s from now in either direction: stamp 1000 with
        // now 1601 needs a fetch, as does stamp 2000 with now 1300; a stamp of 0 does too.
        boolean need = !(lastFetchTime + 600 >= currentTime && currentTime + 600L >= lastFetchTime);
        if (need) {
            if (SDKConfig.DEBUG) {

            }
        }
        return need;
    }

    public void reset4cache(String json) {
        JSONObject obj = null;
        try {
            if (json != null && json.length() > 0) {
                obj = new JSONObject(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (obj != null) {
            lastFetchTime = obj.optLong("t.last", 0L);
            // A missing "base" key yields -1, which disables everything; empty or unparsable input
            // leaves every field unchanged.
            baseState = obj.optInt("base", -1);
            for (int i = 0; i < MODULE_NAMES.length; ++i) {
                moduleStates[i] = obj.optInt(MODULE_NAMES[i], DEFAULT_ENABLED[i]);
            }
        }
    }

    public void reset4fetch(String json) {
        reset4cache(json);
        // Replaces the "t.last" value just copied from the fetched JSON, so the persisted stamp is
        // the local fetch time.
        lastFetchTime = System.currentTimeMillis() / 1000L;
        ConfigUtil.writeConfig2SharedPreferences(m_context, "ucsdk.mod", dump4cache());
    }
}
