/*
 * Shopping cart list adapter: it creates a view holder for each layout id and works out the
 * selection when a group is tapped. selectGroupAt treats the row at a position as a group header
 * and copies its selected flag to the rows that CartGroupMatcher puts in the same group. It then
 * recomputes the flags of the promotion, split, collaborator and multi-spec headers from the rows
 * that follow them, and refills the shared selectedItems, packageItems, pendingSelected and
 * totalQuantity. getSelectedGoods recomputes only the goods list from the current flags, and
 * getSelectedGoodsIds reads whatever the last of these two calls left in the shared lists.
 */
package com.rs.dhb.base.adapter.cart;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.holder.CollaboratorHolder;
import com.rs.dhb.base.adapter.cart.holder.EmptyGoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.EmptyUnableGoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.GoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.GoodsSplitHolder;
import com.rs.dhb.base.adapter.cart.holder.InvalidGoodsHeadHolder;
import com.rs.dhb.base.adapter.cart.holder.InvalidGoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.LineHolder;
import com.rs.dhb.base.adapter.cart.holder.MultiSpecGoodsHeadHolder;
import com.rs.dhb.base.adapter.cart.holder.MultiSpecHolder;
import com.rs.dhb.base.adapter.cart.holder.PackageGoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.PromotionHolder;
import com.rs.dhb.base.adapter.cart.holder.PromotionPackageBuyHolder;
import com.rs.dhb.base.adapter.cart.holder.SelfHolder;
import com.rs.dhb.base.adapter.cart.holder.UnableGoodsHolder;
import com.rs.dhb.shoppingcar.activity.CartFragment;
import com.rs.dhb.shoppingcar.model.NewCartResult.DataBean.ListBean;

import java.util.ArrayList;
import java.util.List;

import collection.ListUtils;
import number.NumberUtils;
import util.StringUtils;

/**
 * 购物车适配器
 */
