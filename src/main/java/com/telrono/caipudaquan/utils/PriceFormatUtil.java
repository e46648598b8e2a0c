/*
 * Converts amounts between fen and yuan as the doc comments define them. Fen are divided by 100
 * with BigDecimal and truncated with FLOOR rather than rounded.
 */
package com.telrono.caipudaquan.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class PriceFormatUtil {
    private static final int TWO_DECIMAL = 2;
    private static final int TWO_DECIMAL_UNIT = (int) StrictMath.pow(10, TWO_DECIMAL);
    private static final DecimalFormat S_TWO_DECIMAL_FORMATTER = new DecimalFormat("###,##0"
            + (TWO_DECIMAL > 0 ? ".##" : ""));

    /**
     * 将以分为单位的货币金额，格式化为以元为单位，并且保留 2 位小数
     */
    public static String decode(long fen) {
        return decode(fen, TWO_DECIMAL);
    }

    /**
     * 将以分为单位的货币金额，格式化为以元为单位，并保留指定位小数
     */
    public static String decode(long fen, int decimals) {
        // E.g. 12345 gives "123.45", and 12300 gives "123" once trailing zeros are stripped; with
        // one decimal 12345 gives "123.4", and FLOOR moves negatives down, so -12345 gives
        // "-123.5".
        return new BigDecimal(fen).divide(new BigDecimal(TWO_DECIMAL_UNIT), decimals, RoundingMode.FLOOR)
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * 将以元为单位的货币金额转换为以分为单位的货币金额
     */
    public static long encode(double yuan) {
        // Rounds the product to the nearest fen, e.g. 2.5 yuan gives 250.
        return Math.round(yuan * TWO_DECIMAL_UNIT);
    }

    /**
     * 格式化以分为单位的货币金额
     */
    public static String format(long fen) {
        return format(fen, TWO_DECIMAL, false);
    }

    /**
     * 格式化以分为单位的货币金额，
     * 可以制定小数位的个数，是否显示占位 0
     */
    public static String format(long fen, int decimals, boolean padZero) {
        BigDecimal bigDecimal = new BigDecimal(fen).divide(new BigDecimal(TWO_DECIMAL_UNIT), decimals,
                RoundingMode.FLOOR);
        DecimalFormat formatter = null;
        // The default case reuses the shared "###,##0.##" formatter. Otherwise a pattern is built
        // with one '0' or '#' per decimal, e.g. two decimals with padZero gives "###,##0.00", so
        // 100 fen prints "1.00" instead of "1".
        if (decimals == TWO_DECIMAL && !padZero) {
            formatter = S_TWO_DECIMAL_FORMATTER;
        } else {
            StringBuilder formatPatternBuilder = new StringBuilder("###,##0");
            if (decimals > 0) {
                formatPatternBuilder.append(".");
                String sign = (padZero ? "0" : "#");
                for (int i = 0; i < decimals; i++) {
                    formatPatternBuilder.append(sign);
                }
            }
            formatter = new DecimalFormat(formatPatternBuilder.toString());
        }
        // The grouping and decimal symbols come from the default locale, e.g. 123456789 fen prints
        // "1,234,567.89" in a locale that uses commas.
        return formatter.format(bigDecimal.doubleValue());
    }
}
