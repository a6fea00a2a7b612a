/*
 * Adds, subtracts, multiplies or divides two doubles or two floats through BigDecimal, so results
 * avoid the rounding of plain binary floating-point arithmetic. The operation is picked by one of
 * the four string constants.
 */
package com.rs.dhb.utils;

import java.math.BigDecimal;

/**
 * 精准数字计算工具类
 */
public class DecimalCalculator {
    public static final String OP_ADD = "add";
    public static final String OP_SUBTRACT = "subtract";
    public static final String OP_MULTIPLY = "multiply";
    public static final String OP_DIVIDE = "divide";

    /**
     * 按操作类型进行数字精准计算
     *
     * @param op 操作类型：add：加法运算，subtract：减法运算，multiply：乘法运算 divide：除法运算
     */
    public static double calculate(double a, double b, String op) {
        // String.valueOf gives the shortest decimal text of the double, so 0.1 stays exactly 0.1
        // and 0.1 add 0.2 yields 0.3 instead of 0.30000000000000004. A NaN or infinite input makes
        // this constructor throw NumberFormatException.
        BigDecimal a1 = new BigDecimal(String.valueOf(a));
        BigDecimal b1 = new BigDecimal(String.valueOf(b));
        double res = 0;
        // An op matching none of the constants leaves res at 0, and a null op throws
        // NullPointerException from the string switch.
        switch (op) {
            case OP_ADD:
                res = a1.add(b1).doubleValue();
                break;
            case OP_SUBTRACT:
                res = a1.subtract(b1).doubleValue();
                break;
            case OP_MULTIPLY:
                res = a1.multiply(b1).doubleValue();
                break;
            case OP_DIVIDE:
                // Keeps six decimals and truncates toward zero, so 1 divide 3 gives 0.333333 and
                // -2 divide 3 gives -0.666666. A zero divisor throws ArithmeticException.
                res = a1.divide(b1, 6, BigDecimal.ROUND_DOWN).doubleValue();
                break;
        }
        return res;
    }

    /**
     * 按操作类型进行数字精准计算
     *
     * @param op 操作类型：add：加法运算，subtract：减法运算，multiply：乘法运算 divide：除法运算
     */
    public static float calculateFloat(float a, float b, String op) {
        BigDecimal a1 = new BigDecimal(String.valueOf(a));
        BigDecimal b1 = new BigDecimal(String.valueOf(b));
        float res = 0;
        switch (op) {
            case OP_ADD:
                res = a1.add(b1).floatValue();
                break;
            case OP_SUBTRACT:
                res = a1.subtract(b1).floatValue();
                break;
            case OP_MULTIPLY:
                res = a1.multiply(b1).floatValue();
                break;
            case OP_DIVIDE:
                res = a1.divide(b1, 6, BigDecimal.ROUND_DOWN).floatValue();
                break;
        }
        return res;
    }
}
