/*
 * A centered dialog lets the user enter a new freight amount for an order and posts it to the
 * server. Confirm trims the input and rejects it if empty. Otherwise it JSON-encodes skey, order
 * id and freight into a "val" parameter and sends a POST tagged with request code 1091. When that
 * code comes back successfully, the dialog toasts, dismisses itself and hands freightType and the
 * sent freight to the callback. The text watcher only changes the confirm button's look.
 */
package com.rs.dhb.view;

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
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import rs.dhb.manager.order.model.MOrderDetailResult;
import prefs.ToastUtils;

public class EditFreightDialog extends Dialog {
    /**
     * Set on each confirm attempt, then read again in networkSuccess, so the callback receives the
     * exact trimmed value that was sent.
     */
    private String freight;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;


    Button confirmButton;
    EditText freightInput;

    private CodedCallback callback;
    private Context context;
    /**
     * Not used in any calculation; it is echoed back as the callback code on success.
     */
    private int freightType;
    private MOrderDetailResult.MOrderDetailData orderDetail;

    private NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void networkFailure(int i, Object o) {

        }

        @Override
        public void networkSuccess(int i, Object o) {
            // Only responses tagged 1091, the code used in sendFreightUpdate, trigger the success
            // path.
            if (i == 1091) {
                ToastUtils.show(context, AppUtils.appContext.getString(R.string.xiugaichenggong_cgx));
                // Dismiss runs before the callback, so the receiver sees the dialog already
                // closing.
                dismiss();
                callback.callBack(freightType, freight);
            }
        }
    };


    public EditFreightDialog(Context context, int style, MOrderDetailResult.MOrderDetailData orderDetail, CodedCallback callback, int freightType) {
        super(context, style);
        this.callback = callback;
        this.context = context;
        this.orderDetail = orderDetail;
        this.freightType = freightType;
    }


    private void sendFreightUpdate() {
        freight = freightInput.getText().toString().trim();
        // The check runs after trim, so input of only spaces is rejected and no request is sent.
        if (freight.isEmpty()) {
            ToastUtils.show(context, AppUtils.appContext.getString(R.string.qingshuru_bcn));
            return;
        }

        String BaseUrl = C.BaseUrl;

        // These fields travel as one JSON string under "val" instead of as separate form
        // parameters.
        Map<String, Object> map2 = new HashMap<String, Object>();//参数为String类型和Object类型
        map2.put("skey", AppUtils.extraStringTwo);
        map2.put("orders_id", orderDetail.getOrders_id());
        map2.put("freight", freight);


        Map<String, String> map = new HashMap<String, String>();
        // "c" and "a" name the server controller and action for this POST.
        map.put("c", "OrderManager");
        map.put("a", "updateOrderFreight");

        String val = JsonUtil.mapToJsonString(map2);
        map.put("val", val);

        // 1091 must match the check in networkSuccess, or a success will not close the dialog.
        ZenviDexNet.doPost(context, networkCallback, BaseUrl, 1091, map);

    }


    /**
     * Same attribute round-trip as the other dialogs, but with centre gravity.
     */
    public void setWindowStyle(int animStyle) {
        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.CENTER);

        window.setWindowAnimations(animStyle);

        window.setAttributes(params);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_yf);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Button btnCancel = (Button) findViewById(R.id.alert_btn_cancel);
        confirmButton = (Button) findViewById(R.id.alert_btn_ok);
        freightInput = (EditText) findViewById(R.id.edt_yf);

        TextView tv = (TextView) findViewById(R.id.tv_money);
        // Shows the order's current freight so the user can compare it with the new value.
        tv.setText(orderDetail.getFreight());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFreightUpdate();
            }
        });

        // Only the button style reacts to input; submission is still guarded by the empty check in
        // sendFreightUpdate.
        freightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    if (!freightInput.getText().toString().isEmpty()) {
                        // Switches to the blue background with white text once the field holds any
                        // characters.
                        confirmButton.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
                        confirmButton.setTextColor(context.getResources().getColor(R.color.bg_white));
                    }
                }
            }
        });

    }
}
