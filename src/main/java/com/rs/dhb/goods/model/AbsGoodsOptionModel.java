/*
 * Holds the cart-related fields shared by goods and option rows: goods, price, option and multi
 * ids, quantity, unit, remarks, gift data, edited prices and error texts. The fields are plain
 * strings and flags with getters and setters. Being Serializable, instances can be written with
 * Java serialization. Subclasses must supply getPromotionId and getPromotionType. They may also
 * override isMultiple and getUnitName, whose defaults here are false and the raw units value.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;

/**
 * 商品/规格的公共部分：加入购物车时按商品、价格和促销区分
 */
public abstract class AbsGoodsOptionModel implements Serializable {
    private String goods_id;
    private String price_id;
    private String options_id;
    private String multi_id;
    /**
     * Kept as a String, so any numeric check or arithmetic needs a parse by the caller, and a null
     * stays null.
     */
    private String number;
    private String units;
    /**
     * A String flag rather than a boolean; no accepted values are checked here.
     */
    private String is_out_of_stock;
    /**
     * Separate from errorMessage; the two are set and read independently.
     */
    private String optionErrorMsg;
    private String unique_id;
    private String gift_unique_id;
    private String remark;
    /**
     * The gift quantity, unit and remark are fields of their own, so setting them leaves number,
     * units and remark unchanged, and the other way round.
     */
    private String giftNumber;
    private String giftUnits;
    private String giftRemark;
    /**
     * The three update prices and isUpdatePrice are stored independently; nothing here links the
     * flag to the prices or checks their format.
     */
    private String updateBasePrice;
    private String updateMiddlePrice;
    private String updateContainerPrice;
    private String isUpdatePrice;
    private String managerViewShowPrice;
    private String errorMessage;
    /**
     * Both boolean flags are false on a new instance until a setter changes them.
     */
    private boolean is_gift;
    private boolean is_multi;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getOptions_id() {
        return options_id;
    }

    public void setOptions_id(String options_id) {
        this.options_id = options_id;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getIs_out_of_stock() {
        return is_out_of_stock;
    }

    public void setIs_out_of_stock(String is_out_of_stock) {
        this.is_out_of_stock = is_out_of_stock;
    }

    public String getOptionErrorMsg() {
        return optionErrorMsg;
    }

    public void setOptionErrorMsg(String optionErrorMsg) {
        this.optionErrorMsg = optionErrorMsg;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getGift_unique_id() {
        return gift_unique_id;
    }

    public void setGift_unique_id(String gift_unique_id) {
        this.gift_unique_id = gift_unique_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public String getGiftUnits() {
        return giftUnits;
    }

    public void setGiftUnits(String giftUnits) {
        this.giftUnits = giftUnits;
    }

    public String getGiftRemark() {
        return giftRemark;
    }

    public void setGiftRemark(String giftRemark) {
        this.giftRemark = giftRemark;
    }

    public String getUpdateBasePrice() {
        return updateBasePrice;
    }

    public void setUpdateBasePrice(String updateBasePrice) {
        this.updateBasePrice = updateBasePrice;
    }

    public String getUpdateMiddlePrice() {
        return updateMiddlePrice;
    }

    public void setUpdateMiddlePrice(String updateMiddlePrice) {
        this.updateMiddlePrice = updateMiddlePrice;
    }

    public String getUpdateContainerPrice() {
        return updateContainerPrice;
    }

    public void setUpdateContainerPrice(String updateContainerPrice) {
        this.updateContainerPrice = updateContainerPrice;
    }

    public String getIsUpdatePrice() {
        return isUpdatePrice;
    }

    public void setIsUpdatePrice(String isUpdatePrice) {
        this.isUpdatePrice = isUpdatePrice;
    }

    public String getManagerViewShowPrice() {
        return managerViewShowPrice;
    }

    public void setManagerViewShowPrice(String managerViewShowPrice) {
        this.managerViewShowPrice = managerViewShowPrice;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isIs_gift() {
        return is_gift;
    }

    public void setIs_gift(boolean is_gift) {
        this.is_gift = is_gift;
    }

    public boolean isIs_multi() {
        return is_multi;
    }

    public void setIs_multi(boolean is_multi) {
        this.is_multi = is_multi;
    }

    /**
     * 多规格商品要先选规格；规格行本身不是多规格。
     */
    public boolean isMultiple() {
        // A constant false by default; a subclass can override it, and this default does not read
        // the is_multi field.
        return false;
    }

    /**
     * 当前单位的名称；这里没有单位名，就是当前单位本身。
     */
    public String getUnitName() {
        // Returns the units field as it is, so a null units gives a null name.
        return units;
    }

    /**
     * Abstract, so each row type supplies its own promotion id and type; this class stores
     * neither.
     */
    public abstract String getPromotionId();

    public abstract String getPromotionType();
}
