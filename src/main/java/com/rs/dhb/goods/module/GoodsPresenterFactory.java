/*
 * Supplies OptionShowContract instances for dependency injection by passing each get() call on to
 * GoodsPresenterModule, so the layout choice made there applies on every request.
 */
package com.rs.dhb.goods.module;

import com.rs.dhb.goods.present.OptionShowContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoodsPresenterFactory implements Factory<OptionShowContract> {
    private final GoodsPresenterModule module;

    public GoodsPresenterFactory(GoodsPresenterModule module) {
        this.module = module;
    }

    public static Factory<OptionShowContract> create(GoodsPresenterModule module) {
        return new GoodsPresenterFactory(module);
    }

    @Override
    public OptionShowContract get() {
        // A null from the module fails here with a NullPointerException carrying this message, so
        // it never reaches the consumer.
        return Preconditions.checkNotNull(module.provideGoodsPresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
