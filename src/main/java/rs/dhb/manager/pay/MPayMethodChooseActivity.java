/*
 * Runs the payment screen for one order. On creation it posts an ordersPayment request for the
 * "ordersNum" extra, stores the unpaid amount, client id and order list from the reply, and shows
 * MPayMethodChoiseFragment in the frame. The fragment reports the chosen method through
 * dispatchEvent, which stacks another fragment, opens a balance dialog, starts another activity,
 * or posts a payment request. Every reply returns to networkSuccess or networkFailure, which
 * branch on the integer request code used when posting. Later requests read the fields filled by
 * that first reply, such as clientId, notPaidAmount and ordersList.
 */
package rs.dhb.manager.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import payutil.AlipaySdkLauncher;
import jsonhelper.JsonStringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.base.callback.DualEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.BudgetDetailFragment;
import com.rs.dhb.me.activity.BudgetListFragment;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.order.model.OrderPaymentResult;
import com.rs.dhb.pay.model.AlipayResult;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.model.TransOrderResult;
import com.rs.dhb.pay.yjf.YjfActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.EventBusUtils;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.Utils.OrderRouteUtil;
import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;
import rs.dhb.manager.order.model.PaymentEvent;
import rs.dhb.manager.view.BalancePayDialog2;
import rs.dhb.manager.view.DHBDialog;
import rs.dhb.manager.view.MQrPayDialog;
import rs.dhb.manager.view.NoMoneyAlertDialog;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import number.NumberUtils;

/**
 * 支付选择的类。包括支付方式的选择
 */
