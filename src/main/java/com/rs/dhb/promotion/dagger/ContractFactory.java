/*
 * Wraps the module's view method as a Dagger factory, so get returns the view the module was
 * constructed with.
 */
package com.rs.dhb.promotion.dagger;

import contract.ComboListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContractFactory implements Factory<ComboListContract.ComboListView> {
  private final ComboListModule module;

  public ContractFactory(ComboListModule module) {
    this.module = module;
  }

  @Override
  public ComboListContract.ComboListView get() {
    // Throws NullPointerException when the module holds a null view.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ComboListContract.ComboListView> create(ComboListModule module) {
    return new ContractFactory(module);
  }
}
