/*
 * Holds the unit settings of one goods item, with a code and a message around a data bean of
 * fourteen String fields. Unit names, a rate, a conversion number, barcodes, weight, minimum order
 * and two flags are all kept as text. Nothing here converts or checks any value, so every numeric
 * or flag use depends on the caller parsing the text. It also depends on the caller handling null.
 */
package rs.dhb.manager.goods.model;

import java.io.Serializable;

/**
 * 商品单位设置
 */
public class MUnitSetResult {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only this nested bean implements Serializable, so it can be placed where a Serializable is
     * required, such as an Intent extra. The outer wrapper cannot be placed there.
     */
    public static class DataBean implements Serializable {
        /**
         * The four unit fields are independent Strings. Nothing ties order_units to one of the
         * other three unit names.
         */
        private String base_units;
        private String middle_units;
        private String container_units;
        private String order_units;
        /**
         * The rate is text, so arithmetic needs parsing first. For example, "12" becomes 12, while
         * a null or empty value would fail to parse unless the caller checks it.
         */
        private String base2middle_unit_rate;
        /**
         * Like the rate, this is a String that must be parsed before any use as a number.
         */
        private String conversion_number;
        /**
         * Each barcode is kept in its own field, and nothing here links a barcode to a unit field.
         */
        private String base_barcode;
        private String middle_barcode;
        private String conversion_barcode;
        /**
         * Weight and minimum order are Strings too, so any comparison on them needs parsing first.
         */
        private String goods_weight;
        private String min_order;
        /**
         * This flag is a String rather than a boolean, so checks on it compare text. A null value
         * matches no expected text.
         */
        private String is_double_sell;
        /**
         * This is also a text flag, read the same way as is_double_sell.
         */
        private String multi_unit_diff_price;
        private String units_text;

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

        public String getBase2middle_unit_rate() {
            return base2middle_unit_rate;
        }

        public void setBase2middle_unit_rate(String base2middle_unit_rate) {
            this.base2middle_unit_rate = base2middle_unit_rate;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
        }

        public String getBase_barcode() {
            return base_barcode;
        }

        public void setBase_barcode(String base_barcode) {
            this.base_barcode = base_barcode;
        }

        public String getMiddle_barcode() {
            return middle_barcode;
        }

        public void setMiddle_barcode(String middle_barcode) {
            this.middle_barcode = middle_barcode;
        }

        public String getConversion_barcode() {
            return conversion_barcode;
        }

        public void setConversion_barcode(String conversion_barcode) {
            this.conversion_barcode = conversion_barcode;
        }

        public String getGoods_weight() {
            return goods_weight;
        }

        public void setGoods_weight(String goods_weight) {
            this.goods_weight = goods_weight;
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

        public String getMulti_unit_diff_price() {
            return multi_unit_diff_price;
        }

        public void setMulti_unit_diff_price(String multi_unit_diff_price) {
            this.multi_unit_diff_price = multi_unit_diff_price;
        }

        public String getUnits_text() {
            return units_text;
        }

        public void setUnits_text(String units_text) {
            this.units_text = units_text;
        }
    }
}
