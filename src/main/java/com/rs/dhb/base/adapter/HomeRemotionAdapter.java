/*
 * Adapts promotion sales for a home-page RecyclerView. getItemViewType picks the layout: a single
 * sale uses item_home_prom2, and any larger list uses item_home_prom1. onCreateViewHolder stores
 * the parent's context, which onBindViewHolder later uses to load the status drawables. Each bind
 * sets the image, title, date range and status, and saves the row position in the time view's tag.
 * The Holder's click listener reads that tag to report the position to OnItemClickListener.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.sale.model.SaleResult;

import java.util.List;

public class HomeRemotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SaleResult.Sale> sales;
    /**
     * Assigned in onCreateViewHolder and read in onBindViewHolder, so it is only usable once a
     * holder has been created.
     */
    private Context context;

    public HomeRemotionAdapter(List<SaleResult.Sale> sales) {
        this.sales = sales;
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The sales list must not be null; it is read directly.
        return sales.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the total count, not the position. One sale gives 0; two or more
        // give 1 for every row, so growing from one sale to two changes the layout of all rows.
        if (getItemCount() == 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SaleResult.Sale sale = sales.get(position);
        if (holder instanceof HomeRemotionAdapter.Holder) {
            final HomeRemotionAdapter.Holder mHolder = (HomeRemotionAdapter.Holder) holder;

            // A non-empty picture URL wins. Otherwise a fixed resource image is chosen by
            // promotion type, and any other type clears the image.
            if (sale.getPicture_url() != null && !sale.getPicture_url().equals("")) {
                mHolder.imgV.setImageURI(Uri.parse(sale.getPicture_url()));
            } else if ("special".equals(sale.getPromotion_type())) {//特价
                mHolder.imgV.setImageURI(Uri.parse("res://com.rs.dhb/" + R.drawable.dft_tj));
            } else if ("buy_present".equals(sale.getPromotion_type())) {
                mHolder.imgV.setImageURI(Uri.parse("res://com.rs.dhb/" + R.drawable.dft_mz));
            } else if ("full_gift".equals(sale.getPromotion_type())) {
                mHolder.imgV.setImageURI(Uri.parse("res://com.rs.dhb/" + R.drawable.dft_manz));
            } else if ("group_buy".equals(sale.getPromotion_type())) { //团购
                mHolder.imgV.setImageURI(Uri.parse("res://com.rs.dhb/" + R.drawable.dft_tg));
            } else {
                // Clearing the image keeps a recycled holder from showing the previous sale's
                // picture.
                mHolder.imgV.setImageURI((Uri) null);
            }

            mHolder.titleV.setText(sale.getPromotion_name());

            // The tag is refreshed on every bind, so the single click listener created in Holder
            // always reports the row it currently shows.
            mHolder.timeV.setTag(holder.getLayoutPosition());
            mHolder.timeV.setText(sale.getBegin_date() + " - " + sale.getEnd_date());

            Drawable drawable;
            // Only the in-progress status gets the green style; any other status, including null,
            // gets the grey not-started icon.
            if (AppUtils.appContext.getString(R.string.jinxingzhong_kwa).equals(sale.getPromotion_status())) {
                drawable = context.getResources().getDrawable(R.drawable.home_ing);
                mHolder.statusV.setTextColor(Color.parseColor("#49cd00"));
            } else {
                drawable = context.getResources().getDrawable(R.drawable.home_notstart);
                mHolder.statusV.setTextColor(Color.parseColor("#999999"));
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mHolder.statusV.setCompoundDrawables(drawable, null, null, null);
            mHolder.statusV.setText(sale.getPromotion_status());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == 0) {
            return new HomeRemotionAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_home_prom2, parent, false));
        } else {
            return new HomeRemotionAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_home_prom1, parent, false));
        }
    }

    /**
     * Binds the four child views through ButterKnife once per created view.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.my_image_view)
        SimpleDraweeView imgV;
        @BindView(R.id.title)
        TextView titleV;
        @BindView(R.id.time)
        TextView timeV;
        @BindView(R.id.statuc)
        TextView statusV;

        /**
         * The click listener is attached once per view and casts the tag to Integer when clicked,
         * so it relies on onBindViewHolder having stored the position.
         */
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        //点击事件传递到外部回调，位置取自timeV的tag
                        listener.onItemClick((Integer) timeV.getTag());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
