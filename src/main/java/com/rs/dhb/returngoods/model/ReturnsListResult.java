/*
 * Holds a response listing the goods lines of a return. ReturnListFragment parses it, calls
 * handleData to sort the lines by order number, then displays them. Each line stores quantity and
 * price as strings plus a ShoppingCarItem. The price getter rounds through CommonUtil on every
 * read, while the setter stores the raw value.
 */
package com.rs.dhb.returngoods.model;

import com.rs.dhb.shoppingcar.model.ShoppingCarItem;
import com.rs.dhb.utils.CommonUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReturnsListResult {
    private String action_time;

    private String code;


    private ReturnsData data;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public ReturnsData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Sorts the argument's list in place and ignores this.data. Collections.sort is stable, so
     * lines with equal order numbers keep their relative order. Comparison is lexical and
     * case-insensitive: "b2", "A1", "a3" become "A1", "a3", "b2", and "10" sorts before "9". A
     * null data, null list or null orders_num throws NullPointerException.
     */
    public void handleData(ReturnsData data) {
        Collections.sort(data.getReturnslist(), new Comparator<RetuenList>() {
            @Override
            public int compare(RetuenList o1, RetuenList o2) {
                return o1.getOrders_num().compareToIgnoreCase
                        (o2.getOrders_num());
            }
        });
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ReturnsData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Wraps the returnslist array from the response.
     */
    public class ReturnsData {

        private List<RetuenList> returnslist;

        public List<RetuenList> getReturnslist() {
            return returnslist;
        }

        public void setReturnslist(List<RetuenList> returnslist) {
            this.returnslist = returnslist;
        }

    }

    /**
     * One returned goods line: order number, goods and option ids, quantity, price and the goods
     * detail.
     */
    public class RetuenList {

        private String returns_list_id;
        private String orders_num;
        private String goods_id;
        private String options_id;
        private String returns_number;
        private String returns_price;
        /**
         * Goods detail reuses the shopping-cart item model.
         */
        private ShoppingCarItem goods;

        public ShoppingCarItem getGoods() {
            return goods;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getOptions_id() {
            return options_id;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getReturns_list_id() {
            return returns_list_id;
        }

        public String getReturns_number() {
            return returns_number;
        }

        /**
         * Rounds on every read, so a value stored by setReturns_price may read back differently.
         */
        public String getReturns_price() {
            return CommonUtil.roundPriceBySystem(returns_price);
        }

        public void setGoods(ShoppingCarItem goods) {
            this.goods = goods;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public void setOrders_num(String orders_num) {
            this.orders_num = orders_num;
        }

        public void setReturns_list_id(String returns_list_id) {
            this.returns_list_id = returns_list_id;
        }

        public void setReturns_number(String returns_number) {
            this.returns_number = returns_number;
        }

        public void setReturns_price(String returns_price) {
            this.returns_price = returns_price;
        }

    }
}
