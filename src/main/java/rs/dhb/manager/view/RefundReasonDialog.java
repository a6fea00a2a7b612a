/*
 * Shows a dialog with the refund amount from the budget data and a reason field. Confirming with
 * non-blank text closes the dialog and sends the trimmed reason through the callback with code 1.
 * The views are looked up in onCreate, so the view fields stay null until it runs. A network
 * callback closes the dialog when request 1013 succeeds.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;

import prefs.ToastUtils;

import rs.dhb.manager.order.model.MBudgeResult;

import network.NetworkCallback;

public class RefundReasonDialog extends Dialog {

    public static final int SECOND_MODE = 2;
    private static final int DEFAULT_MODE = 1;
    EditText reasonInput;
    Button confirmButton;
    private CodedCallback callback;
    private Context context;
    private MBudgeResult.MBudgeData budget;

    public RefundReasonDialog(Context context, int theme, MBudgeResult.MBudgeData budget, CodedCallback callback) {
        super(context, theme);
        this.callback = callback;
        this.context = context;
        this.budget = budget;
    }

    /**
     * 中间弹出的动画效果
     */
    public void applyCenteredAnimation(int mode) {
        // mode is passed to setWindowAnimations, so it must be an animation style resource id. The
        // layout params are read and set back unchanged, so only gravity and animation change.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置Dialog的位置在中间
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(mode);
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_offine_detail_return);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Button btn_cancel = (Button) findViewById(R.id.alert_btn_cancel);
        confirmButton = (Button) findViewById(R.id.alert_btn_ok);
        reasonInput = (EditText) findViewById(R.id.edt_reason);
        TextView amount = (TextView) findViewById(R.id.tv_money);
        // budget must be non-null here, and its amount string is shown as given, without
        // formatting.
        amount.setText(budget.getAmount());
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, which shows the prompt toast
                // instead.
                String refundReason = reasonInput.getText().toString().trim();
                if (refundReason.isEmpty()) {
                    ToastUtils.show(context, AppUtils.appContext.getString(R.string.qingshuru_kz9));
                } else {
                    // Dismisses before the callback, so the caller sees the dialog already closed.
                    dismiss();
                    callback.callBack(1, refundReason);
                }
            }
        });
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Switches the confirm button to the blue active style once any text exists. No
                // branch here restores the earlier look if the field is emptied again.
                if (s.toString().length() > 0) {
                    confirmButton.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
                    confirmButton.setTextColor(context.getResources().getColor(R.color.bg_white));
                }
            }
        });
    }

    private NetworkCallback networkListener = new NetworkCallback() {
        @Override
        public void networkSuccess(int requestCode, Object result) {
            // Only request code 1013 is handled: it shows a success toast and then closes the
            // dialog. Failures are ignored.
            if (requestCode == 1013) {
                ToastUtils.show(context, AppUtils.appContext.getString(R.string.shenqingchenggong_ts8));
                dismiss();
            }
        }

        @Override
        public void networkFailure(int requestCode, Object result) {
        }
    };

}
