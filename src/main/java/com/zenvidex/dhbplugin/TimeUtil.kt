package com.zenvidex.dhbplugin

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/// 该工具类提供日期格式化功能。
///
/// 提供以下功能:
/// - 获取当前日期的字符串。
/// - 将日期对象格式化为指定的日期字符串。
/// - 对日期按年份或天数进行偏移。
/// - 按多种格式解析日期时间字符串。
/// - 将UTC时间转换为北京时间并返回时间戳。

object TimeUtil    {

    val TAG = "TimeUtil"
    /**
     * The 'Z' is quoted, so it matches only as a literal letter, and the text is read in the
     * default time zone.
     */
    val utcDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
    val fileSaveFormat = SimpleDateFormat("yyyyMMdd_HHmmssSSS")
    val yyyyMMdd_HHmm = SimpleDateFormat("yyyy-MM-dd HH:mm")
    val yyyyMMdd_HHmmss = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val yyyyMMdd = SimpleDateFormat("yyyy-MM-dd")


    /**
     * 动态地对目标日期进行年份的偏移。
     *
     * @param calendar 目标日期
     * @param years 负值表示向前推年份
     * @return 计算过后的日期
     */
    fun shiftYears(calendar: Calendar, years: Int): Calendar {
        val now: Calendar = Calendar.getInstance()
        // Copies the input's time, so the passed calendar is left unchanged.
        now.setTime(calendar.getTime())
        // Day is clamped when needed, e.g. Feb 29 plus one year gives Feb 28.
        now.add(Calendar.YEAR, years)

        println("往前一年的时间是：${now.get(Calendar.YEAR)} 年 ${now.get(Calendar.MONTH) + 1} 月 ${now.get(Calendar.DAY_OF_MONTH)} 日")
        return now
    }
    /**
     * 返回源日期加上指定天数后的日期。
     */
    fun addDays(sourceDate: Date, days: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = sourceDate
        // Crosses month and year, e.g. Dec 31 plus 1 gives Jan 1.
        calendar.add(Calendar.DAY_OF_YEAR, days)
        return calendar.time
    }
    /**
     * 将日期对象格式化为指定格式的日期字符串。
     *
     * @param date 要格式化的日期对象
     * @param format 日期格式化对象，例如 "yyyy-MM-dd"
     * @return 格式化后的日期字符串
     */
    fun formatDate(date: Date, format: SimpleDateFormat): String {
        return format.format(date)
    }

    /**
     * 返回当前时间的格式化字符串。
     *
     * @param format 日期格式化对象，例如 "yyyy-MM-dd"
     * @return 当前日期的字符串表示
     */
    fun formatNow(format: SimpleDateFormat): String {
        val now = Date()
        return formatDate(now, format)
    }
    /**
     * 返回自定义日期加上特定天数后的日期的字符串。
     *
     *@param between 要增加的天数
     *@param format 日期的格式，默认为 yyyy-MM-dd HH:mm
     *@param date 要格式化的日期对象，默认为当天零点
     */
    fun formatShiftedDate(
        between: Int = 0,
        date: Date = yyyyMMdd.parse(formatNow(yyyyMMdd))?:Date(),
        format: SimpleDateFormat = yyyyMMdd_HHmm
    ): String {
        // 返回格式化后的日期字符串
        return format.format( addDays(date, between))
    }
    /**
     * 将UTC格式的时间字符串转换为北京时间并返回时间戳。
     *
     * @param utcTime UTC格式的时间字符串，例如 "2024-09-24T02:00:00Z"
     * @return 转换后的北京时间的时间戳（毫秒）
     *
     * ```这个函数接收一个UTC时间字符串，按照指定的"yyyy-MM-dd'T'HH:mm:ss'Z'"格式进行解析，然后加上8小时的时间差，
     * 返回北京时间的时间戳。
     * ```
     */
    fun parseUtcToMillis(utcTime: String): Long {
        // Throws ParseException when the text does not match.
        val utcDate = utcDateFormat.parse(utcTime)
        val cal = Calendar.getInstance()
        cal.time = utcDate
        // The lenient calendar carries overflow, e.g. 02:00 gives 10:00, and 20:00 gives 04:00
        // next day.
        cal.set(Calendar.HOUR, cal.get(Calendar.HOUR) + 8) // 转换为北京时间
        return cal.time.time
    }

    // 依次按 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd 尝试解析，全部失败时返回 null
    fun parseDateTime(datetime: String): Date? {
        // Longest pattern first: parse ignores trailing text, so yyyy-MM-dd first would drop the
        // time.
        val formats = listOf<DateFormat>( yyyyMMdd_HHmmss, yyyyMMdd_HHmm, yyyyMMdd)
        for (format in formats) {
            try {
                return format.parse(datetime)
            } catch (e: Exception) {}
        }
        return null
    }

    fun formatDateTime(datetime: String, format: SimpleDateFormat): String? {
        val date = parseDateTime(datetime)
        return date?.let { format.format(it) }
    }

}
