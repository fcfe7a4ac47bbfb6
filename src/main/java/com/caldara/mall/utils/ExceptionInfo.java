/*
 * Turns an error text containing UnknownHost into a network-failure message; any other text, or
 * null, gives an empty string.
 */
package com.caldara.mall.utils;

public class ExceptionInfo {

    public static String ToString(String toString) {
        if (toString != null) {
            if (toString.toString().contains("UnknownHost")) {
                return "网络连接失败，请稍后再试";
            }else {
                return "";
            }
        }else {
            return "";
        }
    }
}
