package com.rs.dhb.goods.model;

import java.util.List;
import number.NumberUtils;
import util.StringUtils;

/**
 * 规格选择弹窗里的商品信息
 */
public class GoodsOrder {
    private String goods_id;
    private String goods_name;
    private String goods_picture;
    private String goods_model;
    private String goods_num;
    private String goods_type;
    private List<GoodsItem.GoodsNewType> goods_new_type;
    private String multi_id;
    private String options;
    private String selling_price;
    private String base_units;
    private String middle_units;
    private String container_units;
    private String order_units;
    private String conversion_number;
    private String base2middle_unit_rate;
    private String min_order;
    private String is_double_sell;
    private String is_diff_price;
    private String inventory_control;
    private String is_out_of_stock;
    private String translation;
    private String putaway;
    private String orderTips;
    private String limit_order;
    private String limit_units;
    private List<GoodsItem.CustomFiled> field_data;
    private List<NGoodsDetailResult.Promotion> promotion_list;
    private boolean ignore_available;
    private boolean is_multi;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_picture() {
        return goods_picture;
    }

    public void setGoods_picture(String goods_picture) {
        this.goods_picture = goods_picture;
    }

    public String getGoods_model() {
        return goods_model;
    }

    public void setGoods_model(String goods_model) {
        this.goods_model = goods_model;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public List<GoodsItem.GoodsNewType> getGoods_new_type() {
        return goods_new_type;
    }

    public void setGoods_new_type(List<GoodsItem.GoodsNewType> goods_new_type) {
        this.goods_new_type = goods_new_type;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getBase_units() {
        return base_units;
    }

    public void setBase_units(String base_units) {
        this.base_units = base_units;
    }

    public String getMiddle_units() {
        return middle_units;
    }

    public void setMiddle_units(String middle_units) {
        this.middle_units = middle_units;
    }

    public String getContainer_units() {
        return container_units;
    }

    public void setContainer_units(String container_units) {
        this.container_units = container_units;
    }

    public String getOrder_units() {
        return order_units;
    }

    public void setOrder_units(String order_units) {
        this.order_units = order_units;
    }

    public String getConversion_number() {
        return conversion_number;
    }

    public void setConversion_number(String conversion_number) {
        this.conversion_number = conversion_number;
    }

    public String getBase2middle_unit_rate() {
        return base2middle_unit_rate;
    }

    public void setBase2middle_unit_rate(String base2middle_unit_rate) {
        this.base2middle_unit_rate = base2middle_unit_rate;
    }

    public String getMin_order() {
        return min_order;
    }

    public void setMin_order(String min_order) {
        this.min_order = min_order;
    }

    public String getIs_double_sell() {
        return is_double_sell;
    }

    public void setIs_double_sell(String is_double_sell) {
        this.is_double_sell = is_double_sell;
    }

    public String getIs_diff_price() {
        return is_diff_price;
    }

    public void setIs_diff_price(String is_diff_price) {
        this.is_diff_price = is_diff_price;
    }

    public String getInventory_control() {
        return inventory_control;
    }

    public void setInventory_control(String inventory_control) {
        this.inventory_control = inventory_control;
    }

    public String getIs_out_of_stock() {
        return is_out_of_stock;
    }

    public void setIs_out_of_stock(String is_out_of_stock) {
        this.is_out_of_stock = is_out_of_stock;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getPutaway() {
        return putaway;
    }

    public void setPutaway(String putaway) {
        this.putaway = putaway;
    }

    public String getOrderTips() {
        return orderTips;
    }

    public void setOrderTips(String orderTips) {
        this.orderTips = orderTips;
    }

    public String getLimit_order() {
        return limit_order;
    }

    public void setLimit_order(String limit_order) {
        this.limit_order = limit_order;
    }

    public String getLimit_units() {
        return limit_units;
    }

    public void setLimit_units(String limit_units) {
        this.limit_units = limit_units;
    }

    public List<GoodsItem.CustomFiled> getField_data() {
        return field_data;
    }

    public void setField_data(List<GoodsItem.CustomFiled> field_data) {
        this.field_data = field_data;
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
     * 上架（putaway 不为 "F"）。
     */
    public boolean isPutAway() {
        return !"F".equals(putaway);
    }

    /**
     * 各规格合计（基本单位）未达到起订量时的提示，达到时为 null。
     */
    public String getErrorMsg(double totalBaseUnits) {
        double minOrder = NumberUtils.toDouble(min_order);
        if (totalBaseUnits <= 0 || minOrder <= 0) {
            return null;
        }
        double rate = 1;
        if ("container_units".equals(order_units)) {
            rate = NumberUtils.toDouble(conversion_number);
        } else if ("middle_units".equals(order_units)) {
            rate = NumberUtils.toDouble(base2middle_unit_rate);
        }
        if (rate <= 0) {
            rate = 1;
        }
        if (totalBaseUnits < minOrder * rate) {
            String unit = "container_units".equals(order_units) ? container_units
                    : "middle_units".equals(order_units) ? middle_units : base_units;
            return min_order + (StringUtils.isEmpty(unit) ? "" : unit) + "起订";
        }
        return null;
    }

    public boolean isIs_multi() {
        return is_multi;
    }

    public void setIs_multi(boolean is_multi) {
        this.is_multi = is_multi;
    }
}
