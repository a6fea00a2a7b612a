/*
 * Holds a display name and a value in public fields, set directly or through the two-argument
 * constructor.
 */
package rs.dhb.manager.goods.model;

/**
 * 通用的名称/取值项，用于筛选条件
 */
public class CommonKeyValueItem {
    public String name;
    public String value;

    public CommonKeyValueItem() {
    }

    public CommonKeyValueItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
