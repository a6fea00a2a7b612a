/*
 * Binds a RecyclerView list of quick-reorder goods rows, plus an optional footer row. Each row
 * shows an image, a name, tags, a price for the chosen unit and past purchase text, then either a
 * cart button or an inline quantity input with a unit switcher. onCreateViewHolder inflates the
 * rows, and the payload overload of onBindViewHolder calls bindItem, which fills the views, reads
 * cart state from CartManager and installs listeners. Quantity edits and unit switches pass
 * through checkStockStatus and updateTipsVisibility inside buildCartRequest, and a CartRequest
 * reaches the GoodsActionListener only when no blocking tip is shown. numberMap keeps the last
 * quantity per position, and updateCartButton lets the host push cart results back into a row.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DismissCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.helper.GoodsPriceHelper;
import com.rs.dhb.goods.helper.LineRootViewKt;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.QuickGoodsItem;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.ImageUrlUtil;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.MultiUnitButton;

import data.dhb.CartManager;

import collection.ListUtils;
import util.StringUtils;
import number.NumberUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickBuyGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Action codes passed as the first argument of GoodsActionListener.onGoodsAction; the
     * merge-button and input-centre paths below use the literal 201 instead of a named constant.
     */
    public static final int ADD_CART_ACTION = 100;
    public static final int UPDATE_NUMBER_ACTION = 200;
    public static final int ITEM_CLICK_ACTION = 300;

    /**
     * Results of checkStockStatus; updateTipsVisibility treats STATUS_BELOW_MIN and
     * STATUS_OUT_OF_STOCK as blocking and shows a tip for each.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_BELOW_MIN = 1;
    public static final int STATUS_OUT_OF_STOCK = 2;

    /**
     * View types from getItemViewType; the footer type is returned only for the last position
     * while the footer is enabled, shown and already created.
     */
    public static final int VIEW_TYPE_ITEM = 0x01;
    public static final int VIEW_TYPE_FOOTER = 0x02;

    /**
     * Backing list held by reference as given to the constructor; bindItem and updateCartButton
     * write picture URL, number and units straight into its elements.
     */
    private List<QuickGoodsItem> items;
    /**
     * Last quantity per adapter position, as a string. onValueChanged compares new input with it
     * numerically, so "2" and "2.0" count as equal and nothing is sent. Keys are positions, not
     * goods ids.
     */
    private Map<Integer, String> numberMap = new HashMap<>();
    /**
     * Parsed tag lists per position, filled by renderTags.
     */
    private Map<Integer, List<GoodsItem.GoodsNewType>> tagsMap = new HashMap<>();
    private Context context;
    private GoodsListBigImgAdapter.GoodsActionListener itemClickListener;
    private BackTopListener backTopListener;

    private boolean footerEnabled; // 是否允许底部视图
    private boolean footerShown = false; // 底部视图是否显示
    /**
     * Measured pixel width of the first bound image view; 0 until the post() in bindItem measures
     * it, after which every row resizes its picture URL with this one width.
     */
    private int imageWidth = 0;
    /**
     * Last view built by createFooterView; the Holder constructor compares against it to decide
     * whether to skip ButterKnife binding.
     */
    private View footerView;

    /**
     * Only the exact string "T" enables the footer; any other value, including null, disables it.
     */
    public QuickBuyGoodsListAdapter(List<QuickGoodsItem> items, String footer) {
        this.items = items;
        this.footerEnabled = "T".equals(footer);
    }

    /**
     * Rebuilds the tag row for one position. Tags are parsed with CommonUtil.getTagNames and
     * stored in tagsMap when the group view carries no tag; when it does carry one, the list
     * cached for this position is reused without parsing.
     */
    private void renderTags(int position, HorizontalScrollView scrollView,
                            LinearLayout group, String promotionType,
                            String goodsType, List<GoodsItem.GoodsNewType> newTypes) {

        List<GoodsItem.GoodsNewType> goodsNewType = tagsMap.get(position);

        if (null == group.getTag()) {
            // 解析并缓存标签
            goodsNewType = CommonUtil.getTagNames(promotionType, goodsType, newTypes);
            tagsMap.put(position, goodsNewType);
        }

        // Children are cleared first so a recycled row never keeps tags from another position;
        // after this the child count is 0, so the check below holds.
        group.removeAllViews();
        if (!ListUtils.isEmpty(goodsNewType)) {
            if (group.getChildCount() == 0) {
                scrollView.setVisibility(View.VISIBLE);
                for (GoodsItem.GoodsNewType newType : goodsNewType) {
                    TextView tagV = new TextView(context);
                    tagV.setText(newType.getTags_name());
                    tagV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));
                    // An empty colour falls back to a resource colour. Otherwise "#" is added when
                    // absent, so "ff6600" becomes "#ff6600"; a string Color.parseColor still
                    // cannot read makes it throw IllegalArgumentException.
                    if (StringUtils.isEmpty(newType.getTags_color())) {
                        tagV.setTextColor(context.getResources().getColor(R.color.new_logo_text_color));
                    } else {
                        String color = newType.getTags_color();
                        if (!color.contains("#")) {
                            color = "#" + color;
                        }
                        tagV.setTextColor(Color.parseColor(color));
                    }
                    tagV.setBackgroundResource(R.drawable.btn_rect_orange_round);
                    tagV.setPadding(context.getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                            context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip),
                            context.getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                            context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip));

                    // Only a right margin is set, so tags sit side by side in the horizontal group
                    // with a small gap between them.
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), 0);
                    tagV.setLayoutParams(ll);
                    group.addView(tagV);
                }
            }
        } else {
            // With no tags the whole scroll row is hidden; the branch above makes it visible again
            // when a recycled row does have tags.
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示提示
     *
     * @param goodsItem 商品
     * @param status    数量状态
     * @param holder    条目视图
     * @return 是否有阻止提交的提示
     */
    private boolean updateTipsVisibility(GoodsItem goodsItem, int status, Holder holder) {
        boolean hasTips = false;
        if (status == STATUS_BELOW_MIN) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
            hasTips = true;
        } else if (status == STATUS_OUT_OF_STOCK) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
            hasTips = true;
        } else {
            // For an OK status the cart line matching this goods id and price-plus-promotion key
            // is looked up; a non-empty errorMsg on it is displayed, but hasTips stays false, so
            // buildCartRequest still sends the update.
            CartShowResult.CartShowBean bean = CartManager.findCartShowBean(goodsItem.getGoods_id(),
                    CartManager.buildCartKeyByPromotion(goodsItem.getPrice_id(), goodsItem.getGoodsPromotion()));
            if (null != bean && !StringUtils.isEmpty(bean.errorMsg)) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText(bean.errorMsg);
                hasTips = false;
            } else {
                holder.tipsV.setVisibility(View.GONE);
            }
        }
        return hasTips;
    }
    
    /**
     * Fills the price and unit labels. In text mode the configured text replaces the price and the
     * unit label is hidden. Otherwise the unit starts from the item's units field and the price
     * from selling or order price by policy. Then one of three paths wins: the small-unit setting
     * forces the base unit name, a matching MultiUnitsBean supplies its unit name and per-unit
     * price, or container_units with no matching bean derives the price from the conversion
     * number.
     */
    private void updatePriceViews(TextView priceView, TextView unitView, GoodsItem quickItem) {
        ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();
        if (policy.isTextMode()) {
            priceView.setText(ConfigHelper.formatPriceTextMode(policy.customText));
            unitView.setVisibility(View.GONE);
        } else {
            unitView.setVisibility(View.VISIBLE);
            String price;
            String unit = quickItem.getBase_units();
            // "base_units" and "middle_units" pick those names; any other non-empty value falls
            // through to the container unit name.
            if (!StringUtils.isEmpty(quickItem.getUnits())) {
                unit = "base_units".equals(quickItem.getUnits()) ? quickItem.getBase_units() :
                        "middle_units".equals(quickItem.getUnits()) ? quickItem.getMiddle_units() : quickItem.getContainer_units();
            }
                        
            if (policy.isSellingPriceMode()) {
                price = quickItem.getSelling_price();
            } else {
                price = quickItem.getPrice();
            }
            
            String suffix = "";
            MultiUnitsBean unitsBean = findSelectedUnit(quickItem);
            // With small-unit price display on, only the unit name is reset to base; the price
            // keeps the value chosen above.
            if (ConfigHelper.showSmallUnitPrice()) {
                unit = quickItem.getBase_units();
            } else {
                // 非小单位价格时，如果有选中单位则显示选中的单位
                if (unitsBean != null) {
                    unit = unitsBean.getUnits_name();
                    
                    if (policy.isSellingPriceMode()) {
                        // 零售价模式
                        price = MultiUnitButton.calcUnitPrice(unitsBean, quickItem.getSelling_price());
                    } else {
                        // 订货价模式
                        price = unitsBean.getWhole_price();
                    }
                    
                    // 订货价模式时计算多级价格显示
                    if (!policy.isSellingPriceMode()) {
                        // getPriceTierInfo returns a two-element array: index 0 is the price text
                        // and index 1 a suffix that goes after the unit label.
                        String[] priceInfo = GoodsPriceHelper.getPriceTierInfo(quickItem, price, unitsBean.getUnits_type());
                        price = priceInfo[0];
                        suffix = priceInfo[1];
                    }
                } else if ("container_units".equals(quickItem.getUnits())) {
                    // 默认显示大单位时按换算数计算价格
                    double converPrice = 0;
                    // Example: in selling-price mode, selling price 2.5 and conversion number 12
                    // give 30 per container. In order-price mode a non-empty offer whole price is
                    // used as is, else whole price 2.5 × 12 gives 30. A missing selling price or
                    // conversion in selling mode leaves converPrice at 0.
                    if (policy.isSellingPriceMode()) {
                        // 零售价模式
                        if (StringUtils.isNotEmpty(quickItem.getSelling_price())
                                && StringUtils.isNotEmpty(quickItem.getConversion_number())) {
                            converPrice = NumberUtils.toDouble(quickItem.getSelling_price()) * NumberUtils.toDouble(quickItem.getConversion_number());
                        }
                    } else {
                        // 订货价模式
                        if (StringUtils.isNotEmpty(quickItem.getOffer_whole_price())) {
                            converPrice = NumberUtils.toDouble(quickItem.getOffer_whole_price());
                        } else {
                            converPrice = NumberUtils.toDouble(quickItem.getWhole_price()) * NumberUtils.toDouble(quickItem.getConversion_number());
                        }

                    }
                    unit = quickItem.getContainer_units();
                    price = CommonUtil.roundPriceBySystem(converPrice);
                }
            }
            
            // When multi_whole_price is non-empty a resource suffix is appended to the number
            // text, and the combined string then goes through roundBySystemNoZeroEnd and
            // formatClientMoney.
            String multiPrice = price;
            if (quickItem.getMulti_whole_price() != null && !quickItem.getMulti_whole_price().isEmpty()) {
                multiPrice = multiPrice + AppUtils.appContext.getString(R.string.qi_qwj);
            }
            priceView.setText(ConfigHelper.formatClientMoney(CommonUtil.roundBySystemNoZeroEnd(multiPrice, 1), priceView)); // 统一配置价格
            // The unit label reads " /" plus unit name plus any tier suffix, e.g. " /box".
            unitView.setText(" /" + unit + suffix);
        }
    }

    /*
    1: 没有多单位时，必然不显示
        2: 有多单位时，起订单位为最小单位时，必然不显示
        3: 其他情况下，列表中除起订单位外没有其他非最小单位时才显示
     */
    private boolean shouldShowConversion(GoodsItem quickItem) {
        // Trace: an order unit of middle_units gives true unless units_list has a container_units
        // entry. Any other non-base order unit, null included, gives true unless a middle_units
        // entry exists. Example: order unit container with units [base, container] gives true;
        // [base, middle, container] gives false.
        if (ListUtils.isEmpty(quickItem.getUnits_list())) {
            return false;
        } else {
            if ("base_units".equals(quickItem.getOrder_units())) {
                return false;
            }
            if ("middle_units".equals(quickItem.getOrder_units())) {
                for (MultiUnitsBean unitsBean : quickItem.getUnits_list()) {
                    if ("container_units".equals(unitsBean.getUnits_type())) {
                        return false;
                    }
                }
                return true;
            } else {
                for (MultiUnitsBean unitsBean : quickItem.getUnits_list()) {
                    if ("middle_units".equals(unitsBean.getUnits_type())) {
                        return false;
                    }
                }
                return true;
            }
        }

    }

    /**
     * Fills one row and installs its listeners. Multiple-spec goods and merge-button goods show
     * only the cart button with the summed cart quantity. All other goods show stock, the quantity
     * InputView and the unit button, with number and units taken from the matching cart line.
     * Out-of-stock goods in each branch show the stop text in place of the cart controls. Every
     * listener captures this call's position and quickItem.
     */
    private void bindItem(QuickGoodsItem quickItem, Holder holder) {
        // 数量、单位与价格
        MultiUnitsBean orderUnitsBean = findSelectedUnit(quickItem);
        if (quickItem.getGoods_picture() != null) {
            // The first image waits for layout through post() to learn its measured width, which
            // is cached in imageWidth and then used directly for later rows. The resized URL is
            // written back into the item before loading.
            if (imageWidth == 0) {
                holder.imgV.post(new Runnable() {
                    @Override
                    public void run() {
                        imageWidth = holder.imgV.getMeasuredWidth();
                        quickItem.setGoods_picture(ImageUrlUtil.resizeImageUrl(quickItem.getGoods_picture(), imageWidth, "首页-快速补货"));
                        holder.imgV.setImageURI(Uri.parse(quickItem.getGoods_picture()));
                    }
                });
            } else {
                quickItem.setGoods_picture(ImageUrlUtil.resizeImageUrl(quickItem.getGoods_picture(), imageWidth, "首页-快速补货"));
                holder.imgV.setImageURI(Uri.parse(quickItem.getGoods_picture()));
            }
        }
        // This layout position is the key for numberMap and tagsMap, the tag on title, cart button
        // and input, and the position reported to listeners.
        int position = holder.getLayoutPosition();
        holder.titleV.setTag(position);
        holder.titleV.setText(quickItem.getGoods_name());
        renderTags(position, holder.tagLayout, holder.tagGroup, quickItem.getPromotion_type(), quickItem.getGoods_type(), quickItem.getGoods_new_type());
        // Discount text uses the selected unit's discount price when it is positive. When the
        // selected unit is base units, the last units_list entry is checked instead. Example: base
        // selected, last entry with discount 1.5, so its unit name and 1.5 are shown.
        if (orderUnitsBean != null && StringUtils.isNotEmpty(orderUnitsBean.getDiscount_price())
                && NumberUtils.toDouble(orderUnitsBean.getDiscount_price()) > 0) {
            holder.TvFullPromotion.setVisibility(View.VISIBLE);
            holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + orderUnitsBean.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + orderUnitsBean.getDiscount_price());
        } else if (orderUnitsBean != null && "base_units".equals(quickItem.getUnits())) {
            // units_list is non-empty here, because orderUnitsBean was found in it.
            MultiUnitsBean temp = quickItem.getUnits_list().get(quickItem.getUnits_list().size() - 1);
            if (StringUtils.isNotEmpty(temp.getDiscount_price())  && NumberUtils.toDouble(temp.getDiscount_price()) > 0) {
                holder.TvFullPromotion.setVisibility(View.VISIBLE);
                holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + temp.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + temp.getDiscount_price());
            } else {
                holder.TvFullPromotion.setVisibility(View.GONE);
            }

        } else {
            holder.TvFullPromotion.setVisibility(View.GONE);
        }
        
        updatePriceViews(holder.wholePriceBV, holder.unitsV, quickItem);

        //分组
        if (StringUtils.isEmpty(quickItem.getBuy_group())) {
            holder.mLlGroupHead.setVisibility(View.GONE);
        } else {
            holder.mLlGroupHead.setVisibility(View.VISIBLE);
            holder.mTvGroupName.setText(quickItem.getBuy_group());
        }

        // Html.fromHtml renders the markup from buildBoughtText, so the bought number shows in
        // red.
        holder.mTvInfo.setText(Html.fromHtml(buildBoughtText(quickItem.getBuy_number(),
                quickItem.getBuy_units(), quickItem.getBuy_date())));
        // Multiple-spec goods: only the cart button is used, its badge shows CartManager's summed
        // quantity for the goods id, and tapping sends ADD_CART_ACTION with the goods id.
        if (quickItem.isMultiple()) {
            // 初始化按钮状态
            updateCartButton(true, false, holder, position, CartManager
                    .sumQuantity(quickItem.getGoods_id()), 0, null);
            // getIs_out_of_stock is called before equals, so it must not return null here; the
            // same holds in the two branches below.
            if (quickItem.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.sgInfoLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(quickItem.getInventory_control_name());
            } else {
                holder.cartBtn.setVisibility(View.VISIBLE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.sgInfoLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.GONE);
            }

            // The click handler reads the position back from this view tag.
            holder.cartBtn.setTag(position);
            holder.cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListener) {
                        itemClickListener.onGoodsAction(ADD_CART_ACTION, (Integer) view
                                .getTag(), quickItem.getGoods_id(), null);
                    }
                }
            });
        } else if (quickItem.shouldShowMergeButton()) {
            // Merge-button goods: same layout as the multiple-spec branch, but a tap sends action
            // 201 with the whole item instead of the goods id.
            updateCartButton(true, false, holder, position, CartManager
                    .sumQuantity(quickItem.getGoods_id()), 0, null);
            if (quickItem.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.sgInfoLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(quickItem.getInventory_control_name());
            } else {
                holder.cartBtn.setVisibility(View.VISIBLE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.sgInfoLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.GONE);
            }

            holder.cartBtn.setTag(position);
            holder.cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListener) {
                        itemClickListener.onGoodsAction(201, (Integer) view
                                .getTag(), quickItem, null);
                    }
                }
            });
        } else {
            // Single-spec goods: inline quantity editing. The stock line appears only when
            // available_number is non-empty.
            if (StringUtils.isEmpty(quickItem.getAvailable_number())) {
                holder.stockV.setVisibility(View.GONE);
            } else {
                // 商品库存
                holder.stockV.setVisibility(View.VISIBLE);
                holder.stockV.setText(AppUtils.appContext.getString(R.string.kucun_ih8) + quickItem.getAvailable_number());
            }
            if (quickItem.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.sgInfoLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(quickItem.getInventory_control_name());
            } else {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.VISIBLE);
                holder.sgInfoLayout.setVisibility(View.VISIBLE);
                holder.stopV.setVisibility(View.GONE);
            }

            // Number and units are taken from the cart line for this goods and
            // price-plus-promotion key, or reset to "0" and the order unit when none exists, so
            // each bind replaces a unit chosen earlier in the row.
            CartShowResult.CartShowBean cartShowBean =
                    CartManager.findCartShowBean(quickItem.getGoods_id(), CartManager.buildCartKeyByPromotion(quickItem.getPrice_id(), quickItem.getGoodsPromotion()));
            if (null != cartShowBean) {
                quickItem.setNumber(cartShowBean.quantity);
                quickItem.setUnits(cartShowBean.units);
            } else {
                quickItem.setNumber("0");
                quickItem.setUnits(quickItem.getOrder_units());
            }

            // The unit button defaults to base units. Its tag holds the unit type string that
            // buildCartRequest, buildEditItem and the initial tip check read back, while its text
            // holds the display name.
            holder.unitsChangeBtn.setVisibility(View.VISIBLE);
            holder.unitsChangeBtn.setText(quickItem.getBase_units());
            holder.unitsChangeBtn.setTag("base_units");
            holder.unitsChangeBtn.setUnits(quickItem.getUnits_list(), quickItem.getBase_units(), quickItem.getSelling_price());
            if ("container_units".equals(quickItem.getUnits())) {
                holder.unitsChangeBtn.setText(quickItem.getContainer_units());
                holder.unitsChangeBtn.setTag("container_units");
            } else if ("middle_units".equals(quickItem.getUnits())) {
                holder.unitsChangeBtn.setText(quickItem.getMiddle_units());
                holder.unitsChangeBtn.setTag("middle_units");
            }

            // Switching needs distinct base and container names, at least two units and an order
            // unit other than container. Otherwise the button loses its background and is hidden
            // only when the order unit is base.
            if (!quickItem.getBase_units().equals(quickItem.getContainer_units()) && quickItem.getUnits_list() != null && quickItem.getUnits_list().size() > 1
                    && !quickItem.getOrder_units().equals("container_units")) { // 订货单位等于大单位时不可切换

                // 多单位可切换，有背景
                holder.unitsChangeBtn.setBackgroundProxy(R.drawable.btn_rect_orange_round);

                // On a unit pick the button, the item's units and the discount text are updated. A
                // cart update is then sent for the current input, and the prices are refreshed for
                // the new unit.
                holder.unitsChangeBtn.setChangeListener(new MultiUnitButton.UnitChangeListener() {
                    @Override
                    public void onUnitSelected(MultiUnitButton btn, String tag) {
                        switch (tag) {
                            case "base_units":
                                btn.setText(quickItem.getBase_units());
                                btn.setTag("base_units");
                                quickItem.setUnits("base_units");
                                break;
                            case "middle_units":
                                btn.setText(quickItem.getMiddle_units());
                                btn.setTag("middle_units");
                                quickItem.setUnits("middle_units");
                                break;
                            case "container_units":
                                btn.setText(quickItem.getContainer_units());
                                btn.setTag("container_units");
                                quickItem.setUnits("container_units");
                                break;
                        }

                        MultiUnitsBean multiUnitsBean = findSelectedUnit(quickItem);
                        if (multiUnitsBean != null && StringUtils.isNotEmpty(multiUnitsBean.getDiscount_price())
                                && NumberUtils.toDouble(multiUnitsBean.getDiscount_price()) > 0) {
                            holder.TvFullPromotion.setVisibility(View.VISIBLE);
                            holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + multiUnitsBean.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + multiUnitsBean.getDiscount_price());
                        } else  if (multiUnitsBean != null && "base_units".equals(quickItem.getUnits())) {
                            MultiUnitsBean temp = quickItem.getUnits_list().get(quickItem.getUnits_list().size() - 1);
                            if (StringUtils.isNotEmpty(temp.getDiscount_price())  && NumberUtils.toDouble(temp.getDiscount_price()) > 0) {
                                holder.TvFullPromotion.setVisibility(View.VISIBLE);
                                holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + temp.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + temp.getDiscount_price());
                            } else {
                                holder.TvFullPromotion.setVisibility(View.GONE);
                            }

                        } else {
                            holder.TvFullPromotion.setVisibility(View.GONE);
                        }

                        String num = holder.inputV.getNum();
                        if (null != itemClickListener && StringUtils.isNotEmpty(num)) {
                            String toActionNum;
                            // For double-sell goods switched to their order unit, the quantity is
                            // cut down to a multiple of min_order. Example: if
                            // NumberUtils.remainder gives 1 for 7 and 3, "6.0" is sent; 6 has no
                            // remainder and is sent unchanged.
                            if ("1".equals(quickItem.getIs_double_sell()) && quickItem.getOrder_units().equals(tag)) {
                                // 修正数量
                                double numberD = NumberUtils.toDouble(num);
                                double minOrder = NumberUtils.toDouble(quickItem.getMin_order());
                                double remain = NumberUtils.remainder(numberD, minOrder);
                                if (remain != 0) {
                                    toActionNum = String.valueOf(numberD - remain);
                                } else {
                                    toActionNum = num;
                                }
                            } else {
                                toActionNum = num;
                            }
                            
                            // buildCartRequest returns null when a blocking tip is shown, and then
                            // nothing is sent.
                            CartRequest request = buildCartRequest(holder, quickItem, toActionNum);
                            if (request != null) {
                                itemClickListener.onGoodsAction(UPDATE_NUMBER_ACTION, position, request, holder.inputV);
                            }
                        }
                        
                        updatePriceViews(holder.wholePriceBV, holder.unitsV, quickItem);
                    }
                });
            } else {
                holder.unitsChangeBtn.setNoBackground(null);
                if (quickItem.getOrder_units().equals("base_units")) {
                    holder.unitsChangeBtn.setVisibility(View.GONE);
                }
            }

            // Seeds numberMap with the cart quantity so an input callback with the same value
            // sends nothing.
            putNumber(position, quickItem.getNumber());
            // 数量录入联动购物车按钮
            holder.inputV.setTag(position);
            holder.inputV.setNum(quickItem.getNumber());

            // The edit item is built when the input view asks for it, so it reflects the unit
            // button's state at that moment.
            holder.inputV.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    SimpleEditItem editItem = buildEditItem(quickItem, holder);
                    holder.inputV.putItem(editItem);
                }
            });
            holder.inputV.setValueChanged(new InputView.ValueChangedListener() {
                @Override
                public void onValueChanged(String num) {
                    // A missing stored value and empty input both count as "0", and a numerically
                    // equal value returns early. The new value is stored before the request is
                    // built, so a request dropped by a tip still replaces the stored number.
                    if (StringUtils.isEmpty(numberMap.get(position))) {
                        numberMap.put(position, "0");
                    }
                    if (StringUtils.isEmpty(num)) {
                        num = "0";
                    }
                    if (NumberUtils.toDouble(numberMap.get(position)).doubleValue() == NumberUtils.toDouble
                            (num).doubleValue()) {
                        return;
                    }
                    numberMap.put(position, num);
                    if (null != itemClickListener) {
                        CartRequest request = buildCartRequest(holder, quickItem, num);
                        if (request != null) {
                            itemClickListener.onGoodsAction(UPDATE_NUMBER_ACTION, position, request, holder.inputV);
                        }
                    }
                }
            });
            // Tapping the input's centre sends action 201 with the item and the input view.
            holder.inputV.setOnInputViewCenterClickListener(new DismissCallback() {
                @Override
                public void onDismiss() {
                    if (null != itemClickListener) {
                        itemClickListener.onGoodsAction(201, position, quickItem,
                                holder.inputV);
                    }
                }
            });

            // Conversion text: min order and order unit name, a fixed literal, then "1" unit =
            // rate base units. Example: min 2, unit box, rate 12, base pcs ends with "1box=12pcs".
            if (shouldShowConversion(quickItem)) {
                holder.cvsV.setVisibility(View.VISIBLE);
                MultiUnitsBean findUnit = findOrderUnit(quickItem);
                String floor = quickItem.getMin_order() + findUnit.getUnits_name() + "起订, " +
                        "1" + findUnit.getUnits_name();
                holder.cvsV.setText(floor + "=" + findOrderUnit(quickItem).getRate_number() +
                        quickItem.getBase_units());
            } else {
                holder.cvsV.setVisibility(View.GONE);
            }
            // The initial tip is based on the stored number and the button's unit tag; its
            // blocking flag is not needed here.
            updateTipsVisibility(quickItem, checkStockStatus(quickItem, numberMap.get
                    (position), holder.unitsChangeBtn.getTag().toString()), holder);
        }
    }

    /**
     * Validates the number against min order and stock, shows or hides the tip, and returns null
     * when the tip blocks. Otherwise it builds a request from goods id, price id, number, the
     * button's unit type and promotion.
     */
    private CartRequest buildCartRequest(Holder holder, GoodsItem goodsItem, String num) {
        String reqUnit = holder.unitsChangeBtn.getTag().toString();
        int status = checkStockStatus(goodsItem, num, reqUnit);
        boolean hasTips = updateTipsVisibility(goodsItem, status, holder);
        if (hasTips) { // 有提示，null
            return null;
        } else {
            return CartRequest.getRequestInstance(goodsItem.getGoods_id(), goodsItem
                    .getPrice_id(), num, reqUnit, goodsItem.getGoodsPromotion());
        }
    }

    /**
     * Collects limits and labels for the InputView editor. maxStock is the stock only when
     * inventory_control is "N"; both other cases give 99999999, and limitNumber copies it.
     * minOrder is 1 when min_order is empty. Unit tag and name come from the unit button only
     * while it is shown; otherwise they are base.
     */
    private SimpleEditItem buildEditItem(GoodsItem quickItem, Holder holder) {
        MultiUnitsBean orderedUnit = findSelectedUnit(quickItem);
        double maxStock = "N".equals(quickItem.getInventory_control()) ?
                NumberUtils.toDouble(quickItem.getStock()) :
                "Y".equals(quickItem.getInventory_control()) ? 99999999 :
                        99999999;
        double minOrder = StringUtils.isNotEmpty(quickItem.getMin_order()) ?
                NumberUtils.toDouble(quickItem.getMin_order()) : 1;
        String tag;
        String unit;
        if (holder.unitsChangeBtn.isShown()) {
            tag = holder.unitsChangeBtn.getTag().toString();
            unit = holder.unitsChangeBtn.getText().toString();
        } else {
            tag = "base_units";
            unit = quickItem.getBase_units();
        }

        String minInfoUnit = quickItem.getBase_units();
        // A switch on a null String throws NullPointerException, so order_units must be set. An
        // unlisted value keeps the base unit name.
        switch (quickItem.getOrder_units()) {
            case "base_units":
                minInfoUnit = quickItem.getBase_units();
                break;
            case "middle_units":
                minInfoUnit = quickItem.getMiddle_units();
                break;
            case "container_units":
                minInfoUnit = quickItem.getContainer_units();
                break;

        }

        String minOrderText = quickItem.getMin_order() + minInfoUnit +
                ("1".equals(quickItem.getIs_double_sell()) ?
                        AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli));

        // For a selected non-base unit a conversion hint is appended after spacing, e.g.
        // "1box=12pcs".
        if (orderedUnit != null && !"base_units".equals(orderedUnit.getUnits_type())) {
            minOrderText = minOrderText + "        1" + orderedUnit.getUnits_name() + "=" +
                    orderedUnit.getRate_number() + quickItem.getBase_units();
        }

        String fullText = minOrderText;

        // Available stock, when present, is appended after a resource label.
        if (!StringUtils.isEmpty(quickItem.getAvailable_number())) {
            fullText += AppUtils.appContext.getString(R.string._rwh) + quickItem.getAvailable_number();
        }

        SimpleEditItem simpleEditItem = new SimpleEditItem();
        simpleEditItem.maxStock = maxStock;
        simpleEditItem.minOrder = minOrder;
        simpleEditItem.limitNumber = maxStock;
        // cvsNumber is the selected unit's rate, or the item's conversion number when no unit
        // matches.
        simpleEditItem.cvsNumber = NumberUtils.toDouble(orderedUnit == null ?
                quickItem.getConversion_number() : orderedUnit.getRate_number());
        simpleEditItem.orderUnit = quickItem.getOrder_units();
        simpleEditItem.chosenUnit = tag;
        simpleEditItem.baseUnit = quickItem.getBase_units();
        simpleEditItem.info = fullText;
        simpleEditItem.inputNumber = holder.inputV.getNum();
        simpleEditItem.unit = unit;
        simpleEditItem.is_double_sell = quickItem.getIs_double_sell();
        simpleEditItem.goodsId = quickItem.getGoods_id();
        simpleEditItem.priceId = quickItem.getPrice_id();
        return simpleEditItem;
    }

    /**
     * Inflates the footer filling the width with centred gravity. Its back-top button starts
     * hidden, and its click is forwarded to backTopListener when one is set.
     */
    private View createFooterView() {
        View v = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        v.setLayoutParams(lp);
        View bt = v.findViewById(R.id.back_top);
        bt.setVisibility(View.GONE);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != backTopListener) {
                    backTopListener.onBackTop();
                }
            }
        });
        return v;
    }

    /**
     * Builds HTML for the bought line: an optional date and <br>, the fixed label, the number in
     * red font, then the unit. Example: number 3, unit box, null date gives "已购<font
     * color='#ff0000'>3</font>box". A null number or unit is appended as the text "null".
     */
    private String buildBoughtText(String number, String unit, String date) {
        StringBuffer stringBuffer = new StringBuffer();
        if (date != null) {
            stringBuffer.append(date);
            stringBuffer.append("<br>");
        }
        stringBuffer.append("已购");
        stringBuffer.append("<font color='#ff0000'>");
        stringBuffer.append(number);
        stringBuffer.append("</font>");
        stringBuffer.append(unit);
        return stringBuffer.toString();
    }

    /**
     * Converts the entered number to base units with the selected unit's rate, or 1 when none
     * matches. min_order is in the order unit, so it is scaled to base by the middle rate or the
     * conversion number. Zero skips the minimum check, and stock is enforced only when
     * inventory_control is "N". Example: container order unit, min 2, conversion 12 gives min 24;
     * 1 at rate 12 is 12 < 24, below min. With stock 30, 3 at rate 12 is 36 > 30, out of stock.
     */
    private int checkStockStatus(GoodsItem item, String number, String tag) {
        double min = NumberUtils.toDouble(item.getMin_order());
        double inv = NumberUtils.toDouble(item.getStock());
        MultiUnitsBean multiUnitsBean = findSelectedUnit(item);

        double rate = 1;
        if (multiUnitsBean != null) {
            rate = NumberUtils.toDouble(multiUnitsBean.getRate_number());
        } 

        if (item.getOrder_units().equals("middle_units")) {
            // 订货单位为中单位时，最小订货量要实时转换
            double cvs = NumberUtils.toDouble(item.getBase2middle_unit_rate());
            min = min * cvs;
        } else if (item.getOrder_units().equals("container_units")) {
            // 订货单位为大单位时，最小订货量要实时转换
            double cvs = NumberUtils.toDouble(item.getConversion_number());
            min = min * cvs;
        }

        Logger.d("tips", "num:" + number + ",min:" + min + ",stock:" + inv);

        if (NumberUtils.toDouble(number) != 0 && NumberUtils.toDouble(number) * rate < min) {
            return STATUS_BELOW_MIN;
        }
        if (NumberUtils.toDouble(number) * rate > inv && item.getInventory_control().equals("N")) {
            return STATUS_OUT_OF_STOCK;
        }
        return STATUS_OK;
    }

    /**
     * Returns the first units_list entry whose type equals the order unit, or null; units_list
     * must be non-null.
     */
    private MultiUnitsBean findOrderUnit(GoodsItem quickItem) {
        for (MultiUnitsBean bean : quickItem.getUnits_list()) {
            if (bean.getUnits_type().equals(quickItem.getOrder_units())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns the units_list entry matching the item's current units value, or null for a null
     * item, an empty list or no match. Because bind and unit picks set units, this follows the
     * user's choice.
     */
    private MultiUnitsBean findSelectedUnit(GoodsItem quickItem) {
        if (null == quickItem) {
            return null;
        }
        if (quickItem.getUnits_list() == null || quickItem.getUnits_list().size() == 0) {
            return null;
        }
        for (MultiUnitsBean bean : quickItem.getUnits_list()) {
            if (bean.getUnits_type().equals(quickItem.getUnits())) {
                return bean;
            }
        }
        return null;
    }

    private void putNumber(int position, final String number) {
        numberMap.put(position, number);
    }

    public void setBackTopListener(BackTopListener backTopListener) {
        this.backTopListener = backTopListener;
    }

    /**
     * Only stores the flag; nothing here notifies the adapter.
     */
    public void setFooterShown(boolean footerShown) {
        this.footerShown = footerShown;
    }

    @Override
    public int getItemCount() {
        // The footer adds one extra row only when it is both enabled and shown.
        return (footerEnabled && footerShown) ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (footerEnabled && position == getItemCount() - 1 && footerView != null && footerShown) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * Left empty: RecyclerView calls the payload overload below, which does all the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Context comes from the parent and is used later for inflation and resources. A new
        // footer view is built on each call, and the Holder constructor compares against this
        // latest one.
        context = viewGroup.getContext();
        footerView = createFooterView();
        if (footerView != null && viewType == VIEW_TYPE_FOOTER) {
            return new Holder(footerView);
        }
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_quickbuy_layout, null));
    }

    public List<QuickGoodsItem> getItems() {
        return this.items;
    }

    /**
     * 多单位业务修改按钮显示
     *
     * @param cartBtn  是否有购物车按钮
     * @param foreCart 强制按钮显示为购物车数量角标
     * @param holder   条目视图
     * @param position 位置
     * @param tag      购物车商品数量
     * @param num      台阶商品选中数量
     * @param unitTag  单位类型
     */
    public void updateCartButton(boolean cartBtn, boolean foreCart, Holder holder, int position, String tag, double num, String unitTag) {

        // With cartBtn true the button shows a badge from num when foreCart is set, otherwise from
        // the tag count. Values above 999 show "999+", and zero or empty show the plain cart
        // background. With cartBtn false and foreCart set, the input is set to num, and a given
        // unitTag also updates the unit button, the item's units and the prices.
        if (cartBtn) {
            if (foreCart) {
                // 强制使用购物车显示
                if (num == 0) {
                    holder.cartBtn.setText("");
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                } else {
                    if (num > 999) {
                        holder.cartBtn.setText("999+");
                    } else {
                        holder.cartBtn.setText(CommonUtil.roundBySystemNoZeroEnd(String.valueOf(num)));
                    }
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                }
            } else {
                if (StringUtils.isNotEmpty(tag) && NumberUtils.toDouble(tag) != 0) {
                    if (NumberUtils.toDouble(tag) > 999) {
                        holder.cartBtn.setText("999+");
                    } else {
                        holder.cartBtn.setText(CommonUtil.roundBySystemNoZeroEnd(tag));
                    }
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                } else {
                    holder.cartBtn.setText("");
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                }
            }
        } else {
            if (foreCart) {
                // 已经输入不同的值，则录入与之相同
                if (StringUtils.isNotEmpty(holder.inputV.getNum()) && NumberUtils.toDouble(holder.inputV.getNum()) != num) {
                    // String.valueOf on a double writes e.g. 3 as "3.0".
                    holder.inputV.setNum(String.valueOf(num));
                } else if (holder.inputV.getVisibility() == View.VISIBLE) {
                    // 数量显示时也更新
                    holder.inputV.setNum(String.valueOf(num));
                }

                if (unitTag != null) {
                    // 更新单位

                    GoodsItem quickItem = items.get(position);
                    if (unitTag.equals("base_units")) {
                        holder.unitsChangeBtn.setText(quickItem.getBase_units());
                        holder.unitsChangeBtn.setTag("base_units");
                    } else if (unitTag.equals("container_units")) {
                        holder.unitsChangeBtn.setText(quickItem.getContainer_units());
                        holder.unitsChangeBtn.setTag("container_units");
                    } else if (unitTag.equals("middle_units")) {
                        holder.unitsChangeBtn.setText(quickItem.getMiddle_units());
                        holder.unitsChangeBtn.setTag("middle_units");
                    }
                    quickItem.setUnits(unitTag);

                    // 更新价格
                    updatePriceViews(holder.wholePriceBV, holder.unitsV, quickItem);
                }
            }
        }
        // Every foreCart call records num in numberMap, so the input callback that the setNum
        // above may trigger finds an equal value and sends nothing.
        if (foreCart) {
            putNumber(position, String.valueOf(num));
        }
    }

    /**
     * Same rule as the constructor: only "T" enables the footer.
     */
    public void setFooterEnabled(String footer) {
        this.footerEnabled = "T".equals(footer);
    }

    /**
     * Receives clicks on the footer's back-top button.
     */
    public interface BackTopListener {
        void onBackTop();
    }

    public void setItemClickListener(GoodsListBigImgAdapter.GoodsActionListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * All binding happens here. Payloads are ignored, so any partial update rebinds the whole row,
     * and footer rows return early.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            return;
        }
        // The item is looked up by the bind position.
        final QuickGoodsItem quickItem = items.get(position);
        final Holder itemHolder = (Holder) holder;
        bindItem(quickItem, itemHolder);
        // Image and title clicks both send ITEM_CLICK_ACTION with the position stored on the title
        // tag, the goods name and the image view.
        itemHolder.imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != itemClickListener) {
                    itemClickListener.onGoodsAction(ITEM_CLICK_ACTION, (Integer) itemHolder.titleV.getTag(), quickItem.getGoods_name(), itemHolder.imgV);
                }
            }
        });
        
        itemHolder.titleV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != itemClickListener) {
                    itemClickListener.onGoodsAction(ITEM_CLICK_ACTION, (Integer) itemHolder.titleV.getTag(), quickItem.getGoods_name(), itemHolder.imgV);
                }
            }
        });

        LineRootViewKt.bindContactClick(itemHolder.onLineRoot);
    }

    /**
     * One holder class serves both item rows and the footer; for the footer, binding is skipped
     * and the fields stay null.
     */
    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_img)
        SimpleDraweeView imgV;
        //        多单位转换
        @BindView(R.id.q_unit)
        MultiUnitButton unitsChangeBtn;
        @BindView(R.id.tv_name)
        TextView titleV;
        @BindView(R.id.tv_stock)
        TextView stockV;
        //        多单位业务中只包含价格字符串不包含单位
        @BindView(R.id.tv_price)
        TextView wholePriceBV;
        //        单位标签
        @BindView(R.id.tv_unit)
        TextView unitsV;
        @BindView(R.id.tv_cvs)
        TextView cvsV;
        /**
         * Quantity editor; its number feeds numberMap and the cart requests built in bindItem.
         */
        @BindView(R.id.input)
        InputView inputV;
        @BindView(R.id.tv_add)
        TextView cartBtn;
        @BindView(R.id.tv_info)
        TextView mTvInfo;
        @BindView(R.id.tv_tips)
        TextView tipsV;
        @BindView(R.id.stop)
        TextView stopV;
        @BindView(R.id.ll_group_head)
        LinearLayout mLlGroupHead;
        //        分组名称
        @BindView(R.id.tv_group_name)
        TextView mTvGroupName;
        @BindView(R.id.rl_info)
        RelativeLayout sgInfoLayout;

        @BindView(R.id.tag_layout)
        HorizontalScrollView tagLayout;

        @BindView(R.id.tag_group)
        LinearLayout tagGroup;
        @BindView(R.id.single_layout)
        RelativeLayout singleLayout;
        @BindView(R.id.full_promotion)
        TextView TvFullPromotion;
        @BindView(R.id.onLineRoot)
        View onLineRoot;
        public Holder(@NonNull View itemView) {
            super(itemView);
            // 底部视图不绑定
            if (itemView == footerView) {
                return;
            }
            ButterKnife.bind(this, itemView);
        }
    }
}
