/*
 * Binds each goods row of an order-placing list to a recycled view holder. Each row shows the
 * name, image, code, minimum-order text, unit price and stock label. Items with options get a
 * plain add button. Other items get an inline quantity input and a unit switcher. The input's load
 * callback builds a SimpleEditItem from the row's item and the unit button. The value-change and
 * unit-change callbacks write the quantity, units, prices and gift fields back onto that same item
 * object. Every user action is then reported through OnItemActionListener with an action code and
 * the layout position.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.helper.CartPriceUpdater;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.MultiUnitButton;
import number.NumberUtils;
import util.StringUtils;

import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * 下订单
 */
public class MPlaceODAdapter extends BaseQuickAdapter<MPLGoodsListResult.MPLGoodsList, BaseViewHolder> {

    /**
     * Action codes passed as callbackType: ACTION_ADD comes from the add button of items with
     * options, ACTION_CHANGE follows quantity, price or unit edits, and ACTION_LOAD fires when the
     * input view finishes loading.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_CHANGE = 2;
    public static final int ACTION_LOAD = 3;
    /**
     * Receives every row action. It stays null until setListener is called.
     */
    private OnItemActionListener listener;
    /**
     * When true, the group title layout is made visible only on the row whose layout position is
     * 1.
     */
    private boolean showTitle = false;

    /**
     * mainTitle seeds showTitle. setShowTitle can change it later, and the new value only affects
     * rows bound after the change.
     */
    public MPlaceODAdapter(int layoutResId, List<MPLGoodsListResult.MPLGoodsList> data, boolean mainTitle) {
        super(layoutResId, data);
        showTitle = mainTitle;
    }

