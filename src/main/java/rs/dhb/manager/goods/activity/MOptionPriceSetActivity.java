/*
 * Edits the prices and barcodes of one goods specification. It loads the current values from the
 * server, shows them in editable fields and posts the edited set back. onCreate reads the intent
 * extras, starts the load request (code 2031) and sets up the views. networkSuccess then stores
 * the returned data in singlePriceData, which the switches, the child screens and the submit step
 * all read and change. Stage prices and client-type prices are edited in child activities (request
 * codes 200 and 300) whose results are written back into singlePriceData, and a barcode scan (code
 * 100) fills whichever field scanTarget names. Submitting posts with request code 404, and a
 * successful save finishes with a result.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.HwScanQRCodeActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.ManagerConfigFlagsKt;
import com.rs.dhb.view.CommonAlertDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import collection.ListUtils;
import prefs.ToastUtils;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import number.NumberUtils;

import rs.dhb.manager.adapter.MModifyLevelAdapter;
import rs.dhb.manager.goods.model.MGoodsDetailResult;
import rs.dhb.manager.goods.model.MModifyResult;
import rs.dhb.manager.goods.model.MSinglePriceResult;
import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.goods.model.OptionsSubmitBean;
import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * Implements NetworkCallback so that the load and save responses, errors and permission denials
 * come back through the overrides at the end of the class.
 */
public class MOptionPriceSetActivity extends DHBActivity implements NetworkCallback {
    /**
     * Shown only when the cost-price permission is held; fillPriceFields decides this.
     */
    @BindView(R.id.costPriceView)
    View costPriceView;
    @BindView(R.id.name_text)
    TextView mNameText;
    @BindView(R.id.options_text)
    TextView mOptionText;
    @BindView(R.id.num__text)
    TextView mNumText;
    @BindView(R.id.price_type_layout)
    LinearLayout mPriceTypeLayout;
    @BindView(R.id.edt_order_price)
    EditText mWholePriceEdt;      //全局订货价
    @BindView(R.id.edt_mark_price)
    EditText mSellingPriceEdt;    //商品零售价
    @BindView(R.id.edt_get_price)
    EditText mPurPriceEdt;   //进货价
    @BindView(R.id.edt_code)
    EditText mCodeEdt;       //条码
    @BindView(R.id.price_lv)
    RealHeightListView mPriceLv; //区域集合
    /**
     * Middle-unit order price; it is disabled and filled by the whole-price watcher when unit
     * prices do not differ.
     */
    @BindView(R.id.edt_middle_order_price)
    EditText middlePriceEdtV;
    @BindView(R.id.edt_big_order_price)
    EditText bigPriceEdtV;
    @BindView(R.id.edt_code2)
    EditText mMiddleCodeEdt;
    @BindView(R.id.edt_code3)
    EditText mContainerCodeEdt;

    /**
     * The selected state of this view is the on/off state of stage pricing; submit and the status
     * click read it through isSelected.
     */
    @BindView(R.id.stage_price_switch)
    TextView stagePriceSwitch;
    /**
     * Shows whether stage prices are set; a click opens the stage price screen only while the
     * switch is on.
     */
    @BindView(R.id.stage_price_status)
    TextView stagePriceStatus;

    @BindView(R.id.level_price_switch)
    TextView levelPriceSwitch;
    @BindView(R.id.level_price_status)
    TextView levelPriceStatus;

    @BindView(R.id.level_price_layout)
    RelativeLayout levelPriceLayout;
    @BindView(R.id.extra_price_layout)
    LinearLayout extraPriceLayout;
    @BindView(R.id.single_layout)
    LinearLayout mSingleLayout;
    @BindView(R.id.home_title)
    TextView mHomeTitle;

    @BindView(R.id.price_base_unit)
    TextView wpBaseUnitV;
    @BindView(R.id.price_middle_unit)
    TextView wpMiddleUnitV;
    @BindView(R.id.mark_price_unit)
    TextView markUnitV;
    @BindView(R.id.in_price_unit)
    TextView inPriceUnitV;

