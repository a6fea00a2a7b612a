/*
 * Holds a combined deduction total plus separate coupon, integral and rebate deductions, all as
 * public mutable fields with amounts stored as strings.
 */
package com.rs.dhb.shoppingcar.model;

public class CombDiscountResult {
    public Data data;

    public static class Data {
        public String deduct_amount;
        public DiscountList list;
    }

    public static class DiscountList {
        public Discount coupon;
        public Discount integral;
        public Discount rebate;
    }

    public static class Discount {
        public String deduct_amount;
    }
}
