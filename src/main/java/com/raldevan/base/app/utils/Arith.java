/*
 * Divides doubles through BigDecimal with half-up rounding to two places by default, and strips
 * trailing zeros to build a price label.
 */
package com.raldevan.base.app.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 由于Java的简单类型不能够精确的对浮点数进行运算，这个工具类提供精确的除法运算和四舍五入。
 */
public class Arith {

    /**
     * 提供（相对）精确的除法运算，结果精确到小数点后2位，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @return 两个参数的商
     */
    public static Double div(int v1, int v2) {
        return div(Double.parseDouble("" + v1), Double.parseDouble("" + v2), 2);
    }

    public static Double div(Double v1, Double v2) {
        return div(v1, v2, 2);
    }

    public static Double div(Double v1, Double v2, int scale) {
        // A zero divisor returns 0 before the scale is checked.
        if (v2 == 0) {
            return 0D;
        }
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        // toString keeps the short decimal form, so 0.1 stays 0.1 instead of its binary expansion.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());

        // The quotient is rounded to 10 places, then to scale: div(2, 3) gives 0.6666666667, then
        // 0.67.
        return b1.divide(b2, 10, BigDecimal.ROUND_HALF_UP)
                .setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 功能：去掉字符串 数字 小数点( . ) 部分的 尾部 0
     */
    public static String rvZeroAndDot(String val) {
        // "1.500" becomes "1.5", and "10.0" becomes "10." and then "10"; a leading dot or no dot
        // leaves the text unchanged.
        if (val != null && val.indexOf(".") > 0) {
            val = val.replaceAll("0+?$", "");// 去掉尾部的0
            val = val.replaceAll("[.]$", "");// 如最后一位是.则去掉
        }
        return val;
    }


    /**
     * 价格组合 不带 "/"
     * @param val
     * @param unit
     * @return
     */
    public static String priceFormat(String val, String unit) {
        // "0.00" reduces to "0", so a zero price also gives the fixed price-on-request text.
        if (TextUtils.isEmpty(val) || TextUtils.equals(Arith.rvZeroAndDot(val), "0")) {
            return "价格面议";
        }

        return "￥" + val + unit;
    }
}
