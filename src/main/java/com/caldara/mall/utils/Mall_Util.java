/*
 * Joins strings with commas and no spaces; a null or empty list gives an empty result, and a null
 * element is written as the text null.
 */
package com.caldara.mall.utils;

import java.util.List;

public class Mall_Util {

    /**
     * 以逗号连接, 如 [a.jpg, b.jpg] 得 "a.jpg,b.jpg"
     */
    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }
}
