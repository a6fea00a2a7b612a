package model;

import android.app.Activity;

import network.NetworkCallback;

/**
 * Coupon requests of the customer's coupon screens. Replies come back to the callback with the
 * request codes ZenviDexNet names ME_GET_DISCOUNTS_CENTER (2012), ME_GET_DISCOUNTS (2011) and
 * DISCOUNTS_CENTER_ACCEPT (2015).
 */
public interface DiscountModel {

    /** The coupons the customer can claim */
    void requestDiscountCenter(Activity activity, NetworkCallback callback);

    /** The customer's own coupons with their unused / used / expired counts */
    void requestMyDiscounts(Activity activity, NetworkCallback callback);

    /** Claims the coupon with this id */
    void acceptDiscount(Activity activity, NetworkCallback callback, int couponId);
}
