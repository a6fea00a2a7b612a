/*
 * Supplies a QuickBuyActivity with its QuickBuyPresenter. create or the constructor keeps a
 * Provider. injectMembers takes one presenter from that Provider and stores it in the activity's
 * presenter4 field, and it rejects a null activity with a NullPointerException.
 */
package com.rs.dhb.quickbuy.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.rs.dhb.quickbuy.present.QuickBuyPresenter;

public final class QuickBuyActivity_MembersInjector implements MembersInjector<QuickBuyActivity> {
    private final Provider<QuickBuyPresenter> presenterProvider;

    public QuickBuyActivity_MembersInjector(Provider<QuickBuyPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<QuickBuyActivity> create(Provider<QuickBuyPresenter> presenterProvider) {
        return new QuickBuyActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(QuickBuyActivity instance) {
        // The null check runs before the Provider is asked, so no presenter is created for a
        // missing target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter4 = presenterProvider.get();
        }
    }
}
