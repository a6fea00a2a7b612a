/*
 * Shows a centered dialog whose message holds a phone number; tapping its button opens the dialer
 * with that number and closes the dialog. onCreate strips hyphens from the message text and stores
 * the result in the view's tag, which the click handler reads.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;

public class DHBBuyPDADialog extends Dialog {
    @BindView(R.id.alert_msg2)
    TextView mAlertMsg2;
    @BindView(R.id.alert_btn_cancel)
    Button mAlertBtnCancel;

    public DHBBuyPDADialog(Context context) {
        super(context);
    }

    public DHBBuyPDADialog(Context context, int theme) {
        super(context, theme);
    }

    public void applyDialogWindowStyle(int animID) {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(animID);// 添加动画
        dialogWindow.setAttributes(lp);
    }

    /**
     * Does nothing while the tag is unset; otherwise, a failure to start the dialer is printed and
     * the dialog still closes through finally.
     */
    @OnClick(R.id.alert_btn_cancel)
    public void onClick() {
        if (mAlertMsg2.getTag() != null) {
            String telNum = mAlertMsg2.getTag().toString();
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum));
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dismiss();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_buy_pda);
        ButterKnife.bind(this);
        // Hyphens are removed so a number shown as 400-123 dials as 400123.
        String telNum = mAlertMsg2.getText().toString().replaceAll("-", "");
        mAlertMsg2.setTag(telNum);
    }
}
