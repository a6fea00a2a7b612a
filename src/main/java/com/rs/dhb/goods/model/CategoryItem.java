/*
 * Category node for the goods category tree. It holds id, name, parent id and parent name, goods
 * count and level, all as strings, plus a list of child categories of the same type and a
 * selection flag. It is a plain bean with getters and setters. Since it is Serializable, a node is
 * serialized together with its whole subtree of children.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;
import java.util.List;

public class CategoryItem implements Serializable {
    private String category_id;
    private String category_name;
    private String parent_id;
    private String fatherName;
    private String category_count;
    private String level_num;
    /**
     * Children use this same type, so the tree can nest to any depth; a leaf may have a null or
     * empty list here.
     */
    private List<CategoryItem> category;
    /**
     * Selection flag, false until set; setting it on one node leaves its parent and children
     * unchanged.
     */
    private boolean select;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getCategory_count() {
        return category_count;
    }

    public void setCategory_count(String category_count) {
        this.category_count = category_count;
    }

    public String getLevel_num() {
        return level_num;
    }

    public void setLevel_num(String level_num) {
        this.level_num = level_num;
    }

    public List<CategoryItem> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryItem> category) {
        this.category = category;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
