/*
 * Checks input text against fixed patterns; each check returns false for null and needs the whole
 * string to match.
 */
package com.caldara.mall.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class CheckUtils {

    /** 手机号: 1开头的11位数字 */
    public static boolean isMobileNO(String mobiles) {
        // The second digit must be 3 to 9, so numbers starting 10, 11 or 12 fail.
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /** 邮政编码: 6位数字 */
    public static boolean isZipNO(String zipString) {
        return zipString != null && Pattern.matches("^\\d{6}$", zipString);
    }

    /** IPv4地址 */
    public static boolean ipCheck(String text) {
        // Each part is 0 to 255 with no leading zero, so 01 or 256 fails.
        return text != null && Pattern.matches("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$", text);
    }
}
