// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker) widget.DatimeWheelLayout: date wheels and
// hour/minute/second wheels within a range; turning one reports the date and time. Only the members this
// project calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DatimeWheelLayout extends LinearLayout {

    private final DateWheelLayout dateWheelLayout;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private final WheelView secondWheel;
    private int hour;
    private int minute;
    private int second;
    private OnDatimeSelectedListener onDatimeSelectedListener;

    public DatimeWheelLayout(Context context) {
        this(context, null);
    }

    public DatimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dateWheelLayout = new DateWheelLayout(context);
        addView(dateWheelLayout, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f));
        hourWheel = new WheelView(context);
        minuteWheel = new WheelView(context);
        secondWheel = new WheelView(context);
        hourWheel.setData(range(0, 23));
        minuteWheel.setData(range(0, 59));
        secondWheel.setData(range(0, 59));
        for (WheelView wheel : new WheelView[]{hourWheel, minuteWheel, secondWheel}) {
            addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        dateWheelLayout.onChanged = this::dispatch;
        hourWheel.setOnWheelChangedListener((w, data, position) -> {
            hour = (Integer) data;
            dispatch();
        });
        minuteWheel.setOnWheelChangedListener((w, data, position) -> {
            minute = (Integer) data;
            dispatch();
        });
        secondWheel.setOnWheelChangedListener((w, data, position) -> {
            second = (Integer) data;
            dispatch();
        });
    }

    private static List<Integer> range(int first, int last) {
        List<Integer> list = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            list.add(i);
        }
        return list;
    }

    public void setRange(DatimeEntity startValue, DatimeEntity endValue, DatimeEntity defaultValue) {
        dateWheelLayout.setRange(startValue == null ? null : startValue.getDate(),
                endValue == null ? null : endValue.getDate(),
                defaultValue == null ? null : defaultValue.getDate());
        setTime(defaultValue == null ? null : defaultValue.getTime());
    }

    public void setDefaultValue(DatimeEntity defaultValue) {
        if (defaultValue == null) {
            return;
        }
        if (defaultValue.getDate() != null) {
            dateWheelLayout.setDefaultValue(defaultValue.getDate());
        }
        setTime(defaultValue.getTime());
    }

    private void setTime(TimeEntity time) {
        if (time == null) {
            return;
        }
        hour = time.getHour();
        minute = time.getMinute();
        second = time.getSecond();
        hourWheel.setSelectedItemPosition(hour);
        minuteWheel.setSelectedItemPosition(minute);
        secondWheel.setSelectedItemPosition(second);
    }

    private void dispatch() {
        if (onDatimeSelectedListener != null) {
            onDatimeSelectedListener.onDatimeSelected(dateWheelLayout.getSelectedYear(),
                    dateWheelLayout.getSelectedMonth(), dateWheelLayout.getSelectedDay(), hour, minute, second);
        }
    }

    public void setOnDatimeSelectedListener(OnDatimeSelectedListener onDatimeSelectedListener) {
        this.onDatimeSelectedListener = onDatimeSelectedListener;
    }
}
