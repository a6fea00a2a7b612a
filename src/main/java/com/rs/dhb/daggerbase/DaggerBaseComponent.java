/*
 * Wires presenters into screens. The Builder takes one DaggerBaseModule, initialize turns its
 * provide methods into Providers, and each inject method hands a screen to a MembersInjector that
 * fills its presenter from one of those Providers. Most Providers are wrapped in DoubleCheck, so a
 * component creates that presenter once and reuses it; the invoice and quick-buy-list Providers
 * are not wrapped, so they build a new presenter on each request. Every presenter is built around
 * the module's one view, so that view must implement each narrower view type a presenter casts it
 * to.
 */
package com.rs.dhb.daggerbase;

import com.rs.dhb.integral.fragment.ExchangeRecordFragment;
import com.rs.dhb.integral.fragment.IncomeAndExpenseFragment;
import com.rs.dhb.integral.fragment.IncomeAndExpenseFragmentMembersInjector;
import com.rs.dhb.integral.presenter.IncomeAndExpensePresenter;
import com.rs.dhb.me.fragment.MyInvoiceFragment;
import com.rs.dhb.me.fragment.MyInvoiceFragmentMembersInjector;
import com.rs.dhb.me.present.MyInvoicePresenter;
import com.rs.dhb.order.activity.OrderCombinePayActivity;
import com.rs.dhb.order.activity.OrderCombinePayActivity_MembersInjector;
import com.rs.dhb.order.presenter.OrderPaymentPresenter;
import com.rs.dhb.quickbuy.activity.QuickBuyActivity;
import com.rs.dhb.quickbuy.activity.QuickBuyActivity_MembersInjector;
import com.rs.dhb.quickbuy.activity.QuickBuyFragment;
import com.rs.dhb.quickbuy.activity.QuickBuyFragment_MembersInjector;
import com.rs.dhb.quickbuy.present.QuickBuyListPresenter;
import com.rs.dhb.quickbuy.present.QuickBuyPresenter;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.search.activity.SearchActivityMembersInjector;
import com.rs.dhb.search.activity.SearchResultActivity;
import com.rs.dhb.search.activity.SearchResultActivityMembersInjector;
import com.rs.dhb.search.presenter.SearchPresenter;
import com.rs.dhb.search.presenter.SearchResultPresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.dhb.manager.goods.activity.MSearchActivityNew;
import rs.dhb.manager.goods.activity.MSearchActivityNew_MembersInjector;
import rs.dhb.manager.goods.present.MOnLineCartListPresenter;
import rs.dhb.manager.goods.present.MSearchPresenter;
import rs.dhb.manager.order.activity.MCustomChooseActivity;
import rs.dhb.manager.order.activity.MCustomChooseActivity_MembersInjector;
import rs.dhb.manager.order.activity.MOnLineCartActivity;
import rs.dhb.manager.order.activity.MOnLineCartActivity_MembersInjector;
import rs.dhb.manager.order.activity.MOnLineCategoryActivity;
import rs.dhb.manager.order.activity.MOnLineCustomerChooseActivity;
import rs.dhb.manager.order.activity.MOnLineGoodsSearchActivity;
import rs.dhb.manager.order.activity.MOnLineStaffChooseActivity;
import rs.dhb.manager.order.activity.MStaffChooseActivity;
import rs.dhb.manager.order.activity.MOnLineCategoryActivity_MembersInjector;
import rs.dhb.manager.order.activity.MOnLineCustomerChooseActivity_MembersInjector;
import rs.dhb.manager.order.activity.MOnLineGoodsSearchActivity_MembersInjector;
import rs.dhb.manager.order.activity.MOnLineStaffChooseActivity_MembersInjector;
import rs.dhb.manager.order.activity.MStaffChooseActivity_MembersInjector;
import rs.dhb.manager.order.presenter.ChooseStaffPresenter;
import rs.dhb.manager.order.presenter.ClientListPresenter;
import rs.dhb.manager.order.presenter.CustomChoosePresenter;
import rs.dhb.manager.order.presenter.OrderGoodsPresenter;
import rs.dhb.manager.order.presenter.StaffListPresenter;

/**
 * Its inject methods each delegate to a MembersInjector built in initialize, except
 * injectExchangeRecord, which uses a no-op injector.
 */
