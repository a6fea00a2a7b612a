/*
 * Lets the user pick a province/city/district region and type a detail address, then hands the
 * result back by broadcast rather than by activity result. onCreate reads the extras, builds the
 * views and sends one city-data request; which request depends on whether a manager skey was
 * passed. networkSuccess caches the reply in cityData, and the region picker will not open until
 * that value exists. A choice from the picker callback, or a region returned through
 * onActivityResult, replaces addressModel and sets addressConfirmed. The confirm button checks the
 * region, the detail text and that flag, in that order, before it broadcasts addressModel and
 * finishes.
 */
package com.rs.dhb.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CityDataUtils;
import com.rs.dhb.view.AddressPickerDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.json.JSONObject;

/**
 * 常用地址添加/编辑页面
 * 用于添加或编辑用户的常用地址，支持省市区选择和详细地址填写
 *
 * 主要功能：
 * 1. 添加或编辑常用地址
 * 2. 选择省市区地址
 * 3. 填写详细地址
 * 4. 通过广播返回地址信息
 */
public class CommonMannerAddrActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    // 编辑地址请求码
    public static final int REQUEST_CODE_EDIT_ADDRESS = 1001;
    // 选择地区请求码
    public static final int REQUEST_CODE_SELECT_REGION = 1002;

    // 结果数据Key：常用地址项
    public static final String RESULT_KEY_ADDRESS_ITEM = "COMMON_RESULT_KEY_COMMON_MANNGER_ADDR_ITEM";

    // 地址数据Key
    public static final String EXTRA_ADDRESS_DATA = "extra_address_data";

    // 提示文本控件
    @BindView(R.id.are_tips)
    TextView are_tips;
    // 返回按钮
    @BindView(R.id.btn_back)
    ImageButton btn_back;
    // 根布局
    @BindView(R.id.id_root_ll)
    View id_root_ll;
    // 标题栏
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    // 已选择地区文本
    @BindView(R.id.tv_chosen)
    TextView tv_chosen;
    // 地区选择容器
    @BindView(R.id.tv_chosen_ll)
    View tv_chosen_ll;
    // 详细地址输入框
    @BindView(R.id.tv_detail_address)
    EditText tv_detail_address;
    // 右侧按钮（确认）
    @BindView(R.id.tv_right)
    TextView tv_right;
    // 标题文本
    @BindView(com.rs.bhjkyy.com.R.id.tv_title)
    TextView tv_title;

    // 管理端请求地址
    private String managerUrl;
    // 管理端skey
    private String managerSkey;
    // 地址数据模型
    private MapContentModel addressModel;
    // 城市数据
    private Object cityData;
    // 地址是否已确认
    private boolean addressConfirmed;

    /**
     * 启动编辑页面
     * 静态方法，简化Activity启动
     *
     * @param activity   调用方Activity
     * @param managerKey 管理端skey
     * @param managerUrl 管理端请求地址
     */
    public static void launch(Activity activity, String managerKey, String managerUrl) {
        // Passes a null model, so the editor opens empty and addressConfirmed stays false until a
        // region is chosen.
        launchWithAddress(activity, managerKey, managerUrl, null);
    }

    /**
     * 启动编辑页面（带地址数据）
     * 用于编辑已有地址
     *
     * @param activity      调用方Activity
     * @param managerKey    管理端skey
     * @param managerUrl    管理端请求地址
     * @param addressModel  地址数据模型
     */
    public static void launchWithAddress(Activity activity, String managerKey, String managerUrl, MapContentModel addressModel) {
        Intent intent = new Intent(activity, CommonMannerAddrActivity.class);
        // The keys manager_skey and manager_url must match the ones readIntentExtras reads. A
        // missing or empty skey selects the non-manager request, the non-manager title styling and
        // isMainProcess returning true.
        intent.putExtra("manager_skey", managerKey);
        intent.putExtra("manager_url", managerUrl);
        // The model is added only when non-null. readIntentExtras checks hasExtra before casting,
        // so leaving it out leaves addressModel null.
        if (addressModel != null) {
            intent.putExtra(EXTRA_ADDRESS_DATA, addressModel);
        }
        // Started for result with REQUEST_CODE_EDIT_ADDRESS, but the edited address leaves through
        // the broadcast in broadcastResultAndFinish, not through setResult.
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_ADDRESS);
    }

    /**
     * 请求城市数据
     * 非管理端模式下获取城市数据
     */
    private void requestCityList() {
        // Shows a loading dialog, then posts c=DingHuo, a=addressCityInfo to C.BaseUrl, with the
        // JSON-encoded params under val. The request is tagged with type 589 so that
        // networkSuccess caches the reply.
        LoadingDialog.showLoading(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);

        // 附加本地城市数据版本号
        String cityVersion = PrefsUtils.getString(this, "city_version");
        // The stored city_version is sent only when it is non-empty, so a run with no saved
        // version asks with the skey alone.
        if (!StringUtils.isEmpty(cityVersion)) {
            params.put("city_version", cityVersion);
        }

        Map<String, String> requestData = new HashMap<>();
        requestData.put("c", "DingHuo");
        requestData.put("a", "addressCityInfo");
        requestData.put("val", JsonUtil.toJson(params));
        ZenviDexNet.doPostWithHandleError(this, url, 589, requestData);
    }

    /**
     * 请求城市信息
     * 用于管理端编辑地址时获取城市数据
     */
    private void requestCityInfo() {
        // Same shape as requestCityList, but it goes to the manager URL with the manager skey and
        // c=ClientManager, a=getCityInfo. It reuses request type 589, so both kinds of reply go
        // through the same caching branch in networkSuccess.
        LoadingDialog.showLoading(this, "");
        Map<String, String> params = new HashMap<>();
        params.put("skey", managerSkey);

        // 附加本地城市数据版本号
        String cityVersion = PrefsUtils.getString(this, "city_version");
        if (!StringUtils.isEmpty(cityVersion)) {
            params.put("city_version", cityVersion);
        }

        Map<String, String> requestData = new HashMap<>();
        requestData.put("c", "ClientManager");
        requestData.put("a", "getCityInfo");
        requestData.put("val", JsonUtil.toJson(params));
        ZenviDexNet.doPostWithHandleError(this, managerUrl, 589, requestData);
    }

    /**
     * 交换城市ID和地区ID
     *
     * @param addressModel 地址模型
     */
    private void swapCityAndDistrictIds(MapContentModel addressModel) {
        // Exchanges the two ids in place on the passed model. Calling it twice on the same model
        // restores the original order.
        String temp = addressModel.getCityId();
        addressModel.setCityId(addressModel.getDistrictId());
        addressModel.setDistrictId(temp);
    }

    /**
     * 初始化视图
     * 设置按钮文本、点击监听器等
     */
    private void initView() {
        // Must run after ButterKnife.bind, because it touches bound views, and after
        // readIntentExtras, because applyTitleTheme and fillAddressFields read managerSkey and
        // addressModel.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(this.getResources().getString(R.string.string_addr_txdz_ok));
        tv_right.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_chosen_ll.setOnClickListener(this);
        applyTitleTheme();
        fillAddressFields();
    }

    /**
     * 保存地址并通知更新
     * 发送广播通知地址已更新
     */
    private void broadcastResultAndFinish() {
        // Receivers registered for this action get addressModel under RESULT_KEY_ADDRESS_ITEM.
        Intent intent = new Intent("BROADCAST_ACTION_COMMON_MANNER_ADDR");
        intent.putExtra(
                RESULT_KEY_ADDRESS_ITEM,
                addressModel
        );
        sendBroadcast(intent);
        // Finishing without setResult means the caller's onActivityResult for
        // REQUEST_CODE_EDIT_ADDRESS receives RESULT_CANCELED even after a successful save.
        this.finish();
    }

    /**
     * 显示地址信息
     * 将地址数据显示到UI控件上
     *
     * @param addressModel 地址模型
     */
    private void showAddress(MapContentModel addressModel) {
        // Called with the region model from the selector. The swap puts the selector's district id
        // into cityId and its city id into districtId before the model replaces addressModel.
        swapCityAndDistrictIds(addressModel);
        this.addressModel = addressModel;
        // Empty strings are the fallback, so a null model clears both text fields instead of
        // leaving old text in them.
        String chosenText = "";
        String detailText = "";

        if (addressModel != null) {
            chosenText = addressModel.getMerge_address();
            detailText = addressModel.getDetailAddr();
        }

        tv_chosen.setText(chosenText);
        tv_detail_address.setText(detailText);
    }

    /**
     * 设置提示显示状态
     * 控制地址提示文本的显示/隐藏
     *
     * @param state      是否已确认
     * @param VisibleOrGone 可见性
     */
    private void setTipsVisibility(boolean state, int VisibleOrGone) {
        // Ties the tip's visibility to addressConfirmed. The confirm button refuses to broadcast
        // while the flag is false.
        are_tips.setVisibility(VisibleOrGone);
        addressConfirmed = state;
    }

    /**
     * 应用标题栏样式
     * 根据是否为管理端模式设置标题样式
     */
    private void applyTitleTheme() {
        // The title text is always set. The colour and background overrides apply only outside
        // manager mode, so with a manager skey the layout's own styling stays.
        tv_title.setText(getResources().getString(R.string.string_addr_txdz));
        // 非管理端模式时，设置标题栏背景和文字颜色
        if (StringUtils.isEmpty(managerSkey)) {
            rl_title.setBackgroundResource(R.color.title_bg);
            tv_title.setTextColor(getResources().getColor(R.color.text_black));
            tv_right.setTextColor(getResources().getColor(R.color.text_black));
            btn_back.setImageResource(R.drawable.topbar_back);
            id_root_ll.setBackgroundResource(R.color.title_bg);
        }
    }

    /**
     * 填充地址字段
     * 如果有传入的地址数据，则显示到编辑框中
     */
    private void fillAddressFields() {
        // Only non-empty values are written, so blank fields in a passed-in model keep the
        // layout's text. A non-empty merged address counts as already confirmed, so an existing
        // address can be saved without picking a region again.
        if (addressModel != null) {
            // 设置已选择的省市区
            String mergeAddress = addressModel.getMerge_address();
            if (!StringUtils.isEmpty(mergeAddress)) {
                tv_chosen.setText(mergeAddress);
                // 标记为已确认
                addressConfirmed = true;
            }
            // 设置详细地址
            String detailAddr = addressModel.getDetailAddr();
            if (!StringUtils.isEmpty(detailAddr)) {
                tv_detail_address.setText(detailAddr);
            }
        }
    }

    /**
     * 更新详细地址
     * 从编辑框获取详细地址并更新到模型中
     */
    private void updateDetailAddress() {
        // Creates an empty model when none exists, so the confirm checks always have an object.
        // Such a model has no merged address and fails the first check.
        if (addressModel == null) {
            addressModel = new MapContentModel();
        }
        // 获取并去除首尾空格
        String detailAddr = tv_detail_address.getText().toString().trim();
        addressModel.setDetailAddr(detailAddr);
    }

    @Override
    public void networkException(int requestType, Object result, Exception e) {
        NetworkCallbackHelper.handleNetworkException(this, requestType, result, e);
    }

    @Override
    protected boolean isMainProcess() {
        // Manager mode, meaning a non-empty skey, makes this report false to the base class.
        return StringUtils.isEmpty(managerSkey);
    }

    /**
     * Failures are ignored here. cityData stays null, so taps on the region row keep doing
     * nothing.
     */
    @Override
    public void networkFailure(int requestType, Object result) {
    }

    @Override
    public void networkSuccess(int requestType, Object result) {
        // 处理城市数据
        if (requestType == 589) {
            // Replaces cityData with whatever CityDataUtils.cacheCityData returns for the raw
            // reply. Both the picker in onClick and handlePickedRegion read this value.
            cityData = CityDataUtils.cacheCityData(context, result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode first. Only RESULT_OK for REQUEST_CODE_SELECT_REGION is handled,
        // and data must then carry a MapContentModel under the key map.
        switch (resultCode) {
            // 处理地区选择结果
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_CODE_SELECT_REGION) {
                    handlePickedRegion((MapContentModel) data.getSerializableExtra("map"));
                }
                break;
        }
    }

    /**
     * 处理选择的地区
     * 验证三级地址是否有效
     *
     * @param selectedAddr 选择的地址模型
     */
    private void handlePickedRegion(MapContentModel selectedAddr) {
        // 解析地址ID，提取省市区编码
        String addrId = selectedAddr.getDistrictId();
        // Cuts the district id into two-character province, city and district codes. For example,
        // "110105" gives "11", "01" and "05". An id shorter than six characters leaves the missing
        // levels null.
        String first = addrId.length() >= 2 ? addrId.substring(0, 2) : null;
        String second = addrId.length() >= 4 ? addrId.substring(2, 4) : null;
        String third = addrId.length() >= 6 ? addrId.substring(4, 6) : null;

        // 使用工具类解析地址名称
        Map<String, String> addrMap = CityDataUtils.parseAreaNames(cityData, first, second, third);
        // A null map, or any null name, means the codes did not resolve in cityData. The address
        // is still shown, but the flag is cleared and the tip shown, which blocks confirmation.
        if (addrMap != null) {
            String firstName = addrMap.get("first");
            String secondName = addrMap.get("second");
            String thirdName = addrMap.get("third");
            if (firstName != null && secondName != null && thirdName != null) {
                // 检查地址是否变更
                if (selectedAddr.getProvice().equals(firstName) &&
                        selectedAddr.getCity().equals(secondName) &&
                        selectedAddr.getDistrict().equals(thirdName)) {
                    // 地址未变更，隐藏提示
                    setTipsVisibility(true, View.GONE);
                } else {
                    // 地址已变更，显示提示并更新地址信息
                    setTipsVisibility(true, View.VISIBLE);
                    // When the selector's names differ from the cached ones, the cached names
                    // overwrite them and the tip is shown. The address still counts as confirmed.
                    selectedAddr.setProvice(firstName);
                    selectedAddr.setCity(secondName);
                    selectedAddr.setDistrict(thirdName);
                }
                // showAddress also swaps cityId and districtId, so the selector's districtId ends
                // up in cityId.
                showAddress(selectedAddr);
            } else {
                // showAddress runs first and the flag is cleared after it, so the displayed
                // address cannot be confirmed until another region is chosen.
                showAddress(selectedAddr);
                setTipsVisibility(false, View.VISIBLE);
            }
        } else {
            showAddress(selectedAddr);
            setTipsVisibility(false, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // 返回不保存
                finish();
                break;
            case R.id.tv_chosen_ll:
                // 打开地区选择器
                if (cityData == null) {
                    // The picker needs the cached city data. Until a type-589 reply succeeds, taps
                    // on the region row are ignored.
                    return;
                }
                // The dialog reports its choice through cityPickCallback, not through
                // onActivityResult.
                AddressPickerDialog addressPickerDialog = new AddressPickerDialog(CommonMannerAddrActivity.this, R.style.Translucent_NoTitle, cityPickCallback, cityData, 0);
                addressPickerDialog.applyWindowAnimation(R.style.dialog_up_anim);
                addressPickerDialog.show();
                break;
            case R.id.tv_right:
                // 确认按钮，验证并保存
                updateDetailAddress();
                // The detail text is copied into the model first, which also creates a model if
                // none exists. The checks then run in the order region, detail, confirmation; the
                // first one that fails shows its toast and stops.
                if (addressModel == null || StringUtils.isEmpty(addressModel.getMerge_address())) {
                    ToastUtils.showToast(this, getString(R.string.qingxuanze_bfu));
                } else if (addressModel == null || StringUtils.isEmpty(addressModel.getDetailAddr())) {
                    ToastUtils.showToast(this, getString(R.string.qingtianxie_rnw));
                } else if (!addressConfirmed) {
                    ToastUtils.showToast(this, getString(R.string.string_addr_error));
                } else {
                    broadcastResultAndFinish();
                }

                break;
            default:
                break;
        }
    }

    // 城市选择回调
    private CodedCallback cityPickCallback = new CodedCallback() {

        @Override
        public void callBack(int resultCode, Object data) {
            // Only result code 0 is handled. The data text is split on underscores, and the first
            // two parts are taken as merged text and id; for example, "X_110105" gives mergeAddr
            // "X" and cityId "110105".
            if (resultCode == 0) {
                // A picker choice counts as confirmed at once: the flag is set and the tip hidden,
                // without the name check in handlePickedRegion.
                setTipsVisibility(true, View.GONE);
                String[] parts = data.toString().split("_");
                String mergeAddr = parts[0];
                String cityId = parts[1];

                // 保存地址
                tv_chosen.setText(mergeAddr);
                // The previous model, including any detail address, is replaced. The detail is
                // read back from the edit box at confirm time.
                CommonMannerAddrActivity.this.addressModel = CommonMannerAddrActivity.this.buildAddressModel(mergeAddr, cityId);

            }
        }
    };

    /**
     * Only the merged text and cityId are set here. Province, city, district names and districtId
     * are not touched.
     */
    private MapContentModel buildAddressModel(String mergeAddr, String cityId) {
        MapContentModel newAddr = new MapContentModel();
        newAddr.setMerge_address(mergeAddr);
        newAddr.setCityId(cityId);
        return newAddr;
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 获取Intent参数
        readIntentExtras();
        // readIntentExtras runs before super.onCreate, so managerSkey, which isMainProcess reads,
        // is set before the base class's onCreate runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_manner_addr);

        // ButterKnife绑定
        ButterKnife.bind(this);
        // 初始化视图
        initView();
        // 根据模式请求城市数据
        if (StringUtils.isEmpty(managerSkey)) {
            // Exactly one city request is sent per creation. It is chosen by the same empty-skey
            // test used for the title styling and isMainProcess.
            requestCityList();
        } else {
            requestCityInfo();
        }
    }

    /**
     * 读取Intent传递的参数
     */
    private void readIntentExtras() {
        // Either extra may be absent, leaving the field null. A null or empty skey means
        // non-manager mode throughout.
        managerUrl = getIntent().getStringExtra("manager_url");
        managerSkey = getIntent().getStringExtra("manager_skey");
        if (getIntent().hasExtra(EXTRA_ADDRESS_DATA)) {
            addressModel = (MapContentModel) getIntent().getSerializableExtra(EXTRA_ADDRESS_DATA);
        }
    }
}