public class CartAdapter extends BaseMultiSelectAdapter {
    private CartFragment cartFragment;
    /**
     * Sum of the parsed quantities of the rows in selectedItems; both selectGroupAt and
     * getSelectedGoods reset it and add it up again.
     */
    public double totalQuantity;
    /**
     * Shared result list that selectGroupAt and getSelectedGoods return; both clear it first, so a
     * list a caller kept will change on the next call.
     */
    public List<ListBean> selectedItems = new ArrayList<>();
    /**
     * package_goods rows that belong to the selected package promotion; only selectGroupAt fills
     * this.
     */
    public List<ListBean> packageItems = new ArrayList<>();
    /**
     * Rows whose selection was copied from the header, or the header alone when it is goods or
     * multi_spec.
     */
    public List<ListBean> pendingSelected = new ArrayList<>();
    private void addUnique(ListBean item) {
        // contains goes through ListBean.equals, so adding the header again on every loop pass
        // still leaves a single entry.
        if (!pendingSelected.contains(item)) pendingSelected.add(item);
    }
    /**
     * Reads the head's current is_selected and pushes it down to its group, then rebuilds the
     * header flags and the totals from every row in the list.
     */
    public List<ListBean> selectGroupAt(int position, boolean skipInvalid) {       // 无论组头是什么类型
        // This early exit leaves selectedItems, packageItems and totalQuantity as the previous
        // call left them.
        if (ListUtils.isEmpty(items) || !(items.get(position) instanceof ListBean)) return selectedItems;

        selectedItems.clear();                      // 1、清除之前的选中-----再、组装最新选中，避免"死数据"
        packageItems.clear();
        pendingSelected.clear();
        totalQuantity = 0;;
        ListBean first = (ListBean) items.get(position);   // 先拿到组头，用于分组匹配
        // First matching header of each kind, and whether every later matching child is selected;
        // the flags start true, so a header with no matching children ends up selected.
        ListBean multiSpecGoodsHead = null;
        boolean allMultiSpecGoodsHeadSelected = true;
        ListBean promotion = null;
        boolean allPromotionSelected = true;
        ListBean goodsSplit = null;
        boolean allGoodsSplitSelected = true;
        ListBean collaborator = null;
        boolean allCollaboratorSelected = true;
        // Id of the package promotion now in scope; it is set at each promotion row and applies to
        // the rows that follow it.
        String promotionId = null;

        for (CartItem cartItem : items) {           // 2、遍历所有 item，为每种类型的item设置选中状态
            // Every row is cast to ListBean.
            final ListBean item = (ListBean) cartItem;

            // A skipped invalid row neither receives the header's state nor counts toward any
            // header flag or total.
            if (skipInvalid && BaseCartViewHolder.isInvalidItem(item)) {
                continue;
            }
            // 2.1、组头是 goods 或 multi_spec 时直接加入，否则把组头的选中状态同步给同组的 item
            if (first.getTemplate_id().equals("goods") || first.getTemplate_id().equals("multi_spec")) addUnique(first);
            else if (CartGroupMatcher.matches(first.getTemplate_id(), first, item)) {
                // The head matches itself, so it also lands in pendingSelected; matches returns
                // false for template ids outside the four header kinds, so such heads copy
                // nothing.
                item.setIs_selected(first.getIs_selected());
                addUnique(item);
            }

            // The flag read below is the row's value after the copy above, so rows in the tapped
            // group count with the header's new value.
            switch (item.getTemplate_id()) {
                case "promotion":   //2.2、获取第一个同组的促销项，用于根据其子项确定促销的选中状态
                    // Headers are recorded only when first reached, so only child rows that come
                    // after a header in list order can clear its flag.
                    if (promotion == null && CartGroupMatcher.matches("promotion", first, item)) promotion = item;
                    break;
                case "multi_spec":
                    // Here a child counts against a header by a single key (promotion_id,
                    // goods_id, split_type or collaborator_id), not by the full CartGroupMatcher
                    // rule.
                    if (promotion != null && allPromotionSelected && promotion.getPromotion_id().equals(item.getPromotion_id()) && !item.is_selected())
                        allPromotionSelected = false;
                    if (multiSpecGoodsHead != null && allMultiSpecGoodsHeadSelected && multiSpecGoodsHead.getGoods_id().equals(item.getGoods_id()) && !item.is_selected())
                        allMultiSpecGoodsHeadSelected = false;
                    if (goodsSplit != null && allGoodsSplitSelected && goodsSplit.getSplit_type().equals(item.getSplit_type()) && !item.is_selected())
                        allGoodsSplitSelected = false;
                    if (collaborator != null && allCollaboratorSelected && collaborator.getCollaborator_id().equals(item.getCollaborator_id()) && !item.is_selected())
                        allCollaboratorSelected = false;
                // multi_spec has no break and continues into these checks, repeating its
                // promotion, split and collaborator tests; the flags only ever move to false, so
                // the repeat has no further effect.
                case "goods":
                    if (promotion != null && allPromotionSelected
                            && promotion.getPromotion_id().equals(item.getPromotion_id()) && !item.is_selected())
                        allPromotionSelected = false;
                    if (goodsSplit != null && allGoodsSplitSelected
                            && goodsSplit.getSplit_type().equals(item.getSplit_type()) && !item.is_selected())
                        allGoodsSplitSelected = false;
                    if (collaborator != null && allCollaboratorSelected
                            && collaborator.getCollaborator_id().equals(item.getCollaborator_id()) && !item.is_selected())
                        allCollaboratorSelected = false;
                    break;
                case "goods_split":
                    if (goodsSplit == null && CartGroupMatcher.matches("goods_split", first, item)) goodsSplit = item;
                    break;
                case "package_goods":
                    // package_goods rows count toward the promotion flag only.
                    if (promotion != null && allPromotionSelected
                            && promotion.getPromotion_id().equals(item.getPromotion_id()) && !item.is_selected())
                        allPromotionSelected = false;
                    break;
                case "multi_spec_goods_head":
                    if (multiSpecGoodsHead == null && CartGroupMatcher.matches("multi_spec_goods_head", first, item))
                        multiSpecGoodsHead = item;
                    // Multi-spec heads count toward the split and collaborator flags but not the
                    // promotion flag.
                    if (goodsSplit != null && allGoodsSplitSelected
                            && goodsSplit.getSplit_type().equals(item.getSplit_type()) && !item.is_selected())
                        allGoodsSplitSelected = false;
                    if (collaborator != null && allCollaboratorSelected
                            && collaborator.getCollaborator_id().equals(item.getCollaborator_id()) && !item.is_selected())
                        allCollaboratorSelected = false;
                    break;
                case "collaborator":
                    if (collaborator == null && CartGroupMatcher.matches("collaborator", first, item)) collaborator = item;
                    break;
                default:
                    break;
            }

            // Example: a selected promotion row of type package with id 7 sets promotionId to 7,
            // and the next promotion row resets it, to null unless that row is also a selected
            // package.
            if (item.getTemplate_id().equals("promotion"))
                promotionId = item.is_selected() && item.getPromotion_type().equals("package") ? item.getPromotion_id() : null;

            // promotion_package_buy rows of the package in scope count as selected goods; a null
            // promotionId matches nothing because equals(null) is false.
            if (item.getTemplate_id().equals("promotion_package_buy") && item.getPromotion_id().equals(promotionId)) {
                selectedItems.add(item);
                totalQuantity += NumberUtils.parseNumber(item.getQuantity());
            }
            if (item.getTemplate_id().equals("package_goods") && item.getPromotion_id().equals(promotionId)) packageItems.add(item);
            // Goods and multi_spec rows count by their own flag, which already holds the header's
            // value when they are in the tapped group.
            if (item.is_selected() && (item.getTemplate_id().equals("goods") || item.getTemplate_id().equals("multi_spec"))) {
                selectedItems.add(item);
                totalQuantity += NumberUtils.parseNumber(item.getQuantity());
            }
        }

        // Header flags are written only after the loop, so promotionId above used the promotion
        // row's earlier flag.
        if (multiSpecGoodsHead != null) multiSpecGoodsHead.setIs_selected(allMultiSpecGoodsHeadSelected);
        if (promotion != null) promotion.setIs_selected(allPromotionSelected);
        if (goodsSplit != null) goodsSplit.setIs_selected(allGoodsSplitSelected);
        if (collaborator != null) collaborator.setIs_selected(allCollaboratorSelected);

        return selectedItems;
    }

