package org.cyritra.bloc.usercenter.util;

import java.util.List;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * Joins the items with commas, each as String.valueOf; "" for a null or empty list.
     */
    public static String list2String(List list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(String.valueOf(list.get(i)));
        }
        return sb.toString();
    }
}
