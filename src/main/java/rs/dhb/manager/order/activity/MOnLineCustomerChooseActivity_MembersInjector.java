/*
 * Injects a ClientListPresenter from the stored Provider into the presenter field of an
 * MOnLineCustomerChooseActivity, after rejecting a null activity.
 */
package rs.dhb.manager.order.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import rs.dhb.manager.order.presenter.ClientListPresenter;

public final class MOnLineCustomerChooseActivity_MembersInjector implements MembersInjector<MOnLineCustomerChooseActivity> {
  private final Provider<ClientListPresenter> presenterProvider;

  public MOnLineCustomerChooseActivity_MembersInjector(
      Provider<ClientListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MOnLineCustomerChooseActivity> create(
      Provider<ClientListPresenter> presenterProvider) {
    return new MOnLineCustomerChooseActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MOnLineCustomerChooseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned only after the null check, and the provider is asked afresh on every
    // call, so a second call overwrites the first presenter.
    instance.presenter = presenterProvider.get();
  }
}
