/*
 * Wraps a name/value string pair in the nested FieldData bean, which only stores and returns the
 * two values through plain getters and setters.
 */
package com.rs.dhb.goods.model;

public class GoodsDetail {
    public static class FieldData {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
