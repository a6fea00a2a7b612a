/*
 * Wraps the module's presenter method as a Dagger factory, and the combo list component uses it as
 * the provider for the activity's presenter.
 */
package com.rs.dhb.promotion.dagger;

import com.rs.dhb.promotion.presenter.ComboListPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterFactory implements Factory<ComboListPresenter> {
  private final ComboListModule module;

  public PresenterFactory(ComboListModule module) {
    this.module = module;
  }

  @Override
  public ComboListPresenter get() {
    // A null presenter fails here with NullPointerException.
    return Preconditions.checkNotNull(module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ComboListPresenter> create(ComboListModule module) {
    return new PresenterFactory(module);
  }
}
