/*
 * Forwards this list fragment's network results and its activity-created event to the owning
 * ListActivity. attachActivity must be called before either happens, because both paths
 * dereference listActivity with no null check.
 */
package com.rs.dhb.base.activity.listActivity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.dhb.base.activity.ListFragment;

public class mListFragment extends ListFragment {

    private ListActivity listActivity;

    public RecyclerView.Adapter adapter;

    @Override
    protected void loadMore() {

    }

    @Override
    protected void refreshData() {

    }

    public void attachActivity(ListActivity activity) {
        listActivity = activity;
    }

    @Override
    public void networkSuccess(int method, Object object) {
        super.networkSuccess(method, object);
        listActivity.onNetworkSuccess(method, object);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before onFragmentAttached, so the activity's data setup is in place when
        // it receives this fragment.
        listActivity.initData();
        listActivity.onFragmentAttached(this);
    }

}
