/*
 * Masks a phone number for display by replacing middle digits with asterisks; input containing "@"
 * is returned unchanged, null or empty gives "", and three or fewer characters come back as they
 * are.
 */
package cn.ixlavia.app.utils;

import android.text.TextUtils;

public class ZWUtils {
    //手机号的位数
    public static final int PHONE_NUMBER_LENGTH = 11;

    /**
     * Lengths 8 to 11 hide indices 3 to 6: "13812345678" becomes "138****5678". Lengths 4 to 7
     * hide two middle characters when even ("123456" gives "12**56") and three when odd ("12345"
     * gives "1***45"). Over 11 keeps the first three and everything from index 10.
     */
    public static String getSecurityPhoneNumber(String number) {
        if (number == null || TextUtils.isEmpty(number)) {
            return "";
        }
        if (number.contains("@")) {
            return number;
        }
        if (number.length() > 7 && number.length() <= PHONE_NUMBER_LENGTH) {
            int beginIndex = 3;
            int endIndex = 7;
            return number.substring(0, beginIndex) + "****" + number.substring(endIndex);
        } else if (number.length() <= 7 && number.length() > 3) {
            int len = number.length();
            if (len % 2 == 0) {
                int beginIndex = len / 2 - 1;
                int endIndex = len / 2 + 1;
                return number.substring(0, beginIndex) + "**" + number.substring(endIndex);
            } else {
                int beginIndex = len / 2 - 1;
                int endIndex = len / 2 + 2;
                return number.substring(0, beginIndex) + "***" + number.substring(endIndex);
            }
        } else if (number.length() > PHONE_NUMBER_LENGTH) {
            int beginIndex = 0;
            int len = 3;
            int endIndex = 10;
            return number.substring(beginIndex, beginIndex + len) + "*******" + number.substring(endIndex);
        }
        return number;
    }

}
