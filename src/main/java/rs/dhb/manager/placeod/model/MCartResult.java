/*
 * Carries the cart reply for an order placed for a customer: a code and message around a data
 * block with the total price text and the cart goods. Each cart goods is an
 * MOptionsResult.GoodsOrder whose option_data holds the MCartoption rows defined here, so this
 * class and MOptionsResult use each other's nested types. All amounts, counts and check results
 * stay strings for the caller to parse.
 */
package rs.dhb.manager.placeod.model;

import java.util.List;

/**
 * Cart of the order being placed for a customer.
 */
public class MCartResult {
    private String code;
    private String message;
    private MCartData data;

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

    public MCartData getData() {
        return data;
    }

    public void setData(MCartData data) {
        this.data = data;
    }

    public static class MCartData {
        /**
         * The total arrives as text and is not recomputed from the list here, so it can only be as
         * current as the reply it came in.
         */
        private String total_price;
        /**
         * Goods rows reuse the options-reply type, so a change to GoodsOrder changes what this
         * cart reply can hold.
         */
        private List<MOptionsResult.GoodsOrder> list;

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public List<MOptionsResult.GoodsOrder> getList() {
            return list;
        }

        public void setList(List<MOptionsResult.GoodsOrder> list) {
            this.list = list;
        }
    }

    /**
     * One option of a goods in the cart, with its count and the checks of the service.
     */
    public static class MCartoption {
        private String price_id;
        private String options_name;
        private String number;
        private String units;
        private String whole_price;
        private String offer_whole_price;
        /**
         * available_number, available_ok and min_ok stay text; nothing here turns them into
         * booleans, so the caller decides which values count as passed.
         */
        private String available_number;
        private String available_ok;
        private String min_ok;
        /**
         * Tiers use MOptionsResult.NumberPrice, not the MCartOfflineOptionsModel.NumberPrice used
         * by the offline cart and the goods list; the two have the same fields but are separate
         * types, so tier rows cannot be passed between them without copying.
         */
        private List<MOptionsResult.NumberPrice> number_price;

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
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

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public String getOffer_whole_price() {
            return offer_whole_price;
        }

        public void setOffer_whole_price(String offer_whole_price) {
            this.offer_whole_price = offer_whole_price;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        public String getAvailable_ok() {
            return available_ok;
        }

        public void setAvailable_ok(String available_ok) {
            this.available_ok = available_ok;
        }

        public String getMin_ok() {
            return min_ok;
        }

        public void setMin_ok(String min_ok) {
            this.min_ok = min_ok;
        }

        public List<MOptionsResult.NumberPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<MOptionsResult.NumberPrice> number_price) {
            this.number_price = number_price;
        }
    }
}
