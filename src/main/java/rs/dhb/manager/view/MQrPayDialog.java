/*
 * Shows a scan-to-pay dialog for one payment, fetches the QR content from the server, and polls
 * until the payment is recorded or the code expires. onCreate sets the tip and amount, then
 * payConfirm requests the code as request 1045, and handleQrResult draws it, starts the expiry
 * timer and schedules the first poll. Each poll (1046) either reveals the confirm layout when a
 * pay order exists or calls scheduleNextPoll again with a growing delay. One Handler runs both
 * timers and onDetachedFromWindow clears them; the refresh button resubmits extraParams (1060)
 * before a new code is requested.
 */
package rs.dhb.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import jsonhelper.JsonStringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.pay.model.MQrPayResult;
import com.rs.dhb.pay.model.QrPayResult;
import com.rs.dhb.pay.model.TpPayResponseBody;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.sm.QrCodeUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.Utils.OrderRouteUtil;
import rs.dhb.manager.pay.MPayMethodChooseActivity;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import util.StringUtils;

/**
 * 微信、支付宝、腾讯MSE、TPPAY 扫码支付弹框
 */
public class MQrPayDialog extends Dialog implements NetworkCallback {

    public static final String PAY_TYPE_ALIH5PAY = "ALIH5PAY";

    /**
     * These values are compared against scanCode in showPayTip and sent unchanged as scan_code by
     * payConfirm.
     */
    public static final String PAY_TYPE_WECHAT = "WECHAT";//微信

    public static final String PAY_TYPE_ALIPAY = "ALIPAY";//支付宝

    public static final String PAY_TYPE_TENCENT_MSE = "TENCENT_MSE";//腾讯MSE

    public static final String PAY_TYPE_TPPAY_SCAN = "TPPAY_SCAN";//TPPAY扫码支付

    @BindView(R.id.qr_pay_tip)
    TextView payTipTv;

    @BindView(R.id.qr_pay_qr_code)
    SimpleDraweeView qrCode;

    @BindView(R.id.qr_pay_this_time_pay_num)
    TextView payNumTv;

    @BindView(R.id.qr_pay_deadline)
    TextView deadlineTv;

    @BindView(R.id.pay_confirm_layout)
    FrameLayout payConfirmLayout;

    @BindView(R.id.qr_pay_qr_invalid_label)
    TextView invalidLabelTv;

    @BindView(R.id.qr_pay_qr_refresh_btn)
    Button invalidRefreshBtn;

    /**
     * paySn starts as the constructor value and is replaced by the server's pay_sn after each QR
     * response, so later code requests send the newest one; scanCode holds the type argument.
     */
    private String paySn, scanCode;
    private String clientId;
    private String ordersNum;
    private String payAmount;
    /**
     * Set from the QR response's action_time and sent as stime on every poll; it stays null until
     * a response carries that value.
     */
    private String sendTime;
    private String channel;
    private Activity activity;

    //用于轮询查询支付结果（OrderManager.getPayList）
    private Handler handler;
    /**
     * retryCount counts the polls scheduled so far and picks the delay step in scheduleNextPoll;
     * retryDelay keeps the last delay because the doubling step builds on it.
     */
    private int retryCount;
    private long retryDelay;

    /**
     * Sent unchanged as the whole request body of call 1060 when the refresh button is tapped.
     */
    private Map<String, String> extraParams;//额外参数

