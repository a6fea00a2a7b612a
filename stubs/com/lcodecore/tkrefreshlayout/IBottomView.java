// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout) IBottomView: the view shown below the
// content while it is pulled up and while more is loading.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    void onPullingUp(float fraction);

    void startAnim();

    void reset();
}
