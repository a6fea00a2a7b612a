/*
 * Once setIntercept(true) is called, this layout claims every touch and consumes it, so its
 * children get no input. With the flag false, both methods fall back to LinearLayout's normal
 * handling.
 */
package rs.dhb.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 订单详情根布局: 订单已取消或删除时拦截全部触摸, 详情不可再操作.
 */
public class MOrderDetailInterceptView extends LinearLayout {

    private boolean intercept;

    public MOrderDetailInterceptView(Context context) {
        super(context);
    }

    public MOrderDetailInterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the gesture to onTouchEvent instead of the children.
        return intercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return intercept || super.onTouchEvent(event);
    }
}