    public MQrPayDialog(@NonNull Context context, String clientId, String paySn, String type, String payAmount,
                        String ordersNum, String channel, Map<String, String> extraParams) {
        super(context, R.style.Translucent_NoTitle);
        this.handler = new Handler();
        this.retryCount = 0;
        this.retryDelay = 10 * 1000;
        // The cast requires an Activity context; dismissAndNotify uses it to reach
        // MPayMethodChooseActivity, and the confirm button passes it to the route helper.
        this.activity = (Activity) context;
        this.paySn = paySn;
        this.scanCode = type;
        this.payAmount = payAmount;
        this.clientId = clientId;
        this.ordersNum = ordersNum;
        this.extraParams = extraParams;
        this.channel = channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_m_qr_pay);
        // Views must be bound before showPayTip and payConfirm touch them, and payConfirm sends
        // the first network request as soon as the dialog is created.
        ButterKnife.bind(this);
        showPayTip();
        payConfirm();
    }

    private String encodeQrToDataUri(String content, int size) {
        try {
            Bitmap bitmap = QrCodeUtils.createQrBitmap(content, size, size);
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            byte[] imageBytes = outputStream.toByteArray();
            return "data:image/png;base64," + Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When extraParams is null or empty, the QR code is requested again directly.
     * The 1060 response either shows a prompt or calls payConfirm again.
     */
    private void submitExtraParams() {
        if (extraParams != null && extraParams.size() > 0) {
            //一次提交一次流程
            LoadingDialog.showLoading(getContext(), "");//显示加载loading
            String url = C.BaseUrl;
            // The reply comes back to this dialog's callbacks as request 1060; unlike the other
            // calls, the map is posted without a c/a/val wrapper.
            ZenviDexNet.doPost(getContext(), this, url, 1060, extraParams);
        } else {
            payConfirm();
        }
    }

    public void dismissAndNotify(boolean isNeedNotifyParent) {
        // Only MPayMethodChooseActivity is refreshed; with any other activity the dialog just
        // closes.
        if (isNeedNotifyParent) {//刷新父页面数据
            if (activity instanceof MPayMethodChooseActivity) {
                ((MPayMethodChooseActivity) activity).requestOrderPaymentInfo();
            }
        }
        dismiss();
    }

    @OnClick({R.id.confirm_btn, R.id.qr_pay_close_btn, R.id.qr_pay_qr_refresh_btn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn://确定完成支付
                // Closing here does not refresh the parent; the route helper takes the user to the
                // pay method page instead.
                dismiss();

                //跳转支付方式选择页面
                OrderRouteUtil.jumpToPayMethodChoice(activity);

                break;
            case R.id.qr_pay_close_btn://关闭
                dismissAndNotify(true);// 通知刷新查询
                break;
            case R.id.qr_pay_qr_refresh_btn://重新获取二维码
                submitExtraParams();
                break;
        }
    }

    /**
     * Centers the window and applies the animation style; the attributes are read and written back
     * without other changes.
     */
    public void setWindowAnimation(int resId) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(resId);//添加动画
        window.setAttributes(lp);
    }

    /**
     * Worked schedule: polls 1 and 2 wait 10 s, polls 3 and 4 wait 20 s, then 40 s, 80 s and so on
     * up to 5,120 s; on the next call doubling would give 10,240,000 ms, at least the 7,200,000 ms
     * limit, so the dialog closes and notifies the parent instead of polling. A non-empty
     * action_time replaces sendTime, while null keeps the previous one.
     */
    private void scheduleNextPoll(String action_time){
        if (!StringUtils.isEmpty(action_time)) {
            sendTime = action_time;
        }
        if (retryCount == 0 || retryCount == 1) {
            retryDelay = 10 * 1000; // 前两次固定 10 秒
        } else if (retryCount == 2 || retryCount == 3) {
            retryDelay = 20 * 1000; // 第3~4次固定 20 秒
        } else {
            // 后续每次翻倍，达到 2 小时则结束轮询
            if (retryDelay * 2 >= 2 * 60 * 60 * 1000) {
                dismissAndNotify(true);
                return;
            }
            retryDelay = retryDelay * 2;
        }

        // The counter is not reset when a new code is fetched, so polling for a refreshed code
        // continues from the current step of this schedule.
        retryCount++;
        handler.postDelayed(pollRunnable, retryDelay);
    }
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends one payment-list query as request 1046; networkSuccess or
            // networkFailure decides whether another run is scheduled.
            Map<String, String> value = new HashMap<>();
            value.put("skey", AppUtils.extraStringTwo);
            value.put("orders_num", ordersNum);
            value.put("source_device", "android");
            value.put("client_id", clientId);
            value.put("stime", sendTime);

            Map<String, String> params = new HashMap<>();
            params.put("c", "OrderManager");
            params.put("a", "getPayList");
            params.put("val", JsonUtil.mapToJsonString(value));
            ZenviDexNet.doPost(getContext(), MQrPayDialog.this, C.BaseUrl, 1046, params);
        }
    };
    private Runnable expireRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires after the server's expiry time: greys out the code, swaps the deadline for the
            // invalid label and refresh button, and cancels any poll still waiting in the handler.
            invalidLabelTv.setVisibility(View.VISIBLE);
            invalidRefreshBtn.setVisibility(View.VISIBLE);
            deadlineTv.setVisibility(View.GONE);
            qrCode.setAlpha(0.1f);
            handler.removeCallbacks(pollRunnable);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing both pending runnables keeps them from touching views or sending requests after
        // the dialog leaves the window.
        handler.removeCallbacks(this.expireRunnable);
        handler.removeCallbacks(this.pollRunnable);
    }

    private void showPayTip() {
        // An unrecognized scanCode leaves the tip text as the layout defines it; the amount is
        // shown as the raw string passed in.
        if (PAY_TYPE_WECHAT.equals(this.scanCode)) {//微信
            payTipTv.setText(this.getContext().getString(R.string.m_wx_qr_pay_tip));
        } else if (PAY_TYPE_ALIPAY.equals(this.scanCode)) {//支付宝
            payTipTv.setText(this.getContext().getString(R.string.m_ali_qr_pay_tip));
        } else if (PAY_TYPE_TENCENT_MSE.equals(this.scanCode)) {//腾讯MSE
            payTipTv.setText(this.getContext().getString(R.string.m_tencent_mse_qr_pay_tip));
        } else if (PAY_TYPE_TPPAY_SCAN.equals(this.scanCode)) {//TPPAY
            payTipTv.setText(this.getContext().getString(R.string.m_tpay_qr_pay_tip));
        }
        payNumTv.setText(this.payAmount);
    }

    private void payConfirm() {

        LoadingDialog.showLoading(getContext(), AppUtils.appContext.getString(R.string.jiazaizhong_kh6));

        Map<String, String> value = new HashMap<>();
        value.put("skey", AppUtils.extraStringTwo);
        value.put("pay_sn", this.paySn);
        value.put("channel", this.channel);
        value.put("scan_code", this.scanCode);
        // The request carries the current paySn, channel and scan type; the reply arrives in
        // networkSuccess as 1045 and goes to handleQrResult.
        value.put("pay_platform", "T");
        value.put("client_id", clientId);

        Map<String, String> params = new HashMap<>();
        params.put("c", "ZhongjinPayApi");
        params.put("a", "payConfirm");
        params.put("val", JsonUtil.mapToJsonString(value));

        ZenviDexNet.doPost(getContext(), this, C.BaseUrl, 1045, params);

    }

    private void showPayConfirmLayout() {
        payConfirmLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void networkException(int crCode, Object result, Exception e) {
        NetworkCallbackHelper.networkException(this, crCode, result, e);
    }

    @Override
    public void networkFailure(int crCode, Object result) {
        switch (crCode) {
            // A failed query keeps polling while the dialog is visible, using the next delay of
            // the schedule.
            case 1046://查询支付结果失败，继续轮询
                if (isShowing()) {
                    scheduleNextPoll(null);
                }
                break;
            // A failed code request only shows a toast and starts no timers; other codes,
            // including 1060, are ignored here.
            case 1045://生成/获取二维码
                ToastUtils.showToast(getContext(), getContext().getString(R.string.request_fail));
                break;
        }

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkSuccess(int crCode, Object result) {
        // Replies that arrive after the dialog is closed are dropped, so they cannot restart
        // timers or update views.
        if (!isShowing()) {
            return;//弹框已关闭
        }
        switch (crCode) {
            case 1045:
                handleQrResult((QrPayResult) JsonUtil.parseObject(result.toString(), QrPayResult.class));
                break;
            case 1046:
                if (result != null) {
                    MQrPayResult mQrPayResult = (MQrPayResult) JsonUtil.parseObject(result.toString(), MQrPayResult.class);
                    // A non-empty pay_order means the payment is recorded: the expiry timer is
                    // stopped and no further poll is scheduled, which ends the polling loop.
                    if (mQrPayResult != null && mQrPayResult.getData() != null && !StringUtils.isEmpty(mQrPayResult.getData().getPay_order())) {
                        handler.removeCallbacks(expireRunnable);
                        showPayConfirmLayout();
                    }else{
                        scheduleNextPoll(null);
                    }
                } else {
                    // A null result ends polling by closing the dialog and refreshing the parent.
                    dismissAndNotify(true);// 通知刷新查询
                    ToastUtils.showMessage("查询失败");
                }
                break;
            case 1060:// 额外参数提交成功
                // A non-empty server message is shown in a confirm prompt first; an empty one goes
                // straight to a new code request.
                String content = JsonStringUtils.extractMessage(result);
                if (!TextUtils.isEmpty(content)) {
                    //提示操作差异
                    showRetryDialog(content);

                } else {
                    //一次提交一次流程
                    payConfirm();
                }
                break;
        }
    }

    /**
     * Needs both data and its expire text; otherwise only a toast is shown and no timers start.
     */
    private void handleQrResult(QrPayResult qrPayResult) {
        QrPayResult.DataBean data = qrPayResult != null ? qrPayResult.getData() : null;
        if (data != null && data.getExpireTimeText() != null) {
            SpannableString spannableString = new SpannableString(AppUtils.appContext.getString(R.string.qingzai_t88) + data.getExpireTimeText() + AppUtils.appContext.getString(R.string.zhiqianfukuan_f0k));
            // The colored span runs from index 2 to 2 plus the expire text length, so it covers
            // the expire text only when the qingzai_t88 string is two characters long; e.g. expire
            // text "10:30" colors indices 2 to 7.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6645")), 2, data.getExpireTimeText().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deadlineTv.setText(spannableString);
            String codeUrl = data.getQrcodeContent();
            if (!StringUtils.isEmpty(codeUrl)) {
                // qrcodeContent is treated as an image address that the drawee view loads itself;
                // the fallback fields hold text that must be encoded into a QR bitmap locally.
                qrCode.setImageURI(Uri.parse(codeUrl));
            } else {
                //依次尝试 responseBody 中的 payData、appletUrl、codeUrl，本地生成二维码
                String qrContent = extractPayData(data.getResponseBody());
                if(StringUtils.isEmpty(qrContent))qrContent=data.getAppletUrl();
                if(StringUtils.isEmpty(qrContent))qrContent = data.getCodeUrl();
                if (!StringUtils.isEmpty(qrContent)) {
                    // Converts 200 dp to pixels, e.g. density 3.0 gives 600 px; encoding runs on a
                    // new thread so the UI thread is not blocked.
                    int sizePx = (int)(200 * getContext().getResources().getDisplayMetrics().density); // 200dp
                    String content = qrContent;
                    new Thread(() -> createQrBitmapAsync(content, sizePx)).start();
                } else {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.request_fail));
                }
            }

            // Resets the expired look, since this response may follow a refresh.
            deadlineTv.setVisibility(View.VISIBLE);
            invalidLabelTv.setVisibility(View.GONE);
            invalidRefreshBtn.setVisibility(View.GONE);
            qrCode.setAlpha(1.0f);

            // Later code requests use this server pay_sn instead of the original one.
            paySn = data.getPay_sn();
            int expiration = data.getExpireTimestamp();

            // The expiry value is in seconds and the handler takes milliseconds, e.g. 300 becomes
            // 300,000 ms.
            handler.postDelayed(this.expireRunnable, expiration * 1000);

            scheduleNextPoll(qrPayResult.getAction_time());

        } else {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.request_fail));
        }

    }

    /**
     * Runs on the background thread; the bitmap is posted through the Handler, so the view is
     * updated on the thread that created the dialog.
     */
    private void createQrBitmapAsync(String content, int sizePx) {
        Bitmap bmp = QrCodeUtils.createQrBitmap(content, sizePx, sizePx);
        handler.post(() -> showQrBitmap(bmp));
    }

    private void showQrBitmap(Bitmap bmp) {
        if (bmp != null) {
            qrCode.setImageBitmap(bmp);
        } else {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.request_fail));
        }
    }

    /**
     * Parse errors are caught and return null, so handleQrResult moves on to the applet URL and
     * then the code URL.
     */
    private String extractPayData(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) return null;
        try {


            TpPayResponseBody obj = (TpPayResponseBody)JsonUtil.parseObject(responseBody, TpPayResponseBody.class);
            return obj != null ? obj.getPayData() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Confirming starts a new code request through payConfirm; cancelling only closes the prompt
     * and leaves the expired code on screen.
     */
    private void showRetryDialog(String hint) {
        DHBDialog dhbDialog = DialogFactory.showDialogWithButtons(getContext(), new DHBDialog.ButtonClickListener() {

            @Override
            public void onNegativeClick(DHBDialog dialog, View button, Object item) {
                //取消按钮
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(DHBDialog dialog, View button, Object item) {
                dialog.dismiss();
                //点击确定后重新发起支付
                payConfirm();
            }

        }, hint, getContext().getString(R.string.string_re_mpay_right), getContext().getString(R.string.string_re_pay_left));
        dhbDialog.show();
    }
}
