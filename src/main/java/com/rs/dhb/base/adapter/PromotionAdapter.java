/*
 * Shows a goods item's promotions as rows, each with a type label and the promotion name. getView
 * reuses rows through a ButterKnife-bound Holder. Tapping a row passes the whole promotion object
 * to an optional callback.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.goods.model.NGoodsDetailResult;

import java.util.List;

public class PromotionAdapter extends BaseAdapter {

    private List<NGoodsDetailResult.Promotion> promotions;
    private AdapterEventCallback callback;

    public PromotionAdapter(List<NGoodsDetailResult.Promotion> promotions) {
        this.promotions = promotions;
    }

    /**
     * The callback is optional; until it is set, row taps are ignored.
     */
    public void setCallback(AdapterEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public Object getItem(int i) {
        return promotions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (view == null) {
            // Rows are inflated with the parent's context, since this adapter keeps no Context of
            // its own.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.promotion_lv_layout, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        NGoodsDetailResult.Promotion promotion = promotions.get(i);
        // The label comes from three known promotion types, and any other type gets the last
        // fallback resource; for example, "group_buy" selects the tuangou_q1r string.
        if (promotion.getPromotion_type().equals("buy_present")) {
            holder.tv.setText(AppUtils.appContext.getString(R.string.maizeng_z2u));
        } else if (promotion.getPromotion_type().equals("group_buy")) {
            holder.tv.setText(AppUtils.appContext.getString(R.string.tuangou_q1r));
        } else if (promotion.getPromotion_type().equals("full_gift")) {
            // This type uses a hard-coded label instead of a string resource.
            holder.tv.setText("满赠券");
        } else {
            holder.tv.setText(AppUtils.appContext.getString(R.string.tejia_kpm));
        }
        holder.titleV.setText(promotion.getPromotion_name());
        // The promotion id is kept as the title view's tag.
        holder.titleV.setTag(promotion.getPromotion_id());
        // The whole row is the tap target. The callback receives 0 and a null view, and null
        // checking at tap time picks up a callback set after binding.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.adapterViewClicked(0, null, promotion);
                }
            }
        });
        return view;
    }

    /**
     * Holds the ButterKnife-bound label and title views of one promotion row.
     */
    public class Holder {
        @BindView(R.id.cx_lv_layout_img)
        TextView tv;
        @BindView(R.id.cx_lv_layout_tv)
        TextView titleV;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
