/*
 * The inject calls that fill the presenter fields of the screens built on BasePresenterActivity
 * and BasePresenterFragment. Each method takes one concrete screen type. A screen's
 * injectComponent calls the method for its own type on the component, which that base class builds
 * in onCreate. Because a new component is built on each onCreate, a screen is injected once each
 * time it is created. The SearchActivity call has two names, and the second one forwards to the
 * first.
 */
package com.rs.dhb.daggerbase;

import com.rs.dhb.integral.fragment.ExchangeRecordFragment;
import com.rs.dhb.integral.fragment.IncomeAndExpenseFragment;
import com.rs.dhb.me.fragment.MyInvoiceFragment;
import com.rs.dhb.order.activity.OrderCombinePayActivity;
import com.rs.dhb.quickbuy.activity.QuickBuyActivity;
import com.rs.dhb.quickbuy.activity.QuickBuyFragment;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.search.activity.SearchResultActivity;

import rs.dhb.manager.goods.activity.MSearchActivityNew;
import rs.dhb.manager.order.activity.MCustomChooseActivity;
import rs.dhb.manager.order.activity.MOnLineCartActivity;
import rs.dhb.manager.order.activity.MOnLineCategoryActivity;
import rs.dhb.manager.order.activity.MOnLineCustomerChooseActivity;
import rs.dhb.manager.order.activity.MOnLineGoodsSearchActivity;
import rs.dhb.manager.order.activity.MOnLineStaffChooseActivity;
import rs.dhb.manager.order.activity.MStaffChooseActivity;

/**
 * Injects the presenters of DaggerBaseModule into the screens built on BasePresenterActivity /
 * BasePresenterFragment (DaggerBaseComponent is the generated implementation).
 */
public interface PresenterComponent {

    /**
     * This is the method the generated component implements for SearchActivity.
     */
    void injectSearch(SearchActivity searchActivity);

    /**
     * Same as injectSearch.
     */
    default void inject(SearchActivity searchActivity) {
        // Forwards, so either name injects a SearchActivity the same way.
        injectSearch(searchActivity);
    }

    void injectStaffChoose(MStaffChooseActivity mStaffChooseActivity);

    /**
     * QuickBuyActivity and QuickBuyFragment each have their own inject method, because each method
     * takes exactly one screen type.
     */
    void injectQuickBuyActivity(QuickBuyActivity quickBuyActivity);

    void injectSearchResult(SearchResultActivity searchResultActivity);

    void injectMyInvoice(MyInvoiceFragment myInvoiceFragment);

    void injectOnLineCustomerChoose(MOnLineCustomerChooseActivity mOnLineCustomerChoose);

    void injectOnLineCart(MOnLineCartActivity mOnLineCartActivity);

    void injectOnLineCategory(MOnLineCategoryActivity mOnLineCategoryActivity);

    void injectOnLineGoodsSearch(MOnLineGoodsSearchActivity mOnLineGoodsSearchActivity);

    void injectMSearchActivity(MSearchActivityNew mSearchActivityNew);

    void injectOnLineStaffChoose(MOnLineStaffChooseActivity mOnLineStaffChoose);

    void injectOrderCombinePay(OrderCombinePayActivity orderCombinePayActivity);

    void injectIncomeAndExpense(IncomeAndExpenseFragment incomeAndExpenseFragment);

    void injectCustomChoose(MCustomChooseActivity mCustomChooseActivity);

    /**
     * Called from a fragment's injectComponent, which runs in onCreate before that fragment's view
     * is made.
     */
    void injectQuickBuyFragment(QuickBuyFragment quickBuyFragment);

    void injectExchangeRecord(ExchangeRecordFragment exchangeRecordFragment);
}
