/*
 * Builds the activity-scoped goods component and wires, from one GoodsPresenterModule, the
 * providers that the add-goods and options-price activities need. A caller gets a Builder, must
 * pass the module, then calls build, and the constructor runs initialize once to create every
 * provider and members injector. The activity, string and boolean providers are shared by both
 * presenter factories, and only the options-price presenter also takes the unit data bean
 * provider. Each inject method then hands its activity to the matching members injector.
 */
package rs.dhb.manager.goods.component;

import android.app.Activity;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import dagger.MembersInjector;

import rs.dhb.manager.goods.activity.MAddGoodsActivity;
import rs.dhb.manager.goods.activity.MAddGoodsActivity_MembersInjector;
import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity;
import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity_MembersInjector;
import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.goods.module.ActivityFactory;
import rs.dhb.manager.goods.module.AddGoodsPresenterFactory;
import rs.dhb.manager.goods.module.GoodsIdFactory;
import rs.dhb.manager.goods.module.GoodsPresenterModule;
import rs.dhb.manager.goods.module.IsEditFactory;
import rs.dhb.manager.goods.module.OptionsPriceAddPresenterFactory;
import rs.dhb.manager.goods.module.UnitBeanFactory;
import rs.dhb.manager.goods.present.MAddGoodsPresenter;
import rs.dhb.manager.goods.present.MOptionsPriceAddPresenter;

public final class DaggerGoodsComponent implements GoodsComponent {
  private Provider<Activity> activityProvider;

  private Provider<String> stringProvider;

  private Provider<Boolean> booleanProvider;

  private Provider<MAddGoodsPresenter> addGoodsPresenterProvider;

  private MembersInjector<MAddGoodsActivity> addGoodsActivityMembersInjector;

  private Provider<MUnitSetResult.DataBean> unitDataBeanProvider;

  private Provider<MOptionsPriceAddPresenter> optionsPricePresenterProvider;

  private MembersInjector<MOptionsPriceAddActivity> optionsPriceAddActivityMembersInjector;

  /**
   * Private so that instances come only from Builder.build, which has already checked that the
   * module is set.
   */
  private DaggerGoodsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
      // Assignment order matters: each provider is created before any factory that takes it, so
      // reordering would hand a null provider to a presenter factory.
      this.activityProvider = ActivityFactory.create(builder.module);
      this.stringProvider = GoodsIdFactory.create(builder.module);
      this.booleanProvider = IsEditFactory.create(builder.module);
      this.addGoodsPresenterProvider = AddGoodsPresenterFactory.create(builder.module, activityProvider, stringProvider, booleanProvider);
      this.addGoodsActivityMembersInjector = MAddGoodsActivity_MembersInjector.create(addGoodsPresenterProvider);
      this.unitDataBeanProvider = UnitBeanFactory.create(builder.module);
      // Reuses the same three providers as the add-goods presenter and adds the unit data bean
      // provider as a fourth dependency.
      this.optionsPricePresenterProvider = OptionsPriceAddPresenterFactory.create(builder.module, activityProvider, stringProvider, booleanProvider, unitDataBeanProvider);
      this.optionsPriceAddActivityMembersInjector = MOptionsPriceAddActivity_MembersInjector.create(optionsPricePresenterProvider);
  }

  @Override
  public void inject(MAddGoodsActivity activity) {
    addGoodsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MOptionsPriceAddActivity activity) {
    optionsPriceAddActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private GoodsPresenterModule module;

    private Builder() {}

    public GoodsComponent build() {
      // goodsPresenterModule itself rejects null, but a caller can skip it entirely, so build must
      // still check the field.
      if (module == null) {
        throw new IllegalStateException(GoodsPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGoodsComponent(this);
    }

    public Builder goodsPresenterModule(GoodsPresenterModule module) {
      // Dagger's Preconditions.checkNotNull throws NullPointerException on a null module, so the
      // builder never stores null here.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
