// Stand-in for the drag-container library (com.fhl.library.drag): the builder that puts a floating,
// draggable picture over a view (see DragContainerView).
package com.fhl.library.drag;

import android.app.Activity;
import android.view.View;

public final class DragViewHelper {

    private DragViewHelper() {
    }

    public static final class Builder {
        private final Activity activity;
        private final int drawable;
        private View attachView;
        private DragDirection direction = DragDirection.RIGHT_BOTTOM;
        private int leftDrawable;
        private int rightDrawable;
        private int bottomMargin;
        private View.OnClickListener clickListener;

        /** drawable: the picture shown before the first drag. */
        public Builder(Activity activity, int drawable) {
            this.activity = activity;
            this.drawable = drawable;
        }

        public Builder attachView(View attachView) {
            this.attachView = attachView;
            return this;
        }

        public Builder direction(DragDirection direction) {
            this.direction = direction;
            return this;
        }

        /** Picture shown while the view rests on the left edge. */
        public Builder leftDrawable(int leftDrawable) {
            this.leftDrawable = leftDrawable;
            return this;
        }

        /** Picture shown while the view rests on the right edge. */
        public Builder rightDrawable(int rightDrawable) {
            this.rightDrawable = rightDrawable;
            return this;
        }

        public Builder bottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }

        public Builder onClick(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public DragContainerView build() {
            if (attachView == null) {
                throw new IllegalStateException("attachView must be set");
            }
            return new DragContainerView(activity, attachView, drawable, leftDrawable, rightDrawable, direction,
                    bottomMargin, clickListener);
        }
    }
}
