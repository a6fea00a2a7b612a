/*
 * Builds a colored title chip for each PromotionInfo shown in a FlowLayout. The promotion type
 * string picks the background drawable, the text color and, for some types, a leading icon. These
 * are then applied to a freshly inflated view on every call, and the title text comes straight
 * from the model.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rs.push.R;
import com.rs.dhb.goods.model.PriceTagItem;
import com.rs.dhb.goods.model.PromotionInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class PromotionTagAdapter extends TagAdapter<PromotionInfo> {

    public PromotionTagAdapter(List<PromotionInfo> promotionItems) {
        super(promotionItems);
    }

    private void setPromotionVisibility(PriceTagItem.PriceType type, LinearLayout normalPriceLayout,
                                        ConstraintLayout specialPriceLayout, TextView orgPriceLayout, ConstraintLayout offerPriceLayout) {

        normalPriceLayout.setVisibility(type == PriceTagItem.PriceType.NORMAL_PRICE ? View.VISIBLE : View.GONE);
        specialPriceLayout.setVisibility(type == PriceTagItem.PriceType.SPECIAL_PRICE ? View.VISIBLE : View.GONE);
        orgPriceLayout.setVisibility(type == PriceTagItem.PriceType.ORG_PRICE ? View.VISIBLE : View.GONE);
        offerPriceLayout.setVisibility(type == PriceTagItem.PriceType.OFFER_PRICE ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getView(FlowLayout parent, int position, PromotionInfo promotionInfo) {
        Context context = parent.getContext();
        // A new view is made per call, and the cast needs a FrameLayout as the layout root.
        View view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout
                .goods_tag_promotion_item, parent, false);
        TextView title = (TextView) view.findViewById(R.id.title);

        // These defaults remain for a type that matches no case: no background, color 0 (fully
        // transparent) and no icon.
        Drawable background = null;
        int fcolor = 0;
        Drawable frontIcon = null;
        // Switching on a String throws NullPointerException when type is null, and matching is
        // exact and case-sensitive.
        switch (promotionInfo.type) {
            // Types group_buy, buy_present, integral, rebate and coupon also get an icon;
            // full_discounts, package and tag get only a background and a color.
            case "group_buy":
                background = context.getResources().getDrawable(R.drawable.btn_rect_light_blue_bg);
                frontIcon = context.getResources().getDrawable(R.drawable.team);
                fcolor = Color.parseColor("#1E7FFB");
                break;
            case "full_discounts":
                background = context.getResources().getDrawable(R.drawable.btn_rect_red_bg);
                fcolor = context.getResources().getColor(R.color.white);
                break;
            case "package":
                background = context.getResources().getDrawable(R.drawable.btn_rect_red2_bg);
                fcolor = context.getResources().getColor(R.color.white);
                break;
            case "buy_present":
                background = context.getResources().getDrawable(R.drawable.btn_rect_light_org2_bg);
                frontIcon = context.getResources().getDrawable(R.drawable.gift);
                fcolor = Color.parseColor("#F77E00");
                break;
            case "integral":
                background = context.getResources().getDrawable(R.drawable.btn_rect_light_green_bg);
                frontIcon = context.getResources().getDrawable(R.drawable.integral);
                fcolor = Color.parseColor("#26D400");
                break;
            case "rebate":
                background = context.getResources().getDrawable(R.drawable.btn_rect_light_red_bg);
                frontIcon = context.getResources().getDrawable(R.drawable.return_img);
                fcolor = Color.parseColor("#FE472D");
                break;
            case "coupon":
                background = context.getResources().getDrawable(R.drawable.btn_rect_light_pink_bg);
                frontIcon = context.getResources().getDrawable(R.drawable.coupon);
                fcolor = Color.parseColor("#F72578");
                break;
            case "tag":
                background = context.getResources().getDrawable(R.drawable.btn_rect_light_org_bg);
                fcolor = Color.parseColor("#FF694A");
                break;
        }

        title.setBackground(background);
        title.setText(promotionInfo.title);
        title.setTextColor(fcolor);
        if (frontIcon != null) {
            // setCompoundDrawables uses the drawable's own bounds, which would otherwise be
            // zero-sized, so the icon is sized to its intrinsic width and height; the padding of 2
            // is in pixels.
            frontIcon.setBounds(0, 0, frontIcon.getIntrinsicWidth(), frontIcon.getIntrinsicHeight());
            title.setCompoundDrawablePadding(2);
            title.setCompoundDrawables(frontIcon, null, null, null);
        } else {
            // Clears any compound drawable when the type has no icon.
            title.setCompoundDrawables(null, null, null, null);
        }

        return view;
    }
}
