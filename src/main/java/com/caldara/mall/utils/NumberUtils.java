/*
 * Formats numbers to exactly two decimals with the pattern 0.00, so 3.14159 becomes "3.14" and 2
 * becomes "2.00".
 */
package com.caldara.mall.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {

    //保留2位小数
    public static String PointTwo(double Double) {
        // Uses default-locale symbols, so a locale with a comma separator prints "3,14" instead.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double);
    }
    //保留2位小数
    public static double PointTwo(float _float) {
        double temp_double = Double.valueOf(_float);
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // 1.5f formats to "1.50" and parses back to 1.5, so the returned double keeps no trailing
        // zeros.
        String str = df.format(temp_double);
        // Double.valueOf accepts only '.' as the separator, so the format uses root-locale
        // symbols, which format with '.'.
        return Double.valueOf(str);
    }

    //保留2位小数
    public static String PointTwoS(float _float) {
        double temp_double = Double.valueOf(_float);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(temp_double);
    }
    //保留2位小数
    public static String PointTwo(String s) {
        try{
            // Text that does not parse is returned as given, so "abc" stays "abc" while "7"
            // becomes "7.00".
            double temp_double = Double.valueOf(s);
            DecimalFormat df = new DecimalFormat("0.00");
            String str = df.format(temp_double);
            return str;
        }catch (java.lang.NumberFormatException e){
        }
       return s;
    }

}
