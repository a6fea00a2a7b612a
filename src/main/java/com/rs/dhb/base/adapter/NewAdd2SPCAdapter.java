/*
 * Shows a goods order's option rows in a list, one row per NOptions entry, with price, discount,
 * tiered prices, unit selector, quantity stepper and stock state. getView inflates or reuses a
 * row, resets the row's single text watcher to the current position, then runs the bind helpers in
 * a fixed order. Quantity edits write back into the shared options list and notify the callback
 * with position -1. Unit changes store the new unit on the option and re-bind tips, prices and the
 * help text. Protected hooks such as onBindExtra, onOptionsClick, getInputView and
 * isHelpNumEnabled let subclasses add behavior; in this class they do nothing or return defaults.
 */
package com.rs.dhb.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.adapter.CommonNumberPriceAdapter;
import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.utils.AppConfigFlagsKt;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.ListAddView;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.SaleView;
import com.rs.dhb.view.SingerDialogInputView;
import com.rs.dhb.view.VolatileInputView;
import rs.dhb.manager.business.inboundOrder.utils.InboundHelpTextUtils;
import com.zenvidex.dhbplugin.keyboard.DHBKeyBoardView;

import util.StringUtils;
import number.NumberUtils;

import java.util.List;

public class NewAdd2SPCAdapter extends BaseAdapter {

    /**
     * Receives name clicks with the real row position, and quantity changes with position -1.
     */
    private AdapterEventCallback callback;
    /**
     * This list is the model: quantity and unit changes are written into its elements, and
     * getOptions exposes that same list.
     */
    private List<NOptions> options;
    private DHBKeyBoardView keyBoardView;
    protected NOptionsResult.FirstOption firstOption;
    /**
     * Supplies the unit names, selling price and price-display flags shared by all rows.
     */
    private GoodsOrder order;

    public NewAdd2SPCAdapter(List<NOptions> options, GoodsOrder order, NOptionsResult.FirstOption firstOption, AdapterEventCallback callback) {
        this.options = options;
        this.order = order;
        this.callback = callback;
        this.firstOption = firstOption;
    }

    /**
     * Must be set before rows are bound, because bindInput passes this keyboard to every row's
     * input view.
     */
    public void setKeyBoardView(DHBKeyBoardView keyBoardView) {
        this.keyBoardView = keyBoardView;
    }

    public class Holder {
        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.tag)
        TextView tagV;

        @BindView(R.id.name_v)
        public TextView optionsNameV;

        @BindView(R.id.tips_v)
        public TextView tipsV;

        @BindView(R.id.orderTipsBuilder)
        TextView orderTipsBuilder;

        @BindView(R.id.priceV)
        TextView priceV;

        @BindView(R.id.unitV)
        TextView unitV;

        @BindView(R.id.oldPrice)
        TextView oldPriceV;

        @BindView(R.id.goods_num_unit)
        public MultiUnitButton orderUnitV;

        @BindView(R.id.volatileInputView)
        public VolatileInputView inputV;

        @BindView(R.id.goods_no)
        public TextView noGoodsV;

        @BindView(R.id.input_layout)
        public View inputLayout;

        @BindView(R.id.saleView)
        SaleView saleView;

        @BindView(com.rs.bhjkyy.com.R.id.numberPrice)
        RecyclerView numberPrice;

        @BindView(R.id.managerCheckIv)
        public ImageView managerCheckIv;

        @BindView(R.id.tvHelpNum)
        public TextView tvHelpNum;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * One watcher is created per row view and kept for its lifetime. getView re-points it to the
     * current holder and position on every bind, so edits always land on the option now shown in
     * the row.
     */
    private class PositionTextWatcher implements TextWatcher {
        private Holder holder;
        private int position;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //初次赋值是，可能触发change为0，故判断宽度
            if (getInputView(holder).getWidth() == 0) {
                return;
            }
            // Reads the option by position at edit time, not at bind time, so a reused row updates
            // its current option.
            NOptions mOptions = options.get(position);
            String number = s.toString();
            // The model is updated before tips are re-bound, so forbidAdd in bindTips checks the
            // new quantity.
            setOptionNumber(options, number, position);
            bindTips(mOptions, holder);

