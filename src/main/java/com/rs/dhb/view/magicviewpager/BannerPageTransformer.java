package com.rs.dhb.view.magicviewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner pages with their neighbours showing: side pages shrink by scale (e.g. 0.08 = 8%) and
 * move in by margin pixels.
 */
public class BannerPageTransformer implements ViewPager.PageTransformer {

    private final int margin;
    private final float scale;

    public BannerPageTransformer(int margin, float scale) {
        this.margin = margin;
        this.scale = scale;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.max(-1f, Math.min(1f, position));
        float factor = 1f - scale * Math.abs(offset);
        page.setScaleX(factor);
        page.setScaleY(factor);
        page.setTranslationX(-offset * margin);
    }
}
