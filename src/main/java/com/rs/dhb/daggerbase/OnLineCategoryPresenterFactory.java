/*
 * Wraps provideOnLineCategoryPresenter as a Factory that builds an OrderGoodsPresenter from the
 * view cast to GoodsCategoryView. The component caches one result with DoubleCheck and hands it to
 * both the category and goods-search screens.
 */
package com.rs.dhb.daggerbase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rs.dhb.manager.order.presenter.OrderGoodsPresenter;

public final class OnLineCategoryPresenterFactory implements Factory<OrderGoodsPresenter> {
  private final DaggerBaseModule module;

  public OnLineCategoryPresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public OrderGoodsPresenter get() {
    return Preconditions.checkNotNull(
        module.provideOnLineCategoryPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OrderGoodsPresenter> create(DaggerBaseModule module) {
    return new OnLineCategoryPresenterFactory(module);
  }
}
