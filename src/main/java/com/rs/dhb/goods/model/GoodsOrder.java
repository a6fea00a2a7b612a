/*
 * Adds spec-popup data to a GoodsItem and checks whether a quantity total meets the minimum order.
 * getErrorMsg reads the inherited min_order, order_units and rate getters, scales the minimum into
 * base units, and returns a message or null. isPutAway tests the inherited putaway flag.
 */
package com.rs.dhb.goods.model;

import java.util.List;
import number.NumberUtils;
import util.StringUtils;

/**
 * 规格选择弹窗里的商品信息
 */
public class GoodsOrder extends GoodsItem {
    private String is_diff_price;
    private String orderTips;
    private List<NGoodsDetailResult.Promotion> promotion_list;
    private boolean ignore_available;

    public String getIs_diff_price() {
        return is_diff_price;
    }

    public void setIs_diff_price(String is_diff_price) {
        this.is_diff_price = is_diff_price;
    }

    public String getOrderTips() {
        return orderTips;
    }

    public void setOrderTips(String orderTips) {
        this.orderTips = orderTips;
    }

    public List<NGoodsDetailResult.Promotion> getPromotion_list() {
        return promotion_list;
    }

    public void setPromotion_list(List<NGoodsDetailResult.Promotion> promotion_list) {
        this.promotion_list = promotion_list;
    }

    public boolean isIgnore_available() {
        return ignore_available;
    }

    public void setIgnore_available(boolean ignore_available) {
        this.ignore_available = ignore_available;
    }

    /**
     * 已下架（putaway 为 F）
     */
    public boolean isPutAway() {
        // Literal-first equals, so a null putaway gives false instead of throwing.
        return "F".equals(getPutaway());
    }

    /**
     * 各规格合计（基本单位）未达到起订量时的提示，达到时为 null。
     */
    public String getErrorMsg(double totalBaseUnits) {
        double minOrder = NumberUtils.toDouble(getMin_order());
        // With no total, or no positive minimum, there is nothing to enforce.
        if (totalBaseUnits <= 0 || minOrder <= 0) {
            return null;
        }
        // The rate stays 1 for base units; container and middle units take conversion_number and
        // base2middle_unit_rate.
        double rate = 1;
        if ("container_units".equals(getOrder_units())) {
            rate = NumberUtils.toDouble(getConversion_number());
        } else if ("middle_units".equals(getOrder_units())) {
            rate = NumberUtils.toDouble(getBase2middle_unit_rate());
        }
        if (rate <= 0) {
            rate = 1;
        }
        // Example: min_order "2" in container units with conversion_number "12" gives a threshold
        // of 24, so a total of 20 gives a message and 24 gives null.
        if (totalBaseUnits < minOrder * rate) {
            String unit = "container_units".equals(getOrder_units()) ? getContainer_units()
                    : "middle_units".equals(getOrder_units()) ? getMiddle_units() : getBase_units();
            // Shows min_order as sent, not the scaled figure.
            return getMin_order() + (StringUtils.isEmpty(unit) ? "" : unit) + "起订";
        }
        return null;
    }
}
