/*
 * Shows a goods item's picture, badges, minimum order and promotions, and lets the user enter
 * quantities for its option variants before passing the chosen lines to a callback. The
 * constructor unpacks the options data, and onCreate binds the views before bindGoodsInfo picks
 * one of three option layouts. These are a flat list under key "-2", a row of first-level tabs
 * that each swap in their own second-level list, or a flat list under key "-1". Quantity edits
 * reported through adapterCallback rerun updateTotals, which rebuilds cartEntries and the price
 * and count labels; the add button checks every option and hands cartEntries to the callback with
 * code 9999.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.zenvidex.dhbplugin.view.RealHeightListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog for adding goods to the cart
 */
class DAdd2SPCDialog extends Dialog {

    /**
     * Shared view id given to every promotion TextView so ActionClickListener can route their
     * clicks; the promotion itself is told apart by the view's tag.
     */
    private static final int tabViewId = 100;
    /**
     * Outer area of the dialog; a click on it dismisses the dialog through ActionClickListener.
     */
    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.order_filter_layout2)
    RelativeLayout content_layout;

    @BindView(R.id.goods_img)
    SimpleDraweeView goodsImgV;
    @BindView(R.id.goods_name)
    TextView goodsNameV;
    @BindView(R.id.goods_num)
    TextView goodsNumV;
    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.totle_goods)
    TextView selectNumV;

    @BindView(R.id.addBtn)
    SkinTextView addBtn;
    @BindView(R.id.btn_layout)
    RelativeLayout btnLayout;

    @BindView(R.id.scrollview)
    HorizontalScrollView scrollview;
    /**
     * Null until bindGoodsInfo or the first showOptionsFor creates it; showOptionsFor uses that
     * null to choose between creating the adapter and refreshing it.
     */
    private com.rs.dhb.base.adapter.OptionsAdapter2 optionAdapter;
    @BindView(R.id.list_sub_v)
    RealHeightListView listView;
    @BindView(R.id.gds_dtl_cart_anim_icon)
    ImageView cartonImg;
    /**
     * Backing list handed to the options adapter; on a tab change it is cleared and refilled in
     * place, followed by notifyDataSetChanged.
     */
    private List<NOptions> selectedOptions = new ArrayList<>();
    private GoodsOrder goodsOrder;
    private List<NOptionsResult.FirstOption> firstOptions;
    /**
     * Second-level options grouped by first-level option id, or under the keys "-2" or "-1" when
     * no tabs are shown; updateTotals and submitIfValid walk every group, not just the visible
     * one.
     */
    private Map<String, List<NOptions>> secondOptions;

    private com.rs.dhb.base.callback.CodedCallback callback;
    @BindView(R.id.prom_layout)
    LinearLayout promLayout;
    @BindView(R.id.goods_l_tj)
    TextView suggestV;
    @BindView(R.id.goods_l_rx)
    TextView hotV;
    @BindView(R.id.goods_l_zs)
    TextView zengV;
    @BindView(R.id.goods_l_xp)
    TextView newV;
    /**
     * Option tabs in creation order; buildOptionTabs selects index 0 and selectTab loops over all
     * of them to set or clear the highlight.
     */
    private List<TextView> tabViews = new ArrayList<>();
    /**
     * Quantity changes from the options adapter arrive here; a non-null value triggers a full
     * recount in updateTotals, while item clicks are ignored.
     */
    private com.rs.dhb.base.callback.AdapterEventCallback adapterCallback = new com.rs.dhb.base.callback.AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int index, View v, Object o) {
        }

        @Override
        public void valueChange(int index, Object o) {
            if (o != null) {
                updateTotals();
            }
        }
    };
    private List<NGoodsDetailResult.Promotion> promotions = new ArrayList<>();

    /**
     * Takes goods, option groups and promotions from the options data, with the promotion list
     * read from the goods order inside it. No views are touched here because they are bound only
     * in onCreate.
     */
    public DAdd2SPCDialog(NOptionsResult.NOptionsData nOptionsData, com.rs.dhb.base.callback.CodedCallback callback,
                          Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        goodsOrder = nOptionsData.getGoods_order();
        firstOptions = nOptionsData.getFirst_option();
        secondOptions = nOptionsData.getSecond_option();
        promotions = nOptionsData.getGoods_order().getPromotion_list();
        this.callback = callback;
    }

    /**
     * Sets only the context; the goods, option and callback fields stay unset.
     */
    public DAdd2SPCDialog(Context context) {
        super(context);
    }


    /**
     * anim for add cart
     */
    private void playCartAnimation(int amount) {
        // Makes the cart icon visible for the cart_anim animation and hides it again once the
        // animation ends.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.cart_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cartonImg.setVisibility(View.GONE);
            }
        });
        cartonImg.setVisibility(View.VISIBLE);
        cartonImg.startAnimation(animation);
    }


    /**
     * add promotions views
     */
    private void addPromotionViews() {
        // Adds one row per promotion, each with a bottom margin; an empty list adds nothing.
        if (promotions.size() > 0) {
            for (NGoodsDetailResult.Promotion promotion : promotions) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                params.setMargins(0, 0, 0, (int) getContext().getResources()
                        .getDimension(R.dimen.dimen_19_dip));

                TextView promView = new TextView(getContext());
                Drawable drawable = null;
                // Icon by promotion type: buy_present and group_buy each get their own drawable,
                // and every other type falls back to a third one.
                if (promotion.getPromotion_type().equals("buy_present")) {
                    drawable = getContext().getResources().getDrawable(
                            R.drawable.mz02);
                } else if (promotion.getPromotion_type().equals("group_buy")) {
                    drawable = getContext().getResources().getDrawable(
                            R.drawable.tg02);
                } else {
                    drawable = getContext().getResources().getDrawable(
                            R.drawable.tj02);
                }
                // Bounds must be set explicitly because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, does not size the drawable itself.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                promView.setCompoundDrawables(drawable, null, null, null);
                promView.setCompoundDrawablePadding(10);
                promView.setText(promotion.getPromotion_name());
                promView.setTextColor(Color.parseColor("#333333"));
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension resource, already
                // converted to pixels, is used as is.
                promView.setTextSize(0, getContext().getResources()
                        .getDimension(R.dimen.dimen_29_dip));
                // Every row gets the same id and carries its promotion id in the tag, which
                // openPromotionDetail receives on click.
                promView.setId(tabViewId);
                promView.setTag(promotion.getPromotion_id());
                promView.setOnClickListener(new ActionClickListener());
                promView.setLayoutParams(params);
                promLayout.addView(promView);
            }
        }
    }

    /**
     * Creates one first-level tab at 16sp, the size measureTextWidth is called with, using
     * spaceWidth as its left margin. The tag holds the option id that selectTab later uses as the
     * secondOptions key.
     */
    private void addOptionTab(LinearLayout layout, String text, String tag, float spaceWidth) {
        TextView optionView = new TextView(getContext());
        optionView.setTextColor(Color.parseColor("#ffffff"));
        optionView.setText(text);
        optionView.setTag(tag);
        optionView.setTextSize(16);
        optionView.setSingleLine();
        optionView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) getContext().getResources().getDimension(R.dimen.dimen_105_dip));
        params.leftMargin = (int) spaceWidth;
        optionView.setLayoutParams(params);
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab((TextView) v);
            }
        });
        layout.addView(optionView);
        tabViews.add(optionView);
    }

    /**
     * @param price  price
     * @param amount goodsAmount
     */
    private double resolvePrice(double price, double amount, NOptions o) {
        if (o.getNumber_price() != null && o.getNumber_price().size() > 0) {
            List<NOptionsResult.NumberPrice> pList = o.getNumber_price();
            for (NOptionsResult.NumberPrice p : pList) {
                double start = util.StringUtils.isEmpty(p.getStart()) ? 0 : Double.valueOf(p.getStart());
                double end = util.StringUtils.isEmpty(p.getEnd()) ? 0 : Double.valueOf(p.getEnd());
                if (end == 0 && amount >= start) {
                    return Double.valueOf(p.getPrice());
                }
                if (amount >= start && amount <= end) {
                    price = Double.valueOf(p.getPrice());
                    break;
                }
            }
        }
        return price;
    }

    /**
     * Returns the pixel width of textValue at textValueTextSize sp, converting with the display's
     * scaledDensity; for example, 16 at a scaledDensity of 3 is measured at 48px.
     */
    private float measureTextWidth(Context context, String textValue, int textValueTextSize) {
        TextPaint textPaint = new TextPaint();
        float textSize = textValueTextSize * getContext().getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(textSize);
        return textPaint.measureText(textValue);
    }

    /**
     * Bind information to dialog views
     */
    private void bindGoodsInfo() {
        layout.setOnClickListener(new ActionClickListener());

        // An empty picture string shows the placeholder drawable instead.
        if (goodsOrder != null && !goodsOrder.getGoods_picture().equals("")) {
            goodsImgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
        } else {
            goodsImgV.setImageResource(R.drawable.invalid2);
        }

        // goods_type is matched by the digits it contains; for example, "1,3" shows the new and
        // hot badges and hides the other two.
        if (!util.StringUtils.isEmpty(goodsOrder.getGoods_type()) && goodsOrder.getGoods_type().contains("2")) {
            suggestV.setVisibility(View.VISIBLE);
        } else
            suggestV.setVisibility(View.GONE);
        if (!util.StringUtils.isEmpty(goodsOrder.getGoods_type()) && goodsOrder.getGoods_type().contains("3")) {
            hotV.setVisibility(View.VISIBLE);
        } else
            hotV.setVisibility(View.GONE);
        if (!util.StringUtils.isEmpty(goodsOrder.getGoods_type()) && goodsOrder.getGoods_type().contains("1")) {
            newV.setVisibility(View.VISIBLE);
        } else
            newV.setVisibility(View.GONE);
        if (!util.StringUtils.isEmpty(goodsOrder.getGoods_type()) && goodsOrder.getGoods_type().contains("4")) {
            zengV.setVisibility(View.VISIBLE);
        } else
            zengV.setVisibility(View.GONE);
        if (util.StringUtils.isEmpty(goodsOrder.getGoods_model())) {
            goodsNameV.setText(goodsOrder.getGoods_name());
        } else
            goodsNameV.setText(goodsOrder.getGoods_name() + "（" + goodsOrder.getGoods_model() + "）");
        goodsNumV.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + goodsOrder.getGoods_num());

        String units = "";

        // The minimum-order unit follows order_units: base units for "base_units" and container
        // units for anything else. When container units exist, a conversion note of the form (1
        // container = N base) is appended.
        if (goodsOrder.getOrder_units().equals("base_units")) {
            units = goodsOrder.getBase_units();
        } else {
            units = goodsOrder.getContainer_units();
        }
        String contUnit = "";
        if (!util.StringUtils.isEmpty(goodsOrder.getContainer_units())) {
            contUnit = "            (1" + goodsOrder.getContainer_units() + "=" + goodsOrder.getConversion_number() + goodsOrder.getBase_units() + ")";
        }

        goodsStartNumUnitV.setText(AppUtils.appContext.getString(R.string.qidingliang_upl) + goodsOrder.getMin_order()
                + units + contUnit);

        // Option layout selection: a "-2" group shows a flat list with no tabs; otherwise,
        // non-empty first-level options build tabs; otherwise, the "-1" group is shown as a flat
        // list.
        if (secondOptions.get("-2") != null) {
            scrollview.setVisibility(View.GONE);
            selectedOptions.addAll(secondOptions.get("-2"));
            optionAdapter = new com.rs.dhb.base.adapter.OptionsAdapter2(selectedOptions, goodsOrder, adapterCallback);
            listView.setAdapter(optionAdapter);
        } else if (firstOptions != null && firstOptions.size() != 0) {
            buildOptionTabs();
        } else {
            scrollview.setVisibility(View.GONE);
            selectedOptions.addAll(secondOptions.get("-1"));
            optionAdapter = new com.rs.dhb.base.adapter.OptionsAdapter2(selectedOptions, goodsOrder, adapterCallback);
            listView.setAdapter(optionAdapter);
        }

        addBtn.setOnClickListener(new ActionClickListener());

        // Out of stock is signalled by the string "true"; the button is then disabled and greyed,
        // so its click listener does not fire.
        if (goodsOrder.getIs_out_of_stock().equals("true")) {
            addBtn.setEnabled(false);
            addBtn.setBackgroundColor(Color.parseColor("#dcdcdc"));
            addBtn.setTextColor(Color.parseColor("#757575"));
        }
        addPromotionViews();

    }


    /**
     * Opens SaleDetailActivity for the promotion id taken from a promotion row's tag.
     */
    private void openPromotionDetail(String promID) {
        Intent intent = new Intent(getContext(),
                SaleDetailActivity.class);
        intent.putExtra("promotion_id", promID);
        getContext().startActivity(intent);
    }

    /**
     * Cart lines rebuilt on each updateTotals call; submitIfValid sends whatever the last recount
     * produced.
     */
    private List<Map<String, String>> cartEntries = new ArrayList<>();

    /**
     * Recomputes totals from every option group. Each option with a non-empty cart number counts
     * as selected. Its amount is that number, multiplied by the conversion number when its units
     * are container_units, and its unit price comes from resolvePrice on that amount. Example:
     * cart number 2 in container units with conversion 12 gives amount 24, and at a resolved price
     * of 4 it adds 96 to the sum.
     */
    private void updateTotals() {
        cartEntries.clear();
        double sum = 0;
        int selectedOptionsCount = 0;
        for (String key : secondOptions.keySet()) {
            List<NOptions> options = secondOptions.get(key);
            for (NOptions o : options) {

                if (!util.StringUtils.isEmpty(o.getCar_num())) {
                    selectedOptionsCount++;
                    double weight = 1;

                    if (!util.StringUtils.isEmpty(o.getUnits()) && o.getUnits().equals("container_units")) {
                        weight = Double.valueOf(goodsOrder.getConversion_number());
                    }
                    double container = Double.valueOf(o.getCar_num());
                    double gAmount = weight == 1 ? container : container * weight; //order container operation.
                    double gPrice = Double.valueOf(o.getWhole_price());

                    gPrice = resolvePrice(gPrice, gAmount, o);
                    sum += gAmount * gPrice;
                    Map<String, String> entry = new HashMap<>();
                    entry.put("price_id", o.getPrice_id());
                    entry.put("goods_id", goodsOrder.getGoods_id());
                    // number stores the cart number as entered, not the converted amount used for
                    // pricing.
                    entry.put("number", o.getCar_num());
                    entry.put("units", o.getUnits());
                    entry.put("options_id", o.getOptions_id());
                    cartEntries.add(entry);
                }
            }
        }

        /**
         * GET price accuracy
         */
        int priceAbbr = !util.StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getPrice_accuracy()) ?
                Integer.valueOf(DhbApplication.appConfig.getGoods_set().getPrice_accuracy()) : 2;
        // Decimal places come from the app's price_accuracy setting, defaulting to 2 when it is
        // empty.
        priceV.setText(number.NumberUtils.formatPrice(sum, priceAbbr));
        selectNumV.setText(AppUtils.appContext.getString(R.string.gong_djc) + selectedOptionsCount + AppUtils.appContext.getString(R.string.zhongshangpin_sx3));
    }

    /**
     * Lays the first-level tabs out in one horizontal row inside the scroll view. Spacing starts
     * at 30px between tabs. If the total text width plus those gaps is narrower than the screen,
     * the free space is instead split evenly into size+1 margins. Example: screen 1080, text 300
     * and 3 tabs give 300+2*30=360, so each left margin is (1080-360)/4=180. The first tab is then
     * selected, which loads its options.
     */
    private void buildOptionTabs() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        int options_tab_height = (int) getContext().getResources().getDimension(R.dimen.dimen_125_dip);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, options_tab_height);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        StringBuilder sb = new StringBuilder();

        for (NOptionsResult.FirstOption firstOption : firstOptions) {
            sb.append(firstOption.getOptions_name());
        }

        float textWidth = measureTextWidth(getContext(), sb.toString(), 16);

        /**
         * divide space
         */
        float deviC = firstOptions.size() - 1;
        float iniDivideSpace = 30;
        float res = textWidth + deviC * iniDivideSpace;
        float spaceWidth = iniDivideSpace;
        if (res < AppUtils.screenWidth) {
            spaceWidth = (AppUtils.screenWidth - res) / (firstOptions.size() + 1);
        }

        for (NOptionsResult.FirstOption firstOption : firstOptions) {
            addOptionTab(layout, firstOption.getOptions_name(), firstOption.getOptions_id(), spaceWidth);
        }
        scrollview.addView(layout);

        selectTab(tabViews.get(0));
    }

    /**
     * Shows the option group stored under key. The first call creates the adapter over
     * selectedOptions; later calls refill that same list and notify the adapter.
     */
    private void showOptionsFor(String key) {
        if (optionAdapter == null) {
            selectedOptions.addAll(secondOptions.get(key));
            optionAdapter = new com.rs.dhb.base.adapter.OptionsAdapter2(selectedOptions, goodsOrder, adapterCallback);
            listView.setAdapter(optionAdapter);
        } else {
            selectedOptions.clear();
            selectedOptions.addAll(secondOptions.get(key));
            optionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Highlights the chosen tab in orange with an underline 20px wider than the tab and 4px tall,
     * and resets the others to grey without a drawable. It then scrolls to the tab and loads its
     * options by its tag. Before layout, as on the initial selection from buildOptionTabs,
     * getWidth returns 0, so the text width is measured instead.
     */
    private void selectTab(TextView tabView) {
        for (TextView tv : tabViews) {
            if (tabView == tv) {
                tv.setSelected(true);
                tv.setTextColor(Color.parseColor("#ff5500"));
                int width = tv.getWidth();
                if (width == 0) {
                    width = (int) measureTextWidth(getContext(), tv.getText().toString(), 16);
                }
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.options_select_bar);
                drawable.setBounds(0, 0, width + 20, 4);
                tv.setCompoundDrawables(null, null, null, drawable);
            } else {
                tv.setSelected(false);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setCompoundDrawables(null, null, null, null);
            }
        }
        scrollTabIntoView(tabView);
        showOptionsFor(tabView.getTag().toString());
    }

    /**
     * Uses the tab's x position in the window. If its right edge passes the screen width, the row
     * scrolls to the tab's right edge; else, when x minus the width is under the screen width, it
     * scrolls to the tab's left minus one tab width.
     */
    private void scrollTabIntoView(TextView tabView) {
        int screenWidth = AppUtils.screenWidth;
        int rightMargin = tabView.getLeft() + tabView.getWidth();
        int leftMargin = tabView.getLeft();
        int width = tabView.getWidth();
        int[] loc = new int[2];
        tabView.getLocationInWindow(loc);
        int x = loc[0];
        if (x + width > screenWidth) {
            scrollview.smoothScrollTo(rightMargin, 0);
        } else if (x - width < screenWidth) {
            scrollview.smoothScrollTo(leftMargin - tabView.getWidth(), 0);
        }
    }

    /**
     * apply dialog style
     *
     * @param animID animStyle int
     */
    public void applyWindowStyle(int animID) {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        dialogWindow.setWindowAnimations(animID);// 添加动画
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_add);
        ButterKnife.bind(this);
        bindGoodsInfo();
    }

    /**
     * 提交加入购物车数据
     */
    private void submitIfValid() {
        /**
         * validate items
         */
        for (String key : secondOptions.keySet()) {
            // Any option in any group reporting isNotOK aborts the submit, with no animation and
            // no callback.
            List<NOptions> options = secondOptions.get(key);
            for (NOptions o : options) {
                if (o.isNotOK()) {
                    return;
                }
            }
        }
        // The callback receives code 9999 and the cart lines from the last updateTotals; with a
        // null callback, only the animation runs.
        playCartAnimation(cartEntries.size());
        if (callback != null) {
            callback.callBack(9999, cartEntries);
        }

    }

    public void onBadgeClicked(BadgeButton carButton) {

    }

    /**
     * Routes clicks by view id: the outer layout dismisses, the add button submits, and any view
     * with tabViewId opens the promotion in its tag. Option tabs use their own listener and do not
     * come through here.
     */
    private class ActionClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(android.view.View v) {
            switch (v.getId()) {
                case R.id.order_filter_layout:
                    dismiss();
                    break;
                case R.id.addBtn:
                    submitIfValid();
                    break;
                case tabViewId:
                    openPromotionDetail(v.getTag().toString());
                    break;
            }
        }

    }

}
