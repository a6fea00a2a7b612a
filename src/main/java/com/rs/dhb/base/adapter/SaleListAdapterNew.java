/*
 * Lists sale promotions in a RecyclerView, with a single empty-state layout as the other view
 * type. getItemViewType picks the type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills only ListHolder rows with the picture, date range, status and name. Item
 * clicks reach the OnItemClickListener given to setOnItemClickListener. ListHolder reads that
 * field at click time, so the listener may be set before or after rows exist.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.sale.model.SaleResult;

import java.util.List;

public class SaleListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SaleResult.Sale> sales;
    /**
     * These two constants are only compared with each other.
     */
    private static final int TYPE_ITEM = 100;
    private static final int TYPE_EMPTY = 200;

    public SaleListAdapterNew(Context context, List<SaleResult.Sale> sales) {
        this.sales = sales;
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return sales.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (sales == null || sales.size() == 0) {
            return TYPE_EMPTY;
        }

        // The choice rests on the first item alone: when it has no promotion type, every row uses
        // the empty layout, even if later items have a type.
        if (sales.get(0).getPromotion_type()==null){
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty-state rows have nothing to bind.
        if (holder instanceof NoDataHolder) {
            return;
        }
        ListHolder holder1 = (ListHolder) holder;
        SaleResult.Sale sale = sales.get(position);
        // Picks the placeholder by promotion type. Unknown types use the same image as the first
        // branch. A null type also falls through to the last branch.
        int defaultPic = 0;
        if ("`".equals(sale.getPromotion_type())) {
            defaultPic = R.drawable.dft_mz;
        } else if ("special".equals(sale.getPromotion_type())) {
            defaultPic = R.drawable.dft_tj;
        } else if ("full_gift".equals(sale.getPromotion_type())) {
            defaultPic = R.drawable.dft_manz;
        } else if ("group_buy".equals(sale.getPromotion_type())) {
            defaultPic = R.drawable.dft_tg;
        } else {
            defaultPic = R.drawable.dft_mz;
        }

        // The URL is stored as the view's tag before loading on both branches.
        holder1.pictureV.setTag(sale.getPicture_url());
        if (sale.getPicture_url() == null || sale.getPicture_url().equals("")) {
            Uri uri = Uri.parse("res://com.rs.dhb/" + defaultPic);
            holder1.pictureV.setImageURI(uri);
        } else {
            Uri uri = Uri.parse(sale.getPicture_url());
            holder1.pictureV.setImageURI(uri);
            holder1.pictureV.setTag(sale.getPicture_url());
        }
        // The date range is begin date, a spaced hyphen, then end date, e.g. A and B give "A - B".
        holder1.timeText.setText(sale.getBegin_date() + " - " + sale.getEnd_date());


        // The status must be non-null. A status equal to the jinxingzhong_kwa string turns green,
        // and any other value turns gray.
        if (sale.getPromotion_status().equals(AppUtils.appContext.getString(R.string.jinxingzhong_kwa))) {
            holder1.statusText.setTextColor(Color.GREEN);
        } else {
            holder1.statusText.setTextColor(Color.GRAY);
        }
        holder1.statusText.setText(sale.getPromotion_status());
        holder1.nameText.setText(sale.getPromotion_name());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated against the parent without attaching, so the RecyclerView adds
        // them itself.
        if (viewType == TYPE_EMPTY) {
            View empty = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sale_empty_layout, parent, false);
            return new NoDataHolder(empty);
        }
        View rel = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_sale_layout_new, parent,
                        false);
        return new ListHolder(rel);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class NoDataHolder extends RecyclerView.ViewHolder {

        public NoDataHolder(View itemView) {
            super(itemView);
        }
    }

    public class ListHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView pictureV; // 图片
        TextView timeText;
        TextView statusText;
        TextView nameText;

        public ListHolder(View rel) {
            super(rel);
            // One listener per holder, set at creation. The position is read at click time, so it
            // follows later rebinds.
            rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getPosition());
                    }
                }
            });

            // The views are found once per holder. list_sale_layout_new must contain sdv_good,
            // time, icon and desc, with statusText bound to icon.
            pictureV = (SimpleDraweeView) rel.findViewById(R.id.sdv_good);
            timeText = (TextView) rel.findViewById(R.id.time);
            statusText = (TextView) rel.findViewById(R.id.icon);
            nameText = (TextView) rel.findViewById(R.id.desc);
        }
    }
}
