// Stand-in for RollViewPager (com.jude.rollviewpager) Util: only what this project calls.
package com.jude.rollviewpager;

import android.content.Context;

public final class Util {

    private Util() {
    }

    public static int dip2px(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
