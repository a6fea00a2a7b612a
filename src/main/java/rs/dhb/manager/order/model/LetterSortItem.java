/*
 * Three public, mutable String fields, filled by one constructor that takes type, name and id in
 * that order.
 */
package rs.dhb.manager.order.model;

/**
 * 按首字母排序列表中的一项
 */
public class LetterSortItem {
    public String type;
    public String name;
    public String id;

    public LetterSortItem(String type, String name, String id) {
        this.type = type;
        this.name = name;
        this.id = id;
    }
}
