/*
 * Top level of a three-level structure: a named, coded tree holds a list of CategoryGroup, and
 * each group holds CategoryItem2 key/value pairs. It is a plain mutable holder with no logic.
 */
package com.rs.dhb.db.Model;

import java.util.List;

public class CategoryTree {
    private String name;
    private String code;
    private List<CategoryGroup> items;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<CategoryGroup> getItems() {
        return items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setItems(List<CategoryGroup> items) {
        this.items = items;
    }
}
