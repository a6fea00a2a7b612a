/*
 * A Dagger factory that builds QuickBuyListPresenter from a provided BaseView and Fragment. Each
 * get call makes a new presenter through its @Inject constructor and then runs the members
 * injector on it, so injected fields are set after the constructor has already run. create is the
 * static entry point that wires the three dependencies.
 */
package com.rs.dhb.quickbuy.present;

import androidx.fragment.app.Fragment;

import com.rs.dhb.daggerbase.BaseView;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class QuickBuyListPresenter_Factory implements Factory<QuickBuyListPresenter> {
  private final MembersInjector<QuickBuyListPresenter> membersInjector;

  /**
   * Supplies the BaseView given as the presenter's first constructor argument. The presenter also
   * casts it to QuickBuyListHost.
   */
  private final Provider<BaseView> contextProvider;

  private final Provider<Fragment> fragmentProvider;

  public QuickBuyListPresenter_Factory(
      MembersInjector<QuickBuyListPresenter> membersInjector,
      Provider<BaseView> contextProvider,
      Provider<Fragment> fragmentProvider) {
    this.membersInjector = membersInjector;
    this.contextProvider = contextProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public QuickBuyListPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new QuickBuyListPresenter(contextProvider.get(), fragmentProvider.get()));
  }

  public static Factory<QuickBuyListPresenter> create(
      MembersInjector<QuickBuyListPresenter> membersInjector,
      Provider<BaseView> contextProvider,
      Provider<Fragment> fragmentProvider) {
    return new QuickBuyListPresenter_Factory(membersInjector, contextProvider, fragmentProvider);
  }
}
