/*
 * Drawer popup base that, after the library's own content setup, stretches a subclass-chosen view
 * to the screen width and pads its top by the status bar height so its content starts below the
 * status bar.
 */
package rs.dhb.manager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.DrawerPopupView;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.utils.DisplayUtil;

public abstract class DHBDrawerPopupView extends DrawerPopupView {

    public DHBDrawerPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        applyContentWidth();

        applyContentPadding();
    }


    private void applyContentPadding() {
        int padding = AppUtils.getStatusBarHeight(getContext());
        int realContentViewResId = getRealContentViewResId();
        // A non-positive id from the subclass skips this adjustment and the width adjustment.
        if (realContentViewResId > 0) {
            View content = findViewById(realContentViewResId);
            if (null != content) {
                content.setPadding(0, padding, 0, 0);
            }
        }
    }

    int getRealContentViewMarginLeft() {
        return 0;
    }

    private void applyContentWidth() {
        int realContentViewResId = getRealContentViewResId();
        if (realContentViewResId > 0) {
            ViewGroup content = findViewById(realContentViewResId);
            if (null != content) {
                ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
                // Screen width minus the left margin; a 1080 px screen with the default margin of
                // 0 gives 1080.
                layoutParams.width = DisplayUtil.getScreenWidth(content.getContext().getApplicationContext()) - getRealContentViewMarginLeft();
                content.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Package-private, so subclasses must be in this package to override it.
     */
    abstract int getRealContentViewResId();
}
