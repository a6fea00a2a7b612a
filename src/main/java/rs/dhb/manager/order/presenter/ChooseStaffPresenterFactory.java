/*
 * Dagger factory that builds a ChooseStaffPresenter. get() takes a view from the provider,
 * constructs the presenter with it, then applies the members injector to the new instance. create
 * wraps the two dependencies in a new factory.
 */
package rs.dhb.manager.order.presenter;

import com.rs.dhb.daggerbase.BaseView;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

@SuppressWarnings("unchecked")
public final class ChooseStaffPresenterFactory implements Factory<ChooseStaffPresenter> {
  private final MembersInjector<ChooseStaffPresenter> membersInjector;
  private final Provider<BaseView> mActivityProvider;

  public ChooseStaffPresenterFactory(
      MembersInjector<ChooseStaffPresenter> membersInjector,
      Provider<BaseView> mActivityProvider) {
    this.membersInjector = membersInjector;
    this.mActivityProvider = mActivityProvider;
  }

  @Override
  public ChooseStaffPresenter get() {
    // The constructor runs first and member injection second, so injected fields are set after the
    // constructor has stored the view.
    return MembersInjectors.injectMembers(membersInjector, new ChooseStaffPresenter(mActivityProvider.get()));
  }

  public static Factory<ChooseStaffPresenter> create(
      MembersInjector<ChooseStaffPresenter> membersInjector,
      Provider<BaseView> mActivityProvider) {
    return new ChooseStaffPresenterFactory(membersInjector, mActivityProvider);
  }
}
