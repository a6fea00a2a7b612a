/*
 * Holds one price entry for a goods item in a Sugar ORM table, keyed by a unique price_id and tied
 * to its goods row through goods_id. Each field is text bound to a column of the same name, and
 * SugarRecord provides the row id and the persistence calls. Several getters turn null into an
 * empty string so callers can test or compare the value directly. The rest return whatever was
 * stored, null included.
 */
package data.dhb.db;

import com.orm.SugarRecord;

import com.orm.dsl.Column;

public class BaseGoodsPrice extends SugarRecord {

    /**
     * price_id is the only unique column. Two entries for the same goods, for example with
     * different options_id values, therefore need distinct price_id values.
     */
    @Column(name = "price_id", unique = true)
    private String price_id;
    /**
     * goods_id is not unique here, so one goods row can own many price rows. It matches
     * BaseGoods.goods_id by value only; no constraint in these classes links the two tables.
     */
    @Column(name = "goods_id")
    private String goods_id;
    @Column(name = "company_id")
    private String company_id;
    @Column(name = "options_id")
    private String options_id;
    @Column(name = "options_name")
    private String options_name;
    @Column(name = "options_barcode")
    private String options_barcode;
    @Column(name = "options_big_barcode")
    private String options_big_barcode;
    @Column(name = "options_middle_barcode")
    private String options_middle_barcode;
    /**
     * type_price, client_price and number_price are free text columns; nothing in this class
     * parses or checks their format.
     */
    @Column(name = "type_price")
    private String type_price;
    @Column(name = "client_price")
    private String client_price;
    @Column(name = "number_price")
    private String number_price;
    @Column(name = "whole_price")
    private String whole_price;
    @Column(name = "selling_price")
    private String selling_price;
    @Column(name = "putaway")
    private String putaway;
    @Column(name = "middle_unit_whole_price")
    private String middle_unit_whole_price;
    @Column(name = "big_unit_whole_price")
    private String big_unit_whole_price;
    @Column(name = "order_num")
    private String order_num;

    /**
     * Null becomes "" for both unit-level whole prices, but getWhole_price() below returns null
     * when unset.
     */
    public String getBig_unit_whole_price() {
        return big_unit_whole_price == null ? "" : big_unit_whole_price;
    }

    public String getClient_price() {
        return client_price;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getMiddle_unit_whole_price() {
        return middle_unit_whole_price == null ? "" : middle_unit_whole_price;
    }

    public String getNumber_price() {
        return number_price;
    }

    public String getOptions_barcode() {
        return options_barcode;
    }

    /**
     * Null becomes "" for the big and middle option barcodes, while getOptions_barcode() passes
     * null through.
     */
    public String getOptions_big_barcode() {
        return options_big_barcode == null ? "" : options_big_barcode;
    }

    public String getOptions_id() {
        return options_id;
    }

    public String getOptions_middle_barcode() {
        return options_middle_barcode == null ? "" : options_middle_barcode;
    }

    public String getOptions_name() {
        return options_name;
    }

    /**
     * Null becomes "", so an unset order_num reads as empty. BaseGoods.getOrder_num() has no such
     * default.
     */
    public String getOrder_num() {
        return order_num == null ? "" : order_num;
    }

    public String getPrice_id() {
        return price_id;
    }

    /**
     * Null becomes "" here, unlike BaseGoods.getPutaway(), which returns null when unset.
     */
    public String getPutaway() {
        return putaway == null ? "" : putaway;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public String getType_price() {
        return type_price;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public void setBig_unit_whole_price(String big_unit_whole_price) {
        this.big_unit_whole_price = big_unit_whole_price;
    }

    public void setClient_price(String client_price) {
        this.client_price = client_price;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setMiddle_unit_whole_price(String middle_unit_whole_price) {
        this.middle_unit_whole_price = middle_unit_whole_price;
    }

    public void setNumber_price(String number_price) {
        this.number_price = number_price;
    }

    public void setOptions_barcode(String options_barcode) {
        this.options_barcode = options_barcode;
    }

    public void setOptions_big_barcode(String options_big_barcode) {
        this.options_big_barcode = options_big_barcode;
    }

    public void setOptions_id(String options_id) {
        this.options_id = options_id;
    }

    public void setOptions_middle_barcode(String options_middle_barcode) {
        this.options_middle_barcode = options_middle_barcode;
    }

    public void setOptions_name(String options_name) {
        this.options_name = options_name;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public void setPutaway(String putaway) {
        this.putaway = putaway;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public void setType_price(String type_price) {
        this.type_price = type_price;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }
}
