/*
 * Binds a product list for a RecyclerView in a compact image style, and can add one back-to-top
 * footer row after the goods. onCreateViewHolder inflates either the footer or an item layout. The
 * payload variant of onBindViewHolder fills each item: image size, title, promotion tags, one of
 * three cart-control modes (multi-spec, merge, normal stepper), price tags, extra info rows and a
 * relation divider. User actions go to a shared GoodsActionListener as numeric codes: 300 for an
 * item click, 201 for the cart or centre button, 100 for a multi-spec cart tap, and 200 with a
 * CartRequest for quantity or unit changes. Cart counts come from CartManager, and price rules
 * come from ConfigHelper.
 */
package com.rs.dhb.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.helper.GoodsPriceHelper;
import com.rs.dhb.goods.helper.GoodsStockUtil;
import com.rs.dhb.goods.helper.GoodsTipViewKt;
import com.rs.dhb.goods.helper.LineRootViewKt;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.ExtraInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.PriceTagItem;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.goods.model.TipsTagItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.ImageUrlUtil;
import com.rs.dhb.view.DiscountTagUtils;
import com.rs.dhb.view.ListAddView;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

import collection.ListUtils;
import data.dhb.CartManager;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import number.NumberUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Any List<GoodsItem> works as the data source; the caller owns it, and it is never copied. The
 * view type of each row is set only by the two footer flags.
 */
