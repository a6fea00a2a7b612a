/*
 * Adapts DaggerBaseModule.provideCustomChoosePresenter to Dagger's Factory. Each get() runs the
 * module method, which builds a new CustomChoosePresenter, and Preconditions.checkNotNull throws
 * NullPointerException with the given message if that method returns null.
 */
package com.rs.dhb.daggerbase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rs.dhb.manager.order.presenter.CustomChoosePresenter;

public final class CustomChoosePresenterFactory implements Factory<CustomChoosePresenter> {
  private final DaggerBaseModule module;

  public CustomChoosePresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public CustomChoosePresenter get() {
    return Preconditions.checkNotNull(
        module.provideCustomChoosePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CustomChoosePresenter> create(DaggerBaseModule module) {
    return new CustomChoosePresenterFactory(module);
  }
}
