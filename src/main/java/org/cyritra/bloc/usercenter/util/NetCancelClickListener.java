/*
 * Dialog button listener that only dismisses the dialog; which button was pressed is ignored.
 */
package org.cyritra.bloc.usercenter.util;

import android.content.DialogInterface;

/**
 * Closes the "no network" dialog.
 */
public class NetCancelClickListener implements DialogInterface.OnClickListener {

    public NetCancelClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
