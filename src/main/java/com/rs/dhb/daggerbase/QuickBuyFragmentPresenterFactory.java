/*
 * Wraps provideQuickBuyFragmentPresenter as a Factory that DaggerBaseComponent leaves uncached.
 * Each get() builds a new QuickBuyListPresenter from the module's view and fragment; the fragment
 * is null if the one-argument module constructor was used.
 */
package com.rs.dhb.daggerbase;

import com.rs.dhb.quickbuy.present.QuickBuyListPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QuickBuyFragmentPresenterFactory implements Factory<QuickBuyListPresenter> {
  private final DaggerBaseModule module;

  public QuickBuyFragmentPresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public QuickBuyListPresenter get() {
    return Preconditions.checkNotNull(
        module.provideQuickBuyFragmentPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QuickBuyListPresenter> create(DaggerBaseModule module) {
    return new QuickBuyFragmentPresenterFactory(module);
  }


}
