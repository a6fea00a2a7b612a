/*
 * Reply holding the top-level category list, with code, message and action time as strings. Each
 * CategoryItem in data may carry its own children, so this list is the root of the category tree.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;
import java.util.List;

public class CategoryResult implements Serializable {
    private String code;
    private String message;
    private String action_time;
    private List<CategoryItem> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public List<CategoryItem> getData() {
        return data;
    }

    public void setData(List<CategoryItem> data) {
        this.data = data;
    }
}
