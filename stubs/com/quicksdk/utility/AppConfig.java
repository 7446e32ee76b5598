/* Stand-in for the QuickSDK sign-in and billing service (not rebuilt): the product code used for its cache directory. */
package com.quicksdk.utility;

public class AppConfig {

    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * "standin", or the system property "quicksdk.product.code" when set.
     */
    public String getProductCode() {
        return System.getProperty("quicksdk.product.code", "standin");
    }
}
