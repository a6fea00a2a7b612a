/*
 * Wraps provideOnLineCustomerPresenter as a Factory. get() builds a ClientListPresenter from the
 * view cast to CustomerView, throwing ClassCastException if the cast fails and
 * NullPointerException if the module returns null.
 */
package com.rs.dhb.daggerbase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rs.dhb.manager.order.presenter.ClientListPresenter;

public final class OnLineCustomerPresenterFactory implements Factory<ClientListPresenter> {
  private final DaggerBaseModule module;

  public OnLineCustomerPresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public ClientListPresenter get() {
    return Preconditions.checkNotNull(
        module.provideOnLineCustomerPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClientListPresenter> create(DaggerBaseModule module) {
    return new OnLineCustomerPresenterFactory(module);
  }
}
