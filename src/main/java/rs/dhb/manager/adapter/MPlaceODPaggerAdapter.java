/*
 * Serves one caller-built category fragment per page, returning the instance held in the list.
 */
package rs.dhb.manager.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import rs.dhb.manager.placeod.activity.MNewPlaceODFragment;

/**
 * 代客下单: 每个分类一页商品
 */
public class MPlaceODPaggerAdapter extends FragmentStatePagerAdapter {

    private final List<MNewPlaceODFragment> fragments;

    public MPlaceODPaggerAdapter(List<MNewPlaceODFragment> fragments, @NonNull FragmentManager fm) {
        // Only the visible page is resumed; the other pages go no further than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of failing.
        return fragments == null ? 0 : fragments.size();
    }
}
