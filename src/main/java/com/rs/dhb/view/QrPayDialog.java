/*
 * Shows a scan-to-pay QR code for an order and follows it until payment ends or the code expires.
 * On creation it fills in the amount and fee text, then payConfirm posts request 1045.
 * networkSuccess routes each response by its request code, and the 1045 reply goes to
 * showQrResult. That method stores the returned pay serial and transaction id, schedules expiry
 * and starts polling with request 448 every three seconds. A polled status of "paid", or one
 * containing "fail", opens the finish screen and closes both this dialog and its host activity;
 * both Runnables share one Handler and are removed when the window detaches.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import jsonhelper.JsonStringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.pay.activity.PayFinishNewActivity;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.model.PaymentMethodFree;
import com.rs.dhb.pay.model.QrPayResult;
import com.rs.dhb.pay.model.TpPayResponseBody;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.sm.QrCodeUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import number.NumberUtils;

import org.json.JSONObject;

import rs.dhb.manager.view.DHBDialog;
import prefs.ToastUtils;

public class QrPayDialog extends Dialog implements network.NetworkCallback {
    public final static String PAY_WECHAT = "WECHAT";
    public final static String PAY_ALIPAY = "ALIPAY";
    public final static String PAY_ALIH5PAY = "ALIH5PAY";
    private Activity activity;

    /**
     * Sent as pay_sn by payConfirm and replaced by the server's value in showQrResult, so a later
     * confirm uses the newest serial.
     */
    private String paySn;
    /**
     * Chooses the tip text, is sent as scan_code and is passed on to the finish screen as
     * "method".
     */
    private String scanCode;
    /**
     * Decides in showQrResult whether the code is loaded from a URL or encoded locally from the
     * response body.
     */
    private String channel;
    private String payMoney;
    private String payType;
    private PayMethodsResult.PayMethods payMethods;
    private Map<String, String> extraParams;
    private final String mainOrdersId;
    /**
     * Null until the first 1045 response arrives; the polling request and the finish screen both
     * read it.
     */
    private String transId;

    /**
     * Bound to the Looper of the thread that builds the dialog; both Runnables and the bitmap
     * hand-off run on that thread.
     */
    private Handler handler = new Handler();

    @BindView(R.id.qr_pay_tip)
    TextView payTipTv;
    @BindView(R.id.qr_pay_deadline)
    TextView deadlineTv;
    @BindView(R.id.qr_pay_this_time_pay_num)
    TextView payNumTv;

    @BindView(R.id.qr_payment_free)
    TextView paymentFree;

    @BindView(R.id.qr_pay_qr_invalid_label)
    TextView invalidLabelTv;
    @BindView(R.id.qr_pay_qr_refresh_btn)
    SkinTextView invalidRefreshBtn;
    @BindView(R.id.qr_pay_qr_code)
    SimpleDraweeView qrCode;

    public QrPayDialog(@NonNull Context context, int themeResId, PayMethodsResult.PayMethods payMethods,
                       String paySn, String scanCode, String payMoney, String payType, Map<String, String> extraParams,
                       String mainOrdersId) {
        // Delegates with the default channel, which makes showQrResult load the QR image from a
        // URL.
        this(context, themeResId, payMethods, paySn, scanCode, payMoney, payType, extraParams, mainOrdersId, "CPCN_MERCHANT_POSITIVE_SCAN_CODE");
    }

    public QrPayDialog(@NonNull Context context, int themeResId, PayMethodsResult.PayMethods payMethods,
                       String paySn, String scanCode, String payMoney, String payType, Map<String, String> extraParams,
                       String mainOrdersId, String channel) {
        super(context, themeResId);
        // The context must be an Activity, because goToPayFinish starts the next screen from it
        // and finishes it; any other context fails this cast.
        this.activity = (Activity) context;
        this.paySn = paySn;
        this.scanCode = scanCode;
        this.payMoney = payMoney;
        this.payType = payType;
        this.payMethods = payMethods;
        this.extraParams = extraParams;
        this.mainOrdersId = mainOrdersId;
        this.channel = channel;
    }

    /**
     * Centers the window and applies the animation style; writing the unchanged attributes back
     * pushes them to the window.
     */
    public void setWindowAnimation(int style) {
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(style);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onRequestError(int requestCode, Object result, Exception e) {
        network.NetworkCallbackHelper.handleRequestError(this, requestCode, result, e);
    }

    @Override
    public void networkFailure(int i, Object obj) {
        // Only a failed QR request shows a toast; a failed status poll is ignored, and the next
        // scheduled poll tries again.
        switch (i) {
            case 1045:
                ToastUtils.show(getContext(), getContext().getString(R.string.request_fail));
                break;
            default:
                break;
        }
    }

    @Override
    public void networkSuccess(int i, Object obj) {
        // Responses that arrive after the dialog has closed are dropped, so no hidden views are
        // touched and no navigation happens.
        if (!isShowing()) {
            return;
        }
        switch (i) {
            case 1045:
                QrPayResult result = (QrPayResult) JsonUtil.parseObject(obj.toString(), QrPayResult.class);
                // A reply that fails to parse passes null, and showQrResult then shows the failure
                // toast.
                showQrResult(result != null ? result.getData() : null);
                break;
            case 448:
                if (obj != null) {
                    try {
                        String s = JsonUtil.getJsonString(obj.toString(), "data", "status");
                        // If the status is missing, contains throws, the catch below absorbs it
                        // and polling simply continues.
                        if ("paid".equals(s) || s.contains("fail")) {
                            goToPayFinish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1060:
                // A non-empty message from the refresh request is shown for confirmation;
                // otherwise a new code is requested at once.
                String msg = JsonStringUtils.parseMessage(obj);
                if (!TextUtils.isEmpty(msg)) {
                    showRePayDialog(msg);
                } else {
                    payConfirm();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        network.NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_pay);
        ButterKnife.bind(this);

        // Views are bound by now; the amount text is filled first, then the first QR request goes
        // out.
        updatePayInfo();
        payConfirm();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops expiry and polling once the dialog is gone; without this, queryRunnable would keep
        // reposting itself and sending requests.
        handler.removeCallbacks(expireRunnable);
        handler.removeCallbacks(queryRunnable);
    }

    private void updatePayInfo() {
        if (PAY_WECHAT.equals(scanCode)) {
            payTipTv.setText(getContext().getString(R.string.wx_qr_pay_tip));
        } else if (PAY_ALIPAY.equals(scanCode)) {
            payTipTv.setText(getContext().getString(R.string.ali_qr_pay_tip));
        }

        // With the fee option on, the fee line is shown, formatted to two decimals from a value
        // computed from payMoney and the method's shouldPay.
        if (PaymentMethodFree.isOpenZhongjinPayMethodFee(payMethods)) {
            paymentFree.setVisibility(View.VISIBLE);
            payNumTv.setText(payMoney + "");

            // Double.valueOf trims surrounding whitespace, so the appended space does not affect
            // parsing.
            double compute = NumberUtils.compute(Double.valueOf(payMoney + " ").doubleValue(), Double.valueOf(payMethods.getShouldPay() + " ").doubleValue());
            String amountStr = NumberUtils.format(Double.valueOf(compute), 2);
            paymentFree.setText(String.format(getContext().getString(R.string.payment_fee), amountStr));
        } else {
            paymentFree.setVisibility(View.GONE);
            payNumTv.setText(payMoney);
        }

    }

    /**
     * Both buttons share one handler; refresh is visible only after expireRunnable has run.
     */
    @OnClick({R.id.qr_pay_close_btn, R.id.qr_pay_qr_refresh_btn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.qr_pay_qr_refresh_btn:
                refreshQr();
                break;
            case R.id.qr_pay_close_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void refreshQr() {
        // With no refresh parameters the QR code is requested again directly.
        if (extraParams != null && extraParams.size() > 0) {
            LoadingDialog.show(getContext(), "");
            // The extra parameters are posted unchanged as request 1060; its reply either asks the
            // user to confirm or calls payConfirm.
            ZenviDexNet.doPost(getContext(), this, C.BaseUrl, 1060, extraParams);
        } else {
            payConfirm();
        }
    }

    /**
     * Marks the code as expired by dimming it and showing the refresh controls, and ends polling;
     * it does not stop itself from being posted again by a later showQrResult.
     */
    private Runnable expireRunnable = new Runnable() {
        @Override
        public void run() {
            invalidLabelTv.setVisibility(View.VISIBLE);
            invalidRefreshBtn.setVisibility(View.VISIBLE);
            deadlineTv.setVisibility(View.GONE);
            qrCode.setAlpha(0.1f);

            handler.removeCallbacks(queryRunnable);
        }
    };

    /**
     * Polls the transaction status with the current transId as request 448, then reposts itself,
     * so it runs every three seconds until expiry or detach removes it.
     */
    private Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            Map<String, String> valMap = new HashMap<>();
            valMap.put("skey", AppUtils.extraStringOne);
            valMap.put("trans_id", transId);

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("c", "PayCenter");
            paramMap.put("a", "queryTrans");
            paramMap.put("val", JsonUtil.mapToJsonString(valMap));

            ZenviDexNet.doPost(getContext(), QrPayDialog.this, C.BaseUrl, 448, paramMap);

            // Rescheduling does not wait for the reply, so polls continue at a fixed rate whatever
            // each response says.
            handler.postDelayed(this, 1000 * 3);
        }
    };

    private void showQrBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            qrCode.setImageBitmap(bitmap);
        } else {
            ToastUtils.show(getContext(), getContext().getString(R.string.request_fail));
        }
    }

    /**
     * Called on a background thread from showQrResult; the encoding runs there, and only the view
     * update is posted to the handler's thread.
     */
    private void createQrBitmap(String content, int widthAndHeight) {
        final Bitmap bitmap = QrCodeUtils.encode(content, widthAndHeight, widthAndHeight);
        handler.post(() -> showQrBitmap(bitmap));
    }

    /**
     * Returns the pay data from the response body, or null when the body is empty, fails to parse
     * or yields no object.
     */
    private String parsePayData(String responseJson) {
        if (TextUtils.isEmpty(responseJson)) {
            return null;
        }

        try {
            TpPayResponseBody responseData = (TpPayResponseBody) JsonUtil.parseObject(responseJson, TpPayResponseBody.class);
            if (responseData != null) {
                return responseData.getPayData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Asks the server for a QR code for the current pay serial, channel and scan type; the reply
     * returns as request 1045.
     */
    private void payConfirm() {
        LoadingDialog.show(getContext(), AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.extraStringOne);
        valMap.put("pay_sn", paySn);
        valMap.put("channel", channel);
        valMap.put("scan_code", scanCode);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("c", "ZhongjinPayApi");
        paramMap.put("a", "payConfirm");
        paramMap.put("val", JsonUtil.mapToJsonString(valMap));
        ZenviDexNet.doPost(getContext(), QrPayDialog.this, C.BaseUrl, 1045, paramMap);
    }

    private void goToPayFinish() {
        Intent intent = new Intent(getContext(), PayFinishNewActivity.class);
        intent.putExtra("type", payType);
        intent.putExtra("method", scanCode);
        intent.putExtra("paymoney", payMoney);
        intent.putExtra("trans_id", transId);
        intent.putExtra("main_orders_id", mainOrdersId);
        AppUtils.startActivityWithAnim(intent, activity);
        dismiss();
        // The host activity is finished as well, so the user does not return to the payment
        // screen.
        activity.finish();
    }

    /**
     * Renders a confirmed QR response; without data or expiry text it only shows a toast and
     * schedules nothing.
     */
    private void showQrResult(QrPayResult.DataBean data) {
        if (data == null || data.getExpireTimeText() == null) {
            ToastUtils.show(getContext(), getContext().getString(R.string.request_fail));
            return;
        }

        SpannableString deadline = new SpannableString(AppUtils.appContext.getString(R.string.qingzai_t88) + data.getExpireTimeText() + AppUtils.appContext.getString(R.string.zhiqianfukuan_f0k));
        // Colors from index 2 for the length of the expiry text, which matches that text only when
        // the prefix string is two characters long.
        deadline.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6645")), 2, 2 + data.getExpireTimeText().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        deadlineTv.setText(deadline);

        if ("CPCN_MERCHANT_POSITIVE_SCAN_CODE".equals(channel)) {
            qrCode.setImageURI(Uri.parse(data.getQrcodeContent()));
        } else {
            String payData = parsePayData(data.getResponseBody());
            if (!TextUtils.isEmpty(payData)) {
                // Converts 200 dp to pixels, so a density of 3.0 gives a 600×600 bitmap.
                final int widthAndHeight = (int) (200 * getContext().getResources().getDisplayMetrics().density);
                new Thread(() -> createQrBitmap(payData, widthAndHeight)).start();
            } else {
                ToastUtils.show(getContext(), getContext().getString(R.string.request_fail));
            }
        }

        deadlineTv.setVisibility(View.VISIBLE);
        invalidLabelTv.setVisibility(View.GONE);
        invalidRefreshBtn.setVisibility(View.GONE);
        qrCode.setAlpha(1f);

        // The server's serial and transaction id replace the stored ones; polling and the finish
        // screen use these.
        paySn = data.getPay_sn();
        transId = data.getTrans_id();

        // The expiry value is read as seconds from now, so 300 schedules expireRunnable after
        // 300000 ms.
        int deadlineSeconds = data.getExpireTimestamp();
        handler.postDelayed(expireRunnable, deadlineSeconds * 1000);
        // The first status poll waits ten seconds; after that queryRunnable repeats every three.
        handler.postDelayed(queryRunnable, 1000 * 10);
    }

    /**
     * Confirming requests a new code through payConfirm; declining closes only this prompt and
     * leaves the current code in place.
     */
    private void showRePayDialog(String remind) {
        rs.dhb.manager.Utils.DialogFactory.showDialogWithButtons(getContext(), new DHBDialog.ButtonClickListener() {
            @Override
            public void onNegativeClick(DHBDialog dhbDialog, View view, Object o) {
                dhbDialog.dismiss();
            }

            @Override
            public void onPositiveClick(DHBDialog dhbDialog, View view, Object o) {
                dhbDialog.dismiss();
                payConfirm();
            }
        }, remind, getContext().getString(R.string.string_re_pay_right), getContext().getString(R.string.string_re_pay_left)).show();
    }
}
