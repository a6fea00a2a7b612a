/*
 * Hosts a single mListFragment inside a screen with a header and a container, and lets subclasses
 * supply the title, the data loading and the handling of network results. onCreate picks one of
 * two layouts by the current process name, binds views, then reuses or adds the fragment. The
 * fragment later calls initData, onFragmentAttached and onNetworkSuccess back on this activity, so
 * those hooks run after the fragment's activity-created step rather than inside onCreate.
 */
package com.rs.dhb.base.activity.listActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.utils.CommonUtil;

public abstract class ListActivity extends DHBActivity {
    @BindView(R.id.header_title)
    TextView headTitle;
    /**
     * Set in initView to the fragment found in or added to list_container, so
     * updateFragmentRefresh must not run before onCreate has finished.
     */
    protected mListFragment listFragment;
    protected int layoutType;

    public static final int LAYOUT_TYPE_MAIN = 1;
    public static final int LAYOUT_TYPE_MODULE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String processName = CommonUtil.getCurrentProcessName();
        // Only this exact process name selects the main layout and LAYOUT_TYPE_MAIN; any other
        // name, including null, selects the module layout.
        if ("com.rs.bhjkyy.com".equals(processName)) {
            setContentView(R.layout.activity_list);
            layoutType = LAYOUT_TYPE_MAIN;
        } else {
            setContentView(R.layout.activity_m_list);
            layoutType = LAYOUT_TYPE_MODULE;
        }
        // Binding must follow setContentView, because headTitle is looked up in whichever layout
        // was chosen and initView uses it at once.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        headTitle.setText(getTitleText());
        // After the activity is recreated, the framework may already have restored a fragment in
        // the container; reusing it avoids stacking a second one.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.list_container);
        listFragment = existing instanceof mListFragment ? (mListFragment) existing : new mListFragment();
        // Called for both new and restored fragments, so the fragment's back reference points at
        // this instance before its lifecycle callbacks call initData.
        listFragment.attachActivity(this);
        // Only a newly created fragment is added; the commit is scheduled, so the fragment's
        // callbacks run after initView returns.
        if (existing != listFragment) {
            getSupportFragmentManager().beginTransaction().add(R.id.list_container, listFragment).commit();
        }

    }

    protected abstract String getTitleText();

    protected void updateFragmentRefresh(boolean isSupportRefreshable, boolean isSupportLoadMore) {
        listFragment.setRefreshEnabled(isSupportRefreshable, isSupportLoadMore);
    }

    @OnClick({R.id.header_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }


    protected abstract void initData();

    protected abstract void onFragmentAttached(Fragment fragment);

    protected abstract void onNetworkSuccess(int method, Object object);
}
