package com.rs.dhb.home.model;

import android.graphics.drawable.GradientDrawable;

/**
 * 换肤用的一对背景：未选中和选中
 */
public class SkinSelectDrawable {
    private final GradientDrawable normal;
    private final GradientDrawable selected;

    public SkinSelectDrawable(GradientDrawable normal, GradientDrawable selected) {
        this.normal = normal;
        this.selected = selected;
    }
}
