/*
 * Shows goods beans as plain text rows and opens the goods detail page on tap. Each row joins
 * every non-null field of its bean except goods_id. Rows are built in code with SimplePage.row,
 * and the holder keeps no state beyond its view.
 */
package com.rs.dhb.shoppingcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.shoppingcar.model.NeedFareGoodsResult;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 免运费商品：one row per goods (what the service sent for it); a tap opens the goods.
 */
public class NeedFareGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<NeedFareGoodsResult.DataBean.ChargeGoodsBean> goods;

    public NeedFareGoodsListAdapter(List<NeedFareGoodsResult.DataBean.ChargeGoodsBean> goods) {
        this.goods = goods;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = SimplePage.row(parent.getContext(), "");
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A one-pixel bottom margin leaves a thin gap between rows.
        lp.bottomMargin = 1;
        row.setLayoutParams(lp);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NeedFareGoodsResult.DataBean.ChargeGoodsBean item = goods.get(position);
        StringBuilder sb = new StringBuilder();
        // Field order follows the map returned by JsonUtil.toMap. Values are joined by two spaces,
        // so a name and a price give "name  price".
        Map<String, Object> fields = JsonUtil.toMap(item);
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (field.getValue() != null && !"goods_id".equals(field.getKey())) {
                sb.append(sb.length() > 0 ? "  " : "").append(field.getValue());
            }
        }
        // When every other field is null, the row falls back to the label followed by the id.
        if (sb.length() == 0) {
            sb.append("商品 ").append(item.getGoods_id());
        }
        TextView row = (TextView) holder.itemView;
        row.setText(sb);
        row.setOnClickListener(v -> {
            Context context = v.getContext();
            // The tap does nothing when the view's context is not an Activity or the goods has no
            // id.
            if (context instanceof Activity && item.getGoods_id() != null) {
                NewGoodsDetailActivity.launch((Activity) context, item.getGoods_id());
            }
        });
    }
}
