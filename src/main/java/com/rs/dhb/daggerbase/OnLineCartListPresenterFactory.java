/*
 * Wraps provideOnLineCartListPresenter as a Factory. Each get() builds a MOnLineCartListPresenter
 * from the view cast to CartGoodsView, and checkNotNull turns a null result into
 * NullPointerException. DaggerBaseComponent caches its first result with DoubleCheck.
 */
package com.rs.dhb.daggerbase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rs.dhb.manager.goods.present.MOnLineCartListPresenter;

public final class OnLineCartListPresenterFactory implements Factory<MOnLineCartListPresenter> {
  private final DaggerBaseModule module;

  public OnLineCartListPresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public MOnLineCartListPresenter get() {
    return Preconditions.checkNotNull(
        module.provideOnLineCartListPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MOnLineCartListPresenter> create(DaggerBaseModule module) {
    return new OnLineCartListPresenterFactory(module);
  }
}
