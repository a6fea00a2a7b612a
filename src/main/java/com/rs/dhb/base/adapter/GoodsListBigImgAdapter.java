/*
 * Binds a list of goods to large-image rows in a RecyclerView and can append one footer row with a
 * back-to-top button. Each bound row shows the picture, the name, promotion tags and price tags,
 * plus one of three cart controls, chosen by whether the goods have multiple specs, a merge button
 * or neither. User actions are not handled here. Each is passed to the single GoodsActionListener
 * as an action code, a position and a payload, and the listener performs the cart or navigation
 * work. The footer is shown only when both loadMoreEnabled and footerVisible are true.
 */
package com.rs.dhb.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding2.view.RxView;
import com.rs.push.R;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.helper.GoodsPriceHelper;
import com.rs.dhb.goods.helper.GoodsTipViewKt;
import com.rs.dhb.goods.helper.LineRootViewKt;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.PriceTagItem;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.ImageUrlUtil;
import com.rs.dhb.view.DiscountTagUtils;
import com.rs.dhb.view.ListAddView;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.SkinTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

import collection.ListUtils;
import data.dhb.CartManager;
import io.reactivex.functions.Consumer;
import bitmap.BitmapUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import number.NumberUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Row positions map one-to-one onto goodsList indexes. The optional footer always sits after the
 * last goods row.
 */
