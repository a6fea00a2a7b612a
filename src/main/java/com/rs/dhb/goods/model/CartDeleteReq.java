/*
 * Turns cart lines into delete-request entries, each holding one cart_item_unique_id. The
 * getCartDeleteReq overloads take a list of lines, a single line, or a group head plus candidate
 * lines matched by the head's template. Every overload casts each CartItem to
 * NewCartResult.DataBean.ListBean, so another CartItem implementation fails with
 * ClassCastException.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.shoppingcar.model.NewCartResult;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public class CartDeleteReq {
    private String cart_item_unique_id;

    public CartDeleteReq(String cart_item_unique_id) {
        this.cart_item_unique_id = cart_item_unique_id;
    }

    /**
     * Copies the lines without filtering into a new list typed as CartItem, which compiles because
     * ListBean is a CartItem.
     */
    public static List<CartItem> getAllUnableCartGoodsItems(List<NewCartResult.DataBean.ListBean> models) {
        List<CartItem> items = new ArrayList<>();
        for (CartItem l : models) {
            items.add(l);
        }
        return items;
    }

    // 从合并数据集中获得item对应的被合并数据(如multi_spec_goods_head合并的数据集)
    public static List<CartDeleteReq> getCartDeleteReq(List<CartItem> sub) {
        List<CartDeleteReq> list = new ArrayList<>();
        for (CartItem l : sub) {
            NewCartResult.DataBean.ListBean bean = (NewCartResult.DataBean.ListBean) l;
            String id = bean.getCart_item_unique_id();
            // Lines with an empty id, or that BaseCartViewHolder.isInvalidItem rejects, produce no
            // entry.
            if (!StringUtils.isEmpty(id) && !BaseCartViewHolder.isInvalidItem(bean)) {
                list.add(new CartDeleteReq(bean.getCart_item_unique_id()));
            }
        }
        return list;
    }

    public String getCart_item_unique_id() {
        return null == cart_item_unique_id ? "" : cart_item_unique_id;
    }

    public boolean isEqual(CartDeleteReq object1) {
        // Compares the stored fields directly rather than through the getter, so a null id here is
        // not treated as an empty string.
        return cart_item_unique_id.equals(object1.cart_item_unique_id);
    }

    public void setCart_item_unique_id(String cart_item_unique_id) {
        this.cart_item_unique_id = cart_item_unique_id;
    }

    public static List<CartDeleteReq> getCartDeleteReq(CartItem item) {
        List<CartDeleteReq> list = new ArrayList<>();

        NewCartResult.DataBean.ListBean bean = (NewCartResult.DataBean.ListBean) item;
        String id = bean.getCart_item_unique_id();
        // The result has at most one entry; an empty list means the line has no id or is invalid.
        if (!StringUtils.isEmpty(id) && !BaseCartViewHolder.isInvalidItem(bean)) {
            list.add(new CartDeleteReq(bean.getCart_item_unique_id()));
        }
        return list;
    }

    /**
     * Collects every line in cartGoods that belongs to the same group as the head item. Unlike the
     * other overloads, it does not consult isInvalidItem.
     */
    public static List<CartDeleteReq> getCartDeleteReq(CartItem item, List<CartItem> cartGoods) {
        List<CartDeleteReq> list = new ArrayList<>();
        NewCartResult.DataBean.ListBean modelBean = (NewCartResult.DataBean.ListBean) item;
        for (CartItem itemSub : cartGoods) {
            NewCartResult.DataBean.ListBean subBean = (NewCartResult.DataBean.ListBean) itemSub;
            String template_id = modelBean.getTemplate_id();
            // The head's template_id picks the grouping rule. Any template other than these three
            // adds nothing, and a null template_id throws NullPointerException in the switch.
            switch (template_id) {
                case "multi_spec_goods_head":
                    // 多规格商品
                    if (modelBean.getGoods_id().equals(subBean.getGoods_id()) && !StringUtils.isEmpty(subBean.getCart_item_unique_id())) {
                        list.add(new CartDeleteReq(subBean.getCart_item_unique_id()));
                    }
                    break;
                case "promotion":
                    if (StringUtils.isEmpty(subBean.getCart_item_unique_id())) break;
                    // A promotion line matches only when promotion type, promotion id,
                    // collaborator id and split type all equal the head's. equals is called on the
                    // head's values, so a null there throws.
                    if (
                        // 促销类型
                            !modelBean.getPromotion_type().equals(subBean.getPromotion_type()) ||
                                    // 促销id
                                    !modelBean.getPromotion_id().equals(subBean.getPromotion_id()) ||
                                    // 联营商id
                                    !modelBean.getCollaborator_id().equals(subBean.getCollaborator_id()) ||
                                    // 拆分类型
                                    !modelBean.getSplit_type().equals(subBean.getSplit_type())
                    ) break;
                    list.add(new CartDeleteReq(subBean.getCart_item_unique_id()));
                    break;
                case "collaborator":
                    // 同联营商
                    if (modelBean.getCollaborator_id().equals(subBean.getCollaborator_id()) && !StringUtils.isEmpty(subBean.getCart_item_unique_id())) {
                        list.add(new CartDeleteReq(subBean.getCart_item_unique_id()));
                    }
                    break;
            }
        }


        return list;
    }
}
