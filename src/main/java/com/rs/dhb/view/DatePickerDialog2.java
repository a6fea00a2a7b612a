/*
 * A bottom-anchored dialog wraps a wheel DatePicker and reports the chosen date through a
 * CodedCallback. The picker's change listener rewrites selectedDate as year-month-day. onClick
 * sends code 1 for cancel, or code 2 with the date for confirm. If the wheel was never moved,
 * confirm falls back to the date captured when the dialog was built. initViews needs the layout
 * inflated, so it runs inside onCreate after setContentView.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.zenvidex.dhbplugin.picker.DatePicker;

import java.util.Calendar;

public class DatePickerDialog2 extends Dialog implements android.view.View.OnClickListener {
    /**
     * Starts as a localized placeholder string, which acts as a marker for "wheel not touched yet"
     * in onClick.
     */
    private String selectedDate;
    /**
     * Captured once at construction, so the fallback date is the construction day, not the confirm
     * day.
     */
    private Calendar calendar;
    private CodedCallback callback;

    public DatePickerDialog2(Context context, int style, CodedCallback callback, Object extra, int extrInt) {
        super(context, style);
        this.selectedDate = AppUtils.appContext.getString(R.string.qingxuanze_l1b);
        this.calendar = Calendar.getInstance();
        this.callback = callback;
    }

    //初始化views
    private void initViews() {
        //取消按钮
        TextView cancelTxt = (TextView) findViewById(R.id.btn_cancel);
        //确定按钮
        TextView okTxt = (TextView) findViewById(R.id.btn_confirm);
        //日期
        DatePicker dateWheel = (DatePicker) findViewById(R.id.addod_datePicker);

        //监听事件
        okTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        dateWheel.setOnChangeListener(new DatePicker.OnDateChangeListener() {
            @Override
            public void onDateChanged(String year, String month, String day) {
                // Joined exactly as the picker supplies the parts; no padding is applied on this
                // path.
                selectedDate = year + "-" + month + "-" + day;
            }
        });
    }

    /**
     * Reads the current attributes and writes them back after setting gravity and animation. It
     * needs getWindow to be non-null, which holds once the dialog exists.
     */
    public void setWindowStyle(int animStyle) {
        Window window = getWindow();
        //得到对话框
        WindowManager.LayoutParams params = window.getAttributes();
        // 获得对话框的属性及值
        window.setGravity(Gravity.BOTTOM);
        // 设置重力
        window.setWindowAnimations(animStyle);
        // 设置窗口弹出动画
        window.setAttributes(params);
        // 设置对话框
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // Cancel only notifies with code 1 and an empty string; this class does not dismiss
            // itself here.
            callback.callBack(1, "");
        } else if (id == R.id.btn_confirm) {
            // Compares against the same placeholder resource set in the constructor, so an
            // unchanged value means no wheel change has occurred.
            if (selectedDate.equals(AppUtils.appContext.getString(R.string.qingxuanze_l1b))) {
                // Calendar.MONTH is zero-based, hence the +1, so January becomes "01".
                selectedDate = padTwoDigits(calendar.get(Calendar.YEAR)) + "-" + padTwoDigits(calendar.get(Calendar.MONTH) + 1) + "-" + padTwoDigits(calendar.get(Calendar.DATE));
            }
            callback.callBack(2, selectedDate);

        }
    }

    /**
     * Pads one-digit values with a leading zero: 7 gives "07", 12 stays "12", and 2024 stays
     * "2024". An input of 0 hits the startsWith check first and returns "0".
     */
    private String padTwoDigits(int num) {
        String s = "" + num;
        if (s.startsWith("0")) {
            return s;
        }
        if (s.length() == 1) {
            return "0" + s;
        }
        return s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel_time_picker);

        Window window = this.getWindow();

        // Full width and content height; this is applied after setContentView so the window
        // already holds the layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }
}
