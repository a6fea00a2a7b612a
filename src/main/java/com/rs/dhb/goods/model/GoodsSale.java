/*
 * Carries a product's discount block and promotion list and turns the discounts into display
 * groups. getSaleBeans checks coupon, integral and rebate in that fixed order. It wraps each
 * non-empty list in a DiscountBeanContainer tagged with that type string.
 */
package com.rs.dhb.goods.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情里的优惠（券、积分、返利）和促销
 */
public class GoodsSale {
    public DiscountBean discount;
    public List<GoodsItem.Promotion> promotion;

    /**
     * 把券、积分、返利各自的优惠分组，空的一组不要。
     */
    public static List<DiscountBeanContainer> getSaleBeans(DiscountBean discountBean) {
        List<DiscountBeanContainer> containers = new ArrayList<>();
        // Null input yields an empty list, never null.
        if (discountBean == null) {
            return containers;
        }
        addContainer(containers, "coupon", discountBean.coupon);
        addContainer(containers, "integral", discountBean.integral);
        addContainer(containers, "rebate", discountBean.rebate);
        return containers;
    }

    private static void addContainer(List<DiscountBeanContainer> containers, String type, List<SaleBean> beans) {
        if (beans != null && !beans.isEmpty()) {
            DiscountBeanContainer container = new DiscountBeanContainer();
            container.type = type;
            // The container shares the bean list itself rather than copying it.
            container.saleBeans = beans;
            containers.add(container);
        }
    }

    public static class DiscountBean {
        public List<SaleBean> coupon;
        public List<SaleBean> integral;
        public List<SaleBean> rebate;
    }

    public static class SaleBean {
        public String type;
        public String title;
    }

    /**
     * Pairs a type key with its beans, so one list can hold all three discount kinds.
     */
    public static class DiscountBeanContainer {
        public String type;
        public List<SaleBean> saleBeans;
    }
}
