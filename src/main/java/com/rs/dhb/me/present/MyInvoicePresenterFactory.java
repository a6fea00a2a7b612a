/*
 * Supplies MyInvoicePresenter instances. get takes a view from the provider, constructs the
 * presenter with it, and then runs the members injector on the new object. Each get call builds a
 * new presenter, with no caching. create does the same as the constructor.
 */
package com.rs.dhb.me.present;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import dagger.MembersInjector;
import view.InvoiceView;

public final class MyInvoicePresenterFactory implements Factory<MyInvoicePresenter> {
  private final MembersInjector<MyInvoicePresenter> membersInjector;

  private final Provider<InvoiceView> activityProvider;

  public MyInvoicePresenterFactory(
      MembersInjector<MyInvoicePresenter> membersInjector,
      Provider<InvoiceView> activityProvider) {
    this.membersInjector = membersInjector;
    this.activityProvider = activityProvider;
  }

  @Override
  public MyInvoicePresenter get() {
    // Construction comes first and member injection second, so the injected fields are set by the
    // time get returns.
    return MembersInjectors.injectMembers(
        membersInjector, new MyInvoicePresenter(activityProvider.get()));
  }

  public static Factory<MyInvoicePresenter> create(
      MembersInjector<MyInvoicePresenter> membersInjector,
      Provider<InvoiceView> activityProvider) {
    return new MyInvoicePresenterFactory(membersInjector, activityProvider);
  }
}
