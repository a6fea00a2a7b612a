package rs.dhb.manager.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps titles and fragments as parallel lists. Index i in each list describes the same page.
 */
public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    /**
     * Stores the caller's lists as they are, so later calls to addItems and setData change those
     * same lists.
     */
    public TabFragmentPagerAdapter(@NonNull FragmentManager fm,  List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }


    /**
     * Builds the tag Android's pager adapters use for the fragments they manage.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public TabFragmentPagerAdapter(@NonNull FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        // The array is copied into an ArrayList so addItems can append to it. The list from
        // Arrays.asList alone is fixed-size, and addAll on it throws
        // UnsupportedOperationException.
        this.titles = new ArrayList<>(Arrays.asList(titles));
        this.fragments = fragments;
    }

    public void addItems(List<String> list, List<Fragment> fragList) {
        // New entries are appended whenever the current list exists, even if it is empty. If
        // titles is null, the incoming titles are dropped.
        if (titles != null && !ListUtils.isEmpty(list)) {
            titles.addAll(list);
        }
        if (fragments != null && !ListUtils.isEmpty(fragList)) {
            fragments.addAll(fragList);
        }
        notifyDataSetChanged();
    }

    public void setData(List<String> list, List<Fragment> fragList) {
        if (!ListUtils.isEmpty(titles) && titles != list) {
            // The old list is cleared before its reference is replaced, unless the caller passes
            // that same list object back as the new list.
            titles.clear();
        }
        titles = list;
        if (!ListUtils.isEmpty(fragments) && fragments != fragList) {
            fragments.clear();
        }
        fragments = fragList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone. Titles must be at least as long, or
        // getPageTitle throws.
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public static class ListUtils {

        /**
         * A null list and a list of size zero both count as empty.
         */
        public static boolean isEmpty(List list) {
            boolean result = false;
            if (list == null || list.size() < 1) {
                result = true;
            }
            return result;

        }
    }
}
