/*
 * Shows a dialog for editing one cart line's quantity, price and container quantity. The
 * constructor copies the item's units, prices, stock and minimum order into fields. onCreate binds
 * the views, fills them and attaches watchers. The confirm button runs validateInput and, with no
 * error, passes the typed values to a ConfirmCallback. Quantities are converted to base units
 * before they are checked against the minimum order and stock, and the total is recomputed from
 * tiered or typed prices after each edit. Because onCreate reads title and editable, setTitle and
 * setEditable take effect only if called before the dialog is first shown.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.MultiUnitButton;
import com.zenvidex.dhbplugin.json.JsonUtil;

import data.dhb.CartManager;
import data.dhb.GoodsPriceCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import collection.ListUtils;
import prefs.ToastUtils;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import number.NumberUtils;

import org.json.JSONObject;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * Acts as the click listener for both buttons and as the network callback for the purchase-price
 * request sent by loadPurchasePrice.
 */
public class MEditTextDialog extends Dialog implements View.OnClickListener, NetworkCallback {


    /**
     * Request code that tags the purchase-price POST, so networkSuccess and networkFailure react
     * only to that request.
     */
    public static final int REQUEST_CODE_PURCHASE_PRICE = 17;

    private ConfirmCallback callback;
    private Context context;
    private String title;
    private boolean editable = true;

    EditText inputView;
    TextView unitView;
    TextView cancelButton;
    private TextView confirmButton;
    private EditText priceInputView;
    private TextView unitPriceView;
    private TextView totalPriceView;

    EditText containerInputView;
    TextView basePriceView;
    LinearLayout basePriceLayout;

    MultiUnitButton unitButton;

    CheckBox basePriceCheckBox;

    private boolean saleLimited = false;
    /**
     * Available stock in base units; the value 99999999 makes updateStockInfo leave the stock text
     * out of the info line.
     */
    private double maxStock = 0;
    TextView infoView;
    private String info;
    private String unit;
    private String inputText;
    private String baseUnit;
    private double minOrder;
    /**
     * Number of base units in one chosen or order unit; it scales quantities, minimum order and
     * the price in the base-unit checks.
     */
    private double conversionRatio;
    private String orderUnit;
    private double basePrice;
    private double middlePrice;
    private double bigPrice;
    private String errorMessage;
    private InputMethodManager inputMethodManager;
    private String containerUnit;
    private String offerPrice;
    /**
     * Typed unit price that differs from oldPrice, or -1 when the typed price equals oldPrice;
     * only -1 lets calcTotalPrice use tiered prices.
     */
    private double specialPrice;

    private String containerQuantity;
    private int translation;
    /**
     * Unit type the container quantity is entered in; it is the value of the unit button's tag and
     * is sent to the callback as valueType.
     */
    private String containerUnitType;
    private String isDoubleSell;
    private List<MultiUnitsBean> multiUnits;
    private String priceId;
    private List<MultiUnitsBean> unitsList;
    private double oldPrice;
    private String chosenUnit;
    private List<MCartOfflineOptionsModel.NumberPrice> numberPrices;
    private String goodsId;

    /**
     * This constructor leaves every item field at its default and sets no callback, so confirming
     * never reaches onConfirm.
     */
    public MEditTextDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Copies the item into fields. updateMultiUnits must stay last because it reads orderUnit,
     * goodsId, priceId and unitsList set above.
     */
    private void fillFromItem(SimpleEditItem item) {
        saleLimited = item.isSaleLimit;
        maxStock = item.maxStock;
        info = item.info;
        inputText = item.inputNumber;
        unit = item.unit;
        baseUnit = item.baseUnit;
        minOrder = item.minOrder;
        orderUnit = item.orderUnit;
        chosenUnit = item.chosenUnit;
        basePrice = item.dfPrice;
        middlePrice = item.middlePrice;
        bigPrice = item.bigPrice;
        containerUnit = item.containerUnit;
        conversionRatio = item.cvsNumber;
        offerPrice = item.offerPrice;
        numberPrices = item.numberPrice;
        specialPrice = item.specialPrice;
        oldPrice = item.oldPrice;
        containerQuantity = item.zsNumber;
        translation = item.translation;
        priceId = item.priceId;
        goodsId = item.goodsId;
        // An empty container unit type falls back to base units, so the unit button always carries
        // a known tag.
        containerUnitType = StringUtils.isEmpty(item.zsUnit) ? "base_units" : item.zsUnit;
        isDoubleSell = item.is_double_sell;
        unitsList = item.units_list;
        updateMultiUnits();
    }

