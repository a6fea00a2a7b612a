/*
 * A Dagger Factory for MSearchPresenter: each get() builds a new presenter from the view the
 * provider supplies, then runs the members injector on it.
 */
package rs.dhb.manager.goods.present;

import com.rs.dhb.daggerbase.BaseView;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class MSearchPresenter_Factory implements Factory<MSearchPresenter> {
  private final MembersInjector<MSearchPresenter> mSearchPresenterMembersInjector;

  private final Provider<BaseView> iViewProvider;

  public MSearchPresenter_Factory(
      MembersInjector<MSearchPresenter> mSearchPresenterMembersInjector,
      Provider<BaseView> iViewProvider) {
    this.mSearchPresenterMembersInjector = mSearchPresenterMembersInjector;
    this.iViewProvider = iViewProvider;
  }

  @Override
  public MSearchPresenter get() {
    return MembersInjectors.injectMembers(
        mSearchPresenterMembersInjector, new MSearchPresenter(iViewProvider.get()));
  }

  /**
   * Static entry point that builds the factory from the injector and the view provider.
   */
  public static Factory<MSearchPresenter> create(
      MembersInjector<MSearchPresenter> mSearchPresenterMembersInjector,
      Provider<BaseView> iViewProvider) {
    return new MSearchPresenter_Factory(mSearchPresenterMembersInjector, iViewProvider);
  }
}
