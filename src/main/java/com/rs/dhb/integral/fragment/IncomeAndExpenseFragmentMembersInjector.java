/*
 * A Dagger members injector that fills the fragment's presenter2 field from a provider, calling
 * get() once per injection. injectMembers rejects a null fragment with NullPointerException. The
 * static injectPresenter performs the same assignment without a null check, and create wraps the
 * constructor.
 */
package com.rs.dhb.integral.fragment;

import javax.inject.Provider;

import com.rs.dhb.integral.presenter.IncomeAndExpensePresenter;

import dagger.MembersInjector;

public final class IncomeAndExpenseFragmentMembersInjector implements MembersInjector<IncomeAndExpenseFragment> {
    private final Provider<IncomeAndExpensePresenter> presenterProvider;

    public IncomeAndExpenseFragmentMembersInjector(
            Provider<IncomeAndExpensePresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<IncomeAndExpenseFragment> create(
            Provider<IncomeAndExpensePresenter> presenterProvider) {
        return new IncomeAndExpenseFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(IncomeAndExpenseFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter2 = presenterProvider.get();
    }

    public static void injectPresenter(
            IncomeAndExpenseFragment instance,
            Provider<IncomeAndExpensePresenter> presenterProvider) {
        instance.presenter2 = presenterProvider.get();
    }
}
