package com;

import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Installed-package lookup through the application context kept by DemoApplication.
 */
public class Stack {

    /**
     * Requires DemoApplication.attachBaseContext to have run, or this throws NullPointerException.
     */
    public static List<PackageInfo> getInstalledPackages() {
        return DemoApplication.sGlobalContext.getPackageManager().getInstalledPackages(0);
    }
}
