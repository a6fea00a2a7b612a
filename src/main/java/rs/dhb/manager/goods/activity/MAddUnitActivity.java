/*
 * Edits a goods item's multi-unit settings: a required base unit, an optional middle unit and an
 * optional container unit, their barcodes and conversion rates, the minimum order and the order
 * unit. onCreate either restores a bean passed under "finish_data" or requests server defaults
 * (request 1030), which networkSuccess then feeds into fillFromBean. Tapping a unit row records
 * the row in selectTarget and requests the unit list (request 2019). The response opens a
 * side-slip picker whose callback writes the choice into that row. Each unit row keeps its name in
 * a tag map under "units", read by the order-unit button logic and the picker exclusion. The OK
 * button validates the form and returns a rebuilt bean under "finish_data" with RESULT_OK.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.rs.dhb.goods.activity.HwScanQRCodeActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import rs.dhb.manager.Utils.InputFilterUtils;
import rs.dhb.manager.goods.model.MUnitResult;
import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.goods.model.SideSlipBean;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.view.CommonSideslipDialog;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 多单位商品单位设置
 */
public class MAddUnitActivity extends DHBActivity implements NetworkCallback {

    /**
     * Views bound by ButterKnife in onCreate; none can be used before ButterKnife.bind runs.
     */
    @BindView(R.id.event_layout)
    RelativeLayout mEventLayout;
    @BindView(R.id.line_w_b_line1)
    TextView mLineWBLine1;
    @BindView(R.id.info_line1)
    TextView infoLine1;
    /**
     * Shows the container conversion prefix as "1<unit>=", or just "1=" when no container unit is
     * known.
     */
    @BindView(R.id.change_big)
    TextView mChangeBig;
    @BindView(R.id.home_title)
    TextView mTitleV;
    @BindView(R.id.code_btn)
    ImageView mCodeBtn;
    @BindView(R.id.code_btn2)
    ImageView mCodeBtn2;
    @BindView(R.id.arw2)
    ImageView mArw2;
    /**
     * Container unit row; its tag is a map holding the chosen name under "units" and stays null
     * until a non-empty unit is set.
     */
    @BindView(R.id.unit2)
    TextView mUnit2;
    @BindView(R.id.info_layout2)
    RelativeLayout mInfoLayout2;
    @BindView(R.id.edt_code2)
    EditText mEdtCode2;
    @BindView(R.id.unit_p)
    EditText mUnitP;
    @BindView(R.id.min_edt)
    EditText mMinEdt;
    @BindView(R.id.big_unit_dlv)
    RelativeLayout mBigUnitDlv;
    @BindView(R.id.unit_layout5)
    RelativeLayout mUnitLayout5;
    @BindView(R.id.info_layout1)
    RelativeLayout mInfoLayout1;
    @BindView(R.id.arw1)
    ImageView mArw1;
    /**
     * Base unit row; its tag is set the same way as the other unit rows, and a null tag disables
     * the order-unit button.
     */
    @BindView(R.id.unit)
    TextView mUnit;
    @BindView(R.id.unit_layout)
    RelativeLayout mUnitLayout;
    @BindView(R.id.unit_layout2)
    RelativeLayout mUnitLayout2;
    @BindView(R.id.edt_code)
    EditText mEdtCode;
    @BindView(R.id.small_unit_edt)
    EditText mSmallUnitEdt;
    @BindView(R.id.change_samll)
    TextView mChangeSamll;
    @BindView(R.id.line_w_b_line2)
    TextView mLineWBLine2;
    @BindView(R.id.unit_layout3)
    RelativeLayout mUnitLayout3;
    @BindView(R.id.unit_layout4)
    RelativeLayout mUnitLayout4;
    @BindView(R.id.ok_btn)
    Button mOkBtn;
    /**
     * Order unit selector; its tag holds "base_units", "middle_units" or "container_units", and
     * buildResultBean treats a null tag as "base_units".
     */
    @BindView(R.id.unit_btn)
    TextView mUnitBtn;
    @BindView(R.id.sale_info)
    TextView saleInfoV;
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton mBackBtn;

