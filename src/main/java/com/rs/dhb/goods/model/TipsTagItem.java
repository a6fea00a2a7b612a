/*
 * Holds one tip tag's text in a public mutable field.
 */
package com.rs.dhb.goods.model;

public class TipsTagItem {
    public String value;

    public TipsTagItem(String value) {
        this.value = value;
    }
}
