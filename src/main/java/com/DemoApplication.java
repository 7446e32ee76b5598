/*
 * Stores the base Context in the static sGlobalContext as soon as it is attached, before handing
 * it to the parent application.
 */
package com;

import android.content.Context;

import com.mu77.aam.AAMApplication;

public class DemoApplication extends AAMApplication {

    public static Context sGlobalContext;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        sGlobalContext = base;
        super.attachBaseContext(base);
    }
}
