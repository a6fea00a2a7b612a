/*
 * Wraps an ArrayList of delivery-mode entries, each with an id, a name and an integer default
 * marker. The wrapper and the entry type both implement Serializable, and the field is declared as
 * ArrayList, which is itself serializable, so a whole instance can be written through Java
 * serialization.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 配送方式列表
 */
public class DistributionMode implements Serializable {
    private ArrayList<DistributionItemMode> list;

    public ArrayList<DistributionItemMode> getList() {
        return list;
    }

    public void setList(ArrayList<DistributionItemMode> list) {
        this.list = list;
    }

    public static class DistributionItemMode implements Serializable {
        private String id;
        private String name;
        /**
         * Defaults to 0 when never set.
         */
        private int is_default;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
