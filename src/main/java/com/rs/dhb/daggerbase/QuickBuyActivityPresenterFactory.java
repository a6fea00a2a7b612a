/*
 * Wraps provideQuickBuyActivityPresenter as a Factory. Each get() builds a QuickBuyPresenter
 * around the uncast view and rejects null with NullPointerException, while DaggerBaseComponent
 * caches the first one through DoubleCheck.
 */
package com.rs.dhb.daggerbase;

import com.rs.dhb.quickbuy.present.QuickBuyPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QuickBuyActivityPresenterFactory implements Factory<QuickBuyPresenter> {
  private final DaggerBaseModule module;

  public QuickBuyActivityPresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public QuickBuyPresenter get() {
    return Preconditions.checkNotNull(
        module.provideQuickBuyActivityPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QuickBuyPresenter> create(DaggerBaseModule module) {
    return new QuickBuyActivityPresenterFactory(module);
  }
}
