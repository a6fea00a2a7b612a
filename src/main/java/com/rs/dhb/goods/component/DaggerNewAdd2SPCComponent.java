/*
 * Wires NewAdd2SPCDialog2 to a presenter. The builder supplies a GoodsPresenterModule, initialize
 * turns it into a provider through GoodsPresenterFactory, and PresenterMembersInjector uses that
 * provider to fill the dialog when inject is called. Build a component with builder() or create()
 * before calling inject.
 */
package com.rs.dhb.goods.component;

import com.rs.dhb.goods.module.GoodsPresenterFactory;
import com.rs.dhb.goods.module.GoodsPresenterModule;
import com.rs.dhb.goods.present.OptionShowContract;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.PresenterMembersInjector;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class DaggerNewAdd2SPCComponent implements NewAdd2SPCComponent {
    private Provider<OptionShowContract> presenterProvider;

    private MembersInjector<NewAdd2SPCDialog2> dialogMembersInjector;

    private DaggerNewAdd2SPCComponent(
            Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static NewAdd2SPCComponent create() {
        return new Builder().build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // The provider is built once per component from the module, and every inject call goes
        // through this same injector and provider.
        this.presenterProvider = GoodsPresenterFactory.create(builder.module);
        this.dialogMembersInjector =
                PresenterMembersInjector.create(presenterProvider);
    }

    @Override
    public void inject(NewAdd2SPCDialog2 dialog) {
        dialogMembersInjector.injectMembers(dialog);
    }

    public static final class Builder {
        private GoodsPresenterModule module;

        private Builder() {
        }

        public NewAdd2SPCComponent build() {
            // A default module is created when none was set, so create() and a bare builder both
            // work.
            if (module == null) {
                this.module = new GoodsPresenterModule();
            }
            return new DaggerNewAdd2SPCComponent(this);
        }

        public Builder setModule(GoodsPresenterModule module) {
            // A null module is rejected here, when it is set, rather than at build time.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
