/*
 * Wraps provideSearchActivityPresenter as a Factory. get() returns a new SearchPresenter around
 * the module's view on each call, or throws NullPointerException on null; the component's
 * DoubleCheck keeps the first.
 */
package com.rs.dhb.daggerbase;

import com.rs.dhb.search.presenter.SearchPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchActivityPresenterFactory implements Factory<SearchPresenter> {
  private final DaggerBaseModule module;

  public SearchActivityPresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public SearchPresenter get() {
    return Preconditions.checkNotNull(
        module.provideSearchActivityPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchPresenter> create(DaggerBaseModule module) {
    return new SearchActivityPresenterFactory(module);
  }
}
