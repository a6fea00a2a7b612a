/*
 * Holds a year, month and day for one date-wheel entry; toString shows the first non-zero field in
 * that order, so (0, 3, 15) shows "3月", and all three zero shows "0日".
 */
package com.zenvidex.dhbplugin.picker.widget;

/**
 * 日期滚轮上的一项：年、月、日三者只有一个非 0，显示为 "2024年"、"3月"、"15日"。
 */
public class WheelDateItem {

    private final int year;
    private final int month;
    private final int day;

    public WheelDateItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        if (year != 0) {
            return year + "年";
        }
        if (month != 0) {
            return month + "月";
        }
        return day + "日";
    }
}
