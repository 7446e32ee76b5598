package org.cyritra.bloc.usercenter.util;

import org.cyritra.bloc.usercenter.SDKConfig;
import org.cyritra.bloc.usercenter.entry.ModuleControlResult;

/**
 * Debug logging of server results and outgoing records.
 */
public class DebugUtil {
    private static final String TAG = "UCSDK.debug";

    /**
     * Logs the module result and returns it unchanged.
     */
    public static ModuleControlResult debug_ModuleResult(ModuleControlResult r) {
        if (r == null) {
            JARLog.d(TAG, "module result: null");
        } else {
            JARLog.d(TAG, "module result: code=" + r.getCode() + " msg=" + r.getMsg() + " data=" + r.getData());
        }
        return r;
    }

    /**
     * Logs each non-null bean when SDKConfig.DEBUG is on.
     */
    public static void debug_ShowInfo(Object... beans) {
        if (!SDKConfig.DEBUG || beans == null) {
            return;
        }
        for (Object bean : beans) {
            if (bean != null) {
                JARLog.d(TAG, bean.toString());
            }
        }
    }
}
