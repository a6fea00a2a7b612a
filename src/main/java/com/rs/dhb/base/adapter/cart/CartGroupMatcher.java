/*
 * Decides whether a cart row belongs to a header's group by comparing key fields, each header kind
 * adding keys to the level above: collaborator uses collaborator_id, goods_split adds split_type,
 * promotion adds promotion type and id, and multi_spec_goods_head adds goods_id.
 */
package com.rs.dhb.base.adapter.cart;

import com.rs.dhb.shoppingcar.model.NewCartResult.DataBean.ListBean;

public class CartGroupMatcher {

    /**
     * 只同步“字段层级”一致性，不耦合 UI 类型
     */
    public static boolean matches(final String headTemplateId, final ListBean head, final ListBean item) {
        // Null rows never match, and unknown header ids fall through to false.
        if (head == null || item == null) return false;
        switch (headTemplateId) {
            case "goods_split":
                return head.getCollaborator_id().equals(item.getCollaborator_id())
                        && head.getSplit_type().equals(item.getSplit_type());
            case "multi_spec_goods_head":
                return head.getCollaborator_id().equals(item.getCollaborator_id())
                        && head.getSplit_type().equals(item.getSplit_type())
                        && head.getPromotion_type().equals(item.getPromotion_type())
                        && head.getPromotion_id().equals(item.getPromotion_id())
                        && head.getGoods_id().equals(item.getGoods_id());
            case "collaborator":
                return head.getCollaborator_id().equals(item.getCollaborator_id());
            // Example: a head and an item that both have collaborator A, split s, type package and
            // id 7 match; an item with promotion id 8 does not.
            case "promotion":
                return head.getCollaborator_id().equals(item.getCollaborator_id())
                        && head.getSplit_type().equals(item.getSplit_type())
                        && head.getPromotion_type().equals(item.getPromotion_type())
                        && head.getPromotion_id().equals(item.getPromotion_id());
            default:
                return false;
        }
    }
}
