/*
 * Feeds a fixed list of combo detail fragments to a ViewPager, with optional tab titles taken from
 * an array that shares their indices.
 */
package com.rs.dhb.base.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rs.dhb.promotion.activity.ComboDetailFragment;

import java.util.List;

public class ComboPagerAdapter extends FragmentStatePagerAdapter {

    List<ComboDetailFragment> fragments;
    String[] titles;

    public ComboPagerAdapter(String[] titles, List<ComboDetailFragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Skipping the superclass call leaves each page's fragment in place, so the adapter never
     * removes a page and its state is not saved and restored.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept instead of being destroyed
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array, when given, must be at least as long as the fragment list, since it is
        // indexed by the same position.
        if (titles != null) {
            return titles[position];
        } else {
            return super.getPageTitle(position);
        }
    }

}
