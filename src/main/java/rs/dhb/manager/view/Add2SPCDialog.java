/*
 * Shows a full-screen dialog for entering quantities on a goods item's option rows, totals their
 * price as values change, and merges the chosen rows into MHomeActivity.offlineGoodsMap. The
 * constructor stores the goods data. onCreate binds the views, and bindGoodsInfo fills the header
 * and picks the first group of rows, either directly or through first-level tabs whose selection
 * swaps the list. Each adapter value change runs updateTotal, which rebuilds cartItems and the
 * price text. The add button runs submitIfComplete, which checks every row, merges cartItems into
 * the offline cart and plays an animation that updates the badge and then dismisses. The options
 * list is shared with the adapter, and cartItems passes state from updateTotal to
 * submitIfComplete.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.view.BadgeButton;
import com.zenvidex.dhbplugin.view.RealHeightListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import rs.dhb.manager.adapter.GoodsSpecAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MOptionsResult;
import rs.dhb.manager.placeod.model.MOptionsResult.FirstOption;
import rs.dhb.manager.placeod.model.MOptionsResult.MOptions;
import rs.dhb.manager.placeod.model.MOptionsResult.MOptionsData;
import rs.dhb.manager.placeod.model.MOptionsResult.NumberPrice;

import util.StringUtils;
import number.NumberUtils;

/**
 * Class: 添加至备货单的弹出框
 */

