/*
 * Supplies an MOnLineStaffChooseActivity with a StaffListPresenter by reading the Provider kept in
 * a final field and storing the result in the activity's presenter field.
 */
package rs.dhb.manager.order.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import rs.dhb.manager.order.presenter.StaffListPresenter;

public final class MOnLineStaffChooseActivity_MembersInjector implements MembersInjector<MOnLineStaffChooseActivity> {
  private final Provider<StaffListPresenter> presenterProvider;

  public MOnLineStaffChooseActivity_MembersInjector(
      Provider<StaffListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MOnLineStaffChooseActivity> create(
      Provider<StaffListPresenter> presenterProvider) {
    return new MOnLineStaffChooseActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MOnLineStaffChooseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new call to injectMembers asks the provider again and overwrites whatever presenter the
    // activity held before.
    instance.presenter = presenterProvider.get();
  }
}
