/*
 * Implements the combo list component. A Builder takes the module, build creates the component,
 * and the constructor wires a presenter factory into an activity injector. Calling inject then
 * sets the activity's presenter through that wiring.
 */
package com.rs.dhb.promotion.dagger;

import com.rs.dhb.promotion.activity.ComboListActivity;
import com.rs.dhb.promotion.activity.ComboListActivityMembersInjector;
import com.rs.dhb.promotion.presenter.ComboListPresenter;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerComboListComponent implements ComboListComponent {
  private Provider<ComboListPresenter> presenterProvider;

  private MembersInjector<ComboListActivity> activityMembersInjector;

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Order matters here: the injector is created from presenterProvider, so the provider must
    // exist first.
    this.presenterProvider = PresenterFactory.create(builder.module);
    this.activityMembersInjector = ComboListActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(ComboListActivity activity) {
    activityMembersInjector.injectMembers(activity);
  }

  private DaggerComboListComponent(Builder builder) {
    initialize(builder);
  }

  public static final class Builder {
    private ComboListModule module;

    private Builder() {}

    public ComboListComponent build() {
      // build refuses to run without a module; for example, builder().build() throws
      // IllegalStateException naming ComboListModule.
      if (module == null) {
        throw new IllegalStateException(ComboListModule.class.getCanonicalName() + " must be set");
      }

      return new DaggerComboListComponent(this);
    }

    /**
     * A null module is rejected here at once rather than later at build.
     */
    public Builder setModule(ComboListModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
