/*
 * Global debug switches, two of them changeable at runtime through UserCenterHelper setters, plus
 * fixed version constants that CONFIG_DESC joins into one label.
 */
package org.cyritra.bloc.usercenter;

public class SDKConfig {
    public static boolean DEBUG_URL = false;
    public static boolean DEBUG = false;

    public final static boolean DEBUG_SDK_MODULE = false;
    public final static boolean DEBUG_SHARE_DATA = false;

    public final static int VERSION_CODE = 10;
    public final static String VERSION_NAME = "2.3.8";
    public static final String VERSION_DATE = "20161010";
    public static final String CONFIG_DESC = "v" + VERSION_CODE + "-" + VERSION_NAME + "-" + VERSION_DATE;
}
