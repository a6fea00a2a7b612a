/*
 * Holds a submit response as plain getters and setters: action time, message, code, a nested
 * ResultData payload and a cartDataGoods value. ResultData keeps the discount total, order count,
 * red flag and red description as strings, and isRed turns that flag into a boolean.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;

public class SubmitResult {


    private String action_time;
    private ResultData data;
    private String message;
    private String code;

    private cartDataGoods cartDataGoods;

    public String getAction_time() {
        return action_time;
    }

    /**
     * Has no members, so it only gives the cartDataGoods field a serializable type.
     */
    public static class cartDataGoods implements Serializable {

    }


    public cartDataGoods getCartDataGoods() {
        return cartDataGoods;
    }

    public void setCartDataGoods(cartDataGoods cartDataGoods) {
        this.cartDataGoods = cartDataGoods;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public ResultData getData() {
        return data;
    }

    public void setData(ResultData data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }



    public static class ResultData implements  Serializable{

        private String discount_total;
        private String is_red;
        private String orders_num;
        private String red_describle;

        public String getDiscount_total() {
            return discount_total;
        }

        public String getIsRed() {
            return is_red;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getRedDescrible() {
            return red_describle;
        }

        /**
         * Returns true only for exactly "T", so "t", "" or any other value gives false; the field
         * is the receiver of equals, so a null is_red throws NullPointerException rather than
         * returning false.
         */
        public boolean isRed(){
            if (is_red.equals("T")){
                return true;
            }

            return false;
        }

        public void setDiscount_total(String discount_total) {
            this.discount_total = discount_total;
        }

        public void setIsRed(String is_red) {
            this.is_red = is_red;
        }

        public void setOrders_num(String orders_num) {
            this.orders_num = orders_num;
        }

        public void setRedDescrible(String red_describle) {
            this.red_describle = red_describle;
        }
    }
}
