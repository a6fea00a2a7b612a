package com.rs.dhb.goods.model;

import java.io.Serializable;

/**
 * 组合商品中的一个子商品（价格接口的 group_goods_list 的一项）。
 * 加购弹窗只用到子商品的个数。
 */
public class GroupGoodsItem implements Serializable {
}
