package rs.dhb.manager.placeod.model;

import java.util.List;

/**
 * Return prices of the goods of a return order.
 */
public class ReturnsPriceResult {
    public ReturnsPriceData data;

    public static class ReturnsPriceData {
        public List<ReturnsPrice> list;
    }

    public static class ReturnsPrice {
        public String goods_id;
        public String price_id;
        public String return_price;
    }
}
