/*
 * Shows a dialog for adding one goods option to the cart. It takes the first option in the
 * server's second-option map and fills in the picture, name, model, minimum order text, extra
 * fields, unit buttons, stage prices and stock state, then takes a quantity from the user. The
 * constructor only stores data; onCreate binds views and runs initViews, then loadPromotions
 * fetches the goods promotion and, on success, writes it into the option and runs initViews again.
 * Confirm runs submitCart, and its outcome comes back as an EventAddCartNew that shows an error or
 * dismisses and reports to the callback. show and dismiss pair EventBus registration with dimming
 * and restoring the host window.
 */
package com.rs.dhb.view;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.rs.push.R;
import com.rs.dhb.base.adapter.ExtraInfoAdapter;
import com.rs.dhb.base.adapter.PromotionTagAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.adapter.CommonNumberPriceAdapter;
import com.rs.dhb.goods.helper.GoodsPriceHelper;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.ExtraInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusUtils;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.keyboard.DHBKeyBoardView;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

import data.dhb.CartManager;
import collection.ListUtils;
import network.NetworkCallback;
import number.NumberUtils;
import snackbar.SnackbarUtil;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleOptionAddDialog extends Dialog {

    /**
     * Unit-type keys as returned by getUnits_type and getOrder_units; the unit buttons are tagged
     * with these so the one equal to option.getUnits() can be preselected.
     */
    public static final String BASE_UNITS = "base_units";
    public static final String MIDDLE_UNITS = "middle_units";
    public static final String CONTAINER_UNITS = "container_units";

    @BindView(R.id.unit1_layout)
    ConstraintLayout unit1Layout;
    @BindView(R.id.unit1_conversion)
    TextView       unit1Conversion;  //单位实际转化
    @BindView(R.id.unit1)
    TextView       unit1;
    @BindView(R.id.unit1_price)
    TextView       unit1Price;
    @BindView(R.id.unit1_select)
    ImageView      unit1Select;
    //单位2
    @BindView(R.id.unit2_layout)
    ConstraintLayout unit2Layout;
    @BindView(R.id.unit2_conversion)
    TextView       unit2Conversion;  //单位实际转化
    @BindView(R.id.unit2)
    TextView       unit2;
    @BindView(R.id.unit2_price)
    TextView       unit2Price;
    @BindView(R.id.unit2_select)
    ImageView      unit2Select;
    //单位3
    @BindView(R.id.unit3_layout)
    ConstraintLayout unit3Layout;
    @BindView(R.id.unit3_conversion)
    TextView       unit3Conversion;  //单位实际转化
    @BindView(R.id.unit3)
    TextView       unit3;
    @BindView(R.id.unit3_price)
    TextView       unit3Price;
    @BindView(R.id.unit3_select)
    ImageView      unit3Select;
    @BindView(R.id.close)
    View           closeBtn;
    @BindView(R.id.dialog_new_goods_add_confirm_btn)
    SkinTextView    confirmBtn;
    @BindView(R.id.info_layout)
    RealHeightListView customFieldListV;
    @BindView(R.id.full_promotion_layout)
    LinearLayout full_promotion_layout;


    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;
    @BindView(com.rs.bhjkyy.com.R.id.id_dialog_single_options_ll)
    LinearLayout id_dialog_single_options_ll;
    @BindView(com.rs.bhjkyy.com.R.id.id_dialog_single_options_name)
    TextView id_dialog_single_options_name;
    @BindView(com.rs.bhjkyy.com.R.id.numberPrice)
    RecyclerView numberPrice;
    @BindView(com.rs.bhjkyy.com.R.id.keyBoardView)
    DHBKeyBoardView keyBoardView;
    @BindView(R.id.id_dialog_goods_model_ll)
    View id_dialog_goods_model_ll;
    @BindView(R.id.id_dialog_goods_model_tv)
    TextView id_dialog_goods_model_tv;


    /**
     * Unit whose price fills the summary line, set by selectUnitLayout or, for one-unit goods, by
     * initViews. The text watcher hands it to updateUnitDisplay on every edit.
     */
    private MultiUnitsBean selectedUnit;
    /**
     * The option being ordered, mutated in place: the input listeners write its number,
     * updateUnitDisplay its units, applyPromotion its promotion and cached cart values. It comes
     * from findFirstOption, so it is null when the second-option map is empty or missing.
     */
    private NOptions       option;
    private GoodsOrder     goodsOrder;

    /**
     * A fresh CartManager per dialog; submitCart hands it the request, and the result returns as
     * an EventAddCartNew.
     */
    private CartManager  cartService = new CartManager();
    /**
     * Called with code 0 and the last cartRequest after a cart event without an error message.
     */
    private CodedCallback callback;
    /**
     * Host activity: its window alpha is animated, it loads the image and resources, and it
     * launches the goods detail screen.
     */
    private Activity      activity;

    @BindView(R.id.saleView)
    SaleView               saleView;
    //单位转化
    @BindView(R.id.unit_layout)
    LinearLayout               unitLayout;
    @BindView(R.id.topMaskView)
    View                       topMaskView;
    @BindView(R.id.layout1)
    FrameLayout                layout1;
    @BindView(R.id.inputView)
    SingerDialogInputView      inputView;
    @BindView(R.id.dialog_new_goods_tip_layout)
    RelativeLayout             tip_layout;
    @BindView(R.id.order_filter_layout)
    RelativeLayout             layout;
    @BindView(R.id.ordertips)
    TextView                   orderTips;
    @BindView(R.id.stop)
    TextView stop;
    @BindView(R.id.goods_name)
    TextView                   goodsNameV;
    @BindView(R.id.goods_img)
    ImageView                  goodsImgV;
    @BindView(R.id.s_unit_price)
    TextView                   sUnitPrice;
    @BindView(R.id.s_unit_layout)
    LinearLayout               sUnitLayout;
    @BindView(R.id.s_unit)
    TextView             sUnit;
    //推广标签
    @BindView(R.id.tag_layout)
    TagFlowLayout        tagLayout;
    /**
     * Created on first use in showTipPopup and reused, then cleared in onDetachedFromWindow so a
     * later show builds a new one.
     */
    private FullPicPopup optionPopup;
    /**
     * Last request built by submitCart, kept so onCartEvent can pass it to the callback.
     */
    private CartRequest cartRequest;
    /**
     * The value "cart" routes submitCart to addAndSelectCart; any other value, null included, goes
     * to updateCartWithSource with this value.
     */
    private String orderSource;
    /**
     * When both sourceTag and extraTag are non-empty, the fetched promotion's default promotion is
     * rebuilt from them and its promotion price list is cleared.
     */
    private String sourceTag;
    private String extraTag;

    private Map<String, List<NOptions>> secondOptions;

    /**
     * Stores data only; views do not exist until onCreate. Apart from applyPromotion and
     * updateOptionsName, later methods read option without a null check, so data needs a non-empty
     * second-option map whose first list has an item.
     */
    public SingleOptionAddDialog(NOptionsResult.NOptionsData data, CodedCallback callback, Activity activity,
                                 int theme) {
        super(activity, theme);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.goodsOrder = data.getGoods_order();
        this.secondOptions = data.getSecond_option();
        this.option = findFirstOption(data);
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Call before show: sourceTag and extraTag are read when the promotion request started in
     * onCreate returns, and orderSource is read when the cart is submitted.
     */
    public void setOrderParams(String orderSource, String sourceTag, String extraTag) {
        this.orderSource = orderSource;
        this.sourceTag = sourceTag;
        this.extraTag = extraTag;
    }

    /**
     * 上下句点击的时候的监听
     */
    private void bindInputListeners() {
        inputView.setTag(0);
        // Each edit stores the raw text as the option's number and re-prices the selected unit, so
        // tier prices follow the typed quantity.
        inputView.getCenterEt().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                option.setNumber(s.toString());
                updateUnitDisplay(selectedUnit);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        inputView.setOnViewClickListener(new ListAddView.ClickListener() {

            @Override
            public String getPrevNum() {
                // option.minus derives the decremented quantity from the field's current text; it
                // is stored on the option and returned for the view to display.
                option.setNumber(option.minus(inputView.getNum()));
                return option.getNumber();
            }

            @Override
            public String getNextNum() {
                // Same as getPrevNum but through option.add, so the step size and limits are the
                // option's rules, not the view's.
                option.setNumber(option.add(inputView.getNum()));
                return option.getNumber();
            }

            @Override
            public void onCenterClick() {

            }
        });
        // Links the field to the custom keyboard view whose root initViews sets.
        inputView.setDHBKeyBoardView(keyBoardView);
    }

    /**
     * The stage-price list is shown only when the policy enables stage prices and the option has
     * at least one tier; rows are labelled with the goods' base unit name.
     */
    private void updateNumberPrice() {
        if (!ConfigHelper.getPriceDisplayPolicy().showStagePrice) {
            numberPrice.setVisibility(GONE);
            return;
        }
        List<NOptionsResult.NumberPrice> priceList = option.getNumber_price();
        if (priceList != null && priceList.size() > 0) {
            numberPrice.setVisibility(VISIBLE);
            // A new layout manager and adapter are built on each call, since initViews runs again
            // after the promotion loads.
            numberPrice.setLayoutManager(new LinearLayoutManager(getContext()));
            CommonNumberPriceAdapter adapter = new CommonNumberPriceAdapter(R.layout.item_number_price, priceList,
                                                                            goodsOrder.getBase_units());
            numberPrice.setAdapter(adapter);
        } else {
            numberPrice.setVisibility(GONE);
        }
    }

    private void updateOptionsName() {
        // Any exception, such as a null option, is printed and leaves the name row as it was.
        try {
            String optionName = option.getOptions_name();
            if (!TextUtils.isEmpty(optionName)) {
                id_dialog_single_options_ll.setVisibility(View.VISIBLE);
                id_dialog_single_options_name.setText(optionName);
            } else {
                id_dialog_single_options_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateOrderTips(TextView tipsView) {
        // 订货提示
        String tipsText = goodsOrder.getOrderTips();
        // 有库存显示数量时追加库存
        if (!StringUtils.isEmpty(option.getShow_number())) {
            // For example, tips "T" with show_number "20" become "T | 库存20"; an empty stock number
            // leaves the tips unchanged.
            tipsText = tipsText + " | 库存" + option.getShow_number();
        }
        tipsView.setText(tipsText);
    }

    /**
     * 更新商品的状态
     */
    private void updateStockState() {
        // An out-of-stock option hides the quantity input, shows the inventory control name
        // instead, and greys out and disables the confirm button.
        if (option.stockEmpty()) {
            // 禁应后不再显示
            inputView.setVisibility(GONE);
            stop.setVisibility(VISIBLE);
            stop.setText(option.getInventory_control_name());
            //添加购物车的也需要禁用
            confirmBtn.setEnabled(false);
            confirmBtn.setBackgroundColor(activity.getResources().getColor(R.color.gray));
        } else {
            inputView.setVisibility(VISIBLE);
            stop.setVisibility(GONE);
        }
    }

    /**
     * A null unit sends empty discount and unit strings to the sale view.
     */
    private void updateSaleView(MultiUnitsBean multiUnitsBean) {

        // 促销信息
        String discountPrice = "";
        String unitName      = "";
        if (multiUnitsBean != null) {
            discountPrice = multiUnitsBean.getDiscount_price();
            unitName = multiUnitsBean.getUnits_name();
        }

        saleView.setSaleInfo(saleView,discountPrice,unitName);
    }

    private void updateUnitDisplay(MultiUnitsBean multiUnitsBean) {
        // The option's unit is set first, so forbidAdd here and a later submitCart both use the
        // unit now shown.
        option.setUnits(multiUnitsBean.getUnits_type());
        ConfigHelper.PriceDisplayPolicy pricePolicy = ConfigHelper.getPriceDisplayPolicy();
        // Text mode replaces the price with custom text; only the plus button's allowed state
        // still needs updating.
        if (pricePolicy.isTextMode()) {
            applyTextPriceMode();
            String num = inputView.getNum();
            inputView.setForbidAdd(option.forbidAdd(num));
            return;
        }
        String num = inputView.getNum();
        sUnitLayout.setVisibility(VISIBLE);
        sUnit.setVisibility(VISIBLE);
        String priceType;
        // When small-unit price display is off, the selected unit's own price is shown, adjusted
        // by quantity tier unless selling-price mode is on. When it is on, the base-unit price
        // (goods selling price or the option's whole price) is shown per base unit, whatever unit
        // is selected.
        if (!ConfigHelper.showSmallUnitPrice()) {
            String rangeSuffix = "";
            priceType = getUnitPriceText(multiUnitsBean, pricePolicy); // 批发单位价格
            if (!pricePolicy.isSellingPriceMode()) {
                // GoodsPriceHelper replaces the unit price with the tier price for the typed
                // quantity and selected unit, using the goods' conversion numbers; getRangeSuffix
                // adds the matching range text after the unit name.
                priceType = GoodsPriceHelper
                        .getTierPrice(priceType, num, option.getNumber_price(),
                           multiUnitsBean.getUnits_type(), goodsOrder.getConversion_number(),
                           goodsOrder.getBase2middle_unit_rate());
                rangeSuffix = GoodsPriceHelper.getRangeSuffix(num, option.getNumber_price()); // 区间价显示
            }
            // Price is rounded by the system rule first, then formatted as client money.
            sUnitPrice.setText(ConfigHelper.formatClientMoney(CommonUtil.roundPriceBySystem(priceType), sUnitPrice));
            sUnit.setText(" /" + multiUnitsBean.getUnits_name() + rangeSuffix);
        } else {
            if (pricePolicy.isSellingPriceMode()) {
                priceType = goodsOrder == null ? null : goodsOrder.getSelling_price();
            } else {
                priceType = option.getWhole_price();
            }
            sUnitPrice.setText(ConfigHelper.formatClientMoney(CommonUtil.roundPriceBySystem(priceType), sUnitPrice));
            sUnit.setText(" /" + goodsOrder.getBase_units());
        }

        // The plus button is blocked according to the option's own rule for the current quantity.
        inputView.setForbidAdd(option.forbidAdd(num));
    }

    // 选择商品的单位
    private void selectUnitLayout(ConstraintLayout unitLayout, final List<MultiUnitsBean> unitsList) {
        //统一状态UI
        unit1Layout.setBackgroundResource(R.drawable.btn_rect_left_cn_gray);
        // With exactly two units the second button is the last one, so it takes the right-rounded
        // shape instead of the centre one.
        if (unitsList != null && unitsList.size() == 2) {
            unit2Layout.setBackgroundResource(R.drawable.btn_rect_right_cn_gray);
        } else {
            unit2Layout.setBackgroundResource(R.drawable.btn_rect_center_cn_gray);
        }
        unit3Layout.setBackgroundResource(R.drawable.btn_rect_right_cn_gray);

        unit1Select.setVisibility(GONE);
        unit2Select.setVisibility(GONE);
        unit3Select.setVisibility(GONE);

        if (unitLayout == unit1Layout) {
            unitLayout.setBackgroundResource(R.drawable.btn_rect_left_cn_red);
            unit1Select.setVisibility(VISIBLE);
            selectedUnit = unitsList.get(0);
            // On the first button the sale view changes only when that unit is the base unit, and
            // then it shows the last unit's sale info: with base, middle and container units it
            // shows the container's discount. A non-base first unit leaves the sale view as it
            // was.
            if (BASE_UNITS.equals(selectedUnit.getUnits_type())) {
                updateSaleView(unitsList.get(unitsList.size() - 1));
            }
        } else if (unitLayout == unit2Layout) {
            if (unitsList != null && unitsList.size() == 2) {
                unitLayout.setBackgroundResource(R.drawable.btn_rect_right_cn_red);
            } else {
                unitLayout.setBackgroundResource(R.drawable.btn_rect_center_cn_red);
            }
            unit2Select.setVisibility(VISIBLE);
            selectedUnit = unitsList.get(1);
            updateSaleView(selectedUnit);
        } else {
            unitLayout.setBackgroundResource(R.drawable.btn_rect_right_cn_red);
            unit3Select.setVisibility(VISIBLE);
            selectedUnit = unitsList.get(2);
            updateSaleView(selectedUnit);
        }
        // Re-prices the summary line for the newly recorded unit.
        updateUnitDisplay(selectedUnit);
    }

    /**
     * 绑定商品的单位显示
     *
     * @param unitsList
     */
    private void bindUnitOptions(final List<MultiUnitsBean> unitsList) {
        ConfigHelper.PriceDisplayPolicy pricePolicy = ConfigHelper.getPriceDisplayPolicy();
        //文本模式 隐藏区间价展示
        boolean textPriceMode = pricePolicy.isTextMode();
        if (textPriceMode) {
            numberPrice.setVisibility(GONE); //隐藏区间价
        }
        //只有一个单位
        if (unitsList == null || unitsList.isEmpty() || unitsList.size() == 1) {
            unitLayout.setVisibility(GONE);
        } else if (unitsList.size() == 2) {
            unit3Layout.setVisibility(GONE);
        }
        // The arrays map a list index to its views, so at most three units are supported; a fourth
        // would index past them.
        final int UNIT_COUNT = 3;
        final TextView[]              units;
        final TextView[]              unitRates;
        final TextView[]              unitPrices;
        final ConstraintLayout[]      unitVies;
        units = new TextView[UNIT_COUNT];
        units[0] = unit1;
        units[1] = unit2;
        units[2] = unit3;

        unitRates = new TextView[UNIT_COUNT];
        unitRates[0] = unit1Conversion;
        unitRates[1] = unit2Conversion;
        unitRates[2] = unit3Conversion;

        unitPrices = new TextView[UNIT_COUNT];
        unitPrices[0] = unit1Price;
        unitPrices[1] = unit2Price;
        unitPrices[2] = unit3Price;

        unitVies = new ConstraintLayout[UNIT_COUNT];
        unitVies[0] = unit1Layout;
        unitVies[1] = unit2Layout;
        unitVies[2] = unit3Layout;

        for (int index = 0; unitsList != null && index < unitsList.size(); index++) {
            final MultiUnitsBean unitsBean = unitsList.get(index);
            units[index].setText(unitsBean.getUnits_name());
            if (textPriceMode) { //文本模式 不显示单价
                unitPrices[index].setVisibility(GONE);
            } else {
                unitPrices[index].setVisibility(VISIBLE);
                String unitPrice = getUnitPriceText(unitsBean, pricePolicy);
                unitPrices[index].setText(ConfigHelper.formatClientMoney(CommonUtil.roundPriceBySystem(unitPrice),
                                                                         unitPrices[index]));
            }
            // The tag holds the unit type so the loop below can find the button matching
            // option.getUnits().
            unitVies[index].setTag(unitsBean.getUnits_type());

            String rate = unitsBean.getRate_number();
            // 换算率
            if (NumberUtils.toDouble(rate).doubleValue() == 1) {
                unitRates[index].setVisibility(GONE);
            } else {
                unitRates[index].setVisibility(VISIBLE);
            }
            unitRates[index].setText("=" + unitsBean.getRate_number() + goodsOrder.getBase_units());
            //绑定单位监听事件
            unitVies[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectUnitLayout((ConstraintLayout) v, unitsList);
                }
            });
        }

        // Preselects the unit by clicking the button whose tag equals the option's current units,
        // which runs selectUnitLayout and prices it. Unused slots carry no tag and never match;
        // with one unit the hidden first button still matches and is clicked.
        for (int j = 0; j < unitVies.length; j++) {
            ConstraintLayout item = unitVies[j];
            if (option.getUnits().equals(item.getTag())) {
                item.performClick();
                break;
            }
        }

    }
    /**
     * 显示原图
     *
     * @param url 图片链接
     */
    private void showTipPopup(final String url) {
        // An empty picture URL does nothing; otherwise the full-picture popup is shown anchored to
        // the filter layout.
        if (StringUtils.isEmpty(url)) return;
        boolean sw = optionPopup == null;
        if (sw) {
            optionPopup = new FullPicPopup(getContext(), url);
            optionPopup.setAnimationStyle(R.style.DialogAnim);
        }
        optionPopup.show(layout, 0);
    }

    private void focusInputDelayed() {
        // Out-of-stock options have their input hidden, so no keyboard is requested; otherwise it
        // is shown after 300 ms through numberPrice's handler.
        if (!option.stockEmpty()) {
            // 输入框弹出键盘
            numberPrice.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputView.showKeyboard();
                }
            }, 300);
        }
    }

    private void showErrorTip(String message) {
        // Errors appear as a snackbar in the tip layout, anchored to the confirm button.
        SnackbarUtil.showTip(message, tip_layout, confirmBtn);
    }

    /**
     * 提交加入购物车
     */
    private void submitCart() {
        // The option normalises its own quantity, and the field is updated so the user sees the
        // adjusted value even when an error stops the submit.
        option.adjustOptionNumber();
        inputView.setNum(option.getNumber());

        // A non-empty error message from the option blocks the request.
        String errorMsg = option.getOptionErrorMsg();
        if (!TextUtils.isEmpty(errorMsg)) {
            showErrorTip(errorMsg);
            return;
        }

        cartRequest = CartRequest.getRequestInstance(goodsOrder.getGoods_id(), option.getPrice_id(),
                                                     option.getNumber(), option.getUnits(), option.getGoodsPromotion()
        );
        List<CartRequest> list = new ArrayList<CartRequest>();
        list.add(cartRequest);
        // Only orderSource "cart" adds and selects in the cart; every other source updates the
        // cart tagged with orderSource. Either way the outcome arrives in onCartEvent, not here.
        if (!TextUtils.isEmpty(orderSource) && orderSource.equals("cart")) {
            cartService.addAndSelectCart(getContext(), list);
        } else {
            cartService.updateCartWithSource(getContext(), list, orderSource);
        }
    }

    /**
     * Does nothing outside text mode; in it, the price becomes the policy's custom text at the
     * dimen_32_dip size in pixels, and the unit suffix and stage prices are hidden.
     */
    private void applyTextPriceMode() {
        ConfigHelper.PriceDisplayPolicy pricePolicy = ConfigHelper.getPriceDisplayPolicy();
        if (!pricePolicy.isTextMode()) return;
        sUnitLayout.setVisibility(VISIBLE);
        String moneyText = ConfigHelper.formatPriceTextMode(pricePolicy.customText);
        float textSize = getContext().getResources().getDimension(R.dimen.dimen_32_dip);
        sUnitPrice.setText(moneyText);
        sUnitPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        sUnit.setVisibility(GONE);
        numberPrice.setVisibility(GONE);
    }

    // 应用优惠规则
    private void applyPromotion(GoodsItem.GoodsPromotion goodsPromotion) {
        // With an option, stores the promotion, copies the goods' inventory control and
        // double-sell flags, and restores the units and number cached from the cart, so the
        // following reloadViews shows the cart's unit and quantity.
        if (option != null) {
            option.setGoodsPromotion(goodsPromotion);
            option.setInventory_control(goodsOrder.getInventory_control());
            option.setIs_double_sell(goodsOrder.getIs_double_sell());
            option.setUnits(option.getCacheCartUnits());
            option.setNumber(option.getCacheCartNumber());
            option.setMulti_id("0");
        }
    }

    /**
     * 修改窗口透明度动画
     */
    private void animateWindowAlpha(float start, float end) {
        // Animates the host activity's window alpha over 200 ms, writing the same params object
        // back on every frame; show dims from 1 to 0.4 and dismiss restores from 0.4 to 1.
        final Window     window        = activity.getWindow();
        ValueAnimator    valueAnimator = ValueAnimator.ofFloat(start, end);
        final WindowManager.LayoutParams params        = window.getAttributes();
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                params.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }

    /**
     * Returns the first item of whichever entry the map's iterator yields first. An empty map
     * returns null; a null map or an empty first list throws, which is printed and also yields
     * null.
     */
    private NOptions findFirstOption(NOptionsResult.NOptionsData data) {
        try {
            Map<String, List<NOptions>> secondeConvert = data.getSecond_option();
            Iterator<Map.Entry<String, List<NOptions>>> convertIterator = secondeConvert.entrySet().iterator();
            if (convertIterator.hasNext()) {
                return convertIterator.next().getValue().get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // Runs in onCreate and again after the promotion loads, so each view is set outright and
        // click listeners are replaced rather than added.
        keyBoardView.setRootView(findViewById(R.id.id_kb_root));
        //监听和绑定方法
        topMaskView.setOnClickListener(new DismissClickListener());
        layout1.setOnClickListener(new DismissClickListener());
        closeBtn.setOnClickListener(new DismissClickListener());
        // The confirm button's listener is replaced near the end of initViews by the submitCart
        // listener.
        confirmBtn.setOnClickListener(new DismissClickListener());
        confirmBtn.bringToFront();
        //查看原图
        goodsImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipPopup(goodsOrder.getGoods_picture());
            }
        });

        //设置商品图片
        if (goodsOrder != null && !StringUtils.isEmpty(goodsOrder.getGoods_picture())) {
            // A missing picture loads the invalid2 drawable directly, with the same rounded
            // corners as a real image.
            Glide.with(activity).load(goodsOrder.getGoods_picture()).placeholder(R.drawable.invalid).error(R.drawable.invalid2)
                    .transform(new RoundedCorners((int) activity.getResources().getDimension(
                            R.dimen.common_image_radius))).into(goodsImgV);
        } else {
            Glide.with(activity).load(R.drawable.invalid2).transform(new RoundedCorners((int) activity.getResources()
                    .getDimension(R.dimen.common_image_radius))).into(goodsImgV);
        }

        goodsNameV.setText(goodsOrder.getGoods_name());
        String goodsModelStr = goodsOrder.getGoods_model();
        if (!TextUtils.isEmpty(goodsModelStr)) {
            id_dialog_goods_model_ll.setVisibility(View.VISIBLE);
            id_dialog_goods_model_tv.setText(goodsModelStr);
        } else {
            id_dialog_goods_model_ll.setVisibility(View.GONE);
        }

        // 起订数量及单位
        if ("F".equals(goodsOrder.getIs_diff_price())) {
            String order_min_number_conversion = "";
            // Without a middle unit, any order unit other than the base unit is treated as the
            // container unit.
            if (goodsOrder.getMiddle_units() == null) {
                if (goodsOrder.getOrder_units().equals(BASE_UNITS)) {
                    order_min_number_conversion = goodsOrder.getBase_units();
                } else {
                    order_min_number_conversion = goodsOrder.getContainer_units();
                }
            } else {
                // An order unit matching no case leaves the unit name empty.
                switch (goodsOrder.getOrder_units()) {
                    case BASE_UNITS:
                        order_min_number_conversion = goodsOrder.getBase_units();
                        break;
                    case MIDDLE_UNITS:
                        order_min_number_conversion = goodsOrder.getMiddle_units();
                        break;
                    case CONTAINER_UNITS:
                        order_min_number_conversion = goodsOrder.getContainer_units();
                        break;
                }
            }
            goodsStartNumUnitV.setText(goodsOrder.getMin_order() + order_min_number_conversion + (("1".equals(
                    goodsOrder.getIs_double_sell())) ? getContext().getString(R.string.double_at_least_buy)
                                                 : getContext().getString(R.string.qiding_zli)));
        }

        // Input listeners are bound before units, because preselecting a unit reads the field and
        // the watcher must already exist for later edits.
        bindInputListeners();
        bindUnitOptions(option.getUnits_list());

        String inputNum = option.getNumber();
        // A quantity of 0 leaves the field empty instead of showing "0".
        if (NumberUtils.toDouble(inputNum).doubleValue() == 0) {
            inputView.setNum("");
        } else {
            inputView.setNum(inputNum);
        }

        List<ExtraInfo> extraInfoList = ExtraInfo.getList(goodsOrder);
        if (!ListUtils.isEmpty(extraInfoList)) {// 判断集合是否为空
            // 设置显示文本
            customFieldListV.setAdapter(new ExtraInfoAdapter(extraInfoList));
            customFieldListV.setVisibility(VISIBLE);
        } else {
            customFieldListV.setVisibility(GONE);
        }


        updateOrderTips(orderTips);

        // For one-unit goods the only unit is selected directly and priced here, except in text
        // mode.
        if (option.getUnits_list() != null && option.getUnits_list().size() == 1) {
            //只有一个单位
            this.selectedUnit = option.getUnits_list().get(0);
            if (!ConfigHelper.getPriceDisplayPolicy().isTextMode()) {
                updateUnitDisplay(selectedUnit);
            }
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() { //添加按钮监听器
            @Override
            public void onClick(View v) {
                submitCart();
            }
        });

        // Stock state runs after the other updates so it can hide the input and disable confirm
        // last; the keyboard request checks the same stock flag.
        updateOptionsName();
        updateNumberPrice(); //区间价
        updateStockState(); //商品状态
        focusInputDelayed(); //延时处理
    }

    private void reloadViews() {
        initViews();
    }

    /**
     * 获取商品的单位价格
     *
     * @param multiUnitsBean
     * @param pricePolicy
     * @return
     */
    private String getUnitPriceText(@NonNull MultiUnitsBean multiUnitsBean,
                                    ConfigHelper.PriceDisplayPolicy pricePolicy) {
        String unitPrice;
        // A null policy or any mode other than selling price uses the unit's whole price;
        // selling-price mode derives the price from the goods selling price.
        if (pricePolicy == null || !pricePolicy.isSellingPriceMode()) {
            unitPrice = multiUnitsBean.getWhole_price();
        } else {
            unitPrice = getSellingPriceText(multiUnitsBean);
        }
        return unitPrice;
    }

    /**
     * 商品的价格
     *
     * @param multiUnitsBean
     * @return
     */
    private String getSellingPriceText(@NonNull MultiUnitsBean multiUnitsBean) {
        // A null goodsOrder passes a null selling price to MultiUnitButton.calcUnitPrice.
        String sellingPrice = goodsOrder == null ? null : goodsOrder.getSelling_price();
        return MultiUnitButton.calcUnitPrice(multiUnitsBean, sellingPrice);
    }

    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////
    //            以下代码为对话框的基本初始化和事件绑定                ////
    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////

    @Override
    public void dismiss() {
        // Unregistering before dismissing stops further cart events from reaching this dialog; the
        // host window alpha is then restored.
        EventBusUtils.unregister(this);
        super.dismiss();
        animateWindowAlpha(0.4f, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initViews reads them; initViews runs first with
        // promotion-free data, and loadPromotions refreshes it when the response arrives.
        setContentView(R.layout.dialog_single_option_goods_add);
        ButterKnife.bind(this);
        initViews();
        loadPromotions(goodsOrder.getGoods_id());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the popup so a reattached dialog builds a new one.
        optionPopup = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back goes through this class's dismiss so EventBus is unregistered and the host alpha
        // restored.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartEvent(EventAddCartNew event) {
        // Any EventAddCartNew posted while the dialog is registered arrives here. A non-empty
        // error message keeps the dialog open with a snackbar; a null event or an empty message
        // counts as success, which dismisses and reports code 0 with the last request.
        if (event != null && !TextUtils.isEmpty(event.error_message)) {
            showErrorTip(event.error_message);
        } else {
            dismiss();
            if (callback != null) {
                callback.callBack(0, cartRequest);
            }
        }

    }

    /**
     * 设置弹窗进出的动画
     *
     * @param windowAnimations
     */
    public void setWindowGravity(int windowAnimations) {
        // Despite its name, sets the entry and exit animation and pins gravity to TOP|LEFT; the
        // attributes are written back unchanged.
        final Window     window        = getWindow();
        final WindowManager.LayoutParams attributes    = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setWindowAnimations(windowAnimations);
        window.setAttributes(attributes);
    }


    @Override
    public void show() {
        // Dims the host window and registers for cart events once the dialog is showing.
        super.show();
        animateWindowAlpha(1f, 0.4f);
        EventBusUtils.register(this);
    }

    public void loadPromotions(final String goods_id) {
        // Posts c=Promotion, a=goodsPromotion and a val JSON holding the key and goods id.
        String httpUrl = C.BaseUrl;
        Map<String, Object> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("goods_id", goods_id);

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("c", "Promotion");
        requestParams.put("a", "goodsPromotion");
        requestParams.put("val", JsonUtil.mapToJsonString(params));

        ZenviDexNet.doPost(getContext(), new NetworkCallback() {
            @Override
            public void networkSuccess(int what, Object obj) {
                // The response's data map is keyed by goods id, so this goods' promotion is looked
                // up by the same id that was sent.
                if (obj != null) {
                    OrgPromotionBean promotionBean = JsonUtil.fromJson(obj.toString(),
                                                                                OrgPromotionBean.class);

                    if (promotionBean != null && promotionBean.getData() != null) {
                        GoodsItem.GoodsPromotion goodsPromotion =
                                promotionBean.getData().get(goods_id);

                        if (!StringUtils.isEmpty(sourceTag) && !StringUtils.isEmpty(extraTag)) {
                            goodsPromotion
                                    .setDefault_promotion(GoodsItem.DefaultPromotion.getInstance(extraTag, sourceTag));
                            goodsPromotion.setPromotion_price_list(null);
                        }

                        // The promotion is applied to the option before initViews runs again, so
                        // units, number and prices reflect it and the cached cart values.
                        applyPromotion(goodsPromotion);
                        reloadViews();
                        // Promotion tags are built from goods type, new-goods type and the
                        // promotion; an empty result hides the tag row.
                        List<PromotionInfo> promotionInfoList = PromotionInfo
                                .getPromotions(null, goodsOrder.getGoods_type(), goodsOrder.getGoods_new_type(),
                                               goodsPromotion);
                        if (!ListUtils.isEmpty(promotionInfoList)) {
                            tagLayout.setVisibility(VISIBLE);
                            tagLayout.setAdapter(new PromotionTagAdapter(promotionInfoList));
                        } else {
                            tagLayout.setVisibility(GONE);
                        }
                    }
                }
            }

            @Override
            public void networkFailure(int what, Object obj) {

            }
        }, httpUrl, 466, requestParams);
    }

    /**
     * Handles taps that leave the form: close and the top mask dismiss, and the layout1 area opens
     * the goods detail page without closing the dialog.
     */
    private class DismissClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.close || id == R.id.topMaskView) {
                // Goes through this class's override, which unregisters and restores the
                // activity's window alpha.
                SingleOptionAddDialog.this.dismiss();
            } else if (id == R.id.layout1) {
                NewGoodsDetailActivity.launch(activity, goodsOrder.getGoods_id());
            }
        }
    }
}
