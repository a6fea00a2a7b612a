/*
 * Adapts the module's activity method to Dagger's factory interface, so each get call returns the
 * activity the module was built with.
 */
package com.rs.dhb.promotion.dagger;

import com.rs.dhb.promotion.activity.ComboListActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComboListActivityFactory implements Factory<ComboListActivity> {
  private final ComboListModule module;

  public ComboListActivityFactory(ComboListModule module) {
    this.module = module;
  }

  @Override
  public ComboListActivity get() {
    // A module holding a null activity fails here with NullPointerException.
    return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ComboListActivity> create(ComboListModule module) {
    return new ComboListActivityFactory(module);
  }
}