    @BindView(R.id.middle_layout)
    LinearLayout middleUnitLayout;
    /**
     * Middle unit row, tagged like the base and container rows.
     */
    @BindView(R.id.middle_unit)
    TextView middleUnitV;
    /**
     * Shows the middle conversion prefix as "1<unit>=", or "1=" when empty.
     */
    @BindView(R.id.middle_unit_s)
    TextView middleUnitSelV;
    @BindView(R.id.middle_edt_code)
    EditText middleUnitEdtV;
    @BindView(R.id.middle_code_btn)
    ImageView middleCodeBtn;
    @BindView(R.id.middle_rate)
    EditText middleRateEdtV;

    @BindView(R.id.diff_price_switch)
    ImageView diffPriceBtn;
    @BindView(R.id.double_sale_switch)
    ImageView doubleSaleBtn;

    @BindView(R.id.big_layout)
    LinearLayout bigUnitLayout;
    @BindView(R.id.diff_layout)
    RelativeLayout diffPriceLayout;

    @BindView(R.id.base_unit_s)
    TextView baseUnitSelectV;

    /**
     * Request codes passed to the scanner so onActivityResult knows which barcode field receives
     * the scanned code.
     */
    private static final int BASE_CODE_REQUEST = 100;
    private static final int CONVERSION_CODE_REQUEST = 200;
    private static final int MIDDLE_CODE_REQUEST = 300;

    /**
     * Set by onClick just before requestUnitList; it stays 0 until the first row is tapped, in
     * which case no units are excluded and picker results are ignored.
     */
    private int selectTarget;//1:base,2:conv,3:middle

    /**
     * Read once in onCreate from the home screen's goods settings; it decides whether the middle,
     * big-unit and price-difference sections are shown.
     */
    private boolean isDoubleUnitGoods;
    private String goodsId;
    /**
     * The three names are cached by the set*UnitValue methods and stay null until a non-empty
     * value arrives; they supply the order-unit button text and the conversion labels.
     */
    private String baseUnitName;
    private String containerUnitName;
    private String middleUnitName;

    private InputFilterUtils formatter;


    /**
     * Picker result handler: it acts only when which is 1 and writes the "units" entry into the
     * row named by selectTarget. It passes false so the button's state and labels refresh while
     * its text and order-unit tag stay as they are.
     */
    private CodedCallback unitCallback = new CodedCallback() {
        @Override
        public void callBack(int which, Object obj) {
            if (which == 1) {
                Map<String, String> map = (Map<String, String>) obj;
                String selectedUnit = map.get("units");

                if (selectTarget == 1) {
                    setBaseUnitValue(selectedUnit);
                    updateUnitButton("base_units", false);
                } else if (selectTarget == 2) {
                    setContainerUnitValue(selectedUnit);
                    updateUnitButton("container_units", false);
                } else if (selectTarget == 3) {
                    setMiddleUnitValue(selectedUnit);
                    updateUnitButton("middle_units", false);
                }
            }
        }
    };

    private void addIfNotNull(Set<String> units, String value) {
        if (value != null) {
            units.add(value);
        }
    }

