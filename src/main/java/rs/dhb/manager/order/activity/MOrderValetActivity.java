/*
 * Runs the valet-ordering screen: a manager picks a customer, and in return mode optionally a
 * staff member, then adds goods by hand, by camera scan or by a hardware scanner broadcast.
 * onCreate resets the cart state and calls reloadPage, which clears cart data, builds the view
 * once the system settings are loaded, and asks the server whether newer data exists. Taps are
 * gated by permissions and by whether offline goods are already in the cart. Server replies arrive
 * in networkSuccess keyed by request id. The order/return mode, the stock-check flag and the two
 * screen maps are static, so they outlive any one instance.
 */
package rs.dhb.manager.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.CommonAlertDialog;
import com.rs.dhb.view.TipsDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import data.dhb.CartManager;

import org.json.JSONObject;

import prefs.DeviceInfo;
import prefs.PrefsUtils;
import prefs.ToastUtils;

import rs.dhb.manager.Utils.BroadcastScanUtil;
import rs.dhb.manager.Utils.CartCacheUtil;
import rs.dhb.manager.Utils.PermissionChecker;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.presenter.DeviceCheckRequest;
import rs.dhb.manager.placeod.activity.MCartActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.placeod.activity.MPDAScanActivity;
import rs.dhb.manager.placeod.activity.MScanActivity;
import rs.dhb.manager.view.SyncPreviewrDialog;

import bitmap.BitmapUtils;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 功能：代客下单
 */

