/*
 * Puts a ChooseStaffPresenter from a Provider into an MStaffChooseActivity's presenter field,
 * either through the injector built by create, which checks for a null activity first, or through
 * the static injectPresenter, which uses the provider given to it.
 */
package rs.dhb.manager.order.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import rs.dhb.manager.order.presenter.ChooseStaffPresenter;

public final class MStaffChooseActivity_MembersInjector implements MembersInjector<MStaffChooseActivity> {
  private final Provider<ChooseStaffPresenter> presenterProvider;

  public MStaffChooseActivity_MembersInjector(
      Provider<ChooseStaffPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MStaffChooseActivity> create(
      Provider<ChooseStaffPresenter> presenterProvider) {
    return new MStaffChooseActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MStaffChooseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(MStaffChooseActivity instance,
      Provider<ChooseStaffPresenter> presenterProvider) {
    // Unlike injectMembers, this path has no null check of its own, so the caller must pass a
    // non-null activity.
    instance.presenter = presenterProvider.get();
  }
}
