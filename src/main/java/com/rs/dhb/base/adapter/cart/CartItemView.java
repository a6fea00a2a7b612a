/*
 * Contract for a cart list view, with view-type constants and editing, selection and layout hooks.
 */
package com.rs.dhb.base.adapter.cart;

import androidx.annotation.LayoutRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CartItemView {

    int TYPE_NORMAL = 0;
    int TYPE_SPLIT = 1;
    int TYPE_EMPTY = 2;

    /**
     * With SOURCE retention this annotation is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewTypeDef {}

    /* 启用或关闭编辑 */
    void setEditable(boolean editable);

    /** 当前是否编辑中 */
    boolean isEditable();

    /** 通知某一 item 变化 */
    void notifyChanged();

    /* 清除选中 */
    void clearSelection();

    /* 设置布局文件 id */
    void setLayoutResId(@LayoutRes int resId);
}
