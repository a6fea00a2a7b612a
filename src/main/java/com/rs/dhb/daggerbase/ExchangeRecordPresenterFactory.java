/*
 * Adapts provideExchangeRecordPresenter to Dagger's Factory. Each get() builds a new
 * IntegralRecordPresenter around the module's uncast view, and Preconditions.checkNotNull throws
 * NullPointerException with the given message if the module returns null.
 */
package com.rs.dhb.daggerbase;

import com.rs.dhb.integral.presenter.IntegralRecordPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExchangeRecordPresenterFactory implements Factory<IntegralRecordPresenter> {
  private final DaggerBaseModule module;

  public ExchangeRecordPresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public IntegralRecordPresenter get() {
    return Preconditions.checkNotNull(
        module.provideExchangeRecordPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IntegralRecordPresenter> create(DaggerBaseModule module) {
    return new ExchangeRecordPresenterFactory(module);
  }
}
