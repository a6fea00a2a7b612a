/*
 * Supplies the presenters that DaggerBaseComponent injects, building each one around the single
 * BaseView given to the constructor. An optional Fragment is passed only to the quick-buy-list
 * presenter. Provide methods marked @Singleton are cached once per component. The quick-buy-list,
 * integral-record and invoice methods are not, so each request builds a new presenter.
 */
package com.rs.dhb.daggerbase;

import androidx.fragment.app.Fragment;

import com.rs.dhb.integral.presenter.IncomeAndExpensePresenter;
import com.rs.dhb.integral.presenter.IntegralRecordPresenter;
import com.rs.dhb.me.present.MyInvoicePresenter;
import com.rs.dhb.order.presenter.OrderPaymentPresenter;
import com.rs.dhb.quickbuy.present.QuickBuyListPresenter;
import com.rs.dhb.quickbuy.present.QuickBuyPresenter;
import com.rs.dhb.search.presenter.SearchPresenter;
import com.rs.dhb.search.presenter.SearchResultPresenter;
import com.rs.dhb.search.view.SaleFilterView;

import dagger.Module;
import dagger.Provides;

import contract.IncomeAndExpenseContract.IncomeAndExpenseView;
import view.InvoiceView;

import javax.inject.Singleton;

import contract.OrderCombineView;
import rs.dhb.manager.goods.present.MOnLineCartListPresenter;
import rs.dhb.manager.goods.present.MSearchPresenter;
import rs.dhb.manager.order.presenter.ChooseStaffPresenter;
import rs.dhb.manager.order.presenter.ClientListPresenter;
import rs.dhb.manager.order.presenter.CustomChoosePresenter;
import rs.dhb.manager.order.presenter.OrderGoodsPresenter;
import rs.dhb.manager.order.presenter.StaffListPresenter;
import rs.dhb.manager.order.view.CartGoodsView;
import rs.dhb.manager.order.view.CustomerView;
import rs.dhb.manager.order.view.GoodsCategoryView;
import rs.dhb.manager.order.view.OnlineStaffView;

@Module
public class DaggerBaseModule {
    /**
     * Given, as is or cast, to every presenter built here.
     */
    private BaseView view;
    /**
     * Set only by the two-argument constructor and otherwise null, in which case
     * QuickBuyListPresenter receives a null fragment.
     */
    private Fragment fragment;

    /**
     * For screens that need no fragment; the fragment field stays null.
     */
    public DaggerBaseModule(BaseView view) {
        this.view = view;
    }
     /**
      * Needed when a QuickBuyListPresenter must be built, since that presenter is the only one
      * given the fragment.
      */
     public DaggerBaseModule(BaseView view ,Fragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }


//   *******************  商品搜索  *****************************
    @Provides
    @Singleton
    SearchPresenter provideSearchActivityPresenter() {
        return new SearchPresenter(view);
    }

//  ******************  商家专项搜索  *****************************
    @Provides
    @Singleton
    SearchResultPresenter provideSearchResultPresenter() {
        // Throws ClassCastException when the module's view is not a SaleFilterView. The later
        // casts to CartGoodsView, GoodsCategoryView, CustomerView, OnlineStaffView,
        // IncomeAndExpenseView, InvoiceView and OrderCombineView fail the same way.
        return new SearchResultPresenter((SaleFilterView) view);
    }

//  ******************  快捷购  *****************************
    @Provides
    @Singleton
    QuickBuyPresenter provideQuickBuyActivityPresenter() {
        return new QuickBuyPresenter(view);
    }

    /**
     * quickBuyFragment
     */
    @Provides
    QuickBuyListPresenter provideQuickBuyFragmentPresenter() {
        // Not @Singleton, so each call makes a new presenter, and each one holds the same view and
        // fragment.
        return new QuickBuyListPresenter(view,fragment);
    }



//    *******************  收银  *****************************
    @Provides
    @Singleton
    MOnLineCartListPresenter provideOnLineCartListPresenter() {
        return new MOnLineCartListPresenter((CartGoodsView) view);
    }

//    *******************  商品分类  *****************************
    @Provides
    @Singleton
    OrderGoodsPresenter provideOnLineCategoryPresenter() {
        return new OrderGoodsPresenter((GoodsCategoryView) view);
    }

//    *******************  客户选择  *****************************
    @Provides
    @Singleton
    ClientListPresenter provideOnLineCustomerPresenter() {
        return new ClientListPresenter((CustomerView) view);
    }
//    *******************  库存排查  *****************************
    @Provides
    @Singleton
    MSearchPresenter provideGoodsSearchPresenter() {
        // Takes the view uncast, unlike the cart, category and customer presenters nearby.
        return new MSearchPresenter(view);
    }


    //    *******************  客户选择-搜索  *****************************
    @Provides
    @Singleton
    CustomChoosePresenter provideCustomChoosePresenter() {
        return new CustomChoosePresenter(view);
    }

    //    *******************  经手人选择-搜索  *****************************
    @Provides
    @Singleton
    ChooseStaffPresenter provideStaffChoosePresenter() {
        return new ChooseStaffPresenter(view);
    }

//    *******************  员工选择  *****************************
    @Provides
    @Singleton
    StaffListPresenter provideOnLineStaffPresenter() {
        return new StaffListPresenter((OnlineStaffView) view );
    }

 //    *******************  积分记录  *****************************
    @Provides
    IntegralRecordPresenter provideExchangeRecordPresenter() {
        // Not @Singleton and uncast; the diamond lets the compiler infer IntegralRecordPresenter's
        // type argument from the view.
        return new IntegralRecordPresenter<>(view);
    }


    //   *******************  收入盈亏及支出记录  *****************************
    @Provides
    @Singleton
    IncomeAndExpensePresenter provideIncomeAndExpensePresenter() {
        return new IncomeAndExpensePresenter((IncomeAndExpenseView) view);
    }

//   *******************  发票记录  *****************************
    @Provides MyInvoicePresenter provideMyInvoicePresenter() {
        // Not @Singleton, so the component calls this again for each MyInvoiceFragment it injects.
        return new MyInvoicePresenter((InvoiceView) view);
    }
//   *******************  订单结算  *****************************
    @Provides
    @Singleton
    OrderPaymentPresenter provideOrderCombinePayPresenter() {
        return new OrderPaymentPresenter((OrderCombineView)view);
    }

}
