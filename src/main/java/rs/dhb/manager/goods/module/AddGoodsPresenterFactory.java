/*
 * Builds an MAddGoodsPresenter on each get() by reading the activity, goods id and edit flag from
 * their providers and passing them to GoodsPresenterModule.provideAddGoodsPresenter. Nothing is
 * cached here, so every call constructs a new presenter, and a null result makes checkNotNull
 * throw.
 */
package rs.dhb.manager.goods.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.dhb.manager.goods.present.MAddGoodsPresenter;

public final class AddGoodsPresenterFactory implements Factory<MAddGoodsPresenter> {
  private final GoodsPresenterModule module;

  private final Provider<Activity> activityProvider;

  private final Provider<String> goodsIdProvider;

  private final Provider<Boolean> isEditProvider;

  public AddGoodsPresenterFactory(GoodsPresenterModule module,
      Provider<Activity> activityProvider, Provider<String> goodsIdProvider,
      Provider<Boolean> isEditProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.goodsIdProvider = goodsIdProvider;
    this.isEditProvider = isEditProvider;
  }

  @Override
  public MAddGoodsPresenter get() {
    // The providers are read in argument order, activity first; the activity must be an
    // MAddGoodsActivity or the module's cast fails.
    return Preconditions.checkNotNull(module.provideAddGoodsPresenter(activityProvider.get(), goodsIdProvider.get(), isEditProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MAddGoodsPresenter> create(GoodsPresenterModule module,
      Provider<Activity> activityProvider, Provider<String> goodsIdProvider,
      Provider<Boolean> isEditProvider) {
    return new AddGoodsPresenterFactory(module, activityProvider, goodsIdProvider, isEditProvider);
  }
}
