/*
 * Creates its views in onCreateMultiStateView, with the default message "加载失败" and action "返回".
 * onMultiStateViewCreate then wires a tap on the action to actionListener. The listener is read at
 * tap time, so setting it later still takes effect.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.zy.multistatepage.MultiState;
import com.zy.multistatepage.MultiStateContainer;

/**
 * 出错页面 of a MultiStateContainer: the error message ("加载失败" unless set) and a 返回 action,
 * which calls the listener.
 */
public class ErrorPage extends MultiState {

    private StatePageViews views;
    private ClickCallback actionListener;

    @NonNull
    @Override
    public View onCreateMultiStateView(@NonNull Context context, @NonNull LayoutInflater inflater, @NonNull MultiStateContainer container) {
        views = new StatePageViews(context, "加载失败", "返回");
        return views.root;
    }

    @Override
    public void onMultiStateViewCreate(@NonNull View view) {
        views.actionView.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onClick();
            }
        });
    }

    /**
     * Works only once the page's view has been created, because views is assigned in
     * onCreateMultiStateView.
     */
    public void setMessage(String message) {
        views.messageView.setText(message);
    }

    public void setOnActionClickListener(ClickCallback listener) {
        this.actionListener = listener;
    }
}