    /**
     * Runs on every bind of a recycled holder. The click, load, value and unit listeners are
     * replaced each time and capture this item and holder, so callbacks act on the item most
     * recently bound to the row.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final MPLGoodsListResult.MPLGoodsList item) {

        // The check uses the holder's layout position, not an index into the data list.
        if (showTitle && (helper.getLayoutPosition()) == 1) {
            helper.setVisible(R.id.group_title_layout, true);
        } else {
            helper.setGone(R.id.group_title_layout, false);
        }

        //设置商品信息
        TextView tvName = helper.getView(R.id.tv_name);
        // A non-null model is appended after two spaces, so name "Tea" with model "500g" becomes
        // "Tea  500g". An empty model still appends the two spaces.
        String name = item.getGoods_name();
        String model = item.getGoods_model();
        if (model != null) {
            name = name + "  " + model;
        }
        // For put-away items a prefix string is prepended, and buildNameSpan colours the first two
        // characters of the combined text.
        if (item.isPutAway()) {
            tvName.setText(buildNameSpan(AppUtils.appContext.getString(R.string.xiajia_fex) + name));
        } else {
            tvName.setText(name);
        }
        //显示缩略图
        SimpleDraweeView sdvImg = (SimpleDraweeView) helper.getView(R.id.sdv_img);
        // With the picture flag off, the image is hidden entirely. With the flag on but no URL, a
        // placeholder drawable is shown instead.
        if (item.isHasPicture()) {
            sdvImg.setVisibility(View.VISIBLE);
            if (item.getGoods_picture() != null) {
                sdvImg.setImageURI(Uri.parse(item.getGoods_picture()));
            } else {
                sdvImg.setImageResource(R.drawable.invalid2);
            }
        } else {
            sdvImg.setVisibility(View.GONE);
        }
        // The code row is shown only when the goods number is non-empty, with a prefix string
        // placed before it.
        if (!StringUtils.isEmpty(item.getGoods_num())) {
            helper.setText(R.id.tv_code, AppUtils.appContext.getString(R.string.bianhao_stq) + item.getGoods_num());
            helper.setVisible(R.id.tv_code, true);
        } else {
            helper.setVisible(R.id.tv_code, false);
        }
        // The tips view is hidden here, but bindStockLabel at the end of convert sets its
        // visibility again.
        helper.setVisible(R.id.tv_tips, false);

        //起订数量
        String min_unit = item.getBase_units();
        // min_unit starts as the base unit name. Only the three known order-unit types replace it,
        // so any other value keeps the base unit.
        switch (item.getOrder_units()) {
            case "base_units":
                min_unit = item.getBase_units();
                break;
            case "middle_units":
                min_unit = item.getMiddle_units();
                break;
            case "container_units":
                min_unit = item.getContainer_units();
                break;
        }
        // Minimum order "2" with order unit name "box" gives "2box" followed by one of two suffix
        // strings. The suffix depends on whether is_double_sell equals "1".
        helper.setText(R.id.tv_odmin, item.getMin_order() + min_unit + ("1".equals(item.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli)));

        //当前的单位下其单价为
        double tempNum = NumberUtils.toDouble((item.getCart_num() == null ? "0" : item.getCart_num()));
        // The starting price is the whole price, or the price of the matching tier when tiers
        // exist. A null cart_num counts as quantity 0 for the tier lookup.
        String tempPrice = resolveNumberPrice(item.getWhole_price(), tempNum, item);
        // In base units, a non-empty cart price overrides the tier price, and the result is always
        // rounded by the system rule.
        if ("base_units".equals(item.getCart_units())) {
            tempPrice = StringUtils.isNotEmpty(item.getCart_price()) ? item.getCart_price() : tempPrice;
            tempPrice = CommonUtil.roundPriceBySystem(NumberUtils.toDouble(tempPrice));
        } else if ("container_units".equals(item.getCart_units())) {
            if (StringUtils.isNotEmpty(item.getCart_big_price()) && (item.getNumber_price() == null || item.getNumber_price().size() == 0)) {
                tempPrice = item.getCart_big_price();
                tempPrice = CommonUtil.roundPriceBySystem(tempPrice);
            } else if (item.getNumber_price() != null && item.getNumber_price().size() != 0) {
                tempPrice = CommonUtil.roundPriceBySystem(NumberUtils.toDouble(tempPrice) * NumberUtils.toDouble(item.getConversion_number()));
            } else {
                tempPrice = item.getBig_unit_whole_price();
                tempPrice = CommonUtil.roundPriceBySystem(tempPrice);
            }
        } else if ("middle_units".equals(item.getCart_units())) {
            if (StringUtils.isNotEmpty(item.getCart_middle_price()) && (item.getNumber_price() == null || item.getNumber_price().size() == 0)) {
                tempPrice = item.getCart_middle_price();
                tempPrice = CommonUtil.roundPriceBySystem(tempPrice);
            } else if (item.getNumber_price() != null && item.getNumber_price().size() != 0) {
                tempPrice = CommonUtil.roundPriceBySystem(NumberUtils.toDouble(tempPrice) * NumberUtils.toDouble(item.getBase2middle_unit_rate()));
            } else {
                tempPrice = item.getMiddle_unit_whole_price();
                tempPrice = CommonUtil.roundPriceBySystem(tempPrice);
            }
        }
        // A non-empty wave price appends a suffix string to the price text before it is styled.
        tempPrice = !StringUtils.isEmpty(item.getWave_Price()) ? tempPrice + AppUtils.appContext.getString(R.string.qi_qwj) : tempPrice;
        helper.setText(R.id.tv_price, CommonUtil.getSpanPrice(tempPrice, R.dimen.dimen_22_dip));
        // The unit label follows cart_units and falls back to the base unit name when cart_units
        // is empty or unrecognised.
        String unitName = item.getBase_units();
        if (!StringUtils.isEmpty(item.getCart_units())) {
            switch (item.getCart_units()) {
                case "base_units":
                    unitName = item.getBase_units();
                    break;
                case "middle_units":
                    unitName = item.getMiddle_units();
                    break;
                case "container_units":
                    unitName = item.getContainer_units();
                    break;
            }
        }
        helper.setText(R.id.tv_unit, " /" + unitName);
        // Items with options use only the add button, whose text shows the current cart count.
        if (item.isHasOptions()) {
            //显示+按钮
            helper.setVisible(R.id.single_layout, false);
            helper.setVisible(R.id.tv_add, true);
            // A null, zero or negative count, or text that does not parse as positive, leaves the
            // button empty with the buy1 background.
            if (item.getCart_num() == null || !(StringUtils.parseDouble(item.getCart_num()) > 0)) {
                helper.setText(R.id.tv_add, "");
                helper.setBackgroundRes(R.id.tv_add, R.drawable.buy1);
            } else {
                double num = NumberUtils.toDouble(item.getCart_num());

                // Counts above 999 are capped at the text "999+". Smaller counts are formatted by
                // CommonUtil.
                if (num > 999) {
                    helper.setText(R.id.tv_add, "999+");
                } else {
                    helper.setText(R.id.tv_add, CommonUtil.roundBySystemNoZeroEnd(String.valueOf(num)));
                }
                helper.setBackgroundRes(R.id.tv_add, R.drawable.buy2);
            }
            final TextView btnAdd = (TextView) helper.getView(R.id.tv_add);
            // The tag carries the bind-time layout position into the click handler, which passes
            // it with the item as ACTION_ADD.
            btnAdd.setTag(helper.getLayoutPosition());
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(ACTION_ADD, (Integer) v.getTag(), item, null);
                    }
                }
            });
        } else {
            helper.setVisible(R.id.single_layout, true);
            helper.setVisible(R.id.tv_add, false);
            final MultiUnitButton mUnit = (MultiUnitButton) helper.getView(R.id.q_unit);
            final TextView tvPrice = (TextView) helper.getView(R.id.tv_price);
            final TextView unit = (TextView) helper.getView(R.id.tv_unit);
            final InputView inputView = (InputView) helper.getView(R.id.input);
            inputView.setFlag(2);
            // An empty stock value makes the input's stock cap 99999999.
            inputView.setDialogStock(StringUtils.isNotEmpty(item.getStock()) ? NumberUtils.toDouble(item.getStock()) : 99999999);//设置库存
            // An empty cart count starts the input at "0".
            if (StringUtils.isEmpty(item.getCart_num())) {
                inputView.setNum("0");
            } else {
                inputView.setNum(item.getCart_num());
            }
            inputView.setTag(helper.getLayoutPosition());
            //初始化输入框
            inputView.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    inputView.putItem(createEditItem(item, helper));
                    if (listener != null) {
                        listener.onItemAction(ACTION_LOAD, helper.getLayoutPosition(), item, null);
                    }
                }
            });
            // The item handed to the callback returns as userdata. The type check lets the
            // callback ignore anything else.
            inputView.setValueChanged(new InputView.ExtraValueCallback(item) {
                @Override
                public void onExtraValueChanged(String count, String zsValue, String zsUnit, String price, Object userdata) {
                    if (userdata == null || !(userdata instanceof MPLGoodsListResult.MPLGoodsList)) {
                        return;
                    }
                    MPLGoodsListResult.MPLGoodsList info = (MPLGoodsListResult.MPLGoodsList) userdata;
                    if (info == null) {
                        return;
                    }

                    // An empty count is treated as "0". Quantity and units are written only when
                    // the numeric value differs, so "2" and "2.0" count as unchanged.
                    String cartNum = StringUtils.isEmpty(count) ? "0" : count.toString();
                    double num = StringUtils.isNotEmpty(info.getCart_num()) ? NumberUtils.toDouble(info.getCart_num()) : 0;
                    if (!(num == NumberUtils.toDouble(cartNum))) {
                        info.setCart_num(cartNum);
                        // Units come from the unit button when it is visible and has text, and
                        // otherwise from the order units.
                        info.setCart_units(currentUnits(mUnit, info));
                        inputView.setNum(cartNum);
                    }
                    // A non-empty price from the input is pushed into the item's cart price fields
                    // for the unit type stored in the button tag.
                    if (StringUtils.isNotEmpty(price)) {
                        CartPriceUpdater.updateCartPricesForList(info, price, readUnitTag(mUnit));
                    }

                    // Gift quantity and unit are replaced only when either one differs. zsUnit
                    // must be non-null here because equals is called on it.
                    double zsnum = StringUtils.isNotEmpty(info.getZs_num()) ? NumberUtils.toDouble(info.getZs_num()) : 0;
                    if (!(NumberUtils.toDouble(zsValue) == zsnum && zsUnit.equals(info.getZs_Unit()))) {
                        info.setZs_num(zsValue);
                        info.setZs_Unit(zsUnit);
                    }

                    // ACTION_CHANGE is sent after every value callback that passed the userdata
                    // checks, even when no field changed.
                    listener.onItemAction(MPlaceODAdapter.ACTION_CHANGE, helper.getLayoutPosition(), info, null);
                }

            });
            // The button text shows the unit name, and the tag holds the unit type key that
            // readUnitTag and createEditItem read back. cart_units takes precedence over
            // order_units, and unknown values fall back to base units.
            if (item.getCart_units() != null) {
                switch (item.getCart_units()) {
                    case "base_units":
                        mUnit.setText(item.getBase_units());
                        mUnit.setTag("base_units");
                        break;
                    case "middle_units":
                        mUnit.setText(item.getMiddle_units());
                        mUnit.setTag("middle_units");
                        break;
                    case "container_units":
                        mUnit.setText(item.getContainer_units());
                        mUnit.setTag("container_units");
                        break;
                    default:
                        mUnit.setText(item.getBase_units());
                        mUnit.setTag("base_units");
                        break;
                }
            } else {
                switch (item.getOrder_units()) {
                    case "base_units":
                        mUnit.setText(item.getBase_units());
                        mUnit.setTag("base_units");
                        break;
                    case "middle_units":
                        mUnit.setText(item.getMiddle_units());
                        mUnit.setTag("middle_units");
                        break;
                    case "container_units":
                        mUnit.setText(item.getContainer_units());
                        mUnit.setTag("container_units");
                        break;
                    default:
                        mUnit.setText(item.getBase_units());
                        mUnit.setTag("base_units");
                        break;
                }
            }

            mUnit.setUnits(item.getUnits_list(), item.getBase_units(), item.getSelling_price());
            mUnit.setType(1);
            // With a units list, the switcher is shown only when the list has more than one entry.
            // Without a list, it is shown when a container unit name exists and the order unit is
            // not container units.
            boolean display = item.getUnits_list() != null ? (item.getUnits_list().size() > 1) : (!StringUtils.isEmpty(item.getContainer_units()) && !item.getOrder_units().equals("container_units"));
            if (display) {
                mUnit.setVisibility(View.VISIBLE);
                mUnit.setBackgroundProxy(R.drawable.btn_rect_blue_round);
                mUnit.setChangeListener(new MultiUnitButton.UnitChangeListener() {
                    @Override
                    public void onUnitSelected(MultiUnitButton view, String currentType) {
                        // Items ordered in container units ignore unit switching entirely.
                        if (item.getOrder_units().equals("container_units")) {
                            return;
                        }
                        MPLGoodsListResult.MPLGoodsList goodsList = item;
                        goodsList.setCart_units(applyUnitSelection(view, goodsList, currentType));
                        String currentInput = inputView.getNum();
                        // Double-sell rounding applies only when the newly selected unit is the
                        // order unit. The input is cut down to a multiple of the minimum order:
                        // input 7 with minimum 3 leaves remainder 1 and becomes "6.0".
                        boolean is_double = "1".equals(item.getIs_double_sell()) && item.getOrder_units().equals(currentType);
                        if (is_double) {
                            double input = NumberUtils.toDouble(currentInput);
                            double double1 = NumberUtils.toDouble(item.getMin_order());
                            double minus = NumberUtils.remainder(input, double1);
                            if (minus != 0) {
                                currentInput = String.valueOf(NumberUtils.toDouble(currentInput) - NumberUtils.remainder(NumberUtils.toDouble(currentInput), NumberUtils.toDouble(item.getMin_order())));
                            }
                        }
                        inputView.setNum(currentInput);
                        item.setCart_num(currentInput);
                        // refreshPriceViews recomputes the price for the new unit and sends
                        // ACTION_CHANGE.
                        refreshPriceViews(tvPrice, unit, item, helper.getLayoutPosition());
                    }
                });
            } else {
                // When the switcher is not displayed its background is cleared. It is hidden only
                // for base order units and otherwise stays as a plain unit label.
                mUnit.setNoBackground(null);
                if (item.getOrder_units().equals("base_units")) {
                    mUnit.setVisibility(View.GONE);
                }
            }
        }

        // The stock label ends up hidden for items with options and visible for the others.
        TextView mHint = (TextView) helper.getView(R.id.tv_tips);
        boolean outOfStock = "T".equals(item.getIs_out_of_stock());
        bindStockLabel(mHint, outOfStock, item.getStock(), item.isHasOptions() ? View.GONE : View.VISIBLE);

    }

    /**
     * Colours the first two characters white on grey. The text must be at least two characters
     * long.
     */
    public Spannable buildNameSpan(String name) {
        Spannable spannableString = Spannable.Factory.getInstance().newSpannable(name);
        spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#CCCCCC")), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Takes effect on rows bound after the call.
     */
    public void setShowTitle(boolean mainTitle) {
        showTitle = mainTitle;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The value is always the row's item, and every call in this adapter passes null for view.
     */
    public interface OnItemActionListener {
        // callbackType: ACTION_ADD, ACTION_CHANGE, ACTION_LOAD
        void onItemAction(int callbackType, int position, Object value, View view);
    }

    /**
     * Trusts the button tag only while the button is visible and has text. Otherwise it returns
     * the item's order units.
     */
    private String currentUnits(MultiUnitButton mUnit, MPLGoodsListResult.MPLGoodsList item) {
        if (mUnit.getVisibility() == View.VISIBLE && mUnit.getText() != null) {
            return readUnitTag(mUnit);
        }
        return item.getOrder_units();
    }

    /**
     * A missing tag is read as base units.
     */
    private String readUnitTag(View view) {
        return view.getTag() != null ? view.getTag().toString() : "base_units";
    }

    /**
     * maxStock is the stock only when stock is non-empty, translation is not 2 and inventory
     * control is off. Otherwise it is 99999999, and limitNumber copies the same value.
     */
    private SimpleEditItem createEditItem(MPLGoodsListResult.MPLGoodsList item, BaseViewHolder holder) {
        MultiUnitsBean unitsBean = findCartUnitsBean(item);
        final double maxStock = StringUtils.isNotEmpty(item.getStock()) && NumberUtils.toDouble(item.getTranslation()) != 2.0 && !ConfigHelper.mInventoryControl() ? NumberUtils.toDouble(item.getStock()) : 99999999;
        final double minOrder = StringUtils.isNotEmpty(item.getMin_order()) ? NumberUtils.toDouble(item.getMin_order()) : 1;

        final MultiUnitButton mUnit = (MultiUnitButton) holder.getView(R.id.q_unit);
        final InputView inputView = (InputView) holder.getView(R.id.input);


        // The unit button's tag and text must already be set when the input loads, because both
        // are read directly.
        String chosenUnit = mUnit.getTag().toString();
        String unit = mUnit.getText().toString();
        String tempOrderUnit = item.getBase_units();
        switch (item.getOrder_units()) {
            case "base_units":
                tempOrderUnit = item.getBase_units();
                break;
            case "middle_units":
                tempOrderUnit = item.getMiddle_units();
                break;
            case "container_units":
                tempOrderUnit = item.getContainer_units();
                break;
        }
        String min_unit = tempOrderUnit; //起订数量单位
        // The info line holds the minimum-order text. For a non-base cart unit bean it adds a
        // conversion note such as "1box=12pcs". It then adds the available number, falling back to
        // stock when that is empty.
        String info = item.getMin_order() + min_unit + ("1".equals(item.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli));
        if (unitsBean != null) {
            if (!"base_units".equals(unitsBean.getUnits_type())) {
                info += "        1" + unitsBean.getUnits_name() + "=" + unitsBean.getRate_number() + item.getBase_units();
            }
        }

        if (!StringUtils.isEmpty(item.getAvailable_number())) {
            info += AppUtils.appContext.getString(R.string._ha3) + item.getAvailable_number();
        } else if (!StringUtils.isEmpty(item.getStock())) {
            info += AppUtils.appContext.getString(R.string._ha3) + item.getStock();
        }

        SimpleEditItem simpleEditItem = new SimpleEditItem();
        simpleEditItem.maxStock = maxStock;
        simpleEditItem.minOrder = minOrder;
        simpleEditItem.limitNumber = maxStock;
        // The conversion factor comes from the matching unit bean's rate, or from the item's
        // conversion number when no bean matches.
        simpleEditItem.cvsNumber = NumberUtils.toDouble(unitsBean == null ? item.getConversion_number() : unitsBean.getRate_number());
        simpleEditItem.orderUnit = item.getOrder_units();
        simpleEditItem.chosenUnit = chosenUnit;
        simpleEditItem.baseUnit = item.getBase_units();
        simpleEditItem.info = info;
        simpleEditItem.inputNumber = inputView.getNum();
        simpleEditItem.unit = unit;
        simpleEditItem.numberPrice = item.getNumber_price();
        simpleEditItem.isSaleLimit = false;
        // The offer price is the middle-unit one only when the chosen unit is middle units.
        simpleEditItem.offerPrice = chosenUnit.equals("middle_units") ? item.getMiddle_offer_price() : item.getOffer_price();


        // Cart prices override whole prices per unit level. The special prices are -1 when no cart
        // price exists, marking that no override is set.
        simpleEditItem.dfPrice = StringUtils.isEmpty(item.getCart_price()) ? StringUtils.parseDouble(item.getWhole_price()) : NumberUtils.toDouble(item.getCart_price());
        simpleEditItem.middlePrice = StringUtils.isEmpty(item.getCart_middle_price()) ? StringUtils.parseDouble(item.getMiddle_unit_whole_price()) : NumberUtils.toDouble(item.getCart_middle_price());
        simpleEditItem.bigPrice = StringUtils.isEmpty(item.getCart_big_price()) ? StringUtils.parseDouble(item.getBig_unit_whole_price()) : NumberUtils.toDouble(item.getCart_big_price());
        simpleEditItem.specialPrice = StringUtils.isEmpty(item.getCart_price()) ? -1 : NumberUtils.toDouble(item.getCart_price());
        simpleEditItem.specialMiddlePrice = StringUtils.isEmpty(item.getCart_middle_price()) ? -1 : NumberUtils.toDouble(item.getCart_middle_price());
        simpleEditItem.specialBigPrice = StringUtils.isEmpty(item.getCart_big_price()) ? -1 : NumberUtils.toDouble(item.getCart_big_price());

        // oldPrice is always the base whole price, whatever the chosen unit.
        simpleEditItem.oldPrice = NumberUtils.toDouble(item.getWhole_price());

        simpleEditItem.zsNumber = item.getZs_num();
        simpleEditItem.zsUnit = item.getZs_Unit();

        // Translation is truncated to an int, so 2.7 becomes 2.
        simpleEditItem.translation = NumberUtils.toDouble(item.getTranslation()).intValue();

        simpleEditItem.is_double_sell = item.getIs_double_sell();
        simpleEditItem.units_list = item.getUnits_list();
        simpleEditItem.goodsId = item.getGoods_id();
        simpleEditItem.priceId = item.getPrice_id();
        simpleEditItem.notControlOfflineMinOrder = ConfigHelper.isNotControlMinOrder();

        return simpleEditItem;
    }

    /**
     * Colours the first six characters white on half-transparent black. The text must be at least
     * six characters long.
     */
    private SpannableString buildHighlightedText(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#80000000")), 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    // 按购物车单位换算成基本单位数量后，匹配阶梯价
    private String resolveNumberPrice(String price, double quantity, MPLGoodsListResult.MPLGoodsList item) {
        // Empty start means 0 and empty end means unbounded, and both bounds are inclusive. The
        // first matching tier wins. Quantity 2 in container units with conversion 12 is 24 base
        // units, so tiers 1-10 at 5 and 11-open at 4 give "4". With no match, the given price is
        // returned.
        String resolved = price;
        if (item.getNumber_price() != null && item.getNumber_price().size() > 0) {
            for (MCartOfflineOptionsModel.NumberPrice np : item.getNumber_price()) {
                double start = np.isSameToEmpty(np.getStart()) ? 0d : NumberUtils.toDouble(np.getStart());
                double end = np.isSameToEmpty(np.getEnd()) ? Double.MAX_VALUE : NumberUtils.toDouble(np.getEnd());
                double rate = 1D;
                if ("container_units".equals(item.getCart_units()) && StringUtils.isNotEmpty(item.getConversion_number())) {
                    rate = NumberUtils.toDouble(item.getConversion_number());
                } else if ("middle_units".equals(item.getCart_units()) && StringUtils.isNotEmpty(item.getBase2middle_unit_rate())) {
                    rate = NumberUtils.toDouble(item.getBase2middle_unit_rate());
                }
                double baseNum = quantity * rate;
                if (baseNum >= start && baseNum <= end) {
                    resolved = np.getPrice();
                    break;
                }
            }
        }
        return resolved;
    }

    /**
     * Looks up the bean for cart_units, or for order_units when cart_units is null, and returns
     * the first match. It returns null when the list is absent or empty, or when nothing matches.
     */
    private MultiUnitsBean findCartUnitsBean(MPLGoodsListResult.MPLGoodsList item) {
        if (item == null || item.getUnits_list() == null || item.getUnits_list().size() == 0) {
            return null;
        }
        String targetType = item.getCart_units() == null ? item.getOrder_units() : item.getCart_units();
        for (MultiUnitsBean bean : item.getUnits_list()) {
            if (bean.getUnits_type().equals(targetType)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Updates the button text and tag for the three known types. An unknown type leaves the button
     * untouched but still returns base_units.
     */
    private String applyUnitSelection(MultiUnitButton view, MPLGoodsListResult.MPLGoodsList item, String currentType) {
        String normalized = "base_units";
        switch (currentType) {
            case "base_units":
                view.setText(item.getBase_units());
                view.setTag("base_units");
                normalized = "base_units";
                break;
            case "middle_units":
                view.setText(item.getMiddle_units());
                view.setTag("middle_units");
                normalized = "middle_units";
                break;
            case "container_units":
                view.setText(item.getContainer_units());
                view.setTag("container_units");
                normalized = "container_units";
                break;
        }
        return normalized;
    }

    /**
     * Starts from the tier price, which a non-empty cart price then overrides. Larger units
     * multiply it by their rate and subtract the offer price only when there are no tiers, with
     * negatives clamped to 0: 2.5 times 12 minus 5 gives 25. Base units are shown unrounded.
     */
    private void refreshPriceViews(TextView tvPrice, TextView unitText, MPLGoodsListResult.MPLGoodsList item, int position) {
        String tempUnit = item.getBase_units();
        double tempNum = NumberUtils.toDouble(item.getCart_num() == null ? "0" : item.getCart_num());
        String tempPrice = resolveNumberPrice(item.getWhole_price(), tempNum, item);
        if (StringUtils.isNotEmpty(item.getCart_price())) {
            tempPrice = item.getCart_price();
        }
        if ("container_units".equals(item.getCart_units())) {
            double price = (StringUtils.isNotEmpty(item.getOffer_price()) && (item.getNumber_price() == null || item.getNumber_price().size() == 0)) ? (NumberUtils.toDouble(tempPrice) * NumberUtils.toDouble(item.getConversion_number())) - NumberUtils.toDouble(item.getOffer_price()) : NumberUtils.toDouble(tempPrice) * NumberUtils.toDouble(item.getConversion_number());
            tempPrice = CommonUtil.roundPriceBySystem(price > 0 ? price : 0);
            tempUnit = item.getContainer_units();
        } else if ("middle_units".equals(item.getCart_units())) {
            double price = StringUtils.isNotEmpty(item.getMiddle_offer_price()) && (item.getNumber_price() == null || item.getNumber_price().size() == 0) ? NumberUtils.toDouble(tempPrice) * NumberUtils.toDouble(item.getBase2middle_unit_rate()) - NumberUtils.toDouble(item.getMiddle_offer_price()) : NumberUtils.toDouble(tempPrice) * NumberUtils.toDouble(item.getBase2middle_unit_rate());
            tempPrice = CommonUtil.roundPriceBySystem(price > 0 ? price : 0);
            tempUnit = item.getMiddle_units();
        }
        tempPrice = !StringUtils.isEmpty(item.getWave_Price()) ? tempPrice + AppUtils.appContext.getString(R.string.qi_qwj) : tempPrice;
        tvPrice.setText(CommonUtil.getSpanPrice(tempPrice, R.dimen.dimen_22_dip));
        unitText.setText(" /" + tempUnit);
        // Notifies the listener with ACTION_CHANGE for this position after the views are updated.
        listener.onItemAction(MPlaceODAdapter.ACTION_CHANGE, position, item, null);
    }

    /**
     * The label text is a stock prefix plus the value, or empty when the value is empty.
     */
    private void bindStockLabel(TextView label, boolean outOfStock, String stockValue, int visibility) {
        String stock = !StringUtils.isEmpty(stockValue) ? "库存:" + stockValue : "";
        label.setVisibility(!StringUtils.isEmpty(stockValue) ? View.VISIBLE : View.GONE);
        // Out-of-stock items get a highlighted prefix only when inventory control is off. The
        // highlight covers the first six characters of the text.
        if (outOfStock && !ConfigHelper.mInventoryControl()) {
            label.setText(buildHighlightedText(AppUtils.appContext.getString(R.string.kucun_csf) + "    " + stock));
        } else {
            label.setText(stock);
        }
        // The caller's visibility replaces the one derived from the stock value a few lines above.
        label.setVisibility(visibility);
    }
}
