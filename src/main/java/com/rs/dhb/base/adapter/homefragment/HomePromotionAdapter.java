/*
 * Renders one row per promotion group, and each row holds a ViewPager of promotion pictures backed
 * by HomePromotionBannerAdapter. The first time a group is bound, convert appends an extra entry
 * with a fixed local picture as a trailing page. Tapping that page opens the sale list, while
 * other pages open a screen chosen by promotion type.
 */
package com.rs.dhb.base.adapter.homefragment;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.push.R;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.sale.activity.SaleListActivity;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.PositionClickCallback;
import com.rs.dhb.view.magicviewpager.BannerPageTransformer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class HomePromotionAdapter extends BaseQuickAdapter<List<HomeMidBean.PromotionBean.PromotionListBean>, com.chad.library.adapter.base.BaseViewHolder> {

    private Context context;
    /**
     * Tracks groups already extended by reference identity rather than list equality, so rebinding
     * the same list while scrolling never appends a second trailing entry. Two equal but distinct
     * lists are each extended once.
     */
    private final Set<List<HomeMidBean.PromotionBean.PromotionListBean>> extendedRows =
            Collections.newSetFromMap(new IdentityHashMap<List<HomeMidBean.PromotionBean.PromotionListBean>, Boolean>());

    public HomePromotionAdapter(@Nullable List<List<HomeMidBean.PromotionBean.PromotionListBean>> data, Context context) {
        super(R.layout.item_home_promotion, data);
        this.context = context;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final List<HomeMidBean.PromotionBean.PromotionListBean> item) {
        // add returns true only the first time this exact list is seen. The list is changed in
        // place, so both the adapter data and the banner adapter see the extra entry.
        if (extendedRows.add(item)) {
            HomeMidBean.PromotionBean.PromotionListBean loadMore = new HomeMidBean.PromotionBean.PromotionListBean();
            loadMore.setPicture_url("res://com.rs.dhb/2131231556");
            item.add(loadMore);
        }
        helper.setText(R.id.tv_name, item.get(0).getPromotion_type_zh());
        ViewPager vp = helper.getView(R.id.vp_image);
        // These settings are reapplied on every bind and a fresh banner adapter is set, because
        // the row's ViewPager may be recycled from another group.
        vp.setOffscreenPageLimit(3);
        vp.setPageTransformer(false, new BannerPageTransformer(CommonUtil.getDimens(R.dimen.dimen_15_dip), 0.08f));
        vp.setAdapter(new HomePromotionBannerAdapter(context, new PositionClickCallback() {
            @Override
            public void onPositionClick(int position) {
                Intent intent;
                // The last position is the appended entry. Three promotions plus the trailing
                // entry give positions 0 to 3, and position 3 opens SaleListActivity.
                if (position == item.size() - 1) {
                    intent = new Intent(context, SaleListActivity.class);
                } else {
                    // full_gift opens the goods list with the promotion id as full_gift_id, and
                    // full_discounts opens its detail screen; any other type opens the generic
                    // sale detail.
                    if ("full_gift".equals(item.get(position).getPromotion_type())) {
                        intent = new Intent(context, GoodsListActivity.class)
                                .putExtra("full_gift_id", item.get(position).getPromotion_id());
                    } else if ("full_discounts".equals(item.get(position).getPromotion_type())) {

                        intent = new Intent(context, FullDiscountDetailActivity.class);
                        intent.putExtra("promotion_id", item.get(position).getPromotion_id());
                    } else {
                        intent = new Intent(context, SaleDetailActivity.class);
                        intent.putExtra("promotion_id", item.get(position).getPromotion_id());
                    }

                }
                context.startActivity(intent);
            }
        }, item));

    }
}
