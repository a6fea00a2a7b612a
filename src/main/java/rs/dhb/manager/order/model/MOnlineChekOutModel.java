/*
 * Holds the response of an online checkout request: a code and a message, plus a Data payload with
 * the order totals, the client info, the invoice and freight settings, and a list of splits that
 * each carry their goods lines. Setters store raw strings. The price and quantity getters of Data
 * and Split_lists pass those strings through CommonUtil rounding helpers on every read, so a value
 * read back need not equal the value that was set. All nested types are non-static inner classes,
 * so each instance is bound to an enclosing MOnlineChekOutModel.
 */
package rs.dhb.manager.order.model;

import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.ManagerConfigFlagsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import number.NumberUtils;

/**
 * The nested types are inner classes, so when any of them is written with Java serialization, the
 * enclosing outer object is written too; that is why the outer class must stay Serializable.
 */
public class MOnlineChekOutModel implements Serializable {

    /**
     * Status and message text are kept as raw strings and are not interpreted anywhere in this
     * model.
     */
    private String code;
    private Data data;
    private String message;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The totals are kept as unformatted strings, and the three total getters and
     * getAggregatePrice format them on read. Callers therefore see rounded text while the fields
     * keep whatever the setters received.
     */
    public class Data implements Serializable {

        private String total_price;
        private String total_invoice_price;
        private boolean has_split;
        private Client_info client_info;
        private Common_set common_set;
        private List<Split_lists> split_lists;
        private String total_freight_money;

        public Client_info getClient_info() {
            return client_info;
        }

        public void setClient_info(Client_info client_info) {
            this.client_info = client_info;
        }

        public String getTotal_price() {
            // The rounding helper runs on every call, and the stored string itself is never
            // replaced with the rounded form.
            return CommonUtil.roundOrderPriceBySystemNoZeroEnd(total_price);
        }

        public String getTotal_invoice_price() {
            return CommonUtil.roundOrderPriceBySystemNoZeroEnd(total_invoice_price);
        }

        // goods total plus freight plus invoice amount
        public String getAggregatePrice() {
            // Each term comes from the rounding getters rather than from the raw fields. Rounding
            // therefore happens once per term before NumberUtils adds the terms, and once more on
            // the sum. Changing the rounding of any of those getters changes this total as well.
            return CommonUtil.roundOrderPriceBySystemNoZeroEnd(NumberUtils.add(NumberUtils.parse(getTotal_price()), NumberUtils.parse(getTotal_freight_money()), NumberUtils.parse(getTotal_invoice_price())));
        }

        public boolean getHas_split() {
            return has_split;
        }

        public Common_set getCommon_set() {
            return common_set;
        }

        /**
         * Returns the stored list itself, which may be null; unlike Split_lists.getGoods_lists,
         * there is no empty fallback here.
         */
        public List<Split_lists> getSplit_lists() {
            return split_lists;
        }

        /**
         * Stores the value unrounded; getTotal_price and getAggregatePrice format it later.
         */
        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public void setTotal_invoice_price(String total_invoice_price) {
            this.total_invoice_price = total_invoice_price;
        }

        public void setHas_split(boolean has_split) {
            this.has_split = has_split;
        }

        public void setCommon_set(Common_set common_set) {
            this.common_set = common_set;
        }

        public void setSplit_lists(List<Split_lists> split_lists) {
            this.split_lists = split_lists;
        }

        public String getTotal_freight_money() {
            // Freight is rounded here and is rounded again as one term of getAggregatePrice.
            return CommonUtil.roundOrderPriceBySystemNoZeroEnd(total_freight_money);
        }

        public void setTotal_freight_money(String total_freight_money) {
            this.total_freight_money = total_freight_money;
        }
    }

    /**
     * Plain holder whose getters return exactly what was set, null included.
     */
    public class Client_info implements Serializable {
        private String client_name;
        private String clearing_form;

        public String getClient_name() {
            return client_name;
        }

        public String getClearing_form() {
            return clearing_form;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public void setClearing_form(String clearing_form) {
            this.clearing_form = clearing_form;
        }
    }

    /**
     * Every setting is kept and returned as an unformatted string with no default, so a key
     * missing from the response reads as null.
     */
    public class Common_set implements Serializable {

        private String freight_set;
        private String invoice_required;
        private String plain_invoice;
        private String plain_invoice_point;
        private String added_tax_invoice;
        private String added_tax_invoice_point;

        public String getFreight_set() {
            return freight_set;
        }

        public String getInvoice_required() {
            return invoice_required;
        }

        public String getPlain_invoice() {
            return plain_invoice;
        }

        public String getPlain_invoice_point() {
            return plain_invoice_point;
        }

        public String getAdded_tax_invoice() {
            return added_tax_invoice;
        }

        public String getAdded_tax_invoice_point() {
            return added_tax_invoice_point;
        }

        public void setFreight_set(String freight_set) {
            this.freight_set = freight_set;
        }

        public void setInvoice_required(String invoice_required) {
            this.invoice_required = invoice_required;
        }

