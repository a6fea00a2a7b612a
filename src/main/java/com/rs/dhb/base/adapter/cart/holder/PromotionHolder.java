/*
 * Binds a promotion header row in the cart and styles its type badge. bindData first splits on the
 * item's invalid flag. An invalid promotion gets an unclickable grey '失效' label sized to its text,
 * a dimmed type and name, and a marker tag on the tips view. A valid one gets the red select
 * background and full opacity. It then styles the badge through applyPromotionStyle and fills in
 * the name and subtitle. Finally it reads the tips tag back to choose between '删除' and the plan
 * money text.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class PromotionHolder extends BaseCartViewHolder {

    public PromotionHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Sizes the select view. True lets it wrap its content, such as the '失效' label. False fixes
     * the width to the dimen_36_dip resource, which getDimension converts to pixels, so the valid
     * select keeps one set width.
     */
    private void applyWidth(View v, boolean specific) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (specific) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            float maxWidthPx = v.getContext().getResources().getDimension(R.dimen.dimen_36_dip);
            params.width = (int) maxWidthPx;
        }
        v.setLayoutParams(params);
    }

    /**
     * Maps a promotion type string to a badge background, an optional left icon, a text colour and
     * a label. Some types share a look: 'full_gift' and 'coupon' use the same background, icon and
     * colour and differ only in the label.
     */
    private void applyPromotionStyle(TextView tvType, String promotionType) {
        Drawable bg = null;
        Drawable drawableLeft = null;
        int textColor;
        String text;
        Context context = tvType.getContext();
        switch (promotionType) {
            case "full_gift":
                bg = context.getResources().getDrawable(R.drawable.btn_rect_light_pink_bg);
                drawableLeft = context.getResources().getDrawable(R.drawable.coupon);
                textColor = Color.parseColor("#F72578");
                text = "满赠券";
                break;
            case "full_discounts":
                bg = context.getResources().getDrawable(R.drawable.btn_rect_red_bg);
                textColor = context.getResources().getColor(R.color.white);
                text = "满立惠";
                break;
            case "buy_present":
                bg = context.getResources().getDrawable(R.drawable.btn_rect_light_org2_bg);
                drawableLeft = context.getResources().getDrawable(R.drawable.gift);
                textColor = Color.parseColor("#F77E00");
                text = "买赠";
                break;
            case "rebate":
                bg = context.getResources().getDrawable(R.drawable.btn_rect_light_red_bg);
                drawableLeft = context.getResources().getDrawable(R.drawable.return_img);
                textColor = Color.parseColor("#FE472D");
                text = "返利";
                break;
            case "package":
                bg = context.getResources().getDrawable(R.drawable.btn_rect_red2_bg);
                textColor = context.getResources().getColor(R.color.white);
                text = "套餐";
                break;
            case "coupon":
                bg = context.getResources().getDrawable(R.drawable.btn_rect_light_pink_bg);
                drawableLeft = context.getResources().getDrawable(R.drawable.coupon);
                textColor = Color.parseColor("#F72578");
                text = "优惠券";
                break;
            case "special":
                bg = context.getResources().getDrawable(R.drawable.btn_rect_light_red_bg);
                drawableLeft = context.getResources().getDrawable(R.drawable.price);
                textColor = Color.parseColor("#FE472D");
                text = "特价";
                break;
            case "tag":
                bg = context.getResources().getDrawable(R.drawable.btn_rect_light_org_bg);
                textColor = Color.parseColor("#FF694A");
                text = "标签";
                break;
            case "group_buy":
                bg = context.getResources().getDrawable(R.drawable.btn_rect_light_blue_bg);
                drawableLeft = context.getResources().getDrawable(R.drawable.team);
                textColor = Color.parseColor("#1E7FFB");
                text = "团购";
                break;
            case "integral":
                bg = context.getResources().getDrawable(R.drawable.btn_rect_light_green_bg);
                drawableLeft = context.getResources().getDrawable(R.drawable.integral);
                textColor = Color.parseColor("#26D400");
                text = "积分";
                break;
            // Any other type leaves the badge with no background, empty text and no icon.
            default:
                text = "";
                textColor = 0;
                break;
        }
        tvType.setBackground(bg);
        tvType.setText(text);
        tvType.setTextColor(textColor);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to the
        // intrinsic size first. The else branch clears the icon, so a badge rebound to a type
        // without an icon drops the earlier one.
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            tvType.setCompoundDrawablePadding(2);
            tvType.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            tvType.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void bindData(NewCartResult.DataBean.ListBean data) {
        boolean isInvalid = data.isInvalid();
        if (isInvalid) {
            applyWidth(findView(R.id.promotion_sel), true);
            setClickEnabled(R.id.promotion_sel, false);
            setText(R.id.promotion_sel, "失效");
            setTag(R.id.promotion_tips, "delete_promotion");
            findView(R.id.promotion_sel).setBackgroundColor(Color.parseColor("#969696"));
            findView(R.id.promotion_type).setAlpha(0.5f);
            findView(R.id.promotion_name).setAlpha(0.5f);
        } else {
            applyWidth(findView(R.id.promotion_sel), false);
            setClickEnabled(R.id.promotion_sel, true);
            setText(R.id.promotion_sel, "");
            findView(R.id.promotion_sel).setBackgroundResource(R.drawable.btn_red_select);
            setTag(R.id.promotion_tips, null);
            findView(R.id.promotion_type).setAlpha(1f);
            findView(R.id.promotion_name).setAlpha(1f);
        }
        setClickEnabled(R.id.promotion_tips, true);
        setClickEnabled(R.id.promotion_layout, true);
        applyPromotionStyle((TextView) findView(R.id.promotion_type), data.getPromotion_type());
        setText(R.id.promotion_name, data.getPromotion_name());
        setSubTitle(R.id.promotion_sub_title, data.getPlan_content());
        // The tag read here is the one passed to setTag above. Invalid rows show '删除' in the tips,
        // and valid rows show the plan money text, or an empty string when it is null.
        if ("delete_promotion".equals(findView(R.id.promotion_tips).getTag())) {
            setText(R.id.promotion_tips, "删除");
        } else {
            setText(R.id.promotion_tips, data.getPlan_money_content() != null ? data.getPlan_money_content() : "");
        }
    }
}
