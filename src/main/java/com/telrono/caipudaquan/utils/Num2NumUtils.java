/*
 * Holds tables of Chinese digits and place units for turning an int into a Chinese numeral, while
 * toCN for now returns the plain decimal string. The recursive pick2 helper walks the number one
 * digit at a time from the highest place down. pickNum2 maps a place index to its unit.
 */
package com.telrono.caipudaquan.utils;

/**
 * <p>阿拉伯数字 -> 中文数字</p>
 */
public final class Num2NumUtils {

    /**
     * 零到九
     */
    private final static String NUM[] = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 十进制的单位
     */
    private final static String NUM2[] = {"十", "百", "千", "万"};

    /**
     * 目前直接返回数字的字符串形式
     */
    public static String toCN(int num) {
        // Returns the Arabic digits unchanged; for example, 305 gives "305".
        return String.valueOf(num);
    }

    /**
     * Handles the digit at divideBase (10 to the power "power") and recurses on the remainder with
     * the next lower place. For example, pick2(25, 10, 1, "", false) takes 2 with unit 十, then
     * recurses with pick2(5, 1, 0, "二十", false), which adds 五 to give "二十五". isEnd marks that the
     * place just above was a zero.
     */
    private static String pick2(int num, int divideBase, int power, String result,
                                boolean isEnd) {
        // A divisor of 0 means every place has been handled.
        if (divideBase == 0) {
            return result;
        }
        // 当前位上的数字
        final int i = num / divideBase % 10;
        // [1,9]
        if (i != 0) {
            String sb;
            int index = 0;
            // A leading 1 in the tens place is written as the unit alone, so 10 gives "十" rather
            // than "一十".
            if (power == 1 && i == 1) {
                sb = pickNum2(power - 1);
            } else {
                // In the ones place power is 0, and Java's % keeps the sign, so (0 - 1) % 4 is -1
                // and the digit is written without a unit.
                index = (power - 1) % (NUM2.length);
                if (index >= 0) {
                    // 如果以当前单位结尾则去除
                    int indexOf = result.lastIndexOf(NUM2[index]);
                    // Drops a unit left dangling at the very end of the result before this digit
                    // appends its own.
                    if (indexOf != -1 && indexOf == result.length() - 1) {
                        result = result.substring(0, indexOf);
                    }
                    sb = NUM[i] + NUM2[index];
                } else {
                    sb = NUM[i];
                }
            }
            // 如果上一级是'0'，则前面加上
            if (isEnd && index != 2) {
                // 上一次调用时命中
                sb = NUM[0] + sb;
            }
            final int pow = (int) Math.pow(10, power - 1);
            final int mod = num % divideBase;
            final int divisor = pow;
            final int p2 = power - 1;
            if (p2 >= 0) {
                if (p2 <= 1) {
                    return pick2(mod, divisor, p2, result + sb, false);
                } else {
                    // check result
                    int idx = (p2 - 1) % NUM2.length;
                    if (index <= idx) {
                        return pick2(mod, divisor, p2, result + sb + NUM2[idx], false);
                    }
                    return pick2(mod, divisor, p2, result + sb, false);
                }
            }
            return result + sb;
        }
        final int mod = num % divideBase;
        final int pow = (int) Math.pow(10, power - 1);
        if (power - 1 >= 0) {
            return pick2(mod, pow, power - 1, result, true);
        }
        // Reached with a zero in the ones place; pickNum2 of a negative index adds "", so for
        // example 10 ends as "十".
        return result + pickNum2(power - 1 - 1);
    }

    /**
     * 根据位数取出相应的单位
     */
    private static String pickNum2(int power) {
        // Negative place indexes have no unit and yield an empty string.
        if (power < 0) {
            return "";
        }
        return NUM2[power % NUM2.length];
    }
}
