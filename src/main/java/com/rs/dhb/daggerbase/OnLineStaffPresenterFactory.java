/*
 * Wraps provideOnLineStaffPresenter as a Factory. get() builds a StaffListPresenter from the view
 * cast to OnlineStaffView, and checkNotNull rejects a null result with NullPointerException;
 * DaggerBaseComponent keeps the first instance via DoubleCheck.
 */
package com.rs.dhb.daggerbase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rs.dhb.manager.order.presenter.StaffListPresenter;

public final class OnLineStaffPresenterFactory implements Factory<StaffListPresenter> {
  private final DaggerBaseModule module;

  public OnLineStaffPresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public StaffListPresenter get() {
    return Preconditions.checkNotNull(
        module.provideOnLineStaffPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StaffListPresenter> create(DaggerBaseModule module) {
    return new OnLineStaffPresenterFactory(module);
  }
}
