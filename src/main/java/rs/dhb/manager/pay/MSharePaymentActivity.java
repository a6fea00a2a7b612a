/*
 * Lets the user ask someone else to pay an order by sharing a payment request over WeChat or
 * WeCom. onCreate reads the order number and amount from the intent and shows them. It then
 * fetches two things in the background: the per-order share limit (request 2042, answered in this
 * activity's networkSuccess) and the WeCom share config. Tapping the button sets payType and calls
 * createSharePay, which posts request 2043; its reply goes to the inner networkCallback. On
 * success the used-share count goes up and the reply is shared by payType. A server re-pay prompt
 * loops back through confirmPay.
 */
package rs.dhb.manager.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import jsonhelper.JsonStringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeza.carptree.business.network.okhttp.ApiRegistry;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.model.PaymentMethodFree;
import com.rs.dhb.pay.wechat.WeChatPayHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.ObservableExtensionsKt;
import com.rs.dhb.tools.okhttp.response.WeComShareActualConfig;
import com.rs.dhb.tools.okhttp.response.WeComShareConfig;
import com.rs.dhb.utils.AppConfigFlagsKt;
import com.rs.dhb.view.ShareTypeDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWMediaLink;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.base.MBaseActivity;
import rs.dhb.manager.order.model.MSharePayBean;
import rs.dhb.manager.order.model.MSharePayContentBean;
import rs.dhb.manager.view.DHBDialog;
import rs.dhb.manager.view.SharePayDialog;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * Implementing NetworkCallback here receives only the share-limit reply passed with this. The
 * create request uses the separate networkCallback field, so the two replies are handled apart.
 */
public class MSharePaymentActivity extends MBaseActivity implements NetworkCallback {
    @BindView(R.id.instead_pay_order_num)
    TextView orderNumTv;
    @BindView(R.id.instead_pay_current)
    TextView thisTimePayTv;
    @BindView(R.id.instead_pay_call_friends_pay)
    Button callFriendsPayBtn;
    @BindView(R.id.instead_pay_need_known)
    TextView instead_pay_need_known;

    /*支付信息*/
    private PayMethodsResult.PayMethods payMethod;
    private String orderNum;
    /**
     * Starts as the paymoney extra, and resolvePayAmount may replace it with a fee-adjusted value.
     * The final value is both displayed and sent as amount.
     */
    private String payAmount;

    @BindView(R.id.instead_pay_message)
    EditText payMessageEt;
    @BindView(R.id.instead_pay_message_num)
    TextView payMessageNumTv;
    /**
     * Kept as a field so onDestroy can dismiss it if it is still showing.
     */
    private ShareTypeDialog payDialog;
    /**
     * Set to "T" only by confirmPay. createSharePay sends it once as pay_confirm and clears it, so
     * only the resend right after a re-pay confirmation carries it.
     */
    private String confirmFlag;

    /**
     * Both counters start at 0 until the 2042 reply fills them, and shareUsedNum is also raised
     * locally after each successful create.
     */
    private int shareUsedNum;
    private int shareTotalNum;