    /**
     * Does nothing without a price id; otherwise it POSTs the skey and price id as a JSON val
     * parameter, and the reply arrives in networkSuccess under REQUEST_CODE_PURCHASE_PRICE.
     */
    private void loadPurchasePrice() {
        if (priceId == null || "".equals(priceId)) return;
        String url = C.BaseUrl;
        Map value = new HashMap<String, String>();
        value.put("skey", AppUtils.extraStringTwo);
        value.put("price_id", priceId);

        Map<String, String> param = new HashMap<>();
        param.put("c", "GoodsManager");
        param.put("a", "purchasePriceByPriceId");
        param.put("val", JsonUtil.mapToJsonString(value));

        ZenviDexNet.doPost(getContext(), this, url, REQUEST_CODE_PURCHASE_PRICE, param);
    }

    /**
     * Shows the total only when both the quantity and the price fields hold numbers, and clears it
     * otherwise, for example while a field is being emptied.
     */
    private void updateTotalPrice() {
        if (inputView.getText() != null & priceInputView.getText() != null
                && StringUtils.isNumber(inputView.getText().toString()) && StringUtils.isNumber(priceInputView.getText().toString())) {
            double price = calcTotalPrice(NumberUtils.toDouble(priceInputView.getText().toString()), NumberUtils.toDouble(inputView.getText().toString()));
            String a = CommonUtil.roundPriceBySystem(price);
            totalPriceView.setText(CommonUtil.getSpanPrice(a, R.dimen.dimen_22_dip));
        } else {
            totalPriceView.setText("");
        }

    }

    private void fillPriceFromQuantity(double val) {
        double price = val * this.conversionRatio;
        priceInputView.setText(CommonUtil.roundPriceBySystem(price));
    }

    /**
     * Applies only to goods sold in multiples ("1") entered in the order unit. For example, a
     * minimum of 24 base units with 30 entered leaves remainder 6, which counts as a mismatch.
     */
    private boolean isDoubleUnitMismatch(double mMinOrder, double totalBaseQuantity) {
        if (ConfigHelper.isNotControlMinOrder()) return false;
        return "1".equals(isDoubleSell) && chosenUnit.equals(orderUnit) && (NumberUtils.remainder(totalBaseQuantity, mMinOrder) != 0);
    }

    /**
     * A zero main quantity passes when a container quantity was entered, so an order of containers
     * alone is not rejected for the minimum.
     */
    private boolean isBelowMinOrder(double totalBaseQuantity, double mMinOrder, double emptyBottleBaseQuantity) {
        if (ConfigHelper.isNotControlMinOrder()) return false;
        return totalBaseQuantity < mMinOrder && !(totalBaseQuantity == 0 && emptyBottleBaseQuantity != 0);
    }

    /**
     * Converts the typed quantity to base units. When ordering in base units, only a non-base
     * chosen unit is scaled. In every other case a non-base chosen unit is also multiplied, e.g. 3 with
     * conversionRatio 12 gives 36. Non-numeric input counts as 0.
     */
    private double parseBaseQuantity(String userInput) {
        double totalBaseQuantity = 0.0;
        if (StringUtils.isNumber(userInput)) {
            totalBaseQuantity = NumberUtils.toDouble(userInput);
        }
        if ("base_units".equals(orderUnit)) {
            if (!"base_units".equals(chosenUnit)) {
                totalBaseQuantity *= conversionRatio;
            }
        } else if (!"base_units".equals(chosenUnit)) {
            totalBaseQuantity *= conversionRatio;
        }
        return totalBaseQuantity;
    }