        public void setPlain_invoice(String plain_invoice) {
            this.plain_invoice = plain_invoice;
        }

        public void setPlain_invoice_point(String plain_invoice_point) {
            this.plain_invoice_point = plain_invoice_point;
        }

        public void setAdded_tax_invoice(String added_tax_invoice) {
            this.added_tax_invoice = added_tax_invoice;
        }

        public void setAdded_tax_invoice_point(String added_tax_invoice_point) {
            this.added_tax_invoice_point = added_tax_invoice_point;
        }
    }

    /**
     * One split of the order. Its price and quantity getters format on read in the same way as
     * Data, and getGoods_lists never returns null.
     */
    public class Split_lists implements Serializable {

        private String split_id;
        private String split_type;
        private String split_name;
        private String split_goods_count;
        private String split_goods_total_quantity;
        private String split_total_price;
        private List<Goods_lists> goods_lists;
        private String split_freight_price;
        private String notice;
        private String internal_comtion;
        private String remark;

        // invoice amount for this split; "0" if it cannot be computed
        public String geInvoicePrice(String invoicePoint) {
            String invoicePrice;
            try {
                // Multiplies the rounded split total, not the raw field, by the text that
                // ManagerConfigFlagsKt derives from invoicePoint. An exception thrown by either
                // call, or by the rounding inside getSplit_total_price, lands in the catch below.
                invoicePrice = "" + NumberUtils.multiply(getSplit_total_price(), ManagerConfigFlagsKt.getInvoicePointText(invoicePoint));
            } catch (Exception e) {
                // The failure is only printed, and the caller still receives a value, so a
                // computed invoice amount of zero looks the same as a failed computation.
                e.printStackTrace();
                invoicePrice = "0";
            }
            // Both the computed product and the fallback "0" pass through this same rounding call
            // before being returned.
            return CommonUtil.roundOrderPriceBySystemNoZeroEnd(invoicePrice);
        }

        public String getSplit_id() {
            return split_id;
        }

        public String getSplit_type() {
            return split_type;
        }

        public String getSplit_name() {
            return split_name;
        }

        public String getSplit_goods_count() {
            return split_goods_count;
        }

        public String getSplit_goods_total_quantity() {
            // Uses roundBySystemNoZeroEnd, not the order-price variant that the Data and
            // Split_lists price getters use.
            return CommonUtil.roundBySystemNoZeroEnd(split_goods_total_quantity);
        }

        public String getSplit_total_price() {
            return CommonUtil.roundOrderPriceBySystemNoZeroEnd(split_total_price);
        }

        public List<Goods_lists> getGoods_lists() {
            // When the field is null, a fresh empty list is returned and not stored, so items
            // added to it are lost. When the field is non-null, the list itself is returned, and
            // edits to it change this split.
            List<Goods_lists> goods_lists = this.goods_lists;
            return goods_lists == null ? new ArrayList<>() : goods_lists;
        }

        public void setSplit_id(String split_id) {
            this.split_id = split_id;
        }

        public void setSplit_type(String split_type) {
            this.split_type = split_type;
        }

        public void setSplit_name(String split_name) {
            this.split_name = split_name;
        }

        public void setSplit_goods_count(String split_goods_count) {
            this.split_goods_count = split_goods_count;
        }

        public void setSplit_goods_total_quantity(String split_goods_total_quantity) {
            this.split_goods_total_quantity = split_goods_total_quantity;
        }

        public void setSplit_total_price(String split_total_price) {
            this.split_total_price = split_total_price;
        }

        public void setGoods_lists(List<Goods_lists> goods_lists) {
            this.goods_lists = goods_lists;
        }


        public void setSplit_freight_price(String split_freight_price) {
            this.split_freight_price = split_freight_price;
        }

        public String getSplit_freight_price() {
            // Rounded on each read in the same way as getSplit_total_price; the setter above keeps
            // the raw string.
            return CommonUtil.roundOrderPriceBySystemNoZeroEnd(split_freight_price);
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getInternal_comtion() {
            return internal_comtion;
        }

        public void setInternal_comtion(String internal_comtion) {
            this.internal_comtion = internal_comtion;
        }
    }

    /**
     * Unlike the split and order totals, buy_price and buy_quantity are returned exactly as
     * stored, with no rounding applied.
     */
    public class Goods_lists implements Serializable {

        private String goods_id;
        private String price_id;
        private String goods_name;
        private String option_name;
        private String goods_num;
        private String buy_quantity;
        private String buy_price;
        private String goods_picture;

        public String getGoods_id() {
            return goods_id;
        }

        public String getPrice_id() {
            return price_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getOption_name() {
            return option_name;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getBuy_quantity() {
            return buy_quantity;
        }

        public String getBuy_price() {
            return buy_price;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setOption_name(String option_name) {
            this.option_name = option_name;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public void setBuy_quantity(String buy_quantity) {
            this.buy_quantity = buy_quantity;
        }

        public void setBuy_price(String buy_price) {
            this.buy_price = buy_price;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }
    }
}
