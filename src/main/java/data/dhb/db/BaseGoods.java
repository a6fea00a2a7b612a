/*
 * Describes one goods row kept in a local SQLite table through Sugar ORM. Each private String
 * field is bound by @Column to a column of the same name, and SugarRecord supplies the numeric row
 * id and the save, find and delete calls. Every value is held as text, prices, counts and flags
 * included, so callers parse numbers themselves. Most getters return the stored value as is. Six
 * turn null into an empty string, and one turns null into "0", so callers can read those columns
 * without null checks. Setters only change the object in memory; nothing reaches the table until
 * the record is saved.
 */
package data.dhb.db;

import com.orm.SugarRecord;

import com.orm.dsl.Column;

public class BaseGoods extends SugarRecord {

    /**
     * goods_id is the only column declared unique, so the table cannot hold two rows with the same
     * goods_id. It is separate from the numeric id that SugarRecord keeps as the primary key.
     */
    @Column(name = "goods_id", unique = true)
    private String goods_id;
    @Column(name = "multi_id")
    private String multi_id;
    @Column(name = "category_id")
    private String category_id;
    @Column(name = "category_pnum")
    private String category_pnum;
    @Column(name = "brand_id")
    private String brand_id;
    @Column(name = "company_id")
    private String company_id;
    @Column(name = "goods_name")
    private String goods_name;
    @Column(name = "goods_mnemonic")
    private String goods_mnemonic;
    @Column(name = "goods_picture")
    private String goods_picture;
    @Column(name = "goods_model")
    private String goods_model;
    @Column(name = "keywords")
    private String keywords;
    @Column(name = "base_units")
    private String base_units;
    @Column(name = "middle_units")
    private String middle_units;
    @Column(name = "container_units")
    private String container_units;
    @Column(name = "order_units")
    private String order_units;
    @Column(name = "split_type")
    private String split_type;
    /**
     * Prices are stored as text like every other column: "12.50" stays the string "12.50", and any
     * arithmetic needs an explicit parse by the caller.
     */
    @Column(name = "selling_price")
    private String selling_price;
    @Column(name = "offer_price")
    private String offer_price;
    @Column(name = "base_barcode")
    private String base_barcode;
    @Column(name = "middle_barcode")
    private String middle_barcode;
    @Column(name = "conversion_barcode")
    private String conversion_barcode;
    /**
     * The rate and conversion_number are both text, but only the rate's getter turns null into an
     * empty string.
     */
    @Column(name = "base2middle_unit_rate")
    private String base2middle_unit_rate;
    @Column(name = "conversion_number")
    private String conversion_number;
    @Column(name = "whole_price")
    private String whole_price;
    @Column(name = "big_unit_whole_price")
    private String big_unit_whole_price;
    @Column(name = "middle_unit_whole_price")
    private String middle_unit_whole_price;
    @Column(name = "goods_num")
    private String goods_num;
    @Column(name = "min_order")
    private String min_order;
    @Column(name = "is_double_sell")
    private String is_double_sell;
    @Column(name = "order_num")
    private String order_num;
    @Column(name = "putaway")
    private String putaway;
    @Column(name = "relation_goods")
    private String relation_goods;
    @Column(name = "translation")
    private String translation;
    /**
     * field_1 to field_6 are mapped and stored like the named columns, but this class does nothing
     * with them beyond plain get and set.
     */
    @Column(name = "field_1")
    private String field_1;
    @Column(name = "field_2")
    private String field_2;
    @Column(name = "field_3")
    private String field_3;
    @Column(name = "field_4")
    private String field_4;
    @Column(name = "field_5")
    private String field_5;
    @Column(name = "field_6")
    private String field_6;

    /**
     * Returns "" rather than null when the rate was never set, so calls such as isEmpty() on the
     * result cannot throw. A caller cannot tell an unset rate from one saved as "".
     */
    public String getBase2middle_unit_rate() {
        return base2middle_unit_rate == null ? "" : base2middle_unit_rate;
    }

    /**
     * Unlike getMiddle_barcode(), this getter passes null through, so callers must check for it.
     */
    public String getBase_barcode() {
        return base_barcode;
    }

    public String getBase_units() {
        return base_units;
    }

