/*
 * Finds each view that the activity's bound fields name, searching the decor view or a given root,
 * and assigns them. unbind nulls the same nine fields and detaches from the activity.
 * Utils.findRequiredViewAsType fails when an id is missing or the view is of the wrong class, so
 * the layout and the field types must agree.
 */
package com.rs.dhb.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

/**
 * 常用收货地址视图绑定实现类
 * 自动生成，用于简化View绑定操作
 */
public class CommonMannerAddrActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs. Null afterwards marks this binding as already cleared.
     */
    private CommonMannerAddrActivity target;

    @UiThread
    public CommonMannerAddrActivity_ViewBinding(CommonMannerAddrActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonMannerAddrActivity_ViewBinding(CommonMannerAddrActivity target, View source) {
        // The tv_title id comes from a different R class than the other eight ids.
        this.target = target;

        // 绑定标题栏
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        // 绑定后退按钮
        target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageButton.class);
        // 绑定标题
        target.tv_title = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.tv_title, "field 'tv_title'", TextView.class);
        // 绑定右侧按钮
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        // 绑定根布局
        target.id_root_ll = Utils.findRequiredView(source, R.id.id_root_ll, "field 'id_root_ll'");
        // 绑定地区选择区域
        target.tv_chosen_ll = Utils.findRequiredView(source, R.id.tv_chosen_ll, "field 'tv_chosen_ll'");
        // 绑定已选地区文本
        target.tv_chosen = Utils.findRequiredViewAsType(source, R.id.tv_chosen, "field 'tv_chosen'", TextView.class);
        // 绑定详细地址输入框
        target.tv_detail_address = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tv_detail_address'", EditText.class);
        // 绑定提示文本
        target.are_tips = Utils.findRequiredViewAsType(source, R.id.are_tips, "field 'are_tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonMannerAddrActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so this binding cannot be reused afterwards.
        this.target = null;

        // 解除标题栏绑定
        target.rl_title = null;
        // 解除后退按钮绑定
        target.btn_back = null;
        // 解除标题绑定
        target.tv_title = null;
        // 解除右侧按钮绑定
        target.tv_right = null;
        // 解除根布局绑定
        target.id_root_ll = null;
        // 解除地区选择区域绑定
        target.tv_chosen_ll = null;
        // 解除已选地区文本绑定
        target.tv_chosen = null;
        // 解除详细地址输入框绑定
        target.tv_detail_address = null;
        // 解除提示文本绑定
        target.are_tips = null;
    }
}
