/*
 * Turns a quantity counted in base units into text broken down over larger units, such as 25 with
 * 箱=12 and 件=1 giving 2箱1件. formatUnitNumber does the breakdown. formatQuantity and
 * formatWithUnits wrap it, and formatWithUnits first reads the unit rates from JSON text or an
 * object through parseUnitRates. getHelpText works separately: it multiplies an ordered number by
 * its unit's rate. The object holds no state.
 */
package rs.dhb.manager.business.inboundOrder.utils

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.rs.dhb.goods.model.NOptions
import java.math.BigDecimal

/**
 * 多单位数量换算提示, 如 25(件) 在 "箱=12件" 下显示为 "2箱1件".
 */
object InboundHelpTextUtils {

    /**
     * 一个单位及其折合的基本单位数
     */
    data class UnitRate(val baseUnit: String, val convertNumber: Double)

    /**
     * 把基本单位数按大单位优先拆开, 如 "2箱1件"; 没有可用的单位时为空串
     */
    @JvmStatic
    fun formatUnitNumber(baseUnitNumber: Double, units: List<UnitRate>, enableHighLight: Boolean = false): String {
        /**
         * Units with a zero or negative rate are dropped, and the largest rate comes first so each
         * larger unit takes as much of the quantity as it can.
         */
        val sorted = units.filter { it.convertNumber > 0 }.sortedByDescending { it.convertNumber }
        if (sorted.isEmpty()) return ""
        var remaining = BigDecimal.valueOf(baseUnitNumber)
        val result = StringBuilder()
        sorted.forEachIndexed { index, unit ->
            val rate = BigDecimal.valueOf(unit.convertNumber)
            // Every unit but the last takes a whole count; the last and smallest unit takes the
            // rest as a decimal rounded to four places, so 25.5 with 箱=12 and 件=1 gives 2箱1.5件.
            val count = if (index == sorted.size - 1) {
                remaining.divide(rate, 4, BigDecimal.ROUND_HALF_UP)
            } else {
                remaining.divideToIntegralValue(rate)
            }
            // Units whose count is zero are left out, so 24 gives 2箱 rather than 2箱0件.
            if (count.signum() != 0) {
                result.append(count.stripTrailingZeros().toPlainString()).append(unit.baseUnit)
                remaining = remaining.subtract(count.multiply(rate))
            }
        }
        /**
         * When every count is zero, e.g. for a quantity of 0, the text is 0 followed by the
         * smallest unit.
         */
        if (result.isEmpty()) return "0" + sorted.last().baseUnit
        // Highlighting marks the breakdown as a conversion of the typed quantity.
        return if (enableHighLight) "≈$result" else result.toString()
    }

    /**
     * 数量提示: "25件(2箱1件)"; hideTopQuantity 时只显示拆分后的部分
     */
    @JvmStatic
    fun formatQuantity(baseUnitNumber: Double, units: List<UnitRate>, hideTopQuantity: Boolean = false): CharSequence {
        val split = formatUnitNumber(baseUnitNumber, units)
        if (hideTopQuantity) return split
        // The top figure uses the name of the unit with the smallest rate in the list, or no name
        // when the list is empty.
        val baseName = units.minByOrNull { it.convertNumber }?.baseUnit ?: ""
        val top = BigDecimal.valueOf(baseUnitNumber).stripTrailingZeros().toPlainString() + baseName
        // The breakdown is added only when it differs from the top figure: 25 gives 25件(2箱1件),
        // while 5 with only 件=1 gives plain 5件.
        return if (split.isEmpty() || split == top) top else "$top($split)"
    }

    /**
     * 按规格的单位列表(JSON 文字或列表)显示数量的换算, 如 "25 = 2箱1件"; 无法换算时原样返回数量
     */
    @JvmStatic
    fun formatWithUnits(quantity: String?, unitsList: Any?): String {
        // A null quantity gives an empty string, and a non-numeric one is returned unchanged.
        val number = quantity?.toDoubleOrNull() ?: return quantity ?: ""
        val rates = parseUnitRates(unitsList)
        if (rates.isEmpty()) return quantity
        return formatUnitNumber(number, rates)
    }

    /**
     * 订货数量折合提示, 如 "=24件"; 基本单位下或无法换算时为 null
     */
    @JvmStatic
    fun getHelpText(options: NOptions): String? {
        // Any missing piece ends in null: the number, the chosen unit type, the unit list, that
        // unit's entry or its numeric rate.
        val number = options.number?.toDoubleOrNull() ?: return null
        val unitsType = options.units ?: return null
        val units = options.units_list ?: return null
        val current = units.firstOrNull { it.units_type == unitsType } ?: return null
        val rate = current.rate_number?.toDoubleOrNull() ?: return null
        // A rate of 1 means the number is already in base units, so no hint is shown.
        if (rate == 1.0) return null
        // The base name comes from the unit whose rate is 1, then from base_units; e.g. 2 of a
        // unit with rate 12 gives =24件.
        val base = units.firstOrNull { it.rate_number?.toDoubleOrNull() == 1.0 }?.units_name ?: options.base_units ?: ""
        return "=" + BigDecimal.valueOf(number * rate).stripTrailingZeros().toPlainString() + base
    }

    /**
     * Reads units_name and rate_number from each element and drops entries where either is missing
     * or null, or where the rate is not a number; malformed JSON, a non-array value or a
     * non-object element makes the whole result empty.
     */
    private fun parseUnitRates(unitsList: Any?): List<UnitRate> {
        return try {
            val gson = Gson()
            // A String is parsed as JSON text, and any other object is first turned into a JSON
            // tree; a null parse result also yields an empty list.
            val array = when (unitsList) {
                null -> return emptyList()
                is String -> gson.fromJson(unitsList, JsonArray::class.java)
                else -> gson.toJsonTree(unitsList).asJsonArray
            } ?: return emptyList()
            array.mapNotNull {
                val obj = it.asJsonObject
                val name = obj.get("units_name")?.takeIf { e -> !e.isJsonNull }?.asString ?: return@mapNotNull null
                val rate = obj.get("rate_number")?.takeIf { e -> !e.isJsonNull }?.asString?.toDoubleOrNull()
                    ?: return@mapNotNull null
                UnitRate(name, rate)
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
