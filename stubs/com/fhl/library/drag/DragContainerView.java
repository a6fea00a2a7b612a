// Stand-in for the drag-container library (com.fhl.library.drag) DragContainerView: takes the place of a view
// in its parent, keeps that view inside, and floats a picture over it that can be dragged and then settles
// on the nearer side edge (showing that side's picture); a tap on the picture is a click.
package com.fhl.library.drag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

@SuppressLint("ViewConstructor")
public class DragContainerView extends FrameLayout {

    private final ImageView dragView;
    private final int leftDrawable;
    private final int rightDrawable;
    private final int touchSlop;

    @SuppressLint("ClickableViewAccessibility")
    DragContainerView(Context context, View attachView, int drawable, int leftDrawable, int rightDrawable,
                      DragDirection direction, int bottomMargin, View.OnClickListener clickListener) {
        super(context);
        this.leftDrawable = leftDrawable;
        this.rightDrawable = rightDrawable;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        ViewGroup parent = (ViewGroup) attachView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(attachView);
            ViewGroup.LayoutParams lp = attachView.getLayoutParams();
            parent.removeView(attachView);
            parent.addView(this, index, lp);
        }
        addView(attachView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dragView = new ImageView(context);
        dragView.setImageResource(drawable != 0 ? drawable : rightDrawable);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = direction == DragDirection.RIGHT_BOTTOM ? Gravity.END | Gravity.BOTTOM : Gravity.START | Gravity.TOP;
        lp.bottomMargin = bottomMargin;
        addView(dragView, lp);
        dragView.setOnTouchListener(new OnTouchListener() {
            private float downX;
            private float downY;
            private float startTx;
            private float startTy;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startTx = v.getTranslationX();
                        startTy = v.getTranslationY();
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE: {
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            moved = true;
                        }
                        if (moved) {
                            v.setTranslationX(clamp(startTx + dx, -v.getLeft(), getWidth() - v.getRight()));
                            v.setTranslationY(clamp(startTy + dy, -v.getTop(), getHeight() - v.getBottom()));
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            if (clickListener != null) {
                                clickListener.onClick(v);
                            }
                        } else {
                            settle(v);
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        if (moved) {
                            settle(v);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Moves the picture to the nearer side edge and shows that side's picture. */
    private void settle(View v) {
        float centerX = v.getLeft() + v.getTranslationX() + v.getWidth() / 2f;
        boolean left = centerX < getWidth() / 2f;
        v.animate().translationX(left ? -v.getLeft() : getWidth() - v.getRight()).setDuration(200).start();
        int res = left ? leftDrawable : rightDrawable;
        if (res != 0) {
            dragView.setImageResource(res);
        }
    }

    public void setDragViewVisible(boolean visible) {
        dragView.setVisibility(visible ? VISIBLE : GONE);
    }
}
