/*
 * Supplies the Activity held by a GoodsPresenterModule to Dagger: each get() reads
 * module.getActivity(), and checkNotNull throws a NullPointerException with the given message if
 * it is null.
 */
package rs.dhb.manager.goods.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory implements Factory<Activity> {
  private final GoodsPresenterModule module;

  public ActivityFactory(GoodsPresenterModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return Preconditions.checkNotNull(module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(GoodsPresenterModule module) {
    return new ActivityFactory(module);
  }
}
