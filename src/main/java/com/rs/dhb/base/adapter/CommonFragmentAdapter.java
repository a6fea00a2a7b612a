/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment in list order; a null
 * list gives no pages.
 */
package com.rs.dhb.base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the given fragments, in order.
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public CommonFragmentAdapter(List<Fragment> fragments, FragmentManager manager) {
        // With this behavior only the page on screen reaches RESUMED; the other fragments stop at
        // STARTED.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager has no fragment for the page yet;
        // after that, the existing fragment is reused.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
