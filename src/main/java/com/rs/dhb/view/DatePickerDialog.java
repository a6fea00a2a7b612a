/*
 * A dialog around a DatePicker that reports the chosen date as a year-month-day string joined with
 * "-". onCreate inflates the layout, binds the views with ButterKnife, wires the listeners and
 * seeds selectedDate with the current date. Each picker change rewrites selectedDate. OK passes
 * selectedDate to the CodedCallback with code 0 and then dismisses; cancel only dismisses.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;
import com.zenvidex.dhbplugin.picker.DatePicker;

import java.util.Calendar;

/**
 * <p>
 * 描述：自定义日期选择器
 */
public class DatePickerDialog extends Dialog {

    @BindView(R.id.dialog_datePicker)
    DatePicker        datePicker;
    @BindView(R.id.dialog_datePicker_cancel)
    TextView          pickerCancel;
    @BindView(R.id.dialog_datePicker_ok)
    TextView          pickerOk;
    /**
     * Set only by the three-argument constructor; the OK button needs it to be non-null.
     */
    private   CodedCallback callback;
    /**
     * Created with the dialog object, so the initial date is the one current at construction time.
     */
    private   Calendar      calendar = Calendar.getInstance();
    private   String        selectedDate;

    /**
     * 设置日历弹窗的弹窗对齐方式（左上）和动画。
     *
     * @param style 窗口动画样式
     */
    public void setWindowAnimation(int style) {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置窗口出现的位置
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        //设置进入和退出动画效果
        window.setWindowAnimations(style);
        window.setAttributes(wl);
    }

    /**
     * <p>构造函数</p>
     * <p>
     *
     * @param context  上下文
     * @param theme    主题
     * @param callback 回调接口
     */
    public DatePickerDialog(Context context, int theme, CodedCallback callback) {
        super(context, theme);
        this.callback = callback;
    }

    public DatePickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_datepicker);
        setCanceledOnTouchOutside(false);
        // Must follow setContentView because the bound views are found in the inflated layout;
        // bindListeners then relies on those fields.
        ButterKnife.bind(this);
        bindListeners();
        // Calendar.MONTH counts from zero, hence the +1; month and day go through
        // DatePicker.padTwoDigits.
        selectedDate = calendar.get(Calendar.YEAR) + "-" + DatePicker
                .padTwoDigits(calendar.get(Calendar.MONTH) + 1) + "-" + DatePicker
                .padTwoDigits(calendar.get(Calendar.DATE));
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_datePicker_cancel:
                    dismiss();
                    break;
                case R.id.dialog_datePicker_ok:
                    // Result code 0 is sent before dismissing.
                    callback.callBack(0, selectedDate);
                    dismiss();
                    break;
            }
        }
    }

    private void bindListeners() {
        pickerCancel.setOnClickListener(new ButtonClickListener());
        pickerOk.setOnClickListener(new ButtonClickListener());
        datePicker.setOnChangeListener(new DatePicker.OnDateChangeListener() {
            @Override
            public void onDateChanged(String year, String month, String dayOfMonth) {
                // Replaces the seeded value with the picker's parts exactly as the picker supplies
                // them.
                selectedDate = year + "-" + month + "-" + dayOfMonth;
            }
        });
    }

}
