package com.rs.dhb.integral.presenter;

import com.rs.dhb.daggerbase.BaseView;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * A generic Dagger factory that builds an IntegralRecordPresenter for a view supplied by the
 * provider, then runs the members injector over it. Each get() returns a new instance, and the
 * static create method wraps the constructor.
 */
public final class IntegralRecordPresenterFactory<T extends BaseView> implements Factory<IntegralRecordPresenter<T>> {

    private final MembersInjector<IntegralRecordPresenter<T>> membersInjector;
    private final Provider<T> viewProvider;

    public IntegralRecordPresenterFactory(MembersInjector<IntegralRecordPresenter<T>> membersInjector, Provider<T> provider){

        this.membersInjector = membersInjector;
        this.viewProvider = provider;
    }

    @Override
    public IntegralRecordPresenter<T> get() {
        return MembersInjectors.injectMembers(membersInjector,new IntegralRecordPresenter<T>(viewProvider.get()));
    }

    public static <T extends BaseView> Factory<IntegralRecordPresenter<T>> create(MembersInjector<IntegralRecordPresenter<T>> membersInjector, Provider<T> viewProvider){


        return  new IntegralRecordPresenterFactory<>(membersInjector,viewProvider);
    }
}