@Route(path = "/m/order/valet")
public class MOrderValetActivity extends DHBActivity implements NetworkCallback {

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ibtn_right)
    ImageButton mIbtnRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_order_chose)
    TextView mTvOrderChoose;
    @BindView(R.id.tv_return_chose)
    TextView mTvReturnChoose;
    @BindView(R.id.iv_company_chose)
    ImageView mIvCompanyChose;
    @BindView(R.id.tv_staff_name)
    TextView tvStaffname;
    @BindView(R.id.iv_staff_chose)
    ImageView mIvStaffChose;
    @BindView(R.id.iv_scan)
    TextView mIvScan;
    @BindView(R.id.iv_add)
    TextView mIvAdd;
    public static final String SCENE_KEY = "scene";
    private int scene = 0;
    /**
     * Registered in onResume and unregistered in onPause, so scanner broadcasts are only handled
     * while this screen is in front.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String barcode = BroadcastScanUtil.getScanData(intent);

            if (!StringUtils.isEmpty(barcode)) {
                //如果扫描返回的还是false，那么就重新校验一次
                if (StringUtils.isEmpty(PrefsUtils.getString(MOrderValetActivity.this, "device_is_checked_new")) || "F".equals(PrefsUtils.getString(MOrderValetActivity.this, "device_is_checked_new")) || "E".equals(PrefsUtils.getString(MOrderValetActivity.this, "device_is_checked_new"))) {

                    //设备校验
                    String terminalType = DeviceInfo.getTerminalType(MOrderValetActivity.this);
                    String deviceId = DeviceInfo.getDeviceId();
                    String deviceSign = DeviceInfo.getSignPrefix() + deviceId;
                    DeviceCheckRequest.checkDeviceNew(context, deviceSign, terminalType, barcode);
                } else if ("T".equals(PrefsUtils.getString(MOrderValetActivity.this, "device_is_checked_new"))) {
                    handleScanResult(MOrderValetActivity.this, barcode);
                }
            }
        }
    };
    /**
     * Static, so assigning it in switchTab changes it for every instance. If initView selects no
     * tab, the value from the last switch is kept.
     */
    public static boolean isOrderMode = true;//默认情况下为下单模式，如果不是下单模式则为退货模式
    /**
     * Result codes, not request codes. onActivityResult switches on them because both chooser
     * screens are started with request code 0.
     */
    public static final int RESULT_CLIENT = 100;
    public static final int RESULT_STAFF = 200;
    @BindView(R.id.valetClientNameTv)
    TextView tvUsername;
    @BindView(R.id.line_w_b_line1)
    TextView mLineWBLine1;
    @BindView(R.id.line_w_b_line2)
    TextView mLineWBLine2;
    @BindView(R.id.stock_switch)
    TextView mSwitch;
    @BindView(R.id.ll_staff)
    ViewGroup mLLStaff;
    @BindView(R.id.line_staff)
    View mStaffLine;
    @BindView(R.id.check_line)
    RelativeLayout mCheckLine;
    @BindView(R.id.switch_layout)
    RelativeLayout mSwitchLayout;
    @BindView(R.id.tv_buy_PDA)
    TextView mTvBuyPDA;

    public static boolean unusedFlag;
    private String clientId;

    private String clientName;
    private String staffName;
    //库存校验标志
    private static boolean checkStockEnabled;
    /**
     * Public static maps, emptied whenever stock checking is turned off, return mode is entered or
     * the screen is destroyed.
     */
    public static Map<String, String> screenMapOne = new HashMap<>();
    public static Map<String, String> screenMapTwo = new HashMap<>();

    private String staffId = "";
    private static final String TAG = "MOrderValetActivity";
    // initView 在基础数据未就绪时的重试次数
    int retryCount;
    /**
     * A single Runnable instance, so onDestroy can cancel a pending retry with removeCallbacks.
     */
    private final Runnable retryInitView = this::initView;

    @Override
    protected void onAfterCreate() {

        mTvTitle.setText(getString(R.string.daikexiadan_zqh));
        mIbtnRight.setImageResource(R.drawable.update0);
        mIbtnRight.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morder_valet);
        ButterKnife.bind(this);
        // Runs before reloadPage, which clears the cart items and then rebuilds the view.
        CartCacheUtil.resetCartState(this, false);
        reloadPage();
    }

    @Override
    public void networkSuccess(int requestId, Object result) {
        //更新的状态
        if (requestId == 2007) {
            // Reply to requestSyncNewData. When data.is_need is true, the refresh icon gets the
            // badge image drawn over it; showSyncPreview later sets the plain icon back.
            Object needsUpdate = JsonUtil.getValue(result.toString(), "data", "is_need");
            if ((boolean) needsUpdate) {
                Bitmap bm = BitmapUtils.overlayBitmaps(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.update0)),
                        BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.pic_bannerqhdq)));

                mIbtnRight.setImageBitmap(bm);
            }

        } else if (requestId == 2008) {
            // "T" and "E" both let the returned barcode through. The verdict is stored either way,
            // so after an "E" the next scan still goes through a fresh check.
            Object sObj = JsonUtil.getValue(result.toString(), "data", "is_legal");
            String isLegal = (String) sObj;
            if ("T".equals(isLegal) || "E".equals(isLegal)) {
                String barcode = (String) JsonUtil.getValue(result.toString(), "data", "barcode");
                processBarcode(barcode);
            } else {
                ToastUtils.showToast(this, getString(R.string.dangqianshe_io5) + getString(com.umeng.R.string.app_name) + getString(R.string.kefu_ri5));
            }
            PrefsUtils.putString(this, "device_is_checked_new",isLegal);

        }
    }

    @Override
    public void networkFailure(int requestId, Object error) {

    }

    @OnClick({R.id.btn_back, R.id.ibtn_right, R.id.tv_order_chose, R.id.tv_return_chose, R.id.iv_company_chose, R.id.valetClientNameTv, R.id.tv_staff_name, R.id.iv_staff_chose,
            R.id.iv_scan, R.id.iv_add, 2131301066})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                handleBackPress();
                break;
            case R.id.ibtn_right:
                showSyncPreview();
                break;
            case R.id.tv_order_chose:
                // Order mode needs the valetOrder right. It is refused while return-mode goods are
                // in the offline cart, so one cart never mixes orders and returns.
                if (!PermissionChecker.hasPermission("SynManager", "valetOrder")) {
                    ToastUtils.showToast(this, getString(R.string.zanwugai_w2q));
                    return;
                }
                if (MHomeActivity.offlineGoodsMap != null && MHomeActivity.offlineGoodsMap.size() > 0 && !isOrderMode) {
                    ToastUtils.showToast(this, getString(R.string.yiyoushang_e5c));
                    return;
                }
                switchTab(true, false);
                break;
            case R.id.tv_return_chose:
                // Only an explicit returns_rights value other than "T" blocks this. If the
                // settings or order_set are still null, the switch is allowed.
                if (MHomeActivity.systemInfo !=null&&MHomeActivity.systemInfo.getOrder_set()!=null&&!"T".equals(MHomeActivity.systemInfo.getOrder_set().getReturns_rights())) {
                    ToastUtils.showToast(this, getString(R.string.zanwugai_w2q));
                    return;
                }
                if (MHomeActivity.offlineGoodsMap != null && MHomeActivity.offlineGoodsMap.size() > 0 && isOrderMode) {
                    ToastUtils.showToast(this, getString(R.string.yiyoushang_e5c));
                    return;
                }

                switchTab(false, false);
                break;
            case R.id.iv_company_chose:
            case R.id.valetClientNameTv:
                // Changing the customer is blocked only when goods are in the cart and a customer
                // with both id and name is already set. The first pick is always allowed.
                if (MHomeActivity.offlineGoodsMap != null && MHomeActivity.offlineGoodsMap.size() > 0 && (!StringUtils.isEmpty(clientId) && !StringUtils.isEmpty(clientName))) {
                    ToastUtils.showToast(this, getString(R.string.yiyoushang_e5c));
                    return;
                }

                startActivityForResult(new Intent(this, MCustomChooseActivity.class), 0);
                break;
            case R.id.tv_staff_name:
            case R.id.iv_staff_chose:
                // Staff choices depend on the customer, so the customer id is passed on and must
                // be set first.
                if (StringUtils.isEmpty(clientId)) {
                    ToastUtils.showToast(this, "请先选择客户!");
                    return;
                }
                Intent intent = new Intent(this, MStaffChooseActivity.class);
                intent.putExtra("client_id", clientId);
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_scan:
                if (StringUtils.isEmpty(clientId)) {
                    ToastUtils.showToast(this, getString(R.string.qingxianxuan_hqt));
                    return;
                }
                // The scan screen opens only through the camera permission request callback.
                requestCameraPermission(flag -> startScanActivity(flag));
                break;
            case R.id.iv_add:
                if (StringUtils.isEmpty(clientId)) {
                    ToastUtils.showToast(this, getString(R.string.qingxianxuan_hqt));
                    return;
                }
                Intent intent1 = new Intent(this, MNewPlaceODActivity.class);
                intent1.putExtra("client_id", clientId);
                intent1.putExtra("client_name", clientName);
                // Staff fields are sent only in return mode, matching where the staff row can be
                // visible.
                if (!isOrderMode) {
                    intent1.putExtra("staff_id", staffId);
                    intent1.putExtra("staff_name", staffName);
                }
                startActivity(intent1);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case MOrderValetActivity.RESULT_CLIENT:
                // Picking a new customer passes null staff, which clears staffId to "" and shows
                // the staff hint text.
                updateClientAndStaff(data.getStringExtra("clientId"), data.getStringExtra("clientName"), null, null);
                break;
            case MOrderValetActivity.RESULT_STAFF:
                updateClientAndStaff(clientId, clientName, data.getStringExtra("staff_id"), data.getStringExtra("staff_name"));
                break;
            default:
                break;
        }
    }

    //处理返回按钮
    private void handleBackPress() {
        // With goods in the offline cart, leaving needs confirmation. Otherwise the screen closes
        // at once.
        if (MHomeActivity.offlineGoodsMap != null && MHomeActivity.offlineGoodsMap.size() > 0) {
            showExitConfirmDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    //显示退出确认弹框
    private void showExitConfirmDialog() {
        new CommonAlertDialog(MOrderValetActivity.this, R.style.Translucent_NoTitle, new CodedCallback() {
            @Override
            public void callBack(int resp, Object obj) {
                // Only the confirm answer (1) discards the offline goods and resets the cart
                // state. Any other answer keeps the user on the screen.
                if (resp == 1) {
                    if (MHomeActivity.offlineGoodsMap != null)
                        MHomeActivity.offlineGoodsMap.clear();
                    CartCacheUtil.resetCartState(MOrderValetActivity.this.getApplicationContext(), true);
                    finish();
                }
            }
        }, getString(R.string.tishi_yvm), getString(R.string.quedingtui_oxy), getString(R.string.fanhui_px0)
                , getString(R.string.jixu_xsd), null, true).show();

    }

    private void syncBaseGoodsIfNeeded() {
        // An empty synBaseGoods preference means base goods were never synced, so the prompt
        // appears on every load until that preference is set.
        if (StringUtils.isEmpty(PrefsUtils.getString(this, "synBaseGoods"))) {
            // 如果还未同步基础商品,则弹窗提示同步基础商品
            showSyncGoodsDialog();
        }
    }

    private void requestSyncNewData() {
        String url = C.BaseUrl;
        //获取更新消息
        Map vMap = new HashMap();
        vMap.put("skey", AppUtils.extraStringTwo);
        // The last-sync key is the login name joined with "lastest_synchronized_time", so each
        // login keeps its own timestamp.
        String lastUpdateTime = PrefsUtils.getString(this, PrefsUtils.getString(this, "login_name") + "lastest_synchronized_time");
        vMap.put("last_time", lastUpdateTime);
        Map map = new HashMap();
        map.put("c", "SynManager");
        map.put("a", "synNewData");
        map.put("val", JsonUtil.mapToJsonString(vMap));
        // Request id 2007 is what networkSuccess matches to update the refresh icon.
        ZenviDexNet.doPostWithHandleError(this, url, 2007, map);
    }

    private void switchTab(boolean isOrderMode, boolean isReset) {
        // This assigns the static field, despite the "this." qualifier.
        this.isOrderMode = isOrderMode;
        mTvOrderChoose.setSelected(isOrderMode);
        mTvReturnChoose.setSelected(!isOrderMode);
        String message = "";
        String key = "";
        if (isOrderMode) {
            message = getString(R.string.yiqiehuan_oev);
            mTvOrderChoose.setTextColor(getResources().getColor(R.color.manager_text_blue));
            mTvReturnChoose.setTextColor(getResources().getColor(R.color.new_black_text_color));
            key = "order_selected_tips";
        } else {
            message = getString(R.string.yiqiehuan_o73);
            mTvOrderChoose.setTextColor(getResources().getColor(R.color.new_black_text_color));
            mTvReturnChoose.setTextColor(getResources().getColor(R.color.manager_text_blue));
            key = "return_selected_tips";
        }


        
            // The staff row is visible only in return mode when is_salesman is "F". In order mode,
            // or when is_salesman is empty or any other value, the row is hidden. A null
            // systemInfo also hides the row.
            if (!isOrderMode && MHomeActivity.systemInfo != null && !TextUtils.isEmpty(MHomeActivity.systemInfo.getIs_salesman())) {
                if ("F".equals(MHomeActivity.systemInfo.getIs_salesman())) {
                mLLStaff.setVisibility(View.VISIBLE);
                mStaffLine.setVisibility(View.VISIBLE);
            } else {
                mLLStaff.setVisibility(View.GONE);
                mStaffLine.setVisibility(View.GONE);
            }

        } else {
            mLLStaff.setVisibility(View.GONE);
            mStaffLine.setVisibility(View.GONE);
        }

        // isReset is true when initView picks the starting tab. The tip then appears only on a
        // tap, and only while the boolean preference under that mode's key is false.
        if (!isReset && !PrefsUtils.getBoolean(this, key)) {
            SpannableString spannableString = new SpannableString(message);
            new TipsDialog(this, R.style.Translucent_NoTitle, null, getString(R.string.tishi_yvm), spannableString, "确定", true).showTip(key);
        }
        updateNavVisibility(isOrderMode);

    }


    private void clearRootCategories() {
        CartManager.deleteRootCategories();
    }

    /**
     * 更行底部按钮显示
     */
    private void updateNavVisibility(boolean iStatus) {
        // Stock checking exists only in order mode. Entering return mode turns the flag off and
        // clears the screen maps, but leaves the needCheckStock preference alone, so the next
        // initView restores it.
        if (iStatus) {
            mSwitchLayout.setVisibility(View.VISIBLE);
            mCheckLine.setVisibility(View.VISIBLE);
        } else {
            clearScreenMaps();

            checkStockEnabled = false;
            mSwitchLayout.setVisibility(View.GONE);
            mCheckLine.setVisibility(View.GONE);
            mSwitch.setSelected(false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a queued initView retry from running after the screen is gone.
        mSwitch.removeCallbacks(retryInitView);
        clearScreenMaps();
    }

    private void clearScreenMaps() {
        screenMapOne.clear();
        screenMapTwo.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MOrderValetActivity");
        MobclickAgent.onPause(this);
        unregisterReceiver(scanReceiver);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MOrderValetActivity");
        MobclickAgent.onResume(this);
        BroadcastScanUtil.registerScanReceiver(this, scanReceiver);

    }

    private void reloadPage() {
        //清空购物车数据
        clearCartItemsData();
        // The steps run in this order: cart items cleared, title set, view built, root categories
        // deleted, base-goods prompt, update check. Then a new UUID is written to
        // MCartActivity.formattedUuid.
        onAfterCreate();
        initView();
        clearRootCategories();
        syncBaseGoodsIfNeeded();
        requestSyncNewData();

        MCartActivity.formattedUuid = UUID.randomUUID().toString();
        // Finishes whatever screen AppUtils.currentActivity currently points to, when it is set.
        if (AppUtils.currentActivity != null) {
            AppUtils.currentActivity.finish();
        }
    }

    /**
     * 清空购物车数据
     */
    private void clearCartItemsData() {
        //清理购物车
        CartManager.clearCartItems();

    }

    private void initView() {
        // Uses the literal "scene", the same value as SCENE_KEY. Zero is the default and prefers
        // order mode.
        scene = getIntent().getIntExtra("scene", 0);
        mTvBuyPDA.setVisibility(View.GONE);
        // Without system info, inventory settings or order settings, no tab, customer or stock
        // switch is set up. Retries wait for those settings.
        if (MHomeActivity.systemInfo == null || MHomeActivity.systemInfo.getInventory_set() == null || MHomeActivity.systemInfo.getOrder_set() == null) {
            if (!ZenviDexNet.checkNetworkState(this)) {
                ToastUtils.showToast(this,getString(R.string.wangluowei_vs2));
            } else {

                // retryCount is an instance field, so at most 10 extra calls are made for this
                // screen, each half a second later so the settings can arrive. Without network,
                // only a toast is shown and no tab gets selected.
                if (retryCount++ < 10) {
                    mSwitch.postDelayed(retryInitView, 500);
                }
            }
        } else {
            // The stored needCheckStock preference seeds the static flag and the switch state on
            // each successful build.
            if (PrefsUtils.getBoolean(this, "needCheckStock")) {
                checkStockEnabled = true;
                mSwitch.setSelected(true);
            } else {
                checkStockEnabled = false;
            }
            //根据scene的值，给Tab赋值,如果没有代客下单权限，切换为退货
            if (scene == 0) {
                if (PermissionChecker.hasPermission("SynManager", "valetOrder")) {
                    switchTab(true, true);

                } else {
                    if (PermissionChecker.hasPermission("SynManager", "synReturns")) {
                        switchTab(false, true);
                    }
                }
            } else {
                if (PermissionChecker.hasPermission("SynManager", "synReturns")) {
                    switchTab(false, true);
                }
            }
            //获取选中的客户端信息
            updateClientAndStaff(getIntent().getStringExtra("client_id"), getIntent().getStringExtra("client_name"), getIntent().getStringExtra("staff_id"), getIntent().getStringExtra("staff_name"));
            //切换库存检查
            mSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag follows the switch's new selected state and is saved. Turning it on
                    // shows the explanation dialog; turning it off clears the screen maps.
                    mSwitch.setSelected(!mSwitch.isSelected());
                    checkStockEnabled = mSwitch.isSelected();
                    if (checkStockEnabled) {
                        new CommonAlertDialog(MOrderValetActivity.this, R.style.Translucent_NoTitle, "1、开启后，录入商品数量后立即判断库存是否缺货；\n2、需实时联网进行数据交互，下单速度可能受网络状况影响；\n3、当出现超时异常提示时，建议关闭该功能，在网络正常时使用。", getString(R.string.queding_mqj), true).show();
                    }
                    PrefsUtils.putBoolean(MOrderValetActivity.this, "needCheckStock", checkStockEnabled);
                    if (!checkStockEnabled) {
                        clearScreenMaps();
                    }
                }
            });

        }

    }

    /**
     * 是否检测库存
     * @param context
     * @return
     */
    public static boolean shouldCheckStock(Context context) {
        // Uses a non-short-circuit &, so the network type is always read. The result is true only
        // when the type is not 2 and the static flag is on.
        return (ZenviDexNet.getNetworkType(context) != 2) & checkStockEnabled;
    }

    /**
     * 做条码的容错处理
     */
    private void processBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        // Strips CRLF pairs that scanners may append, so "123\r\n" becomes "123". A lone \r or \n
        // is kept.
        if (barcode.contains("\r\n")) {
            barcode = barcode.replace("\r\n", "");
        }
        // The check runs after the empty test, so an empty barcode returns silently, while a
        // barcode without a customer shows a toast.
        if (StringUtils.isEmpty(clientId)) {
            ToastUtils.showToast(this, getString(R.string.qingxianxuan_hqt));
            return;
        }
        Intent intent = new Intent(this, MPDAScanActivity.class);
        intent.putExtra("barcode", barcode);
        intent.putExtra("client_id", clientId);
        // Staff id and name are added only in return mode. The customer id and name are always
        // sent to MPDAScanActivity.
        if (!isOrderMode) {
            intent.putExtra("staff_id", staffId);
            intent.putExtra("staff_name", staffName);
        }
        intent.putExtra("client_name", clientName);
        AppUtils.startActivityWithAnim(intent, this);

        Logger.d(barcode);
    }



    /**
     * 扫码
     */
    private void startScanActivity(boolean flag) {
        Intent intent = new Intent(this, MScanActivity.class);
        intent.putExtra("client_id", clientId);
        intent.putExtra("client_name", clientName);
        if (!isOrderMode) {
            intent.putExtra("staff_id", staffId);
            intent.putExtra("staff_name", staffName);
        }
        //跳转到MScanActivity
        AppUtils.startActivityWithAnim(intent, this);

    }

    /**
     * 处理扫码逻辑
     */
    static void handleScanResult(MOrderValetActivity activity, String barcode) {
        activity.processBarcode(barcode);
    }

    private void updateClientAndStaff(String _clientId, String _clientName, String staffId, String staffName) {
        this.clientId = _clientId;
        this.clientName = _clientName;
        tvUsername.setText(clientName);
        this.staffName = staffName;
        // A null or empty staff id becomes "" so later extras never carry null. The staff name
        // keeps null, and the label falls back to the hint.
        this.staffId = TextUtils.isEmpty(staffId)
                ? "" : staffId;
        tvStaffname.setText(TextUtils.isEmpty(staffName)
                ? getString(R.string.m_staff_tips) :
                staffName);
        // 维护客户
        if (!StringUtils.isEmpty(_clientId)) {
            PrefsUtils.putString(MOrderValetActivity.this, "chosen_client_id", clientId);
            //恢复未完成的购物车
            CartCacheUtil.restoreUnfinishedCart(this);
        }
    }

    /**
     * 显示同步商品弹窗
     */
    private void showSyncGoodsDialog() {
        new CommonAlertDialog(this, R.style.Translucent_NoTitle, new CodedCallback() {
            @Override
            public void callBack(int resp, Object obj) {
                // Answer 1 opens the sync preview and answer 2 closes the screen. Any other answer
                // leaves the screen open without syncing.
                if (resp == 1) {
                    openSyncPreview(MOrderValetActivity.this);
                } else if (resp == 2) {
                    finish();
                }
            }
        }, getString(R.string.tishi_yvm), getString(R.string.shangpinxin_yot), null, true).show();
    }

    /**
     * 打开商品同步预览
     */
    static void openSyncPreview(MOrderValetActivity mOrderValetActivity) {
        mOrderValetActivity.showSyncPreview();
    }

    private void showSyncPreview() {
        // With network type 2 the preview is refused and the badge on the icon stays.
        if (ZenviDexNet.getNetworkType(MOrderValetActivity.this) == 2) {
            ToastUtils.showToast(this, getString(R.string.wangluobu_xfk));
            return;
        }
        //弹出更新的弹窗
        new SyncPreviewrDialog(MOrderValetActivity.this, R.style.MyDialog).show();
        // Drops any badge overlay added by the 2007 reply once the preview has been opened.
        mIbtnRight.setImageResource(R.drawable.update0);
    }
    @Override
    public void onNetworkError(int id, Object result, Exception error) {
        NetworkCallbackHelper.handleNetworkError(this, id, result, error);

    }

    /**
     * 是否检测库存标志位
     * @return
     */
    static boolean isCheckStockEnabled(){
       return checkStockEnabled;
    }

    static void setCheckStockEnabled(boolean status){
        checkStockEnabled = status;
    }

    /**
     * Static entry point to clear both screen maps through an instance.
     */
    static void resetScreenMaps(MOrderValetActivity mOrderValetActivity){
        mOrderValetActivity.clearScreenMaps();
    }
}
