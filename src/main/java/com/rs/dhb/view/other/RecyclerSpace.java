package com.rs.dhb.view.other;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A space of the given size after (right of and under) every item; filled with color unless it
 * is -1 (then left empty). type 0 spaces both ways, 1 only under, 2 only right.
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {

    private final int space;
    private final int color;
    private final int type;
    private Paint paint;

    public RecyclerSpace(int space, int color, int type) {
        this.space = space;
        this.color = color;
        this.type = type;
        if (color != -1) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, type == 1 ? 0 : space, type == 2 ? 0 : space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (type != 2) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (type == 1 ? 0 : space), child.getBottom() + space, paint);
            }
            if (type != 1) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom(), paint);
            }
        }
    }
}