    /**
     * Null becomes "", as with the middle-unit price. getWhole_price() has no such default and can
     * return null.
     */
    public String getBig_unit_whole_price() {
        return big_unit_whole_price == null ? "" : big_unit_whole_price;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_pnum() {
        return category_pnum;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getContainer_units() {
        return container_units;
    }

    public String getConversion_barcode() {
        return conversion_barcode;
    }

    public String getConversion_number() {
        return conversion_number;
    }

    public String getField_1() {
        return field_1;
    }

    public String getField_2() {
        return field_2;
    }

    public String getField_3() {
        return field_3;
    }

    public String getField_4() {
        return field_4;
    }

    public String getField_5() {
        return field_5;
    }

    public String getField_6() {
        return field_6;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_mnemonic() {
        return goods_mnemonic;
    }

    public String getGoods_model() {
        return goods_model;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_picture() {
        return goods_picture;
    }

    /**
     * Null becomes "", so a call like getIs_double_sell().equals("1") works on a row that never
     * had the flag set.
     */
    public String getIs_double_sell() {
        return is_double_sell == null ? "" : is_double_sell;
    }

    public String getKeywords() {
        return keywords;
    }

    /**
     * Null becomes "" here. The base and conversion barcode getters have no such default.
     */
    public String getMiddle_barcode() {
        return middle_barcode == null ? "" : middle_barcode;
    }

    public String getMiddle_unit_whole_price() {
        return middle_unit_whole_price == null ? "" : middle_unit_whole_price;
    }

    /**
     * Null becomes "", so a goods row with no middle unit reads as an empty unit name rather than
     * null.
     */
    public String getMiddle_units() {
        return middle_units == null ? "" : middle_units;
    }

    public String getMin_order() {
        return min_order;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getOrder_units() {
        return order_units;
    }

    public String getPutaway() {
        return putaway;
    }

    public String getRelation_goods() {
        return relation_goods;
    }

    public String getSelling_price() {
        return selling_price;
    }

    /**
     * The one getter with a non-empty fallback. A null split_type reads as "0", so a row saved
     * without this column looks the same to callers as one stored with "0".
     */
    public String getSplit_type() {
        return split_type == null ? "0" : split_type;
    }

    /**
     * A null subtitle reads as "", matching the other defaulted text getters.
     */
    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    public String getTranslation() {
        return translation;
    }

    public String getWhole_price() {
        return whole_price;
    }

    /**
     * Setters store the argument as given, null included. The null defaults above act only when
     * reading, so saving after a null set writes a null column even though the getter shows a
     * default.
     */
    public void setBase2middle_unit_rate(String base2middle_unit_rate) {
        this.base2middle_unit_rate = base2middle_unit_rate;
    }

    public void setBase_barcode(String base_barcode) {
        this.base_barcode = base_barcode;
    }

    public void setBase_units(String base_units) {
        this.base_units = base_units;
    }

    public void setBig_unit_whole_price(String big_unit_whole_price) {
        this.big_unit_whole_price = big_unit_whole_price;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_pnum(String category_pnum) {
        this.category_pnum = category_pnum;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setContainer_units(String container_units) {
        this.container_units = container_units;
    }

    public void setConversion_barcode(String conversion_barcode) {
        this.conversion_barcode = conversion_barcode;
    }

    public void setConversion_number(String conversion_number) {
        this.conversion_number = conversion_number;
    }

    public void setField_1(String field_1) {
        this.field_1 = field_1;
    }

    public void setField_2(String field_2) {
        this.field_2 = field_2;
    }

    public void setField_3(String field_3) {
        this.field_3 = field_3;
    }

    public void setField_4(String field_4) {
        this.field_4 = field_4;
    }

    public void setField_5(String field_5) {
        this.field_5 = field_5;
    }

    public void setField_6(String field_6) {
        this.field_6 = field_6;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_mnemonic(String goods_mnemonic) {
        this.goods_mnemonic = goods_mnemonic;
    }

    public void setGoods_model(String goods_model) {
        this.goods_model = goods_model;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setGoods_picture(String goods_picture) {
        this.goods_picture = goods_picture;
    }

    public void setIs_double_sell(String is_double_sell) {
        this.is_double_sell = is_double_sell;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMiddle_barcode(String middle_barcode) {
        this.middle_barcode = middle_barcode;
    }

    public void setMiddle_unit_whole_price(String middle_unit_whole_price) {
        this.middle_unit_whole_price = middle_unit_whole_price;
    }

    public void setMiddle_units(String middle_units) {
        this.middle_units = middle_units;
    }

    public void setMin_order(String min_order) {
        this.min_order = min_order;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setOrder_units(String order_units) {
        this.order_units = order_units;
    }

    public void setPutaway(String putaway) {
        this.putaway = putaway;
    }

    public void setRelation_goods(String relation_goods) {
        this.relation_goods = relation_goods;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    /**
     * Passing null here makes getSplit_type() report "0" again, not null.
     */
    public void setSplit_type(String split_type) {
        this.split_type = split_type;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    @Column(name = "subtitle")
    private String subtitle;
}
