/*
 * Drives the shipping or stock-out cart for one order. It loads the warehouse list with goods per
 * warehouse, lets the view pick a warehouse and confirms the shipment for it. loadOutStoreCart
 * sends the request through MOutStoreCartModel with the shared callback. Response 1034 fills
 * stockNames, inventoryControl and shipGoodsMap and marks the first warehouse selected.
 * selectShipGoods sets currentKey, which confirmShip2 and buildCartItems read, so a stock must be
 * selected after loading and before confirming. Response 1035 passes the server's status to the
 * view.
 */
package rs.dhb.manager.order.presenter;

import android.content.Context;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.view.InputDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import collection.ListUtils;
import network.NetworkCallback;
import prefs.ToastUtils;
import rs.dhb.manager.order.model.MOutStoreCartModel;
import rs.dhb.manager.order.model.MOutStoreCartResult;
import rs.dhb.manager.order.view.OutStoreCartView;
import util.StringUtils;

public class OutStoreCartPresenter implements OutStoreCartContract {

    private Context context;
    private OutStoreCartView view;
    private MOutStoreCartModel model;
    /**
     * Maps stock id to stock name for the message shown on selection. Entries from earlier loads
     * are kept, and later loads overwrite matching ids.
     */
    private Map<String, String> stockNames = new HashMap<>();
    /**
     * Goods awaiting shipment, keyed by stock id. It is null until the first 1034 response.
     */
    private Map<String, List<MOutStoreCartResult.DataBean.ShipGoodsBean>> shipGoodsMap;
    private boolean inventoryControl;
    private String currentKey; //当前选中stockId

    /**
     * Passed unchanged to both the load call and the confirm call.
     */
    private final boolean outbound; //出入库

    public OutStoreCartPresenter(Context context, OutStoreCartView view, boolean outbound) {
        this.view = view;
        this.context = context;
        this.outbound = outbound;
        this.model = new MOutStoreCartModel(context);
    }

    private NetworkCallback callback = new NetworkCallback() {
        @Override
        public void networkSuccess(int requestType, Object result) {

            switch (requestType) {
                case 1034:

                    MOutStoreCartResult cart = JsonUtil.parseObject(result.toString(), MOutStoreCartResult.class);
                    // A missing body or missing data leaves the view state untouched, including
                    // any loading indicator.
                    if (null == cart || null == cart.getData()){
                        break;
                    }

                    if (!StringUtils.isEmpty(cart.getData().getError_message()) ||
                        null == cart.getData().getStock_list() || cart.getData().getStock_list().size() <= 0){
                        //有错误信息或没有仓库数据
                        view.hideLoading();
                        break;
                    }

                    // The first warehouse is marked selected before the list reaches the view.
                    // currentKey is not set here, only in selectShipGoods.
                    cart.getData().getStock_list().get(0).setSelected(true);
                    for (MOutStoreCartResult.DataBean.StockListBean stock : cart.getData().getStock_list()){
                        stockNames.put(stock.getStock_id(), stock.getStock_name());
                    }

                    // Only the exact string "T" turns inventory control on; any other value,
                    // including null, leaves it off.
                    inventoryControl = "T".equals(cart.getData().getInventory_control());

                    shipGoodsMap = cart.getData().getShip_goods_list();

                    view.showStockList(cart.getData().getStock_list());
                    break;
                case 1035:
                    // The response must contain data.status, since its value is converted with
                    // toString.
                    String status = JsonUtil.getJsonValue(result.toString(), "data", "status").toString();
                    view.showErrorMessage(status);

                    break;
            }
        }

        @Override
        public void networkFailure(int requestType, Object result) {
        }
    };

    /**
     * Flattens the goods of the selected stock into one row per option, each holding order line
     * id, quantity and stock id. For example, two goods with three options in total give three
     * rows. Returns an empty list when the selected stock has no goods.
     */
    private List<Map<String, String>> buildCartItems() {
        List<Map<String, String>> goods_list = new ArrayList<>();
        List<MOutStoreCartResult.DataBean.ShipGoodsBean> todoSendGoodsList = shipGoodsMap.get(currentKey);

        if (ListUtils.isEmpty(todoSendGoodsList)){
            return goods_list;
        }

        for (MOutStoreCartResult.DataBean.ShipGoodsBean ship : todoSendGoodsList){
            for (MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean option : ship.getOptions_data()) {
                Map<String, String> goods = new HashMap<>();
                goods.put("orders_list_id", option.getOrders_list_id());
                goods.put("number", option.getCart_number());
                goods.put("stock_id", option.getStock_id());
                goods_list.add(goods);
            }
        }

        return goods_list;
    }

    @Override
    public void confirmShip2(String orderNo, int type) {

        // The checks run left to right, so buildCartItems is reached only when shipGoodsMap and
        // currentKey are set.
        if (null == shipGoodsMap || currentKey == null || ListUtils.isEmpty(buildCartItems())) {
            ToastUtils.show(context, AppUtils.appContext.getString(R.string.no_stock_permission_or_no_data));
            return;
        }

        // type 0 selects one dialog title and any other value another; the same type is sent with
        // the confirmation.
        InputDialog inputDialog = new InputDialog(context, R.style.MyDialog,
                type == 0 ? AppUtils.appContext.getString(R.string.querenfahuo_gp4) : AppUtils.appContext.getString(R.string.querenchuku_w4o), AppUtils.appContext.getString(R.string.qingtianxie_vjb), new CodedCallback() {

            @Override
            public void callBack(int requestType, Object data) {
                // Items are rebuilt when the dialog is confirmed, so they reflect the stock
                // selected at that moment. The entered text, or null, is sent with them.
                model.confirmShip(
                        AppUtils.extraStringTwo,
                        orderNo,
                        outbound,
                        type,
                        buildCartItems(),
                        data != null ? data.toString() : null,
                        callback);

            }
        }, 0, true);

        inputDialog.setCheckRequired(false);
        inputDialog.show();

    }


    @Override
    public void selectShipGoods(String key) {
        currentKey = key;
        // shipGoodsMap must already be loaded, since it is read here without a null check.
        view.showShipGoods(shipGoodsMap.get(key), inventoryControl);

        view.showMessage(stockNames.get(key));
    }

    @Override
    public void loadOutStoreCart(String orderNo) {
        // Sends the order number and the outbound flag; the reply is handled by callback.
        model.loadData(AppUtils.extraStringTwo, orderNo, outbound, callback);
    }
}
