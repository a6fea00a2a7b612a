/*
 * Turns touches on a strip of stacked children into letter callbacks. On press and move, it finds
 * the child whose top-to-bottom span contains the touch's y coordinate and, if that child is a
 * TextView, reports its text. lastLetter suppresses repeats while the finger stays on the same
 * letter. It is cleared on release or cancel, so touching the same letter again reports it anew.
 */
package rs.dhb.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 字母索引条: 手指按下或滑过某个字母时回调该字母.
 */
public class LetterTouchLayout extends LinearLayout {

    public interface OnLetterTouchListener {
        void onLetterTouched(String s);
    }

    private OnLetterTouchListener listener;
    private String lastLetter;

    public LetterTouchLayout(Context context) {
        super(context);
    }

    public LetterTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemTouched(OnLetterTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                View child = findChildAt(event.getY());
                if (child instanceof TextView) {
                    String letter = ((TextView) child).getText().toString();
                    if (!letter.equals(lastLetter)) {
                        lastLetter = letter;
                        if (listener != null) {
                            listener.onLetterTouched(letter);
                        }
                    }
                }
                // Returning true on DOWN is what lets the following MOVE events reach this view. A
                // touch outside every child is still consumed.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastLetter = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private View findChildAt(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Top and bottom are in this layout's coordinates, the same space as event.getY(). A y
            // above the first child or below the last gives null.
            if (y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }
}
