/*
 * Hands the module's goods id to Dagger; because getGoodsId replaces a null id with an empty
 * string, the non-null check here does not fail on a missing id.
 */
package rs.dhb.manager.goods.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoodsIdFactory implements Factory<String> {
  private final GoodsPresenterModule module;

  public GoodsIdFactory(GoodsPresenterModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(module.getGoodsId(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(GoodsPresenterModule module) {
    return new GoodsIdFactory(module);
  }
}
