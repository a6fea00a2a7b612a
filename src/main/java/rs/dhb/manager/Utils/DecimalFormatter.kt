/*
 * Turns numbers of several types into decimal strings with a set number of places using
 * BigDecimal, and reads the order, price and quantity place counts from settings. The three
 * accuracy getters pick their source by whether AppUtils.extraStringTwo is set:
 * MHomeActivity.systemInfo when it is, DhbApplication.appConfig otherwise. centsToYuanDefault
 * passes the order accuracy to centsToYuan, which calls divideToString with divisor "100".
 * formatNumber works on its own and clamps its own place count. A bad string or a failed rounding
 * or division gives zero or "0" instead of an exception.
 */
package rs.dhb.manager.Utils

import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.app.DhbApplication
import number.NumberUtils
import rs.dhb.manager.home.activity.MHomeActivity
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 小数点规则处理类
 */
object DecimalFormatter {
    /**
     * 获取订单精度
     */
    @JvmStatic
    fun getOrderAccuracy(): Int {
        return if (AppUtils.extraStringTwo != null) {
            // A missing setting or a value that is not a whole number, such as "2.5" or "", gives
            // 0 places. The count is not clamped here, so callers get whatever number is stored.
            MHomeActivity.systemInfo?.goods_set?.order_accuracy?.toIntOrNull() ?: 0
        } else {
            // This branch reads goods_set without a safe call, so only the order_accuracy value
            // may be null here.
            DhbApplication.appConfig.goods_set.order_accuracy?.toIntOrNull() ?: 0
        }
    }

    /**
     * 获取价格精度
     */
    @JvmStatic
    fun getPriceAccuracy(): Int {
        return if (AppUtils.extraStringTwo != null) {
            MHomeActivity.systemInfo?.goods_set?.price_accuracy?.toIntOrNull() ?: 0
        } else {
            DhbApplication.appConfig.goods_set.price_accuracy?.toIntOrNull() ?: 0
        }
    }

    /**
     * 获取数量精度
     */
    @JvmStatic
    fun getQuantitativeAccuracy(): Int {
        return if (AppUtils.extraStringTwo != null) {
            MHomeActivity.systemInfo?.goods_set?.quantitative_accuracy?.toIntOrNull() ?: 0
        } else {
            DhbApplication.appConfig.goods_set.quantitative_accuracy?.toIntOrNull() ?: 0
        }
    }

    /**
     * 格式化数字为指定精度（四舍五入）
     * 适用于金额、汇率等需要四舍五入的场景
     *
     * @param num 需要格式化的数字，可以是Double、Int、BigDecimal或String类型
     * @param pPoint 保留的小数位数，范围0-4，超出范围默认为2
     * @param stripTrailingZeros 是否去除尾随零，默认为false
     * @param roundingMode 舍入模式，默认为HALF_UP（四舍五入）
     * @return 格式化后的字符串
     */
    @JvmStatic
    fun formatNumber(
        num: Any?,
        pPoint: Int,
        stripTrailingZeros: Boolean = false,
        roundingMode: RoundingMode = RoundingMode.HALF_UP
    ): String {
        // A Double is taken from its shortest decimal form: 2.675 stays 2.675, so it rounds to
        // "2.68" at 2 places with HALF_UP.
        val bigDecimal: BigDecimal = when (num) {
            null -> BigDecimal.ZERO
            is Double -> BigDecimal.valueOf(num)
            is Int -> BigDecimal(num)
            is Number -> BigDecimal(num.toString())
            is String -> {
                // A blank or unparseable string counts as zero, so it still formats with the place
                // count, for example "0.00" at 2 places, not "0".
                if (num.isBlank()) {
                    BigDecimal.ZERO
                } else {
                    try {
                        // BigDecimal accepts exponent forms, so "1e3" parses and formats as
                        // "1000.00" at 2 places.
                        BigDecimal(num)
                    } catch (e: NumberFormatException) {
                        BigDecimal.ZERO
                    }
                }
            }
            else -> {
                BigDecimal.ZERO
            }
        }

        // 2. 验证精度参数
        val validPPoint = if (pPoint < 0 || pPoint > 4) {
            // Any place count outside 0 to 4 falls back to 2: pPoint 6 on 1.23456 gives "1.23".
            2
        } else {
            pPoint
        }

        // 3. 执行舍入（四舍五入）
        val scaledDecimal = try {
            // With RoundingMode.UNNECESSARY and digits that would be lost, setScale throws
            // ArithmeticException, and the method then returns "0".
            bigDecimal.setScale(validPPoint, roundingMode)
        } catch (e: Exception) {
            return "0"
        }

        // 4. 根据参数决定是否去除尾随零
        val result = if (stripTrailingZeros) {
            // 5. 去除尾随零时处理零值（所有小数位都为0的情况）
            if (scaledDecimal.compareTo(NumberUtils.ZERO) == 0) {
                // Once rounded to zero, for example 0.004 at 2 places, the result is a bare "0"
                // instead of "0.00".
                return "0"
            }
            // stripTrailingZeros alone would turn 100.00 into 1E+2, and toPlainString brings it
            // back to "100". 1.50 becomes "1.5".
            scaledDecimal.stripTrailingZeros().toPlainString()
        } else {
            // Keeps the full scale, so 1.5 at 2 places gives "1.50".
            scaledDecimal.toPlainString()
        }

        // 6. 返回格式化结果
        return result
    }

    /**
     * 将金额（分）按默认精度转换为元
     * 内部调用 centsToYuan，仅暴露一个常用默认方法。
     * @param cents 分为单位的金额字符串（如 "123456"）
     * @return 元为单位的字符串（如 "1234.56"）
     */
    fun centsToYuanDefault(cents: String): String {
        // Uses the order accuracy as stored, without the 0 to 4 clamp that formatNumber applies.
        return centsToYuan(cents, getOrderAccuracy())
    }


    /**
     * 将金额（分）转换为元
     * 调用除法逻辑，默认除数为 100。
     *
     * @param cents          分为单位的金额字符串（如 "123456"）
     * @param scale          保留的小数位数（如 2）
     * @return               元为单位的字符串（如 "1234.56"）
     */
    fun centsToYuan(cents: String, scale: Int): String {
        return divideToString(cents, "100",scale,RoundingMode.HALF_UP)
    }

    /**
     * 使用 BigDecimal 运算除法并返回字符串结果
     *
     * @param dividend 被除数（如分为单位）
     * @param divisor 除数（如100）
     * @param scale 保留的小数位数（如2）
     * @param roundingMode 舍入模式（如 HALF_UP）
     * @return 运算结果的字符串
     */
    fun divideToString(
        dividend: String,
        divisor: String,
        scale: Int = getOrderAccuracy(),
        roundingMode: RoundingMode = RoundingMode.HALF_UP
    ): String {
        return try {
            val dividendDecimal = BigDecimal(dividend)
            val divisorDecimal = BigDecimal(divisor)
            // Rounds the quotient to exactly scale places: "123456" / "100" gives "1234.56" at 2
            // places and "1235" at 0 with HALF_UP. A zero divisor or a non-numeric string goes to
            // the catch and gives "0".
            dividendDecimal.divide(divisorDecimal, scale, roundingMode).toString()
        } catch (e: Exception) {
            "0"
        }
    }
}
