/*
 * Lists the specs of one goods order, one row per spec. Each row shows the name, stock, price per
 * base unit, up to three quantity price tiers, a quantity editor and a unit label. Typing a
 * quantity stores it on the row's NOptions through updateCarNum; validateQuantity then checks it
 * against the minimum order and, unless overselling is allowed, against available stock.
 * Validation sets the spec's notOK flag and a tip, then reports the whole options list via
 * callback.valueChange. When the order allows it, the unit label toggles between base and
 * container units, which also re-runs validation.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.view.MinusPlusEditView;
import util.StringUtils;

import java.util.List;

/**
 * 选择规格适配器
 */

public class OptionsAdapter2 extends BaseAdapter {

    /**
     * Shared rules for every row: unit names, conversion number, minimum order, order units, and
     * the overselling and inventory control flags.
     */
    private GoodsOrder order;
    /**
     * Mutated in place as the user edits (car_num, units, notOK flags) and handed whole to the
     * callback after each validation.
     */
    private List<NOptions> options;
    private AdapterEventCallback callback;

    public OptionsAdapter2(List<NOptions> options, GoodsOrder order, AdapterEventCallback callback) {
        this.options = options;
        this.order = order;
        this.callback = callback;
    }

    /**
     * Stores the typed quantity on the spec at pos and flags it as unreadable when empty; getView
     * later restores the editor from this stored value.
     */
    private void updateCarNum(String carNum, int pos) {
        // Positions greater than the list size are ignored.
        if (pos>options.size()){
            return;
        }
        this.options.get(pos).setCar_num(carNum);
        if (StringUtils.isEmpty(carNum)) {
            this.options.get(pos).setCanNotReadNum(true);
        } else {
            this.options.get(pos).setCanNotReadNum(false);
        }
    }

    /**
     * num is the tier count. 0 hides all three tier blocks (GONE). 1 or 2 show that many tiers and
     * make the rest INVISIBLE, so they still take space. 3 or more show only the first three
     * tiers.
     */
    private void showPriceStages(int num, List<NOptionsResult.NumberPrice> pris, OptionViewHolder viewHolder) {
        if (num==0){
            viewHolder.stageLayout1.setVisibility(View.GONE);
            viewHolder.stageLayout2.setVisibility(View.GONE);
            viewHolder.stageLayout3.setVisibility(View.GONE);
        }else if (num==1){
            viewHolder.stageLayout1.setVisibility(View.VISIBLE);
            viewHolder.stageLayout2.setVisibility(View.INVISIBLE);
            viewHolder.stageLayout3.setVisibility(View.INVISIBLE);
            NOptionsResult.NumberPrice p1 = pris.get(0);
            String stage1;
            // A tier with no end is open-ended and shows ">=start"; otherwise it shows "<end+1".
            // For example, start 1 and end 9 gives "<10", while start 10 with no end gives ">=10".
            // The end must parse as an integer, or Integer.valueOf throws.
            if (StringUtils.isEmpty(p1.getEnd())){
                stage1 = ">="+p1.getStart();
            }else {
                stage1 = "<" + (Integer.valueOf(p1.getEnd())+1);
            }
            viewHolder.stage1.setText(stage1);
            viewHolder.stage1Price.setText(p1.getPrice());
        }else if (num==2){
            viewHolder.stageLayout1.setVisibility(View.VISIBLE);
            viewHolder.stageLayout2.setVisibility(View.VISIBLE);
            viewHolder.stageLayout3.setVisibility(View.INVISIBLE);
            NOptionsResult.NumberPrice p1 = pris.get(0);
            String stage1;
            if (StringUtils.isEmpty(p1.getEnd())){
                stage1 = ">="+p1.getStart();
            }else {
                stage1 = "<" + (Integer.valueOf(p1.getEnd())+1);
            }
            viewHolder.stage1.setText(stage1);
            viewHolder.stage1Price.setText(p1.getPrice());

            NOptionsResult.NumberPrice p2 = pris.get(1);
            String stage2;
            if (StringUtils.isEmpty(p2.getEnd())){
                stage2 = ">="+p2.getStart();
            }else {
                stage2 = "<" + (Integer.valueOf(p2.getEnd())+1);
            }
            viewHolder.stage2.setText(stage2);
            viewHolder.stage2Price.setText(p2.getPrice());
        }else {
            viewHolder.stageLayout1.setVisibility(View.VISIBLE);
            viewHolder.stageLayout2.setVisibility(View.VISIBLE);
            viewHolder.stageLayout3.setVisibility(View.VISIBLE);
            NOptionsResult.NumberPrice p1 = pris.get(0);
            String stage1;
            if (StringUtils.isEmpty(p1.getEnd())){
                stage1 = ">="+p1.getStart();
            }else {
                stage1 = "<" + (Integer.valueOf(p1.getEnd())+1);
            }
            viewHolder.stage1.setText(stage1);
            viewHolder.stage1Price.setText(p1.getPrice());

            NOptionsResult.NumberPrice p2 = pris.get(1);
            String stage2;
            if (StringUtils.isEmpty(p2.getEnd())){
                stage2 = ">="+p2.getStart();
            }else {
                stage2 = "<" + (Integer.valueOf(p2.getEnd())+1);
            }
            viewHolder.stage2.setText(stage2);
            viewHolder.stage2Price.setText(p2.getPrice());

            NOptionsResult.NumberPrice p3 = pris.get(2);
            String stage3;
            if (StringUtils.isEmpty(p3.getEnd())){
                stage3 = ">="+p3.getStart();
            }else {
                stage3 = "<" + (Integer.valueOf(p3.getEnd())+1);
            }
            viewHolder.stage3.setText(stage3);
            viewHolder.stage3Price.setText(p3.getPrice());
        }
    }