public class MPayMethodChooseActivity extends DHBActivity implements DualCodeCallback, View.OnClickListener, NetworkCallback {
    /**
     * Read by the back handler to pick the title, and passed to the method fragment; no shown code
     * assigns it.
     */
    private String orderType;
    private String ordersId;
    private String clientId;
    /**
     * Unpaid amount from the ordersPayment reply. It stands in for shouldPayAmount when the chosen
     * method carries none, and a value that parses to zero marks the order as fully paid.
     */
    private String notPaidAmount;
    private String pendReceiptPrice;
    /**
     * Order list from the ordersPayment reply, handed unchanged to
     * MPayMethodChoiseFragment.newInstance.
     */
    private ArrayList<OrderPaymentResult.OrderPaymentData.OrdersList> ordersList;
    @BindView(R.id.pay_choise_back)
    ImageButton backBtn;
    @BindView(R.id.pay_choise_title)
    TextView titleV;
    @BindView(R.id.pay_choise_right)
    TextView rightV;
    @BindView(R.id.id_go_mhome_tv)
    TextView id_go_mhome_tv;
    private String ordersNum;
    /**
     * Amount for the current payment attempt, set in dispatchEvent. It is sent by the Alipay and
     * transfer-order requests and passed as "paymoney" to the finish screen.
     */
    private String shouldPayAmount;
    /**
     * Static, so the value is shared by every instance. showFragment writes the caller's type code
     * into it: 1 for the method list, 3 for offline, 5 for the budget list and 6 for the budget
     * detail.
     */
    private static int currentPageType;
    private static final String PAGE_NAME = "PAGENAME";
    /**
     * Holds "T" between confirmPayment and the next requestTransOrder. That request sends it as
     * pay_confirm and then clears it, so only one request carries it.
     */
    private String payConfirmFlag;
    /**
     * Kept as a field so the success reply for request 903 can dismiss the dialog that started the
     * balance payment.
     */
    private BalancePayDialog2 balanceDialog;
    /**
     * Intent extra "position"; -1 means none was given. When the order turns out fully paid, this
     * value goes into a PaymentEvent.
     */
    private int position = -1;
    private MPayMethodChoiseFragment payMethodFragment;
    /**
     * While true, the system back key is ignored and the header shows the home link instead of the
     * back button.
     */
    private boolean backLocked;
    /**
     * Parameters of the latest transfer-order request. showQrPayDialog hands this same map to
     * MQrPayDialog.
     */
    private Map<String, String> requestParams;
    /**
     * Created and registered once, on the first showFragment call, so later calls do not add
     * duplicate listeners.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    /**
     * Shared by BalancePayDialog2 and NoMoneyAlertDialog. Action 999 carries the amount to pay
     * from the balance, and action 1 opens the money account screen.
     */
    private CodedCallback balancePayCallback = new CodedCallback() {
        @Override
        public void callBack(int action, Object data) {
            switch (action) {
                case 999:
                    requestDepositPay(data.toString());
                    break;
                case 1:
                    AppUtils.startActivityWithAnim(new Intent(MPayMethodChooseActivity.this, MoneyAccountActivity.class),
                            MPayMethodChooseActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callback for the Alipay SDK launch. The first event only shows a toast and keeps the screen
     * open. The second event opens MPayFinishActivity with type "cz" when there is no order number
     * and "pay" otherwise, then closes this screen.
     */
    private DualEventCallback alipayCallback = new DualEventCallback() {
        @Override
        public void onFirstEvent(int action, Object object) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.zhifushi_qqt));
        }

        @Override
        public void onSecondEvent(int action, Object object) {
            Intent intent = new Intent(MPayMethodChooseActivity.this, MPayFinishActivity.class);
            intent.putExtra("type", StringUtils.isEmpty(ordersNum) ? "cz" : "pay");
            intent.putExtra("method", "alipay");
            intent.putExtra("paymoney", shouldPayAmount);
            AppUtils.startActivityWithAnim(intent, MPayMethodChooseActivity.this);
            finish();
        }
    };

    /**
     * Builds the QR payment dialog from an addTransOrder reply and does nothing if the reply or
     * its data does not parse. Codes 1049 and 1050 use the reply's payment_channel when it is
     * non-empty and the fixed code otherwise, while 1062 and 2072 take the reply's channel as it
     * is. For example, code 1050 with an empty reply channel gives channelCode
     * "CPCN_MERCHANT_POSITIVE_SCAN_CODE" and payChannel "ALIPAY". Any other code leaves both
     * values empty.
     */
    private void showQrPayDialog(int requestCode, String responseData) {
        TransOrderResult result = (TransOrderResult) JsonUtil.parseObject(responseData, TransOrderResult.class);
        if (result != null && result.getData() != null) {
            TransOrderResult.TransOrder data = result.getData();
            String payChannel = "";
            String channelCode;
            switch (requestCode) {
                case 1049:
                    channelCode = "CPCN_MERCHANT_POSITIVE_SCAN_CODE";
                    if (!TextUtils.isEmpty(data.getPayment_channel())) {
                        channelCode = data.getPayment_channel();
                    }
                    payChannel = "WECHAT";
                    break;
                case 1050:
                    channelCode = "CPCN_MERCHANT_POSITIVE_SCAN_CODE";
                    if (!TextUtils.isEmpty(data.getPayment_channel())) {
                        channelCode = data.getPayment_channel();
                    }
                    payChannel = "ALIPAY";
                    break;
                case 1062:
                    channelCode = result.getData().getPayment_channel();
                    payChannel = "TPPAY_SCAN";
                    break;
                case 2072:
                    channelCode = data.getPayment_channel();
                    payChannel = "TENCENT_MSE";
                    break;
                default:
                    channelCode = "";
                    break;
            }
            // requestParams is the map built by the requestTransOrder call whose reply is being
            // shown.
            MQrPayDialog dialog = new MQrPayDialog(this,
                    clientId, data.getPay_sn(), payChannel, data.getAmount(), ordersNum, channelCode, requestParams);
            dialog.setWindowAnimation(R.anim.dialog_in);
            dialog.show();
        }
    }

    /**
     * Posts ZhongjinPayApi/addTransOrder for the current order and shouldPayAmount. The caller's
     * requestCode comes back in networkSuccess, where codes 1049, 1050, 1062 and 2072 open the QR
     * dialog, so the code also fixes the dialog's channel label.
     */
    private void requestTransOrder(int requestCode, String payTypeValue, @Nullable String channelCode) {
        LoadingDialog.showLoading(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> mapAll = new HashMap<>();
        mapAll.put("skey", AppUtils.extraStringTwo);
        mapAll.put("order_sn", ordersNum);
        mapAll.put("amount", shouldPayAmount);
        // A null or empty channel leaves payment_channel out of the request, and showQrPayDialog
        // then relies on the channel sent back in the reply.
        if (!TextUtils.isEmpty(channelCode)) {
            mapAll.put("payment_channel", channelCode);
        }
        // pay_confirm goes only on the resubmission that follows a confirmed message dialog, and
        // clearing the flag stops it from reaching later requests.
        if (!TextUtils.isEmpty(payConfirmFlag) && payConfirmFlag.equals("T")) {
            mapAll.put("pay_confirm", payConfirmFlag);
            payConfirmFlag = null;
        }
        mapAll.put("paytype_value", payTypeValue);
        mapAll.put("pay_platform", "T");
        mapAll.put("client_id", clientId);
        mapAll.put("source_device", "android");
        // A new map is stored in the field on each call, so the QR dialog always gets the
        // parameters of the latest request.
        requestParams = new HashMap<>();
        requestParams.put("c", "ZhongjinPayApi");
        requestParams.put("a", "addTransOrder");
        requestParams.put("val", JsonUtil.toJson(mapAll));
        ZenviDexNet.doPostWithHandleError(this, url, requestCode, requestParams);
    }

    /**
     * Handles three action codes: the fragment's PAY_REQUEST_CODE with the chosen PayMethods, 8
     * with a budget id, and 100 to open the budget list.
     */
    @Override
    public void dispatchEvent(int action, int data, Object object) {
        PayMethodsResult.PayMethods model = null;
        switch (action) {
            case MPayMethodChoiseFragment.PAY_REQUEST_CODE:
                model = (PayMethodsResult.PayMethods) object;
                // The method's own order number and amount win. When either is empty, the order
                // number from the intent and notPaidAmount are used. For example, an empty
                // getShouldPay with notPaidAmount "120.50" gives shouldPayAmount "120.50".
                String payNum = model.getOrdersNum();
                shouldPayAmount = model.getShouldPay();
                if (StringUtils.isEmpty(payNum)) {
                    payNum = ordersNum;
                }
                if (StringUtils.isEmpty(shouldPayAmount)) {
                    shouldPayAmount = notPaidAmount;
                }
                // Each branch compares the exact paytype_value string. The values are distinct, so
                // one input matches one branch at most, across both this else-if chain and the
                // separate ifs below. Only the offline branch uses payNum; the other branches send
                // ordersNum.
                if ("Offline".equals(model.getPaytype_value())) {
                    titleV.setText(getString(R.string.xianxiazhuanzhang_q79));
                    showFragment(MOfflinePayFragment.newInstance(shouldPayAmount, payNum, clientId), false, 3);
                } else if ("Deposit".equals(model.getPaytype_value())) {
                    // An empty balance counts as 0. For example, a balance of "80" against an
                    // amount of "120.5" gives 80 < 120.5, so the shortage dialog opens instead of
                    // the balance payment dialog.
                    double balance = StringUtils.isEmpty(model.getMoney()) ? 0.0d : Double.valueOf(model.getMoney());
                    double orderAmount = Double.valueOf(shouldPayAmount);
                    if (balance >= orderAmount) {
                        Map<String, String> balanceData = new HashMap<>();
                        balanceData.put("balance", String.valueOf(balance));
                        balanceData.put("crt_price", String.valueOf(orderAmount));
                        balanceDialog = new BalancePayDialog2(this, R.style.Translucent_NoTitle, balanceData, balancePayCallback);
                        balanceDialog.applyWindowAnimation(R.style.dialog_up_anim);
                        balanceDialog.show();
                    } else {
                        NoMoneyAlertDialog alert = new NoMoneyAlertDialog(this, R.style.Translucent_NoTitle, balancePayCallback);
                        alert.applyWindowAnimation(R.style.dialog_up_anim);
                        alert.show();
                    }
                } else if ("Alipay".equals(model.getPaytype_value())) {
                    requestAlipayPay(shouldPayAmount);
                } else if ("Weixin".equals(model.getPaytype_value())) {
                    requestWeixinPay();
                } else if ("Quick".equals(model.getPaytype_value())) {
                    // Opens YjfActivity with request code 100 only when both flags are "T".
                    // Otherwise a toast names the flag that is "F", checking is_manager first. If
                    // neither flag is "F", nothing happens.
                    if ("T".equals(model.getIs_manager()) && "T".equals(model.getIs_client())) {
                        Intent intent = new Intent(MPayMethodChooseActivity.this,
                                YjfActivity.class);
                        intent.putExtra("ordersNum", ordersNum);
                        intent.putExtra("amount", shouldPayAmount);
                        AppUtils.startActivityForResultWithAnim(intent, MPayMethodChooseActivity.this, 100);
                    } else if ("F".equals(model.getIs_manager())) {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.nindegong_q61));
                    } else if ("F".equals(model.getIs_client())) {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.qingdao_dyt));
                    }
                } else if ("Baitiao".equals(model.getPaytype_value())) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.jijiangtui_d00));
                } else if ("zhongjin_micro".equals(model.getPaytype_value())) {
                    // The zhongjin types and the TPPAY scan types below share codes 1049 and 1050.
                    // Their replies therefore show the same WECHAT or ALIPAY label in the QR
                    // dialog.
                    requestTransOrder(1049, model.getPaytype_value(), "CPCN_MERCHANT_POSITIVE_SCAN_CODE");
                } else if ("zhongjin_alipay".equals(model.getPaytype_value())) {
                    requestTransOrder(1050, model.getPaytype_value(), "CPCN_MERCHANT_POSITIVE_SCAN_CODE");
                }
                // The TPPAY types send no channel, so the channel comes from the reply, with code
                // 1062 labelled "TPPAY_SCAN".
                if ("TPPAY_MINIAPP_URL".equals(model.getPaytype_value())) {
                    requestTransOrder(1062, model.getPaytype_value(), null);
                }
                if ("TPPAY_UNIFIED_WX_SCAN_POS".equals(model.getPaytype_value())) {
                    requestTransOrder(1049, model.getPaytype_value(), null);
                }
                if ("TPPAY_UNIFIED_ALIPAY_SCAN_POS".equals(model.getPaytype_value())) {
                    requestTransOrder(1050, model.getPaytype_value(), null);
                }
                if ("Mse".equals(model.getPaytype_value())) {
                    requestTransOrder(2072, model.getPaytype_value(), "CPCN_MERCHANT_POSITIVE_SCAN_CODE");
                }
                if ("Micro_Share_Pay".equals(model.getPaytype_value())) {
                    // Hands the whole chosen PayMethods model to the share-payment screen. This
                    // screen is not finished, so it remains underneath.
                    Intent micro = new Intent(MPayMethodChooseActivity.this, MSharePaymentActivity.class);
                    micro.putExtra("paymoney", shouldPayAmount);
                    micro.putExtra("orderNum", ordersNum);
                    micro.putExtra("PayMethods", model);
                    AppUtils.startActivityWithAnim(micro, MPayMethodChooseActivity.this);
                }
                break;
            // 预算明细
            case 8:
                // This activity is registered as the fragment's callback, so the budget detail and
                // list fragments report their events back through dispatchEvent.
                BudgetDetailFragment fragment = BudgetDetailFragment.newInstance(object.toString(), 1);
                fragment.setCallback(this);
                showFragment(fragment, false, 6);
                break;
            // 跳转到预算使用列表
            case 100:
                // Shows the header's right text, whose click opens the budget list filter (see
                // initRightClick).
                rightV.setVisibility(View.VISIBLE);
                BudgetListFragment fragment1 = new BudgetListFragment();
                fragment1.setCallback(this);
                showFragment(fragment1, false, 5);
                break;
            default:
                break;
        }

    }

    /**
     * Must run after ButterKnife.bind, since it uses the bound views. The title depends on whether
     * an order number arrived in the intent.
     */
    private void initView() {
        backBtn.setOnClickListener(this);
        if (!StringUtils.isEmpty(ordersNum)) {
            titleV.setText(getString(R.string.zhifu_u4q));
        } else {
            titleV.setText(getString(R.string.chongzhi_pea));
        }
    }

    /**
     * 第一次进来请求网络
     */
    public void requestOrderPaymentInfo() {
        // First request, with code 554. Its reply supplies the values that showPayMethodFragment
        // needs, so the method list appears only after it succeeds.
        LoadingDialog.showLoading(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> mapAll = new HashMap<>();
        mapAll.put("skey", AppUtils.extraStringTwo);
        mapAll.put("orders_num", ordersNum);
        Map<String, String> map = new HashMap<>();
        map.put("c", "OrderManager");
        map.put("a", "ordersPayment");
        map.put("val", JsonUtil.toJson(mapAll));
        ZenviDexNet.doPostWithHandleError(this, url, 554, map, false);
    }

    /***
     * 支付宝支付请求
     */
    private void requestAlipayPay(String amount) {
        LoadingDialog.showLoading(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> mapAll = new HashMap<>();
        // Uses AppUtils.extraStringOne as skey, where the other requests use extraStringTwo.
        mapAll.put("skey", AppUtils.extraStringOne);
        mapAll.put("orders_num", ordersNum);
        mapAll.put("amount", amount);
        mapAll.put("remark", "");
        mapAll.put("source_device", "android");
        Map<String, String> map = new HashMap<>();
        map.put("c", "AlipayApi");
        map.put("a", "alipayPay");
        map.put("val", JsonUtil.toJson(mapAll));
        ZenviDexNet.doPostWithHandleError(this, url, 802, map);
    }

    /**
     * 零钱支付。
     */
    private void requestDepositPay(String amount) {
        // The amount comes from BalancePayDialog2 through action 999 of balancePayCallback. The
        // reply returns as request code 903.
        LoadingDialog.showLoading(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> mapAll = new HashMap<>();
        mapAll.put("skey", AppUtils.extraStringTwo);
        mapAll.put("orders_num", ordersNum);
        mapAll.put("amount", amount);
        mapAll.put("source_device", "android");
        Map<String, String> map = new HashMap<>();
        map.put("c", "OrderManager");
        map.put("a", "depositPay");
        map.put("val", JsonUtil.toJson(mapAll));
        ZenviDexNet.doPostWithHandleError(this, url, 903, map);
    }

    /**
     * 微信支付请求
     */
    private void requestWeixinPay() {
        // A GET with request code 803. networkSuccess passes the raw response text straight to
        // AlipaySdkLauncher.startWeixinPay.
        LoadingDialog.showLoading(this, getString(R.string.jiazaizhong_kh6));
        ZenviDexNet.doGet(this, "https://wxpay.weixin.qq.com/pub_v2/appCtx/app_pay.php?plat=android",
                803);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_pay_choise);
        ButterKnife.bind(this);
        // The order number and position must be read before initView and the first request,
        // because both use ordersNum.
        ordersNum = getIntent().getStringExtra("ordersNum");
        position = getIntent().getIntExtra("position", -1);
        initView();
        initRightClick();
        requestOrderPaymentInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_choise_back:
                // backCount is taken before the pop and drives the title choice. A count of 1 with
                // a non-empty orderType gives the chongzhi title; otherwise an order number
                // restores the zhifu title. At 0 the activity finishes.
                int backCount = getSupportFragmentManager().getBackStackEntryCount();
                if (backCount > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
                if (backCount == 1 && !StringUtils.isEmpty(orderType)) {
                    titleV.setText(getString(R.string.chongzhi_pea));
                } else if (!StringUtils.isEmpty(ordersNum)) {
                    titleV.setText(getString(R.string.zhifu_u4q));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only acts when the method fragment exists. It sets the confirm flag and asks the fragment to
     * submit again, so the next transfer-order request includes pay_confirm "T".
     */
    private void confirmPayment() {
        if (payMethodFragment != null) {
            payConfirmFlag = "T";
            payMethodFragment.submitFromOutside();
        }
    }

    /**
     * Replacing puts a fragment in the frame without a back stack entry, which is how the method
     * list is shown as the root. Adding stacks the fragment on top with slide animations and a
     * "back" entry, so the back button pops it. commitAllowingStateLoss lets the commit run after
     * the state has been saved.
     */
    private void showFragment(Fragment fragment, boolean isReplace, int type) {
        currentPageType = type;
        if (fragment instanceof MPayMethodChoiseFragment) {
            payMethodFragment = (MPayMethodChoiseFragment) fragment;
        }
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // 设置返回栈监听
        if (backStackListener == null) {
            backStackListener = createBackStackListener();
            mFragmentManager.addOnBackStackChangedListener(backStackListener);
        }
        if (isReplace) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.pay_choise_framel, fragment)
                    .commitAllowingStateLoss();
        } else {
            mFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left,
                            R.anim.in_from_left, R.anim.out_to_right)
                    .add(R.id.pay_choise_framel, fragment).addToBackStack("back")
                    .commitAllowingStateLoss();
        }
    }

    private void showPayMethodFragment() {
        payMethodFragment = MPayMethodChoiseFragment.newInstance(
                notPaidAmount, pendReceiptPrice, ordersNum, orderType, ordersId, ordersList);
        payMethodFragment.setPayCallback(this);
        showFragment(payMethodFragment, true, 1);
    }

    /**
     * After every push or pop, calls onResume on the fragment currently in the frame, so the page
     * now shown refreshes itself even though the fragments below an added one were never paused.
     */
    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager manager = getSupportFragmentManager();
                if (manager != null) {
                    // 手动刷新当前显示的页面
                    Fragment child = manager.
                            findFragmentById(R.id.pay_choise_framel);
                    child.onResume();
                }
            }
        };
    }

    /**
     * Scans the attached fragments for the first BudgetListFragment and opens its filter. The
     * click does nothing when no such fragment is attached.
     */
    private void initRightClick() {
        rightV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager mFragmentManager = getSupportFragmentManager();
                BudgetListFragment fragmentbudget = null;
                for (Fragment fragment : mFragmentManager.getFragments()) {
                    if (fragment instanceof BudgetListFragment) {
                        fragmentbudget = (BudgetListFragment) fragment;
                        break;
                    }
                }
                if (fragmentbudget != null) {
                    fragmentbudget.showFilter();
                }
            }
        });
    }

    /**
     * The positive button resubmits the payment with the confirm flag through confirmPayment, and
     * the negative button only closes the dialog.
     */
    private void showMessageDialog(String message) {
        DHBDialog dialog = DialogFactory.showDialogWithButtons(context, new DHBDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick(DHBDialog dhbDialog, View view, Object o) {
                dhbDialog.dismiss();
                confirmPayment();
            }

            @Override
            public void onNegativeClick(DHBDialog dhbDialog, View view, Object o) {;
                dhbDialog.dismiss();
            }

        }, message, context.getString(R.string.string_re_mpay_right), context.getString(R.string.string_re_pay_left));
        dialog.show();
    }

    /**
     * Any error message in the reply opens the confirm dialog and stops here, whatever the request
     * code. Otherwise, the codes for deposit, Alipay and WeChat are handled first, then the QR
     * codes, then the 554 payment info reply.
     */
    @Override
    public void networkSuccess(int requestCode, Object responseData) {
        String errorMsg = JsonStringUtils.getErrorMessage(responseData);
        if (!TextUtils.isEmpty(errorMsg)) {
            showMessageDialog(errorMsg);
            return;
        } else if (requestCode == 903) {
            // balanceDialog was set when the balance dialog opened before requestDepositPay.
            balanceDialog.dismiss();
            ToastUtils.showToast(getApplicationContext(), getString(R.string.zhifuchenggong_bgw));
            Intent intent = new Intent(MPayMethodChooseActivity.this, MPayFinishActivity.class);
            intent.putExtra("type", StringUtils.isEmpty(ordersNum) ? "cz" : "pay");
            intent.putExtra("method", "depositpay");
            intent.putExtra("paymoney", shouldPayAmount);
            AppUtils.startActivityWithAnim(intent, this);
            finish();
        } else if (requestCode == 802) {
            // A reply without data, or a launch that throws, shows the zhifushi_l0d toast instead
            // of starting Alipay.
            try {
                // 支付宝支付请求
                AlipayResult modelResult = (AlipayResult) JsonUtil.parseObject(responseData.toString(),
                        AlipayResult.class);
                String para = modelResult.getData().getPara();
                AlipaySdkLauncher.startAlipay(MPayMethodChooseActivity.this, para, alipayCallback);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(getApplicationContext(), getString(R.string.zhifushi_l0d));
            }
        } else if (requestCode == 803) {
            // 微信支付请求
            AlipaySdkLauncher.startWeixinPay(MPayMethodChooseActivity.this, responseData.toString());
        }
        switch (requestCode) {
            case 1049:
            case 1050:
            case 2072:
            case 1062:
                showQrPayDialog(requestCode, responseData.toString());
                break;
            default:
                break;
        }
        if (requestCode == 554) {
            OrderPaymentResult model = (OrderPaymentResult) JsonUtil.parseObject(responseData.toString(),
                    OrderPaymentResult.class);
            if (model != null && model.getData() != null) {
                OrderPaymentResult.OrderPaymentData data = model.getData();
                notPaidAmount = data.getAccount_notpaid();
                pendReceiptPrice = data.getPend_receipt_price();
                ordersId = data.getOrders_id();
                clientId = data.getClient_id();
                ordersList = data.getOrders_list();
                // The method list is shown even when the order is already fully paid; the zero
                // check below runs afterwards.
                showPayMethodFragment();
                // 已全部支付
                if (NumberUtils.parseNumber(notPaidAmount).doubleValue() == 0.0) {
                    if (position != -1) {
                        EventBusUtils.post(new PaymentEvent(position));
                    }
                    if (backLocked) {
                        OrderRouteUtil.jumpToPayMethodChoice(this);
                    }
                }
            }

        }

    }

    @Override
    public void networkFailure(int currentCode, Object responseData) {
        // Only the deposit and payment-info codes get handling here. A failed payment-info load
        // hands navigation to OrderRouteUtil.
        if (currentCode == 903) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.zhifushi_l0d));
        } else if (currentCode == 554) {
            OrderRouteUtil.jumpToPayMethodChoice(this);
        }
    }

    @Override
    public void onBackPressed() {
        // When locked, the system back key is ignored, leaving the home link as the only way out.
        if (!backLocked) {
            super.onBackPressed();
        }
    }

    /**
     * Sets the lock and swaps the header button to match, in a single call.
     */
    public void setBackLocked(boolean lock) {
        backLocked = lock;
        setHomeButtonVisible(lock);
    }



    /**
     * When locked, the back button is hidden and the home link is shown. Tapping the link
     * broadcasts a jump event of type 0 and closes this screen. Unlocking only restores the
     * visibility of both views.
     */
    public void setHomeButtonVisible(boolean lock){
        if(lock){
            backBtn.setVisibility(View.GONE);
            id_go_mhome_tv.setVisibility(View.VISIBLE);
            id_go_mhome_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpMPayMethodChoiseActivityByClientEvent event=new JumpMPayMethodChoiseActivityByClientEvent();
                    event.setType(0);
                    OrderRouteUtil.sendJumpBroadcast(MPayMethodChooseActivity.this, event);
                    finish();
                }
            });
        }else{
            backBtn.setVisibility(View.VISIBLE);
            id_go_mhome_tv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is keyed by PAGE_NAME, and onPause ends the same page, so the two calls
        // stay paired.
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onFailure(int code, Object data, Exception e) {
        // Failure handling is delegated to NetworkCallbackHelper, with this activity as the
        // context.
        NetworkCallbackHelper.handleFailure(this, code, data, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission-denied replies go to the shared helper together with the request code and the
        // server's code and message.
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
