/*
 * Injects a QuickBuyListPresenter into a QuickBuyFragment's presenter5 field. This can happen
 * through an instance built by create and its injectMembers, or through the static injectPresenter
 * helper. Each injection calls get on the Provider once.
 */
package com.rs.dhb.quickbuy.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.rs.dhb.quickbuy.present.QuickBuyListPresenter;

public final class QuickBuyFragment_MembersInjector implements MembersInjector<QuickBuyFragment> {
    private final Provider<QuickBuyListPresenter> presenterProvider;

    public QuickBuyFragment_MembersInjector(Provider<QuickBuyListPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<QuickBuyFragment> create(Provider<QuickBuyListPresenter> presenterProvider) {
        return new QuickBuyFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(QuickBuyFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter5 = presenterProvider.get();
        }
    }

    /**
     * Unlike injectMembers this has no null check, so a null fragment fails on the field
     * assignment itself.
     */
    public static void injectPresenter(QuickBuyFragment instance, Provider<QuickBuyListPresenter> presenterProvider) {
        instance.presenter5 = presenterProvider.get();
    }
}
