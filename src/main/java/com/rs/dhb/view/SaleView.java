/*
 * Wraps one red 12sp TextView in a horizontal row. The static showDiscount sets both its text and
 * the row's visibility, and setSaleInfo only delegates to it.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.config.ConfigHelper;

import number.NumberUtils;
import util.StringUtils;

/**
 * 促销价：shows "活动价 ¥price/unit" while a promotion price above 0 is given, else nothing.
 */
public class SaleView extends LinearLayout {

    private TextView saleText;

    public SaleView(Context context) {
        this(context, null);
    }

    public SaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        saleText = new TextView(context);
        saleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        saleText.setTextColor(Color.parseColor("#FE4600"));
        addView(saleText);
    }

    /**
     * Shows the promotion price of view (hidden when the price is empty or not above 0).
     */
    public static void showDiscount(SaleView view, String discountPrice, String unitName) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        // An empty price, or one parsing to 0 or less such as "0.00", clears the text and hides
        // the row with GONE, so it takes no space.
        if (StringUtils.isEmpty(discountPrice) || NumberUtils.toDouble(discountPrice) <= 0) {
            view.saleText.setText("");
            view.setVisibility(GONE);
            return;
        }
        view.setVisibility(VISIBLE);
        // The price string is shown as given: if the symbol is ¥, price "12.5" with unit "箱" gives
        // "活动价 ¥12.5/箱". An empty unit drops the slash.
        view.saleText.setText("活动价 " + ConfigHelper.getClientCurrencySymbol() + discountPrice
                + (StringUtils.isEmpty(unitName) ? "" : "/" + unitName));
    }

    /** Same as showDiscount */
    public static void setSaleInfo(SaleView view, String discountPrice, String unitName) {
        showDiscount(view, discountPrice, unitName);
    }
}