    @OnClick({R.id.instead_pay_call_friends_pay})
    public void onClick(View view) {
        if (view.getId() == R.id.instead_pay_call_friends_pay) {
            // With the flag off, the type dialog is skipped and payType 2 is used, which
            // handlePayResult treats as an image share. Otherwise the dialog's callback code
            // becomes payType, so its codes must match the 0, 1 and other branches there.
            if (!AppConfigFlagsKt.isEnabled()) {
                payType = 2;
                createSharePay();
            } else {
                payDialog = new ShareTypeDialog(context, new CodedCallback() {
                    @Override
                    public void callBack(int code, Object obj) {
                        payType = code;
                        createSharePay();
                    }
                });
                // The WeCom option depends on the config as loaded at tap time. Because the config
                // arrives asynchronously, a tap before it returns hides the option.
                payDialog.setWecomVisible(isWeComConfigured());
                payDialog.show();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the UMeng share SDK so it can report the outcome of a share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_m_share_payment);
        ButterKnife.bind(this);
        setTitleText(getResources().getString(R.string.string_share_pay));
        // initData must run before initView and requestShareLimit, since both read orderNum.
        // initView also sets payMethod, which createSharePay needs.
        initData();
        initView();
        requestShareLimit();
        requestWeComConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK and dismisses any open type dialog so no window outlives the
        // activity.
        UMShareAPI.get(this).release();
        if (payDialog != null) {
            if (payDialog.isShowing()) {
                payDialog.dismiss();
            }
            payDialog = null;
        }
    }

    /*获取是否可以分享付款*/
    private void requestShareLimit() {
        // Posts getPayForShareLimit with skey and order_sn; the reply arrives in this activity's
        // networkSuccess under code 2042.
        String url = C.BaseUrl;
        Map<String, Object> mapVal = new HashMap();
        mapVal.put("skey", AppUtils.extraStringTwo);
        mapVal.put("order_sn", orderNum);
        Map<String, String> mapPost = new HashMap();
        mapPost.put("c", "ZhongjinPayApi");
        mapPost.put("a", "getPayForShareLimit");
        // The inner map is serialized into the single val field, sent alongside c and a.
        mapPost.put("val", JsonUtil.mapToJsonString(mapVal));
        ZenviDexNet.doPostWithHandleError(this, url, 2042, mapPost);
    }

    private void createSharePay() {
        // Second guard on the 50-character limit; the TextWatcher in initView already trims input
        // to 50.
        if (payMessageEt.getText().toString().length() > 50) {
            ToastUtils.show(this, String.format(getString(R.string.word_count_limit_tip), "50"));
        } else {
            LoadingDialog.showLoading(this, "加载中...");
            String url = C.BaseUrl;
            Map<String, Object> mapVal = new HashMap();
            mapVal.put("amount", payAmount);
            mapVal.put("slogan", payMessageEt.getText().toString());
            mapVal.put("paytype_value", payMethod.getPaytype_value());
            mapVal.put("skey", AppUtils.extraStringTwo);
            mapVal.put("order_sn", orderNum);
            // Adds pay_confirm only when confirmFlag is exactly "T", then clears it so later
            // requests go out without it.
            if (!TextUtils.isEmpty(confirmFlag) && confirmFlag.equals("T")) {
                mapVal.put("pay_confirm", confirmFlag);
                confirmFlag = null;
            }
            Map<String, String> mapPost = new HashMap();
            mapPost.put("c", "ZhongjinPayApi");
            mapPost.put("a", "createPayFoShare");
            mapPost.put("val", JsonUtil.mapToJsonString(mapVal));
            // Passing the networkCallback field instead of this routes the 2043 reply away from
            // the share-limit handler.
            ZenviDexNet.doPostWithHandleError(this, this.networkCallback, url, 2043, mapPost);
        }

    }

    /**
     * Handles the create reply in order. A non-empty re-pay message comes first and asks for
     * confirmation. Otherwise an is_success of "false" shows the server message. Any other value,
     * including empty, counts as success.
     */
    private NetworkCallback networkCallback = new NetworkCallback() {
        public void networkSuccess(int requestCode, Object data) {
            try {
                String payPrompt = JsonStringUtils.getRePayMessage(data);
                if (!TextUtils.isEmpty(payPrompt)) {
                    showRePayDialog(payPrompt);
                } else {
                    MSharePayContentBean cb = JsonUtil.parseObject(data.toString(), MSharePayContentBean.class);
                    if (!TextUtils.isEmpty(cb.getIs_success()) && cb.getIs_success().equals("false")) {
                        showErrorDialog(cb.getMessage());
                    } else {
                        // Counted locally so the remaining-shares hint drops by one without a new
                        // limit request.
                        shareUsedNum ++;
                        refreshShareHint();
                        handlePayResult(cb);
                    }
                }
            } catch (Exception e) {
                // Any exception, from parsing or from the share steps, is only logged here.
                e.printStackTrace();
            }
        }

        public void networkFailure(int requestCode, Object obj) {

        }

        @Override
        public void networkError(int requestCode, Object obj, Exception exc) {
            NetworkCallbackHelper.networkError(this, requestCode, obj, exc);
        }

        @Override
        public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
            NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
        }
    };

    /**
     * Remaining equals total minus used, floored at 0. With total 3 and used 5 the hint says 0,
     * not -2; before the limit reply it shows 0 and 0.
     */
    private void refreshShareHint() {
        int shareLeftNum = shareTotalNum - shareUsedNum;
        if (shareLeftNum < 0) {
            shareLeftNum = 0;
        }
        String textStr = "通过微信，将分享付款请求发送给【好友】，即可以好友为您 " +
                "付款！也可以将请求发给【自己】，直接付款。" +
                " 每个订单可以分享" + shareTotalNum + "次。当前还可以分享" +
                shareLeftNum + "次";
        instead_pay_need_known.setText(textStr);
    }

    private void initData() {
        Intent paramsIntent = getIntent();
        orderNum = paramsIntent.getStringExtra("orderNum");     //订单号
        payAmount = paramsIntent.getStringExtra("paymoney");    //支付金额
    }

    /**
     * 0 shares a web link to WeChat, 1 shares a link to WeCom, and any other value shares a
     * generated image; see handlePayResult.
     */
    private int payType;

