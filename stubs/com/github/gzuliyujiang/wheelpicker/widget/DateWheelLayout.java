// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker) widget.DateWheelLayout: year, month and
// day wheels within a range; turning one reports the date. Only the members this project calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateWheelLayout extends LinearLayout {

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private DateEntity start;
    private DateEntity end;
    private int year;
    private int month;
    private int day;
    private OnDateSelectedListener onDateSelectedListener;
    /** Called after any wheel change, with the date it now shows. */
    Runnable onChanged;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        yearWheel.setOnWheelChangedListener((w, data, position) -> {
            year = (Integer) data;
            refreshMonths();
            dispatch();
        });
        monthWheel.setOnWheelChangedListener((w, data, position) -> {
            month = (Integer) data;
            refreshDays();
            dispatch();
        });
        dayWheel.setOnWheelChangedListener((w, data, position) -> {
            day = (Integer) data;
            dispatch();
        });
    }

    public void setRange(DateEntity startValue, DateEntity endValue, DateEntity defaultValue) {
        start = startValue == null ? DateEntity.yearOnFuture(-10) : startValue;
        end = endValue == null ? DateEntity.yearOnFuture(10) : endValue;
        List<Integer> years = new ArrayList<>();
        for (int y = start.getYear(); y <= end.getYear(); y++) {
            years.add(y);
        }
        yearWheel.setData(years);
        setDefaultValue(defaultValue == null ? start : defaultValue);
    }

    void setDefaultValue(DateEntity value) {
        if (start == null) {
            setRange(null, null, value);
            return;
        }
        long millis = Math.max(start.toTimeInMillis(), Math.min(end.toTimeInMillis(), value.toTimeInMillis()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        yearWheel.setSelectedItemPosition(year - start.getYear());
        refreshMonths();
    }

    private void refreshMonths() {
        int first = year == start.getYear() ? start.getMonth() : 1;
        int last = year == end.getYear() ? end.getMonth() : 12;
        month = Math.max(first, Math.min(last, month));
        monthWheel.setData(range(first, last));
        monthWheel.setSelectedItemPosition(month - first);
        refreshDays();
    }

    private void refreshDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int first = year == start.getYear() && month == start.getMonth() ? start.getDay() : 1;
        int last = year == end.getYear() && month == end.getMonth()
                ? end.getDay() : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(first, Math.min(last, day));
        dayWheel.setData(range(first, last));
        dayWheel.setSelectedItemPosition(day - first);
    }

    private static List<Integer> range(int first, int last) {
        List<Integer> list = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            list.add(i);
        }
        return list;
    }

    private void dispatch() {
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(year, month, day);
        }
        if (onChanged != null) {
            onChanged.run();
        }
    }

    int getSelectedYear() {
        return year;
    }

    int getSelectedMonth() {
        return month;
    }

    int getSelectedDay() {
        return day;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }
}
