/*
 * Shows a centered, cancelable dialog with two amounts from a caller-supplied string map, and
 * reports confirmation through a CodedCallback. The map is read only in onCreate, under
 * KEY_BALANCE and KEY_CRT_PRICE, so it must hold both values before the dialog is first shown.
 * Cancel, the back key and outside taps close the dialog without calling the callback. OK passes
 * the price string to the callback and leaves the dialog open.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;

import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.order.model.MOrderDetailResult;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class BalancePayDialog2 extends Dialog {

    private Context context;
    private MOrderDetailResult.MOrderDetailData orderDetail;

    private CodedCallback callback;

    public static final int RESULT_CONFIRM = 1;
    public static final int RESULT_CANCEL = 2;

    /**
     * Keys looked up in params: KEY_BALANCE fills the total-amount view, and KEY_CRT_PRICE fills
     * the current-amount view and is also the value sent on confirm.
     */
    public static final String KEY_BALANCE = "balance";
    public static final String KEY_CRT_PRICE = "crt_price";

    private Map<String, String> params;


    /**
     * Stores only the map reference and the callback; neither is read until onCreate or a click,
     * and neither may be null.
     */
    public BalancePayDialog2(Context context, int themeResId, Map<String, String> params, CodedCallback callback) {
        super(context, themeResId);
        this.callback = callback;
        this.params = params;
    }

    /**
     * Centers the window and sets its enter/exit animation style; setAttributes pushes the updated
     * layout attributes back to the window.
     */
    public void applyWindowAnimation(int animStyle) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(animStyle);
        window.setAttributes(lp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_m_balance_pay);
        // Back press and outside taps both close the dialog without invoking the callback.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Button btnCancel = (Button) findViewById(R.id.alert_btn_cancel);
        Button btnOk = (Button) findViewById(R.id.alert_btn_ok);
        TextView tvAllMoney = findViewById(R.id.tv_all_money);
        TextView tvCurMoney = findViewById(R.id.tv_cur_money);
        // Concatenating with "" turns a missing key into the literal text "null" rather than an
        // empty view.
        tvAllMoney.setText("" + params.get(KEY_BALANCE));
        tvCurMoney.setText("" + params.get(KEY_CRT_PRICE));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BalancePayDialog2.this.dismiss();
            }
        });
        // Confirm does not dismiss, so the dialog stays showing after the callback returns unless
        // the callback closes it.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 999: result code handed to the caller together with the current price
                callback.callBack(999, params.get(KEY_CRT_PRICE));
            }
        });


    }

    private NetworkCallback networkListener = new NetworkCallback() {
        @Override
        public void networkError(int code, Object object, Exception e) {
            NetworkCallbackHelper.networkError(this, code, object, e);
        }

        @Override
        public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
            NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
        }

        @Override
        public void networkSuccess(int code, Object object) {
            // Request id whose success closes the dialog
            if (code == 1091) {
                ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.shenqingchenggong_ts8));
                BalancePayDialog2.this.dismiss();
            }
        }

        @Override
        public void networkFailure(int code, Object object) {

        }
    };

}