    /**
     * Normalises the text in place. ".5" becomes "0.5", "00" becomes "0" and "05" becomes "5".
     * With 2 decimal places, "1.234" loses the character after "1.23". The accuracy comes from
     * system settings, defaults to 0, and -1 turns off the digit limit.
     */
    private void limitDecimalPlaces(Editable s, boolean isQuantity) {
        int decimalPlaces = 0;

        if (isQuantity) {
            if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy())) {
                // A non-numeric accuracy setting makes Integer.parseInt throw
                // NumberFormatException.
                decimalPlaces = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy());
            }
        } else {
            if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())) {
                decimalPlaces = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy());
            }
        }
        String editable = s.toString();
        int idx = editable.indexOf(".");
        if (idx == 0) {
            // Changing the Editable fires afterTextChanged again, so each pass fixes one problem
            // and the next pass checks the result.
            s.insert(0, "0");
        } else if (editable.equals("00")) {
            s.delete(1, 2);
        } else if (editable.startsWith("0") && editable.length() > 1 && (idx == -1 || idx > 1)) {
            s.delete(0, 1);
        } else if (idx < 0) {

        } else if (idx > 0 && decimalPlaces == 0) {
            // With zero allowed decimals, everything from the point on is cut, so "3.7" becomes
            // "3".
            s.delete(idx, editable.length());
        } else if (editable.length() - idx - 1 > decimalPlaces && decimalPlaces != -1) {
            // Only one surplus digit is deleted per pass; the re-fired watcher removes any further
            // ones.
            s.delete(idx + decimalPlaces + 1, idx + decimalPlaces + 2);
        }

    }

    // Tiered prices are used only while no special price has been entered
    private double calcTotalPrice(double unitPrice, double quantity) {
        // Every matching tier overwrites calcPrice, so the last matching tier wins, and a quantity
        // that matches no tier gives 0. With tiers 1–9 at 5 and 10– at 4, quantity 12 gives 48.
        // unitPrice is ignored in this branch.
        double calcPrice = 0d;
        if (!ListUtils.isEmpty(numberPrices) && specialPrice == -1) {
            for (MCartOfflineOptionsModel.NumberPrice numberPrice : numberPrices) {
                double start = NumberUtils.toDouble(numberPrice.getStart());
                // A tier whose end is not a number is open-ended.
                double end = Double.MAX_VALUE;
                if (StringUtils.isNumber(numberPrice.getEnd())) {
                    end = NumberUtils.toDouble(numberPrice.getEnd());
                }
                // The + 1 makes the end inclusive for whole numbers and also covers fractions up
                // to the next start, so 9.5 still falls in a 1–9 tier.
                if (quantity >= start && quantity < end + 1) {
                    calcPrice = NumberUtils.toDouble(numberPrice.getPrice()) * quantity;
                }
            }
        } else {
            calcPrice = quantity * unitPrice;
        }
        return calcPrice;
    }

    /**
     * Receives the confirmed values. The tag given at construction is handed back unchanged, so
     * callers can tell which row was edited.
     */
    public static abstract class ConfirmCallback {
        Object tag;

        public ConfirmCallback(Object tag) {
            this.tag = tag;
        }

        /**
         * inputValue is the raw quantity text, zsInputValue the container quantity, valueType the
         * container unit type and bPrice the trimmed price text.
         */
        public abstract void onConfirm(String inputValue, String zsInputValue, String valueType, String bPrice, Object tag);
    }

    /**
     * Looks up the display name for a unit type and falls back to baseUnit when the list is empty
     * or has no match.
     */
    private String getUnitName(String type) {
        if (!ListUtils.isEmpty(multiUnits)) {
            for (MultiUnitsBean unitsBean : multiUnits) {
                if (type.equals(unitsBean.getUnits_type())) {
                    return unitsBean.getUnits_name();
                }
            }
        }
        return baseUnit;
    }

    /**
     * For goods not ordered in base units, the cart's unit list for this goods and price id
     * replaces the item's list when that list is non-empty.
     */
    private void updateMultiUnits() {
        multiUnits = unitsList;
        if (!"base_units".equals(orderUnit)) {
            if (!StringUtils.isEmpty(goodsId) && !StringUtils.isEmpty(priceId)) {
                List<MultiUnitsBean> list = CartManager.buildMultiUnits(goodsId, priceId);
                if (!ListUtils.isEmpty(list)) {
                    multiUnits = list;
                }
            }
        }
    }

    public MEditTextDialog(Context context, int defStyleRes, SimpleEditItem item, ConfirmCallback callback) {
        super(context, defStyleRes);
        this.context = context;
        this.callback = callback;
        fillFromItem(item);
    }

    /**
     * Blocks closing by an outside touch and widens the window to the display width minus a fixed
     * margin.
     */
    private void initDialogWindow(Context context) {
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(
                (dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
        );
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        attributes.width = defaultDisplay.getWidth() - context.getResources().getDimensionPixelSize(R.dimen.dimen_30_dip);
        getWindow().setAttributes(attributes);
        // This listener dismisses on the first Back press and returns false, so the event is not
        // consumed.
        this.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * The cursor is closed before its id is tested; only the string read before closing is used.
     */
    private boolean hasGiftRecord() {
        GoodsPriceCache.PresentCursor cursor = GoodsPriceCache.queryPresent(goodsId);
        String recordId = cursor.getRecordId();
        cursor.close();
        if (!TextUtils.isEmpty(recordId)) {
            return true;
        }
        return false;
    }

    /**
     * Gifts are allowed only when the order manager setting is exactly "T".
     */
    private boolean canPresent() {
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_manager() != null
                && !StringUtils.isEmpty(MHomeActivity.systemInfo.getOrder_manager().getCan_present())
                && MHomeActivity.systemInfo.getOrder_manager().getCan_present().equals("T")) {
            return true;
        }
        return false;
    }

    /**
     * Shows the picked unit's name and stores its type as the tag. An unknown type returns
     * "base_units" but leaves the button unchanged.
     */
    private String setUnitButtonType(MultiUnitButton multiUnitButton, String buttonText) {
        String ret = "base_units";
        switch (buttonText) {
            case "base_units":
                ret = "base_units";
                multiUnitButton.setText(getUnitName(ret));
                multiUnitButton.setTag(ret);
                break;
            case "middle_units":
                ret = "middle_units";
                multiUnitButton.setText(getUnitName(ret));
                multiUnitButton.setTag(ret);
                break;
            case "container_units":
                ret = "container_units";
                multiUnitButton.setText(getUnitName(ret));
                multiUnitButton.setTag(ret);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Needs the views bound in onCreate; updateStockInfo writes to infoView.
     */
    private void populateFields() {
        updateStockInfo(maxStock);
        inputView.setText(inputText);
        unitView.setText(unit);
        unitPriceView.setText(("/" + unit));
        double unitPrice = basePrice;
        // Any chosen unit that is not base or middle, including null, shows bigPrice.
        if ("base_units".equals(chosenUnit)) {
            unitPrice = basePrice;
        } else if ("middle_units".equals(chosenUnit)) {
            unitPrice = middlePrice;
        } else {
            unitPrice = bigPrice;
        }
        priceInputView.setText(CommonUtil.roundPriceBySystem(unitPrice));
        containerInputView.setText(containerQuantity);
        setupUnitButton();

        // The cost-price row is shown, and the purchase price requested, only when the
        // show_cost_price setting is "T".
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && "T".equals(MHomeActivity.systemInfo.getGoods_set().getShow_cost_price())) {
            basePriceLayout.setVisibility(View.VISIBLE);
            loadPurchasePrice();
        }
        updateTotalPrice();
    }

    /**
     * The unit button is clickable only when more than one unit exists; otherwise its background
     * is removed and containerUnitType keeps its initial value.
     */
    private void setupUnitButton() {
        unitButton.setText(getUnitName(containerUnitType));
        unitButton.setTag(containerUnitType);
        unitButton.setUnits(multiUnits, baseUnit, null);
        unitButton.setType(1);
        if (!ListUtils.isEmpty(multiUnits) && multiUnits.size() > 1) {
            unitButton.setBackgroundProxy(R.drawable.btn_rect_blue_round);
            unitButton.setChangeListener((multiUnitButton, buttonText) -> containerUnitType = setUnitButtonType(multiUnitButton, buttonText)
            );
        } else {
            unitButton.setNoBackground(null);
        }
    }

    /**
     * Checks run in a fixed order and the first failure sets errorMessage: nothing entered, below
     * minimum, over stock, invalid price, then multiple mismatch. The raw quantity text is
     * returned even when a check fails.
     */
    private String validateInput() {
        double mMinOrder = minOrder;
        errorMessage = null;

        String inputValue = inputView.getText().toString();
        double totalBaseQuantity = parseBaseQuantity(inputValue);

        if (!"base_units".equals(orderUnit)) {
            // The minimum order is held in order units, so it is scaled to base units. For
            // example, a minimum of 2 with ratio 12 becomes 24.
            mMinOrder *= this.conversionRatio;
        }

        double emptyBottleBaseQuantity = 0d;
        if (StringUtils.isNumber(containerInputView.getText().toString())) {
            emptyBottleBaseQuantity = NumberUtils.toDouble(containerInputView.getText().toString());
        }

        if (totalBaseQuantity == 0 && emptyBottleBaseQuantity == 0) {
            errorMessage = AppUtils.appContext.getString(R.string.qingshuru_z7f);
        } else if (isBelowMinOrder(totalBaseQuantity, mMinOrder, emptyBottleBaseQuantity)) {
            errorMessage = AppUtils.appContext.getString(R.string.qidingliang_nzs);
        } else if (emptyBottleBaseQuantity + totalBaseQuantity > maxStock && (translation != 2)) {
            errorMessage = AppUtils.appContext.getString(R.string.kucunbuzu_qn7);
        } else if (!StringUtils.isNumber(priceInputView.getText().toString())) {
            errorMessage = AppUtils.appContext.getString(R.string.jiagewuxiao_fxp);
        } else if (isDoubleUnitMismatch(mMinOrder, totalBaseQuantity)) {
            // The message shows the minimum in order units again, e.g. 24 / 12 = 2.
            double transMinOrder = mMinOrder;
            if (!"base_units".equals(orderUnit)) {
                transMinOrder = mMinOrder / conversionRatio;
            }
            errorMessage = AppUtils.appContext.getString(R.string.goods_need_double_num, "" + transMinOrder);
        }
        return inputValue;
    }

    @Override
    public void onNetworkException(int requestCode, Object response, Exception e) {
        NetworkCallbackHelper.onNetworkException(this, requestCode, response, e);
    }

    @Override
    public void networkFailure(int requestCode, Object response) {
        // If the purchase price cannot be fetched, the whole cost-price row is hidden.
        if (requestCode == REQUEST_CODE_PURCHASE_PRICE) {
            basePriceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object response) {
        if (requestCode == REQUEST_CODE_PURCHASE_PRICE) {
            // Expects a response with data.purchase_price; the value is rounded by the system
            // price rule before it is shown.
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(response.toString());
            String bPrice = json.getJSONObject("data").getString("purchase_price");
            basePriceView.setText(CommonUtil.roundPriceBySystem(bPrice));
        }
    }


    @Override
    public void onBackPressed() {
        // Runs the cancel path first so the soft keyboard is hidden before the dialog closes.
        cancelButton.performClick();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_textViewID:
                // Cancel hides the keyboard and dismisses the dialog without calling the callback.
                inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                dismiss();
                break;

            case R.id.dialog_textViewID1:
                // validateInput sets errorMessage, which decides below whether the callback runs.
                String inputValue = validateInput();
                String containerInputValue = containerInputView.getText().toString();
                String valueType = unitButton.getTag().toString();
                String bPrice = priceInputView.getText() != null ? priceInputView.getText().toString().trim() : null;

                // An empty quantity is sent as "0", and a non-numeric container quantity is also
                // sent as "0".
                if (StringUtils.isEmpty(inputValue)) {
                    inputValue = "0";
                }
                if (!StringUtils.isNumber(containerInputValue)) {
                    containerInputValue = "0";
                }

                // With no callback and no error, the dialog stays open and nothing is shown.
                if (this.callback != null && StringUtils.isEmpty(errorMessage)) {
                    this.callback.onConfirm(inputValue, containerInputValue, valueType, bPrice, this.callback.tag);
                    inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    this.dismiss();
                } else {
                    if (!StringUtils.isEmpty(errorMessage)) {
                        ToastUtils.show(getContext(), errorMessage);
                    }
                }
                break;
            default: {

            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edittext_dialog_m_layout);
        TextView titleView = (TextView) findViewById(com.lihang.R.id.title);
        infoView = (TextView) findViewById(com.lihang.R.id.info);
        inputView = (EditText) findViewById(R.id.input);
        priceInputView = (EditText) findViewById(R.id.input_price);
        totalPriceView = (TextView) findViewById(R.id.input_total_price);
        unitView = (TextView) findViewById(R.id.unit);
        unitPriceView = (TextView) findViewById(R.id.unit_price);
        cancelButton = (TextView) findViewById(R.id.dialog_textViewID);
        confirmButton = (TextView) findViewById(R.id.dialog_textViewID1);
        containerInputView = (EditText) findViewById(R.id.input_zs);
        unitButton = (MultiUnitButton) findViewById(R.id.unit_zs);
        basePriceView = (TextView) findViewById(R.id.input_base_price);
        basePriceCheckBox = findViewById(R.id.input_base_price_show);
        basePriceLayout = findViewById(R.id.input_base_price_layout);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Window setup must follow setContentView, because it reads and changes the window's
        // attributes.
        initDialogWindow(context);

        // The fields are filled before any watcher is attached, so the initial setText calls
        // neither trim input nor change specialPrice.
        populateFields();
        // The return value is discarded; this run only sets errorMessage from the initial values.
        validateInput();

        if (title != null) {
            titleView.setText(title);
        }
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                limitDecimalPlaces(s, true);
                updateTotalPrice();
            }
        });

        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (actionId == EditorInfo.IME_NULL)
                        || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    // Acting only on key-down, or when there is no key event, avoids a second
                    // confirm on key-up; returning true consumes the action.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        confirmButton.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        // A read-only dialog greys the confirm button and locks the price and container fields,
        // but the quantity field stays editable.
        if (!editable) {
            confirmButton.setBackgroundResource(R.color.new_logo_text_color);
        }
        if (!editable) {
            priceInputView.setEnabled(false);
            containerInputView.setEnabled(false);
        } else {
            // When editable, the price is locked only if the update_price_rights setting is "F".
            if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null && "F".equals(MHomeActivity.systemInfo.getOrder_set().getUpdate_price_rights())) {
                priceInputView.setEnabled(false);
            }
        }
        priceInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                limitDecimalPlaces(s, false);
                // A price equal to oldPrice resets specialPrice to -1, which brings back tiered
                // pricing. A non-numeric price leaves specialPrice as it was.
                if (StringUtils.isNumber(s.toString())) {
                    double price = NumberUtils.toDouble(s.toString());
                    if (price != oldPrice) {
                        specialPrice = price;
                    } else {
                        specialPrice = -1;
                    }

                }
                updateTotalPrice();
            }
        });

        priceInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (actionId == EditorInfo.IME_NULL)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        confirmButton.performClick();
                    }
                    return true;
                }
                return false;
            }
        });

        containerInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (actionId == EditorInfo.IME_NULL)
                        || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        confirmButton.performClick();
                    }
                    return true;
                }
                return false;
            }
        });

        containerInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the quantity accuracy, and changes here do not update the total.
                limitDecimalPlaces(s, true);
            }
        });

        basePriceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    basePriceView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the row's space, so the layout does not shift when the price
                    // is toggled.
                    basePriceView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The gift section is shown only in valet order mode, with gifts allowed and no gift
        // record yet for this goods.
        if (!MOrderValetActivity.isOrderMode || !canPresent() || hasGiftRecord()) {
            findViewById(R.id.gift_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void show() {
        // On the first show, inputView is still null because onCreate has not run, so focus is
        // requested only on later shows with text present.
        if (inputView != null) {
            if (!StringUtils.isEmpty(inputView.getText().toString())) {
                if (!inputView.hasFocus()) {
                    inputView.requestFocus();
                }
            }
        }
        super.show();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * info must be non-null here. The stock text is appended only if info does not already contain
     * the stock label, so repeated calls don't duplicate it.
     */
    public void updateStockInfo(double maxStock) {
        this.maxStock = maxStock;
        if (maxStock != 99999999) {
            if (!info.contains(AppUtils.appContext.getString(R.string.kucun_pyo))) {
                info += AppUtils.appContext.getString(R.string._f8e) + CommonUtil.setNumberDecimalLimit(String.valueOf(maxStock)) + baseUnit;
            }
            infoView.setText(info);
        } else {
            infoView.setText(info);
        }

    }
}
