/*
 * Draws light grey divider lines around each visible child of a RecyclerView laid out three items
 * per row.
 */
package rs.dhb.manager.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class GridDividerDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#d9d9d9"));
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            float left = child.getX();
            float top = child.getY();
            float width = child.getWidth();
            float height = child.getHeight();

            // Rows are counted from the visible child index. i / 3 gives 0 for children 0–2, 1 for
            // 3–5 and 2 for 6–8, so only the third row onward gets a top line and only the first
            // two rows get a bottom line.
            if (i / 3 > 1) {
                c.drawLine(left, top, left + width, top, paint);
            }

            c.drawLine(left, top, left, top + height, paint);
            c.drawLine(left + width, top, left + width, top + height, paint);

            if (i / 3 < 2) {
                c.drawLine(left, top + height, left + width, top + height, paint);
            }
        }
        super.onDraw(c, parent, state);
    }
}
