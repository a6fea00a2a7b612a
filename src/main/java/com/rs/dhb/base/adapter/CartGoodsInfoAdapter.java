/*
 * Backs a ListView of split orders, one row per order. Each row shows the store name, a goods
 * count, up to five goods images, an editable remark, the total price, an optional fee line, the
 * freight fee and a notice. Remark edits are written straight back into the order object through a
 * TextWatcher held on the row's holder. Tapping the images or the count line reports the row
 * position to an optional OnGoodsClickListener.
 */
package com.rs.dhb.base.adapter;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import collection.ListUtils;
import com.rs.push.R;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.utils.Logger;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import util.StringUtils;

import java.util.List;

public class CartGoodsInfoAdapter extends BaseAdapter {
    private List<CheckResult.SplitOrder> orders;

    private OnGoodsClickListener listener;

    public CartGoodsInfoAdapter(List<CheckResult.SplitOrder> orders) {
        this.orders = orders;
    }

    /**
     * Reports only the row position, ignoring the tapped tag's index and its parent; the return
     * value is always false.
     */
    private boolean onTagClick(int position,View view, int position1, FlowLayout parent) {
        if (listener != null) {
            listener.onPositionClicked(position);
        }
        return false;
    }

    private void onCountClick(int position,View v){
        if (listener != null) {
            listener.onPositionClicked(position);
        }
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Returns 0 whenever ListUtils.isEmpty reports the order list empty.
        return ListUtils.isEmpty(orders) ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return ListUtils.isEmpty(orders) ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CheckResult.SplitOrder order = orders.get(position);
        SplitOrderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cart_goods_info_layout, parent, false);

            holder = new SplitOrderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SplitOrderHolder) convertView.getTag();
        }
        // An empty split type name hides the store name; both branches set visibility, so recycled
        // rows are reset.
        if (StringUtils.isEmpty(order.getSplit_type_name())) {
            holder.store_name.setVisibility(View.GONE);
        } else {
            holder.store_name.setVisibility(View.VISIBLE);
            holder.store_name.setText(order.getSplit_type_name());
        }

        // Each part is appended only when present. For example, type count 3 and total count 10
        // give 3种10个商品, an empty type count leaves just 10个商品, and both empty give an empty line.
        StringBuilder countAppend = new StringBuilder();
        
        if (!StringUtils.isEmpty(order.getType_count())) {
            countAppend.append(order.getType_count()).append("种");
        }
        
        if (!StringUtils.isEmpty(order.getTotal_count())) {
            countAppend.append(order.getTotal_count()).append("个商品");
        }
        
        holder.goods_info_count.setText(countAppend.toString());

        List<CheckResult.Goods.ListBean> goodsList = order.getList();
        List<CheckResult.Goods.ListBean> showListBean = null;
        // At most the first five goods reach the image flow; subList returns a view backed by the
        // order's own list, not a copy, and a null list is passed through as null.
        if (goodsList != null && goodsList.size() > 5) {
            showListBean = goodsList.subList(0, 5);
        } else {
            showListBean = goodsList;
        }
        GoodsImageFlowAdapter goodsAdapter = new GoodsImageFlowAdapter(showListBean);
        holder.goods_img_list.setAdapter(goodsAdapter);
        // The watcher from the previous bind still holds that row's order, so removing it before
        // setText keeps this row's remark from being written into the previous order.
        if (holder.remarkWatcher != null) {
            holder.extra_info.removeTextChangedListener(holder.remarkWatcher);
        }
        holder.extra_info.setText(order.getRemark());
        if(!StringUtils.isEmpty(order.getRemarkTips())){
            holder.remark_text.setText(order.getRemarkTips());
            holder.extra_info.setHint(order.getRemarkHint());
        }
        holder.count_v.setText(ConfigHelper.formatClientMoney(order.getTotal_price(), true));

        // fee stays null when s_fee is null or not a number; the exception is logged and the fee
        // line below is hidden.
        Double fee = null;
        try {
            fee = Double.parseDouble(order.getS_fee());
        } catch (Exception e) {
            Logger.error("CartGoodsInfoAdapter", "Double.parseDouble(order.getS_fee()) error", e);
        }
        // The fee line shows only when invoices are enabled and the parsed fee is nonzero. For
        // example, 0.00 hides it, while 5 shows +, a thin space and the formatted amount.
        if (ConfigHelper.showInvoice() && null != fee && fee != 0) {
            holder.sf_layout.setVisibility(View.VISIBLE);
            SpannableStringBuilder spanS = new SpannableStringBuilder();
            spanS.append("+").append("\u2009")// thin space
                    .append(ConfigHelper.formatClientMoney(order.getS_fee(), true));
            holder.sui_fee.setText(spanS);
        } else {
            holder.sf_layout.setVisibility(View.GONE);
        }

        holder.yf_text.setText(ConfigHelper.getFreightName());

        String y_fee = order.getY_fee();
        // An empty freight fee is treated as 0, so the freight line is always filled.
        if (StringUtils.isEmpty(y_fee)) {
            y_fee = "0";
        }

        SpannableStringBuilder spanY = new SpannableStringBuilder();
        spanY.append("+").append("\u2009")// thin space
                .append(ConfigHelper.formatClientMoney(y_fee, true));
        holder.yf_fee.setText(spanY);

        // Both listeners are set again on every bind and capture this row's position.
        holder.goods_img_list.setOnTagClickListener((view, position1, layout) -> onTagClick(position,view,position1,layout));
        holder.goods_info_count.setOnClickListener((v)-> onCountClick(position,v));
        // Attached only after setText, so loading the stored remark does not fire it;
        // afterTextChanged then copies every user edit into this row's order.
        holder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                order.setRemark(s.toString());
            }
        };
        holder.extra_info.addTextChangedListener(holder.remarkWatcher);

        bindFeeTips(order, holder);
        return convertView;
    }

    /**
     * A non-empty notice shows both the tips container and the text; an empty or null notice hides
     * the container.
     */
    private void bindFeeTips(CheckResult.SplitOrder order, SplitOrderHolder holder) {
        String notice = order.getNotice();
        if (!TextUtils.isEmpty(notice)) {
            holder.feeTipsLl.setVisibility(View.VISIBLE);
            holder.feeTipsTv.setText(notice);
            holder.feeTipsTv.setVisibility(View.VISIBLE);
        } else {
            holder.feeTipsLl.setVisibility(View.GONE);
        }
    }

    public interface OnGoodsClickListener {
        void onPositionClicked(int position);
    }

    /**
     * Holder for a split order item.
     */
    public class SplitOrderHolder {
        @BindView(R.id.store_name)
        TextView store_name;
        @BindView(R.id.goods_img_list)
        TagFlowLayout goods_img_list;
        @BindView(R.id.extra_info)
        TextView extra_info;
        @BindView(R.id.sui_fee)
        TextView sui_fee;
        @BindView(R.id.yf_fee)
        TextView yf_fee;
        @BindView(R.id.count_v)
        TextView count_v;
        @BindView(R.id.sf_layout)
        RelativeLayout sf_layout;
        @BindView(R.id.yf_text)
        TextView yf_text;
        @BindView(R.id.remark_text)
        TextView remark_text;
        @BindView(R.id.goods_info_count)
        TextView goods_info_count;
        @BindView(R.id.feeTipsLl)
        View feeTipsLl;
        @BindView(R.id.feeTipsTv)
        TextView feeTipsTv;
        /**
         * The watcher currently attached to extra_info, kept so that the next bind can remove it;
         * it is null until the first bind.
         */
        TextWatcher remarkWatcher;

        public SplitOrderHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
