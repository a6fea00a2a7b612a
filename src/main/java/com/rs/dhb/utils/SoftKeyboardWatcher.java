/*
 * Detects the soft keyboard opening and closing. It compares the decor view's visible height on
 * every global layout and reports jumps of more than 200 pixels to a listener. watch creates a
 * watcher for an Activity and attaches the listener without returning the watcher.
 */
package com.rs.dhb.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 获取软键盘显示或隐藏
 */
public class SoftKeyboardWatcher {
    private View decorView;
    private KeyboardListener listener;

    /**
     * Visible height at the last reported change; 0 means no baseline has been recorded yet.
     */
    int lastVisibleHeight;

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
       decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //1、获取decorView在窗体的可视区域
                decorView.getWindowVisibleDisplayFrame(rect);

                //2.获取可视区域高度
                int visibleHeight = rect.height();
                 System.out.println(""+visibleHeight);

                // The first layout only records a baseline. Changes of 200 pixels or less leave it
                // untouched, so each check compares against the last reported height. For example,
                // 2000 to 1200 reports shown with 800, and back to 2000 reports hidden with 800.
                if (lastVisibleHeight == 0){
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                if (lastVisibleHeight == visibleHeight){
                    return;
                }
                if (lastVisibleHeight - visibleHeight > 200){
                    //说明键盘弹出来了
                    if (listener != null)
                        listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                    lastVisibleHeight = visibleHeight ;
                    return;
                }
                if (visibleHeight - lastVisibleHeight > 200){
                    if (listener != null)
                        listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                    lastVisibleHeight = visibleHeight;
                    return;
                }

            }
        });
    }


    public static void watch(Activity activity,KeyboardListener listener){
        new
                SoftKeyboardWatcher(activity).setListener(listener);

    }
    private void setListener(SoftKeyboardWatcher.KeyboardListener listener){
        this.listener = listener;

    }
    public interface KeyboardListener{

        void onKeyboardShown(int heightInPx);

        void onKeyboardHidden(int heightInPx);

    }
}