    /***
     * 数量检查
     * @param num 数量
     */
    private void validateQuantity(String num, NOptions options, OptionViewHolder holder) {
        // Only numeric input is checked; any other input hides the tip, clears notOK and still
        // reaches the final callback.
        if (StringUtils.isNumber(num)) {
            // 数量
            double qunatity;
            // "0" returns without touching the tip, the flag or the callback, so the row keeps
            // whatever state it had.
            if (num.equals("0")) {
                return;
            }

            qunatity = Double.valueOf(num);

            // 起订量
            double minOrderAmount;
            minOrderAmount = Double.valueOf(order.getMin_order());

            // 转换率
            double percent;
            percent = Double.valueOf(order.getConversion_number());

            // 库存数量
            double available_quantity;
            // Without an available number, checking stops here with no callback, before even the
            // minimum-order test.
            if (!StringUtils.isEmpty(options.getAvailable_number())) {
                available_quantity = Double.valueOf(options.getAvailable_number());
            } else {
                return;
            }


            // Example: with conversion 12, the label showing the container unit and 3 typed, every
            // later comparison uses 36 base units.
            if (!StringUtils.isEmpty(order.getContainer_units())) {
                // 按包装单位输入时换算成基础单位数量
                if (holder.unitLabel.getText().toString().equals(order.getContainer_units())) {
                    qunatity = qunatity * percent;
                }
            }

            // 起订量验证
            if (!order.getOrder_units().equals("base_units")) {
                // When the merchant's order unit is not base_units, min_order counts container
                // units and is scaled to base units; min_order 2 with conversion 12 requires 24.
                minOrderAmount *= percent;
            }
            // A shortfall is reported immediately and returns, so stock is not checked for that
            // quantity.
            if (qunatity < minOrderAmount) {
                holder.tipsView.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
                holder.tipsView.setVisibility(View.VISIBLE);
                options.setNotOK(true);
                callback.valueChange(0, this.options);
                return;
            } else {
                holder.tipsView.setVisibility(View.GONE);
                options.setNotOK(false);
            }

            // 超卖标记
            if (order.isIgnore_available()) {
                // ignore_available allows overselling, so stock is not compared at all.
                holder.tipsView.setVisibility(View.GONE);
                options.setNotOK(false);
            } else {


                // Inventory control "N" compares the base-unit quantity with available stock; for
                // example, 36 against 30 available fails.
                if (order.getInventory_control().equals("N")) {

                    if (qunatity > available_quantity) {
                        holder.tipsView.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
                        holder.tipsView.setVisibility(View.VISIBLE);
                        options.setNotOK(true);
                        callback.valueChange(0, this.options);
                        return;
                    } else {
                        holder.tipsView.setVisibility(View.GONE);
                        options.setNotOK(false);
                    }
                }
                else if (order.getInventory_control().equals("P")) {
                    // Inventory control "P" marks any numeric nonzero quantity as sold out; other
                    // control values pass without a stock check.
                    holder.tipsView.setText("售罄");
                    holder.tipsView.setVisibility(View.VISIBLE);
                    options.setNotOK(true);
                    callback.valueChange(0, this.options);
                    return;
                }
            }
        } else {
            holder.tipsView.setVisibility(View.GONE);
            options.setNotOK(false);
        }
        // Reached on every path that did not return early, so the callback sees the final notOK
        // flags.
        callback.valueChange(0, this.options);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final NOptions item = options.get(position);

        final OptionViewHolder holder;

        // Listeners are attached only when a row is inflated. They read the position and spec from
        // tags set further down, so they follow whichever row the view currently shows.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) parent
                    .getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_m_add_spc_layout, null);
            holder = new OptionViewHolder();
            holder.tipsView = (TextView) view.findViewById(R.id.tips_v);
            holder.nameView = (TextView) view.findViewById(R.id.name_v);
            holder.storeNumView = (TextView) view.findViewById(R.id.storeNumV);
            holder.priceView = (TextView) view.findViewById(R.id.priceV);
            holder.unitView = (TextView) view.findViewById(R.id.unitV);
            holder.numEdit = (MinusPlusEditView) view.findViewById(R.id
                    .n_goods_l_num_unit_l_et);
            holder.unitLabel = (TextView) view.findViewById(R.id
                    .goods_num_unit);
            holder.stageLayout1 =  view.findViewById(R.id
                    .stage_layout1);
            holder.stageLayout2 =  view.findViewById(R.id
                    .stage_layout2);
            holder.stageLayout3 =  view.findViewById(R.id
                    .stage_layout3);
            holder.stage1 = view.findViewById(R.id
                    .stage1);
            holder.stage2 = view.findViewById(R.id
                    .stage2);
            holder.stage3 = view.findViewById(R.id
                    .stage3);
            holder.stage1Price = view.findViewById(R.id
                    .stage1Price);
            holder.stage2Price = view.findViewById(R.id
                    .stage2Price);
            holder.stage3Price = view.findViewById(R.id
                    .stage3Price);
            holder.goodsNoView = (TextView) view.findViewById(R.id.goods_no);
            holder.numEdit.getEditText().addTextChangedListener(new QuantityTextWatcher(holder) {
                @Override
                public void onQuantityChanged(Editable editable, OptionViewHolder holder) {
                    // Zero or negative numbers clear both the editor and the stored quantity;
                    // non-numeric text clears only the stored quantity.
                    if (StringUtils.isNumber(editable.toString())) {
                        double num = Double.valueOf(editable.toString());
                        // pos comes from the editor's tag, which getView resets on every call.
                        final int pos = (int) holder.numEdit.getTag();
                        if (num <= 0) {
                            // 当前数量为0或者以下
                            holder.numEdit.setNum(null);
                            updateCarNum(null, pos);
                        } else {
                            updateCarNum(editable.toString(), pos);
                        }
                    } else {
                        int pos = (int) holder.numEdit.getTag();
                        updateCarNum(null, pos);
                    }


                    // Validates the raw text against the spec bound to the unit label's tag, so
                    // validateQuantity's rules for "0" and non-numeric input apply.
                    validateQuantity(editable.toString(), (NOptions) holder.unitLabel.getTag(), holder);
                }
            });