    @BindView(R.id.price_layout2)
    LinearLayout middlePriceLayout;
    @BindView(R.id.code_layout2)
    RelativeLayout codeLayout2;
    @BindView(R.id.code_layout3)
    RelativeLayout codeLayout3;
    @BindView(R.id.price_layout3)
    LinearLayout bigPriceLayout;
    @BindView(R.id.price_big_unit)
    TextView wpContainerUnitV;


    /**
     * Created only when the loaded type_price list is non-empty; applyWholePriceToTypes refreshes
     * it after changing prices.
     */
    private MModifyLevelAdapter levelAdapter;

    /**
     * Once either touched flag is true, submit sends that price type's enable flag even if the
     * switch is off, so switching a type off still sends "F".
     */
    private boolean stagePriceTouched;//用户是否点击过阶梯价
    private boolean levelPriceTouched;//用户是否点击过客户售价

    private boolean isEdit;//是否允许编辑
    private String goodsId;
    private String optionsId;
    /**
     * Used as options_id on submit only when optionsId is empty.
     */
    private String optionIds;//无options_id时提交使用的规格ID
    /**
     * Stays null until the load response arrives; the switch clicks ignore taps while it is null.
     */
    private MSinglePriceResult.MSinglePriceData singlePriceData;//获取到的商品数据对象

    private CommonAlertDialog dialog = null;

