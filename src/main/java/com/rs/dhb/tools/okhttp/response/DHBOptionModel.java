/*
 * A serializable option pair. valueUp and text are set either through the no-argument constructor
 * plus setters, or through the two-argument constructor. Neither constructor checks for null, so
 * both values may be null.
 */
package com.rs.dhb.tools.okhttp.response;

import java.io.Serializable;

/**
 * 筛选用的一个选项：valueUp 为提交的值，text 为显示的文字
 */
public class DHBOptionModel implements Serializable {
    private String valueUp;
    private String text;

    public DHBOptionModel() {
    }

    public DHBOptionModel(String valueUp, String text) {
        this.valueUp = valueUp;
        this.text = text;
    }

    public String getValueUp() {
        return valueUp;
    }

    public void setValueUp(String valueUp) {
        this.valueUp = valueUp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
