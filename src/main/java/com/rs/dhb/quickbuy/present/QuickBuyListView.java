/*
 * The presenter-side contract that the list fragment calls: paging and loading control, selection
 * and quantity resets, and adapter creation.
 */
package com.rs.dhb.quickbuy.present;

import com.rs.dhb.base.adapter.QuickBuyGoodsListAdapter;
import com.rs.dhb.goods.model.QuickGoodsItem;

import java.util.List;

public interface QuickBuyListView {

    void resetPaging();

    /**
     * mode takes one of the MODE_ constants defined in QuickBuyListPresenter.
     */
    void loadList(boolean showLoading, String sort, String pnum, int mode);

    void clearQuantities();

    void stopRefresh();

    void clearSelection(List goodsList);

    QuickBuyGoodsListAdapter createAdapter(List<QuickGoodsItem> list, String sortKey);

}