public class Add2SPCDialog extends Dialog {

    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.order_filter_layout2)
    RelativeLayout content_layout;
    @BindView(R.id.btn_layout)
    RelativeLayout btnLayout;
    @BindView(R.id.gds_dtl_cart_anim_icon)
    ImageView cartonImg;

    @BindView(R.id.addBtn)
    Button addBtn;
    @BindView(R.id.goods_img)
    SimpleDraweeView goodsImgV;
    @BindView(R.id.goods_l_tj)
    TextView suggestV;
    @BindView(R.id.goods_l_rx)
    TextView hotV;
    @BindView(R.id.goods_l_xp)
    TextView newV;
    @BindView(R.id.goods_l_zs)
    TextView zengV;
    @BindView(R.id.goods_name)
    TextView goodsNameV;
    @BindView(R.id.goods_num)
    TextView goodsNumV;
    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;
    @BindView(R.id.list_sub_v)
    RealHeightListView listView;
    @BindView(R.id.scrollview)
    HorizontalScrollView scrollview;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.totle_goods)
    TextView selectNumV;

    /**
     * The list the adapter displays. It is the same instance throughout; showSecondOptions refills
     * it in place rather than replacing it.
     */
    private List<MOptions> options = new ArrayList<>();

    private CodedCallback callback;
    private MOptionsResult.GoodsOrder goodsOrder;
    /**
     * Tab definitions; each tab's options_id is used as a key into secondOptions.
     */
    private List<FirstOption> firstOptions;
    /**
     * Option rows grouped by key: a first option id, or the keys "-2" and "-1" that bindGoodsInfo
     * checks. updateTotal and submitIfComplete walk every group, not only the one shown.
     */
    private Map<String, List<MOptions>> secondOptions;
    /**
     * Tabs in creation order; index 0 is the one selected first.
     */
    private List<TextView> optionTabs = new ArrayList<>();
    private GoodsSpecAdapter optionAdapter;
    /**
     * Optional badge; if it was never set, the animation end skips the badge update.
     */
    private BadgeButton cartBadge;
    /**
     * Rebuilt on every total update, with one offline cart line per option row that has a quantity.
     * Numbers stay in the unit the row was picked in.
     */
    private List<MCartOfflineOptionsModel> cartItems = new ArrayList<>();

    /**
     * Only valueChange with non-null data triggers a recalculation; item clicks are ignored.
     */
    private AdapterEventCallback adapterCallback = new AdapterEventCallback() {

        @Override
        public void adapterViewClicked(int position, View view, Object data) {

        }

        @Override
        public void valueChange(int position, Object data) {
            if (data != null) {
                updateTotal();
            }
        }
    };

    public Add2SPCDialog(Context c) {
        super(c);
    }


    /**
     * secondOptions is read without a null check in bindGoodsInfo, updateTotal and
     * submitIfComplete, so data must carry it.
     */
    public Add2SPCDialog(MOptionsData data, CodedCallback callback, Context context, int themeResId) {
        super(context, themeResId);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.goodsOrder = data.getGoods_order();
        this.firstOptions = data.getFirst_option();
        this.secondOptions = data.getSecond_option();
        this.callback = callback;


    }

    /**
     * One handler serves both targets: a tap on the outer layout dismisses the dialog, and the add
     * button submits.
     */
    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_filter_layout:
                    Add2SPCDialog.this.dismiss();
                    break;
                case R.id.addBtn:
                    submitIfComplete();
                    break;
            }

        }
    }

    private void submitIfComplete() {
        // A single row in any group that reports isNotOK stops the whole submit, with no message
        // and nothing added.
        for (Entry<String, List<MOptions>> entry : secondOptions.entrySet()) {
            List<MOptions> value = entry.getValue();
            for (MOptions o : value) {
                if (o.isNotOK()) {
                    return;
                }
            }
        }

        // The chosen lines go into the offline cart: a line of the same price_id is replaced.
        MCartOfflineGoodsModel goods = MHomeActivity.offlineGoodsMap.get(goodsOrder.getGoods_id());
        // A new cart entry is created only when there are lines to add. If the entry already
        // exists, its optionsList receives the lines. If it is absent and cartItems is empty, the
        // merge loop below has nothing to run.
        if (goods == null && !cartItems.isEmpty()) {
            goods = new MCartOfflineGoodsModel();
            goods.goods_id = goodsOrder.getGoods_id();
            goods.goods_name = goodsOrder.getGoods_name();
            goods.goods_model = goodsOrder.getGoods_model();
            goods.goods_num = goodsOrder.getGoods_num();
            goods.goods_picture = goodsOrder.getGoods_picture();
            goods.base_units = goodsOrder.getBase_units();
            goods.container_units = goodsOrder.getContainer_units();
            goods.conversion_number = goodsOrder.getConversion_number();
            goods.order_units = goodsOrder.getOrder_units();
            goods.min_order = goodsOrder.getMin_order();
            goods.isMultiOptions = true;
            goods.isShowOptions = true;
            goods.optionsList = new ArrayList<>();
            MHomeActivity.offlineGoodsMap.put(goods.goods_id, goods);
        }
        for (MCartOfflineOptionsModel item : cartItems) {
            // The list is walked backwards so each removal does not shift entries not yet checked.
            // Every older line with the same price_id goes, and the new one is then appended: with
            // [A, B] and a new B', the result is [A, B'].
            for (int i = goods.optionsList.size() - 1; i >= 0; i--) {
                if (goods.optionsList.get(i).price_id.equals(item.price_id)) {
                    goods.optionsList.remove(i);
                }
            }
            goods.optionsList.add(item);
        }

        // The badge count is the number of goods in the offline map, not the number of option
        // lines, and it is captured now.
        playCartAnimation(MHomeActivity.offlineGoodsMap.size());

        // The callback fires as soon as the animation starts; the dialog itself closes only when
        // the animation ends.
        if (callback != null) {
            callback.callBack(0, null);
        }
    }

    private void playCartAnimation(final int num) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.cart_anim);
        AnimationListener listener = new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The badge update and the dismissal are both deferred to the end of the
                // animation.
                if (cartBadge != null) {
                    cartBadge.setNum(num);
                }
                cartonImg.setVisibility(View.GONE);
                Add2SPCDialog.this.dismiss();
            }
        };
        anim.setAnimationListener(listener);
        cartonImg.setVisibility(View.VISIBLE);
        cartonImg.startAnimation(anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before bindGoodsInfo, because it writes to the injected fields.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_m_goods_add);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        bindGoodsInfo();
    }

    //为一级选项布局动态添加标签
    private void addOptionTab(LinearLayout parentLayout, final String string, String tag, float leftMargin) {
        // Each tab carries its first option id as its tag, which applySelection later uses to load
        // that group. The white text colour is only the initial one, since applySelection
        // recolours every tab.
        TextView option = new TextView(getContext());

        int textColor = Color.parseColor("#ffffff");
        option.setTextColor(textColor);

        option.setText(string);
        option.setTag(tag);
        option.setTextSize(16);
        option.setSingleLine();
        option.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) getContext().getResources().getDimension(R.dimen.dimen_105_dip));
        // The left margin comes from the spacing that addFirstOptionTabs computes for the whole
        // row.
        layoutParams.leftMargin = (int) leftMargin;
        option.setLayoutParams(layoutParams);
        option.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applySelection((TextView) v);
            }
        });

        parentLayout.addView(option);
        optionTabs.add(option);
    }

    private double resolvePrice(double rawPrice, double count, MOptions option) {

        double price = rawPrice;
        // Tiers are scanned in list order and the first match wins. A tier with an empty or zero
        // end is open from its start on, so it also beats later ranges. Bounds are inclusive.
        // With tiers 1–10 at 5 and 11–open at 4, a count of 12 gives 4 and a count of 5 gives 5.
        // If nothing matches, rawPrice is kept. Non-numeric fields throw NumberFormatException.
        if (option.getNumber_price() != null && option.getNumber_price().size() > 0) {
            List<NumberPrice> numberPrice = option.getNumber_price();
            for (NumberPrice item : numberPrice) {
                // A blank start counts as 0, so such a tier matches from the first unit.
                double start = 0;
                double end = 0;
                if (!StringUtils.isEmpty(item.getStart())) {
                    start = Double.valueOf(item.getStart());
                }
                if (!StringUtils.isEmpty(item.getEnd())) {
                    end = Double.valueOf(item.getEnd());
                }

                if (end == 0 && count >= start) {
                    price = Double.valueOf(item.getPrice());
                    break;
                }

                if (count >= start && count <= end) {
                    price = Double.valueOf(item.getPrice());
                    break;
                }
            }
        }
        return price;
    }


    /**
     * 绑定商品信息到弹出的商品UI上
     *
     */
    private void bindGoodsInfo() {
        // goodsOrder is dereferenced unguarded from the type checks onward, so only the picture
        // branch handles null.
        layout.setOnClickListener(new ClickHandler());

        if (goodsOrder == null || goodsOrder.getGoods_picture().equals("")) {
            goodsImgV.setImageResource(R.drawable.invalid2);
        } else {
            goodsImgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
        }

        // Each badge checks goods_type independently with contains. With "1,3", newV and hotV show
        // while suggestV and zengV are hidden.
        if (!StringUtils.isEmpty(goodsOrder.getGoods_type())) {
            if (goodsOrder.getGoods_type().contains("2")) {
                suggestV.setVisibility(View.VISIBLE);
            } else {
                suggestV.setVisibility(View.GONE);
            }
        } else {
            suggestV.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(goodsOrder.getGoods_type())) {
            if (goodsOrder.getGoods_type().contains("3")) {
                hotV.setVisibility(View.VISIBLE);
            } else {
                hotV.setVisibility(View.GONE);
            }
        } else {
            hotV.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(goodsOrder.getGoods_type())) {
            if (goodsOrder.getGoods_type().contains("1")) {
                newV.setVisibility(View.VISIBLE);
            } else {
                newV.setVisibility(View.GONE);
            }
        } else {
            newV.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(goodsOrder.getGoods_type())) {
            if (goodsOrder.getGoods_type().contains("4")) {
                zengV.setVisibility(View.VISIBLE);
            } else {
                zengV.setVisibility(View.GONE);
            }
        } else {
            zengV.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(goodsOrder.getGoods_model())) {
            goodsNameV.setText(goodsOrder.getGoods_name());
        } else {
            goodsNameV.setText(goodsOrder.getGoods_name() + "（" + goodsOrder.getGoods_model() + "）");
        }

        goodsNumV.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + goodsOrder.getGoods_num());
        String units = "";
        // Only the exact value "base_units" selects the base unit name; any other value selects
        // the container unit name.
        if (goodsOrder.getOrder_units().equals("base_units")) {
            units = goodsOrder.getBase_units();
        } else {
            units = goodsOrder.getContainer_units();
        }

        String unitRatio = "";
        // The ratio is appended only when a container unit name exists. With container "box",
        // conversion "12" and base "pcs", it reads "(1box=12pcs)".
        if (!StringUtils.isEmpty(goodsOrder.getContainer_units())) {
            unitRatio = "            (1" + goodsOrder.getContainer_units() + "=" + goodsOrder.getConversion_number() + goodsOrder.getBase_units() + ")";
        }

        goodsStartNumUnitV.setText(AppUtils.appContext.getString(R.string.qidingliang_upl) + goodsOrder.getMin_order() + units + unitRatio);

        // Priority order: a "-2" group wins first, then the "-1" group when there are no first
        // options; otherwise tabs are built and the first tab's group is loaded.
        if (secondOptions.get("-2") != null) {
            scrollview.setVisibility(View.GONE);
            options.addAll(toOptionList(secondOptions.get("-2")));
            optionAdapter = new GoodsSpecAdapter(options, goodsOrder, adapterCallback);
            listView.setAdapter(optionAdapter);
        } else if (firstOptions == null || firstOptions.size() == 0) {
            //商品没有一级选项
            scrollview.setVisibility(View.GONE);
            options.addAll(toOptionList(secondOptions.get("-1")));
            optionAdapter = new GoodsSpecAdapter(options, goodsOrder, adapterCallback);
            listView.setAdapter(optionAdapter);
        } else {
            addFirstOptionTabs();
        }

        addBtn.setOnClickListener(new ClickHandler());
        //缺货时禁用添加按钮
        if (goodsOrder.getIs_out_of_stock().equals("true")) {
            addBtn.setEnabled(false);
            addBtn.setBackgroundColor(Color.parseColor("#dcdcdc"));
            addBtn.setTextColor(Color.parseColor("#757575"));
        }
    }

    private List<MOptions> toOptionList(List<MOptions> moptions) {
        // Returns the same list. addAll then copies its element references, so options and
        // secondOptions share the MOptions objects, and state set on a row through the adapter is
        // what updateTotal reads.
        return moptions;
    }

    private void updateTotal() {
        // Rebuilt from scratch on every change, so rows cleared back to an empty quantity drop
        // out.
        cartItems.clear();
        int quantity = 0;
        double sum = 0;
        //获取list数据进行操作
        for (Entry<String, List<MOptions>> entry : secondOptions.entrySet()) {
            List<MOptions> value = entry.getValue();
            for (MOptions o : value) {
                if (!StringUtils.isEmpty(o.getCar_num())) {
                    // Counts option rows that have a quantity, not pieces, and this count is what
                    // the "total" text shows.
                    quantity++;

                    String baseToContainer = goodsOrder.getConversion_number();
                    String pickToBase = "";
                    double pickToBaseRationVal = 1;
                    //选货单位是否是上捆
                    if (!StringUtils.isEmpty(o.getUnits())) {
                        if (o.getUnits().equals("container_units")) {
                            pickToBase = goodsOrder.getConversion_number();
                            // When a row is picked in container units, its count is scaled to base
                            // units. For example, 3 containers with conversion 12 gives a
                            // baseCount of 36.
                            pickToBaseRationVal = Double.valueOf(pickToBase);
                        }
                    }
                    double count = Double.valueOf(o.getCar_num());
                    double baseCount = count;
                    if (pickToBaseRationVal != 1) {
                        baseCount = count * pickToBaseRationVal;
                    }
                    double price = Double.valueOf(o.getWhole_price());
                    // The tier price is chosen on the base-unit count and is then applied per base
                    // unit.
                    price = resolvePrice(price, baseCount, o);

                    String offerWholePrice = o.getOffer_whole_price();
                    if (StringUtils.isNumeric(offerWholePrice)
                            && StringUtils.isNumeric(baseToContainer)
                            && Double.valueOf(baseToContainer) != 0) {
                        double baseOfferPrice = Double.valueOf(offerWholePrice);
                        // Full containers are charged at the offer price and the remainder at the
                        // tier price. With conversion 12, 30 base units, an offer of 100 and a
                        // price of 9, this gives 2×100 + 6×9 = 254.
                        int offerCount = (int) (baseCount / Double.valueOf(baseToContainer));
                        double normalPriceCount = baseCount % Double.valueOf(baseToContainer);
                        sum = sum + offerCount * baseOfferPrice + normalPriceCount * price;

                    } else {
                        // ratio × count equals baseCount, so this is baseCount × price. With 3
                        // containers, conversion 12 and price 2, that is 72.
                        sum = sum + pickToBaseRationVal * count * price;
                    }

                    MCartOfflineOptionsModel line = new MCartOfflineOptionsModel();
                    line.price_id = o.getPrice_id();
                    line.goods_id = goodsOrder.getGoods_id();
                    line.options_name = o.getOptions_name();
                    // The count stays in the picked unit, while chosen_price is the per-base-unit
                    // price worked out above.
                    line.options_count = o.getCar_num();
                    line.units = o.getUnits();
                    line.unit_cn = "container_units".equals(o.getUnits()) ? goodsOrder.getContainer_units() : goodsOrder.getBase_units();
                    line.order_units = goodsOrder.getOrder_units();
                    line.min_order = goodsOrder.getMin_order();
                    line.whole_price = o.getWhole_price();
                    line.chosen_price = price;
                    line.offer_whole_price = offerWholePrice;
                    line.big_unit_whole_price = offerWholePrice;
                    cartItems.add(line);
                }
            }
        }
        //设置每个商品价格保留的位数,默认保留2位
        int pointNumber = 2;
        if (!StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())) {
            // Decimal places come from the system price accuracy, with a default of 2. A
            // non-integer value throws NumberFormatException here.
            pointNumber = Integer.valueOf(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy());
        }
        priceV.setText(NumberUtils.format(sum, pointNumber));
        selectNumV.setText(AppUtils.appContext.getString(R.string.gong_djc) + quantity + AppUtils.appContext.getString(R.string.zhongshangpin_sx3));
    }

    /**
     * 动态添加一级选项
     */
    private void addFirstOptionTabs() {
        // Runs only when firstOptions is non-empty, since it ends by selecting optionTabs.get(0).
        LinearLayout parentLayout = new LinearLayout(getContext());
        int layoutHeight = (int) getContext().getResources().getDimension(R.dimen.dimen_125_dip);
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, layoutHeight);
        parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        parentLayout.setLayoutParams(parentParams);
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);

        StringBuilder sumBuilder = new StringBuilder();
        for (FirstOption option : firstOptions) {
            sumBuilder.append(option.getOptions_name());
        }

        float sumSpaceWidth = 30.0f;
        float padding = sumSpaceWidth;
        float paddingTextSize = 16.0f;
        float singleTextWidth = measureTextWidth(getContext(), sumBuilder.toString(), (int) paddingTextSize);
        // The row width is all the names measured together at 16sp, plus 30px gaps between
        // neighbouring tabs.
        float sumTextWidth = sumSpaceWidth * (firstOptions.size() - 1) + singleTextWidth;
        int screenWidth = AppUtils.screenWidth;
        if (sumTextWidth < screenWidth) {
            int pcount = firstOptions.size() + 1;
            // If the row fits, the leftover width is split into n + 1 parts, and each tab gets one
            // part as its left margin. With a 1080px screen, 3 tabs and 300px of text, the row
            // measures 360, so padding is 720 / 4 = 180. Otherwise each tab keeps 30 and the row
            // scrolls.
            padding = (screenWidth - sumTextWidth) / pcount;
        }

        for (FirstOption option : firstOptions) {
            addOptionTab(parentLayout, option.getOptions_name(), option.getOptions_id(), padding);
        }
        scrollview.addView(parentLayout);
        // Selecting the first tab is also what loads the first group into the list.
        applySelection(optionTabs.get(0));
    }


    private void showSecondOptions(String tag) {
        // The first call creates the adapter over options. Later calls refill the same list and
        // notify the existing adapter.
        if (optionAdapter == null) {
            options.addAll(toOptionList(secondOptions.get(tag)));
            optionAdapter = new GoodsSpecAdapter(options, goodsOrder, adapterCallback);
            listView.setAdapter(optionAdapter);
        } else {
            options.clear();
            options.addAll(toOptionList(secondOptions.get(tag)));
            optionAdapter.notifyDataSetChanged();
        }
    }

    private void applySelection(TextView tab) {
        for (TextView tabView : optionTabs) {
            if (tab == tabView) {
                tabView.setSelected(true);
                int color = Color.parseColor("#ff5500");
                tabView.setTextColor(color);
                int width = tabView.getWidth();
                // Before layout the width is still 0, as it is for the first selection made during
                // onCreate, so the text is measured instead.
                if (width == 0) {
                    width = (int) measureTextWidth(getContext(), tabView.getText().toString(), 16);
                }
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.options_select_bar);
                // The underline is 10px wider on each side of the text and 4px tall.
                width = width + 2 * 10;

                drawable.setBounds(0, 0, width, 4);
                tabView.setCompoundDrawables(null, null, null, drawable);
            } else {
                tabView.setSelected(false);
                int color = Color.parseColor("#333333");
                tabView.setTextColor(color);
                tabView.setCompoundDrawables(null, null, null, null);
            }
        }
        scrollToTab(tab);
        // The tab's tag, its first option id, selects which group of rows is listed.
        showSecondOptions(tab.getTag().toString());
    }

    private void scrollToTab(TextView tab) {
        int screenWidth = AppUtils.screenWidth;
        int scrollX = tab.getLeft() + tab.getWidth();
        int scrollRevX = tab.getLeft();
        int tabWidth = tab.getWidth();
        int[] location = new int[2];
        tab.getLocationInWindow(location);
        int currentPosition = location[0];
        // If the tab's right edge lies beyond the screen, the scroll brings that edge to the
        // screen's right. With left 1200, width 100 and a 1080px screen, it scrolls to 220. If the
        // tab starts off the left edge, the scroll stops one tab width before the tab's left edge.
        if (currentPosition + tabWidth > screenWidth) {
            scrollview.smoothScrollTo(scrollX - screenWidth, 0);
        } else if (currentPosition < 0) {
            scrollview.smoothScrollTo(scrollRevX - tab.getWidth(), 0);

        }
    }

    private float measureTextWidth(Context context, String text, int fontSize) {
        TextPaint textPaint = new TextPaint();
        // Sizes are treated as sp and converted to pixels with the font scale, so results match
        // TextViews that use setTextSize in sp.
        float fontDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        float textSize = fontSize * fontDensity;
        textPaint.setTextSize(textSize);
        return textPaint.measureText(text);
    }

    public void setWindowAnimation(int anim) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is pinned to the top-left, and the attributes are applied again after the
        // animation style is set.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        window.setWindowAnimations(anim);
        window.setAttributes(lp);
    }

    /**
     * 设置来源购物车气泡按钮
     */
    public void setCartBadge(BadgeButton badgeBtn) {
        // This is the badge that playCartAnimation updates with the offline goods count.
        cartBadge = badgeBtn;
    }
}
