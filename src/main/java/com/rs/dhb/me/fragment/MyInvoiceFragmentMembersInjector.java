/*
 * Sets MyInvoiceFragment's presenter3 field from a Provider, so a component can fill a fragment
 * that it did not construct. injectMembers rejects null and takes a new value from the provider on
 * each call. injectPresenter makes the same assignment without the null check.
 */
package com.rs.dhb.me.fragment;

import javax.inject.Provider;

import com.rs.dhb.me.present.MyInvoicePresenter;

import dagger.MembersInjector;

public final class MyInvoiceFragmentMembersInjector implements MembersInjector<MyInvoiceFragment> {
  private final Provider<MyInvoicePresenter> presenterProvider;

  public MyInvoiceFragmentMembersInjector(Provider<MyInvoicePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyInvoiceFragment> create(
      Provider<MyInvoicePresenter> presenterProvider) {
    return new MyInvoiceFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyInvoiceFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This direct field write works because presenter3 is package-private and both classes share a
    // package.
    instance.presenter3 = presenterProvider.get();
  }

  public static void injectPresenter(
      MyInvoiceFragment instance, Provider<MyInvoicePresenter> presenterProvider) {
    instance.presenter3 = presenterProvider.get();
  }
}
