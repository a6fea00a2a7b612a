// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout) IHeaderView: the view shown above the
// content while it is pulled down and while it refreshes.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction: pulled distance / refresh distance (1 or more means releasing starts a refresh). */
    void onPullingDown(float fraction);

    void startAnim();

    void reset();
}
