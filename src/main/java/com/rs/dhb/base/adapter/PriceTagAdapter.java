/*
 * Turns each PriceTagItem into a price chip for a FlowLayout. Every call inflates a fresh view
 * that holds one sub-layout per price style. setPriceVisibility shows only the sub-layout matching
 * the item type, and the code then fills that sub-layout's text. Custom text is formatted from the
 * item's extra field, while all other types share one rounded and formatted price string.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rs.push.R;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.PriceTagItem;
import com.rs.dhb.utils.CommonUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

class PriceTagAdapter extends TagAdapter<PriceTagItem> {

    public PriceTagAdapter(List<PriceTagItem> priceTagItems) {
        super(priceTagItems);
    }

    /**
     * NORMAL_PRICE and CUSTOM_TEXT share the normal layout, and SMALL_PRICE_TIPS_TAG uses the
     * custom text layout; a type matching none of the checks hides all five.
     */
    private void setPriceVisibility(PriceTagItem.PriceType type, LinearLayout normalPriceLayout,
                                    ConstraintLayout specialPriceLayout, TextView orgPriceLayout, ConstraintLayout offerPriceLayout,
                                    View customTextLayout) {

        normalPriceLayout.setVisibility(type == PriceTagItem.PriceType.NORMAL_PRICE || type == PriceTagItem.PriceType.CUSTOM_TEXT ? View.VISIBLE :
                View.GONE);
        specialPriceLayout.setVisibility(type == PriceTagItem.PriceType.SPECIAL_PRICE ? View.VISIBLE : View.GONE);
        orgPriceLayout.setVisibility(type == PriceTagItem.PriceType.ORG_PRICE ? View.VISIBLE : View.GONE);
        offerPriceLayout.setVisibility(type == PriceTagItem.PriceType.OFFER_PRICE ? View.VISIBLE : View.GONE);
        customTextLayout.setVisibility(type == PriceTagItem.PriceType.SMALL_PRICE_TIPS_TAG ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getView(FlowLayout parent, int position, PriceTagItem priceTagItem) {
        // There is no view recycling here, and the cast requires the layout root to be a
        // FrameLayout.
        View view = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout
                .goods_tag_price_item, parent, false);
        ConstraintLayout offerPriceLayout = (ConstraintLayout) view.findViewById(R.id.sale_layout);
        TextView offerPriceTxt = (TextView) view.findViewById(R.id.sale_price);
        TextView orgPriceLayout = (TextView) view.findViewById(R.id.org_price);
        ConstraintLayout specialPriceLayout = (ConstraintLayout) view.findViewById(R.id.special_layout);
        TextView specialPriceUnitTxt = (TextView) view.findViewById(R.id.special_unit);
        TextView specialPriceTxt = (TextView) view.findViewById(R.id.special_price);
        LinearLayout normalPriceLayout = (LinearLayout) view.findViewById(R.id.normal_layout);
        TextView normalPriceUnitTxt = (TextView) view.findViewById(R.id.normal_unit);
        TextView normalPriceTxt = (TextView) view.findViewById(R.id.normal_price);
        TextView offerUnitTxt = (TextView) view.findViewById(R.id.sale_txt);
        View customTextLayout = view.findViewById(R.id.id_small_price_tips_tag_rl);
        TextView customTextTxt = (TextView) view.findViewById(R.id.id_small_price_tips_tag_tv);

        setPriceVisibility(priceTagItem.type, normalPriceLayout, specialPriceLayout, orgPriceLayout, offerPriceLayout,
                customTextLayout);
        if (priceTagItem.type == PriceTagItem.PriceType.CUSTOM_TEXT) {
            normalPriceLayout.setVisibility(View.VISIBLE);
            normalPriceTxt.setText(ConfigHelper.formatPriceTextMode(priceTagItem.extra));
            // 字符串字号为28dp
            normalPriceTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    parent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_28_dip));
            // The unit label is hidden for custom text, leaving only the formatted extra, whose
            // size is applied in pixels from the dimension resource.
            normalPriceUnitTxt.setVisibility(View.GONE);
        } else {
            // The price is rounded once with the system rounding helper (argument 1) and formatted
            // with the 30dip dimension, then reused by whichever type branch below applies.
            String roundPrice = CommonUtil.roundBySystemNoZeroEnd(priceTagItem.price, 1);
            SpannableString clientStr = ConfigHelper.formatClientMoney(roundPrice, R.dimen.dimen_30_dip);
            if (priceTagItem.type == PriceTagItem.PriceType.NORMAL_PRICE) {
                normalPriceTxt.setText(clientStr);
                // The unit line reads " / " plus the chosen unit plus extra; for example, unit box
                // with an empty extra gives " / box".
                normalPriceUnitTxt.setText(" / " + priceTagItem.chosenUnit + priceTagItem.extra);
            }

            // This check is separate from the NORMAL_PRICE check above, so the chain below covers
            // the remaining types; SMALL_PRICE_TIPS_TAG shows extra instead of the price.
            if (priceTagItem.type == PriceTagItem.PriceType.SMALL_PRICE_TIPS_TAG) {
                customTextTxt.setText(priceTagItem.extra);
            } else if (priceTagItem.type == PriceTagItem.PriceType.SPECIAL_PRICE) {
                specialPriceTxt.setText(clientStr);
                specialPriceUnitTxt.setText(" / " + priceTagItem.chosenUnit);
            } else if (priceTagItem.type == PriceTagItem.PriceType.ORG_PRICE) {
                orgPriceLayout.setText(clientStr);
                // setFlags replaces the paint's whole flag set with strike-through plus
                // anti-aliasing, so any other flags on it are dropped.
                orgPriceLayout.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else if (priceTagItem.type == PriceTagItem.PriceType.OFFER_PRICE) {
                // The offer price gets a fixed suffix character, and its unit line wraps offerUnit
                // between two fixed characters.
                SpannableStringBuilder offer = new SpannableStringBuilder().append(clientStr).append("起");
                offerPriceTxt.setText(offer);
                offerUnitTxt.setText("整" + priceTagItem.offerUnit + "省");
            }
        }

        return view;
    }
}
