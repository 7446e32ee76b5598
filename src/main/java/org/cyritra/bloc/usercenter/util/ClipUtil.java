package org.cyritra.bloc.usercenter.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard helper.
 */
public class ClipUtil {

    /**
     * Puts s on the clipboard as plain text. May be called from a worker thread.
     */
    public static void clipText(Context context, String s) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", s));
        }
    }
}