public final class DaggerBaseComponent implements PresenterComponent {
  /**
   * Each presenter Provider here feeds the MembersInjector declared after it; all of these fields
   * are set once in initialize and not reassigned afterwards.
   */
  private Provider<SearchPresenter> searchActivityPresenterProvider;

  private MembersInjector<SearchActivity> searchActivityMembersInjector;

  private Provider<CustomChoosePresenter> customChoosePresenterProvider;

  private MembersInjector<MCustomChooseActivity> mCustomChooseActivityMembersInjector;

  private Provider<QuickBuyPresenter> quickBuyActivityPresenterProvider;

  private MembersInjector<QuickBuyActivity> quickBuyActivityMembersInjector;

  private Provider<SearchResultPresenter> searchResultPresenterProvider;

  private MembersInjector<SearchResultActivity> searchResultActivityMembersInjector;

  private Provider<MyInvoicePresenter> myInvoicePresenterProvider;

  private MembersInjector<MyInvoiceFragment> myInvoiceFragmentMembersInjector;

  private Provider<ClientListPresenter> onLineCustomerPresenterProvider;

  private MembersInjector<MOnLineCustomerChooseActivity> mOnLineCustomerChooseActivityMembersInjector;

  private Provider<MOnLineCartListPresenter> provideOnLineCartListPresenterProvider;

  private MembersInjector<MOnLineCartActivity> mOnLineCartActivityMembersInjector;

  private Provider<ChooseStaffPresenter> staffChoosePresenterProvider;

  private MembersInjector<MStaffChooseActivity> mStaffChooseActivityMembersInjector;

  private Provider<OrderGoodsPresenter> onLineCategoryPresenterProvider;

  private MembersInjector<MOnLineCategoryActivity> mOnLineCategoryActivityMembersInjector;

  /**
   * Has no Provider of its own: it reads onLineCategoryPresenterProvider, so within one component
   * the category and goods-search screens get the very same OrderGoodsPresenter.
   */
  private MembersInjector<MOnLineGoodsSearchActivity> mOnLineGoodsSearchActivityMembersInjector;

  private Provider<MSearchPresenter> goodsSearchPresenterProvider;

  private MembersInjector<MSearchActivityNew> mSearchActivityNewMembersInjector;

  private Provider<StaffListPresenter> onLineStaffPresenterProvider;

  private MembersInjector<MOnLineStaffChooseActivity> mOnLineStaffChooseActivityMembersInjector;

  private Provider<IncomeAndExpensePresenter> provideIncomeAndExpensePresenterProvider;

  private MembersInjector<IncomeAndExpenseFragment> incomeAndExpenseFragmentMembersInjector;

  private Provider<OrderPaymentPresenter> orderCombinePayPresenterProvider;

  private MembersInjector<OrderCombinePayActivity> orderCombinePayActivityMembersInjector;

  private Provider<QuickBuyListPresenter> quickBuyListPresenterProvider;

  private MembersInjector<QuickBuyFragment> quickBuyFragmentMembersInjector;

