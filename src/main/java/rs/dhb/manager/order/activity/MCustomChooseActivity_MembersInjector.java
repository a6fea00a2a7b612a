/*
 * Sets the presenter field of an MCustomChooseActivity from a Provider of CustomChoosePresenter.
 * The injector built by create rejects a null activity, while the static injectPresenter takes its
 * provider per call and writes the field with no null check of its own.
 */
package rs.dhb.manager.order.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import rs.dhb.manager.order.presenter.CustomChoosePresenter;

public final class MCustomChooseActivity_MembersInjector implements MembersInjector<MCustomChooseActivity> {
  private final Provider<CustomChoosePresenter> presenterProvider;

  public MCustomChooseActivity_MembersInjector(Provider<CustomChoosePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MCustomChooseActivity> create(
      Provider<CustomChoosePresenter> presenterProvider) {
    return new MCustomChooseActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MCustomChooseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so repeated injections share one presenter only if the
    // provider returns the same one.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(MCustomChooseActivity instance,
      Provider<CustomChoosePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
