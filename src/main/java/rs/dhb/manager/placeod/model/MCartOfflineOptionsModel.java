/*
 * Holds one option line of an offline cart goods and works out its unit price by unit. getPrice
 * takes a changed special price first; otherwise it scales chosen_price by a rate that toRate
 * turns into a number, except that a box price can come straight from big_unit_whole_price.
 * NumberPrice rows in number_price hold the tiers.
 */
package rs.dhb.manager.placeod.model;

import java.io.Serializable;
import java.util.List;

/**
 * One option (price line) of a goods in the cart of an order placed for a customer.
 * Prices and counts are text as the service sends them; the special prices are -1 when unchanged.
 */
public class MCartOfflineOptionsModel {
    public String goods_id;
    public String price_id;
    public String options_id;
    public String options_name;
    public String barcode;
    public String options_count;
    public String units;
    public String unit_cn;
    public String order_units;
    public String min_order;
    public String whole_price;
    public String offer_price;
    public String offer_whole_price;
    public String middle_offer_price;
    public String middle_unit_whole_price;
    public String big_unit_whole_price;
    /**
     * chosen_price is the figure getPrice scales for the middle and box units when no special
     * price applies; as a double it starts at 0.0, so an unset value prices every unit at 0.
     */
    public double chosen_price;
    public double specialPrice = -1;
    public double specialMiddlePrice = -1;
    public double specialBigPrice = -1;
    public String has_stg_price;
    public List<NumberPrice> number_price;
    public String available_number;
    public String available_ok;
    public String min_ok;
    public boolean not_double_sell_ok;
    public String zsNum;
    public String zsUnit;
    private String translation;

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    /**
     * 按单位取这一行的单价：改过的价格优先；没有阶梯价时箱用这一行自己的箱价，否则用阶梯价匹配后的基本单位价乘以单位换算比例。
     * unit 为空时用这一行的单位。
     */
    public double getPrice(String bigRate, String middleRate, String unit) {
        // Only null falls back to units; an empty string stays empty and so ends in the base-unit
        // branch.
        String u = unit == null ? units : unit;
        if ("container_units".equals(u)) {
            if (specialBigPrice != -1) {
                return specialBigPrice;
            }
            // The option's own box price is used only when there are no tiers and the text is
            // non-empty; a non-numeric value then throws NumberFormatException from parseDouble.
            boolean ownBoxPrice = (number_price == null || number_price.isEmpty()) && big_unit_whole_price != null
                    && big_unit_whole_price.length() > 0;
            // Example: no tiers and big_unit_whole_price "120" give 120.0 whatever bigRate is;
            // with tiers, chosen_price 2.5 and bigRate "24" give 60.0.
            return ownBoxPrice ? Double.parseDouble(big_unit_whole_price) : chosen_price * toRate(bigRate);
        } else if ("middle_units".equals(u)) {
            // Example: chosen_price 2.5 and middleRate "6" give 15.0 unless specialMiddlePrice was
            // set.
            return specialMiddlePrice != -1 ? specialMiddlePrice : chosen_price * toRate(middleRate);
        }
        // Any unit other than the two names above, base units included, gets the base price.
        return specialPrice != -1 ? specialPrice : chosen_price;
    }

    /**
     * A null, empty or unparsable rate counts as 1, leaving the price unscaled; "0" parses
     * normally and yields a price of 0.
     */
    private static double toRate(String rate) {
        try {
            return rate == null || rate.length() == 0 ? 1 : Double.parseDouble(rate);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * One tier of a tiered price: from start to end (either may be empty) the price applies.
     */
    public static class NumberPrice implements Serializable {
        private String start;
        private String end;
        private String price;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Tests its argument, not the fields: true for null or whitespace-only text, such as an
         * empty start or end bound.
         */
        public boolean isSameToEmpty(String value) {
            return value == null || value.trim().length() == 0;
        }
    }
}
