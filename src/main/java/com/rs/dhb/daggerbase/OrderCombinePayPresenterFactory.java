/*
 * Wraps provideOrderCombinePayPresenter as a Factory. Every get() builds an OrderPaymentPresenter
 * from the view cast to OrderCombineView, and a null result throws NullPointerException;
 * DaggerBaseComponent caches one instance for OrderCombinePayActivity with DoubleCheck.
 */
package com.rs.dhb.daggerbase;

import com.rs.dhb.order.presenter.OrderPaymentPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderCombinePayPresenterFactory implements Factory<OrderPaymentPresenter> {
  private final DaggerBaseModule module;

  public OrderCombinePayPresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public OrderPaymentPresenter get() {
    return Preconditions.checkNotNull(
        module.provideOrderCombinePayPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OrderPaymentPresenter> create(DaggerBaseModule module) {
    return new OrderCombinePayPresenterFactory(module);
  }
}
