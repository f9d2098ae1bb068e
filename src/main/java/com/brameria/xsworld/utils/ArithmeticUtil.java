/*
 * Multiplies or subtracts decimal strings through BigDecimal without binary rounding; "1.10" times
 * "2.5" gives 2.750, the product's scale being the sum of both scales.
 */
package com.brameria.xsworld.utils;

import java.math.BigDecimal;

/**
 * 精确的十进制运算
 */
public class ArithmeticUtil {

    public static BigDecimal mul(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b));
    }

    public static BigDecimal sub(String a, String b) {
        return new BigDecimal(a).subtract(new BigDecimal(b));
    }
}