public class GoodsListBigImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Action codes passed as actionType to GoodsActionListener. 100 comes from the multi-spec cart
     * button and carries the goods id. 200 carries a CartRequest. 300 is a row tap that carries
     * the goods name. 201 carries the whole GoodsItem.
     */
    public static final int ITEM_TYPE_ADD_CART = 100;//商品多规格的数据点击
    public static final int ITEM_TYPE_MODIFY_CART = 200;
    public static final int ITEM_TYPE_ITEM = 300;//商品列表中，点击商品
    public static final int ITEM_TYPE_COLLECT_CART = 400;
    public static final int ITEM_TYPE_COLLECT_ITEM = 201;
    /**
     * Values returned by getItemViewType. Only VIEW_TYPE_FOOTER skips inflating item_new_gds_list.
     */
    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_FOOTER = 2;


    /**
     * Held by reference, so size is read on every getItemCount call. Changes made by the owner
     * need a notify call on this adapter.
     */
    private List<GoodsItem> goodsList;
    /**
     * Taken from the parent in onCreateViewHolder. createFooterView inflates with it, so the
     * footer can only be built after the first view holder is requested.
     */
    private Context context;
    private GoodsListSmImgAdapter.FooterListener smImgListener;
    private GoodsActionListener goodsActionListener;

    /**
     * Rebuilt on each onCreateViewHolder call. It stays null before the first one, and until then
     * getItemViewType reports only normal rows.
     */
    private View footerView;
    /**
     * The footer needs both flags. These setters do not notify the adapter, so callers must
     * refresh the list themselves after changing either one.
     */
    private boolean footerVisible = false;
    private boolean loadMoreEnabled;

    /**
     * The list is kept as given and is not copied.
     */
    public GoodsListBigImgAdapter(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Stores the context, then builds the footer. Holder compares the view it receives with
     * footerView by identity to decide whether to run ButterKnife binding.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();

        footerView = createFooterView();
        if (footerView != null && viewType == VIEW_TYPE_FOOTER) {
            return new GoodsListBigImgAdapter.Holder(footerView);
        }

        return new GoodsListBigImgAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_new_gds_list, parent, false));
    }

    /**
     * Example: with 20 goods and both flags true, the count is 21 and position 20 is the footer.
     * If either flag is false, the count is 20.
     */
    @Override
    public int getItemCount() {
        return loadMoreEnabled && footerVisible ? goodsList.size() + 1 : goodsList.size();
    }

    /**
     * Only the last position can be the footer, and only when the count includes the extra row and
     * footerView exists.
     */
    @Override
    public int getItemViewType(int position) {
        return loadMoreEnabled && position == getItemCount() - 1 && footerView != null && footerVisible ? VIEW_TYPE_FOOTER : VIEW_TYPE_NORMAL;
    }

    /**
     * Field annotations are resolved by ButterKnife.bind against item_new_gds_list.
     */
    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_layout)
        View rootLayout;
        @BindView(R.id.my_image_view)
        SimpleDraweeView imgV;
        @BindView(R.id.name)
        TextView titleV;
        @BindView(R.id.single_layout)
        RelativeLayout singleLayout;

        @BindView(R.id.add_btn)
        SkinTextView cartBtn; // 购物车图标
        @BindView(R.id.tag_layout)
        TagFlowLayout tagLayout; // 促销标签
        @BindView(R.id.in_cart)
        TextView inCartV;
        @BindView(R.id.tips)
        TextView tipsText;
        @BindView(R.id.noseal)
        TextView stopV;
        @BindView(R.id.input)
        ListAddView inputV;
        @BindView(R.id.price_layout)
        TagFlowLayout priceLayout;

        @BindView(R.id.q_unit)
        MultiUnitButton unitsChangeBtn;


        @BindView(R.id.cu)
        ImageView cuV;

        @BindView(R.id.onLineRoot)
        View onLineRoot;

        //特殊标注
        @BindView(R.id.specialTipsTv)
        TextView specialTipsTv;

        public Holder(View view) {
            super(view);
            // Footer holders skip binding, so all their view fields stay null. onBindViewHolder
            // returns early for the footer type so these fields are never touched.
            if (view == footerView) {
                return;
            }
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Inflated without a parent, so layout params are set by hand: full width, content height,
     * centered.
     */
    private View createFooterView() {
        View footer = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        footer.setLayoutParams(p);
        // Forwards the back-to-top tap to smImgListener. If no listener is set, the tap does
        // nothing.
        footer.findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smImgListener != null) {
                    smImgListener.onBackTopClick();
                }
            }
        });

        return footer;
    }

    /**
     * Payloads are ignored. Every bind redraws the whole row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position, List<Object> payloads) {
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            return;
        }

        // The item is indexed by the bind position. bindItem stores the holder's layout position in
        // titleV's tag, and the click handler reads it back.
        final GoodsItem item = goodsList.get(position);
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            return;
        }
        // The cast is valid because footer positions returned above.
        final Holder itemHolder = (Holder) holder;

        bindItem(position, item, itemHolder);

        // Reads the layout position that bindItem stored in titleV's tag, not the captured bind
        // position.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsActionListener != null) {
                    goodsActionListener.onGoodsAction(ITEM_TYPE_ITEM, (Integer) itemHolder.titleV.getTag(), item.getGoods_name(), itemHolder.imgV);
                }
            }
        });

    }

    /**
     * Sets visibility, picture, name and promotion marks, then picks a cart control. Multi-spec
     * items get the spec button, items whose shouldShowMergeButton is true get the quick-add
     * button, and all others get the plus/minus input. Price tags come last.
     */
    private void bindItem(@SuppressLint("RecyclerView") final int position, final GoodsItem item, final Holder itemHolder) {
        // Rows without a price id stay INVISIBLE rather than GONE, so they still take up their
        // grid space.
        if (StringUtils.isEmpty(item.getPrice_id())) {
            itemHolder.rootLayout.setVisibility(View.INVISIBLE);
        } else {
            itemHolder.rootLayout.setVisibility(View.VISIBLE);
        }
        //图片
        if (item.getGoods_picture() != null) {
            // Writes the resized URL back into the item, so later binds resize the stored URL
            // again. The width is half the maximum width reported by ImageUrlUtil.
            item.setGoods_picture(ImageUrlUtil.resizeImageUrl(item.getGoods_picture(), ImageUrlUtil.getMaxWidth() / 2, "首页-全部精选/活动商品/首推商品"));
            BitmapUtils.loadImage(itemHolder.imgV, Uri.parse(item.getGoods_picture()));
            itemHolder.imgV.setImageURI(Uri.parse(item.getGoods_picture()));
            itemHolder.imgV.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }


        //名字
        itemHolder.titleV.setTag(itemHolder.getLayoutPosition());
        // resId -1 means no icon. Items whose translation is "2" get the ys drawable next to the
        // name.
        String name = item.getGoods_name();
        int resId = -1;
        if ("2".equals(item.getTranslation())) {
            resId = R.drawable.ys;
        }
        CommonUtil.setTextImage(itemHolder.titleV, name, resId);

        // 标记标签
        bindPromotionTags(itemHolder.tagLayout, item.getPromotion_type(), item.getGoods_type(), item.getGoods_new_type(), item.getGoodsPromotion());
        // Shows the small discount mark only when DiscountTagUtils finds a discount tag. The mark
        // is hidden otherwise, so recycled rows do not keep a stale mark.
        if (DiscountTagUtils.hasDiscountTag(item)) {
            itemHolder.cuV.setVisibility(View.VISIBLE);
        } else {
            itemHolder.cuV.setVisibility(View.GONE);
        }
        //规格可以调整
        if (item.isMultiple()) {
            // 有规格
            bindMultipleButton(item, itemHolder);
        } else if (item.shouldShowMergeButton()) {
            // 规格合并，弹型规格
            bindAddButton(position, item, itemHolder);
        } else {
            // 不可以调整
            bindSingleItem(position, item, itemHolder);
        }
        // 价格标签
        bindPriceTags(itemHolder.priceLayout, item);

        // Skin and special-tip views are applied last, after every cart branch.
        LineRootViewKt.applyRootSkin(itemHolder.onLineRoot);
        GoodsTipViewKt.bindSpecialTip(itemHolder.specialTipsTv, item);
    }

    private void updateCartButton(Holder holder, GoodsItem info) {
        String num = CartManager.sumQuantity(info.getGoods_id());
        if (!StringUtils.isEmpty(num) && NumberUtils.toDouble(num) != 0) {
            holder.cartBtn.setSkinBackGround(R.drawable.bg_cart_new_num);
            holder.cartBtn.setText(CommonUtil.roundBySystemNoZeroEnd(num, 0));
        } else {
            holder.cartBtn.setSkinBackGround(R.drawable.bg_cart_new);
            holder.cartBtn.setText("");
        }
    }

    /**
     * 不支持加减的购物车类型，快速点击
     */
    private void bindAddButton(@SuppressLint("RecyclerView") final int holderPosition, final GoodsItem item,
                               final Holder holder) {
        // Out-of-stock is the string "true". Such rows swap the cart button for stopV, which shows
        // the inventory control name.
        if ("true".equals(item.getIs_out_of_stock())) {

            holder.cartBtn.setVisibility(View.GONE);
            holder.singleLayout.setVisibility(View.GONE);
            holder.stopV.setVisibility(View.VISIBLE);
            holder.stopV.setText(item.getInventory_control_name());

        } else {
            holder.cartBtn.setVisibility(View.VISIBLE);
            holder.singleLayout.setVisibility(View.GONE);
            holder.stopV.setVisibility(View.GONE);
        }
        // The tag is read when the click fires, not when it is bound.
        holder.cartBtn.setTag(holder.getLayoutPosition());
        updateCartButton(holder, item);

        // throttleFirst passes the first click and drops any further clicks within 1000 ms.
        // Example: taps at 0 ms and 400 ms yield one action, and a tap at 1200 ms yields another.
        RxView.clicks(holder.cartBtn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (goodsActionListener != null) {
                            goodsActionListener.onGoodsAction(ITEM_TYPE_COLLECT_ITEM,
                                    (Integer) holder.cartBtn.getTag(), item, null);
                        }
                    }
                });

        // Quick-add rows never show option error tips.
        holder.tipsText.setVisibility(View.GONE);
    }

    /**
     * Same visibility rules as bindAddButton, but the click sends ITEM_TYPE_ADD_CART with only the
     * goods id, so the listener can open spec selection.
     */
    private void bindMultipleButton(final GoodsItem item,
                                    final Holder holder) {


        if ("true".equals(item.getIs_out_of_stock())) {

            holder.cartBtn.setVisibility(View.GONE);
            holder.singleLayout.setVisibility(View.GONE);
            holder.stopV.setVisibility(View.VISIBLE);
            holder.stopV.setText(item.getInventory_control_name());

        } else {
            holder.cartBtn.setVisibility(View.VISIBLE);
            holder.singleLayout.setVisibility(View.GONE);
            holder.stopV.setVisibility(View.GONE);
        }
        holder.cartBtn.setTag(holder.getLayoutPosition());
        RxView.clicks(holder.cartBtn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (goodsActionListener != null) {
                            goodsActionListener.onGoodsAction(ITEM_TYPE_ADD_CART,
                                    (Integer) holder.cartBtn.getTag(),
                                    item.getGoods_id(), null);
                        }
                    }
                });

        holder.tipsText.setVisibility(View.GONE);
        updateCartButton(holder, item);
    }

    /**
     * Loads quantity and units from the cached cart entry. With no entry it resets them to "0" and
     * the order units, so recycled rows do not keep the previous item's count.
     */
    private void bindSingleItem(@SuppressLint("RecyclerView") final int position, final GoodsItem item, final GoodsListBigImgAdapter.Holder holder) {

        //购物车信息
        CartShowResult.CartShowBean cartBeanByCache = item.getCartBeanByCache();
        if (cartBeanByCache != null) {
            item.setNumber(cartBeanByCache.quantity);
            item.setUnits(cartBeanByCache.units);
        } else {
            item.setNumber("0");
            item.setUnits(item.getOrder_units());
        }

        // equals is called on the value itself, so getIs_out_of_stock must be non-null on this
        // path.
        if (item.getIs_out_of_stock().equals("true")) {
            holder.cartBtn.setVisibility(View.GONE);
            holder.singleLayout.setVisibility(View.GONE);
            holder.stopV.setVisibility(View.VISIBLE);
            holder.stopV.setText(item.getInventory_control_name());
        } else {
            // The single-item path never shows cartBtn. singleLayout with the plus/minus input
            // takes its place.
            holder.cartBtn.setVisibility(View.GONE);
            holder.singleLayout.setVisibility(View.VISIBLE);
            holder.stopV.setVisibility(View.GONE);
        }

        bindEmpty(item, holder);
        // bindTips runs after setNum so that the enabled state of the add button matches the
        // number just shown.
        bindInputView(position, item, holder);
        bindTips(item, holder, item.getNumber());

    }

    /**
     * Unlike the other handlers, these callbacks use the bind position captured here, not the view
     * tag.
     */
    private void bindInputView(@SuppressLint("RecyclerView") final int holderPosition, final GoodsItem item,
                               final GoodsListBigImgAdapter.Holder holder) {
        holder.inputV.setNum(item.getNumber());
        holder.inputV.setOnViewClickListener(new ListAddView.ClickListener() {

            @Override
            public void onCenterClick() {
                // A tap on the number itself sends ITEM_TYPE_COLLECT_ITEM with the whole item and
                // the input view. Here the listener is called without a null check.
                goodsActionListener.onGoodsAction(ITEM_TYPE_COLLECT_ITEM, holderPosition, item, holder.inputV);
            }

            @Override
            public String getPrevNum() {
                // minus and add compute the new quantity from the number currently shown. The
                // request is sent before the value is returned, and ListAddView then displays it.
                String newNum = item.minus(holder.inputV.getNum());
                sendCartRequest(holder, item, newNum, holderPosition);
                return newNum;
            }

            @Override
            public String getNextNum() {
                String newNum = item.add(holder.inputV.getNum());
                sendCartRequest(holder, item, newNum, holderPosition);
                return newNum;
            }
        });
    }

    /**
     * Does nothing when no listener is set. The tips are refreshed with the new number first. The
     * request is built from the item's current units and promotion, and a null request is not
     * forwarded.
     */
    private void sendCartRequest(final Holder holder, final GoodsItem item, String newNum, int holderPosition) {
        if (goodsActionListener != null) {
            bindTips(item, holder, newNum);
            CartRequest request = CartRequest.getRequestInstance(
                    item.getGoods_id(),
                    item.getPrice_id(), newNum, item.getUnits(),
                    item.getGoodsPromotion());
            if (request != null) {
                goodsActionListener.onGoodsAction(ITEM_TYPE_MODIFY_CART,
                        holderPosition, request, holder.inputV);
            }

        }

    }

    /**
     * Shows the item's option error message if there is one, otherwise hides the tip.
     * forbidAdd(number) sets whether the add button is enabled for that quantity.
     */
    private void bindTips(GoodsItem item, Holder holder, String number) {
        String errorMsg = item.getOptionErrorMsg();

        if (!TextUtils.isEmpty(errorMsg)) {
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setText(errorMsg);
        } else {
            holder.tipsText.setVisibility(View.GONE);
        }
        holder.inputV.setAddEnabled(item.forbidAdd(number));
    }

    private void bindEmpty(GoodsItem item, Holder holder) {
    }


    /**
     * Text mode returns early with a single custom-text tag and ignores all item prices.
     */
    private void bindPriceTags(TagFlowLayout priceLayout, GoodsItem item) {
        // 获取价格显示配置
        ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();

        // 如果是文字展示模式,显示自定义文字
        if (policy.isTextMode()) {
            List<PriceTagItem> priceTags = new ArrayList<>();
            priceTags.add(new PriceTagItem(
                    PriceTagItem.PriceType.CUSTOM_TEXT,
                    policy.customText
            ));
            priceLayout.setAdapter(new PriceTagAdapter(priceTags));
            return;
        }

        String infoUnit = item.getUnitName();
        String price = item.getPrice();
        // 销售价 模式
        if (policy.isSellingPriceMode()) {
            price = item.getSelling_price();
        }

        // Unit rules are checked in order. Small-unit display wins first and shows base units with
        // no suffix. Multi-spec items keep the default price with the " 起" suffix. Otherwise, if a
        // unit bean exists, its name and its price are used.
        MultiUnitsBean unitsBeanByUnit = item.getUnitsBeanByUnit();
        String base_tag = "";
        // 展示最小单位的价格
        if (ConfigHelper.showSmallUnitPrice()) {
            // 最小单位
            infoUnit = item.getBase_units();
            base_tag = "";
        } else if (item.isMultiple()) {
            base_tag = " 起";
        } else if (null != unitsBeanByUnit) {
            infoUnit = unitsBeanByUnit.getUnits_name();
            // 销售价 模式
            if (policy.isSellingPriceMode()) {
                price = MultiUnitButton.calcUnitPrice(unitsBeanByUnit, item.getSelling_price());
            } else {
                price = unitsBeanByUnit.getWhole_price();
            }
            if (!policy.isSellingPriceMode()) {
                // Index 0 is the tier price and index 1 is the suffix tag. Tier lookup is skipped
                // in selling-price mode, which uses calcUnitPrice instead.
                String[] priceTierInfos = GoodsPriceHelper.getPriceTierInfo(item, price, unitsBeanByUnit.getUnits_type());
                price = priceTierInfos[0];
                base_tag = priceTierInfos[1];
            }
        }

        // 显示老价格
        String oldPrice = null;
        if (policy.showOldPrice) {
            oldPrice = item.getSpecialPrice();
        }

        // Order unit mapping: "base_units" gives the base unit, "container_units" gives the
        // container unit, and any other value gives the middle unit.
        List<PriceTagItem> priceTags = buildPriceTags(
                item,
                price,
                getDiscountPrice(unitsBeanByUnit, item),
                oldPrice,
                ("base_units".equals(item.getOrder_units()) ? item.getBase_units() : ("container_units".equals(item.getOrder_units()) ? item.getContainer_units() : item.getMiddle_units())),
                infoUnit, base_tag);

        priceLayout.setAdapter(new PriceTagAdapter(priceTags));
    }

    /**
     * 动态构建价格标签列表
     */
    private List<PriceTagItem> buildPriceTags(
            GoodsItem item,
            String price,
            String discount_price,
            String oldPrice,
            String orderUnit,
            String infoUnit,
            final String baseUnitFlag) {
        // The list always ends with exactly one tag. It is either the special price, with the
        // order unit for multi-spec items or the info unit otherwise, or the normal price with the
        // suffix flag.
        List<PriceTagItem> priceTags = new ArrayList<>();

        if (!StringUtils.isEmpty(oldPrice)) {
            String unit = item.isMultiple() ? orderUnit : infoUnit;
            priceTags.add(new PriceTagItem(oldPrice, unit, null, PriceTagItem.PriceType.SPECIAL_PRICE, null));
        } else {
            priceTags.add(new PriceTagItem(price, infoUnit, null, PriceTagItem.PriceType.NORMAL_PRICE, baseUnitFlag));
        }

        return priceTags;
    }

    /**
     * Falls back to the whole price only for "special" promotions that have no promotion price.
     * Otherwise it may return null or an empty value.
     */
    private String getDisplayPrice(GoodsItem item) {
        String price = item.getPromotion_price();
        if (StringUtils.isEmpty(price)) {
            if ("special".equals(item.getPromotion_type())) {
                price = item.getWhole_price();
            }
        }
        return price;
    }

    /**
     * VIP价格
     */
    private String getDiscountPrice(MultiUnitsBean detailsBean, GoodsItem item) {
        // Uses the unit bean's discount price when it parses above zero. Example: "0" parses to 0,
        // so the base-unit fallback is tried. That fallback runs only when a bean exists and the
        // units are "base_units". It takes the last entry of units_list and requires a non-empty
        // list.
        if (detailsBean != null && StringUtils.isNotEmpty(detailsBean.getDiscount_price()) && NumberUtils.toDouble(detailsBean.getDiscount_price()) > 0) {
            return detailsBean.getDiscount_price();
        } else {
            if (detailsBean != null && "base_units".equals(item.getUnits())) {
                MultiUnitsBean baseUnitBean = item.getUnits_list().get(item.getUnits_list().size() - 1);
                if (StringUtils.isNotEmpty(baseUnitBean.getDiscount_price()) && NumberUtils.toDouble(baseUnitBean.getDiscount_price()) > 0) {
                    return baseUnitBean.getDiscount_price();
                }
            }
        }
        return null;
    }


    /**
     * With no promotions, the layout gets a fixed 36 dip height and is made INVISIBLE. This keeps
     * rows with and without tags the same height.
     */
    private void bindPromotionTags(TagFlowLayout tagLayout, String promotion_type, String goods_type, List<GoodsItem.GoodsNewType> goods_new_type, GoodsItem.GoodsPromotion goodsPromotion) {
        List<PromotionInfo> promotions;
        promotions = PromotionInfo.getPromotions(promotion_type, goods_type, goods_new_type, goodsPromotion);
        ViewGroup.LayoutParams lp = tagLayout.getLayoutParams();
        if (!ListUtils.isEmpty(promotions)) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setAdapter(new PromotionTagAdapter(promotions));
        } else {
            lp.height = tagLayout.getResources().getDimensionPixelSize(R.dimen.dimen_36_dip);
            tagLayout.setVisibility(View.INVISIBLE);
        }
        tagLayout.setLayoutParams(lp);
    }

    /**
     * Example: with loadMoreEnabled and 20 goods, positions 20 and above count as footer, whatever
     * footerVisible is.
     */
    public boolean isFooterPosition(int position) {
        return loadMoreEnabled && position >= goodsList.size();
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setGoodsActionListener(GoodsActionListener goodsActionListener) {
        this.goodsActionListener = goodsActionListener;
    }

    public void setSmImgListener(GoodsListSmImgAdapter.FooterListener smImgListener) {
        this.smImgListener = smImgListener;
    }

    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
    }

    /**
     * Receives every action from the adapter. What data holds depends on actionType, and view may
     * be null.
     */
    public interface GoodsActionListener {
        public void onGoodsAction(int actionType, int position, Object data, View view);
    }
}
