/*
 * Draws a 1px divider above every list item except adapter position 0. The line spans the list's
 * padded width, narrowed by insetHorizontal on each side. getItemOffsets reserves spaceVertical +
 * 1 px above each such item, and onDraw paints the line in the last pixel of that reserved gap.
 */
package rs.dhb.manager.view.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线: 相邻两项之间画一条 1px 的线, 左右各缩进 insetHorizontal, 并留出 spaceVertical 的间距.
 */
public class DHBDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int insetHorizontal;
    private final int spaceVertical;
    private final Paint paint = new Paint();

    public DHBDividerItemDecoration(int insetHorizontal, int spaceVertical) {
        this.insetHorizontal = insetHorizontal;
        this.spaceVertical = spaceVertical;
        paint.setColor(Color.parseColor("#EEEEEE"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // A view that is being removed can report NO_POSITION (-1); like position 0, it then gets
        // no offset.
        int position = parent.getChildAdapterPosition(view);
        // The first item has nothing above it.
        outRect.top = position > 0 ? spaceVertical + 1 : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + insetHorizontal;
        int right = parent.getWidth() - parent.getPaddingRight() - insetHorizontal;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Skips the first item and children with no adapter position, matching the zero offset
            // they got in getItemOffsets.
            if (parent.getChildAdapterPosition(child) <= 0) {
                continue;
            }
            // Example: a child whose top is 120 with topMargin 0 gets a line filling y 119 to 120.
            int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            c.drawRect(left, bottom - 1, right, bottom, paint);
        }
    }
}