public class GoodsListSmImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_FOOTER = 2;
    public static final int SIZE_NONE = 0;
    public static final int SIZE_SMALL = 1;
    public static final int SIZE_LARGE = 2;
    public static final int LAYOUT_STYLE_ONE = 1;
    public static final int LAYOUT_STYLE_TWO = 2;

    /**
     * The footer row exists only while both showFooter and showBackTop are true, so either flag on
     * its own does nothing.
     */
    private boolean showFooter = false;
    private boolean showBackTop = false;
    /**
     * Defaults to the large image. A mode other than SIZE_SMALL or SIZE_LARGE keeps the layout's
     * own image size and sends 0 as the pixel size when the picture URL is resized.
     */
    private int sizeMode = SIZE_LARGE;
    private boolean showRelation;
    private GoodsListBigImgAdapter.GoodsActionListener cartListener;
    private FooterListener footerListener;
    private List<GoodsItem> items;
    /**
     * Taken from the parent on every onCreateViewHolder. It is later used to inflate the footer
     * and to read string resources, so binding relies on a view holder having been created first.
     */
    private Context context;
    /**
     * Holds the footer view created most recently. The Holder constructor compares against it so
     * that ButterKnife binding is skipped for the footer.
     */
    private View footerView;

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setCartListener(GoodsListBigImgAdapter.GoodsActionListener cartListener) {
        this.cartListener = cartListener;
    }

    public void setFooterListener(FooterListener footerListener) {
        this.footerListener = footerListener;
    }

    /**
     * 设置图片尺寸模式
     *
     * @param mode SIZE_SMALL SIZE_LARGE
     */
    public void setSizeMode(int mode) {
        this.sizeMode = mode;
    }

    public void setShowBackTop(boolean showBackTop) {
        this.showBackTop = showBackTop;
    }

    public GoodsListSmImgAdapter(List<GoodsItem> items) {
        this.items = items;
    }


    public GoodsListSmImgAdapter(List<GoodsItem> items, boolean showRelation) {
        this.items = items;
        this.showRelation = showRelation;
    }


    /**
     * Adds one row only when both footer flags are set. For example, 10 goods with both flags true
     * give 11 rows, and the footer sits at position 10.
     */
    @Override
    public int getItemCount() {
        if (showFooter && showBackTop) {
            return items.size() + 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only under the same two flags that
        // getItemCount checks, so the count and the type stay consistent.
        if (showFooter && position == this.getItemCount() - 1 && showBackTop) {
            return VIEW_TYPE_FOOTER;
        }

        return VIEW_TYPE_ITEM;
    }

    /**
     * Left empty on purpose. All binding happens in the payload overload further down, which
     * RecyclerView calls in place of this one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is cached here so that bindItem and buildReachPriceText can use it later.
        context = parent.getContext();
        Holder holder = null;
        if (viewType == VIEW_TYPE_FOOTER) {
            // footerView has to be assigned before the Holder is built, because the constructor
            // checks for this exact instance to decide whether to skip view binding.
            footerView = createFooterView();
            holder = new Holder(footerView);
        } else {
            // Inflating with a null root drops the layout parameters of the XML root, so the item
            // falls back to whatever default parameters RecyclerView applies.
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_gds_list2, null);
            holder = new Holder(view);
        }
        return holder;
    }

    /**
     * An inner, non-static class, so its constructor can read the adapter's footerView field.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.my_image_view)
        SimpleDraweeView imgV;
        @BindView(R.id.name)
        TextView titleV;
        @BindView(R.id.q_unit)
        MultiUnitButton unitsChangeBtn;
        @BindView(R.id.input)
        ListAddView inputV;
        @BindView(R.id.tips_text)
        TextView tipsText;
        @BindView(R.id.stop)
        TextView stopV;
        @BindView(R.id.add_btn)
        SkinTextView cartBtn;
        @BindView(R.id.info_lv)
        RealHeightListView infoLv;
        @BindView(R.id.cu)
        ImageView cuV;
        @BindView(R.id.tips_layout)
        TagFlowLayout infoLayout;
        @BindView(R.id.tag_layout)
        TagFlowLayout tagLayout;
        @BindView(R.id.price_layout)
        TagFlowLayout priceLayout;

        @BindView(R.id.line_relative_rv1)
        TextView lineRelation1;
        @BindView(R.id.line_relative_rv)
        TextView lineRelation;
        @BindView(R.id.tv_relation)
        TextView tvRelation;

        @BindView(R.id.onLineRoot)
        View onLineRoot;
        @BindView(R.id.specialTipsTv)
        TextView specialTipsTv;

        public Holder(View itemView) {
            super(itemView);
            // The footer layout has none of the bound ids, so binding it would fail. For the
            // footer, all fields stay null.
            if (itemView == footerView) {
                return;
            }
            ButterKnife.bind(this, itemView);
        }
    }

    public boolean isShowBackTop() {
        return showBackTop;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    /**
     * The footer's layout parameters are set in code, at full width and centred, because inflating
     * with a null root throws away the XML ones.
     */
    private View createFooterView() {
        View footer = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        footer.setLayoutParams(lp);
        footer.findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on back_top is forwarded only if a FooterListener has been registered;
                // otherwise nothing happens.
                if (footerListener != null) {
                    footerListener.onBackTopClick();
                }
            }
        });
        return footer;
    }


    public void setShowRelation(boolean showRelation) {
        this.showRelation = showRelation;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Footer rows have no GoodsItem. Returning here also stops the cast to Holder and the
        // items.get call that would go past the end of the list.
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            return;
        }
        final GoodsItem item = items.get(position);
        final Holder itemHolder = (Holder) holder;
        bindItem(item, itemHolder, position);


        //条目点击事件
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartListener != null) {
                    // The item position is read from the title tag that bindItem set, not from the
                    // captured position, so it matches the last bind.
                    cartListener.onGoodsAction(300, (Integer) itemHolder.titleV.getTag(), item.getGoods_name(), itemHolder.imgV);
                }
            }
        });
        // The contact click and the special tip are set after bindItem, so they run on every bind,
        // whichever cart-control mode the item uses.
        LineRootViewKt.bindContactClick(itemHolder.onLineRoot);
        GoodsTipViewKt.bindSpecialTip(itemHolder.specialTipsTv, item);
    }

    @SuppressLint("SetTextI18n")
    private void bindItem(final GoodsItem item, Holder holder, final int position) {
        // Resolves the image and title sizes from sizeMode, then the title, tags, cart controls,
        // prices, extra info and relation divider, in that order. bindNormalItem writes number and
        // units onto the item before bindPriceTags reads them.
        int imgSizePixel = 0;
        ViewGroup.LayoutParams params = holder.imgV.getLayoutParams();
        if (SIZE_LARGE == sizeMode) {
            imgSizePixel = CommonUtil.getDimens(R.dimen.dimen_230_dip);
            params.width = imgSizePixel;
            params.height = CommonUtil.getDimens(R.dimen.dimen_230_dip);
            holder.titleV.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.dimen_28_dip));
        } else if (SIZE_SMALL == sizeMode) {
            imgSizePixel = CommonUtil.getDimens(R.dimen.dimen_160_dip);
            params.width = imgSizePixel;
            params.height = imgSizePixel;
            holder.titleV.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.dimen_26_dip));
            holder.inputV.setInputCenterViewSize(CommonUtil.getDimens(R.dimen.common_input_width_small));
        }
        // Only SIZE_SMALL changes the input's centre width. In SIZE_LARGE the input keeps whatever
        // width it already had.
        holder.imgV.setLayoutParams(params);
        if (item.getGoods_picture() != null) {
            // The stored picture URL on the item is replaced with the resized one, and
            // imgSizePixel is passed as the target size.
            item.setGoods_picture(ImageUrlUtil.resizeImageUrl(item.getGoods_picture(), imgSizePixel, "首页-搜索界面/分类界面/全部商品"));
            holder.imgV.setImageURI(Uri.parse(item.getGoods_picture()));
        }
        // This tag holds the position that both click listeners read back.
        holder.titleV.setTag(position);
        String name = item.getGoods_name();
        // -1 means no icon next to the title. Only a translation value of "2" adds the ys
        // drawable.
        int imageResId = -1; // 动态图标资源ID（无则设为-1）
        if ("2".equals(item.getTranslation())) {
            imageResId = R.drawable.ys;
        }
        CommonUtil.setTextImage(holder.titleV, name, imageResId);


        //促销标签适配
        bindPromotionTags(holder.tagLayout,
                item.getPromotion_type(),
                item.getGoods_type(),
                item.getGoods_new_type(),
                item.getGoodsPromotion());

        // The small cu badge needs both a discount tag on the item and the shouldShowPromotion
        // hook, so a subclass that hides promotions hides the badge as well.
        if (DiscountTagUtils.hasDiscountTag(item) && shouldShowPromotion()) {
            holder.cuV.setVisibility(View.VISIBLE);
        } else {
            holder.cuV.setVisibility(View.GONE);
        }

        // The checks run in a fixed order: multi-spec first, then the merge button, then the
        // normal stepper. If an item is both multiple and merge-eligible, it gets the multi-spec
        // button.
        if (item.isMultiple()) {//规格选择情况下的处理逻辑
            bindMultipleButton(item, holder, position);

        } else if (item.shouldShowMergeButton()) {
            bindMergeButton(item, holder, position);
        } else {
            bindNormalItem(item, holder, position);
        }
        //价格标签适配
        bindPriceTags(holder.priceLayout, item);

        // A new ExtraInfoAdapter1 is created on each bind. Clicking one of its rows sends the same
        // action 300 as clicking the whole item.
        List<ExtraInfo> infoList = ExtraInfo.getList(item);
        if (!ListUtils.isEmpty(infoList)) {
            holder.infoLv.setVisibility(View.VISIBLE);
            ExtraInfoAdapter1 infoAdapter = new ExtraInfoAdapter1(infoList);
            infoAdapter.setListener(new AdapterEventCallback() {
                @Override
                public void valueChange(int viewIndex, Object value) {

                }

                @Override
                public void adapterViewClicked(int viewIndex, View viewId, Object clickExtra) {
                    if (cartListener != null) {
                        cartListener.onGoodsAction(300, (Integer) holder.titleV.getTag(), item.getGoods_name(), holder.imgV);
                    }
                }
            });
            holder.infoLv.setAdapter(infoAdapter);
        } else {
            holder.infoLv.setVisibility(View.GONE);
        }


        // Uses the holder's layout position, not the bound position, so the relation divider and
        // label show only on the row currently laid out at index 1.
        if (showRelation && holder.getLayoutPosition() == 1) {
            holder.lineRelation.setVisibility(View.VISIBLE);
            holder.tvRelation.setVisibility(View.VISIBLE);
        } else {
            holder.lineRelation.setVisibility(View.GONE);
            holder.tvRelation.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定合并按钮
     */
    private void bindMergeButton(final GoodsItem item, Holder holder, final int position) {

        //隐藏数量输入框
        holder.inputV.setVisibility(View.GONE);

        //设置购物车按钮
        if (item.getIs_out_of_stock().equals("true")) {
            // Sold out: the cart button is swapped for the stop label, which shows the inventory
            // control name.
            holder.cartBtn.setVisibility(View.GONE);
            holder.stopV.setVisibility(View.VISIBLE);
            holder.stopV.setText(item.getInventory_control_name());
        } else {
            holder.cartBtn.setVisibility(View.VISIBLE);
            holder.stopV.setVisibility(View.GONE);
        }
        // The position is stored on the button even though the click handler below uses the
        // captured position.
        holder.cartBtn.setTag(position);

        final String itemId = item.getGoods_id();
        // 初始化购物车数量显示
        String quantity = CartManager.sumQuantity(itemId);
        bindCartBadge(holder, quantity);
        // throttleFirst lets through only the first tap in each 1000 ms window, so a fast double
        // tap sends one action 201.
        RxView.clicks(holder.cartBtn).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (cartListener != null) {
                            cartListener.onGoodsAction(201, position, item, holder.cartBtn);
                        }
                    }
                });

        //隐藏单位转换按钮
        holder.unitsChangeBtn.setVisibility(View.GONE);

        //隐藏提示标签和错误提示
        holder.infoLayout.setVisibility(View.GONE);
        holder.tipsText.setVisibility(View.GONE);
    }

    /**
     * 绑定多规格按钮
     */
    private void bindMultipleButton(final GoodsItem item, Holder holder, final int position) {
        //隐藏数量输入框
        holder.inputV.setVisibility(View.GONE);

        // The badge is set before the stock check, so it updates even when the button is then
        // hidden because the item is sold out.
        String quantity = CartManager.sumQuantity(item.getGoods_id());
        bindCartBadge(holder, quantity);
        //库存判断 - 售罄处理
        if (item.getIs_out_of_stock().equals("true")) {
            holder.cartBtn.setVisibility(View.GONE);
            holder.stopV.setVisibility(View.VISIBLE);
            holder.stopV.setText(item.getInventory_control_name());
        } else {
            holder.cartBtn.setVisibility(View.VISIBLE);
            holder.stopV.setVisibility(View.GONE);
        }

        holder.cartBtn.setTag(position);

        RxView.clicks(holder.cartBtn).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (cartListener != null) {
                            // Action 100 sends the goods id and no anchor view. The position comes
                            // from the button's tag.
                            cartListener.onGoodsAction(100, (Integer) holder.cartBtn.getTag(),
                                    item.getGoods_id(), null);
                        }
                    }
                });


        //隐藏单位转换按钮（多规格模式）
        holder.unitsChangeBtn.setVisibility(View.GONE);

        //隐藏提示标签和错误提示
        holder.infoLayout.setVisibility(View.GONE);
        holder.tipsText.setVisibility(View.GONE);
    }

    // 绑定正常商品项
    private void bindNormalItem(final GoodsItem item, Holder holder, final int position) {
        // A cached cart entry supplies both the quantity and the unit. Without one, the quantity
        // resets to "0" and the unit goes back to the order unit, so a recycled row never keeps an
        // old count.
        CartShowResult.CartShowBean bean = item.getCartBeanByCache();
        if (bean != null) {//条目有就有数量和单位
            item.setNumber(bean.quantity);
            item.setUnits(bean.units);

        } else {//条目没有就都是初始的值
            item.setNumber("0");
            item.setUnits(item.getOrder_units());
        }

        //库存判断 - 售罄处理
        if (item.getIs_out_of_stock().equals("true")) {
            holder.cartBtn.setVisibility(View.GONE);
            holder.inputV.setVisibility(View.GONE);
            holder.stopV.setVisibility(View.VISIBLE);
            holder.stopV.setText(item.getInventory_control_name());
        } else {
            // In stock, this mode still hides the cart button. The quantity stepper is the only
            // cart control.
            holder.cartBtn.setVisibility(View.GONE);
            holder.inputV.setVisibility(View.VISIBLE);
            holder.stopV.setVisibility(View.GONE);
        }

        // 处理其他按钮点击事件
        bindUnitsChange(item, holder, position);
        bindInputView(item, holder, position);

        // 处理库存文本
        String availStock = GoodsStockUtil.addStockPrefix(item.getAvailable_number());
        MultiUnitsBean orderBean = findOrderUnitBean(item);
        String onePurchase = "";
        // Built from the unit matching order_units. For example, min_order "5" with unit name "箱"
        // gives "5箱起订". With no matching unit, the text stays empty and is dropped.
        if (orderBean != null && orderBean.getUnits_name() != null) {
            String purchaseUnit = orderBean.getUnits_name();
            onePurchase = item.getMin_order() + purchaseUnit + "起订";
        }

        String limitPurchase = "";
        // The limit text appears only when limit_order parses to a non-zero number. It uses the
        // name of limit_units, not the order unit.
        if (NumberUtils.toDouble(item.getLimit_order()) != 0) {
            limitPurchase = "限购" + item.getLimit_order() + item.getUnitName(item.getLimit_units());
        }


        // Any empty strings among these three tips are filtered out inside bindTipsTags.
        bindTipsTags(holder.infoLayout, onePurchase, limitPurchase, availStock);
        // item.getNumber() is the value just restored from the cart cache or reset to "0".
        bindTips(item, holder, item.getNumber());
    }

    /**
     * 绑定价格标签
     */
    private void bindPriceTags(TagFlowLayout tagLayout, final GoodsItem item) {
        // 获取价格显示策略
        ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();

        // 1. 处理文字模式（优先级最高）
        if (policy.isTextMode()) {
            // 文字模式：显示自定义文字，隐藏所有价格
            List<PriceTagItem> listTemp = new ArrayList<>();
            listTemp.add(new PriceTagItem(PriceTagItem.PriceType.CUSTOM_TEXT, policy.customText));
            tagLayout.setAdapter(new PriceTagAdapter(listTemp));
            return;
        }

        String strPrice = item.getPrice();
        String strUnitName = item.getUnitName();

        // 处理售价模式
        if (policy.isSellingPriceMode()) {
            strPrice = item.getSelling_price();
        }

        String priceTag = "";
        MultiUnitsBean bean = item.getUnitsBeanByUnit();

        // When small-unit prices are hidden, the price follows the currently selected unit.
        // Multi-spec items add only a " 起" suffix. Otherwise the price is either worked out from
        // the selling price through the unit bean, or taken as the bean's whole price.
        if (!ConfigHelper.showSmallUnitPrice()) {//不显示小单位价格
            if (item.isMultiple()) {
                priceTag = " 起";
            } else if (bean != null) {
                strUnitName = bean.getUnits_name();
                if (policy.isSellingPriceMode()) {
                    // 售价模式：按所选单位计算价格
                    strPrice = MultiUnitButton.calcUnitPrice(bean, item.getSelling_price());
                } else {
                    strPrice = bean.getWhole_price();
                }
                // Tier info returns two values: index 0 replaces the price, and index 1 becomes
                // the suffix tag. This happens only outside selling-price mode.
                if (!policy.isSellingPriceMode()) {
                    // 非售价模式才处理价格标签
                    String[] priceTags = GoodsPriceHelper.getPriceTierInfo(item, strPrice, bean.getUnits_type());
                    strPrice = priceTags[0];
                    priceTag = priceTags[1];
                }
            }
        } else {
            // When small-unit prices are shown, the price stays as it was and is labelled with the
            // base unit.
            strUnitName = item.getBase_units();
        }

        // 处理优惠价格
        Map<String, String> discountMap = new HashMap<>();
        String strPromotion = null;
        // Both the special price and the discount map need the overridable shouldShowOldPrice hook
        // and the policy's showOldPrice flag. If either is false, the map stays empty and the
        // offer tag is left out.
        if (shouldShowOldPrice()) {
            // 应用价格显示策略
            if (policy.showOldPrice) {
                strPromotion = item.getSpecialPrice();
            }
            if (policy.showOldPrice) {
                discountMap = buildDiscountMap(bean, item);
            }
        }

        // 获取最低价提示标签
        String minPriceTip = buildMinPriceTip(item, strPrice, strPromotion);
        String strOrderUnits = "";
        // Chooses the order-unit name: base and container are matched by name, and any other value
        // falls through to the middle unit. Only a multi-spec special price uses it.
        if ("base_units".equals(item.getOrder_units())) {
            strOrderUnits = item.getBase_units();
        } else if ("container_units".equals(item.getOrder_units())) {
            strOrderUnits = item.getContainer_units();
        } else {
            strOrderUnits = item.getMiddle_units();
        }


        // A missing map entry gives null, and buildPriceTagItems then skips the offer tag.
        List<PriceTagItem> listTemp = buildPriceTagItems(item, strPrice, discountMap.get("price"),
                strPromotion, strOrderUnits, discountMap.get("unit"), strUnitName, priceTag, minPriceTip);
        tagLayout.setAdapter(new PriceTagAdapter(listTemp));
    }


    /**
     * 获取有效的促销价格
     */
    private String getEffectivePromotionPrice(GoodsItem item) {
        String promotionPrice = item.getPromotion_price();
        // 特价商品没有promotion_price时，使用whole_price
        if (StringUtils.isEmpty(promotionPrice) && "special".equals(item.getPromotion_type())) {
            return item.getWhole_price();
        }
        return promotionPrice;
    }

    /**
     * 构建价格标签列表
     */
    private List<PriceTagItem> buildPriceTagItems(GoodsItem item, String strPrice, String quantityPrice,
                                                  String strPromotion, String strOrderUnits, String quantityUnitName, String strUnitName, String priceTag, String minPriceTip) {
        List<PriceTagItem> listTemp = new ArrayList<>();

        // 当前售价
        if (!StringUtils.isEmpty(strPromotion)) {
            // 促销价显示
            String displayUnitName = item.isMultiple() ? strOrderUnits : strUnitName;
            listTemp.add(new PriceTagItem(strPromotion, displayUnitName, quantityUnitName, PriceTagItem.PriceType.SPECIAL_PRICE, null));
        } else {
            // 当前售价显示
            listTemp.add(new PriceTagItem(strPrice, strUnitName, quantityUnitName, PriceTagItem.PriceType.NORMAL_PRICE, priceTag));
        }

        // 最低价提示标签
        if (!StringUtils.isEmpty(minPriceTip)) {
            listTemp.add(new PriceTagItem(PriceTagItem.PriceType.SMALL_PRICE_TIPS_TAG, minPriceTip));
        }

        // 优惠价
        if (!StringUtils.isEmpty(quantityPrice)) {
            listTemp.add(new PriceTagItem(quantityPrice, strUnitName, quantityUnitName, PriceTagItem.PriceType.OFFER_PRICE, null));
        }

        return listTemp;
    }

    /**
     * 构建优惠价格
     */
    private Map<String, String> buildDiscountMap(MultiUnitsBean bean, GoodsItem item) {
        Map<String, String> discountMap = new HashMap<>();
        // 订单对应的单位没有优惠价，则取其他单位的优惠价
        if (bean != null && StringUtils.isNotEmpty(bean.getDiscount_price()) && NumberUtils.toDouble(bean.getDiscount_price()) > 0) {
            discountMap.put("unit", bean.getUnits_name());
            discountMap.put("price", bean.getDiscount_price());
        } else if (bean != null && "base_units".equals(item.getUnits())) {
            // 取单位列表中最后一个单位的优惠价
            MultiUnitsBean endItem = item.getUnits_list().get(item.getUnits_list().size() - 1);
            if (StringUtils.isNotEmpty(endItem.getDiscount_price()) && NumberUtils.toDouble(endItem.getDiscount_price()) > 0) {
                discountMap.put("unit", endItem.getUnits_name());
                discountMap.put("price", endItem.getDiscount_price());
            }
        }
        return discountMap;
    }

    /**
     * 构建最低价提示标签
     */
    private String buildMinPriceTip(GoodsItem item, String strPrice, String strPromotion) {
        if (item == null || StringUtils.isEmpty(strPrice)) {
            return null;
        }
        try {
            // 获取购物车中的实际数量
            String cartQuantity = getCartQuantity(item);

            // 获取价格配置列表
            List<NOptionsResult.NumberPrice> numberPriceList = item.getNumber_price();
            if (!canShowMinPriceTip(item, strPromotion, numberPriceList, cartQuantity)) {
                return null;
            }

            // 取最后一个价格档位
            NOptionsResult.NumberPrice lowestPrice = numberPriceList.get(numberPriceList.size() - 1);

            // 判断当前价格是否为该档位价格
            if (isPriceEqual(strPrice, lowestPrice.getPrice())) {
                return buildReachPriceText(lowestPrice, item.getBase_units());
            }
        } catch (NumberFormatException e) {
            Logger.d("GoodsListSmImgAdapter", "价格格式转换失败: " + e.getMessage());
        } catch (Exception e) {
            Logger.d("GoodsListSmImgAdapter", "生成最低价提示标签异常: " + e.getMessage());
        }
        return null;
    }

    private boolean canShowMinPriceTip(GoodsItem item, String strPromotion,
                                       List<NOptionsResult.NumberPrice> numberPriceList,
                                       String cartQuantity) {
        // Every condition must hold: base unit selected, not multi-spec, no special price, a
        // non-empty tier list, and a positive quantity for this item's cart key.
        return "base_units".equals(item.getUnits())
                && !item.isMultiple()
                && StringUtils.isEmpty(strPromotion)
                && numberPriceList != null
                && numberPriceList.size() > 0
                && StringUtils.isPositiveNumber(cartQuantity);
    }

    /**
     * 构建"达到X基本单位当前价格可用"的提示文本
     *
     * @param numberPrice 档位价格信息
     * @param unit        基本单位名称
     * @return 提示文本
     */
    private String buildReachPriceText(NOptionsResult.NumberPrice numberPrice, String unit) {
        try {
            // An empty start value counts as 0. It is rounded by the system price rule and put
            // into the reach_X_cur_price_available string together with the base unit.
            double startQuantity = StringUtils.isEmpty(numberPrice.getStart()) ? 0.0 :
                    Double.parseDouble(numberPrice.getStart());
            return context.getString(R.string.reach_X_cur_price_available,
                    CommonUtil.roundPriceBySystem(startQuantity),
                    unit);
        } catch (NumberFormatException e) {
            Logger.d("GoodsListSmImgAdapter", "起始数量格式转换失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * 判断两个价格是否相等（使用浮点数比较）
     *
     * @param price1 价格1
     * @param price2 价格2
     * @return 是否相等
     */
    private boolean isPriceEqual(String price1, String price2) {
        try {
            // Both strings are compared as floats, so "12.50" and "12.5" are equal. If either
            // fails to parse, the result is false instead of an exception.
            float minPrice = Float.parseFloat(price1);
            float currentPrice = Float.parseFloat(price2);
            // 使用浮点数相等比较
            return currentPrice == minPrice;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 获取商品在购物车中的数量
     *
     * @param item 商品信息
     * @return 购物车中的数量，如果没有则返回"0"
     */
    private String getCartQuantity(GoodsItem item) {
        // Looks up the entry under the cart key built from the price id and the promotion. Unlike
        // CartManager.sumQuantity, this reads one entry, and a missing entry counts as "0".
        CartShowResult.CartShowBean cartBean = CartManager.findCartShowBean(
                item.getGoods_id(),
                CartManager.buildCartKeyByPromotion(item.getPrice_id(), item.getGoodsPromotion())
        );
        return cartBean != null ? cartBean.quantity : "0";
    }

    /**
     * 绑定库存和限购提示标签
     */
    private void bindTipsTags(TagFlowLayout infoLayout, String... tips) {
        // Empty and null strings are skipped. The layout is made visible even when every tip was
        // empty, in which case its adapter has no items.
        List<TipsTagItem> tipsTagItems = new ArrayList<>();
        for (String text : tips) {
            if (!StringUtils.isEmpty(text)) {
                tipsTagItems.add(new TipsTagItem(text));
            }
        }

        infoLayout.setVisibility(View.VISIBLE);
        infoLayout.setAdapter(new TipsTagFlowAdapter(tipsTagItems));
    }

    private MultiUnitsBean findOrderUnitBean(GoodsItem item) {
        // Returns the first unit whose units_type equals order_units, or null when none matches.
        MultiUnitsBean orderBean = null;
        for (MultiUnitsBean bean : item.getUnits_list()) {
            if (bean.getUnits_type().equals(item.getOrder_units())) {
                orderBean = bean;
                break;
            }
        }
        return orderBean;
    }

    /**
     * Hook for subclasses. Returning false hides the special price and the discount tag in
     * bindPriceTags.
     */
    protected boolean shouldShowOldPrice() {
        return true;
    }

    /**
     * Hook for subclasses. Returning false hides the promotion tags and the cu badge.
     */
    protected boolean shouldShowPromotion() {
        return true;
    }

    public interface FooterListener {
        void onBackTopClick();
    }

    /**
     * bindItem passes the item's goods_type as notSell. When promotions are hidden, getPromotions
     * is never called.
     */
    private void bindPromotionTags(TagFlowLayout tagLayout, String promotionType, String notSell, List<GoodsItem.GoodsNewType> type, GoodsItem.GoodsPromotion goodsPromotion) {
        boolean isShowPromotion = shouldShowPromotion();


        // 只有在需要显示促销时才处理促销标签
        if (isShowPromotion) {
            List<PromotionInfo> list = PromotionInfo.getPromotions(promotionType, notSell, type, goodsPromotion);
            if (!ListUtils.isEmpty(list)) {
                tagLayout.setVisibility(View.VISIBLE);
                tagLayout.setAdapter(new PromotionTagAdapter(list));
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }


    private void bindTips(GoodsItem item, Holder holder, String quantity) {
        // A non-empty option error message is shown under the item; otherwise the tip is hidden.
        // quantity is the latest number, so this also runs after each cart request.
        String strOptionErrorMsg = item.getOptionErrorMsg();
        if (!TextUtils.isEmpty(strOptionErrorMsg)) {
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setText(strOptionErrorMsg);
        } else {
            holder.tipsText.setVisibility(View.GONE);
        }
        holder.inputV.setAddEnabled(item.forbidAdd(quantity));
    }

    private void bindUnitsChange(final GoodsItem item, final Holder holder, final int position) {
        holder.unitsChangeBtn.setVisibility(View.VISIBLE);
        // The button label follows item.getUnits(): container, middle, or the base unit by
        // default.
        holder.unitsChangeBtn.setUnits(item.getUnits_list(), item.getBase_units(), item.getSelling_price());

        String text = item.getBase_units();
        if ("container_units".equals(item.getUnits())) {
            text = item.getContainer_units();
        } else if ("middle_units".equals(item.getUnits())) {
            text = item.getMiddle_units();
        }
        holder.unitsChangeBtn.setText(text);

        // Only items flagged by isShowUnitsChangeView keep the button visible and selectable.
        if (item.isShowUnitsChangeView()) {
            holder.unitsChangeBtn.setSkinBackgroundAndArrow(R.drawable.btn_rect_orange_round, R.drawable.orange_arrow_down);
            holder.unitsChangeBtn.setChangeListener(new MultiUnitButton.UnitChangeListener() {
                @Override
                public void onUnitSelected(MultiUnitButton view, String unit) {
                    // Selecting a unit updates the label and the item's unit. Values other than
                    // the three known keys change neither.
                    switch (unit) {
                        case "base_units":
                            view.setText(item.getBase_units());
                            item.setUnits("base_units");
                            break;
                        case "middle_units":
                            view.setText(item.getMiddle_units());
                            item.setUnits("middle_units");
                            break;
                        case "container_units":
                            view.setText(item.getContainer_units());
                            item.setUnits("container_units");
                            break;
                    }
                    String number = item.getNumber();
                    // Any non-empty number, "0" included, triggers a cart request with the new
                    // unit. The price tags are then rebuilt, because the displayed price depends
                    // on the selected unit.
                    if (cartListener != null && StringUtils.isNotEmpty(number)) {
                        sendCartRequest(holder, item, number, position);
                    }
                    bindPriceTags(holder.priceLayout, item);
                }
            });
        } else {
            holder.unitsChangeBtn.setVisibility(View.GONE);
        }
    }

    private void bindInputView(final GoodsItem item, final Holder holder, final int position) {
        // Starts the stepper at the number that bindNormalItem has just restored.
        holder.inputV.setNum(item.getNumber());
        holder.inputV.setOnViewClickListener(new ListAddView.ClickListener() {
            @Override
            public String getNextNum() {
                // item.add and item.minus work out the next value from the stepper's current text.
                // The request is sent before the value is returned, and the stepper then shows
                // that value.
                String num = item.add(holder.inputV.getNum());
                sendCartRequest(holder, item, num, position);
                return num;
            }

            @Override
            public void onCenterClick() {
                cartListener.onGoodsAction(201, position, item, holder.inputV);
            }

            @Override
            public String getPrevNum() {
                String num = item.minus(holder.inputV.getNum());
                sendCartRequest(holder, item, num, position);
                return num;
            }
        });
    }

    /**
     * Does nothing without a listener. Otherwise it refreshes the tips with the new number, then
     * sends action 200 with a CartRequest, unless getRequestInstance returns null.
     */
    private void sendCartRequest(Holder holder, GoodsItem item, String number, int position) {
        if (cartListener != null) {
            bindTips(item, holder, number);
            CartRequest cartRequest = CartRequest.getRequestInstance(item.getGoods_id(), item.getPrice_id(), number, item.getUnits(), item.getGoodsPromotion());
            if (cartRequest != null) {
                cartListener.onGoodsAction(200, position, cartRequest, holder.inputV);
            }
        }
    }

    // 显示购物车中的数量角标
    public void bindCartBadge(Holder holder, String quantity) {
        // Empty or zero quantities clear the text and use the plain cart background. Values above
        // 999 show "999+", so "1000" becomes "999+". Smaller values are rounded with trailing
        // zeros removed.
        if (StringUtils.isNotEmpty(quantity) && Double.valueOf(quantity) != 0) {
            if (Double.valueOf(quantity) > 999) {
                holder.cartBtn.setText("999+");
            } else {
                holder.cartBtn.setText(CommonUtil.roundBySystemNoZeroEnd(quantity));
            }
            holder.cartBtn.setSkinBackGround(R.drawable.bg_cart_new_num);
        } else {
            holder.cartBtn.setText("");
            holder.cartBtn.setSkinBackGround(R.drawable.bg_cart_new);
        }
    }
}