    /**
     * Collects the units already held by the other two rows, so the picker cannot give one unit to
     * two rows. For example, picking for the container row (target 2) excludes the base and middle
     * units.
     */
    private void addUnitsToExclude(Set<String> units, String base, String middle, String container) {
        switch (selectTarget) {
            case 1: {
                addIfNotNull(units, middle);
                addIfNotNull(units, container);
                return;
            }
            case 2: {
                addIfNotNull(units, base);
                addIfNotNull(units, middle);
                return;
            }
            case 3: {
                addIfNotNull(units, base);
                addIfNotNull(units, container);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Walks the list from the end so removing index i does not shift an unchecked item into
     * position i. For example, with A and B both excluded in [A, B, C], only C is left.
     */
    private void removeExcludedUnits(List<SideSlipBean> list) {
        Set<String> units = new HashSet<>();
        addUnitsToExclude(units, getUnitName(mUnit), getUnitName(middleUnitV), getUnitName(mUnit2));

        for (int i = list.size() - 1; i >= 0; i--) {
            if (units.contains(list.get(i).getName())) {
                list.remove(i);
            }
        }
    }

    /**
     * Converts the form into the result bean. A unit row that is empty or still shows the "not
     * set" placeholder is stored as "". A minimum order that is not a valid number becomes "1".
     */
    private MUnitSetResult.DataBean buildResultBean() {
        MUnitSetResult.DataBean bean = new MUnitSetResult.DataBean();
        String baseUnit = util.StringUtils.isEmpty(mUnit.getText().toString())
                || mUnit.getText().toString().equals(getString(R.string.weishezhi_sqx)) ? ""
                : mUnit.getText().toString();
        bean.setBase_units(baseUnit);
        bean.setBase_barcode(mEdtCode.getText().toString());
        bean.setGoods_weight(mSmallUnitEdt.getText().toString());
        String containerUnit = util.StringUtils.isEmpty(mUnit2.getText().toString())
                || mUnit2.getText().toString().equals(getString(R.string.weishezhi_sqx)) ? ""
                : mUnit2.getText().toString();
        bean.setContainer_units(containerUnit);
        bean.setConversion_barcode(mEdtCode2.getText().toString());
        bean.setConversion_number(mUnitP.getText().toString());
        bean.setMin_order(util.StringUtils.isValidNumber(mMinEdt.getText().toString()) ? mMinEdt.getText().toString() : "1");
        bean.setOrder_units(mUnitBtn.getTag() == null ? "base_units" : mUnitBtn.getTag().toString());
        String middleUnit = util.StringUtils.isEmpty(middleUnitV.getText().toString())
                || middleUnitV.getText().toString().equals(getString(R.string.weishezhi_sqx)) ? ""
                : middleUnitV.getText().toString();
        bean.setMiddle_units(middleUnit);
        bean.setMiddle_barcode(middleUnitEdtV.getText().toString());
        bean.setBase2middle_unit_rate(middleRateEdtV.getText().toString());
        bean.setIs_double_sell(doubleSaleBtn.isSelected() ? "T" : "F");
        bean.setMulti_unit_diff_price(diffPriceBtn.isSelected() ? "T" : "F");

        // Builds the summary text. With base "pc", middle "box" at 10 and container "case" at 100,
        // this gives "pc(box=10pc，case=100pc)". With only the middle unit it gives "pc(box=10pc)",
        // with only the container "pc(case=100pc)", and with neither just "pc".
        StringBuilder buffer = new StringBuilder(baseUnit);
        if (!util.StringUtils.isEmpty(middleUnit)) {
            buffer.append("(");
            buffer.append(middleUnit).append("=").append(bean.getBase2middle_unit_rate()).append(baseUnit);
            if (util.StringUtils.isEmpty(containerUnit))
                buffer.append(")");
        }
        if (!util.StringUtils.isEmpty(containerUnit)) {
            // An opening bracket already present means the middle part was written and left open,
            // so the container part follows a separator instead of a new bracket.
            if (buffer.indexOf("(") >= 0) {
                buffer.append("，");
            } else
                buffer.append("(");

            buffer.append(containerUnit).append("=").append(bean.getConversion_number()).append(baseUnit).append(")");
        }
        bean.setUnits_text(buffer.toString());

        return bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_unit_layout);
        // Views must be bound before initView configures filters and visibility, and before either
        // data path writes into them.
        ButterKnife.bind(this);
        formatter = new InputFilterUtils();
        isDoubleUnitGoods = "T".equals(MHomeActivity.systemInfo.getGoods_set().getDouble_goods_units());
        initView();

        MUnitSetResult.DataBean bean = (MUnitSetResult.DataBean) getIntent().getSerializableExtra("finish_data");
        goodsId = getIntent().getStringExtra("goods_id");
        // A bean from the caller restores an earlier edit. Otherwise the defaults come back
        // asynchronously through networkSuccess with code 1030.
        if (bean != null) {
            fillFromBean(bean);
        } else {
            requestDefaultUnits(goodsId);
        }
    }

    private void initView() {
        mTitleV.setText(getString(R.string.danweishezhi_bdz));

        setupInputFilters();

        updateLayoutVisibility();
    }

    /**
     * 统一解析扫码返回的二维码字符串
     */
    private String parseScanResult(Intent data) {
        // Returns null when the result has no extras or no "ewm" bundle; callers treat null and ""
        // alike and leave the field unchanged.
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras().getBundle("ewm");
            if (bundle != null) {
                String result = data.getExtras().getBundle("ewm").getString("erweima");
                // With a colon, this keeps the second colon-separated segment ("x:123:y" gives
                // "123", "x:" gives ""). Without one, it drops the first 7 characters, so a
                // 10-character code keeps its last 3 and anything shorter than 7 gives "".
                return result.contains(":") ? (result.split(":").length > 1 ? result.split(":")[1] : "") : (result.length() < 7 ? "" : result.substring(7, result.length()));
            }
        }
        return null;
    }

    /**
     * 从View的tag中提取单位名称
     */
    private String getUnitName(View v) {
        // Returns the "units" entry of the view's tag map, or null when the view or its tag is
        // null.
        if (v != null) {
            Map<String, String> map = (Map<String, String>) v.getTag();
            if (map != null) {
                return map.get("units");
            }
        }
        return null;
    }

    private void fillFromBean(MUnitSetResult.DataBean model) {
        // The set*UnitValue calls skip empty values, so units missing from the bean leave their
        // rows untouched.
        setBaseUnitValue(model.getBase_units());
        setContainerUnitValue(model.getContainer_units());
        setMiddleUnitValue(model.getMiddle_units());

        // A missing order unit defaults to the base unit. changeText is true so the button text
        // comes from the names just cached.
        updateUnitButton(util.StringUtils.isEmpty(model.getOrder_units()) ? "base_units" : model.getOrder_units(),
                true);
        // Runs after updateUnitButton so these two labels win. The first comma-separated part goes
        // to the container label and the second to the middle label.
        updateUnitLabels(1, model.getContainer_units() + "," + model.getMiddle_units());
        mEdtCode.setText(model.getBase_barcode());
        mSmallUnitEdt.setText(model.getGoods_weight());
        mEdtCode2.setText(model.getConversion_barcode());
        mUnitP.setText(formatter.truncateDecimals(model.getConversion_number()));
        mMinEdt.setText(formatter.truncateDecimals(model.getMin_order()));

        middleUnitEdtV.setText(model.getMiddle_barcode());
        middleRateEdtV.setText(formatter.truncateDecimals(model.getBase2middle_unit_rate()));
        doubleSaleBtn.setSelected("T".equals(model.getIs_double_sell()));
        diffPriceBtn.setSelected("T".equals(model.getMulti_unit_diff_price()));
    }

    /**
     * The throttled start sends the request code back with the result, which onActivityResult uses
     * to pick the barcode field.
     */
    private void startScan(int requestCode) {
        Intent intent = new Intent(this, HwScanQRCodeActivity.class);
        AppUtils.startActivityForResultThrottled(intent, this, requestCode);
    }

    /**
     * The three start*Scan methods are camera-permission callbacks that do nothing when permission
     * is refused.
     */
    private void startBaseScan(boolean permissionOk) {
        if (!permissionOk) {
            return;
        }
        startScan(BASE_CODE_REQUEST);
    }

    private void startConversionScan(boolean permissionOk) {
        if (!permissionOk) {
            return;
        }
        startScan(CONVERSION_CODE_REQUEST);
    }

    private void startMiddleScan(boolean permissionOk) {
        if (!permissionOk) {
            return;
        }
        startScan(MIDDLE_CODE_REQUEST);
    }

    /**
     * Asks GoodsManager/getGoodsUnitsDefault for default units, adding goods_id only when one was
     * passed in. The reply is handled under code 1030.
     */
    private void requestDefaultUnits(String goodsId) {
        LoadingDialog.showLoading(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, Object> values = new HashMap<>();
        values.put("skey", AppUtils.extraStringTwo);
        if (!util.StringUtils.isEmpty(goodsId)) {
            values.put("goods_id", goodsId);
        }

        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "getGoodsUnitsDefault");
        map.put("val", JsonUtil.mapToJsonString(values));
        ZenviDexNet.doPost(this, this, url, 1030, map);
    }

    /**
     * Fetches every available unit under code 2019. The reply opens the picker for the row
     * recorded in selectTarget.
     */
    private void requestUnitList() {
        LoadingDialog.showLoading(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, Object> values = new HashMap<>();
        values.put("skey", AppUtils.extraStringTwo);
        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "GoodsManager");
        map.put("a", "getGoodsUnits");
        map.put("val", JsonUtil.mapToJsonString(values));
        ZenviDexNet.doPost(this, this, url, 2019, map);
    }

    /**
     * Type 2 sets only the middle label and type 3 only the container label. Type 1 parses
     * "container,middle": "case," sets only the container label, ",box" only the middle label, and
     * a one-character string neither. Any other type writes data into both labels, and with ""
     * both read "1=".
     */
    private void updateUnitLabels(int type, String data) {
        String firstUit = "";
        String lastUit = "";

        if (type == 2) {
            if (util.StringUtils.isEmpty(data))
                middleUnitSelV.setText("1=");
            else
                middleUnitSelV.setText("1" + data + "=");
        } else if (type == 3) {
            if (util.StringUtils.isEmpty(data))
                mChangeBig.setText("1=");
            else
                mChangeBig.setText("1" + data + "=");
        } else {
            if (type == 1) {
                if (data.length() == 1) {
                    // only the separator, neither unit is set
                } else if (data.indexOf(",") == 0) {
                    lastUit = data.substring(1, data.length());
                } else if (data.indexOf(",") == data.length() - 1) {
                    firstUit = data.substring(0, data.length() - 1);
                } else {
                    firstUit = data.split(",")[0];
                    lastUit = data.split(",")[1];
                }
            } else {
                firstUit = data;
                lastUit = data;
            }

            if (util.StringUtils.isEmpty(firstUit))
                mChangeBig.setText("1=");
            else
                mChangeBig.setText("1" + firstUit + "=");

            if (util.StringUtils.isEmpty(lastUit))
                middleUnitSelV.setText("1=");
            else
                middleUnitSelV.setText("1" + lastUit + "=");
        }
    }

    private void setupInputFilters() {

        if (MHomeActivity.systemInfo != null
                && MHomeActivity.systemInfo.getGoods_set() != null
                && !util.StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())) {
            // the price accuracy is parsed but not applied on this screen
            Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy());
        }
        // Quantity precision comes from the goods settings and defaults to 0 decimals when absent.
        int scale = 0;
        if (MHomeActivity.systemInfo != null
                && MHomeActivity.systemInfo.getGoods_set() != null
                && !util.StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy()))
            scale = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy());
        // At precision 0, the conversion and minimum-order fields take digits only, up to 7
        // characters. Otherwise a decimal filter with that many places replaces the length filter,
        // because setFilters swaps the whole array.
        if (scale == 0) {
            mUnitP.setInputType(InputType.TYPE_CLASS_NUMBER);
            mUnitP.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            mMinEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mMinEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        } else {
            mUnitP.setFilters(new InputFilter[]{new DecimalInputFilter(scale)});
            mMinEdt.setFilters(new InputFilter[]{new DecimalInputFilter(scale)});
        }

        formatter.setQuantityInputFilter(middleRateEdtV);
    }

    /**
     * With changeText, the button text and tag switch to the given code; any code other than base
     * or container counts as middle. The button is enabled when base and container are both set,
     * or else when base and middle are. Otherwise it is disabled and both labels reset to "1=".
     */
    private void updateUnitButton(String unitCode, boolean changeText) {
        if (changeText) {
            String text;
            if ("base_units".equals(unitCode)) {
                text = baseUnitName;
            } else if ("container_units".equals(unitCode)) {
                text = containerUnitName;
            } else {
                text = middleUnitName;
            }

            mUnitBtn.setText(text);
            mUnitBtn.setTag(unitCode);
        }

        Drawable arrowDown = getResources().getDrawable(R.drawable.zk);
        arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());

        if (mUnit.getTag() == null || mUnit2.getTag() == null) {
            if (mUnit.getTag() == null || middleUnitV.getTag() == null) {
                mUnitBtn.setBackgroundResource(R.color.transparent);
                mUnitBtn.setCompoundDrawables(null, null, null, null);
                mUnitBtn.setEnabled(false);
                updateUnitLabels(0, "");
            } else {
                mUnitBtn.setBackgroundResource(R.drawable.btn_rect_circle_line_bg);
                mUnitBtn.setCompoundDrawables(null, null, arrowDown, null);
                mUnitBtn.setEnabled(true);
                updateUnitLabels(2, middleUnitName);
            }
        } else {
            mUnitBtn.setBackgroundResource(R.drawable.btn_rect_circle_line_bg);
            mUnitBtn.setCompoundDrawables(null, null, arrowDown, null);
            mUnitBtn.setEnabled(true);
            updateUnitLabels(3, containerUnitName);
        }
    }

    /**
     * Empty values are ignored so an existing selection survives. The name also goes to the
     * small-unit label and the base selection label.
     */
    private void setBaseUnitValue(String value) {
        if (util.StringUtils.isEmpty(value)) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("units", value);
        mUnit.setTag(map);
        mUnit.setText(value);
        mChangeSamll.setText(value);
        baseUnitSelectV.setText(value);
        baseUnitName = value;
    }

    private void setContainerUnitValue(String value) {
        if (util.StringUtils.isEmpty(value)) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("units", value);
        mUnit2.setTag(map);
        mUnit2.setText(value);
        containerUnitName = value;
    }

    private void setMiddleUnitValue(String value) {
        if (util.StringUtils.isEmpty(value)) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("units", value);
        middleUnitV.setTag(map);
        middleUnitV.setText(value);
        middleUnitName = value;
    }

    private void updateLayoutVisibility() {
        // Single-unit mode hides every middle, big-unit and price-difference section and clears
        // the sales hint.
        if (!isDoubleUnitGoods) {
            mUnitLayout3.setVisibility(View.GONE);
            mUnitLayout4.setVisibility(View.GONE);
            mBigUnitDlv.setVisibility(View.GONE);
            mInfoLayout1.setVisibility(View.GONE);
            infoLine1.setVisibility(View.GONE);

            mEventLayout.setVisibility(View.GONE);
            saleInfoV.setText("");

            middleUnitLayout.setVisibility(View.GONE);
            bigUnitLayout.setVisibility(View.GONE);
            diffPriceLayout.setVisibility(View.GONE);
        } else {
            middleUnitLayout.setVisibility(View.VISIBLE);
            bigUnitLayout.setVisibility(View.VISIBLE);
            diffPriceLayout.setVisibility(View.VISIBLE);
        }

        // Without the units_diff_price edit right, the price-difference switch is hidden even in
        // multi-unit mode.
        if (!com.zenvidex.dhbplugin.json.JsonUtil.hasRight(this, "root", "goods", "edit", "units_diff_price"))
            diffPriceLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkError(int reqCode, Object obj, Exception e) {
        NetworkCallbackHelper.handleNetworkError(this, reqCode, obj, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkFailure(int reqCode, Object obj) {

    }

    @Override
    public void networkSuccess(int reqCode, Object obj) {
        switch (reqCode) {
            case 1030:
                MUnitSetResult result2 = (MUnitSetResult) com.zenvidex.dhbplugin.json.JsonUtil.parseObject(obj.toString(), MUnitSetResult.class);
                // A reply without data leaves the form as onCreate left it.
                if (result2 != null && result2.getData() != null) {
                    fillFromBean(result2.getData());
                }
                break;
            case 2019:
                List<SideSlipBean> list = new ArrayList<>();
                MUnitResult result = (MUnitResult) com.zenvidex.dhbplugin.json.JsonUtil.parseObject(obj.toString(), MUnitResult.class);
                // A reply without data opens no picker.
                if (result != null && result.getData() != null) {
                    for (MUnitResult.MUnitItem model : result.getData().getUnits_list()) {
                        list.add(new SideSlipBean(model.getUnits_id(), model.getUnits_name(), model.isSelected()));
                    }

                    // The tapped row's tag map goes to the dialog as its params; the base row's
                    // map is used unless the container or middle row was tapped.
                    Map<String, String> ps = (Map<String, String>) mUnit.getTag();
                    if (selectTarget == 2) {
                        ps = (Map<String, String>) mUnit2.getTag();
                    } else if (selectTarget == 3) {
                        ps = (Map<String, String>) middleUnitV.getTag();
                    }

                    // Units held by the other rows are removed before the list reaches the dialog.
                    removeExcludedUnits(list);

                    new CommonSideslipDialog.Builder(this)
                            .setDialogTitle(getString(R.string.xuanzexin_l6v))
                            .setCallback(unitCallback)
                            .setParams(ps)
                            .setData(list)
                            .setDialogType(CommonSideslipDialog.SideslipDialogType.ADD_NEW_UNIT)
                            .build()
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String extraStringOne;
        // Each scan request writes only its own barcode field, and a null or empty parse leaves
        // that field as it was.
        switch (requestCode) {
            case BASE_CODE_REQUEST:
                extraStringOne = parseScanResult(data);
                if (!util.StringUtils.isEmpty(extraStringOne))
                    mEdtCode.setText(extraStringOne);
                break;
            case CONVERSION_CODE_REQUEST:
                extraStringOne = parseScanResult(data);
                if (!util.StringUtils.isEmpty(extraStringOne))
                    mEdtCode2.setText(extraStringOne);
                break;
            case MIDDLE_CODE_REQUEST:
                extraStringOne = parseScanResult(data);
                if (!util.StringUtils.isEmpty(extraStringOne))
                    middleUnitEdtV.setText(extraStringOne);
                break;
        }
    }

    @OnClick({R.id.unit_layout, R.id.code_btn, R.id.unit_layout3, R.id.code_btn2, R.id.unit_btn,
            R.id.ok_btn, com.rs.bhjkyy.com.R.id.ibtn_back, R.id.middle_unit_layout, R.id.middle_code_btn,
            R.id.double_sale_switch, R.id.diff_price_switch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unit_layout:
                selectTarget = 1;
                requestUnitList();
                break;
            case R.id.unit_layout3:
                selectTarget = 2;
                requestUnitList();
                break;
            case R.id.code_btn:
                requestCameraPermission((result) -> startBaseScan(result));
                break;
            case R.id.code_btn2:
                requestCameraPermission((result) -> startConversionScan(result));
                break;
            case com.rs.bhjkyy.com.R.id.ibtn_back:
                finish();
                break;
            case R.id.unit_btn: {
                String uc = "base_units";
                // Cycles the order unit. From base it goes to middle, or to container when there
                // is no middle unit. From middle it goes to container if one exists, otherwise
                // back to base. From container it always returns to base.
                if ("base_units".equals(mUnitBtn.getTag())) {
                    uc = util.StringUtils.isEmpty(middleUnitName) ? "container_units" : "middle_units";
                } else if ("middle_units".equals(mUnitBtn.getTag())) {
                    if (!util.StringUtils.isEmpty(containerUnitName)) {
                        uc = "container_units";
                    }
                }
                updateUnitButton(uc, true);
            }
            break;
            case R.id.middle_unit_layout:
                selectTarget = 3;
                requestUnitList();
                break;
            case R.id.middle_code_btn:
                requestCameraPermission((result) -> startMiddleScan(result));
                break;
            case R.id.double_sale_switch:
                // The two switches only flip their selected state, which buildResultBean reads as
                // "T" or "F".
                doubleSaleBtn.setSelected(!doubleSaleBtn.isSelected());
                break;
            case R.id.diff_price_switch:
                diffPriceBtn.setSelected(!diffPriceBtn.isSelected());
                break;
            case R.id.ok_btn:
                // A base unit is required; a blank row or the "not set" placeholder stops the
                // save.
                if (util.StringUtils.isEmpty(mUnit.getText().toString())
                        || getString(R.string.weishezhi_sqx).equals(mUnit.getText().toString())) {
                    prefs.ToastUtils.show(this, getString(R.string.qingxuanze_rwf));
                    return;
                }

                // A container unit that is set needs a valid conversion number, and a middle unit
                // that is set needs a valid rate (next check).
                if (!(util.StringUtils.isEmpty(mUnit2.getText().toString())
                        || getString(R.string.weishezhi_sqx).equals(mUnit2.getText().toString()))
                        && !util.StringUtils.isValidNumber(mUnitP.getText().toString())) {
                    prefs.ToastUtils.show(this, getString(R.string.daxiaodan_oe7));
                    return;
                }

                if (!(util.StringUtils.isEmpty(middleUnitV.getText().toString()) || getString(R.string.weishezhi_sqx).equals(middleUnitV.getText().toString()))
                        && !util.StringUtils.isValidNumber(middleRateEdtV.getText().toString())) {
                    prefs.ToastUtils.show(this, getString(R.string.zxiaodan_oe7));
                    return;
                }

                // A barcode may be left empty, but one that is entered needs at least 3
                // characters; the same rule applies to all three barcode fields.
                if (!util.StringUtils.isEmpty(mEdtCode.getText().toString()) && mEdtCode.getText().toString().length() < 3) {
                    prefs.ToastUtils.show(this, getString(R.string.barcode_tips));
                    return;
                }

                if (!util.StringUtils.isEmpty(mEdtCode2.getText().toString()) && mEdtCode2.getText().toString().length() < 3) {
                    prefs.ToastUtils.show(this, getString(R.string.barcode_tips));
                    return;
                }

                if (!util.StringUtils.isEmpty(middleUnitEdtV.getText().toString()) && middleUnitEdtV.getText().toString().length() < 3) {
                    prefs.ToastUtils.show(this, getString(R.string.barcode_tips));
                    return;
                }


                // The rebuilt bean goes back under the same "finish_data" key that onCreate reads,
                // so reopening the screen with it restores this state.
                Intent intent = new Intent();
                intent.putExtra("finish_data", buildResultBean());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
