/*
 * Plain mutable holder for a named, coded group and its list of key/value items. CategoryTree
 * keeps a list of these. The items setter and getter pass the same list reference through
 * unchanged.
 */
package com.rs.dhb.db.Model;

import java.util.List;

class CategoryGroup {
    private String name;
    private String code;
    private List<CategoryItem2> items;

    public CategoryGroup() {
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<CategoryItem2> getItems() {
        return items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setItems(List<CategoryItem2> items) {
        this.items = items;
    }
}
