// Stand-in for RollViewPager (com.jude.rollviewpager) hintview.ShapeHintView: one image per page, the current
// one drawn with the focus drawable and the others with the normal drawable.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

public abstract class ShapeHintView extends LinearLayout implements HintView {

    private ImageView[] dots;
    private Drawable focusDrawable;
    private Drawable normalDrawable;
    private int lastFocus;

    public ShapeHintView(Context context) {
        super(context);
    }

    public ShapeHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract Drawable makeFocusDrawable();

    public abstract Drawable makeNormalDrawable();

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        lastFocus = 0;
        setOrientation(HORIZONTAL);
        switch (gravity) {
            case 0:
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            default:
                setGravity(Gravity.CENTER);
                break;
        }
        dots = new ImageView[length];
        focusDrawable = makeFocusDrawable();
        normalDrawable = makeNormalDrawable();
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            dots[i] = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            dots[i].setImageDrawable(i == 0 ? focusDrawable : normalDrawable);
            addView(dots[i], lp);
        }
    }

    @Override
    public void setCurrent(int current) {
        if (dots == null || current < 0 || current >= dots.length) {
            return;
        }
        dots[lastFocus].setImageDrawable(normalDrawable);
        dots[current].setImageDrawable(focusDrawable);
        lastFocus = current;
    }
}
