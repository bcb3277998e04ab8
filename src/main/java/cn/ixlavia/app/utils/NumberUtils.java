/*
 * Turns an int into Chinese numerals one digit and place unit at a time, and formats a float as a
 * two-decimal percentage with one lazily created shared DecimalFormat.
 */
package cn.ixlavia.app.utils;

import java.text.DecimalFormat;

public class NumberUtils {
    static DecimalFormat nf;
    public static String numberToChinese(int num) {
        String[] nums = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
        String[] units = {"", "十", "百", "千", "万", "十", "百", "千", "亿",  "十"};
        String sign = "";
        if(num < 0) {
            num = -num;
            sign = "负";
        }
        StringBuilder sb = new StringBuilder(sign);
        String strnum = String.valueOf(num);
        int len = strnum.length();
        char[] arr = strnum.toCharArray();
        for(int i = 0; i < len; i++) {
            // q counts places from the right, so units[q-1] is this digit's unit; q%4==1 marks the
            // ones, 万 and 亿 places.
            int q = len - i;
            int w = arr[i] - '0';
            if(w != 0) {
                sb.append(nums[w]);
                sb.append(units[q-1]);
            } else {
                // Zero runs collapse to one 零, and at those group places a pending 零 gives way to
                // the unit: 1000200 becomes 一百万零二百.
                if(sb.toString().endsWith(nums[0])) {
                    if(q%4 == 1) {
                        sb.deleteCharAt(sb.length()-1);
                        sb.append(units[q-1]);
                    } else {
                        continue;
                    }

                } else {
                    if(q%4 == 1) {
                        sb.append(units[q-1]);
                    }
                    sb.append(nums[0]);
                }
            }
        }
        return sb.toString();
    }

    //百分比格式化
    public static String percentFormat(float proportion) {
        if (nf == null) {
            nf = new DecimalFormat("0.00%");
        }
        return nf.format(proportion);
    }
}
