/*
 * Binds each goods row to its view holder, showing the name, picture, code, minimum-order text,
 * the price for the unit currently in the cart, and stock. Rows whose multi_id is "0" get an
 * inline quantity editor (InputView) and a unit picker (MultiUnitButton). Other rows get an add
 * button that only reports the click. Editor and picker events write cart_num, zs_num, cart_units
 * and cart prices back onto the bound item object, then redraw the price and warning tip and
 * forward the item through AdapterEventCallback. Events reach the outside only after setCallback
 * has been called.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.helper.CartPriceUpdater;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.MultiUnitButton;

import java.util.List;

import number.NumberUtils;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import util.StringUtils;

public class MMultipleAdapter extends BaseQuickAdapter<MPLGoodsListResult.MPLGoodsList, BaseViewHolder> {

    /**
     * Receives value changes and clicks from every row; each use checks it for null, so events are
     * dropped until setCallback supplies one.
     */
    private AdapterEventCallback callback;

    public MMultipleAdapter(int layoutResId, List<MPLGoodsListResult.MPLGoodsList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MPLGoodsListResult.MPLGoodsList item) {
        TextView tvName = holder.getView(R.id.tv_name);
        String shortName = item.getGoods_name();
        // highlightSpan colors only the first four characters of the combined prefix and name.
        if (item.isPutAway()) {
            Spannable span = highlightSpan(AppUtils.appContext.getString(R.string.xiajia_fex) + shortName);
            tvName.setText(span);
        } else {
            tvName.setText(shortName);
        }
        SimpleDraweeView sdvImg = holder.getView(R.id.sdv_img);
        // The picture is shown only when the flag is set and a URL is present; otherwise GONE
        // collapses its space in the row.
        if (item.isHasPicture()) {
            if (item.getGoods_picture() != null) {
                sdvImg.setVisibility(View.VISIBLE);
                sdvImg.setImageURI(Uri.parse(item.getGoods_picture()));
            } else {
                sdvImg.setVisibility(View.GONE);
            }
        } else {
            sdvImg.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(item.getGoods_num())) {
            holder.setText(R.id.tv_code, AppUtils.appContext.getString(R.string.bianhao_stq) + item.getGoods_num());
            holder.setVisible(R.id.tv_code, true);
        } else {
            holder.setVisible(R.id.tv_code, false);
        }
        holder.setVisible(R.id.full_promotion, false);

        // Without middle units there are only two choices, so any order_units other than
        // "base_units" falls back to the container unit. With middle units, an unknown key yields
        // an empty unit name.
        String unit;
        if (item.getMiddle_units() == null) {
            if (item.getOrder_units().equals("base_units")) {
                unit = item.getBase_units();
            } else {
                unit = item.getContainer_units();
            }
        } else {
            switch (item.getOrder_units()) {
                case "base_units":
                    unit = item.getBase_units();
                    break;
                case "middle_units":
                    unit = item.getMiddle_units();
                    break;
                case "container_units":
                    unit = item.getContainer_units();
                    break;
                default:
                    unit = "";
                    break;
            }
        }
        // The suffix depends on is_double_sell being exactly "1"; min_order "6" with unit "box"
        // renders as "6box" followed by that suffix.
        String doubleOrder = "1".equals(item.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) :
            AppUtils.appContext.getString(R.string.qiding_zli);
        holder.setText(R.id.tv_odmin, item.getMin_order() + unit + doubleOrder);

        final TextView priceView = holder.getView(R.id.tv_price);
        // This base-unit label is temporary; updatePriceText overwrites it with the name of the
        // unit held in cart_units.
        holder.setText(R.id.tv_unit, " /" + item.getBase_units());

        TextView tv_unit = holder.getView(R.id.tv_unit);
        updatePriceText(priceView, tv_unit, item);

        // Only rows with multi_id "0" can be edited inline; every other value takes the add-button
        // branch below.
        if ("0".equals(item.getMulti_id())) {
            holder.setVisible(R.id.tv_add, false);
            holder.setVisible(R.id.single_layout, true);
            holder.setVisible(R.id.q_unit, true);

            final MultiUnitButton unitButton = holder.getView(R.id.q_unit);
            final InputView inputView = holder.getView(R.id.input_view);
            // The tag records the adapter position of this recycled InputView at bind time.
            inputView.setTag(holder.getLayoutPosition());
            inputView.setFlag(3);
            if (StringUtils.isEmpty(item.getCart_num())) {
                inputView.setNum("");
            } else {
                inputView.setNum(item.getCart_num());
            }

            // Runs on bind so a stored quantity that is below minimum or over stock shows its
            // warning immediately.
            updateTip(item.getCart_num(), item, (TextView) holder.getView(R.id.tips));

            inputView.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    // The edit item is built when the InputView asks for it, so it reflects the
                    // cart_units and prices current at that moment rather than at bind time.
                    inputView.putItem(createEditItem(item, inputView.getNum()));
                }
            });

            // The item is passed to the callback and read back from origin, and a non-matching
            // origin ends the handler with no change.
            inputView.setValueChanged(new InputView.ExtraValueCallback(item) {
                @Override
                public void onExtraValueChanged(String data, String zsNum, String isFull, String inputCartPrice, Object origin) {
                    String buyNum = data;
                    MPLGoodsListResult.MPLGoodsList tempItem = null;
                    if (origin != null && origin instanceof MPLGoodsListResult.MPLGoodsList) {
                        tempItem = (MPLGoodsListResult.MPLGoodsList) origin;
                    }
                    if (tempItem == null) return;

                    if (StringUtils.isEmpty(buyNum)) {
                        buyNum = "0";
                    }

                    // The stored quantity, price and gift number are parsed as doubles so "2" and
                    // "2.0" compare equal. If all three match the incoming values, the handler
                    // returns without touching views or firing the callback.
                    double oldNum = 0.0;
                    if (StringUtils.isNotEmpty(tempItem.getCart_num())) {
                        oldNum = NumberUtils.toDouble(tempItem.getCart_num());
                    }
                    double oldInputPrice = 0.0;
                    if (StringUtils.isNotEmpty(tempItem.getCart_price())) {
                        oldInputPrice = NumberUtils.toDouble(tempItem.getCart_price());
                    }
                    double oldZsNum = 0.0;
                    if (StringUtils.isNotEmpty(tempItem.getZs_num())) {
                        oldZsNum = NumberUtils.toDouble(tempItem.getZs_num());
                    }
                    if (oldNum == NumberUtils.toDouble(buyNum) && oldInputPrice == NumberUtils.toDouble(inputCartPrice) && oldZsNum == NumberUtils.toDouble(zsNum)) {
                        return;
                    }

                    // The item is updated before any redraw, so updateTip and the callback below
                    // read the new quantity and unit.
                    tempItem.setCart_num(buyNum);
                    tempItem.setZs_num(zsNum);
                    String cartUnit = resolveCartUnit(unitButton, tempItem);
                    tempItem.setCart_units(cartUnit);

                    inputView.setNum(buyNum);
                    // A price that parses negative is displayed as "0" instead of the typed value.
                    String payPrice = "0";
                    if (NumberUtils.toDouble(inputCartPrice) >= 0) {
                        payPrice = inputCartPrice;
                    }
                    // Cart prices are recalculated only when a price string arrived, using the
                    // button tag as the unit, or "base_units" when the tag is null.
                    if (StringUtils.isNotEmpty(inputCartPrice)) {
                        CartPriceUpdater.updateCartPricesForList(tempItem, inputCartPrice, getTagUnit(unitButton));
                    }

                    priceView.setText(CommonUtil.getSpanPrice(payPrice, R.dimen.dimen_22_dip));

                    // Reads the number back from the InputView after setNum, so the tip checks
                    // exactly what is displayed.
                    updateTip(inputView.getNum(), tempItem, (TextView) holder.getView(R.id.tips));
                    if (callback != null) {
                        callback.valueChange(holder.getLayoutPosition(), tempItem);
                    }
                }
            });

            inputView.setJumpCallBack(new InputView.JumpCallback() {
                @Override
                public void callback() {
                    if (callback != null) {
                        // Passes the InputView itself as the clicked view so the receiver can tell
                        // it apart from the add button.
                        callback.adapterViewClicked(holder.getLayoutPosition(), inputView, item);
                    }
                }
            });


            unitButton.setUnits(item.getUnits_list(), item.getBase_units(), item.getSelling_price());
            unitButton.setType(1);
            // An existing cart_units decides the button text and tag, and an unknown value leaves
            // both untouched. Otherwise the unit comes from order_units and is also written into
            // cart_units, so createEditItem, updateTip and updatePriceText see a unit from the
            // start.
            if (!StringUtils.isEmpty(item.getCart_units())) {
                if ("base_units".equals(item.getCart_units())) {
                    unitButton.setText(item.getBase_units());
                    unitButton.setTag("base_units");
                } else if ("container_units".equals(item.getCart_units())) {
                    unitButton.setText(item.getContainer_units());
                    unitButton.setTag("container_units");
                } else if ("middle_units".equals(item.getCart_units())) {
                    unitButton.setText(item.getMiddle_units());
                    unitButton.setTag("middle_units");
                }
            } else {
                if ("base_units".equals(item.getOrder_units())) {
                    unitButton.setText(item.getBase_units());
                    item.setCart_units("base_units");
                    unitButton.setTag("base_units");
                } else if ("container_units".equals(item.getOrder_units())) {
                    unitButton.setText(item.getContainer_units());
                    item.setCart_units("container_units");
                    unitButton.setTag("container_units");
                } else if ("middle_units".equals(item.getOrder_units())) {
                    unitButton.setText(item.getMiddle_units());
                    item.setCart_units("middle_units");
                    unitButton.setTag("middle_units");
                }
            }

            // The picker is inert when base and container unit are equal, when the unit list is
            // null or has at most one entry, or when ordering is in container units. The null test
            // runs before size() so a null list cannot throw.
            if (item.getBase_units().equals(item.getContainer_units()) ||
                    item.getUnits_list() == null || item.getUnits_list().size() <= 1 ||
                    item.getOrder_units().equals("container_units")) {
                unitButton.setNoBackground(null);
            } else {
                unitButton.setBackgroundProxy(R.drawable.btn_rect_blue_round);
                unitButton.setChangeListener(new MultiUnitButton.UnitChangeListener() {
                    @Override
                    public void onUnitSelected(MultiUnitButton btn, String units) {

                        // Text, cart_units and tag change together so getTagUnit and the item
                        // agree. An unrecognised key changes none of them, but the quantity logic
                        // below still runs.
                        switch (units) {
                            case "base_units":
                                btn.setText(item.getBase_units());
                                item.setCart_units("base_units");
                                unitButton.setTag("base_units");
                                break;
                            case "middle_units":
                                btn.setText(item.getMiddle_units());
                                item.setCart_units("middle_units");
                                unitButton.setTag("middle_units");
                                break;
                            case "container_units":
                                btn.setText(item.getContainer_units());
                                item.setCart_units("container_units");
                                unitButton.setTag("container_units");
                                break;
                        }
                        String numStr = inputView.getNum();
                        // For double-sell goods in the order unit, the quantity is cut down to a
                        // multiple of min_order. With 7 and a minimum of 3 the remainder is 1, so
                        // numStr becomes "6.0", because String.valueOf prints the double form.
                        if ("1".equals(item.getIs_double_sell()) && item.getOrder_units().equals(units)) {
                            double doubleNum = NumberUtils.remainder(NumberUtils.toDouble(numStr), NumberUtils.toDouble(item.getMin_order()));
                            if (doubleNum != 0) {
                                numStr = String.valueOf(NumberUtils.toDouble(numStr) - doubleNum);
                            }
                        }
                        // The adjusted number goes into both the input and the item before the tip
                        // and price are redrawn for the new unit. The callback fires only when a
                        // number is present.
                        inputView.setNum(numStr);
                        item.setCart_num(numStr);
                        updateTip(inputView.getNum(), item, (TextView) holder.getView(R.id.tips));
                        updatePriceText(priceView, (TextView) holder.getView(R.id.tv_unit), item);
                        if (callback != null && !StringUtils.isBlank(numStr)) {
                            callback.valueChange(holder.getLayoutPosition(), item);
                        }
                    }
                });
            }

        } else {
            // Multi-spec goods cannot be edited inline. The add button forwards its own view and
            // the item so the receiver can open a spec chooser.
            holder.setVisible(R.id.tv_add, true);
            holder.setVisible(R.id.single_layout, false);
            holder.setVisible(R.id.q_unit, false);
            holder.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.adapterViewClicked(holder.getLayoutPosition(), holder.getView(R.id.tv_add), item);
                    }
                }
            });
        }

        // An empty stock string clears the label so a recycled row does not show the previous
        // item's stock.
        if (StringUtils.isNotEmpty(item.getStock())) {
            holder.setText(R.id.stock_v, AppUtils.appContext.getString(R.string.kucun_tx2) + item.getStock());
        } else {
            holder.setText(R.id.stock_v, "");
        }
    }

    /**
     * Prefers the picker's tag when the button is visible and has text; otherwise falls back to
     * the item's order_units.
     */
    private String resolveCartUnit(MultiUnitButton unitButton, MPLGoodsListResult.MPLGoodsList item) {
        if (unitButton.getVisibility() == View.VISIBLE && unitButton.getText() != null) {
            return getTagUnit(unitButton);
        }
        return item.getOrder_units();
    }

    /**
     * A missing tag means no unit was ever assigned, so base units are assumed.
     */
    private String getTagUnit(View view) {
        if (view.getTag() != null) {
            return view.getTag().toString();
        }
        return "base_units";
    }

    /**
     * The text must be at least four characters long, or setSpan throws. Both spans are inclusive
     * at each end, so text inserted at their edges takes the same grey background and white color.
     */
    private Spannable highlightSpan(String text) {
        Spannable span = Spannable.Factory.getInstance().newSpannable(text);
        span.setSpan(new BackgroundColorSpan(Color.parseColor("#CCCCCC")), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }

    /**
     * The stock cap stays 99999999 when stock is empty or ConfigHelper.mInventoryControl() returns
     * true. The minimum defaults to 1 when min_order is empty.
     */
    private SimpleEditItem createEditItem(MPLGoodsListResult.MPLGoodsList item, String inputNum) {
        double stock = 99999999;
        if (StringUtils.isNotEmpty(item.getStock()) && !ConfigHelper.mInventoryControl()) {
            stock = NumberUtils.toDouble(item.getStock());
        }

        double minCanSelect = 1;
        if (StringUtils.isNotEmpty(item.getMin_order())) {
            minCanSelect = NumberUtils.toDouble(item.getMin_order());
        }

        // chosenUnit is the unit now in the cart, used for conversion and prices; units is the
        // order unit, used only in the minimum-order text.
        String chosenUnit;
        String goodsUnit = item.getBase_units();
        if ("middle_units".equals(item.getCart_units())) {
            goodsUnit = item.getMiddle_units();
            chosenUnit = "middle_units";
        } else if ("container_units".equals(item.getCart_units())) {
            goodsUnit = item.getContainer_units();
            chosenUnit = "container_units";
        } else {
            chosenUnit = "base_units";
        }

        String units = item.getBase_units();
        switch (item.getOrder_units()) {
            case "base_units":
                units = item.getBase_units();
                break;
            case "middle_units":
                units = item.getMiddle_units();
                break;
            case "container_units":
                units = item.getContainer_units();
                break;
        }
        String reasonOne = "";
        String doubleOrder = "1".equals(item.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) :
            AppUtils.appContext.getString(R.string.qiding_zli);
        // minCanSelect is a double, so min_order "6" prints as "6.0" in this text.
        String startUnit = minCanSelect + units + doubleOrder;
        // Unit names are compared, not keys. If the container and middle units share a name, the
        // container hint wins. Example hint: "    1box=12pcs", when the conversion is 12 and not
        // 1.
        if (goodsUnit.equals(item.getContainer_units()) && item.getConversion_number() != null
                && NumberUtils.toDouble(item.getConversion_number()).doubleValue() != 1.0) {
            reasonOne = "    1" + item.getContainer_units() +
                "=" + item.getConversion_number() + item.getBase_units();
        } else if (goodsUnit.equals(item.getMiddle_units()) && item.getBase2middle_unit_rate() != null
                && NumberUtils.toDouble(item.getBase2middle_unit_rate()).doubleValue() != 1.0) {
            reasonOne = "    1" + item.getMiddle_units() +
                "=" + item.getBase2middle_unit_rate() + item.getBase_units();
        }
        String reasonTwo = "";
        // available_number takes priority over stock for the quantity hint; when both are empty no
        // hint is appended.
        if (!StringUtils.isEmpty(item.getAvailable_number())) {
            reasonTwo = AppUtils.appContext.getString(R.string._rwh) + item.getAvailable_number();
        } else {
            if (!StringUtils.isEmpty(item.getStock())) {
                reasonTwo = AppUtils.appContext.getString(R.string._rwh) + item.getStock();
            }
        }
        startUnit = startUnit + reasonOne + reasonTwo;

        SimpleEditItem editItem = new SimpleEditItem();
        editItem.maxStock = stock;
        editItem.minOrder = minCanSelect;
        editItem.limitNumber = stock;
        // cvsNumber is the count of base units in one chosen unit: 1 for base units, otherwise the
        // item's rate or conversion parsed as a double.
        switch (chosenUnit) {
            case "base_units":
                editItem.cvsNumber = 1;
                break;
            case "middle_units":
                editItem.cvsNumber = NumberUtils.toDouble(item.getBase2middle_unit_rate());
                break;
            case "container_units":
                editItem.cvsNumber = NumberUtils.toDouble(item.getConversion_number());
                break;
        }
        editItem.orderUnit = item.getOrder_units();
        editItem.chosenUnit = chosenUnit;
        editItem.baseUnit = item.getBase_units();
        editItem.info = startUnit;
        editItem.inputNumber = inputNum;
        editItem.unit = goodsUnit;
        editItem.numberPrice = item.getNumber_price();
        // The default price is whole_price unless a cart price exists. specialPrice is set only in
        // that case.
        String dfPrice = item.getWhole_price();
        if (StringUtils.isNotEmpty(item.getCart_price())) {
            dfPrice = item.getCart_price();
            editItem.specialPrice = NumberUtils.toDouble(item.getCart_price());
        }
        // Negative one means no cart price exists for the middle or big unit. Their regular prices
        // then fall back to the unit whole prices.
        editItem.specialMiddlePrice = StringUtils.isEmpty(item.getCart_middle_price()) ? -1 : NumberUtils.toDouble(item.getCart_middle_price()).doubleValue();
        editItem.specialBigPrice = StringUtils.isEmpty(item.getCart_big_price()) ? -1 : NumberUtils.toDouble(item.getCart_big_price()).doubleValue();
        editItem.dfPrice = NumberUtils.toDouble(dfPrice);
        editItem.middlePrice = StringUtils.isEmpty(item.getCart_middle_price()) ? StringUtils.parseDouble(item.getMiddle_unit_whole_price()) : NumberUtils.toDouble(item.getCart_middle_price()).doubleValue();
        editItem.bigPrice = StringUtils.isEmpty(item.getCart_big_price()) ? StringUtils.parseDouble(item.getBig_unit_whole_price()) : NumberUtils.toDouble(item.getCart_big_price()).doubleValue();
        editItem.oldPrice = NumberUtils.toDouble(item.getWhole_price());
        // The middle-unit offer applies only when middle units are chosen; base and container
        // units both use offer_price.
        editItem.offerPrice = chosenUnit.equals("middle_units") ? item.getMiddle_offer_price() : item.getOffer_price();
        editItem.zsUnit = item.getZs_Unit();
        editItem.zsNumber = item.getZs_num();
        editItem.translation = NumberUtils.toDouble(item.getTranslation()).intValue();
        editItem.is_double_sell = item.getIs_double_sell();

        editItem.units_list = item.getUnits_list();
        editItem.goodsId = item.getGoods_id();
        editItem.priceId = item.getPrice_id();
        return editItem;
    }

    /**
     * Quantity and minimum are both converted to base units before comparing. With a container
     * rate of 12, typing 2 boxes gives 24. A middle-unit order with rate 6 and min_order 3 gives a
     * minimum of 18, so no warning appears. An empty quantity hides the tip.
     */
    private void updateTip(String cartNum, MPLGoodsListResult.MPLGoodsList listItem, TextView textTip) {
        if (StringUtils.isNotEmpty(cartNum)) {
            double num = NumberUtils.toDouble(cartNum);
            double min = NumberUtils.toDouble(listItem.getMin_order());
            double stock = 99999999;
            if (StringUtils.isNotEmpty(listItem.getStock()) && !ConfigHelper.mInventoryControl()) {
                stock = NumberUtils.toDouble(listItem.getStock()).doubleValue();
            }

            double conversionNumber = NumberUtils.toDouble(listItem.getConversion_number());
            double base2middle = NumberUtils.toDouble(listItem.getBase2middle_unit_rate());
            if (!StringUtils.isEmpty(listItem.getContainer_units()) && "container_units".equals(listItem.getCart_units())) {
                num *= conversionNumber;
            } else if (!StringUtils.isEmpty(listItem.getMiddle_units()) && "middle_units".equals(listItem.getCart_units())) {
                num *= base2middle;
            }

            if (listItem.getOrder_units().equals("middle_units")) {
                min *= base2middle;
            } else if (listItem.getOrder_units().equals("container_units")) {
                min *= conversionNumber;
            }
            Logger.d(AppUtils.appContext.getString(R.string.shurude_kvd) + num + AppUtils.appContext.getString(R.string.qi_f4j) + min);
            // Warnings are checked in priority order: below minimum, then over stock, then not a
            // multiple. A zero quantity never triggers the first two.
            if (num < min && num != 0) {
                textTip.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
                textTip.setVisibility(View.VISIBLE);
            } else if (num > stock && num != 0 && (NumberUtils.toDouble(listItem.getTranslation()).doubleValue() != 2)) {
                textTip.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
                textTip.setVisibility(View.VISIBLE);
            } else if ("1".equals(listItem.getIs_double_sell()) && listItem.getCart_units().equals(listItem.getOrder_units())) {
                // 倍数起售:数量须为起订量的整数倍
                double blueNum = NumberUtils.remainder(num, min);
                if (blueNum != 0) {
                    textTip.setText(AppUtils.appContext.getString(R.string.goods_need_double_num, "" + NumberUtils.toDouble(listItem.getMin_order())));
                    textTip.setVisibility(View.VISIBLE);
                } else {
                    textTip.setVisibility(View.GONE);
                }
            } else {
                textTip.setVisibility(View.GONE);
            }
        } else {
            textTip.setVisibility(View.GONE);
        }
    }

    /**
     * Base units show the cart or whole price without rounding. Container and middle units
     * multiply it by their conversion rate and subtract the matching offer price. Example: price
     * 2.5, conversion 12 and offer 1 give 29 before system rounding.
     */
    private void updatePriceText(TextView priceText, TextView bottomText, MPLGoodsListResult.MPLGoodsList item) {
        String tmpUnit = item.getBase_units();
        String payPrice = item.getWhole_price();
        if (StringUtils.isNotEmpty(item.getCart_price())) {
            payPrice = item.getCart_price();
        }
        if ("container_units".equals(item.getCart_units())) {
            double newBigPrice = 0;
            if (StringUtils.isNotEmpty(item.getOffer_price())) {
                newBigPrice = NumberUtils.toDouble(payPrice) * NumberUtils.toDouble(item.getConversion_number());
                newBigPrice -= NumberUtils.toDouble(item.getOffer_price());
            } else {
                newBigPrice = NumberUtils.toDouble(payPrice) * NumberUtils.toDouble(item.getConversion_number());
            }
            tmpUnit = item.getContainer_units();
            payPrice = CommonUtil.roundPriceBySystem(newBigPrice);
        } else if ("middle_units".equals(item.getCart_units())) {
            double newMiddlePrice = 0.0;
            if (StringUtils.isNotEmpty(item.getMiddle_offer_price())) {
                newMiddlePrice = NumberUtils.toDouble(payPrice) * NumberUtils.toDouble(item.getBase2middle_unit_rate());
                newMiddlePrice -= NumberUtils.toDouble(item.getMiddle_offer_price());
            } else {
                newMiddlePrice = NumberUtils.toDouble(payPrice) * NumberUtils.toDouble(item.getBase2middle_unit_rate());
            }
            tmpUnit = item.getMiddle_units();
            payPrice = CommonUtil.roundPriceBySystem(newMiddlePrice);
        }

        priceText.setText(CommonUtil.getSpanPrice(payPrice, R.dimen.dimen_22_dip));
        bottomText.setText(" /" + tmpUnit);
    }

    /**
     * Setting the callback does not redraw rows; it only affects events fired after the call.
     */
    public void setCallback(AdapterEventCallback callback) {
        this.callback = callback;
    }
}