    private void initView() {
        orderNumTv.setText(orderNum);
        // resolvePayAmount also sets payMethod and may change payAmount, so it must run before any
        // create request.
        thisTimePayTv.setText(resolvePayAmount());
        payMessageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims anything past 50 characters, so a 60-character paste keeps the first 50
                // and shows 50/50. Deleting here fires the watcher again, which then finds at most
                // 50 and stops.
                int tempCount = payMessageEt.getText().toString().length();
                if (tempCount > 50) {
                    s.delete(50, tempCount);
                    tempCount = s.length();
                }
                payMessageNumTv.setText(tempCount + "/50");
            }
        });
        // Set after the watcher is added so the counter shows the default text's length at once.
        payMessageEt.setText(getString(R.string.pay_message_default));

    }

/*解析付款金额*/
    private String resolvePayAmount() {
        // Only when the PayMethods extra is present; otherwise payMethod stays null and payAmount
        // keeps the raw paymoney value.
        if (getIntent().getSerializableExtra("PayMethods") != null) {
            payMethod = (PayMethodsResult.PayMethods) getIntent().getSerializableExtra("PayMethods");//付款类型
            // When the method's fee option is on, the amount becomes the fee value computed from
            // shouldPay, replacing paymoney for both display and the request.
            if (PaymentMethodFree.isOpenZhongjinPayMethodFee(payMethod)) {
                payAmount = PaymentMethodFree.getPaymentMethodFee(payMethod.getShouldPay(), payMethod).getPaymentFeeAmountValue();
            }
        }
        return payAmount;
    }

    // ==================== 企业微信分享配置 ====================
    private WeComShareActualConfig weComConfig;

    /**
     * 拉取企业微信分享配置
     */
    private void requestWeComConfig() {
        // Both handlers end by setting weComConfig, which isWeComConfigured reads later when the
        // button is tapped.
        ObservableExtensionsKt.bindLifecycle(ApiRegistry.INSTANCE.getWorkbenchApi().getWeComShareConfig(), this).subscribe(
                setting -> {
                    parseWeComConfig(setting);
                }, throwable -> {
                    onWeComConfigError(throwable);
                }
        );
    }

    /**
     * 解析企业微信分享配置
     */
    private void parseWeComConfig(WeComShareConfig setting) throws Throwable {
        String rawValue = setting.getValue();
        // An empty value or bad JSON both leave weComConfig null, so the WeCom option stays hidden
        // rather than half configured.
        if (!TextUtils.isEmpty(rawValue)) {
            try {
                WeComShareActualConfig actual = JsonUtil.fromJson(rawValue, WeComShareActualConfig.class);
                weComConfig = actual;
            } catch (Exception e) {
                weComConfig = null;
                Log.e("WeComShare", "解析企业微信配置 JSON 失败: " + e.getMessage());
            }
        } else {
            weComConfig = null;
        }
    }

    /**
     * 获取远程配置拉取失败错误
     */
    private void onWeComConfigError(Throwable throwable) throws Throwable {
        // A failed fetch is treated like a missing config.
        weComConfig = null;
        Log.e("WeComShare", "拉取企业微信配置失败: " + throwable.getMessage());
    }
    /*支付结果*/
    private void handlePayResult(MSharePayContentBean payResultBean) {
        // payType comes from the click handler: 2 when the flag is off, otherwise the type
        // dialog's code.
        if (payType == 0) {
            shareWebLink(payResultBean.getData());
        } else if (payType == 1) {
            shareToWeCom(payResultBean.getData());
        } else {
            shareImage(payResultBean.getData());
        }
    }

    /**
     * Reached only from the re-pay dialog's positive button; resends the same create request with
     * pay_confirm set to T.
     */
    private void confirmPay() {
        confirmFlag = "T";
        createSharePay();
    }

    /**
     * Static and toasting through the application context, so it keeps no reference to the
     * activity.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(DhbApplication.getAppContext(), "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(DhbApplication.getAppContext(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DhbApplication.getAppContext(), "取消了", Toast.LENGTH_LONG).show();
        }

        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    @Override
    public void networkError(int requestCode, Object obj, Exception exc) {
        NetworkCallbackHelper.networkError(this, requestCode, obj, exc);
    }

    protected void shareWebLink(MSharePayContentBean.DataBean data) {
        // WeChat is registered before each share, in both this path and the image path.
        WeChatPayHelper.registerWeChat(this);
        //网络图片
        UMWeb web = new UMWeb(data.getShare_url());
        web.setTitle(data.getShare_title());//标题
        web.setThumb(new UMImage(this, data.getShare_picture()));  //缩略图
        web.setDescription(data.getShare_content());//描述

        // Title, thumbnail and description come from the create reply, and the link opens
        // share_url.
        new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
    }

    /*生成分享图片后分享到微信*/
    private void shareImage(MSharePayContentBean.DataBean data) {
        try {
            // SharePayDialog builds the image from the reply data and hands back a bitmap. The
            // shared image and its thumbnail are both made from that bitmap with scale
            // compression.
            new SharePayDialog(this, new SharePayDialog.ImageCallback() {
                @Override
                public void onImageReady(String path, Bitmap bitmap) {
                    WeChatPayHelper.registerWeChat(MSharePaymentActivity.this.context);
                    UMImage image = new UMImage(MSharePaymentActivity.this.context, bitmap);
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                    UMImage thumb = new UMImage(MSharePaymentActivity.this.context, bitmap);
                    thumb.compressStyle = UMImage.CompressStyle.SCALE;
                    image.setThumb(thumb);
                    new ShareAction(MSharePaymentActivity.this).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener).share();
                }
            }, data).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object obj) {
        // Only code 2042 is handled here; it replaces both counters with the server's values and
        // redraws the hint. A null body or data keeps the previous counts.
        if (requestCode == 2042) {
            try {
                MSharePayBean mSharePayBean = JsonUtil.parseObject(obj.toString(), MSharePayBean.class);
                if (mSharePayBean != null && mSharePayBean.getData() != null) {
                    shareTotalNum = mSharePayBean.getData().getTotal_num();
                    shareUsedNum = mSharePayBean.getData().getUsed_num();
                    refreshShareHint();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void networkFailure(int requestCode, Object obj) {

    }

    /**
     * 检查企业微信是否已配置（corpId、agentId 与 Android schema 均非空）
     */
    private boolean isWeComConfigured() {
        return weComConfig != null
                && !TextUtils.isEmpty(weComConfig.getCorpId())
                && !TextUtils.isEmpty(weComConfig.getAgentId())
                && weComConfig.getSchema() != null
                && !TextUtils.isEmpty(weComConfig.getSchema().getAndroid());
    }

    /**
     * 调起企业微信并分享h5链接
     */
    private void shareToWeCom(MSharePayContentBean.DataBean data) {
        // Registers with the Android schema before checking the install. If WeCom is missing, a
        // toast is shown and nothing is sent.
        String schemaAndroid = weComConfig.getSchema().getAndroid();
        IWWAPI iwwapi = WWAPIFactory.createWWAPI(context);
        iwwapi.registerApp(schemaAndroid);
        if (!iwwapi.isWWAppInstalled()) {
            Toast.makeText(context, "未检测到企业微信，请先安装", Toast.LENGTH_SHORT).show();
            return;
        }

        WWMediaLink mediaLinkObj = new WWMediaLink();
        mediaLinkObj.webpageUrl = data.getShare_url();
        mediaLinkObj.title = data.getShare_title();
        mediaLinkObj.description = data.getShare_content();
        mediaLinkObj.thumbUrl = data.getShare_picture();
        // The config's corpId and agentId identify the WeCom app, and the package name and app
        // name identify this app to it.
        mediaLinkObj.appId = weComConfig.getCorpId();
        mediaLinkObj.agentId = weComConfig.getAgentId();
        mediaLinkObj.schema = schemaAndroid;
        mediaLinkObj.appPkg = context.getPackageName();
        mediaLinkObj.appName = context.getString(com.umeng.R.string.app_name);

        // A false return from sendMessage is reported with a toast, with no retry.
        if (!iwwapi.sendMessage(mediaLinkObj)) {
            Toast.makeText(context, "唤起企业微信分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void showErrorDialog(String msg) {
        // Both buttons only dismiss; the user stays on the screen and can tap again.
        DHBDialog dialog = DialogFactory.showAcknowledgeDialog(context, null, msg, new DHBDialog.ButtonClickListener() {
            @Override
            public void onNegativeClick(DHBDialog dialog, View view, Object o) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(DHBDialog dialog, View view, Object o) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showRePayDialog(String msg) {
        // The positive button dismisses the dialog and resends with confirmation; the negative
        // button only closes it.
        DHBDialog dialog = DialogFactory.showDialogWithButtons(context, new DHBDialog.ButtonClickListener() {

            @Override
            public void onNegativeClick(DHBDialog dhbDialog, View view, Object o) {
                dhbDialog.dismiss();
            }

            @Override
            public void onPositiveClick(DHBDialog dhbDialog, View view, Object o) {
                dhbDialog.dismiss();
                confirmPay();
            }

        }, msg, context.getString(R.string.string_re_pay_right), context.getString(R.string.string_re_pay_left));
        dialog.show();
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

}
