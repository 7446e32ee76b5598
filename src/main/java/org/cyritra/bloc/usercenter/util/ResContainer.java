package org.cyritra.bloc.usercenter.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up resource ids by name in the host application's package.
 */
public class ResContainer {
    private static ResContainer instance = null;

    private final Resources resources;
    private final String packageName;

    private ResContainer(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    /**
     * One instance for the process, built from the application context of the first caller.
     */
    public static synchronized ResContainer get(Context context) {
        if (instance == null) {
            instance = new ResContainer(context.getApplicationContext());
        }
        return instance;
    }

    public int layout(String name) {
        return resources.getIdentifier(name, "layout", packageName);
    }

    public int id(String name) {
        return resources.getIdentifier(name, "id", packageName);
    }

    public int drawable(String name) {
        return resources.getIdentifier(name, "drawable", packageName);
    }
}
