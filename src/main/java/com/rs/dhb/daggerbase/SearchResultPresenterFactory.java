/*
 * Wraps provideSearchResultPresenter as a Factory. get() builds a SearchResultPresenter from the
 * view cast to SaleFilterView, so a view lacking that interface throws ClassCastException here,
 * and a null result throws NullPointerException.
 */
package com.rs.dhb.daggerbase;

import com.rs.dhb.search.presenter.SearchResultPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchResultPresenterFactory implements Factory<SearchResultPresenter> {
  private final DaggerBaseModule module;

  public SearchResultPresenterFactory(DaggerBaseModule module) {
    this.module = module;
  }

  @Override
  public SearchResultPresenter get() {
    return Preconditions.checkNotNull(
        module.provideSearchResultPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchResultPresenter> create(DaggerBaseModule module) {
    return new SearchResultPresenterFactory(module);
  }
}
