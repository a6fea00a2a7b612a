/*
 * Backs a ListView of spec rows for one goods order, where each row shows a name, its stock, a
 * price for the chosen unit, up to three tiered prices and a quantity editor. getView binds each
 * MOptions row and reuses one SpecHolder per recycled view. Typing in the quantity editor writes
 * car_num back into the options list through updateCarNum. It then reruns validateQuantity, which
 * sets the row's tip and notOK flag and reports the whole list through callback.valueChange. The
 * unit toggle switches between the order's base and container units, recomputes the price and
 * revalidates, while the shared GoodsOrder supplies min order, conversion ratio and inventory
 * rules for every row.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.MinusPlusEditView;

import util.StringUtils;

import java.util.List;

import rs.dhb.manager.placeod.model.MOptionsResult;

public class GoodsSpecAdapter extends BaseAdapter {

    /**
     * Rows in display order. They are changed in place (car_num, units, notOK, canNotReadNum), and
     * the same list object is handed to the callback on each validation.
     */
    private List<MOptionsResult.MOptions> options;

    /**
     * Order-level settings shared by all rows: unit labels, min order, conversion ratio and
     * inventory rules.
     */
    private MOptionsResult.GoodsOrder order;

    /**
     * Receives valueChange(0, options) after every validation pass, so the listener can recompute
     * totals from the whole list.
     */
    private AdapterEventCallback callback;

    private int selectedPos;

    /**
     * The lists are stored as given, so the caller and this adapter work on the same options
     * objects.
     */
    public GoodsSpecAdapter(List<MOptionsResult.MOptions> options, MOptionsResult.GoodsOrder goodsOrder,
                            AdapterEventCallback callback) {
        this.options = options;
        this.order = goodsOrder;
        this.callback = callback;
    }

    /**
     * Position of the last quantity field touched, written on touch-up; it stays -1 until a field
     * is touched.
     */
    private int focusedIndex = -1;

    /**
     * Null or empty text stores no quantity and marks the row with canNotReadNum; the text watcher
     * passes null both for an empty field and for values of 0 or below.
     */
    private void updateCarNum(String txt, int position) {
        if (position > options.size())
            return;
        options.get(position).setCar_num(txt);
        if (StringUtils.isEmpty(txt)) {
            options.get(position).setCanNotReadNum(true);
        } else {
            options.get(position).setCanNotReadNum(false);
        }
    }

    /**
     * Shows up to three tiered prices, each as "≥start" next to its price; for example, a stage
     * starting at 10 reads "≥10". With no stages all three slots are GONE. With one or two stages
     * the unused slots are INVISIBLE, so they still take up space. Stages beyond the third are not
     * shown.
     */
    private void bindStagePrices(int size, List<MOptionsResult.NumberPrice> stagePrices, SpecHolder holder) {
        if (size == 0) {
            holder.stageLayout1.setVisibility(View.GONE);
            holder.stageLayout2.setVisibility(View.GONE);
            holder.stageLayout3.setVisibility(View.GONE);
        } else if (size == 1) {
            holder.stageLayout1.setVisibility(View.VISIBLE);
            holder.stageLayout2.setVisibility(View.INVISIBLE);
            holder.stageLayout3.setVisibility(View.INVISIBLE);
            MOptionsResult.NumberPrice stage1 = stagePrices.get(0);
            String start = "≥" + stage1.getStart();
            holder.stage1.setText(start);
            holder.stage1Price.setText(stage1.getPrice());
        } else if (size == 2) {
            holder.stageLayout1.setVisibility(View.VISIBLE);
            holder.stageLayout2.setVisibility(View.VISIBLE);
            holder.stageLayout3.setVisibility(View.INVISIBLE);
            MOptionsResult.NumberPrice stage1 = stagePrices.get(0);
            String start = "≥" + stage1.getStart();
            holder.stage1.setText(start);
            holder.stage1Price.setText(stage1.getPrice());
            MOptionsResult.NumberPrice stage2 = stagePrices.get(1);
            String start2 = "≥" + stage2.getStart();
            holder.stage2.setText(start2);
            holder.stage2Price.setText(stage2.getPrice());
        } else {
            holder.stageLayout1.setVisibility(View.VISIBLE);
            holder.stageLayout2.setVisibility(View.VISIBLE);
            holder.stageLayout3.setVisibility(View.VISIBLE);
            MOptionsResult.NumberPrice stage1 = stagePrices.get(0);
            String start = "≥" + stage1.getStart();
            holder.stage1.setText(start);
            holder.stage1Price.setText(stage1.getPrice());
            MOptionsResult.NumberPrice stage2 = stagePrices.get(1);
            String start2 = "≥" + stage2.getStart();
            holder.stage2.setText(start2);
            holder.stage2Price.setText(stage2.getPrice());
            MOptionsResult.NumberPrice stage3 = stagePrices.get(2);
            String start3 = "≥" + stage3.getStart();
            holder.stage3.setText(start3);
            holder.stage3Price.setText(stage3.getPrice());
        }
    }

    /**
     * An empty quantity or "0" clears the tip and the notOK flag. An empty available_number counts
     * as no stock ceiling. Every other path calls callback.valueChange(0, options) exactly
     * once. The quantity and min_order must parse as numbers, or Double.valueOf throws
     * NumberFormatException.
     */
    private void validateQuantity(String quantity, MOptionsResult.MOptions currOption, SpecHolder holder) {

        if (StringUtils.isEmpty(quantity) || quantity.equals("0")) {
            holder.tipsView.setVisibility(View.GONE);
            currOption.setNotOK(false);
        } else {
            double countNum = Double.valueOf(quantity);
            double minNum = Double.valueOf(order.getMin_order());
            double ratio = Double.valueOf(order.getConversion_number());
            double controlNum = StringUtils.isEmpty(currOption.getAvailable_number()) ? 99999999 : Double.valueOf(currOption.getAvailable_number());
            // When the button shows the container unit, the count is converted to base units
            // before any check; for example, 3 containers with conversion 12 become 36, which is
            // then compared with min_order and stock.
            if (!StringUtils.isEmpty(order.getContainer_units()) &&
                    holder.unitButton.getText().toString().equals(order.getContainer_units())) {
                countNum *= ratio;
            }

            // Below the minimum, the row is flagged and reported at once, so the stock checks
            // below are skipped.
            if (countNum < minNum) {
                holder.tipsView.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
                holder.tipsView.setVisibility(View.VISIBLE);
                currOption.setNotOK(true);
                callback.valueChange(0, options);
                return;
            } else {
                holder.tipsView.setVisibility(View.GONE);
                currOption.setNotOK(false);
            }

            if (order.isIgnore_available()) {
                //允许超卖
                holder.tipsView.setVisibility(View.GONE);
                currOption.setNotOK(false);
            } else {
                // With "N", the count is checked against stock: for example, stock 20 and a count
                // of 36 show the stock tip and flag the row. With "P", any nonzero quantity flags
                // the row. With any other value, no stock check runs.
                if ("N".equals(order.getInventory_control())) {
                    if (countNum > controlNum) {
                        holder.tipsView.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
                        holder.tipsView.setVisibility(View.VISIBLE);
                        currOption.setNotOK(true);
                        callback.valueChange(0, options);
                        return;
                    } else {
                        holder.tipsView.setVisibility(View.GONE);
                        currOption.setNotOK(false);
                    }
                } else if ("P".equals(order.getInventory_control())) {

                    // A fixed literal text, not a string resource, is shown here.
                    holder.tipsView.setText("售罄");
                    holder.tipsView.setVisibility(View.VISIBLE);
                    currOption.setNotOK(true);
                    callback.valueChange(0, options);
                    return;
                }
            }
        }
        // Reached by every path that did not return early, including an empty or "0" quantity, so
        // the callback still sees the cleared state.
        callback.valueChange(0, options);
    }

    /**
     * Picks a price by the unit text currently on the view. The base unit uses whole_price. The
     * container unit uses offer_whole_price when set, otherwise whole_price times
     * conversion_number (2.5 × 12 = 30). Any other text gives 0. The result is rounded by
     * CommonUtil.roundPriceBySystem. The options parameter here is one row, not the list field.
     */
    public String formatPrice(TextView view, MOptionsResult.MOptions options) {
        double price;
        if (view.getText().toString().equals(order.getBase_units())) {
            price = Double.valueOf(options.getWhole_price());
        } else {
            if (view.getText().toString().equals(order.getContainer_units())) {
                if (StringUtils.isNotEmpty(options.getOffer_whole_price())) {
                    price = Double.valueOf(options.getOffer_whole_price());
                } else {
                    price = Double.valueOf(options.getWhole_price()) * Double.valueOf(order.getConversion_number());
                }
            } else {
                price = 0;
            }
        }
        return CommonUtil.roundPriceBySystem(price);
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
        // The position serves as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MOptionsResult.MOptions option = options.get(position);
        SpecHolder holder;
        // Inflation, holder setup and both input listeners happen once per new view; a recycled
        // view reuses the holder kept in its tag, so the listeners are not stacked again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_m_add_spc_layout, null);

            holder = new SpecHolder();
            holder.tipsView = (TextView) convertView.findViewById(R.id.tips_v);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_v);
            holder.storeNumView = (TextView) convertView.findViewById(R.id.storeNumV);
            holder.priceView = (TextView) convertView.findViewById(R.id.priceV);
            holder.unitView = (TextView) convertView.findViewById(R.id.unitV);
            holder.numInput = (MinusPlusEditView) convertView.findViewById(R.id.n_goods_l_num_unit_l_et);
            holder.unitButton = (TextView) convertView.findViewById(R.id.goods_num_unit);
            holder.stageLayout1 = (LinearLayout) convertView.findViewById(R.id.stage_layout1);
            holder.stageLayout2 = (LinearLayout) convertView.findViewById(R.id.stage_layout2);
            holder.stageLayout3 = (LinearLayout) convertView.findViewById(R.id.stage_layout3);
            holder.stage1 = (TextView) convertView.findViewById(R.id.stage1);
            holder.stage2 = (TextView) convertView.findViewById(R.id.stage2);
            holder.stage3 = (TextView) convertView.findViewById(R.id.stage3);
            holder.stage1Price = (TextView) convertView.findViewById(R.id.stage1Price);
            holder.stage2Price = (TextView) convertView.findViewById(R.id.stage2Price);
            holder.stage3Price = (TextView) convertView.findViewById(R.id.stage3Price);
            holder.goodsNoView = (TextView) convertView.findViewById(R.id.goods_no);

            // This watcher belongs to the view, not to a row. It reads the current position and
            // option from tags on every edit, so it follows whichever row the view is bound to.
            holder.numInput.getEditText().addTextChangedListener(new SpecTextWatcher(holder) {
                @Override
                public void onEdited(Editable s, SpecHolder holder) {
                    if (StringUtils.isNotEmpty(s.toString())) {
                        // Double.valueOf throws on non-numeric text. A value of 0 or below clears
                        // the editor and stores null, so the row keeps no quantity.
                        double count = Double.valueOf(s.toString());
                        int pos = (int) holder.numInput.getTag();
                        String txt;
                        if (count <= 0) {
                            txt = null;
                            holder.numInput.setNum(txt);
                        } else {
                            txt = s.toString();
                        }
                        updateCarNum(txt, pos);
                    } else {
                        String txt;
                        int pos = (int) holder.numInput.getTag();
                        txt = null;
                        updateCarNum(txt, pos);
                    }
                    MOptionsResult.MOptions currOption = (MOptionsResult.MOptions) holder.unitButton.getTag();
                    // Validation receives the raw text, so an input of "0" clears the tip.
                    validateQuantity(s.toString(), currOption, holder);
                }
            });
            SpecHolder finalHolder = holder;
            // Returning false lets the EditText still handle the touch normally (focus, cursor);
            // the listener only records which row was touched.
            holder.numInput.getEditText().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        focusedIndex = (int) finalHolder.numInput.getTag();
                    }
                    return false;
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (SpecHolder) convertView.getTag();
        }

        holder.nameView.setText(option.getOptions_name());
        holder.storeNumView.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + option.getAvailable_number());
        // A stored unit of "base_units" shows the order's base label; any other non-empty value
        // shows the container label.
        if (!StringUtils.isEmpty(option.getUnits())) {
            holder.unitButton.setText(option.getUnits().equals("base_units") ? order.getBase_units() :
                    order.getContainer_units());
            option.setUnits(option.getUnits());
        } else {
            // With no stored unit, the order's default unit is chosen and its key is saved on the
            // option, so later binds and validation see the same unit.
            if (order.getOrder_units().equals("base_units")) {
                holder.unitButton.setText(order.getBase_units());
                option.setUnits("base_units");
            } else {
                holder.unitButton.setText(order.getContainer_units());
                option.setUnits("container_units");
            }
        }

        // The price depends on the unit button's text, so the button text above must be set first.
        holder.priceView.setText(formatPrice(holder.unitButton, option));
        holder.unitView.setText("/" + holder.unitButton.getText());

        // The toggle is turned off when there is no container unit, when it matches the base unit,
        // or when the order unit is not base. The empty listener replaces any UnitClickListener
        // left over from the row this view showed before.
        if (StringUtils.isEmpty(order.getContainer_units()) ||
                order.getBase_units().equals(order.getContainer_units()) ||
                !order.getOrder_units().equals("base_units")) {
            holder.unitButton.setBackgroundDrawable(null);
            holder.unitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            holder.unitButton.setBackgroundResource(R.drawable.qie);
            // A new listener is built on each bind, capturing this row's option and holder.
            holder.unitButton.setOnClickListener(new UnitClickListener(option, holder));
        }

        holder.numInput.setMinOrder(Double.valueOf(order.getMin_order()));
        // The text watcher and the unit toggle read these tags. They are set before the quantity
        // text below, so an edit triggered by setNum goes to this row rather than the row the
        // recycled view showed before.
        holder.numInput.setTag(position);
        holder.unitButton.setTag(option);
        // An empty car_num is validated as null, which hides the tip and clears notOK but still
        // reports to the callback.
        if (StringUtils.isEmpty(option.getCar_num())) {
            holder.numInput.setNum("");
            validateQuantity(null, option, holder);
        } else {
            holder.numInput.setNum(option.getCar_num());
            validateQuantity(option.getCar_num(), option, holder);
        }

        // A null number_price list counts as zero stages, so bindStagePrices hides every slot and
        // never reads the list.
        int stageCount = option.getNumber_price() == null ? 0 : option.getNumber_price().size();
        bindStagePrices(stageCount, option.getNumber_price(), holder);

        // When is_out_of_stock is "T", the quantity editor turns INVISIBLE so the row keeps its
        // height, and the unit button is removed.
        if (option.getIs_out_of_stock().equals("T")) {
            holder.goodsNoView.setVisibility(View.VISIBLE);
            holder.numInput.setVisibility(View.INVISIBLE);
            holder.unitButton.setVisibility(View.GONE);
        } else {
            holder.goodsNoView.setVisibility(View.GONE);
            holder.numInput.setVisibility(View.VISIBLE);
            holder.unitButton.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches one row's child views so getView binds without repeated findViewById lookups.
     */
    class SpecHolder {
        TextView tipsView;
        TextView nameView;
        TextView storeNumView;
        TextView priceView;
        TextView unitView;
        MinusPlusEditView numInput;
        TextView unitButton;
        LinearLayout stageLayout1;
        LinearLayout stageLayout2;
        LinearLayout stageLayout3;
        TextView stage1;
        TextView stage2;
        TextView stage3;
        TextView stage1Price;
        TextView stage2Price;
        TextView stage3Price;
        TextView goodsNoView;

        private SpecHolder() {
        }
    }

    /**
     * Toggles one row between base and container units, updating the unit label, the shown price
     * and the option's stored unit, then revalidates the quantity.
     */
    private class UnitClickListener implements View.OnClickListener {
        private MOptionsResult.MOptions options;
        private SpecHolder holder;

        public UnitClickListener(MOptionsResult.MOptions options, SpecHolder holder) {
            this.options = options;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.goods_num_unit) {
                TextView button = (TextView) view;
                String unit;
                double showPrice = 0;
                // Switching to container uses the same price rule as formatPrice. If the text
                // matches neither label, the labels stay unchanged and the price shows the rounded
                // value of 0.
                if (button.getText().toString().equals(order.getBase_units())) {
                    button.setText(order.getContainer_units());
                    holder.unitView.setText("/" + order.getContainer_units());
                    if (StringUtils.isNotEmpty(options.getOffer_whole_price())) {
                        showPrice = Double.valueOf(options.getOffer_whole_price());
                    } else {
                        showPrice = Double.valueOf(options.getWhole_price()) * Double.valueOf(order.getConversion_number());
                    }
                } else if (button.getText().toString().equals(order.getContainer_units())) {
                    holder.unitView.setText("/" + order.getBase_units());
                    button.setText(order.getBase_units());
                    showPrice = Double.valueOf(options.getWhole_price());
                }
                holder.priceView.setText(CommonUtil.roundPriceBySystem(showPrice));
                // The key is derived from the button's new text; any text other than the base
                // label is stored as "container_units".
                if (holder.unitButton.getText().toString().equals(order.getBase_units())) {
                    unit = "base_units";
                } else {
                    unit = "container_units";
                }
                options.setUnits(unit);
                // Revalidation is needed because the unit changes the count being compared; for
                // example, 3 base units against a minimum of 10 fail, but as containers with
                // conversion 12 they become 36 and pass.
                validateQuantity(options.getCar_num(), this.options, holder);
            }
        }
    }

    /**
     * Forwards only afterTextChanged to onEdited, together with the holder captured when the row
     * view was created; the other two callbacks do nothing.
     */
    abstract class SpecTextWatcher implements TextWatcher {

        private SpecHolder holder;

        public SpecTextWatcher(SpecHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            onEdited(editable, holder);
        }

        public abstract void onEdited(Editable s, SpecHolder holder);
    }
}
