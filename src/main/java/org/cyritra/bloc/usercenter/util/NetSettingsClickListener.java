/*
 * Dialog button listener that starts the system wireless settings, then dismisses the dialog
 * whether or not the start worked.
 */
package org.cyritra.bloc.usercenter.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the wireless settings from the "no network" dialog.
 */
public class NetSettingsClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    public NetSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // A non-activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Caught so the dialog still closes when no settings screen handles the action.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