            // Passing -1 instead of a position lets the callback tell a quantity change apart from
            // a name click. The two ids identify the option and its price.
            callback.adapterViewClicked(-1, getInputView(holder), new String[]{mOptions.getOptions_id(), mOptions.getPrice_id()});

            // Extras and help text depend on the new quantity, so they are refreshed after every
            // accepted edit.
            onBindExtra(mOptions, holder);
            updateHelpNum(holder, mOptions);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setHolder(Holder holder) {
            this.holder = holder;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NOptions mOptions = options.get(position);
        Holder holder;
        PositionTextWatcher positionTextWatcher;
        // A new row gets its holder and a watcher. Both are stored as tags so the reuse branch can
        // recover them without another lookup.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_new_add_layout, parent, false);
            holder = new Holder(convertView);
            positionTextWatcher = new PositionTextWatcher();
            getInputView(holder).getCenterEt().addTextChangedListener(positionTextWatcher);
            // View.setTag(int, Object) requires an application resource id as its key; the input
            // view's id is used as that key.
            convertView.setTag(holder);
            //以输入框id为key缓存监听，复用时重新绑定位置
            convertView.setTag(getInputView(holder).getId(), positionTextWatcher);
        } else {
            // A recycled row already carries a watcher; it is re-pointed below instead of stacking
            // another listener on the same field.
            holder = (Holder) convertView.getTag();
            positionTextWatcher = (PositionTextWatcher) convertView.getTag(getInputView(holder).getId());
        }

        // This must run before bindInput sets the number, so any text change fired during binding
        // writes to this row's position.
        positionTextWatcher.setHolder(holder);
        positionTextWatcher.setPosition(position);

