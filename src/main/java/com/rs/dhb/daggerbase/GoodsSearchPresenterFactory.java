/*
 * Turns provideGoodsSearchPresenter into a Factory whose get() returns a new MSearchPresenter each
 * time. DaggerBaseComponent wraps it in DoubleCheck so one component keeps the first, and a null
 * from the module throws NullPointerException.
 */
package com.rs.dhb.daggerbase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rs.dhb.manager.goods.present.MSearchPresenter;

public final class GoodsSearchPresenterFactory implements Factory<MSearchPresenter> {
  private final DaggerBaseModule module;

  public GoodsSearchPresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public MSearchPresenter get() {
    return Preconditions.checkNotNull(
        module.provideGoodsSearchPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MSearchPresenter> create(DaggerBaseModule module) {
    return new GoodsSearchPresenterFactory(module);
  }
}
