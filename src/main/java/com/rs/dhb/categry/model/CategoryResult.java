/*
 * The JSON reply of the category request, which both category presenters read through
 * JsonUtil.parseObject. first_category holds the top level as a list. Each deeper level is a map
 * from a parent's category_id to its child items, so walking the tree means looking up an item's
 * category_id in the next level's map.
 */
package com.rs.dhb.categry.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 商品分类：一级分类列表，下级分类按上级 category_id 分组
 */
public class CategoryResult implements Serializable {
    public CategoryData data;

    public static class CategoryData implements Serializable {
        public List<CategoryItem> first_category;
        public Map<String,List<CategoryItem>> second_category;
        public Map<String,List<CategoryItem>> third_category;
        /**
         * GoodsCategoryPresenterImpl switches to the five-level view whenever this map is non-null
         * and non-empty, whatever five_category holds.
         */
        public Map<String,List<CategoryItem>> four_category;
        public Map<String,List<CategoryItem>> five_category;
    }

    public class CategoryItem implements Serializable {
        public String category_id;
        public String category_name;
        public String parent_id;
        public String category_pnum;
        public String goods_picture;
        /**
         * Only "T" counts as having children when read through getHas_child.
         */
        public String has_child;
        public String is_selected;
        /**
         * A boolean kept apart from the is_selected text; nothing in this class links the two.
         */
        public boolean isSelected;
        public String explanation;
        public String full_gift_id;
        public String full_gift_name;
        /**
         * Stays 0 until setCustom_sub_level is called.
         */
        private int custom_sub_level;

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

        public int getCustom_sub_level() {
            return custom_sub_level;
        }

        public void setCustom_sub_level(int custom_sub_level) {
            this.custom_sub_level = custom_sub_level;
        }

        /**
         * 有下级分类（has_child 为 "T"）。
         */
        public boolean getHas_child() {
            // Calling equals on the literal means a missing has_child gives false instead of
            // throwing, and so does any value other than "T", such as "F".
            return "T".equals(has_child);
        }
    }
}
