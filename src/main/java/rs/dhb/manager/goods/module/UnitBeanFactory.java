/*
 * Supplies the module's unit data to Dagger; unlike the goods id, a null unit bean is not
 * replaced, so get() throws a NullPointerException from checkNotNull when the module was built
 * without one.
 */
package rs.dhb.manager.goods.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rs.dhb.manager.goods.model.MUnitSetResult;

public final class UnitBeanFactory implements Factory<MUnitSetResult.DataBean> {
  private final GoodsPresenterModule module;

  public UnitBeanFactory(GoodsPresenterModule module) {
    this.module = module;
  }

  @Override
  public MUnitSetResult.DataBean get() {
    return Preconditions.checkNotNull(module.getUnitBean(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MUnitSetResult.DataBean> create(GoodsPresenterModule module) {
    return new UnitBeanFactory(module);
  }
}
