/*
 * Converts between fen and yuan strings; fen to yuan is delegated to Utils, and yuan to fen is
 * computed here with BigDecimal.
 */
package com.brameria.xsworld.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额换算：分（整数字符串）与元
 */
public class MoneyConvert {

    /**
     * 分转元，如 "1250" -> "12.50"
     */
    public static String changeF2Y(String amount) throws Exception {
        return Utils.changeF2Y(amount);
    }

    public static String changeF2Y(Long amount) throws Exception {
        // String.valueOf on a null Long gives the text "null", which is what Utils then receives.
        return Utils.changeF2Y(String.valueOf(amount));
    }

    /**
     * 元转分，如 "12.5" -> "1250"
     */
    public static String changeY2F(String amount) {
        // Scaling to 0 with HALF_UP rounds a half fen away from zero: "12.345" becomes 1234.5,
        // then "1235"; toPlainString keeps exponent notation out of the result.
        return new BigDecimal(amount).multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }
}
