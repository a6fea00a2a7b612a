/*
 * Lets the user pick lines of an order to return and set a quantity for each. Each row has a check
 * toggle and a plus/minus quantity control. getView records each line's order quantity as its
 * upper limit and tags the views with the row index. Row clicks go through selectItem, and
 * quantity edits reach updateSelCount through QuantityTextWatcher and the static entry points.
 * Selection is mirrored in the item objects, in selectedItems and in allSelected, and each change
 * to the selection is pushed to the callback with the full map.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.goods.model.MultiOptionsResult;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.order.presenter.PromotionTagPresenter;
import com.rs.dhb.view.MinusPlusEditView;
import prefs.ToastUtils;
import util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnGoodsAdapter extends BaseAdapter {
    private List<OrderDetailResult.OrderList> items;
    private LayoutInflater inflater;
    private AdapterEventCallback callback;
    private Context context;
    private boolean allSelected;

    /**
     * Keyed by list position. It holds the same objects as items, so later edits to an item show
     * up here too.
     */
    private Map<Integer, OrderDetailResult.OrderList> selectedItems;

    /**
     * The upper limit per line, keyed by goods id combined with options id. It is filled in
     * getView, so a row must have been bound before updateSelCount can look up its limit.
     */
    private Map<String, Float> orderNumbers = new HashMap<String, Float>();
    /**
     * Scratch reference that updateSelCount and selectItem share. It keeps no meaning between
     * calls.
     */
    private OrderDetailResult.OrderList currentItem;
    private PromotionTagPresenter promotionPresenter;

    public ReturnGoodsAdapter(List<OrderDetailResult.OrderList> oldItems,
            Context context, AdapterEventCallback cb) {
        super();
        this.items = oldItems;
        this.context = context;
        this.callback = cb;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedItems = new HashMap<Integer, OrderDetailResult.OrderList>();
        promotionPresenter = new PromotionTagPresenter();
    }

    // Entry points for QuantityTextWatcher, which lives outside this class
    static void setAllSelected(ReturnGoodsAdapter adapter, boolean allSelected) {
        adapter.allSelected = allSelected;
    }

    static void selectItemAt(ReturnGoodsAdapter adapter, boolean selected, int index) {
        adapter.selectItem(selected, index);
    }

    /**
     * Returns the result of updateSelCount: false means the count was refused and not stored.
     */
    static boolean applySelCount(ReturnGoodsAdapter adapter, String numString, int index) {
        return adapter.updateSelCount(numString, index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup arg2) {
        final OrderDetailResult.OrderList item = items.get(index);
        Holder viewHolder = null;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.return_order_lv_layout, null);
            viewHolder = new Holder(convertView);
            viewHolder.numControllV.setTag(index);
            viewHolder.checkV.setTag(index);
            // The watcher is added once per inflated view, with the same holder passed as both
            // holders. The item it holds is the one bound when the view was inflated.
            viewHolder.numControllV.getEditText()
                    .addTextChangedListener(
                            new QuantityTextWatcher(this, viewHolder,
                                    viewHolder, item));
            final Holder holder = viewHolder;
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the check view's selected state, then records that state on the item
                    // and in the map. The all-selected flag becomes true only when the quantity
                    // field is not empty. For example, checking a row whose field shows "2" sets
                    // it to true.
                    holder.checkV.setSelected(!holder.checkV.isSelected());
                    if (holder.checkV.isSelected()) {
                        int selectedIndex = (int) holder.checkV.getTag();
                        selectItem(holder.checkV.isSelected(), selectedIndex);
                        allSelected = StringUtils
                                .isEmpty(holder.numControllV.getNum()) ? false
                                        : true;
                    } else {
                        int selectedIndex = (int) holder.checkV.getTag();
                        selectItem(holder.checkV.isSelected(), selectedIndex);
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
            viewHolder.numControllV.setTag(index);
            viewHolder.checkV.setTag(index);
            viewHolder.numControllV.getEditText();
        }
        // Recorded on every bind, so the limit follows the current data for this line.
        orderNumbers.put(item.getGoods_id() + item.getOptions_id(),
                Float.valueOf(item.getOrders_number()));
        // The check view is reset from the item's own flag, so a recycled view does not keep the
        // state of the previous row.
        if (!item.isSelect()) {
            Logger.d("cacheData",
                    AppUtils.appContext.getString(R.string.meiyouxuanze_hhj));
            viewHolder.checkV.setSelected(false);
        } else {
            Logger.d("cacheData",
                    AppUtils.appContext.getString(R.string.xuanzhong_z5s));
            viewHolder.checkV.setSelected(true);
        }

        viewHolder.numControllV.setVisibility(View.VISIBLE);
        convertView.setEnabled(true);
        viewHolder.pictureV.setTag(item.getGoods().getGoods_picture());
        // A null or empty picture URL shows the built-in placeholder image instead of loading a
        // URI.
        if (item.getGoods().getGoods_picture() == null
                || item.getGoods().getGoods_picture().equals("")) {
            viewHolder.pictureV.setImageResource(R.drawable.invalid2);
        } else {
            viewHolder.pictureV
                    .setImageURI(Uri.parse(item.getGoods()
                            .getGoods_picture()));
        }
        viewHolder.goodsNumV.setText(item.getGoods().getGoods_num());
        viewHolder.titleV.setText(item.getGoods().getGoods_name());
        viewHolder.priceV.setText(item.getOrders_price());

        // The returnable amount is the order quantity truncated to an int, so "2.5" shows as 2 and
        // "3.0" shows as 3.
        viewHolder.canReturnV.setText(AppUtils.appContext.getString(R.string.ketui_y0r)
                + Float
                        .valueOf(item.getOrders_number()).intValue());
        // A quantity the user already entered survives rebinding. Until then the control starts at
        // the full order quantity.
        if (item.getSelCount() == null) {
            viewHolder.numControllV.setNum(item.getOrders_number());
        } else {
            viewHolder.numControllV.setNum(item.getSelCount());
        }
        viewHolder.unitV.setText(item.getGoods().getBase_units());

        viewHolder.checkV.setVisibility(View.VISIBLE);
        viewHolder.canReturnV.setVisibility(View.VISIBLE);
        // Option names are joined with a full-width comma. For example, options Red and L show as
        // "Red，L".
        if (item.getGoods() != null && item.getGoods().getMulti_data() != null
                && item.getGoods().getMulti_data().size() > 0) {
            viewHolder.optionsName.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (MultiOptionsResult.MultiOptions option : item
                    .getGoods().getMulti_data()) {
                // 累加选择到的属性
                if (sb.length() > 0) {
                    sb.append("，");
                }

                sb.append(option.getOptions_name());
            }
            viewHolder.optionsName.setText(sb.toString());
        } else {
            viewHolder.optionsName.setVisibility(View.GONE);
        }

        //促销的信息
        promotionPresenter.showTag(item.getPromotion(), viewHolder.id_promotion_tv);

        return convertView;
    }

    /**
     * Binds a TextWatcher to the Holder given at construction and forwards only afterTextChanged,
     * passing that holder along. The other two callbacks do nothing.
     */
    abstract class HolderTextWatcher implements TextWatcher {
        private Holder holder;

        public HolderTextWatcher(Holder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onTextEdited(s, holder);
        }

        public abstract void onTextEdited(Editable s, Holder holder);
    }

    /**
     * ButterKnife fills these fields from return_order_lv_layout by id.
     */
    class Holder {
        @BindView(R.id.return_gds_check)
        TextView checkV;
        @BindView(R.id.return_gds_l_img)
        SimpleDraweeView pictureV;
        @BindView(R.id.return_gds_l_num_unit_l_et)
        MinusPlusEditView numControllV;
        @BindView(R.id.return_gds_l_r_count)
        TextView canReturnV;
        @BindView(R.id.return_gds_l_gnum)
        TextView goodsNumV;
        @BindView(R.id.return_gds_l_name)
        TextView titleV;
        @BindView(R.id.return_options_name)
        TextView optionsName;
        @BindView(R.id.return_gds_l_unit)
        TextView unitV;
        @BindView(R.id.return_gds_l_price)
        TextView priceV;
        @BindView(R.id.id_promotion_tv)
        TextView id_promotion_tv;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Compares the typed count with the line's recorded limit. For example, with a limit of 5, "7"
     * shows a toast and returns false, while "3" is stored and returns true. An empty string
     * counts as 1 for this check, but the empty string itself is what gets stored.
     */
    private boolean updateSelCount(String numString, int index) {
        if (index > items.size()) {
            return false;
        }
        currentItem = items.get(index);
        float count = orderNumbers.get(currentItem.getGoods_id()
                + currentItem.getOptions_id()).floatValue();
        float selCount = 1;
        if (StringUtils.isNotEmpty(numString)) {
            selCount = Float.valueOf(numString).floatValue();
        }

        if (selCount > count) {
            ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.tuihuoshu_yyu));
            return false;
        }

        // The raw text is stored, not the parsed float, so getView later puts exactly what was
        // typed back into the control.
        currentItem.setSelCount(numString);
        items.set(index, currentItem);
        return true;
    }

    /**
     * Writes the selection onto the item, adds the item to selectedItems or removes it, then
     * reports to the callback. The index goes in as the first argument, a null view as the second
     * and the whole map as the third.
     */
    private void selectItem(boolean selected, int index) {
        Logger.d("cacheData", index + "");
        if (index > items.size()) {
            return;
        }
        currentItem = items.get(index);
        currentItem.setSelect(selected);
        items.set(index, currentItem);
        if (selected) {
            selectedItems.put(index, items.get(index));
        } else {
            selectedItems.remove(index);
        }
        callback.adapterViewClicked(index, null, selectedItems);
    }

    /**
     * Returns the live map itself, so callers see later changes and their own edits affect the
     * adapter.
     */
    public Map<Integer, OrderDetailResult.OrderList> getSelectedItems() {
        return selectedItems;
    }

    /**
     * The row click sets this flag when a row is checked, and the quantity watcher sets it when an
     * accepted edit lands on a checked row.
     */
    public boolean isAllSelected() {
        return allSelected;
    }
}
