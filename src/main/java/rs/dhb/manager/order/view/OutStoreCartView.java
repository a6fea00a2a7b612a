/*
 * View contract for an out-store cart screen, which is given shipped goods with a refresh flag,
 * stock lists, messages, errors and loading state.
 */
package rs.dhb.manager.order.view;

import java.util.List;

import rs.dhb.manager.order.model.MOutStoreCartResult;

public interface OutStoreCartView {
    void showShipGoods(List<MOutStoreCartResult.DataBean.ShipGoodsBean> shipGoodsBeans, boolean needRefresh);
    void showErrorMessage(String message);
    void showStockList(List<MOutStoreCartResult.DataBean.StockListBean> stockListBeans);
    void showMessage(String message);
    void hideLoading();
    void showLoading();
}