    /**
     * Rebuilds selectedItems and totalQuantity from the flags as they stand, without copying any
     * header state; promotion_package_buy rows are left out, and packageItems keeps what
     * selectGroupAt last set.
     */
    public List<ListBean> getSelectedGoods() {
        totalQuantity = 0;
        selectedItems.clear();
        for (CartItem cartItem : items) {           // 遍历所有 item，收集选中的商品
            final ListBean item = (ListBean) cartItem;

            if (item.is_selected() && (item.getTemplate_id().equals("goods") || item.getTemplate_id().equals("multi_spec"))) {
                selectedItems.add(item);
                totalQuantity += NumberUtils.parseNumber(item.getQuantity());
            }
        }
        return selectedItems;
    }

    /**
     * Goods ids from selectedItems and then packageItems, in that order, with empty ids and
     * repeats dropped; this relies on an earlier selectGroupAt or getSelectedGoods having filled
     * those lists.
     */
    public List<String> getSelectedGoodsIds() {
        final List<String> ids = new ArrayList<>();
        for (final ListBean item : selectedItems) {
            if (!StringUtils.isEmpty(item.getGoods_id()) && !ids.contains(item.getGoods_id())) {
                ids.add(item.getGoods_id());
            }
        }
        for (final ListBean item : packageItems) {
            if (!StringUtils.isEmpty(item.getGoods_id()) && !ids.contains(item.getGoods_id())) {
                ids.add(item.getGoods_id());
            }
        }
        return ids;
    }

    /**
     * 购物车类型
     */
    public enum CartAdapterEnum {
        CART,               // 主购物车
        UNABLE_CART,           // 不可购买的购物车
    }

    /**
     * 购物车的类型
     */
    private CartAdapterEnum cartType = CartAdapterEnum.CART;

