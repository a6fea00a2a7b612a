/*
 * Sets the presenter field of a combo list activity from a presenter provider. The component
 * builds one injector through create and calls injectMembers for each activity. Every call asks
 * the provider again, so two activities get separate presenters only if the provider returns new
 * ones.
 */
package com.rs.dhb.promotion.activity;

import javax.inject.Provider;

import com.rs.dhb.promotion.presenter.ComboListPresenter;

import dagger.MembersInjector;

public final class ComboListActivityMembersInjector
        implements MembersInjector<ComboListActivity> {
    private final Provider<ComboListPresenter> presenterProvider;

    public ComboListActivityMembersInjector(Provider<ComboListPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ComboListActivity> create(
            Provider<ComboListPresenter> presenterProvider) {

        return new ComboListActivityMembersInjector(presenterProvider);
    }


    @Override
    public void injectMembers(ComboListActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();

    }

    /**
     * Unlike injectMembers, this skips the null check on the instance.
     */
    public static void injectPresenter(ComboListActivity instance,
                                       Provider<ComboListPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
