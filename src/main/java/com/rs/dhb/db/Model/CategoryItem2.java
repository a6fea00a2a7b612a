/*
 * Plain mutable key/value pair that CategoryGroup holds in its items list. It can be built empty
 * and filled through setters, or filled at once by the two-argument constructor.
 */
package com.rs.dhb.db.Model;

class CategoryItem2 {
    private String value;
    private String key;

    public CategoryItem2() {
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Arguments go key first, then value, which is the reverse of the field declaration order.
     */
    public CategoryItem2(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