    /**
     * Keeps cartType at CART.
     */
    public CartAdapter() {
    }

    /**
     * UNABLE_CART turns on the empty placeholder in getItemViewType.
     */
    public CartAdapter(final CartAdapterEnum cartType) {
        this.cartType = cartType;
    }

    /**
     * 按布局 id 创建对应的 ViewHolder
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public BaseCartViewHolder onCreateCartViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id; an id not listed below leaves holder null.
        BaseCartViewHolder holder = null;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){

            case R.layout.cart_no_goods_layout:
                holder = new EmptyGoodsHolder(inflater.inflate(R.layout.cart_no_goods_layout, parent, false));
                break;
            case R.layout.cart_unable_no_goods_layout:
                holder = new EmptyUnableGoodsHolder(inflater.inflate(R.layout.cart_unable_no_goods_layout, parent, false));
                break;
            case R.layout.item_cart_collaborator_layout:
                //合作客户
                holder = new CollaboratorHolder(inflater.inflate(R.layout.item_cart_collaborator_layout, parent, false));
                break;
            case R.layout.item_cart_goods_layout:
                holder = new GoodsHolder(inflater.inflate(R.layout.item_cart_goods_layout, parent, false));
                // Only the goods and multi_spec holders receive the fragment, read at creation
                // time, so holders built before setCartFragment get null.
                holder.setCartFragment(cartFragment);
                break;
            case R.layout.item_cart_goods_split_layout:
                holder = new GoodsSplitHolder(inflater.inflate(R.layout.item_cart_goods_split_layout, parent, false));
                break;
            case R.layout.item_cart_invalid_goods_head_layout:
                holder = new InvalidGoodsHeadHolder(inflater.inflate(R.layout.item_cart_invalid_goods_head_layout, parent, false));
                break;
            case R.layout.item_cart_invalid_goods_layout:
                holder = new InvalidGoodsHolder(inflater.inflate(R.layout.item_cart_invalid_goods_layout, parent, false));
                break;
            case R.layout.item_cart_line_layout:
                holder = new LineHolder(inflater.inflate(R.layout.item_cart_line_layout, parent, false));
                break;
            case R.layout.item_cart_multi_spec_goods_head_layout:
                holder = new MultiSpecGoodsHeadHolder(inflater.inflate(R.layout.item_cart_multi_spec_goods_head_layout, parent, false));
                break;
            case R.layout.item_cart_multi_spec_layout:
                holder = new MultiSpecHolder(inflater.inflate(R.layout.item_cart_multi_spec_layout, parent, false));
                holder.setCartFragment(cartFragment);
                break;
            case R.layout.item_cart_package_goods_layout:
                holder = new PackageGoodsHolder(inflater.inflate(R.layout.item_cart_package_goods_layout, parent, false));
                break;
            case R.layout.item_cart_promotion_layout:
                holder = new PromotionHolder(inflater.inflate(R.layout.item_cart_promotion_layout, parent, false));
                break;
            case R.layout.item_cart_promotion_package_buy_layout:
                holder = new PromotionPackageBuyHolder(inflater.inflate(R.layout.item_cart_promotion_package_buy_layout, parent, false));
                break;
            case R.layout.item_cart_self_layout:
                //自营
                holder = new SelfHolder(inflater.inflate(R.layout.item_cart_self_layout, parent, false));
                break;
            case R.layout.item_cart_unable_goods_layout:
                //不可购买商品
                holder = new UnableGoodsHolder(inflater.inflate(R.layout.item_cart_unable_goods_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindCartViewHolder(BaseCartViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int i) {
        // This check runs before the superclass, so an empty unable cart still reports the
        // placeholder type.
        if (items.isEmpty() && CartAdapterEnum.UNABLE_CART == cartType) {
            // 不可购买的购物车为空时显示占位布局
            return BaseCartAdapter.viewTypes.emptyType();
        }
        return super.getItemViewType(i);
    }

    /**
     * Call this before the list builds its goods holders; holders that already exist keep the
     * fragment they were given.
     */
    public void setCartFragment(final CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }
}
