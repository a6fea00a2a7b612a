/*
 * Actions the out-of-store cart screen asks of its presenter: load a cart, pick a stock and
 * confirm shipping.
 */
package rs.dhb.manager.order.presenter;

public interface OutStoreCartContract {
    void loadOutStoreCart(String orderNo);
    void confirmShip2(String orderNo, int type);
    void selectShipGoods(String key);
}