  /**
   * Private so components are made only through Builder.build, which has already checked that a
   * module was set.
   */
  private DaggerBaseComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Starts a fresh Builder; call setModule before build, or build throws.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Creates each Provider before the injector that takes it, because create captures the field's
   * value at that moment; reversing a pair would give the injector a null provider and fail on
   * injection.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck.provider caches the first instance the factory returns, so every later get() on
    // this component returns that same SearchPresenter; the other DoubleCheck-wrapped providers
    // below behave the same way.
    this.searchActivityPresenterProvider =
        DoubleCheck.provider(SearchActivityPresenterFactory.create(builder.module));
    this.searchActivityMembersInjector =
        SearchActivityMembersInjector.create(searchActivityPresenterProvider);
    // DoubleCheck does not call the factory until the first get(), so building the component
    // creates no presenter yet and runs none of the module's view casts.
    this.customChoosePresenterProvider =
        DoubleCheck.provider(CustomChoosePresenterFactory.create(builder.module));
    this.mCustomChooseActivityMembersInjector =
        MCustomChooseActivity_MembersInjector.create(customChoosePresenterProvider);
    this.quickBuyActivityPresenterProvider =
        DoubleCheck.provider(QuickBuyActivityPresenterFactory.create(builder.module));
    this.quickBuyActivityMembersInjector =
        QuickBuyActivity_MembersInjector.create(quickBuyActivityPresenterProvider);
    this.searchResultPresenterProvider =
        DoubleCheck.provider(SearchResultPresenterFactory.create(builder.module));
    this.searchResultActivityMembersInjector =
        SearchResultActivityMembersInjector.create(searchResultPresenterProvider);
    // Left unwrapped, so each get() calls provideMyInvoicePresenter again and every
    // MyInvoiceFragment injection receives a new presenter.
    this.myInvoicePresenterProvider = MyInvoicePresenterFactory.create(builder.module);
    this.myInvoiceFragmentMembersInjector =
        MyInvoiceFragmentMembersInjector.create(myInvoicePresenterProvider);
    this.onLineCustomerPresenterProvider =
        DoubleCheck.provider(OnLineCustomerPresenterFactory.create(builder.module));
    this.mOnLineCustomerChooseActivityMembersInjector =
        MOnLineCustomerChooseActivity_MembersInjector.create(onLineCustomerPresenterProvider);
    this.provideOnLineCartListPresenterProvider =
        DoubleCheck.provider(OnLineCartListPresenterFactory.create(builder.module));
    this.mOnLineCartActivityMembersInjector =
        MOnLineCartActivity_MembersInjector.create(provideOnLineCartListPresenterProvider);
    this.staffChoosePresenterProvider =
        DoubleCheck.provider(StaffChoosePresenterFactory.create(builder.module));
    this.mStaffChooseActivityMembersInjector =
        MStaffChooseActivity_MembersInjector.create(staffChoosePresenterProvider);
    this.onLineCategoryPresenterProvider =
        DoubleCheck.provider(OnLineCategoryPresenterFactory.create(builder.module));
    this.mOnLineCategoryActivityMembersInjector =
        MOnLineCategoryActivity_MembersInjector.create(onLineCategoryPresenterProvider);
    // goods search shares the category presenter
    this.mOnLineGoodsSearchActivityMembersInjector =
        MOnLineGoodsSearchActivity_MembersInjector.create(onLineCategoryPresenterProvider);
    this.goodsSearchPresenterProvider =
        DoubleCheck.provider(GoodsSearchPresenterFactory.create(builder.module));
    this.mSearchActivityNewMembersInjector =
        MSearchActivityNew_MembersInjector.create(goodsSearchPresenterProvider);
    this.onLineStaffPresenterProvider =
        DoubleCheck.provider(OnLineStaffPresenterFactory.create(builder.module));
    this.mOnLineStaffChooseActivityMembersInjector =
        MOnLineStaffChooseActivity_MembersInjector.create(onLineStaffPresenterProvider);
    this.provideIncomeAndExpensePresenterProvider =
        DoubleCheck.provider(IncomeAndExpensePresenterFactory.create(builder.module));
    this.incomeAndExpenseFragmentMembersInjector =
        IncomeAndExpenseFragmentMembersInjector.create(provideIncomeAndExpensePresenterProvider);
    this.orderCombinePayPresenterProvider =
        DoubleCheck.provider(OrderCombinePayPresenterFactory.create(builder.module));
    this.orderCombinePayActivityMembersInjector =
        OrderCombinePayActivity_MembersInjector.create(orderCombinePayPresenterProvider);
    // Also unwrapped: each QuickBuyFragment injection builds its own QuickBuyListPresenter, all
    // sharing the module's view and fragment.
    this.quickBuyListPresenterProvider =
        QuickBuyFragmentPresenterFactory.create(builder.module);
    this.quickBuyFragmentMembersInjector =
        QuickBuyFragment_MembersInjector.create(quickBuyListPresenterProvider);
  }

  /**
   * Fills the activity's injected presenter; calling this twice on one component gives both calls
   * the same cached SearchPresenter.
   */
  @Override
  public void injectSearch(SearchActivity searchActivity) {
    searchActivityMembersInjector.injectMembers(searchActivity);
  }

  @Override
  public void injectStaffChoose(MStaffChooseActivity mStaffChooseActivity) {
    // Shares one ChooseStaffPresenter, built by provideStaffChoosePresenter, across repeated calls
    // on this component.
    mStaffChooseActivityMembersInjector.injectMembers(mStaffChooseActivity);
  }

  /**
   * Shares one cached QuickBuyPresenter across repeated calls on this component.
   */
  @Override
  public void injectQuickBuyActivity(QuickBuyActivity quickBuyActivity) {
    quickBuyActivityMembersInjector.injectMembers(quickBuyActivity);
  }

  @Override
  public void injectSearchResult(SearchResultActivity searchResultActivity) {
    searchResultActivityMembersInjector.injectMembers(searchResultActivity);
  }

  /**
   * Unlike the cached screens, each call here builds a new MyInvoicePresenter around the module's
   * view.
   */
  @Override
  public void injectMyInvoice(MyInvoiceFragment myInvoiceFragment) {
    myInvoiceFragmentMembersInjector.injectMembers(myInvoiceFragment);
  }

  @Override
  public void injectOnLineCustomerChoose(MOnLineCustomerChooseActivity mOnLineCustomerChoose) {
    mOnLineCustomerChooseActivityMembersInjector.injectMembers(mOnLineCustomerChoose);
  }

  @Override
  public void injectOnLineCart(MOnLineCartActivity mOnLineCartActivity) {
    mOnLineCartActivityMembersInjector.injectMembers(mOnLineCartActivity);
  }

  @Override
  public void injectOnLineCategory(MOnLineCategoryActivity mOnLineCategoryActivity) {
    mOnLineCategoryActivityMembersInjector.injectMembers(mOnLineCategoryActivity);
  }

  /**
   * Gives the activity the same OrderGoodsPresenter that injectOnLineCategory hands out, created
   * on whichever of the two calls comes first.
   */
  @Override
  public void injectOnLineGoodsSearch(MOnLineGoodsSearchActivity mOnLineGoodsSearchActivity) {
    mOnLineGoodsSearchActivityMembersInjector.injectMembers(mOnLineGoodsSearchActivity);
  }

  @Override
  public void injectMSearchActivity(MSearchActivityNew mSearchActivityNew) {
    // Supplies the cached MSearchPresenter, which is separate from the SearchPresenter provider
    // that injectSearch uses.
    mSearchActivityNewMembersInjector.injectMembers(mSearchActivityNew);
  }

  @Override
  public void injectOnLineStaffChoose(MOnLineStaffChooseActivity mOnLineStaffChoose) {
    // Reuses one StaffListPresenter for every call on this component.
    mOnLineStaffChooseActivityMembersInjector.injectMembers(mOnLineStaffChoose);
  }

  /**
   * Receives the cached OrderPaymentPresenter; later calls on the same component reuse it rather
   * than building another.
   */
  @Override
  public void injectOrderCombinePay(OrderCombinePayActivity orderCombinePayActivity) {
    orderCombinePayActivityMembersInjector.injectMembers(orderCombinePayActivity);
  }

  /**
   * Reuses one IncomeAndExpensePresenter for every fragment this component injects.
   */
  @Override
  public void injectIncomeAndExpense(IncomeAndExpenseFragment incomeAndExpenseFragment) {
    incomeAndExpenseFragmentMembersInjector.injectMembers(incomeAndExpenseFragment);
  }

  @Override
  public void injectCustomChoose(MCustomChooseActivity mCustomChooseActivity) {
    mCustomChooseActivityMembersInjector.injectMembers(mCustomChooseActivity);
  }

  /**
   * Each call creates a new QuickBuyListPresenter, so two fragments injected by one component do
   * not share a presenter.
   */
  @Override
  public void injectQuickBuyFragment(QuickBuyFragment quickBuyFragment) {
    quickBuyFragmentMembersInjector.injectMembers(quickBuyFragment);
  }

  @Override
  public void injectExchangeRecord(ExchangeRecordFragment exchangeRecordFragment) {
    // MembersInjectors.noOp does nothing, so this call builds no presenter and leaves every field
    // of the fragment as it was.
    MembersInjectors.noOp().injectMembers(exchangeRecordFragment);
  }

  /**
   * Holds the single required module until build; setModule may be called again to replace it
   * before building.
   */
  public static final class Builder {
    private DaggerBaseModule module;

    private Builder() {}

    /**
     * Rejects null at once with NullPointerException and returns this builder so calls can be
     * chained.
     */
    public Builder setModule(DaggerBaseModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Throws IllegalStateException naming DaggerBaseModule when setModule was never called.
     * Otherwise each call makes a separate component with its own providers, so cached presenters
     * are never shared between components.
     */
    public PresenterComponent build() {
      if (module == null) {
        throw new IllegalStateException(DaggerBaseModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerBaseComponent(this);
    }
  }
}
