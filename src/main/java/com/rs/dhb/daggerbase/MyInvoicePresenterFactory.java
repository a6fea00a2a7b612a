/*
 * Exposes provideMyInvoicePresenter as a Factory that DaggerBaseComponent uses uncached. Every
 * get(), and so every MyInvoiceFragment injection, builds a new MyInvoicePresenter, and a null
 * result throws NullPointerException.
 */
package com.rs.dhb.daggerbase;

import com.rs.dhb.me.present.MyInvoicePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyInvoicePresenterFactory implements Factory<MyInvoicePresenter> {
  private final DaggerBaseModule module;

  public MyInvoicePresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public MyInvoicePresenter get() {
    return Preconditions.checkNotNull(
        module.provideMyInvoicePresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MyInvoicePresenter> create(DaggerBaseModule module) {
    return new MyInvoicePresenterFactory(module);
  }
}
