/*
 * A Dagger factory that builds a presenter with the view from the provider, then runs the members
 * injector over the new instance before returning it. Each get() call creates a new presenter. The
 * static create method wraps the constructor.
 */
package com.rs.dhb.integral.presenter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import contract.IncomeAndExpenseContract;

import dagger.MembersInjector;

public final class IncomeAndExpensePresenterFactory implements Factory<IncomeAndExpensePresenter> {

    private final MembersInjector<IncomeAndExpensePresenter> membersInjector;
    private final Provider<IncomeAndExpenseContract.IncomeAndExpenseView> activityProvider;

    public IncomeAndExpensePresenterFactory(MembersInjector<IncomeAndExpensePresenter> membersInjector, Provider<IncomeAndExpenseContract.IncomeAndExpenseView> provider){

        this.membersInjector = membersInjector;
        this.activityProvider = provider;
    }

    @Override
    public IncomeAndExpensePresenter get() {
        return MembersInjectors.injectMembers(membersInjector,new IncomeAndExpensePresenter(activityProvider.get()));
    }

    public static Factory<IncomeAndExpensePresenter> create(MembersInjector<IncomeAndExpensePresenter> membersInjector, Provider<IncomeAndExpenseContract.IncomeAndExpenseView> activityProvider){
        return new IncomeAndExpensePresenterFactory(membersInjector,activityProvider);
    }


}
