/*
 * Formats a double with two fixed decimals through a fresh DecimalFormat per call, and tests a
 * float price for exactly zero.
 */
package cn.ixlavia.app.utils;

import java.text.DecimalFormat;

public class PriceUtil {


    /**
     * double 转 String,保留两位小数
     */
    public static String doubleToString(double num){
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }

    /**
     * 价格是否是0
     */
    public static boolean isFree(float price) {
        return price == 0;
    }
}
