/*
 * Holds one category node. Its string fields come from server data, and uuid, treeDepth, expand
 * and children are kept locally to build a tree. The full constructor sets the tree fields
 * together with id, name, selection flag and parent. The no-arg constructor leaves every field at
 * its default. compareTo orders items by category name.
 */
package com.rs.dhb.categry.model;

import java.util.List;

public class ItemData implements Comparable<ItemData> {
    private String category_count;
    private String category_id;
    private String category_name;
    private String category_num;
    private String category_pnum;
    /**
     * 子节点个数
     */
    private int child_num;
    private String company_id;
    private String goods_count;
    private String has_child;
    private String is_default;
    private String is_selected;
    private String level_num;
    private String order_num;
    private String parent_id;
    /**
     * 树形结构深度
     */
    private int treeDepth = 0;
    private String uuid;//本地使用，标识树形

    private boolean expand;//本地使用，标识展开

    /**
     * 本地设置，临时子节点列表
     */
    private List<ItemData> children;

    /**
     * child_num, has_child and the other server fields stay unset here, and expand starts false.
     */
    public ItemData(String uuid,String id, String categoryName,String isSelect,int depth,
                    String parentId, List<ItemData> children){
        category_name = categoryName;
        category_id = id;
        this.uuid = uuid;
        treeDepth = depth;
        // Stores the caller's list reference, so later changes to that list show up in this node.
        this.children = children;
        is_selected = isSelect;
        parent_id = parentId;
    }

    public ItemData(){

    }

    public String getCategory_count() {
        return category_count;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_num() {
        return category_num;
    }

    public String getCategory_pnum() {
        return category_pnum;
    }

    public int getChild_num() {
        return child_num;
    }

    /**
     * Returns the stored reference, which is null when the no-arg constructor was used and no list
     * was set.
     */
    public List<ItemData> getChildren() {
        return children;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public String getHas_child() {
        return has_child;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getIs_selected() {
        // Maps null to an empty string so callers can compare without a null check. The setter
        // still stores null.
        return is_selected == null ? "" : is_selected;
    }

    public String getLevel_num() {
        return level_num;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getParent_id() {
        return parent_id;
    }

    public int getTreeDepth() {
        return treeDepth;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setCategory_count(String category_count) {
        this.category_count = category_count;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCategory_num(String category_num) {
        this.category_num = category_num;
    }

    public void setCategory_pnum(String category_pnum) {
        this.category_pnum = category_pnum;
    }

    public void setChild_num(int child_num) {
        this.child_num = child_num;
    }

    public void setChildren(List<ItemData> children) {
        this.children = children;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public void setHas_child(String has_child) {
        this.has_child = has_child;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public void setLevel_num(String level_num) {
        this.level_num = level_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setTreeDepth(int treeDepth) {
        this.treeDepth = treeDepth;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int compareTo(ItemData o) {
        // Compares names with String.compareTo, which goes by UTF-16 code units rather than
        // locale, so "Apple" sorts before "apple". A null name on either side throws
        // NullPointerException.
        return this.getCategory_name().compareTo(o.getCategory_name());
    }
}
