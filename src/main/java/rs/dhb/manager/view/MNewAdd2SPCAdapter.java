/*
 * Backs a list of product option rows, each showing a name, stock text, either one price or up to
 * five tiered price rows, a unit selector and a quantity input. getView binds each NOptions
 * against the shared GoodsOrder and, when an option has no chosen unit yet, stores its order unit
 * back as the chosen one. Quantity edits arrive through the InputView value callback, which writes
 * quantity, extra number, extra unit and price into the option and then calls checkInputNumber.
 * checkInputNumber checks minimum order, stock and multiple-of-minimum rules and sets the option's
 * notOK flag; unit switches through UnitChangeHandler rerun that check and the price display. A
 * check that completes without an early rejection notifies the AdapterEventCallback with -1.
 */
package rs.dhb.manager.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.helper.CartPriceUpdater;
import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.MultiUnitButton;
import util.StringUtils;
import number.NumberUtils;
import collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * Keeps the caller's option list and order by reference and writes unit, quantity and price
 * changes straight into those NOptions objects, so the caller reads results such as notOK and
 * car_num from its own list.
 */
public class MNewAdd2SPCAdapter extends BaseAdapter {

    /**
     * Backing list; getCount, getItem and getView index into it directly, so row positions are
     * list indices.
     */
    private List<NOptions> options;
    /**
     * Product-level data used by every row: unit names, conversion rates, order unit, inventory
     * mode, double-sell setting and min order.
     */
    private GoodsOrder order;
    /**
     * May be null; checkInputNumber notifies it only when it is non-null.
     */
    private AdapterEventCallback callback;
    /**
     * Copied onto each SimpleEditItem built for the input; it can change after construction
     * through setNotControlOfflineMinOrderFlag.
     */
    private boolean notControlOfflineMinOrder;


