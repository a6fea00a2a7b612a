/*
 * Assigns an OrderGoodsPresenter from its Provider to the presenter field of an
 * MOnLineGoodsSearchActivity whenever injectMembers runs; create only wraps the provider.
 */
package rs.dhb.manager.order.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import rs.dhb.manager.order.presenter.OrderGoodsPresenter;

public final class MOnLineGoodsSearchActivity_MembersInjector implements MembersInjector<MOnLineGoodsSearchActivity> {
  private final Provider<OrderGoodsPresenter> presenterProvider;

  public MOnLineGoodsSearchActivity_MembersInjector(
      Provider<OrderGoodsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MOnLineGoodsSearchActivity> create(
      Provider<OrderGoodsPresenter> presenterProvider) {
    return new MOnLineGoodsSearchActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MOnLineGoodsSearchActivity instance) {
    // Passing null throws a NullPointerException with a fixed message rather than failing later at
    // the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
