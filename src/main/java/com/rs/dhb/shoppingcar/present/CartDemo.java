/*
 * Passes startValue into applyValue and then prints it; Java passes the int by value, so the
 * printed value stays 100.
 */
package com.rs.dhb.shoppingcar.present;

public class CartDemo {
    public static int startValue = 100;

    private static void applyValue(int target) {
    }

    public static void main(String[] args) {
        applyValue(startValue);
        System.out.println(startValue);
    }
}
