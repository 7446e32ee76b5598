/*
 * Holds fixed user-facing texts as enum constants; str() returns the text given to each.
 */
package org.cyritra.bloc.usercenter.util;

/**
 * Fixed texts shown by the SDK.
 */
public class ResConstants {

    public enum ZZStr {
        CA_POOR_NETWORK_STATU("网络不给力，请检查网络后重试");

        private final String text;

        ZZStr(String text) {
            this.text = text;
        }

        public String str() {
            return text;
        }
    }
}
