/*
 * A Dagger factory for QuickBuyPresenter. Each get call builds a new presenter from the provided
 * BaseView and then runs the members injector on it. create is the static entry point.
 */
package com.rs.dhb.quickbuy.present;

import com.rs.dhb.daggerbase.BaseView;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class QuickBuyPresenter_Factory implements Factory<QuickBuyPresenter> {
  private final MembersInjector<QuickBuyPresenter> membersInjector;

  /**
   * Supplies the BaseView, which the presenter casts to QuickBuyTabHost, so the provided view must
   * implement that type.
   */
  private final Provider<BaseView> contextProvider;

  public QuickBuyPresenter_Factory(
      MembersInjector<QuickBuyPresenter> membersInjector, Provider<BaseView> contextProvider) {
    this.membersInjector = membersInjector;
    this.contextProvider = contextProvider;
  }

  @Override
  public QuickBuyPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new QuickBuyPresenter(contextProvider.get()));
  }

  public static Factory<QuickBuyPresenter> create(
      MembersInjector<QuickBuyPresenter> membersInjector, Provider<BaseView> contextProvider) {
    return new QuickBuyPresenter_Factory(membersInjector, contextProvider);
  }
}