            holder.numEdit.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Forwards each focus gain or loss to the edit text as a window focus change.
                    v.dispatchWindowFocusChanged(hasFocus);
                }
            });
            view.setTag(holder);
        } else {
            holder = (OptionViewHolder) view.getTag();
        }

        holder.nameView.setText(item.getOptions_name());


        // An empty show number leaves the stock text blank instead of showing a bare prefix.
        if (StringUtils.isEmpty(item.getShow_number())) {
            holder.storeNumView.setText("");
        } else {
            holder.storeNumView.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + item.getShow_number());
        }

        holder.priceView.setText(item.getWhole_price());
        holder.unitView.setText("/" + order.getBase_units());

        // A unit already stored on the spec takes precedence, so a toggle survives recycling;
        // otherwise the merchant's order units decide and are written back to the spec.
        if (!StringUtils.isEmpty(item.getUnits())) {
            holder.unitLabel.setText(item.getUnits().equals("base_units") ? order.getBase_units() :
                    order.getContainer_units());
            item.setUnits(item.getUnits());
        } else {
            // 按商家指定
            if (order.getOrder_units().equals("base_units")) {
                holder.unitLabel.setText(order.getBase_units());
                item.setUnits("base_units");
            } else {
                holder.unitLabel.setText(order.getContainer_units());
                item.setUnits("container_units");
            }
        }

        // 如果存在包装单位并且和商品单位不一样并且是按照基础单位下单，则显示可切换图标
        if (!StringUtils.isEmpty(order.getContainer_units()) && !order.getBase_units().equals(order.getContainer_units()) &&
                order.getOrder_units().equals("base_units")) {
            // Toggling is wired per bind, so the listener always targets this call's spec and
            // holder.
            holder.unitLabel.setBackgroundResource(R.drawable.qie);
            holder.unitLabel.setOnClickListener(new UnitClickListener(item, holder));
        } else {
            // The no-op listener replaces any UnitClickListener a recycled row may still hold, so
            // the label cannot toggle for this spec.
            holder.unitLabel.setBackgroundDrawable(null);
            holder.unitLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Both tags are set before setNum, so any watcher call it triggers reads this row's
        // position and spec.
        holder.numEdit.setTag(position);
        // The minimum order is passed to the editor as stored on the order, without unit
        // conversion.
        holder.numEdit.setMinOrder(Double.valueOf(order.getMin_order()));
        // 绑定和计算数量的控件
        holder.unitLabel.setTag(item);

        // Restores the editor from the stored quantity, so a recycled row shows this spec's count.
        // Validation then reruns to rebuild the tip and notOK flag for it.
        if (StringUtils.isEmpty(item.getCar_num())) {
            holder.numEdit.setNum("");
            validateQuantity(null, item, holder);
        } else {
            holder.numEdit.setNum(item.getCar_num());
            validateQuantity(item.getCar_num(), item, holder);
        }
        // 价格

        showPriceStages(item.getNumber_price()==null?0:item.getNumber_price().size(), item.getNumber_price(), holder);

        // 是否缺货的标识
        if (item.getIs_out_of_stock().equals("T")) {
            holder.goodsNoView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the editor's space, while the unit label is removed entirely with
            // GONE.
            holder.numEdit.setVisibility(View.INVISIBLE);
            holder.unitLabel.setVisibility(View.GONE);
        } else {
            holder.goodsNoView.setVisibility(View.GONE);
            holder.numEdit.setVisibility(View.VISIBLE);
            holder.unitLabel.setVisibility(View.VISIBLE);
        }

        return view;
    }


    /**
     * One holder per inflated row, stored as the row's tag.
     */
    class OptionViewHolder {
        TextView tipsView;
        TextView nameView, storeNumView, priceView, unitView;
        MinusPlusEditView numEdit;
        TextView unitLabel;
        TextView goodsNoView;
        LinearLayout stageLayout1;
        LinearLayout stageLayout2;
        LinearLayout stageLayout3;
        TextView stage1;
        TextView stage2;
        TextView stage3;
        TextView stage1Price;
        TextView stage2Price;
        TextView stage3Price;
    }

    /**
     * Created on each getView call, bound to the current spec and row holder.
     */
    private class UnitClickListener implements View.OnClickListener {
        private NOptions options;
        private OptionViewHolder holder;

        public UnitClickListener(NOptions options, OptionViewHolder holder) {
            this.options = options;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.goods_num_unit) {
                TextView unitLabel = (TextView) v;
                // Swaps between the two unit names; text matching neither name is left as is.
                if (unitLabel.getText().toString().equals(order.getBase_units())) {
                    unitLabel.setText(order.getContainer_units());
                } else if (unitLabel.getText().toString().equals(order.getContainer_units())) {
                    unitLabel.setText(order.getBase_units());
                }
                // The spec's units are derived from the resulting label text, so a label matching
                // neither name counts as container_units.
                if (holder.unitLabel.getText().toString().equals(order.getBase_units())) {
                    options.setUnits("base_units");
                } else {
                    options.setUnits("container_units");
                }
                // Rechecks the stored quantity in the new unit; for example, a stored 3 switched
                // to container units with conversion 12 is validated as 36.
                validateQuantity(options.getCar_num(), options, holder);
            }
        }
    }

    /**
     * Passes only the final text after each change to onQuantityChanged, together with the holder
     * of the row it was attached to.
     */
    abstract class QuantityTextWatcher implements TextWatcher {

        private OptionViewHolder holder;

        public QuantityTextWatcher(OptionViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onQuantityChanged(s, holder);
        }

        public abstract void onQuantityChanged(Editable editable, OptionViewHolder holder);
    }
}
