/*
 * Public-field holder: a package's text fields plus a packages list of goods_id and price_id
 * pairs, with no checks.
 */
package com.rs.dhb.promotion.model;

import java.util.List;

public class ComboSubmitItem {
    public String package_id;
    public String number;
    public List<ComboItem> packages;
    public String package_key;
    public String goods_number;

    public static class ComboItem {
        public String goods_id;
        public String price_id;
    }
}
