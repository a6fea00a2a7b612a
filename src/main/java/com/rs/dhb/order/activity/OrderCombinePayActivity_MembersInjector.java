/*
 * Fills the orderPresenter field of an OrderCombinePayActivity from a Provider. The constructor or
 * create keeps the provider. Each injectMembers call takes one presenter from it and assigns it. A
 * null activity is rejected with a NullPointerException.
 */
package com.rs.dhb.order.activity;

import com.rs.dhb.order.presenter.OrderPaymentPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class OrderCombinePayActivity_MembersInjector implements MembersInjector<OrderCombinePayActivity> {

	private final Provider<OrderPaymentPresenter> presenterProvider;

	public OrderCombinePayActivity_MembersInjector(Provider<OrderPaymentPresenter> presenterProvider) {
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<OrderCombinePayActivity> create(Provider<OrderPaymentPresenter> presenterProvider) {
		return new OrderCombinePayActivity_MembersInjector(presenterProvider);
	}

	@Override
	public void injectMembers(OrderCombinePayActivity instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.orderPresenter = presenterProvider.get();
	}

}
