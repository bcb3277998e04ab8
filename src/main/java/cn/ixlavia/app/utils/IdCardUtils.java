/*
 * Checks the form of ID card numbers: the length, the digits, a real birth date that is not in the
 * future and, for 18 characters, the check character.
 */
package cn.ixlavia.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号码校验（15 位与 18 位）
 */
public class IdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18 位：17 位数字加校验位（数字或 X），出生日期有效且校验位正确；15 位：全数字且出生日期有效
     */
    public static boolean isValidatedAllIdcard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimming and upper-casing let a lowercase trailing x pass as X.
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (id.length() == 15) {
            // Digits 7 to 12 are read as a yyMMdd birth date in the 1900s.
            return id.matches("\\d{15}") && isValidDate("19" + id.substring(6, 12));
        }
        if (id.length() != 18 || !id.matches("\\d{17}[\\dX]") || !isValidDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The first 17 digits are multiplied by their weights and summed, and the sum mod 11 picks
        // the expected last character: a remainder of 2 expects 'X', and 0 expects '1'.
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Non-lenient parsing rejects impossible dates such as 19990230 instead of rolling them
        // over into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date != null && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