    /**
     * Taken from the intent and read by setupUnitWatchers, its watcher and both child price
     * screens.
     */
    private MUnitSetResult.DataBean unitData;
    /**
     * Set just before the scanner opens; onActivityResult falls back to mCodeEdt when it is null.
     */
    private EditText scanTarget;//扫码结果填入的输入框
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_price_set_layout);
        ButterKnife.bind(this);

        isEdit = getIntent().getBooleanExtra("is_edit", false);//是否展示编辑
        goodsId = getIntent().getStringExtra("goods_id");
        optionsId = getIntent().getStringExtra("options_id");
        optionIds = getIntent().getStringExtra("option_ids");
        String goodsName = getIntent().getStringExtra("goods_name");
        String optName = getIntent().getStringExtra("option_name");
        String optNum= getIntent().getStringExtra("option_num");
        // unit_data is an optional extra, so unitData stays null when it is absent.
        if (getIntent().getSerializableExtra("unit_data") != null) {
            unitData = (MUnitSetResult.DataBean) getIntent().getSerializableExtra("unit_data");
        }

        // Fields are filled when the response reaches networkSuccess, not here.
        loadPriceData(goodsId, optionsId);

        initViews(goodsName,optName, optNum);

    }



    /**
     * Sets the title and header texts, the price input filters, the unit rows and, only in edit
     * mode, the listeners for the price switches.
     */
    private void initViews(String goodsName,String optName, String optNum) {
         mHomeTitle.setText(getString(R.string.shangpinguige_hz3));
           if(StringUtils.isEmpty(optionsId)){
                // 无规格ID时隐藏规格信息
               mSingleLayout.setVisibility(View.GONE);
            } else{
                mOptionText.setText(optName);
                mNumText.setText(optNum);
            }
        mNameText.setText(goodsName);

        String setValue = MHomeActivity.systemInfo.getGoods_set().getGoods_price_type();
        if ("number_price".equals(setValue)) {
            //阶梯定价
            mPriceTypeLayout.setVisibility(View.GONE);
        } else {
            //自定义
            mPriceTypeLayout.setVisibility(View.GONE);
        }

        //输入框filter设置，根据小数精度设置
        int accuracy = 0;
        // The accuracy stays 0 unless the goods settings give a non-empty price_accuracy.
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())) {
            accuracy = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy());
        }

        // With accuracy 0 the three price fields accept digits only, up to 7 characters such as
        // "1234567". Otherwise a DecimalInputFilter built from the accuracy replaces the filters,
        // and the input type stays as the layout defines it.
        if (accuracy==0) {
            mWholePriceEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mWholePriceEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            mSellingPriceEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mSellingPriceEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            mPurPriceEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mPurPriceEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        }else{
        mWholePriceEdt.setFilters(new InputFilter[]{new DecimalInputFilter(accuracy)});
        mSellingPriceEdt.setFilters(new InputFilter[]{new DecimalInputFilter(accuracy)});
        mPurPriceEdt.setFilters(new InputFilter[]{new DecimalInputFilter(accuracy)});
        }

        setupUnitWatchers();

        // Outside edit mode the extra price rows keep their layout visibility and the switches get
        // no listeners.
        if (isEdit) {
            // When singlePriceData is still null this call changes nothing; fillPriceFields calls
            // it again once data has loaded.
            refreshPriceStatus();

            extraPriceLayout.setVisibility(View.VISIBLE);
            // The client-price row appears only when ConfigHelper.setTypePrice() returns true.
            levelPriceLayout.setVisibility(ConfigHelper.setTypePrice()?View.VISIBLE:View.GONE);
            //阶梯价设置跳转
            stagePriceStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stagePriceSwitch.isSelected()) {//只有在打开阶梯价开关的时候才允许点击进入阶梯价设置页
                        Intent intent = new Intent(MOptionPriceSetActivity.this, MStagePriceSettingActivity.class);
                        // Existing stage prices are passed only when present; the base unit is
                        // passed every time.
                        if (singlePriceData.getNumber_price() != null) {
                            intent.putExtra("number_price", (Serializable) singlePriceData.getNumber_price());
                        }
                        intent.putExtra("base_unit", unitData.getBase_units());
                        AppUtils.startActivityForResultWithAnim(intent, MOptionPriceSetActivity.this, 200);
                    }
                }
            });

            //客户售价设置跳转
            levelPriceStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (levelPriceSwitch.isSelected()) {//只有在打开客户售价开关的时候才允许点击进入客户售价设置页
                        Intent intent = new Intent(MOptionPriceSetActivity.this, MLevelPriceActivity.class);

                        // Existing client prices and unit data are sent only together with the
                        // client type list.
                        if(singlePriceData!=null&&singlePriceData.getList_client_type()!=null){
                            intent.putExtra("list_client_type", (Serializable) singlePriceData.getList_client_type());
                            if(singlePriceData.getApp_type_price()!=null){
                                intent.putExtra("client_price",(Serializable)singlePriceData.getApp_type_price());
                            }
                            if(unitData!=null){
                                intent.putExtra("unit_data", unitData);
                            }
                        }

                        // The returned client prices come back under request code 300 in
                        // onActivityResult.
                        AppUtils.startActivityForResultWithAnim(intent, MOptionPriceSetActivity.this, 300);
                    }
                }
            });

            //阶梯价开关，关闭时提醒
            stagePriceSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (singlePriceData == null) {
                        return;
                    }
                    // The touched flag is set before anything changes, so submit includes the
                    // enable flag from now on.
                    stagePriceTouched = true;
                    // Switching on applies at once. Switching off first asks for confirmation,
                    // where type 1 means stage price and type 2 means client price.
                    if (view.isSelected()) {
                        showClearConfirmDialog(1);
                    } else {
                        applyStagePriceSetting(true);
                    }
                }
            });
            //客户售价
            levelPriceSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (singlePriceData == null) {
                        return;
                    }
                    levelPriceTouched = true;
                    if (view.isSelected()) {
                        showClearConfirmDialog(2);
                    } else {
                        applyLevelPriceSetting(true);
                    }
                }
            });

        }

    }

    /**
     * Posts controller GoodsManager, action getGoodsPrice, with skey and the ids as a JSON val; an
     * empty id is left out. The response is handled under code 2031.
     */
    private void loadPriceData(String goodsId, String optionsId) {
        LoadingDialog.show(this,"加载中...");
        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringTwo);
        if (!StringUtils.isEmpty(goodsId)) map.put("goods_id", goodsId);

        if (!StringUtils.isEmpty(optionsId)) map.put("options_id", optionsId);


        String json = JsonUtil.mapToJsonString(map);

        Map<String, String> body = new HashMap<String, String>();
        body.put("c", "GoodsManager");
        body.put("a", "getGoodsPrice");
        body.put("val", json);
        ZenviDexNet.doPost(this, this, url, 2031, body);
    }

    /**
     * Each scan button records its target field before asking for camera permission, so the scan
     * result lands in the matching barcode box.
     */
    @OnClick({R.id.ibtn_back, R.id.btn_ok, R.id.price_cal_auto, R.id.code_btn, R.id.code_btn2, R.id.btn_code3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_ok:
                submitPrice();
                break;
            case R.id.price_cal_auto:
               applyWholePriceToTypes();
                break;
            case R.id.code_btn:
                scanTarget = mCodeEdt;
                requestCameraPermission(this::openScanner);
                break;
            case R.id.code_btn2:
                scanTarget = mMiddleCodeEdt;
                requestCameraPermission(this::openScanner);
                break;
            case R.id.btn_code3:
                scanTarget = mContainerCodeEdt;
                requestCameraPermission(this::openScanner);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the permission result and opens the scanner with request code 100 only when the
     * permission was granted.
     */
    private void openScanner(boolean hasPermission) {
        if (!hasPermission) {
            return;
        }
        AppUtils.startActivityForResultWithAnim(new Intent(this, HwScanQRCodeActivity.class), this, 100);
    }

    /**
     * Refuses to submit without a whole price. Otherwise it builds an OptionsSubmitBean from the
     * fields and posts controller GoodsManager, action saveGoodsOptions.
     */
    private void submitPrice() {
        String whole = mWholePriceEdt.getText().toString();
        if (!StringUtils.isNotEmpty(whole)) {
            ToastUtils.show(this, getString(R.string.jiagebu_gx3));
            return;
        }
        LoadingDialog.show(this,"加载中...");

        String url = C.BaseUrl;

        OptionsSubmitBean bean = new OptionsSubmitBean();
        bean.skey = AppUtils.extraStringTwo;

        bean.goods_id = goodsId;
        if (StringUtils.isEmpty(optionsId)) {
            bean.options_id=optionIds;
        } else {
            bean.options_id = optionsId;
        }
        // The number comes from the displayed text, which holds the option_num extra only when
        // optionsId was given.
        bean.options_goods_num = mNumText.getText().toString();
        bean.options_barcode = mCodeEdt.getText().toString();
        bean.whole_price = whole;//全局订货价
        bean.selling_price = mSellingPriceEdt.getText().toString();
        bean.purchase_price = mPurPriceEdt.getText().toString();

        bean.middle_unit_whole_price=middlePriceEdtV.getText().toString();
        bean.big_unit_whole_price=bigPriceEdtV.getText().toString();

        bean.options_middle_barcode = mMiddleCodeEdt.getText().toString();
        bean.options_big_barcode = mContainerCodeEdt.getText().toString();

        // Client prices: "T" is sent with the map, or an empty map when it is null, if enabled in
        // the data; "F" is sent if touched or selected but disabled; nothing is sent otherwise.
        if(isPriceTypeEnabled(1)){
            if("T".equals(singlePriceData.getEnable_type_price())){
                bean.app_type_price = singlePriceData.getApp_type_price()==null?new HashMap<>():singlePriceData.getApp_type_price();
                bean.enable_type_price = "T";
            } else{
                bean.enable_type_price = "F";
            }
        }

        if(isPriceTypeEnabled(2)){
            if("T".equals(singlePriceData.getEnable_number_price())){
                if(!ListUtils.isEmpty(singlePriceData.getNumber_price())){
                    // Rows without a start take their level value, so a row with level "10" and an
                    // empty start is sent with start "10". The rows in singlePriceData are changed
                    // in place.
                    for(MSinglePriceResult.MSingleNumberPrice singleNumberPrice:singlePriceData.getNumber_price()){
                        if(StringUtils.isEmpty(singleNumberPrice.getStart())){
                            singleNumberPrice.setStart(singleNumberPrice.getLevel());
                        }
                    }
                }
                bean.number_price = singlePriceData.getNumber_price()==null?new ArrayList<>():singlePriceData.getNumber_price();
                bean.enable_number_price = "T";
            } else{
                bean.enable_number_price = "F";
            }
         }

         Map<String, String> body = new HashMap<>();
        body.put("c", "GoodsManager");
        body.put("a", "saveGoodsOptions");
        body.put("val", JsonUtil.toJsonString(bean));
        // The save response is handled under code 404 in networkSuccess.
        ZenviDexNet.doPost(this, this, url, 404, body);
    }

     @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result arrives as a bundle "ewm" holding the text under "erweima". This block
        // runs whatever the result code is.
        if (requestCode == 100 && data != null&&data.getExtras()!=null && data.getExtras().getBundle("ewm") != null) {
            Bundle bundle = data.getExtras().getBundle("ewm");

            String codeStr = bundle.getString("erweima");
            String content;
            // With a colon, the part between the first and second colon is kept, so "abc:123"
            // gives "123", "abc:1:2" gives "1" and "abc:" gives "". Without a colon the first 7
            // characters are dropped, so any text of 7 characters or fewer gives "".
            if(codeStr.contains(":")){
                content = codeStr.split(":").length > 1 ? codeStr.split(":")[1] : "";
            } else{
                content = codeStr.length() < 7 ? "" : codeStr.substring(7,codeStr.length());
            }
            // An empty result leaves the target field unchanged.
            if (!StringUtils.isEmpty(content)) (scanTarget != null ? scanTarget : mCodeEdt).setText(content);
        }

        // Results from the child price screens apply only on RESULT_OK. The returned data replaces
        // the stored prices, and the status is re-applied with the switch's current state.
        if (resultCode == RESULT_OK) {
            if (requestCode == 300) {
                if (data.getSerializableExtra("level_price_list") != null) {
                    singlePriceData.setApp_type_price((Map) data.getSerializableExtra("level_price_list"));
                    applyLevelPriceSetting(levelPriceSwitch.isSelected());
                }
            } else if (requestCode == 200) {
                if (data.getSerializableExtra("stage_price_list") != null) {
                    singlePriceData.setNumber_price((List) data.getSerializableExtra("stage_price_list"));
                    applyStagePriceSetting(stagePriceSwitch.isSelected());
                }
            }
        }
    }

    /**
     * Code 2031 stores the loaded data. If there is no data, an empty object is stored so that the
     * switches still work, though the fields stay unfilled. Code 404 reports the save result.
     */
    @Override
    public void networkSuccess(int requestCode, Object o) {
        if (requestCode == 2031) {
            MSinglePriceResult result = (MSinglePriceResult) JsonUtil.parseObject(o.toString(), MSinglePriceResult.class);
            if (result != null && result.getData() != null) {
                singlePriceData = result.getData();
                fillPriceFields();
            } else{
                singlePriceData = new MSinglePriceResult.MSinglePriceData();

            }
        } else if (requestCode == 404) {
            if (JsonUtil.isSuccess(o.toString())) {
                ToastUtils.show(this, getString(R.string.baocunchenggong_r9r));
                finishWithResult();
            } else {
                ToastUtils.show(this, getString(R.string.ziguige_yuh));
            }

        }


    }



    /**
     * Returns RESULT_OK with the options id only when a whole price is present; the screen
     * finishes either way.
     */
    private void finishWithResult() {
        if (StringUtils.isNotEmpty(mWholePriceEdt.getText().toString())) {
            Intent intent = new Intent();
            intent.putExtra("finish_data", optionsId);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Copies the loaded prices and barcodes into the fields, fills the optional area price list
     * and syncs the switch states.
     */
    private void fillPriceFields() {
        mWholePriceEdt.setText(singlePriceData.getWhole_price());
        mSellingPriceEdt.setText(singlePriceData.getSelling_price());
        // The purchase price is filled only with the cost-price permission; without it the row is
        // hidden and the field stays empty.
        if (ManagerConfigFlagsKt.hasGoodsCostPricePermission()) {
            costPriceView.setVisibility(View.VISIBLE);
            mPurPriceEdt.setText(singlePriceData.getPurchase_price());
        } else {
            costPriceView.setVisibility(View.GONE);
        }
        mCodeEdt.setText(singlePriceData.getOptions_barcode());

        // These are set after the whole price, so the server's middle and big prices replace the
        // values the whole-price watcher has just computed.
        middlePriceEdtV.setText(singlePriceData.getMiddle_unit_whole_price());
        bigPriceEdtV.setText(singlePriceData.getBig_unit_whole_price());

        mMiddleCodeEdt.setText(singlePriceData.getOptions_middle_barcode());
        mContainerCodeEdt.setText(singlePriceData.getOptions_big_barcode());

        // The area price adapter and its header are added only when type prices exist.
        if (mPriceLv != null && !ListUtils.isEmpty(singlePriceData.getType_price())) {
            levelAdapter = new MModifyLevelAdapter(singlePriceData.getType_price());
            mPriceLv.setAdapter(levelAdapter);
            addListHeader();
        }

        refreshPriceStatus();
    }

    /**
     * Only turns switches on, never off. The status texts reflect whether prices are stored, not
     * the switch state.
     */
    private void refreshPriceStatus() {
        if (singlePriceData != null) {
            if ("T".equals(singlePriceData.getEnable_number_price())) {
                stagePriceSwitch.setSelected(true);
            }
            if ("T".equals(singlePriceData.getEnable_type_price())) {
                levelPriceSwitch.setSelected(true);
            }

            if (singlePriceData.getApp_type_price() != null && !singlePriceData.getApp_type_price().isEmpty()) {
                levelPriceStatus.setText("已设置");
            } else{
                levelPriceStatus.setText("未设置");
            }

            if(!ListUtils.isEmpty(singlePriceData.getNumber_price())){
                stagePriceStatus.setText("已设置");
            } else{
                stagePriceStatus.setText("未设置");
            }
        }
    }
    //用预设百分比 计算各区域价格
    private void applyWholePriceToTypes(){
        String wholePrice = mWholePriceEdt.getText().toString();
        if (!StringUtils.isNotEmpty(wholePrice)) {
            ToastUtils.show(this, getString(R.string.qingshuru_dx1));
            return;
        }

        if (singlePriceData == null || singlePriceData.getType_price() == null) {
            return;
        }
         List<MModifyResult.MPriceData> priceTypeList = singlePriceData.getType_price();
        for (int i = 0; i < priceTypeList.size(); i++) {
            MModifyResult.MPriceData price = priceTypeList.get(i);
            if (StringUtils.isNotEmpty(price.getType_percent())) {
                double percent = Double.parseDouble(price.getType_percent()) / 100D;
                singlePriceData.getType_price().get(i).setWhole_price(String.valueOf(percent * Double.parseDouble(wholePrice)));
            }
        }
        if(levelAdapter!=null){
            levelAdapter.notifyDataSetChanged();
        }
     }
    //添加标题
    private void addListHeader() {
        View v = LayoutInflater.from(this).inflate(R.layout.list_m_area_price_header_layout, mPriceLv, false);
        mPriceLv.addHeaderView(v);
    }

    //客户售价是否未设置
    private boolean hasNoAppTypePrice() {
        if(singlePriceData==null){
            return true;
        }
        if(singlePriceData.getApp_type_price()==null||singlePriceData.getApp_type_price().isEmpty()){
            return true;
        }

        for(MGoodsDetailResult.OptionsPrice value:singlePriceData.getApp_type_price().values()){
            if(value!=null){
                return false;
            }
        }

        return true;
    }

    /**
     * Updates the switch, the enable flag and the status text. Disabling shows unset but leaves
     * the app_type_price map in singlePriceData.
     */
    private void applyLevelPriceSetting(boolean enabled){
        levelPriceSwitch.setSelected(enabled);
        singlePriceData.setEnable_type_price(enabled ? "T" : "F");
        if (enabled) {
            if (hasNoAppTypePrice()) {
                levelPriceStatus.setText("未设置");
            } else {
                levelPriceStatus.setText("已设置");
            }
        } else {
            levelPriceStatus.setText("未设置");
        }
    }

    /**
     * Works like applyLevelPriceSetting for stage prices; enabled with an empty number_price list
     * still shows unset.
     */
    private void applyStagePriceSetting(boolean enabled){
        stagePriceSwitch.setSelected(enabled);
        singlePriceData.setEnable_number_price(enabled ? "T" : "F");
        if(enabled){
            if(ListUtils.isEmpty(singlePriceData.getNumber_price())){
                stagePriceStatus.setText("未设置");
            } else{
                stagePriceStatus.setText("已设置");
            }
        } else{
            stagePriceStatus.setText("未设置");
        }
    }

    /**
     * Type 1 is client price and type 2 is stage price; each counts as enabled when touched or
     * selected, and any other value gives false.
     */
    private boolean isPriceTypeEnabled(int priceType){
        if(priceType==1){
            if(levelPriceTouched||levelPriceSwitch.isSelected()){
                return true;
            }
        } else if(priceType==2){
            if(stagePriceTouched||stagePriceSwitch.isSelected()){
                return true;
            }
        }
        return false;
    }

    //显示中包装、箱包装价格栏，并在不区分单位价格时按换算比例根据基本单位订货价填充其订货价
    private void setupUnitWatchers(){
        // A non-empty middle unit shows the middle price and barcode rows with the unit name.
        if (!StringUtils.isEmpty(unitData.getMiddle_units())) {//设置了中包装单位
            middlePriceLayout.setVisibility(View.VISIBLE);
            codeLayout2.setVisibility(View.VISIBLE);
            wpMiddleUnitV.setText(unitData.getMiddle_units());
            // "F" means unit prices do not differ, so the field is locked and only the watcher
            // below fills it.
            if ("F".equals(unitData.getMulti_unit_diff_price())) {
                middlePriceEdtV.setEnabled(false);
            }
        }

        if (!StringUtils.isEmpty(unitData.getContainer_units())) {//设置了箱包装单位
            bigPriceLayout.setVisibility(View.VISIBLE);
            codeLayout3.setVisibility(View.VISIBLE);
            wpContainerUnitV.setText(unitData.getContainer_units());
            if ("F".equals(unitData.getMulti_unit_diff_price())) {
                bigPriceEdtV.setEnabled(false);
            }
        }

        mWholePriceEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: with base-to-middle rate "12", a whole price of "2.5" and accuracy "2",
                // the middle price becomes 30 formatted to 2 places. The container price uses
                // conversion_number in the same way. The watcher also fires when fillPriceFields
                // sets the whole price.
                if ("F".equals(unitData.getMulti_unit_diff_price())) {
                    if (!StringUtils.isEmpty(unitData.getMiddle_units())) {//设置了中包装单位
                        double mValue = NumberUtils.toDouble(unitData.getBase2middle_unit_rate()) * NumberUtils.toDouble(editable.toString());
                        int precision = NumberUtils.toDouble(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy()).intValue();
                        middlePriceEdtV.setText(NumberUtils.format(mValue, precision));
                    }
                    if (!StringUtils.isEmpty(unitData.getContainer_units())) {//设置了箱包装单位
                        double mValue = NumberUtils.toDouble(unitData.getConversion_number()) * NumberUtils.toDouble(editable.toString());
                        int precision = NumberUtils.toDouble(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy()).intValue();
                        bigPriceEdtV.setText(NumberUtils.format(mValue, precision));
                    }
                }
            }
        });

    }


    /**
     * Code 1 from the dialog confirms, and type 1 turns stage pricing off while any other type
     * turns client pricing off. The dialog closes either way, and on cancel the switch stays on.
     */
    private void showClearConfirmDialog(final int type) {
        dialog = new CommonAlertDialog(this, R.style.Translucent_NoTitle,
                new CodedCallback() {

                    @Override
                    public void callBack(int code, Object result) {
                        if (code == 1) {
                            if(type==1){
                                applyStagePriceSetting(false);
                            } else{
                                applyLevelPriceSetting(false);
                            }
                        }
                        dialog.dismiss();
                    }
                }, getString(R.string.tishi_yvm), "关闭并保存后已设置的值将被清空，是否继续？", null, true);

        dialog.show();
    }

    /**
     * Request errors from both calls are passed to NetworkCallbackHelper.
     */
    @Override
    public void onRequestError(int i, Object o, Exception e) {
        NetworkCallbackHelper.handleError(this, i, o, e);
    }

    @Override
    public void networkFailure(int requestCode, Object result) {

    }

    /**
     * Permission denials from the server are handled by NetworkCallbackHelper.
     */
    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
