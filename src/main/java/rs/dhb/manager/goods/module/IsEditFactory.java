/*
 * Supplies the module's edit flag to Dagger; isEdit returns a primitive boolean that is boxed into
 * a Boolean, so the non-null check never fails here.
 */
package rs.dhb.manager.goods.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IsEditFactory implements Factory<Boolean> {
  private final GoodsPresenterModule module;

  public IsEditFactory(GoodsPresenterModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return Preconditions.checkNotNull(module.isEdit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Boolean> create(GoodsPresenterModule module) {
    return new IsEditFactory(module);
  }
}
