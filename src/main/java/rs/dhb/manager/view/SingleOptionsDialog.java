/*
 * Shows one goods item's option variants in a dialog, lets the user set quantities per variant
 * through an MNewAdd2SPCAdapter list, and on confirm returns the chosen variants as cart entry
 * maps through a CodedCallback. The constructor takes the goods order, the first-level options
 * that become tabs, and a map of second-level option lists keyed by first-option id, or by "-2" or
 * "-1" when there are no tabs. onCreate binds the views, reads the store-wide minimum-order flag
 * and calls initViews. initViews either fills the list once or builds tabs whose selection refills
 * it. updateAvailableNumbers rewrites stock figures and the inventory flags that computeCartNum
 * and submitOrder later read, and setContentHeight and setReadOnly only take effect if called
 * before the dialog is first shown, since initViews reads them.
 */
package rs.dhb.manager.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import snackbar.SnackbarUtil;

import rs.dhb.manager.home.activity.MHomeActivity;

import util.StringUtils;
import number.NumberUtils;

public class SingleOptionsDialog extends Dialog
{

    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;

    @BindView(R.id.order_filter_layout2)
    RelativeLayout content_layout;

    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.scrollview)
    HorizontalScrollView scrollview;

    @BindView(R.id.goods_img)
    SimpleDraweeView goodsImgV;

    @BindView(R.id.goods_name)
    TextView goodsNameV;

    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;

    @BindView(R.id.barcode)
    TextView mTvBarcode;

    @BindView(R.id.list_sub_v)
    ListView listView;

    @BindView(R.id.btn)
    TextView mTvBtn;

    /**
     * Static, so one value is shared by every instance; onCreate overwrites it from the system
     * settings when they are present, and submitOrder, computeCartNum and initViews all branch on
     * it.
     */
    public static boolean minOrderAllEnabled;

    @BindView(R.id.dialog_new_goods_tip_layout)
    RelativeLayout tip_layout;

    /**
     * The list the adapter displays; it is cleared and refilled in place, so an adapter built on
     * it sees whatever it holds at that moment.
     */
    private List<NOptions> optionList = new ArrayList<>();
    /**
     * Tab sources, one per first-level option; collectCartItems also looks names up here for ids
     * that contain a comma.
     */
    private List<NOptionsResult.FirstOption> firstOptions;
    /**
     * Keyed by first-option id, or by "-2" or "-1" when there are no tabs. Every loop walks all
     * keys, so options on tabs that are not showing are validated and submitted too.
     */
    private Map<String, List<NOptions>> secondOptions;
    private GoodsOrder goodsOrder;
    private boolean readOnly;

    /**
     * Zero means keep the layout's own height for content_layout.
     */
    private int contentHeight;

    /**
     * Filled in addTitleView in tab order; selectTab walks it to move the selection marker and
     * buildTabs selects its first entry.
     */
    private List<RelativeLayout> tabLayouts = new ArrayList<>();

    private MNewAdd2SPCAdapter adapter;
    /**
     * Output for the callback; show() empties it and collectCartItems appends to it.
     */
    private List<Map<String, String>> cartMaps = new ArrayList<>();
    private CodedCallback callback;

    /**
     * The adapter reports quantity edits through valueChange, which recomputes whether the confirm
     * button may be used.
     */
    private AdapterEventCallback valueListener = new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int viewId, View item, Object obj) {

        }

        @Override
        public void valueChange(int position, Object arg) {
            List<NOptions> list;
            boolean show = false;
            // Scans every key, not just the open tab, and stops at the first option flagged
            // isNotOK, so one bad entry anywhere disables the button.
            for (String key : secondOptions.keySet()) {
                if(show)
                    break;
                list = secondOptions.get(key);
                for (NOptions option : list) {
                    if (option.isNotOK()) {
                        show = true;
                        break;
                    }
                }
            }

            // While disabled the button is greyed out, and confirmOrDismiss then dismisses instead
            // of submitting.
            if (show) {
                mTvBtn.setEnabled(false);
                mTvBtn.setBackgroundResource(R.color.bg_Gray_light);
                mTvBtn.setTextColor(getContext().getResources().getColor(R.color.new_black_text_color));
            } else {
                mTvBtn.setEnabled(true);
                mTvBtn.setBackgroundResource(R.color.bg_m_home_bg1);
                mTvBtn.setTextColor(Color.WHITE);
            }
        }
    };

    public SingleOptionsDialog(Context context) {
        super(context);
    }

    /**
     * Takes all its data from the response object. readOnly, contentHeight and the callback are
     * set separately afterwards.
     */
    public SingleOptionsDialog(NOptionsResult.NOptionsData data, Context context, int themeResId) {
        super(context, themeResId);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.goodsOrder = data.getGoods_order();
        this.firstOptions = data.getFirst_option();
        this.secondOptions = data.getSecond_option();
    }

    /**
     * One listener for the outer layout, the content layout and the button. Giving content_layout
     * a listener with no matching case makes it clickable, so taps inside the content are consumed
     * and never reach the outer layout, which dismisses.
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.order_filter_layout:
                    dismiss();
                    break;
                case R.id.btn:
                    submitOrder();
                    break;
            }
        }
    }

    /**
     * Checks the total quantity against the goods-level minimum, unless ConfigHelper says the
     * minimum is not enforced. It then builds the cart maps and hands them to the callback with
     * code 2, but only when a callback is set.
     */
    private void submitOrder() {
        boolean flagOpen = ConfigHelper.isNotControlMinOrder();
        if(!flagOpen){
            double sum = 0.00;
            // Sums quantities over all variants. A flagged option goes through computeCartNum,
            // which may also change its car_num; any other option contributes its
            // calculate_cart_num, with empty treated as 0.
            for (String s : secondOptions.keySet()) {
                List<NOptions> options = secondOptions.get(s);
                for (NOptions option : options) {
                    double cartNum = NumberUtils.toDouble(StringUtils.isNotEmpty(option.getCalculate_cart_num())?option.getCalculate_cart_num():"0");
                    sum += option.isNotOK() ? computeCartNum(option) : cartNum;
                }
            }

            // The goods-level minimum only applies when the store-wide flag is on. Without it,
            // per-option minimums are enforced inside computeCartNum instead.
            if (minOrderAllEnabled ) {
                double minOrder = NumberUtils.toDouble(goodsOrder.getMin_order());

                // The minimum is stated in order units, so it is converted to base units. For
                // example, min_order 5 in middle_units with a base2middle rate of 12 becomes 60,
                // and the sum must reach 60.
                if (goodsOrder.getOrder_units().equals("middle_units")) {
                    double middleCvsNumber = NumberUtils.toDouble(goodsOrder.getBase2middle_unit_rate());
                    minOrder *= middleCvsNumber;
                } else if (goodsOrder.getOrder_units().equals("container_units")) {
                    double bigCvsNumber = NumberUtils.toDouble(goodsOrder.getConversion_number());
                    minOrder *= bigCvsNumber;
                }

                // Below the minimum, a coloured snackbar anchored to the button is shown and the
                // method returns without submitting or dismissing.
                if (sum < minOrder) {
                    Snackbar snackbar = SnackbarUtil.makeColored(tip_layout, getContext().getString(R.string.qidingliang_nzs),
                            getContext().getResources().getColor(R.color.orange1), getContext().getResources().getColor(R.color.orange4));
                    SnackbarUtil.anchorTo(mTvBtn, 0, 0, 0, snackbar).show();
                    return;
                }
            }
        }
        // Without a callback nothing is collected and the dialog stays open.
        if (callback != null) {
            collectCartItems();
            callback.callBack(2, cartMaps);

            dismiss();
        }
    }

    /**
     * Inflates one tab into the horizontal strip, tags it with the option id that selectTab later
     * passes to showOptions, and records it in tabLayouts. The margin is applied after addView,
     * because getLayoutParams only returns the LinearLayout params once the view is attached.
     */
    private void addTitleView(LinearLayout subOptionContainer, String title, String count, String id, float originalMargin) {
        RelativeLayout titleField = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_add_title_layout, subOptionContainer, false);
        TextView titleView = titleField.findViewById(com.lihang.R.id.title);
        TextView countView = titleField.findViewById(R.id.count);

        // An empty or "0" count is hidden with INVISIBLE rather than GONE, so the tab keeps its
        // size.
        if (StringUtils.isEmpty(count) || count.equals("0")) {
            countView.setVisibility(View.INVISIBLE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(count);
        }

        titleView.setText(title);
        titleField.setTag(id);
        titleField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab((RelativeLayout) v);
            }
        });
        subOptionContainer.addView(titleField);
        tabLayouts.add(titleField);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleField.getLayoutParams();
        layoutParams.leftMargin = (int) originalMargin;
        titleField.setLayoutParams(layoutParams);
    }

    /**
     * Paints the first four characters of the text with a grey background and white foreground.
     * The caller prefixes a label string so that those characters are the marked part.
     */
    private Spannable highlightText(String text){
        Spannable WordtoSpan = Spannable.Factory.getInstance().newSpannable(text);
        WordtoSpan.setSpan(new BackgroundColorSpan(Color.parseColor("#CCCCCC")), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return  WordtoSpan;
    }

    /**
     * Converts an option's cart quantity and minimum to base units and returns the converted
     * quantity. As side effects, it clears the option's notOK flag and rewrites car_num when the
     * quantity breaks the per-option minimum or exceeds available stock.
     */
    private double computeCartNum(NOptions option) {
        double cartNum = NumberUtils.toDouble(option.getCalculate_cart_num());
        double minOrder = NumberUtils.toDouble(option.getMin_order());
        double rate;
        // The rate is base units per order unit. Base units and any unknown value use 1.
        switch (option.getOrder_units()) {
            case "middle_units":
                rate = NumberUtils.toDouble(goodsOrder.getBase2middle_unit_rate());
                break;
            case "container_units":
                rate = NumberUtils.toDouble(goodsOrder.getConversion_number());
                break;
            case "base_units":
            default:
                rate = 1;
        }

        double availableNum = NumberUtils.toDouble(option.getAvailable_number());

        // Only quantities entered in a non-base unit are scaled. For example, 3 in middle units at
        // rate 12 becomes 36.
        if (!"base_units".equals(option.getUnits())) {
            cartNum *= rate;
        }

        if (option.getOrder_units().equals("middle_units")) {
            double middleCvsNumber = NumberUtils.toDouble(goodsOrder.getBase2middle_unit_rate());
            minOrder *= middleCvsNumber;
        } else if (option.getOrder_units().equals("container_units")) {
            double bigCvsNumber = NumberUtils.toDouble(goodsOrder.getConversion_number());
            minOrder *= bigCvsNumber;
        }
        // Below its own minimum, and with the store-wide minimum off, the option is reset to zero.
        if (cartNum < minOrder && !minOrderAllEnabled) {
            option.setNotOK(false);
            option.setCar_num("0");
        }

        // The stock cap applies only when availability is not ignored and inventory control is
        // "N", the state updateAvailableNumbers sets.
        if (!goodsOrder.isIgnore_available()
                && goodsOrder.getInventory_control().equals("N")
                && cartNum > availableNum) {
            if (!"base_units".equals(option.getUnits())) {
                // The stock is converted back into the entered unit and truncated. For example, 20
                // available at rate 12 gives car_num "1".
                option.setCar_num(((int) (NumberUtils.toDouble(option.getAvailable_number()) / rate)) + "");
            } else
                option.setCar_num(option.getAvailable_number());
            option.setNotOK(false);
        }
        return cartNum;
    }

    /**
     * Scales the size by scaledDensity so the result is in pixels for the given sp size. selectTab
     * uses it before the tab has been laid out.
     */
    private float measureTextWidth(Context context, String textString, int textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize * getContext().getResources().getDisplayMetrics().scaledDensity);
        return textPaint.measureText(textString);
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        ClickHandler clickHandler = new ClickHandler();
        layout.setOnClickListener(clickHandler);
        content_layout.setOnClickListener(clickHandler);

        // With no goods order or no picture URL, a local placeholder drawable is shown.
        if (goodsOrder != null && !StringUtils.isEmpty(goodsOrder.getGoods_picture())) {
            goodsImgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
        } else {
            goodsImgV.setImageResource(R.drawable.invalid2);
        }

        StringBuilder builder = new StringBuilder();

        if (StringUtils.isEmpty(goodsOrder.getGoods_model())) {
            builder.append(goodsOrder.getGoods_name());
        } else {
            builder.append(goodsOrder.getGoods_name()).append("（").append(goodsOrder.getGoods_model()).append("）");
        }

        // Goods that are put away get the label string prefixed and highlighted through
        // highlightText.
        if (goodsOrder.isPutAway()) {
            goodsNameV.setText(highlightText(AppUtils.appContext.getString(R.string.xiajia_fex) +builder.toString()));
        } else {
            goodsNameV.setText(builder);
        }

        // The start-quantity line appears only with the store-wide minimum on. Its unit follows
        // order_units; when there is no middle unit, anything other than base_units falls back to
        // the container unit.
        if (minOrderAllEnabled) {
            String unit;
            if (goodsOrder.getMiddle_units() == null) {
                // no middle unit
                if (goodsOrder.getOrder_units().equals("base_units")) {
                    unit = goodsOrder.getBase_units();
                } else {
                    unit = goodsOrder.getContainer_units();
                }
            } else {
                switch (goodsOrder.getOrder_units()) {
                    case "base_units":
                        unit = goodsOrder.getBase_units();
                        break;
                    case "middle_units":
                        unit = goodsOrder.getMiddle_units();
                        break;
                    case "container_units":
                        unit = goodsOrder.getContainer_units();
                        break;
                    default:
                        unit = "";

                }
            }

            // Shows, for example, "5" plus the unit name plus one of two suffixes, chosen by
            // whether is_double_sell is "1".
            goodsStartNumUnitV.setText(goodsOrder.getMin_order() + unit +
                    ("1".equals(goodsOrder.getIs_double_sell()) ? getContext().getString(R.string.double_at_least_buy) : getContext().getString(R.string.qiding_zli)));
        }

        // Three layouts. Key "-2" shows its list without tabs. An absent or empty first-option
        // list shows key "-1", if present, without tabs. Otherwise tabs are built and the first
        // tab fills the list.
        if (secondOptions.get("-2") != null) {
            // 客户端没有第一级分类的时候，直接显示最终结果
            scrollview.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);

            if (optionList != null) {
                optionList.addAll(secondOptions.get("-2"));
            }
            adapter = new MNewAdd2SPCAdapter(optionList, goodsOrder, valueListener, readOnly);
            listView.setAdapter(adapter);

        } else if (firstOptions == null || firstOptions.size() == 0) {
            // 只有第二级分类，一个或多个，不存在第一级分类
            scrollview.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);

            if (optionList != null && secondOptions.get("-1") != null) {
                optionList.addAll(secondOptions.get("-1"));
            }
            adapter = new MNewAdd2SPCAdapter(optionList, goodsOrder, valueListener, readOnly);
            listView.setAdapter(adapter);
        } else {
            // 第一级和第二级都存在，至少在第二级分类中有一个分类
            buildTabs();
        }

        mTvBtn.setOnClickListener(clickHandler);

        if (StringUtils.isEmpty(goodsOrder.getGoods_num())) {
            mTvBarcode.setVisibility(View.GONE);
        } else {
            mTvBarcode.setVisibility(View.VISIBLE);
            mTvBarcode.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + goodsOrder.getGoods_num());
        }

        // Overrides the content area's height only when a nonzero value was set before onCreate
        // ran.
        if (contentHeight != 0) {
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) content_layout.getLayoutParams();
            contentParams.height = contentHeight;
            content_layout.setLayoutParams(contentParams);
        }
    }

    /**
     * Clearing here keeps entries from an earlier submission out of the next one, since
     * collectCartItems only appends.
     */
    @Override
    public void show() {
        super.show();

        cartMaps.clear();
    }

    /**
     * Builds one map per option with a non-empty car_num, across every key, mixing goods-level
     * fields such as units, rates and picture with option-level prices.
     */
    private void collectCartItems() {
        for (String id : secondOptions.keySet()) {
            List<NOptions> options = secondOptions.get(id);
            for (NOptions option : options) {
                if (StringUtils.isNotEmpty(option.getCar_num())) {
                    Map<String, String> map = new HashMap<>();
                    map.put("price_id", option.getPrice_id());
                    map.put("goods_id", goodsOrder.getGoods_id());
                    map.put("goods_num", goodsOrder.getGoods_num());

                    map.put("number", option.getCar_num());
                    map.put("units", option.getUnits());
                    map.put("options_id", option.getOptions_id());
                    map.put("offer_whole_price", option.getOffer_whole_price());
                    map.put("goods_name", goodsOrder.getGoods_name());
                    map.put("min_order", option.getMin_order());
                    map.put("order_units", option.getOrder_units());

                    map.put("base_units", goodsOrder.getBase_units());
                    map.put("middle_units", goodsOrder.getMiddle_units());
                    map.put("container_units", goodsOrder.getContainer_units());

                    map.put("goods_picture", goodsOrder.getGoods_picture());

                    map.put("price", option.getWhole_price());
                    map.put("MiddleCvsNumber", goodsOrder.getBase2middle_unit_rate());
                    map.put("cvsNumber", goodsOrder.getConversion_number());

                    map.put("middle_unit_whole_price",option.getMiddle_unit_whole_price());
                    map.put("big_unit_whole_price",option.getBig_unit_whole_price());
                    map.put("cart_price",option.getCart_price());
                    map.put("cart_middle_price",option.getCart_middle_price());
                    map.put("cart_big_price",option.getCart_big_price());
                    map.put("zs_num",option.getZsNum());
                    map.put("zs_unit",option.getZsUnit());
                    // The current price is the cart price when present, else the whole price.
                    // offer_price is conversion_number times that, minus the big-unit price: 10 ×
                    // 5 − 45 gives 5.
                    String priceCurrent ;
                    if(StringUtils.isNotEmpty(option.getCart_price())){
                        priceCurrent = option.getCart_price();
                    }else{
                        priceCurrent = option.getWhole_price();
                    }
                    //计算提交后商品优惠差价
                    map.put("offer_price",String.valueOf(NumberUtils.toDouble(goodsOrder.getConversion_number()) * NumberUtils.toDouble(priceCurrent) - NumberUtils.toDouble(option.getBig_unit_whole_price())));
                    // Same idea for the middle unit: base price times base2middle rate, minus the
                    // middle-unit price.
                    map.put("middle_offer_price",String.valueOf(NumberUtils.toDouble(priceCurrent) * NumberUtils.toDouble(goodsOrder.getBase2middle_unit_rate()) - NumberUtils.toDouble(option.getMiddle_unit_whole_price())));
                    // The name is built as a leading space, then the option name, then, for ids
                    // like "a,b", the name of the first option whose id equals "a", then a
                    // trailing space.
                    StringBuilder optionBuilder = new StringBuilder();
                    optionBuilder.append(" ");
                    optionBuilder.append(option.getOptions_name());
                    if(option.getOptions_id().contains(",")){
                        for(NOptionsResult.FirstOption firstOption : firstOptions){

                            if(firstOption.getOptions_id().equals(option.getOptions_id().split(",")[0])){
                                optionBuilder.append(firstOption.getOptions_name());
                                optionBuilder.append(" ");
                                break;
                            }
                        }
                    }
                    map.put("options_name", optionBuilder.toString());
                    // "T" only when number_price has entries. The list is also serialized into
                    // stgPrice, and if serialization fails that key is left out and the map is
                    // still added.
                    map.put("hasStgPrice",option.getNumber_price() == null ||  option.getNumber_price().size() == 0 ? "F" : "T");
                    map.put("barcode", option.getOptions_barcode());
                    try {
                        map.put("stgPrice", StringUtils.serialize(option.getNumber_price()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    cartMaps.add(map);
                }
            }
        }
    }

    /**
     * Makes a horizontal strip with a fixed height from a dimension resource, adds one tab per
     * first option and selects the first. This requires a non-empty firstOptions, which initViews
     * guarantees before calling it.
     */
    private void buildTabs() {
        int screenHeight =(int) (getContext().getResources().getDimension( R.dimen.dimen_108_dip));
        LinearLayout optionLayout = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, screenHeight);
        optionLayout.setBackgroundColor(Color.parseColor("#FBFBFB"));
        optionLayout.setLayoutParams(layoutParams);
        optionLayout.setOrientation(LinearLayout.HORIZONTAL);
        float baseSpace =  getContext().getResources().getDimension(R.dimen.dimen_63_dip);
        for (NOptionsResult.FirstOption option : firstOptions) {
            addTitleView(optionLayout, option.getOptions_name(), option.getOptions_num(), option.getOptions_id(), baseSpace);
        }

        scrollview.addView(optionLayout);

        selectTab(tabLayouts.get(0));
    }

    /**
     * The adapter shares optionList, so clearing and refilling after constructing it still shows
     * the new tab's options.
     */
    private void showOptions(String id) {
        adapter = new MNewAdd2SPCAdapter(optionList, goodsOrder, valueListener, readOnly);
        optionList.clear();
        optionList.addAll(secondOptions.get(id));
        listView.setAdapter(adapter);
    }

    /**
     * Relies on the tab layout's child order: child 0 is the title text and child 2 is the
     * underline. The underline width uses the measured text width when the title has not been laid
     * out yet, which is the case during the first selection from buildTabs.
     */
    private void selectTab(RelativeLayout layout) {
        for (RelativeLayout v : tabLayouts) {
            TextView line = (TextView) v.getChildAt(2);
            TextView textView = (TextView) v.getChildAt(0);
            int textWidth = (int) measureTextWidth(getContext(), textView.getText().toString(), 16);
            if (layout == v) {
                v.setSelected(true);

                line.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams pa = line.getLayoutParams();
                pa.width = textView.getWidth()==0?textWidth:textView.getWidth();
                line.setLayoutParams(pa);

            } else {
                v.setSelected(false);
                line.setVisibility(View.INVISIBLE);
            }
        }

        // Scrolls the strip first, then swaps the list contents to the options stored under the
        // tab's id tag.
        scrollToTab(layout);

        showOptions(layout.getTag().toString());
    }

    /**
     * getLeft is relative to the strip, while location comes from the window. So the on-screen
     * test uses the window x, and the scroll target uses the strip offsets. For example, a tab at
     * strip offset 1000 with width 200 on a 1080-wide screen scrolls to 120.
     */
    private void scrollToTab(RelativeLayout layout) {
        int screenWidth = AppUtils.screenWidth;
        int rightOffset = layout.getLeft() + layout.getWidth();
        int leftOffset = layout.getLeft();

        int layoutWidth = layout.getWidth();

        int[] location = new int[2];
        layout.getLocationInWindow(location);

        int x = location[0];
        // Compares the tab's position in the window with the screen width. A tab past the right
        // edge is scrolled so its right edge meets the screen's; one past the left edge is
        // scrolled so one tab width is left before it.
        if ((x + layoutWidth) > screenWidth) { //当前item超出屏幕右边
            scrollview.smoothScrollTo(rightOffset - screenWidth, 0);
        } else if (x < 0) {
            scrollview.smoothScrollTo(leftOffset - layout.getWidth(), 0);
        }
    }

    /**
     * A click on the enabled button goes through ClickHandler into submitOrder, so the
     * minimum-order check still applies.
     */
    public void confirmOrDismiss() {
        if (mTvBtn.isEnabled()) {
            mTvBtn.performClick();
        } else {
            dismiss();
        }
    }

    public void setCallback(CodedCallback callback) {
        this.callback = callback;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    /**
     * The flag is refreshed only when system settings and their order set exist; otherwise the
     * previous static value stays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_options_layout);
        ButterKnife.bind(this);
        if(MHomeActivity.systemInfo!= null && MHomeActivity.systemInfo.getOrder_set() != null){
            minOrderAllEnabled = "T".equals(MHomeActivity.systemInfo.getOrder_set().getMin_order_all());
        }

        this.setCanceledOnTouchOutside(true);

        initViews();
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Rewrites each option's available and shown number from a map keyed by price_id. Options
     * missing from the map get null. Nothing happens when either map is null or empty.
     */
    public void updateAvailableNumbers(Map<String, String> availMap) {
        if (secondOptions == null || secondOptions.isEmpty()) {
            return;
        } if (availMap !=null && !availMap.isEmpty()) {
            String available;
            List<NOptions> options;
            for (String key : secondOptions.keySet()) {
                options = secondOptions.get(key);
                for (NOptions option : options) {
                    available = availMap.get(option.getPrice_id());
                    option.setAvailable_number(available);
                    // Marks an option out of stock only when its figure is non-empty and at most
                    // zero, translation is not 2 and ConfigHelper's inventory control is off.
                    if (StringUtils.isNotEmpty(available) && NumberUtils.toDouble(available) <= 0
                            && NumberUtils.toDouble(goodsOrder.getTranslation()) != 2.0
                            && !ConfigHelper.mInventoryControl()) {
                        option.setIs_out_of_stock("T");
                    }
                    option.setShow_number(available);
                }
            }
            // Turning availability checks back on and setting inventory control to "N" under the
            // same condition lets computeCartNum cap quantities at the new stock.
            goodsOrder.setIgnore_available(false);
            if (NumberUtils.toDouble(goodsOrder.getTranslation()) != 2.0  && !ConfigHelper.mInventoryControl()) {
                goodsOrder.setInventory_control("N");
            } else {
                goodsOrder.setInventory_control("Y");
            }
        }
    }
}
