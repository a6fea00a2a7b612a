/*
 * A ListView whose height can be capped. The cap comes from the re_max_height attribute, or is 600
 * pixels by default, and onMeasure applies it only when it fits within the height the parent
 * offers.
 */
package rs.dhb.manager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.rs.push.R;

public class ConstraintHeightListView extends ListView {

    private float maxHeight = 600f;

    public ConstraintHeightListView(Context context) {
        this(context, null);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConstraintHeightListView, 0, defStyleAttr);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.ConstraintHeightListView_re_max_height:
                    // getDimension gives the attribute in pixels. A cap of -1 or below turns the
                    // limit off in onMeasure.
                    maxHeight = a.getDimension(attr, -1f);
                    break;
            }

        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int view_parent_height = MeasureSpec.getSize(heightMeasureSpec);
            // Example: a cap of 600 with a parent size of 1000 gives an AT_MOST 600 spec, while a
            // parent size of 400 keeps the original spec. A fractional cap is truncated, so 600.7
            // becomes 600.
            heightMeasureSpec = maxHeight <= view_parent_height && maxHeight>-1 ? MeasureSpec.makeMeasureSpec(Float.valueOf(maxHeight).intValue(), MeasureSpec.AT_MOST) : heightMeasureSpec;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
