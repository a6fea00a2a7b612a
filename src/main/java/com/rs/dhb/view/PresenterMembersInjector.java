/*
 * Fills the presenter field of NewAdd2SPCDialog2 from a provider, acting as a Dagger
 * MembersInjector. Both injectMembers and the static injectPresenter call the provider's get on
 * each injection, so whether a dialog gets a shared or a fresh presenter depends on the provider's
 * scope.
 */
package com.rs.dhb.view;

import com.rs.dhb.goods.present.OptionShowContract;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PresenterMembersInjector implements MembersInjector<NewAdd2SPCDialog2> {

  private final Provider<OptionShowContract> presenterProvider;

  public PresenterMembersInjector(Provider<OptionShowContract> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NewAdd2SPCDialog2> create(
      Provider<OptionShowContract> presenterProvider) {
    return new PresenterMembersInjector(presenterProvider);
  }

  public static void injectPresenter(NewAdd2SPCDialog2 instance,
      Provider<OptionShowContract> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  @Override
  public void injectMembers(NewAdd2SPCDialog2 instance) {
    // Only injectMembers checks for a null target; injectPresenter fails on the field write
    // instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

}