        bindOptionsName(holder, mOptions);
        bindPriceViews(holder, mOptions);
        // This runs after bindPriceViews. When tiered prices exist, its tag visibility replaces
        // the one bindPriceViews chose.
        bindNumberPrices(holder, convertView.getContext(), mOptions, order.getBase_units());
        bindOrderUnit(holder, mOptions);
        bindInput(holder, mOptions);
        bindTips(mOptions, holder);
        // A new listener is set on every bind so that the click reports this position and this
        // option's picture.
        holder.optionsNameV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.adapterViewClicked(position, v, mOptions.getGoods_picture());
            }
        });

        // bindStockState returns true when the option is out of stock, so the stock count is added
        // to the tips only for items in stock.
        StringBuilder tips = buildOrderTips(mOptions, !bindStockState(holder, mOptions));
        holder.orderTipsBuilder.setText(tips);

        onBindExtra(mOptions, holder);
        updateHelpNum(holder, mOptions);
        return convertView;
    }

    /**
     * 绑定库存状态，有则显示，无则显示库存不足
     */
    protected boolean bindStockState(Holder holder, NOptions mOptions) {
        // "T" means out of stock. The quantity input is then hidden and the inventory-control name
        // is shown in its place.
        boolean stockState = "T".equals(mOptions.getIs_out_of_stock());
        if (stockState) {
            holder.inputLayout.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the tip's space, so the row height does not change.
            holder.tipsV.setVisibility(View.INVISIBLE);
            holder.noGoodsV.setVisibility(View.VISIBLE);
            holder.noGoodsV.setText(mOptions.getInventory_control_name());
        } else {
            holder.inputLayout.setVisibility(View.VISIBLE);
            holder.noGoodsV.setVisibility(View.GONE);
        }
        return stockState;
    }

    protected void bindOptionsName(Holder holder, NOptions mOptions) {
        holder.optionsNameV.setText(mOptions.getOptions_name());
    }

    /**
     * Overridable source of the stock figure used in the tips.
     */
    protected String getShowNumber(NOptions options) {
        return options.getShow_number();
    }

    /**
     * Example: when min order is not allowed and the order has diff prices, order tips "A" and a
     * show number "10" give "A | " then the stock label and "10". If only one part applies, there
     * is no separator.
     */
    private StringBuilder buildOrderTips(NOptions mOptions, boolean print) {
        StringBuilder tips = new StringBuilder("");
        if (!AppConfigFlagsKt.isMinOrderAllowed() && "T".equals(order.getIs_diff_price())) {
            tips.append(mOptions.getOrderTips());
        }
        if (print && !StringUtils.isEmpty(getShowNumber(mOptions))) {
            if (!TextUtils.isEmpty(tips.toString())) {
                tips.append(" | ");
            }
            tips.append("库存" + getShowNumber(mOptions));
        }
        return tips;
    }


    /**
     * Called after a full bind and after each accepted quantity edit.
     */
    protected void onBindExtra(NOptions options, Holder holder) {

    }

    public List<NOptions> getOptions() {
        return options;
    }

    /**
     * Handles a unit picked on the row's unit button: it shows the unit's name and saves the unit
     * key on the option.
     */
    private class UnitChangeListener implements MultiUnitButton.UnitChangeListener {

        private NOptions options;
        private Holder holder;

        public UnitChangeListener(NOptions options, Holder holder) {
            this.options = options;
            this.holder = holder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onUnitSelected(MultiUnitButton view, String selectUnit) {
            if (view.getId() == R.id.goods_num_unit) {
                String units = "base_units";
                // An unknown key leaves the button text unchanged but still saves "base_units".
                if (selectUnit.equals("base_units")) {
                    view.setText(order.getBase_units());
                } else if (selectUnit.equals("container_units")) {
                    view.setText(order.getContainer_units());
                    units = "container_units";
                } else if (selectUnit.equals("middle_units")) {
                    view.setText(order.getMiddle_units());
                    units = "middle_units";
                }

                options.setUnits(units);

                // Price, discount and add limits depend on the unit, so these views are re-bound
                // right after the unit is stored.
                bindTips(options, holder);
                bindPriceViews(holder, options);
                updateHelpNum(holder, options);
            }
        }
    }

    /**
     * 绑定数量阶梯价
     */
    private void bindNumberPrices(Holder holder, Context context, NOptions options, String base_units) {
        // When stage prices are not shown, the tier list is hidden and the tag is left as
        // bindPriceViews set it.
        if (!ConfigHelper.getPriceDisplayPolicy().showStagePrice) {
            holder.numberPrice.setVisibility(View.GONE);
            return;
        }
        int numberPriceSize = options.getNumber_price() == null ? 0 : options.getNumber_price().size();
        // The tag is shown only when the first tier has a non-empty unit price.
        if (numberPriceSize > 0) {
            String number_price = options.getNumber_price().get(0).getUnit_price();
            if (!StringUtils.isEmpty(number_price)) {
                holder.tagV.setVisibility(View.VISIBLE);
            } else {
                holder.tagV.setVisibility(View.GONE);
            }
        }
        RecyclerView numberPrice = holder.numberPrice;
        List<NOptionsResult.NumberPrice> numberPriceList = options.getNumber_price();
        if (numberPriceList != null && numberPriceList.size() > 0) {
            numberPrice.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are created on every bind, so a recycled row never
            // keeps another option's tiers.
            numberPrice.setLayoutManager(new LinearLayoutManager(context));
            numberPrice.setAdapter(new CommonNumberPriceAdapter(R.layout.item_number_price, numberPriceList, base_units));
        } else
            numberPrice.setVisibility(View.GONE);
    }

    private void bindPriceViews(Holder holder, NOptions options) {
        ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();
        // Text mode replaces the price with custom text in the smaller size, hides every other
        // price view, and skips the discount logic.
        if (policy.isTextMode()) {
            holder.priceV.setText(ConfigHelper.formatPriceTextMode(policy.customText));
            holder.priceV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    holder.priceV.getResources().getDimension(R.dimen.dimen_25_dip));
            holder.numberPrice.setVisibility(View.GONE);
            holder.unitV.setVisibility(View.GONE);
            holder.oldPriceV.setVisibility(View.GONE);
            holder.tagV.setVisibility(View.GONE);
            holder.saleView.setVisibility(View.GONE);
            return;
        }
        // The price size is reset on every bind, because a recycled row may still have the
        // text-mode size.
        holder.priceV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                holder.priceV.getResources().getDimension(R.dimen.dimen_33_dip));
        holder.unitV.setVisibility(View.VISIBLE);
        holder.saleView.setVisibility(View.VISIBLE);

        final MultiUnitsBean unitsBean;

        unitsBean = options.getUnitsBeanByUnit();

        String discountRate = "";
        String discountUnit = "";
        holder.tagV.setVisibility(View.GONE);
        // With tiered prices, discountRate and discountUnit stay empty, so showDiscount gets empty
        // values.
        if (options.getNumber_price() != null && !options.getNumber_price().isEmpty()) {
            //有数量阶梯价时不显示活动价
        } else {
            //基础单位时取单位列表最后一项的活动价
            if (unitsBean != null && StringUtils.isNumeric(unitsBean.getDiscount_price())
                    && NumberUtils.toDouble(unitsBean.getDiscount_price()) > 0) {
                // A discount is used only when it is numeric and greater than zero; the selected
                // unit's discount wins over the base-unit fallback.
                discountRate = unitsBean.getDiscount_price();
                discountUnit = unitsBean.getUnits_name();
            } else if (unitsBean != null && "base_units".equals(options.getUnits())) {
                // For the base unit, the last entry of the unit list provides the discount.
                MultiUnitsBean unitsBeanBase =
                        options.getUnits_list().get(options.getUnits_list().size() - 1);
                if (StringUtils.isNumeric(unitsBeanBase.getDiscount_price())
                        && NumberUtils.toDouble(unitsBeanBase.getDiscount_price()) > 0) {
                    discountRate = unitsBeanBase.getDiscount_price();
                    discountUnit = unitsBeanBase.getUnits_name();
                }
            }
            // 有单价时显示标签
            if (!StringUtils.isEmpty(options.getUnit_price())) {
                // The tag is hidden by default above and shown only when the option has a unit
                // price.
                holder.tagV.setVisibility(View.VISIBLE);
            }
        }
        holder.saleView.showDiscount(holder.saleView, discountRate, discountUnit);
        // Main price, unit label and crossed-out original price are filled from the same selected
        // unit.
        bindPriceText(unitsBean, holder.priceV, holder.oldPriceV, holder.unitV, options, order);
    }


    /**
     * 价格文案及状态
     */
    private void bindPriceText(MultiUnitsBean unitsBean, TextView priceTv, TextView oldPriceTv, TextView unitPrice, NOptions options, GoodsOrder order) {
        ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();
        String whole_price = getDisplayPrice(unitsBean, options);
        String unit_price=null;
        // Clients get money formatting rounded by the system rule; managers get a span price at a
        // fixed size.
        if (!ConfigHelper.isManngerLogin()) {
            priceTv.setText(ConfigHelper.formatClientMoney(CommonUtil.roundPriceBySystem(whole_price), priceTv));
        } else {
            priceTv.setText(CommonUtil.getSpanPrice(whole_price, R.dimen.dimen_22_dip));
        }
        // The label reads " /" plus the unit name, plus the tiered-price suffix except in
        // selling-price mode.
        unitPrice.setText(" /" + getDisplayUnitName(unitsBean) + (policy.isSellingPriceMode() ? "" : getStartingSuffix(options)));
        unit_price = getDisplayUnitPrice(unitsBean, options);
        // Clients see the old price only if the policy allows it; managers see it whenever a unit
        // price exists.
        if (!ConfigHelper.isManngerLogin() && !policy.showOldPrice) {
            // 旧价格（原价）
            oldPriceTv.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(unit_price)) {
            oldPriceTv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (!ConfigHelper.isManngerLogin()) {
                oldPriceTv.setText(ConfigHelper.formatClientMoney(unit_price, oldPriceTv));
            } else {
                oldPriceTv.setText(unit_price);
            }
            oldPriceTv.setVisibility(View.VISIBLE);
        } else {
            oldPriceTv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the suffix only when the option has at least one tiered price, otherwise an empty
     * string.
     */
    protected String getStartingSuffix(NOptions n) {
        if (n == null || n.getNumber_price() == null || n.getNumber_price().size() <= 0)
            return "";
        return " 起";
    }

    //初始价格计算
    protected String getDisplayPrice(final MultiUnitsBean unitsBean, NOptions options) {
        ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();
        // In selling-price mode for clients, the unit used is the one passed in, else the option's
        // selected unit, else the first listed unit. The order's selling price is then converted
        // for that unit.
        if (!ConfigHelper.isManngerLogin() && policy.isSellingPriceMode()) {
            MultiUnitsBean target = unitsBean;
            if (target == null && options != null) {
                target = options.getUnitsBeanByUnit();
            }
            if (target == null && options != null && options.getUnits_list() != null && !options.getUnits_list().isEmpty()) {
                target = options.getUnits_list().get(0);
            }
            if (target != null) {
                return MultiUnitButton.calcUnitPrice(target, order.getSelling_price());
            }
            // With no unit at all, the raw selling price is shown unconverted.
            return order.getSelling_price();
        }
        String whole_price = options.getWhole_price();
        // 不显示小包装价格时，取当前单位的价格
        if (!ConfigHelper.showSmallUnitPrice() && unitsBean != null) {
            // When small-unit prices are hidden, the selected unit's whole price replaces the
            // option's whole price.
            return unitsBean.getWhole_price();
        }
        return whole_price;
    }

    //获取单位名字
    private String getDisplayUnitName(MultiUnitsBean unitsBean) {
        String unit_name = order.getBase_units();
        // When small-unit prices are shown, the label is always the order's base unit, whatever
        // unit is selected.
        if (!ConfigHelper.showSmallUnitPrice() && unitsBean != null) {
            // 单位为当前选中单位
            return unitsBean.getUnits_name();
        }
        return unit_name;
    }

    //以小包装单价乘以换算数量得到当前单位的原价
    private String getDisplayUnitPrice(final MultiUnitsBean unitsBean, NOptions options) {
        String unit_price = options.getUnit_price();
        // A non-numeric unit price is returned as it is, with no conversion or rounding.
        if (!ConfigHelper.showSmallUnitPrice() && unitsBean != null &&
                StringUtils.isNumeric(unit_price)) {
            unit_price = CommonUtil.roundPriceBySystem(MultiUnitButton.calcUnitPrice(unitsBean, unit_price));
        }
        return unit_price;
    }

    protected void bindNumber(Holder holder, NOptions mOptions) {
        String number = mOptions.getNumber();

        // A quantity that parses to zero, such as "0" or "0.0", is shown as an empty field.
        if (NumberUtils.toDouble(number) == 0) {
            getInputView(holder).setNum("");
        } else {
            getInputView(holder).setNum(number);
        }
    }

    /**
     * All row input access goes through this hook, so a subclass can return another input view.
     */
    protected SingerDialogInputView getInputView(Holder holder) {
        return holder.inputV.getInputView();
    }


    private void setOptionNumber(List<NOptions> options, String number, int position) {
        if (position > options.size()) return;
        options.get(position).setNumber(number);
    }

    protected void bindTips(final NOptions options, Holder holder) {
        String errorMsg = options.getOptionErrorMsg();
        // A non-empty error message from the option is shown; otherwise the tip is hidden but
        // keeps its space.
        if (!TextUtils.isEmpty(errorMsg)) {
            holder.tipsV.setText(errorMsg);
            holder.tipsV.setVisibility(View.VISIBLE);
        } else {
            holder.tipsV.setVisibility(View.INVISIBLE);
        }

        // The add button is disabled when the option forbids adding at its current quantity.
        boolean forbidAdd = options.forbidAdd(options.getNumber());
        getInputView(holder).setAddDisabled(forbidAdd);
    }

    private void bindOrderUnit(final Holder holder, final NOptions options) {
        holder.orderUnitV.applyContentPadding();
        holder.orderUnitV.getUnitText().setMaxLines(1);
        // Limits the unit text to two characters on one line.
        holder.orderUnitV.getUnitText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        holder.orderUnitV.setUnits(options.getUnits_list(), order.getBase_units(), order.getSelling_price());
        MultiUnitsBean checkDefaultUnit = options.getUnitsBeanByUnit();
        // Shows the selected unit's name when the option has one; otherwise the button keeps the
        // text set by setUnits.
        if (checkDefaultUnit != null) {
            holder.orderUnitV.setText(checkDefaultUnit.getUnits_name());
        }
        // The selector is hidden when base and container units match, or when the unit list has
        // one entry or fewer. With no list, it is hidden when the container unit is empty or the
        // order unit is "container_units". Example: three listed units and distinct base and
        // container units show it.
        if (order.getBase_units().equals(order.getContainer_units())
                || (options.getUnits_list() != null
                ? options.getUnits_list().size() <= 1
                : (StringUtils.isEmpty(order.getContainer_units()) || order.getOrder_units().equals("container_units")))) {
            holder.orderUnitV.setVisibility(View.GONE);
        } else {
            // Only a visible selector gets a change listener.
            showOrderUnit(holder);
            holder.orderUnitV.setChangeListener(new UnitChangeListener(options, holder));
        }
    }

    /**
     * Overridable so a subclass can style the visible selector differently.
     */
    protected void showOrderUnit(Holder holder) {
        holder.orderUnitV.setVisibility(View.VISIBLE);
        holder.orderUnitV.setBackgroundProxy(R.drawable.btn_rect_orange_round);
    }

    private void bindInput(Holder holder, NOptions mOptions) {
        bindNumber(holder, mOptions);
        // The shared keyboard is attached on every bind, so it must already be set through
        // setKeyBoardView.
        getInputView(holder).setDHBKeyBoardView(keyBoardView);
        getInputView(holder).setOnViewClickListener(new ListAddView.ClickListener() {

            @Override
            public String getNextNum() {
                // The plus and minus steps compute the new quantity from the option's own add and
                // minus rules, store it on the option, and return it for display.
                mOptions.setNumber(mOptions.add(getInputView(holder).getNum()));
                return mOptions.getNumber();
            }

            @Override
            public void onCenterClick() {
                // A tap on the center field goes to the onOptionsClick hook, which does nothing
                // here.
                onOptionsClick(mOptions);
            }

            @Override
            public String getPrevNum() {
                mOptions.setNumber(mOptions.minus(getInputView(holder).getNum()));
                return mOptions.getNumber();
            }
        });
    }

    /**
     * 点击规格事件
     */
    protected void onOptionsClick(NOptions mOptions) {
    }

    private void updateHelpNum(Holder holder, NOptions options) {
        // isHelpNumEnabled returns false here, so the help text is shown only by subclasses that
        // override it.
        if (!isHelpNumEnabled()) {
            return;
        }
        if (holder.tvHelpNum == null) {
            return;
        }
        String quantityStr = options.getNumber();
        String unit = options.getUnits();

        // Without both a quantity and a unit there is nothing to convert, so the help text is
        // hidden.
        if (TextUtils.isEmpty(quantityStr) || TextUtils.isEmpty(unit)) {
            holder.tvHelpNum.setVisibility(View.GONE);
            return;
        }

        try {
            String helpNumText = InboundHelpTextUtils.getHelpText(options);
            if (TextUtils.isEmpty(helpNumText)) {
                holder.tvHelpNum.setVisibility(View.GONE);
            } else {
                holder.tvHelpNum.setText(helpNumText);
                holder.tvHelpNum.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            // A quantity that cannot be parsed hides the help text instead of failing the bind.
            holder.tvHelpNum.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses return true to turn on the help text computed in updateHelpNum.
     */
    public boolean isHelpNumEnabled() {
        return false;
    }
}
