package com.rs.push.action;

import android.app.Activity;
import android.content.Context;

/**
 * 能打开页面的宿主（Activity 或 Fragment）。
 */
public interface ActivityHost {

    Context getContext();

    Activity getActivity();

    /**
     * 打开 clazz 对应的页面。
     */
    void openActivity(Class clazz);
}
