/*
 * Keeps pages and titles in matching lists filled by addFragment. The title list feeds both
 * getPageTitle and the custom tab views. Only the page on screen is resumed.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 联盟页的订单/商品两页; getTabView gives each tab its own title view.
 */
public class UnionTabsAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    /**
     * The context is used only to build tab title views.
     */
    public UnionTabsAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * 标签的标题视图; TabLayout colours it through its selected state
     */
    public View getTabView(int position) {
        // A new view is made on each call, so the caller sets it on the tab; calling again for the
        // same tab gives a second, separate view.
        TextView tv = new TextView(context);
        tv.setText(titles.get(position));
        tv.setGravity(Gravity.CENTER);
        // The size is in sp, the unit setTextSize uses by default.
        tv.setTextSize(15);
        return tv;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
