/*
 * Wraps provideIncomeAndExpensePresenter as a Factory. get() builds a new presenter from the view
 * cast to IncomeAndExpenseView, which throws ClassCastException if the view lacks that interface;
 * a null result throws NullPointerException via Preconditions.checkNotNull.
 */
package com.rs.dhb.daggerbase;

import com.rs.dhb.integral.presenter.IncomeAndExpensePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IncomeAndExpensePresenterFactory implements Factory<IncomeAndExpensePresenter> {
  private final DaggerBaseModule module;

  public IncomeAndExpensePresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public IncomeAndExpensePresenter get() {
    return Preconditions.checkNotNull(
        module.provideIncomeAndExpensePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IncomeAndExpensePresenter> create(DaggerBaseModule module) {
    return new IncomeAndExpensePresenterFactory(module);
  }
}
