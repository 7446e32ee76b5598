/*
 * Gives connectivity helpers for the UI. It reports the active network's type name (the APN for
 * mobile networks), whether that network is connected, and shows a dialog offering network
 * settings. All three methods ask the ConnectivityManager on each call and keep no state.
 */
package org.cyritra.bloc.usercenter.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class NetworkUtil {
	
	public static String getCurrentNetworkTypeName(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connectivity.getActiveNetworkInfo();
		if (null == netinfo) {
			return null;
		}
		String typename = netinfo.getTypeName();
		// The "mobile" match ignores case, and a null APN gets a fixed name, so only a missing
		// active network returns null.
		if (typename.toLowerCase(Locale.ROOT).contains("mobile")) {
			String apn = netinfo.getExtraInfo();
			if (null == apn) {
				apn = "ChinaTelecom";
			}
			return apn;
		}
		return typename;
	} 
	
	public static boolean isConnected(Context context){
		ConnectivityManager conn= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}else
			return true;
	}
	
	/**
	 * The buttons use NetSettingsClickListener and NetCancelClickListener; the context must be
	 * able to host a dialog.
	 */
	public static void setNetworkMethod(final Context context) {  
        //提示对话框  
        AlertDialog.Builder builder=new AlertDialog.Builder(context).setTitle("网络设置提示") 
        .setMessage("网络连接不可用,是否进行设置?") 
        .setPositiveButton("设置", new NetSettingsClickListener(context)).setNegativeButton("取消", new NetCancelClickListener()); 
        builder.show(); 
    } 
}
