/*
 * Fills the presenter field of an MOnLineCategoryActivity with an OrderGoodsPresenter taken from
 * the Provider passed to the constructor or to create.
 */
package rs.dhb.manager.order.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import rs.dhb.manager.order.presenter.OrderGoodsPresenter;

public final class MOnLineCategoryActivity_MembersInjector implements MembersInjector<MOnLineCategoryActivity> {
  private final Provider<OrderGoodsPresenter> presenterProvider;

  public MOnLineCategoryActivity_MembersInjector(
      Provider<OrderGoodsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MOnLineCategoryActivity> create(
      Provider<OrderGoodsPresenter> presenterProvider) {
    return new MOnLineCategoryActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MOnLineCategoryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injectMembers call fetches from the provider again, so whether activities share one
    // presenter depends on how the provider is scoped.
    instance.presenter = presenterProvider.get();
  }
}