    public MNewAdd2SPCAdapter(List<NOptions> options, GoodsOrder order, AdapterEventCallback callback, boolean notControlOfflineMinOrder) {
        this.options = options;
        this.order = order;
        this.callback = callback;
        this.notControlOfflineMinOrder = notControlOfflineMinOrder;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int i) {
        return options.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    /**
     * Reuses the row view through the Holder stored in its tag, then rebinds every field from the
     * option, because a reused row still shows the previous option's state. Order matters here:
     * the unit button text must be set before checkInputNumber runs, since validation reads that
     * text to convert the quantity into base units.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final NOptions option = options.get(i);
        Holder holder;
        if (view == null) {
            LayoutInflater inflater;
            inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_multi_options_layout, viewGroup, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.optionsNameV.setText(option.getOptions_name());
        // An empty show_number clears the stock text instead of leaving the previous row's value.
        if (StringUtils.isEmpty(option.getShow_number())) {
            holder.storeNumV.setText("");
        } else {
            holder.storeNumV.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + option.getShow_number());
        }

        // A null or empty tier list shows the single-price block; otherwise the tiered block
        // replaces it. The tag is shown only when a unit price exists to compare against.
        if (option.getNumber_price() == null || option.getNumber_price().isEmpty()) {
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.stagePriceLayout.setVisibility(View.GONE);
            refreshPriceViews(holder.priceV, holder.oldPriceV, holder.unitV, option, order);
            if (StringUtils.isEmpty(option.getUnit_price())) {
                holder.tagV.setVisibility(View.GONE);
            } else {
                holder.tagV.setVisibility(View.VISIBLE);
            }
        } else {
            holder.priceLayout.setVisibility(View.GONE);
            holder.stagePriceLayout.setVisibility(View.VISIBLE);
            bindStagePrices(option.getNumber_price() == null ? 0 : option.getNumber_price().size(), option.getNumber_price(), order.getBase_units(), holder);
        }

        // An option that already has a chosen unit keeps it. Otherwise its order unit becomes the
        // chosen unit and is stored in the option, so later binds, refreshPriceViews and
        // buildEditItem all see the same unit. A unit string that matches no case leaves the
        // button text as it was from the previous bind.
        if (option.getUnits() != null) {
            switch (option.getUnits()) {
                case "container_units":
                    holder.orderUnitV.setText(order.getContainer_units());
                    break;
                case "base_units":
                    holder.orderUnitV.setText(order.getBase_units());
                    break;
                case "middle_units":
                    holder.orderUnitV.setText(order.getMiddle_units());
                    break;
            }
        } else {
            switch (option.getOrder_units()) {
                case "container_units":
                    holder.orderUnitV.setText(order.getContainer_units());
                    option.setUnits("container_units");
                    break;
                case "base_units":
                    holder.orderUnitV.setText(order.getBase_units());
                    option.setUnits("base_units");
                    break;
                case "middle_units":
                    holder.orderUnitV.setText(order.getMiddle_units());
                    option.setUnits("middle_units");
                    break;
            }
        }
        holder.orderUnitV.setUnits(option.getUnits_list(), order.getBase_units(), order.getSelling_price());
        holder.orderUnitV.setType(1);
        // The button acts as a selector only when there is a choice: more than one entry in the
        // option's unit list, or, with no list, a container unit exists and the order unit is not
        // already the container unit. In the other case the background is removed and no change
        // listener is attached in this bind.
        boolean showBg;
        if (option.getUnits_list() != null) {
            showBg = option.getUnits_list().size() > 1;
        } else {
            showBg = !StringUtils.isEmpty(order.getContainer_units()) && !order.getOrder_units().equals("container_units");
        }
        if (!showBg) {
            holder.orderUnitV.setNoBackground(null);
        } else {
            holder.orderUnitV.setBackgroundProxy(R.drawable.btn_rect_blue_round);
            holder.orderUnitV.setChangeListener(new UnitChangeHandler(option, holder));
        }

        // Out-of-stock rows ("T") hide the input, tip and stock text and show the no-goods label
        // instead.
        if (option.getIs_out_of_stock().equals("T")) {
            holder.inputLayout.setVisibility(View.GONE);
            holder.tipsV.setVisibility(View.GONE);
            holder.storeNumV.setVisibility(View.GONE);
            holder.noGoodsV.setVisibility(View.VISIBLE);
        } else {
            holder.inputLayout.setVisibility(View.VISIBLE);
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.storeNumV.setVisibility(View.VISIBLE);
            holder.noGoodsV.setVisibility(View.GONE);
        }
        // The input keeps the row position in its tag. Its dialog stock falls back to 99999999
        // when the option has no available number, the same ceiling that checkInputNumber uses.
        holder.inputV.setTag(i);
        holder.inputV.setFlag(2);
        holder.inputV.setDialogStock(StringUtils.isNotEmpty(option.getAvailable_number()) ? NumberUtils.toDouble(option.getAvailable_number()) : 99999999);
        // An empty cart quantity shows as 0 and is validated as null, which hides the tip and
        // marks the option OK.
        if (StringUtils.isEmpty(option.getCar_num())) {
            Log.e(i + "", "Null");
            holder.inputV.setNum("0");
            checkInputNumber(null, option, holder);
        } else {
            Log.e(i + "", "UnNull");
            holder.inputV.setNum(option.getCar_num());
            checkInputNumber(option.getCar_num(), option, holder);
        }

        // The edit item is built only when the input asks for it, from the quantity currently in
        // the input, so it reflects the option's latest unit and prices.
        holder.inputV.setLoadCallback(new InputView.LoadCallback() {
            @Override
            public void onLoad() {
                holder.inputV.putItem(buildEditItem(option, holder.inputV.getNum()));
            }
        });
        // The option is passed in as the callback's extra value and recovered from _extra, so the
        // handler updates the option this row was bound with. A missing or foreign extra value
        // makes the callback do nothing.
        holder.inputV.setValueChanged(new InputView.ExtraValueCallback(option) {
            @Override
            public void onExtraValueChanged(String number, String zsNum, String zsUnit, String price, Object _extra) {
                NOptions options = null;
                if (_extra != null && _extra instanceof NOptions) {
                    options = (NOptions) _extra;
                }
                if (options == null) {
                    return;
                }
                // Stored and new values are compared as doubles, so "2" and "2.0" count as equal.
                // For example, with stored car_num "2", a new number "2.0" and the same price,
                // extra number and extra unit, nothing is written and no validation runs.
                String num = StringUtils.isEmpty(number) ? "0" : number;
                double n1 = StringUtils.isNotEmpty(options.getCar_num()) ? NumberUtils.toDouble(options.getCar_num()) : 0;
                double n2 = NumberUtils.toDouble(num);

                double n3 = StringUtils.isNotEmpty(options.getCart_price()) ? NumberUtils.toDouble(options.getCart_price()) : 0;
                double n4 = NumberUtils.toDouble(price);

                double n5 = StringUtils.isNotEmpty(options.getZsNum()) ? NumberUtils.toDouble(options.getZsNum()) : 0;
                double n6 = NumberUtils.toDouble(zsNum);
                if (n1 != n2 || n3 != n4 || n5 != n6 || !zsUnit.equals(options.getZsUnit())) {
                    options.setCar_num(num);
                    options.setZsNum(zsNum);
                    options.setZsUnit(zsUnit);
                    // A price that parses below zero is shown and stored in offer_whole_price as
                    // "0". Cart prices are updated only for a non-empty price string, and they are
                    // updated for the option's current unit.
                    String m = "0";
                    if (NumberUtils.toDouble(price) >= 0) {
                        m = price;
                    }
                    if (StringUtils.isNotEmpty(price)) {
                        CartPriceUpdater.updateCartPrices(options, price, options.getUnits());
                    }
                    options.setOffer_whole_price(m);
                    holder.priceV.setText(CommonUtil.getSpanPrice(m, R.dimen.dimen_22_dip));
                    checkInputNumber(num, options, holder);
                }

            }
        });
        // When SingleOptionsDialog.minOrderAllEnabled is false, the min-order line is rebuilt from
        // the option's min order and a unit name. With no middle unit, the order-level order unit
        // chooses between the base and container names. Otherwise the option's own order unit
        // chooses among all three names. The suffix depends on whether double selling is "1".
        if (!SingleOptionsDialog.minOrderAllEnabled) {
            String unitStr = "";
            if (order.getMiddle_units() == null) {
                unitStr = order.getOrder_units().equals("base_units") ? order.getBase_units() : order.getContainer_units();
            } else {
                switch (option.getOrder_units()) {
                    case "container_units":
                        unitStr = order.getContainer_units();
                        break;
                    case "base_units":
                        unitStr = order.getBase_units();
                        break;
                    case "middle_units":
                        unitStr = order.getMiddle_units();
                        break;
                }
            }
            holder.minOrderV.setText(option.getMin_order() + unitStr +
                    ("1".equals(order.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli)));
        }
        // The option is also stored on the unit button's tag.
        holder.orderUnitV.setTag(option);
        // The in-stock branch above makes the tip visible even when it has no text; this hides it
        // again when its text is empty.
        if (holder.tipsV.getText() != null &&
                StringUtils.isEmpty(holder.tipsV.getText().toString())) {
            holder.tipsV.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Fills up to five fixed tier rows. Row k shows "≥" plus the start, the tier price, "/" plus
     * the base unit, and the struck-through unit price of tier k. Unused rows are INVISIBLE rather
     * than GONE, so they keep their space, while size 0 makes every row GONE. Size must equal the
     * list length, because each case reads indices 0 to size−1; for example, size 2 fills rows 1
     * and 2 from prices[0] and prices[1] and leaves rows 3 to 5 invisible.
     */
    private void bindStagePrices(int size, List<NOptionsResult.NumberPrice> prices, String base_units, Holder holder) {
        // The tag depends only on the first tier's unit price.
        if (size > 0) {
            if (StringUtils.isEmpty(prices.get(0).getUnit_price())) {
                holder.tagV.setVisibility(View.GONE);
            } else {
                holder.tagV.setVisibility(View.VISIBLE);
            }
        }
        switch (size) {
            case 0:
                holder.stageLayout1.setVisibility(View.GONE);
                holder.stageLayout2.setVisibility(View.GONE);
                holder.stageLayout3.setVisibility(View.GONE);
                holder.stageLayout4.setVisibility(View.GONE);
                holder.stageLayout5.setVisibility(View.GONE);
                break;
            case 1:
                holder.stageLayout1.setVisibility(View.VISIBLE);
                holder.stageLayout2.setVisibility(View.INVISIBLE);
                holder.stageLayout3.setVisibility(View.INVISIBLE);
                holder.stageLayout4.setVisibility(View.INVISIBLE);
                holder.stageLayout5.setVisibility(View.INVISIBLE);
                // Tier prices are always labelled per base unit, whatever unit the option has
                // chosen.
                holder.stage1V.setText("≥" + prices.get(0).getStart());
                holder.stage1PriceV.setText(prices.get(0).getPrice());
                holder.stage1UnitsV.setText(" /" + base_units);
                holder.stage1OldPriceV.setText(prices.get(0).getUnit_price());
                holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case 2:
                holder.stageLayout1.setVisibility(View.VISIBLE);
                holder.stageLayout2.setVisibility(View.VISIBLE);
                holder.stageLayout3.setVisibility(View.INVISIBLE);
                holder.stageLayout4.setVisibility(View.INVISIBLE);
                holder.stageLayout5.setVisibility(View.INVISIBLE);
                holder.stage1V.setText("≥" + prices.get(0).getStart());
                holder.stage1PriceV.setText(prices.get(0).getPrice());
                holder.stage1UnitsV.setText(" /" + base_units);
                holder.stage1OldPriceV.setText(prices.get(0).getUnit_price());
                holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.stage2V.setText("≥" + prices.get(1).getStart());
                holder.stage2PriceV.setText(prices.get(1).getPrice());
                holder.stage2UnitsV.setText(" /" + base_units);
                holder.stage2OldPriceV.setText(prices.get(1).getUnit_price());
                holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case 3:
                holder.stageLayout1.setVisibility(View.VISIBLE);
                holder.stageLayout2.setVisibility(View.VISIBLE);
                holder.stageLayout3.setVisibility(View.VISIBLE);
                holder.stageLayout4.setVisibility(View.INVISIBLE);
                holder.stageLayout5.setVisibility(View.INVISIBLE);
                holder.stage1V.setText("≥" + prices.get(0).getStart());
                holder.stage1PriceV.setText(prices.get(0).getPrice());
                holder.stage1UnitsV.setText(" /" + base_units);
                holder.stage1OldPriceV.setText(prices.get(0).getUnit_price());
                holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.stage2V.setText("≥" + prices.get(1).getStart());
                holder.stage2PriceV.setText(prices.get(1).getPrice());
                holder.stage2UnitsV.setText(" /" + base_units);
                holder.stage2OldPriceV.setText(prices.get(1).getUnit_price());
                holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.stage3V.setText("≥" + prices.get(2).getStart());
                holder.stage3PriceV.setText(prices.get(2).getPrice());
                holder.stage3UnitsV.setText(" /" + base_units);
                holder.stage3OldPriceV.setText(prices.get(2).getUnit_price());
                holder.stage3OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case 4:
                holder.stageLayout1.setVisibility(View.VISIBLE);
                holder.stageLayout2.setVisibility(View.VISIBLE);
                holder.stageLayout3.setVisibility(View.VISIBLE);
                holder.stageLayout4.setVisibility(View.VISIBLE);
                holder.stageLayout5.setVisibility(View.INVISIBLE);
                holder.stage1V.setText("≥" + prices.get(0).getStart());
                holder.stage1PriceV.setText(prices.get(0).getPrice());
                holder.stage1UnitsV.setText(" /" + base_units);
                holder.stage1OldPriceV.setText(prices.get(0).getUnit_price());
                holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.stage2V.setText("≥" + prices.get(1).getStart());
                holder.stage2PriceV.setText(prices.get(1).getPrice());
                holder.stage2UnitsV.setText(" /" + base_units);
                holder.stage2OldPriceV.setText(prices.get(1).getUnit_price());
                holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.stage3V.setText("≥" + prices.get(2).getStart());
                holder.stage3PriceV.setText(prices.get(2).getPrice());
                holder.stage3UnitsV.setText(" /" + base_units);
                holder.stage3OldPriceV.setText(prices.get(2).getUnit_price());
                holder.stage3OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.stage4V.setText("≥" + prices.get(3).getStart());
                holder.stage4PriceV.setText(prices.get(3).getPrice());
                holder.stage4UnitsV.setText(" /" + base_units);
                holder.stage4OldPriceV.setText(prices.get(3).getUnit_price());
                holder.stage4OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case 5:
                holder.stageLayout1.setVisibility(View.VISIBLE);
                holder.stageLayout2.setVisibility(View.VISIBLE);
                holder.stageLayout3.setVisibility(View.VISIBLE);
                holder.stageLayout4.setVisibility(View.VISIBLE);
                holder.stageLayout5.setVisibility(View.VISIBLE);
                holder.stage1V.setText("≥" + prices.get(0).getStart());
                holder.stage1PriceV.setText(prices.get(0).getPrice());
                holder.stage1UnitsV.setText(" /" + base_units);
                holder.stage1OldPriceV.setText(prices.get(0).getUnit_price());
                holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.stage2V.setText("≥" + prices.get(1).getStart());
                holder.stage2PriceV.setText(prices.get(1).getPrice());
                holder.stage2UnitsV.setText(" /" + base_units);
                holder.stage2OldPriceV.setText(prices.get(1).getUnit_price());
                holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.stage3V.setText("≥" + prices.get(2).getStart());
                holder.stage3PriceV.setText(prices.get(2).getPrice());
                holder.stage3UnitsV.setText(" /" + base_units);
                holder.stage3OldPriceV.setText(prices.get(2).getUnit_price());
                holder.stage3OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.stage4V.setText("≥" + prices.get(3).getStart());
                holder.stage4PriceV.setText(prices.get(3).getPrice());
                holder.stage4UnitsV.setText(" /" + base_units);
                holder.stage4OldPriceV.setText(prices.get(3).getUnit_price());
                holder.stage4OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.stage5V.setText("≥" + prices.get(4).getStart());
                holder.stage5PriceV.setText(prices.get(4).getPrice());
                holder.stage5UnitsV.setText(" /" + base_units);
                holder.stage5OldPriceV.setText(prices.get(4).getUnit_price());
                holder.stage5OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;
        }
    }


    /**
     * Created per row with that row's option and holder. It reacts only to events from the view
     * whose id is goods_num_unit.
     */
    private class UnitChangeHandler implements MultiUnitButton.UnitChangeListener {

        private NOptions options;
        private Holder holder;

        public UnitChangeHandler(NOptions options, Holder holder) {
            this.options = options;
            this.holder = holder;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onUnitSelected(MultiUnitButton v, String units) {
            // Writes the selected unit's name to the button and the unit key into the option, so
            // checkInputNumber, which reads the button text, and refreshPriceViews both see the
            // new unit. An unrecognised key changes neither.
            switch (v.getId()) {
                case R.id.goods_num_unit: //多单位切换
                    if (units.equals("base_units")) {
                        v.setText(order.getBase_units());
                        options.setUnits("base_units");
                    } else if (units.equals("container_units")) {
                        v.setText(order.getContainer_units());
                        options.setUnits("container_units");
                    } else if (units.equals("middle_units")) {
                        v.setText(order.getMiddle_units());
                        options.setUnits("middle_units");
                    }

                    // With double selling on and the new unit equal to the option's order unit,
                    // the input quantity is rounded down to a multiple of min_order by subtracting
                    // the remainder. For example, input 7 with min_order 3 gives 7 − (7 mod 3) =
                    // 6, shown as "6.0" because a double is joined to a string.
                    if ("1".equals(order.getIs_double_sell())) {
                        //如果是销售单位
                        if (units.equals(options.getOrder_units())) {
                            //修改数量
                            if (StringUtils.isNotEmpty(holder.inputV.getNum())) {
                                holder.inputV.setNum((NumberUtils.toDouble(holder.inputV.getNum()) - NumberUtils.mod(NumberUtils.toDouble(holder.inputV.getNum()),
                                        NumberUtils.toDouble(options.getMin_order()))) + "");
                            }
                        }
                    }
                    // Validation uses the stored car_num, not the input value just set. The price
                    // views are refreshed afterwards for the new unit.
                    checkInputNumber(options.getCar_num(), options, holder);
                    refreshPriceViews(holder.priceV, holder.oldPriceV, holder.unitV, options, order);
                    break;
            }
        }
    }

    /**
     * Chooses the shown price, the struck-through reference price and the unit label for the
     * option's chosen unit. The base unit, and any unrecognised value, uses cart_price if present,
     * else whole_price, and keeps the unit price unchanged. Container and middle units use the
     * cart big or middle price if present, else the big or middle whole price, rounded by
     * roundPriceBySystem, and scale the unit price by the conversion number or the base-to-middle
     * rate. For example, unit price 2.5 with conversion 12 on the container unit gives
     * roundPriceBySystem(30.0).
     */
    private void refreshPriceViews(TextView priceV, TextView oldPriceV, TextView unitV, NOptions option, GoodsOrder order) {
        String units, price, unit_price;
        units = order.getBase_units();
        price = option.getWhole_price();
        if (StringUtils.isNotEmpty(option.getCart_price())) {
            price = option.getCart_price();
        }
        unit_price = option.getUnit_price();
        if ("container_units".equals(option.getUnits())) {
            double n = NumberUtils.toDouble(option.getBig_unit_whole_price());
            double cart_n = StringUtils.isNotEmpty(option.getCart_big_price()) ? NumberUtils.toDouble(option.getCart_big_price()) : n;
            units = order.getContainer_units();
            price = CommonUtil.roundPriceBySystem(cart_n);
            if (StringUtils.isNotEmpty(unit_price)) {
                unit_price = CommonUtil.roundPriceBySystem(NumberUtils.toDouble(unit_price) * NumberUtils.toDouble(order.getConversion_number()));
            }
        } else if ("middle_units".equals(option.getUnits())) {
            double m = NumberUtils.toDouble(option.getMiddle_unit_whole_price());
            double cart_m = StringUtils.isNotEmpty(option.getCart_middle_price()) ? NumberUtils.toDouble(option.getCart_middle_price()) : m;
            // The middle unit label here comes from the option, while the other methods take the
            // middle unit name from the order.
            units = option.getMiddle_units();
            price = CommonUtil.roundPriceBySystem(cart_m);
            if (StringUtils.isNotEmpty(unit_price)) {
                unit_price = CommonUtil.roundPriceBySystem(NumberUtils.toDouble(unit_price) * NumberUtils.toDouble(order.getBase2middle_unit_rate()));
            }
        }
        priceV.setText(CommonUtil.getSpanPrice(price, R.dimen.dimen_22_dip));
        oldPriceV.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceV.setText(unit_price);
        unitV.setText(" /" + units);
    }

    /**
     * Checks one row's quantity and updates the tip text, the tip visibility and the option's
     * notOK flag. The checks run in this order: minimum order, then stock by inventory mode, then
     * multiple of minimum for double selling. The first failure shows its tip, sets notOK and
     * returns before the callback is notified. Quantity and minimum are both converted to base
     * units before they are compared.
     */
    private void checkInputNumber(String number, NOptions options, Holder holder) {
        holder.minOrderV.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(number) && !number.equals("0")) {
            // A quantity of "0" takes the empty branch below, and an empty available number
            // counts as no stock ceiling.
            double n = NumberUtils.toDouble(number);
            double min_order = NumberUtils.toDouble(options.getMin_order());
            double conversion_number = NumberUtils.toDouble(order.getConversion_number());
            double base2middle_unit_rate = NumberUtils.toDouble(order.getBase2middle_unit_rate());
            double stock;
            if (StringUtils.isEmpty(options.getAvailable_number())) {
                stock = 99999999;
            } else {
                stock = NumberUtils.toDouble(options.getAvailable_number());
            }
            double zsNum = NumberUtils.toDouble(options.getZsNum());
            // The unit is detected from the button text rather than from the option's units, so
            // the button must already show the chosen unit's name. For example, if the button
            // shows the container name, input 2 with conversion 12 gives n = 24.
            if (!StringUtils.isEmpty(order.getContainer_units())
                    && (holder.orderUnitV.getText().toString()).equals(order.getContainer_units())) {
                //单位是大单位
                n *= conversion_number;
            } else if (!StringUtils.isEmpty(order.getMiddle_units())
                    && (holder.orderUnitV.getText().toString()).equals(order.getMiddle_units())) {
                //单位是中单位
                n *= base2middle_unit_rate;
            }

            // The minimum is scaled by the order-level order unit. For example, with order unit
            // middle, min_order 2 and rate 6, the minimum becomes 12 base units; 1 middle unit (6)
            // fails and 2 middle units (12) pass.
            if (order.getOrder_units().equals("middle_units")) {
                min_order *= base2middle_unit_rate;
            } else if (order.getOrder_units().equals("container_units")) {
                min_order *= conversion_number;
            }
            com.orhanobut.logger.Logger.d(AppUtils.appContext.getString(R.string.shurude_kvd) + n + AppUtils.appContext.getString(R.string.qi_f4j) + min_order);
            // A zero quantity never shows the minimum tip, and the whole minimum check is skipped
            // while minOrderAllEnabled is set.
            if (n < min_order && n != 0 && !SingleOptionsDialog.minOrderAllEnabled) {
                holder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
                holder.tipsV.setVisibility(View.VISIBLE);
                options.setNotOK(true);
                return;
            } else {
                holder.tipsV.setVisibility(View.GONE);
                options.setNotOK(false);
            }
            // If the order's ignore_available is set, stock checks are skipped. Otherwise mode "N"
            // compares the quantity plus zsNum against stock, with zsNum added without unit
            // conversion. Mode "P" rejects any nonzero quantity with a fixed literal tip. Any
            // other mode passes.
            if (order.isIgnore_available()) {
                holder.tipsV.setVisibility(View.GONE);
                options.setNotOK(false);
            } else {
                if ("N".equals(order.getInventory_control())) {
                    if (n + zsNum > stock) {
                        holder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
                        holder.tipsV.setVisibility(View.VISIBLE);
                        options.setNotOK(true);
                        return;
                    } else {
                        holder.tipsV.setVisibility(View.GONE);
                        options.setNotOK(false);
                    }
                } else if ("P".equals(order.getInventory_control())) {
                    holder.tipsV.setText("售罄");
                    holder.tipsV.setVisibility(View.VISIBLE);
                    options.setNotOK(true);
                    return;
                } else {
                    holder.tipsV.setVisibility(View.GONE);
                }
            }
            //是否起售整数倍限制处理
            if ("1".equals(order.getIs_double_sell())
                    && options.getUnits().equals(options.getOrder_units())
                    && NumberUtils.mod(n, min_order) != 0) {
                // Reached only when the chosen unit equals the order unit and n, in base units, is
                // not a multiple of min_order, also in base units. For example, with min_order 3
                // and input 7, 7 mod 3 = 1, so the tip names the raw min order formatted as a
                // double ("3.0") and the min-order line turns INVISIBLE.
                holder.tipsV.setText(AppUtils.appContext.getString(R.string.goods_need_double_num, (NumberUtils.toDouble(options.getMin_order())) + ""));
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.minOrderV.setVisibility(View.INVISIBLE);
                options.setNotOK(true);
            } else {
                holder.tipsV.setVisibility(View.GONE);
                options.setNotOK(false);
            }
        } else {
            holder.tipsV.setVisibility(View.GONE);
            options.setNotOK(false);
        }
        // Only checks that end without an early return get here, including the empty and "0" case.
        if (callback != null) {
            callback.valueChange(-1, null);
        }
    }


    /**
     * Packs what the quantity input needs into a SimpleEditItem: stock limit, minimum, chosen and
     * order units, conversion factor, an info line, tier prices and every unit price, read from
     * the option and the order at the moment the input loads.
     */
    private SimpleEditItem buildEditItem(NOptions option, String number) {
        final double limit, minOrder; //库存
        String tips;
        // The option's available number limits input only when the order translation is not 2 and
        // ConfigHelper.mInventoryControl() is false. Otherwise the limit is 99999999. The same
        // value fills both maxStock and limitNumber.
        if (StringUtils.isNotEmpty(option.getAvailable_number()) && NumberUtils.toDouble(order.getTranslation()) != 2
                && !ConfigHelper.mInventoryControl()) {
            limit = NumberUtils.toDouble(option.getAvailable_number());
        } else {
            limit = 99999999;
        }
        // The minimum falls back from the option's min order to the order's, and finally to 1.
        if (StringUtils.isNotEmpty(option.getMin_order())) {
            minOrder = NumberUtils.toDouble(option.getMin_order());
        } else if (StringUtils.isNotEmpty(order.getMin_order())) {
            minOrder = NumberUtils.toDouble(order.getMin_order());
        } else {
            minOrder = 1;
        }
        // Any unit key other than container or middle, including null, is treated as base.
        String unit;
        String chosenUnits;
        if ("container_units".equals(option.getUnits())) {
            unit = order.getContainer_units();
            chosenUnits = "container_units";
        } else if ("middle_units".equals(option.getUnits())) {
            unit = order.getMiddle_units();
            chosenUnits = "middle_units";
        } else {
            unit = order.getBase_units();
            chosenUnits = "base_units";
        }
        // The info line uses the order-level min order and order unit, whereas the row's min-order
        // text uses the option's min order. An order unit that matches no case keeps the base unit
        // name.
        String _minOrderUnit = order.getBase_units();
        switch (order.getOrder_units()) {
            case "container_units":
                _minOrderUnit = order.getContainer_units();
                break;
            case "base_units":
                _minOrderUnit = order.getBase_units();
                break;
            case "middle_units":
                _minOrderUnit = order.getMiddle_units();
                break;
        }
        tips = order.getMin_order() + _minOrderUnit + ("1".equals(order.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli));

        final String unitConversionInfo;
        // A conversion note of the form "    1" + larger unit + "=" + rate + base unit is added
        // only when the chosen unit name matches the container or middle name and the rate is
        // present and not 1. If both names are equal, the container check wins.
        if (unit.equals(order.getContainer_units()) && order.getConversion_number() != null && NumberUtils.toDouble(order.getConversion_number()) != 1) {
            unitConversionInfo = "    1" + order.getContainer_units() + "=" + order.getConversion_number() + order.getBase_units();
        } else if (unit.equals(order.getMiddle_units()) && order.getBase2middle_unit_rate() != null && NumberUtils.toDouble(order.getBase2middle_unit_rate()) != 1) {
            unitConversionInfo = "    1" + order.getMiddle_units() + "=" + order.getBase2middle_unit_rate() + order.getBase_units();
        } else {
            unitConversionInfo = "";
        }
        tips += unitConversionInfo;

        // The available number is added to the info only when it is non-empty.
        if (!StringUtils.isEmpty(option.getAvailable_number())) {
            tips += AppUtils.appContext.getString(R.string._ha3) + option.getAvailable_number();
        }

        SimpleEditItem item = new SimpleEditItem();
        item.maxStock = limit;
        item.minOrder = minOrder;
        item.limitNumber = limit;
        // The factor turns one chosen unit into base units. For example, middle with rate 6 gives
        // cvsNumber 6, and base or any other key gives 1.
        double cvs_number = 1;
        switch (chosenUnits) {
            case "container_units":
                cvs_number = NumberUtils.toDouble(order.getConversion_number());
                break;
            case "middle_units":
                cvs_number = NumberUtils.toDouble(order.getBase2middle_unit_rate());
                break;
            case "base_units":
            default:
                cvs_number = 1;
                break;
        }
        item.cvsNumber = cvs_number;
        item.orderUnit = option.getOrder_units();
        item.chosenUnit = chosenUnits;
        item.baseUnit = order.getBase_units();
        item.info = tips;
        item.inputNumber = number;
        item.unit = unit;
        // Tiers are copied into the offline model type with start, price and end. When
        // ListUtils.isEmpty reports the list empty, numberPrice stays null.
        List<MCartOfflineOptionsModel.NumberPrice> numberPrices = null;
        if (!ListUtils.isEmpty(option.getNumber_price())) {
            numberPrices = new ArrayList<>();

            for (NOptionsResult.NumberPrice n : option.getNumber_price()) {
                MCartOfflineOptionsModel.NumberPrice numberPrice = new MCartOfflineOptionsModel.NumberPrice();
                numberPrice.setStart(n.getStart());
                numberPrice.setPrice(n.getPrice());
                numberPrice.setEnd(n.getEnd());
                numberPrices.add(numberPrice);
            }
        }
        item.numberPrice = numberPrices;
        // specialPrice is set only when cart_price exists. Special middle and big prices use -1 to
        // mean absent. dfPrice, middlePrice and bigPrice fall back to the whole prices when no
        // cart price exists, while oldPrice is always the base whole price.
        String cartPrice = option.getWhole_price();
        if (StringUtils.isNotEmpty(option.getCart_price())) {
            cartPrice = option.getCart_price();
            item.specialPrice = NumberUtils.toDouble(option.getCart_price());
        }
        item.specialMiddlePrice = StringUtils.isEmpty(option.getCart_middle_price()) ? -1 : NumberUtils.toDouble(option.getCart_middle_price());
        item.specialBigPrice = StringUtils.isEmpty(option.getCart_big_price()) ? -1 : NumberUtils.toDouble(option.getCart_big_price());
        item.dfPrice = NumberUtils.toDouble(cartPrice);
        item.middlePrice = StringUtils.isEmpty(option.getCart_middle_price()) ? StringUtils.toDouble(option.getMiddle_unit_whole_price()) : NumberUtils.toDouble(option.getCart_middle_price());
        item.bigPrice = StringUtils.isEmpty(option.getCart_big_price()) ? StringUtils.toDouble(option.getBig_unit_whole_price()) : NumberUtils.toDouble(option.getCart_big_price());
        item.oldPrice = NumberUtils.toDouble(option.getWhole_price());
        // The middle offer price is used only for the middle unit; container and base both take
        // the base offer price.
        item.offerPrice = chosenUnits.equals("middle_units") ? option.getMiddle_offer_price() : option.getOffer_price();
        item.zsUnit = option.getZsUnit();
        item.zsNumber = option.getZsNum();
        item.translation = NumberUtils.toDouble(order.getTranslation()).intValue();
        item.is_double_sell = order.getIs_double_sell();
        item.units_list = option.getUnits_list();
        item.goodsId = order.getGoods_id();
        item.priceId = option.getPrice_id();
        item.notControlOfflineMinOrder = notControlOfflineMinOrder;
        return item;
    }


    /**
     * Caches a row's child views, bound by ButterKnife from the inflated layout; one instance is
     * kept in each row view's tag.
     */
    public class Holder {

    @BindView(R.id.name_v) TextView optionsNameV;

    @BindView(R.id.priceV) TextView priceV;

    @BindView(R.id.oldPrice) TextView oldPriceV;

    @BindView(R.id.n_goods_l_num_unit_l_et) InputView inputV;

    @BindView(R.id.goods_num_unit) MultiUnitButton orderUnitV;

    @BindView(R.id.unitV) TextView unitV;

    @BindView(R.id.min_order_tv) TextView minOrderV;

    @BindView(R.id.storeNumV) TextView storeNumV;

    @BindView(R.id.tips_v) TextView tipsV;

    @BindView(R.id.input_layout) LinearLayout inputLayout;

    @BindView(R.id.goods_no) TextView noGoodsV;

    @BindView(R.id.tag) TextView tagV;

    @BindView(R.id.s_price_layout) LinearLayout priceLayout;

    @BindView(R.id.m_price_layout) LinearLayout stagePriceLayout;

    /**
     * First of five fixed tier rows, each made of a layout, a start label, a price, a unit label
     * and a struck-through unit price, all filled by bindStagePrices.
     */
    @BindView(R.id.m1_price_layout) LinearLayout stageLayout1;

    @BindView(R.id.m1_num) TextView stage1V;

    @BindView(R.id.m1_priceV) TextView stage1PriceV;

    @BindView(R.id.m1_unitV) TextView stage1UnitsV;

    @BindView(R.id.m1_oldPrice) TextView stage1OldPriceV;

    @BindView(R.id.m2_price_layout) LinearLayout stageLayout2;

    @BindView(R.id.m2_num) TextView stage2V;

    @BindView(R.id.m2_priceV) TextView stage2PriceV;

    @BindView(R.id.m2_unitV) TextView stage2UnitsV;

    @BindView(R.id.m2_oldPrice) TextView stage2OldPriceV;

    @BindView(R.id.m3_price_layout) LinearLayout stageLayout3;

    @BindView(R.id.m3_num) TextView stage3V;

    @BindView(R.id.m3_priceV) TextView stage3PriceV;

    @BindView(R.id.m3_unitV) TextView stage3UnitsV;

    @BindView(R.id.m3_oldPrice) TextView stage3OldPriceV;

    @BindView(R.id.m4_price_layout) LinearLayout stageLayout4;

    @BindView(R.id.m4_num) TextView stage4V;

    @BindView(R.id.m4_priceV) TextView stage4PriceV;

    @BindView(R.id.m4_unitV) TextView stage4UnitsV;

    @BindView(R.id.m4_oldPrice) TextView stage4OldPriceV;

    @BindView(R.id.m5_price_layout) LinearLayout stageLayout5;

    @BindView(R.id.m5_num) TextView stage5V;

    @BindView(R.id.m5_priceV) TextView stage5PriceV;

    @BindView(R.id.m5_unitV) TextView stage5UnitsV;

    @BindView(R.id.m5_oldPrice) TextView stage5OldPriceV;

    public Holder(View view) {
      ButterKnife.bind(this, view);
    }
  }


    /**
     * Affects only edit items built later, because buildEditItem reads the field when an input
     * loads.
     */
    public void setNotControlOfflineMinOrderFlag(boolean flag) {
        notControlOfflineMinOrder = flag;
    }
}
