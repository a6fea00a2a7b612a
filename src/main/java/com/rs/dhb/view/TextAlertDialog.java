/*
 * A non-cancellable centered dialog shows a fixed message with a single confirm button that only
 * closes it. The message is given at construction and written into the layout in initViews, which
 * runs in onCreate after the layout is set. setWindowStyle can adjust gravity and entry animation.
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

import com.rs.push.R;

public class TextAlertDialog extends Dialog {
    private String message;
    private TextView cancelTv;
    private TextView okTv;
    private Context context;

    public TextAlertDialog(Context context, int style, String text) {
        super(context, style);
        this.message = text;
    }

    //初始化Views
    private void initViews() {
        // The message goes into the view held as cancelTv; that view gets no click handler.
        cancelTv = (TextView) this.findViewById(R.id.id_pcxq_tv);
        cancelTv.setText(message);
        okTv = (TextView) this.findViewById(R.id.id_confirm_tv);

        // Confirm only dismisses and reports nothing, and because back and outside taps are
        // disabled it is the one way to close the dialog.
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });


    }

    public void setWindowStyle(int animStyle) {
        Window window = getWindow();
        //得到对话框
        WindowManager.LayoutParams params = window.getAttributes();
        // 获得对话框的属性及值
        window.setGravity(Gravity.CENTER);
        // 设置重力
        window.setWindowAnimations(animStyle);
        // 设置窗口弹出动画
        window.setAttributes(params);
        // 设置对话框
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false);    //是否可被返回键取消
        this.setCanceledOnTouchOutside(false);  //是否可被点击空白区域取消

        this.setContentView(R.layout.alert_show_text_dialog);

        // Must follow setContentView, because findViewById returns null before the layout is set.
        initViews();
    }
}
