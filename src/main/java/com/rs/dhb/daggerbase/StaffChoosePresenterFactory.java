/*
 * Wraps provideStaffChoosePresenter as a Factory. Each get() builds a ChooseStaffPresenter around
 * the uncast view and checks that it is not null; DaggerBaseComponent caches the first result with
 * DoubleCheck for MStaffChooseActivity.
 */
package com.rs.dhb.daggerbase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rs.dhb.manager.order.presenter.ChooseStaffPresenter;

public final class StaffChoosePresenterFactory implements Factory<ChooseStaffPresenter> {
  private final DaggerBaseModule module;

  public StaffChoosePresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public ChooseStaffPresenter get() {
    return  Preconditions.checkNotNull(
        module.provideStaffChoosePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChooseStaffPresenter> create(DaggerBaseModule module) {
    return new StaffChoosePresenterFactory(module);
  }
}
