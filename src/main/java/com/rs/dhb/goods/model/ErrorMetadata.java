/*
 * Each entry names one sub-goods by id, name and option name; the fields are public and
 * unvalidated.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 购物车错误的附加信息：组合商品里库存不足的子商品
 */
public class ErrorMetadata {
    public List<GroupSubGoodsInventoryError> group_sub_goods_inventory_error;

    public static class GroupSubGoodsInventoryError {
        public String goods_id;
        public String goods_name;
        public String options_name;
    }
}
