/*
 * Shows prebuilt page views in a ViewPager. The view itself is each page's key object. A page is
 * attached to the pager when it is instantiated and detached when it is destroyed.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages of the welcome (guide) screen.
 */
public class WelcomeAdapter extends PagerAdapter {

    private final List<View> pageViews;

    public WelcomeAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so a page matches its key by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pageViews.get(position);
        // A view can have only one parent, and addView throws if the page is still attached
        // somewhere. So the page is detached first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
