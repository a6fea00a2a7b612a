package rs.dhb.manager.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvidex.dhbplugin.view.RealHeightListView;

/**
 * 嵌在可滑动列表行里的子列表: 按全部内容的高度显示, 并且不抢外层的横向滑动.
 */
public class SlideRealHeightListView extends RealHeightListView {

    public SlideRealHeightListView(Context context) {
        super(context);
    }

    public SlideRealHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // Rows are laid out at full height, so the list itself never scrolls; touches go to the
        // rows and to the swipeable parent.
        getParent().requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
