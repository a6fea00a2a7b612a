/*
 * A title and an id for a group of name/value items, read and set through getters and setters.
 */
package rs.dhb.manager.goods.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组标签：组名与组内的项
 */
public class MCommonTagModel {
    private String title;
    private String id;
    /**
     * Starts as an empty list, so getList returns null only after setList(null); the getter hands
     * out this list object itself.
     */
    private List<CommonKeyValueItem> list = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<CommonKeyValueItem> getList() {
        return list;
    }

    public void setList(List<CommonKeyValueItem> list) {
        this.list = list;
    }
}
