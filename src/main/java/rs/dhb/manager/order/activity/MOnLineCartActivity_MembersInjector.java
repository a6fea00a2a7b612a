/*
 * Gives an MOnLineCartActivity its presenter by taking an MOnLineCartListPresenter from the
 * Provider held since construction; create is a static factory for the same injector.
 */
package rs.dhb.manager.order.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import rs.dhb.manager.goods.present.MOnLineCartListPresenter;

public final class MOnLineCartActivity_MembersInjector implements MembersInjector<MOnLineCartActivity> {
  private final Provider<MOnLineCartListPresenter> presenterProvider;

  public MOnLineCartActivity_MembersInjector(
      Provider<MOnLineCartListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MOnLineCartActivity> create(
      Provider<MOnLineCartListPresenter> presenterProvider) {
    return new MOnLineCartActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MOnLineCartActivity instance) {
    // A null activity is rejected with a NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
