/*
 * Gives a ViewPager a fixed list of QuickBuyFragment pages, one per tab, looked up by position.
 * The state-pager base may destroy off-screen fragments and restore their saved state later.
 */
package com.rs.dhb.base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rs.dhb.quickbuy.activity.QuickBuyFragment;

import java.util.List;

/**
 * 快速订货的分页：one QuickBuyFragment per tab.
 */
public class QuickBuyPaggerAdapter extends FragmentStatePagerAdapter {

    private final List<QuickBuyFragment> fragments;

    public QuickBuyPaggerAdapter(List<QuickBuyFragment> fragments, FragmentManager manager) {
        super(manager);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list means the pager has no pages.
        return fragments == null ? 0 : fragments.size();
    }
}
