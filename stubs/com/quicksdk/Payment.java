/* Stand-in for the QuickSDK sign-in and billing service (not rebuilt): takes the order and answers it unpaid; it cannot take money. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static Payment instance;

    private OrderInfo lastOrder;
    private GameRoleInfo lastRole;

    public static synchronized Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    /**
     * Keeps the order and role, then reports the order as failed with the message "unpaid".
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        this.lastOrder = orderInfo;
        this.lastRole = roleInfo;
        SdkCallback cb = QuickSDK.getInstance().getCallback();
        if (cb != null) {
            cb.onPayFailed(orderInfo == null ? null : orderInfo.getCpOrderID(), "unpaid");
        }
    }

    public OrderInfo getLastOrder() {
        return lastOrder;
    }

    public GameRoleInfo getLastRole() {
        return lastRole;
    }
}
