/*
 * Creates its views in onCreateMultiStateView, with the default message "暂无数据" and action "返回".
 * onMultiStateViewCreate then wires a tap on the action to the ClickCallback. The callback is read
 * at tap time, so it can be set before or after the page is shown.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.zy.multistatepage.MultiState;
import com.zy.multistatepage.MultiStateContainer;

/**
 * 空页面 of a MultiStateContainer: a message ("暂无数据" unless set) and a 返回 action, which calls
 * the ClickCallback.
 */
public class EmptyState extends MultiState {

    private StatePageViews views;
    private ClickCallback clickCallback;

    @NonNull
    @Override
    public View onCreateMultiStateView(@NonNull Context context, @NonNull LayoutInflater inflater, @NonNull MultiStateContainer container) {
        views = new StatePageViews(context, "暂无数据", "返回");
        return views.root;
    }

    @Override
    public void onMultiStateViewCreate(@NonNull View view) {
        views.actionView.setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.onClick();
            }
        });
    }

    /**
     * Works only once the page's view has been created, because views is assigned there.
     */
    public void setMessage(String message) {
        views.messageView.setText(message);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
