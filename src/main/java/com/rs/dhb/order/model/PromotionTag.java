/*
 * Holds one promotion label as two strings, a short type name and the promotion's name, with plain
 * accessors and no checks, so either may be null.
 */
package com.rs.dhb.order.model;

public class PromotionTag {
    private String promotion_type_short_nikename;
    private String promotion_name;

    public String getPromotion_type_short_nikename() {
        return promotion_type_short_nikename;
    }

    public void setPromotion_type_short_nikename(String promotion_type_short_nikename) {
        this.promotion_type_short_nikename = promotion_type_short_nikename;
    }

    public String getPromotion_name() {
        return promotion_name;
    }

    public void setPromotion_name(String promotion_name) {
        this.promotion_name = promotion_name;
    }
}
