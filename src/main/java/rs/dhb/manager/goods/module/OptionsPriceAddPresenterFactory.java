/*
 * Creates an MOptionsPriceAddPresenter on every get() by reading the activity, goods id, edit flag
 * and unit data from four providers and handing them to
 * GoodsPresenterModule.provideOptionsPriceAddPresenter. Nothing is cached, so each call yields a
 * fresh presenter. The module method needs the activity to be an MOptionsPriceAddActivity.
 */
package rs.dhb.manager.goods.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.goods.present.MOptionsPriceAddPresenter;

public final class OptionsPriceAddPresenterFactory implements Factory<MOptionsPriceAddPresenter> {
  private final GoodsPresenterModule module;

  private final Provider<Activity> activityProvider;

  private final Provider<String> goodsIdProvider;

  private final Provider<Boolean> isEditProvider;

  private final Provider<MUnitSetResult.DataBean> unitBeanProvider;

  public OptionsPriceAddPresenterFactory(
      GoodsPresenterModule module,
      Provider<Activity> activityProvider,
      Provider<String> goodsIdProvider,
      Provider<Boolean> isEditProvider,
      Provider<MUnitSetResult.DataBean> unitBeanProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.goodsIdProvider = goodsIdProvider;
    this.isEditProvider = isEditProvider;
    this.unitBeanProvider = unitBeanProvider;
  }

  @Override
  public MOptionsPriceAddPresenter get() {
    // All four providers are asked on each call; if the unit provider is a UnitBeanFactory, a null
    // unit bean makes that provider throw before the presenter is built.
    return Preconditions.checkNotNull(module.provideOptionsPriceAddPresenter(activityProvider.get(), goodsIdProvider.get(), isEditProvider.get(), unitBeanProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MOptionsPriceAddPresenter> create(GoodsPresenterModule module,
      Provider<Activity> activityProvider, Provider<String> goodsIdProvider,
      Provider<Boolean> isEditProvider, Provider<MUnitSetResult.DataBean> unitBeanProvider) {
    return new OptionsPriceAddPresenterFactory(module, activityProvider, goodsIdProvider, isEditProvider, unitBeanProvider);
  }
}
