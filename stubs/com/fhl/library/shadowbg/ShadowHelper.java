// Stand-in for the shadow helper (com.fhl.library.shadowbg) ShadowHelper: draws the shadow that a covering
// view casts on the bottom edge of a scrolling view, while there is more content under the cover.
package com.fhl.library.shadowbg;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class ShadowHelper {

    private ShadowHelper() {
    }

    public static final class Builder {
        private final View contentView;
        private final View coverView;
        private int shadowRadius = 4;
        private int shadowColor = 0x33000000;

        /** contentView: the view the shadow falls on; coverView: the view that casts it from below. */
        public Builder(View contentView, View coverView) {
            this.contentView = contentView;
            this.coverView = coverView;
        }

        /** Height of the shadow, in dp. */
        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public void build() {
            final int height = (int) (shadowRadius * contentView.getResources().getDisplayMetrics().density + 0.5f);
            final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{shadowColor, shadowColor & 0x00FFFFFF});
            contentView.getOverlay().add(shadow);
            Runnable update = () -> {
                shadow.setBounds(0, contentView.getHeight() - height, contentView.getWidth(), contentView.getHeight());
                boolean covered = coverView.getVisibility() == View.VISIBLE && contentView.canScrollVertically(1);
                shadow.setAlpha(covered ? 255 : 0);
            };
            contentView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> update.run());
            contentView.getViewTreeObserver().addOnScrollChangedListener(update::run);
            update.run();
        }
    }
}
