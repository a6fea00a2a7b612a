/*
 * Supplies the activity, view and presenter for combo list injection from the two objects passed
 * to its constructor.
 */
package com.rs.dhb.promotion.dagger;

import com.rs.dhb.promotion.activity.ComboListActivity;
import com.rs.dhb.promotion.presenter.ComboListPresenter;

import contract.ComboListContract;

import dagger.Module;
import dagger.Provides;

@Module
public class ComboListModule {

    ComboListActivity activity;
    ComboListContract.ComboListView view;

    public ComboListModule(ComboListActivity activity, ComboListContract.ComboListView view) {
        this.activity = activity;
        this.view = view;
    }

    @Provides ComboListActivity provideActivity() {
        return activity;
    }

    /**
     * Builds a new presenter on every call because the method carries no scope, so each injection
     * gets its own instance.
     */
    @Provides ComboListPresenter providePresenter() {
        return new ComboListPresenter(activity, view);
    }

    @Provides ComboListContract.ComboListView provideView() {
        return view;
    }
}
