/*
 * Dagger factory that builds a CustomChoosePresenter. get() takes a view from the provider,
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
public final class CustomChoosePresenterFactory implements Factory<CustomChoosePresenter> {
  private final MembersInjector<CustomChoosePresenter> membersInjector;
  private final Provider<BaseView> mActivityProvider;

  public CustomChoosePresenterFactory(
      MembersInjector<CustomChoosePresenter> membersInjector,
      Provider<BaseView> mActivityProvider) {
    this.membersInjector = membersInjector;
    this.mActivityProvider = mActivityProvider;
  }

  @Override
  public CustomChoosePresenter get() {
    // The constructor runs first and member injection second, so injected fields are set after the
    // constructor has stored the view.
    return MembersInjectors.injectMembers(membersInjector, new CustomChoosePresenter(mActivityProvider.get()));
  }

  public static Factory<CustomChoosePresenter> create(
      MembersInjector<CustomChoosePresenter> membersInjector,
      Provider<BaseView> mActivityProvider) {
    return new CustomChoosePresenterFactory(membersInjector, mActivityProvider);
  }
}
