package com.mu77.constants;

/**
 * Share targets, numbered as the game passes them to PlatformSDK.startShare.
 */
public enum SharePlatformType {
    WECHAT_FRIEND(1),
    WECHAT_CIRCLE(2),
    QQZONE(3),
    QQ(4),
    WEIBO(5),
    FACEBOOK(6);

    private final int value;

    SharePlatformType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
