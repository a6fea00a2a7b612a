/*
 * Edits one goods item's prices: the order price, market price and purchase price, the middle and
 * container unit prices, and the on/off state of stage and level pricing. The price record comes
 * either from the launching intent as "finish_data" or, when that extra is absent, from a
 * getGoodsPrice request whose reply arrives in networkSuccess. singlePriceData is the shared
 * state: fillPriceData copies it into the views, and the switches, dialogs and sub-screen results
 * change it in place. On OK, saveAndFinish copies the fields back into it and returns it to the
 * caller under the same "finish_data" key with RESULT_OK.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.ManagerConfigFlagsKt;
import com.rs.dhb.view.CommonAlertDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import collection.ListUtils;
import network.NetworkCallback;
import number.NumberUtils;
import rs.dhb.manager.adapter.MModifyLevelAdapter;
import rs.dhb.manager.goods.model.MGoodsDetailResult;
import rs.dhb.manager.goods.model.MModifyResult;
import rs.dhb.manager.goods.model.MSinglePriceResult;
import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import util.StringUtils;
import prefs.ToastUtils;

/**
 * Implements NetworkCallback so it can pass itself to ZenviDexNet.doPost and receive the price
 * reply in networkSuccess.
 */
public class MSinglePriceAddActivity extends DHBActivity implements NetworkCallback {

    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.home_title)
    TextView mHomeTitle;
    @BindView(R.id.edt_order_price)
    EditText mEdtOrderPrice;
    @BindView(R.id.edt_mark_price)
    EditText mEdtMarkPrice;
    @BindView(R.id.edt_get_price)
    EditText mEdtGetPrice;
    @BindView(R.id.price_lv)
    RealHeightListView mPriceLv;
    @BindView(R.id.line_bg1)
    TextView line0;
    @BindView(R.id.line1)
    TextView line1;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.line3)
    TextView line3;

    @BindView(R.id.price_layout)
    RelativeLayout mCalcuLayout;
    @BindView(R.id.price_base_unit)
    TextView wpBaseUnitV;
    @BindView(R.id.price_middle_unit)
    TextView wpMiddleUnitV;
    @BindView(R.id.price_big_unit)
    TextView wpContainerUnitV;
    @BindView(R.id.edt_middle_order_price)
    EditText middlePriceEdtV;
    @BindView(R.id.price_layout2)
    LinearLayout middlePriceLayout;
    @BindView(R.id.edt_big_order_price)
    EditText bigPriceEdtV;

    //多单位情况，额外详情
    @BindView(R.id.price_layout3)
    LinearLayout bigPriceLayout;
    @BindView(R.id.mark_price_unit)
    TextView markUnitV;
    @BindView(R.id.in_price_unit)
    TextView inPriceUnitV;


    @BindView(R.id.extra_price_layout)
    LinearLayout extraPriceLayout;
    @BindView(R.id.stage_price_layout)
    RelativeLayout stagePriceLayout;
    @BindView(R.id.stage_price_status)
    TextView stagePriceStatus;
    @BindView(R.id.stage_price_switch)
    TextView stagePriceSwitch;
    @BindView(R.id.level_price_layout)
    RelativeLayout levelPriceLayout;
    @BindView(R.id.level_price_status)
    TextView levelPriceStatus;
    @BindView(R.id.level_price_switch)
    TextView levelPriceSwitch;
    @BindView(R.id.costPriceView)
    View costPriceView;


    /**
     * Set from the "is_edit" extra. Together with isMulti, it decides whether the stage and level
     * price rows are shown and wired.
     */
    private boolean isEdit;
    /**
     * The record this screen edits in place and returns. It stays null until it is read from the
     * intent or built in networkSuccess.
     */
    private MSinglePriceResult.MSinglePriceData singlePriceData;
    /**
     * Unit names, rates and the multi-unit price flag. It is assigned only when the "unit_data"
     * extra is present.
     */
    private MUnitSetResult.DataBean unitData;
    private boolean isMulti; //是否多规格
    private String goodsId;
    /**
     * Created only in fillPriceData, and only when type_price has entries. calculateLevelPrices
     * checks it for null before refreshing.
     */
    private MModifyLevelAdapter levelAdapter;






    /**
     * ButterKnife.bind must run before initView, because initView configures the bound views.
     * initView runs before any data is filled. With no "finish_data" extra, the prices are fetched
     * by goods_id alone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_singleprice_layout);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("is_edit", false);
        goodsId = getIntent().getStringExtra("goods_id");
        isMulti = intent.getBooleanExtra("is_multi", false);
        singlePriceData = (MSinglePriceResult.MSinglePriceData) intent.getSerializableExtra("finish_data");
        if (getIntent().getSerializableExtra("unit_data") != null) {
            unitData = (MUnitSetResult.DataBean) getIntent().getSerializableExtra("unit_data");
        }
        initView();
        if (singlePriceData != null) {
            fillPriceData();
        } else {
            requestPriceData(goodsId, null);
        }
    }

    private void initView() {
        mHomeTitle.setText(getString(R.string.shangpinjiage_b7e));
        line0.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        mPriceLv.setVisibility(View.GONE);
        mCalcuLayout.setVisibility(View.GONE);

        //系统设置——价格精度
        ManagerSystemInfoResult.ManagerSystemInfo info = MHomeActivity.systemInfo;
        // Stays 0 when the system info, its goods settings or the accuracy string is missing. In
        // that case the price fields fall back to integer-only input.
        int price_accuracy = 0;
        if (null != info && null != info.getGoods_set() && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())) {
            price_accuracy = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy());
        }
        // With accuracy 0, every price field accepts digits only, at most 7 characters. Otherwise
        // each field gets a DecimalInputFilter built with the configured accuracy. That filter
        // replaces any earlier filter, and the default input type is left unchanged.
        if (price_accuracy == 0) {
            mEdtOrderPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEdtOrderPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            mEdtMarkPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEdtMarkPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            mEdtGetPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEdtGetPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

            middlePriceEdtV.setInputType(InputType.TYPE_CLASS_NUMBER);
            middlePriceEdtV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            bigPriceEdtV.setInputType(InputType.TYPE_CLASS_NUMBER);
            bigPriceEdtV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        } else {
            mEdtOrderPrice.setFilters(new InputFilter[]{new DecimalInputFilter(price_accuracy)});
            mEdtMarkPrice.setFilters(new InputFilter[]{new DecimalInputFilter(price_accuracy)});
            mEdtGetPrice.setFilters(new InputFilter[]{new DecimalInputFilter(price_accuracy)});

            middlePriceEdtV.setFilters(new InputFilter[]{new DecimalInputFilter(price_accuracy)});
            bigPriceEdtV.setFilters(new InputFilter[]{new DecimalInputFilter(price_accuracy)});
        }

        // Unit rows are labelled and revealed only for units that have a name. The base unit name
        // also labels the market and purchase price fields.
        if ( unitData != null) {
            if (!StringUtils.isEmpty(unitData.getBase_units())) {
                wpBaseUnitV.setText("元/" + unitData.getBase_units());
                markUnitV.setText("元/" + unitData.getBase_units());
                inPriceUnitV.setText("元/"+ unitData.getBase_units());
            }

            if (!StringUtils.isEmpty(unitData.getMiddle_units())) {
                middlePriceLayout.setVisibility(View.VISIBLE);
                wpMiddleUnitV.setText("元/" + unitData.getMiddle_units());
                // When multi_unit_diff_price is "F", the middle and container fields are disabled.
                // The order price watcher then fills them from the base price.
                if ("F".equals(unitData.getMulti_unit_diff_price())) {
                    middlePriceEdtV.setEnabled(false);
                }
            }
            if (!StringUtils.isEmpty(unitData.getContainer_units())) {
                bigPriceLayout.setVisibility(View.VISIBLE);
                wpContainerUnitV.setText("元/" + unitData.getContainer_units());
                if ("F".equals(unitData.getMulti_unit_diff_price())) {
                    bigPriceEdtV.setEnabled(false);
                }
            }

            // The stage and level price section appears only when editing a goods item that is not
            // multi-spec. Within it, the level row also depends on ConfigHelper.setTypePrice().
            if (isEdit && !isMulti) {
                updateStatusLabels();
                extraPriceLayout.setVisibility(View.VISIBLE);
                levelPriceLayout.setVisibility(ConfigHelper.setTypePrice() ? View.VISIBLE : View.GONE);
                stagePriceStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the status label opens the stage price screen only while the
                        // switch is selected. It passes the current number_price list and the base
                        // unit name. Request code 200 is matched in onActivityResult.
                        if (stagePriceSwitch.isSelected()) {
                            Intent priceIntent = new Intent(MSinglePriceAddActivity.this, MStagePriceSettingActivity.class);
                            if (singlePriceData.getNumber_price() != null) {
                                priceIntent.putExtra("number_price", (Serializable) singlePriceData.getNumber_price());
                            }
                            priceIntent.putExtra("base_unit", unitData.getBase_units());
                            AppUtils.startActivityForResultWithAnim(priceIntent, MSinglePriceAddActivity.this, 200);
                        }
                    }
                });
                levelPriceStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the level price screen only while the switch is selected. Client
                        // types, existing prices and units are passed only when list_client_type
                        // is present. Request code 100 routes the result back to the level branch
                        // of onActivityResult.
                        if (levelPriceSwitch.isSelected()) {
                            Intent priceIntent = new Intent(MSinglePriceAddActivity.this, MLevelPriceActivity.class);
                            if (null != singlePriceData && null != singlePriceData.getList_client_type()) {
                                priceIntent.putExtra("list_client_type", (Serializable) singlePriceData.getList_client_type());
                                if (singlePriceData.getApp_type_price() != null) {
                                    priceIntent.putExtra("client_price", (Serializable) singlePriceData.getApp_type_price());
                                }
                                if (null != unitData) {
                                    priceIntent.putExtra("unit_data", unitData);
                                }
                            }
                            AppUtils.startActivityForResultWithAnim(priceIntent, MSinglePriceAddActivity.this, 100);
                        }
                    }
                });
            }
        }

        // The watcher is attached only to the order price field. Setting the middle and big field
        // texts inside it therefore does not trigger it again.
        mEdtOrderPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Derived unit prices are the base price times the unit rate, rounded to the
            // price accuracy. For example, base price 2.5 with base2middle_unit_rate 6
            // gives 15.0 for the middle unit. The container unit uses conversion_number in the
            // same way.
            @Override
            public void afterTextChanged(Editable s) {
                // 开关控制;
                if ("F".equals(unitData.getMulti_unit_diff_price())) {
                    if (!StringUtils.isEmpty(unitData.getMiddle_units())) {
                        double middle_price = NumberUtils.toDouble(unitData.getBase2middle_unit_rate()) * NumberUtils.toDouble(s.toString());
                        // The accuracy is read again from MHomeActivity.systemInfo on every text
                        // change, so the derived prices follow the current system setting.
                        int quantAccuracy = NumberUtils.toDouble(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy()).intValue();
                        middlePriceEdtV.setText(NumberUtils.format(middle_price, quantAccuracy));
                    }
                    if (!StringUtils.isEmpty(unitData.getContainer_units())) {
                        double container_price = NumberUtils.toDouble(unitData.getConversion_number()) * NumberUtils.toDouble(s.toString());
                        int quantAccuracy = NumberUtils.toDouble(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy()).intValue();
                        bigPriceEdtV.setText(NumberUtils.format(container_price, quantAccuracy));
                    }
                }
            }
        });

        // Tapping a switch that is on asks for confirmation before turning it off (type 1 is
        // stage, type 2 is level). Tapping a switch that is off turns it on straight away.
        stagePriceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    showSwitchDialog(1);
                } else {
                    updateStagePriceStatus(true);
                }
            }
        });
        levelPriceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    showSwitchDialog(2);
                } else {
                    updateLevelPriceStatus(true);
                }
            }
        });
    }

    /**
     * Inflates the level price header without attaching it to the parent, then adds it to mPriceLv
     * above the adapter rows.
     */
    private void addListHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.list_m_area_price_header_layout, mPriceLv,
                false);
        mPriceLv.addHeaderView(headerView);
    }

    /**
     * updateStatusLabels runs first, so the switch states come from the record before the fields
     * are filled. The purchase price is shown and filled only with the cost price permission.
     * Otherwise its row is hidden and its field stays empty.
     */
    private void fillPriceData() {
        updateStatusLabels();
        mEdtOrderPrice.setText(singlePriceData.getWhole_price());
        middlePriceEdtV.setText(singlePriceData.getMiddle_unit_whole_price());
        bigPriceEdtV.setText(singlePriceData.getBig_unit_whole_price());
        mEdtMarkPrice.setText(singlePriceData.getSelling_price());
        if (ManagerConfigFlagsKt.hasGoodsCostPricePermission()) {
            costPriceView.setVisibility(View.VISIBLE);
            mEdtGetPrice.setText(singlePriceData.getPurchase_price());
        } else {
            costPriceView.setVisibility(View.GONE);
        }
        if (mPriceLv != null && !ListUtils.isEmpty(singlePriceData.getType_price())) {
            levelAdapter = new MModifyLevelAdapter(singlePriceData.getType_price());
            mPriceLv.setAdapter(levelAdapter);
            addListHeader();
        }
    }

    /**
     * Dispatches the back, auto-calculate and OK buttons that ButterKnife binds to this method.
     */
    @OnClick({R.id.ibtn_back, R.id.price_cal_auto, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.price_cal_auto:
                calculateLevelPrices();
                break;
            case R.id.btn_ok:
                saveAndFinish();
                break;
        }
    }

    /**
     * Sets each level's whole_price to type_percent / 100 times the order price. For example,
     * percent "90" with order price "20" gives 0.9 × 20 = 18.0, which is stored as "18.0". The
     * value is not rounded to the price accuracy. Levels with a non-numeric percent keep their old
     * price, and a non-numeric order price stops the method with a toast.
     */
    private void calculateLevelPrices() {
        String orderPriceStr = mEdtOrderPrice.getText().toString();
        if (!StringUtils.isNumber(orderPriceStr)) {
            ToastUtils.show(this, getString(R.string.qingshuru_dx1));
            return;
        }
        List<MModifyResult.MPriceData> typePrices = singlePriceData.getType_price();
        for (int i = 0; i < typePrices.size(); i++) {
            MModifyResult.MPriceData priceData = typePrices.get(i);
            String percent = priceData.getType_percent();
            if (!StringUtils.isNumber(percent)) {
                continue;
            }
            double percentValue = Double.parseDouble(percent) / 100;
            String newPrice = String.valueOf(percentValue * Double.parseDouble(orderPriceStr));
            singlePriceData.getType_price().get(i).setWhole_price(newPrice);
        }
        if (levelAdapter != null) {
            levelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the order price must be numeric. The market, purchase, middle and big prices are copied
     * exactly as typed, even when empty.
     */
    private void saveAndFinish() {
        if (!StringUtils.isNumber(mEdtOrderPrice.getText().toString())) {
            ToastUtils.show(this, getString(R.string.qingwanshan_ph6));
            return;
        }
        String orderPrice = mEdtOrderPrice.getText().toString();
        String marketPrice = mEdtMarkPrice.getText().toString();
        String inPrice = mEdtGetPrice.getText().toString();
        singlePriceData.setWhole_price(orderPrice);
        singlePriceData.setSelling_price(marketPrice);
        singlePriceData.setPurchase_price(inPrice);
        singlePriceData.setMiddle_unit_whole_price(middlePriceEdtV.getText().toString());
        singlePriceData.setBig_unit_whole_price(bigPriceEdtV.getText().toString());

        // A switch that is off drops its saved data from the result. This matches the dialog's
        // warning that closing and saving clears values already set.
        if (!levelPriceSwitch.isSelected()) {
            singlePriceData.setApp_type_price(null);
        }
        if (!stagePriceSwitch.isSelected()) {
            singlePriceData.setNumber_price(null);
        }
        Intent intent = new Intent();
        intent.putExtra("finish_data", singlePriceData);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Cancelled results and results without data are ignored. A returned map or list replaces the
     * stored one, and the label is redrawn while keeping the current switch state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 100) {
                if (data.getSerializableExtra("level_price_list") != null) {
                    singlePriceData.setApp_type_price((Map) data.getSerializableExtra("level_price_list"));
                    updateLevelPriceStatus(levelPriceSwitch.isSelected());
                }
            } else if (requestCode == 200) {
                if (data.getSerializableExtra("stage_price_list") != null) {
                    singlePriceData.setNumber_price((List) data.getSerializableExtra("stage_price_list"));
                    updateStagePriceStatus(stagePriceSwitch.isSelected());
                }
            }
        }
    }

    /**
     * Held in a field so the dialog's own callback can dismiss it after handling the choice.
     */
    private CommonAlertDialog dialog = null;

    /**
     * Callback code 1 confirms and switches the stage or level pricing off, depending on type.
     * Every callback path dismisses the dialog, whether or not it confirms.
     */
    private void showSwitchDialog(int type) {
        dialog = new CommonAlertDialog(this, R.style.Translucent_NoTitle, new CodedCallback() {
            @Override
            public void callBack(int code, Object data) {
                if (code == 1) {
                    if (type == 1) {
                        updateStagePriceStatus(false);
                    } else {
                        updateLevelPriceStatus(false);
                    }
                }
                dialog.dismiss();
            }
        }, getString(R.string.tishi_yvm), "关闭并保存后已设置的值将被清空，是否继续？", null, true);
        dialog.show();
    }

    /**
     * Switches are only ever turned on here, from "T" flags, and never turned off. The labels
     * reflect whether data exists, regardless of the switch state. Nothing happens when
     * singlePriceData is null.
     */
    private void updateStatusLabels() {
        if (singlePriceData != null) {
            if ("T".equals(singlePriceData.getEnable_number_price())) {
                stagePriceSwitch.setSelected(true);
            }
            if ("T".equals(singlePriceData.getEnable_type_price())) {
                levelPriceSwitch.setSelected(true);
            }
            if (singlePriceData.getApp_type_price() == null || singlePriceData.getApp_type_price().isEmpty()) {
                levelPriceStatus.setText("未设置");
            } else {
                levelPriceStatus.setText("已设置");
            }
            //阶梯价格
            if (!ListUtils.isEmpty(singlePriceData.getNumber_price())) {
                stagePriceStatus.setText("已设置");
            } else {
                stagePriceStatus.setText("未设置");
            }
        }
    }

    /**
     * Also writes "T" or "F" into enable_number_price. When closed, the label always reads "未设置",
     * even though number_price keeps its data until saveAndFinish clears it.
     */
    private void updateStagePriceStatus(boolean isOpen) {
        stagePriceSwitch.setSelected(isOpen);
        singlePriceData.setEnable_number_price(isOpen ? "T" : "F");
        if (isOpen) {
            if (!ListUtils.isEmpty(singlePriceData.getNumber_price())) {
                stagePriceStatus.setText("已设置");
            } else {
                stagePriceStatus.setText("未设置");
            }
        } else {
            stagePriceStatus.setText("未设置");
        }
    }

    /**
     * Works like updateStagePriceStatus for enable_type_price. When open, it uses
     * isLevelPriceEmpty, so a map that holds only null values still shows as not set.
     */
    private void updateLevelPriceStatus(boolean isOpen) {
        levelPriceSwitch.setSelected(isOpen);
        singlePriceData.setEnable_type_price(isOpen ? "T" : "F");
        if (isOpen) {
            if (isLevelPriceEmpty()) {
                levelPriceStatus.setText("未设置");
            } else {
                levelPriceStatus.setText("已设置");
            }
        } else {
            levelPriceStatus.setText("未设置");
        }
    }

    /**
     * Returns true when there is no record, when the map is null or empty, or when every value is
     * null. For example, a map with one key mapped to null gives true, while a map with one
     * non-null price gives false.
     */
    private boolean isLevelPriceEmpty() {
        if (singlePriceData == null) {
            return true;
        }
        if (singlePriceData.getApp_type_price() == null || singlePriceData.getApp_type_price().isEmpty()) {
            return true;
        }
        Collection<MGoodsDetailResult.OptionsPrice> prices = singlePriceData.getApp_type_price().values();
        for (MGoodsDetailResult.OptionsPrice price : prices) {
            if (price != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The server reads the action from "c" and "a". "val" carries a JSON object with skey plus
     * goods_id and options_id, each omitted when empty. Request code 2031 links the reply back to
     * networkSuccess. onCreate always passes null for optionsId.
     */
    private void requestPriceData(String goodsId, String optionsId) {
        LoadingDialog.show(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        Map<String, String> msubs = new HashMap<>();
        msubs.put("skey", AppUtils.extraStringTwo);
        if (!StringUtils.isEmpty(goodsId)) {
            msubs.put("goods_id", goodsId);
        }
        if (!StringUtils.isEmpty(optionsId)) {
            msubs.put("options_id", optionsId);
        }

        params.put("c", "GoodsManager");
        params.put("a", "getGoodsPrice");
        params.put("val", JsonUtil.mapToJsonString(msubs));
        ZenviDexNet.doPost(this, this, url, 2031, params);
    }

    /**
     * If the reply cannot be parsed or has no data, an empty MSinglePriceData is created instead.
     * This leaves the fields blank but gives the switch and save code a record to write into.
     */
    @Override
    public void networkSuccess(int requestCode, Object response) {
        if (requestCode == 2031) {
            MSinglePriceResult priceResult = (MSinglePriceResult) JsonUtil.parseObject(response.toString(), MSinglePriceResult.class);
            if (priceResult != null && priceResult.getData() != null) {
                singlePriceData = priceResult.getData();
                fillPriceData();
            } else {
                singlePriceData = new MSinglePriceResult.MSinglePriceData();
            }
        }
    }

    /**
     * Leaves network error handling to the NetworkCallback default.
     */
    @Override
    public void onNetworkError(int requestCode, Object response, Exception e) {
        NetworkCallback.super.onNetworkError(requestCode, response, e);
    }

    @Override
    public void networkFailure(int requestCode, Object response) {

    }

    /**
     * Leaves permission denial handling to the NetworkCallback default.
     */
    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallback.super.permissionDenied(response, requestCode, code, message);
    }
}
