/*
 * Connects the cart page view to CartItemModel: most methods either hand the model the cart lists
 * plus the shared network callback, or work out display state from GoodsOrder lists and the
 * submitData/packageData map lists, whose entries carry "price_id" or "package_key" and an
 * "is_selected" flag of "T" or "F". Network replies come back through the callback and are sent by
 * request id to view methods such as showCartData, onCartChecked or onGoodsDeleted. computeTotals
 * adds up the kinds, counts and prices of selected goods and packages, and calls computeLinePrice
 * for unit conversion and tiered prices. prepareOrders and prepareSelectedOrders move the lone
 * option of a non-option good into single_data, the shape that restoreSelection, selectAll and
 * removeSelectedLocal then branch on.
 */
package com.rs.dhb.shoppingcar.present;

import android.app.Activity;
import android.content.Context;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.shoppingcar.model.CartItemModel;
import com.rs.dhb.shoppingcar.model.OCartResult;
import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;
import com.rs.dhb.shoppingcar.model.OOptionsResult.PackageGoods;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.BroadcastUtil;
import prefs.ToastUtils;
import collection.ListUtils;
import ui.CartPageView;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import number.NumberUtils;

import org.json.JSONObject;

public class CartPresenter implements CartView {

    private CartPageView view;
    /**
     * One model per presenter; every request and local-storage change in this class goes through
     * it.
     */
    private CartItemModel cartModel = new CartItemModel();


    public CartPresenter(CartPageView view) {
        this.view = view;
    }

    /**
     * A single callback instance is shared by every request started through cartModel, so the
     * request id is the only thing that tells replies apart; ids not listed in the switch are
     * ignored.
     */
    private NetworkCallback callback = new NetworkCallback() {

        @Override
        public void networkError(int what, Object msg, Exception e) {
            NetworkCallbackHelper.handleError(this, what, msg, e);
        }

        @Override
        public void networkSuccess(int reqId, Object data) {
            switch (reqId) {
                // 408 shows the cart data without checking the reply for an error, unlike 410
                // below.
                case 408:
                    view.hideLoading();
                    view.showCartData(data, false);
                    break;
                case 409:
                    view.onInvalidCleared();
                    break;
                // 410 checks the reply first: an error body goes to onLoadFailure and the loading
                // indicator is left for the view to handle; otherwise the data is shown with true.
                case 410:
                    if (JsonUtil.checkError(data.toString())) {
                        view.onLoadFailure(data);
                    } else {
                        view.hideLoading();
                        view.showCartData(data, true);
                    }

                    break;
                case 412:
                    // onCartChecked runs only when checkError reports no error.
                    if (!JsonUtil.checkError(data.toString())) {
                        view.onCartChecked();
                    }
                    break;
                // 416 answers followGoods and 417 answers deleteSelected; 409 above answers
                // clearInvalidData.
                case 416:
                    view.onGoodsFollowed();
                    break;
                case 417:
                    view.onGoodsDeleted();
                    break;
            }

        }

        @Override
        public void networkFailure(int reqId, Object msg) {

        }

        @Override
        public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
            NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
        }
    };

    @Override
    public void refresh() {
        view.refreshPage();

    }

    @Override
    public void loadCart(Activity activity, List<Map<String, String>> submitData) {
        // The list the model's getSubmitData returns replaces the caller's list before loading, so
        // the caller's own list is not what gets sent.
        submitData = cartModel.getSubmitData(submitData);
        cartModel.loadData(submitData, activity, callback);
    }


    @Override
    public void changeNumber(List<Map<String, String>> submitData, Map<String, String> orders_data) {

    }

    @Override
    public void selectGoods(List<GoodsOrder> selectData, List<Map<String, String>> packageData) {
    }

    @Override
    public boolean hasMixedCategories(List<GoodsOrder> orderList) {
        // The check only runs when AppUtils reports ISS enabled; otherwise mixed categories are
        // always allowed.
        boolean isIssPackage = AppUtils.isIssEnabled();
        if (isIssPackage) {
            String lastCategory=null;
            // The first selected order fixes the reference category, and the first selected order
            // whose category differs returns true at once; for example selected categories A, A, B
            // return true at the third order. If the first selected order has a null category, the
            // next selected one becomes the reference.
            for (GoodsOrder goodsOrders: orderList){
                if ("T".equals(goodsOrders.getIs_selected())){
                    if (lastCategory==null){
                        lastCategory =goodsOrders.getTop_category_id();
                    }else if (!lastCategory.equals(goodsOrders.getTop_category_id())){
                        return true;
                    }
                }
            }
            return false;
        }else {
            return false;
        }
    }

    @Override
    public void updateCart(List<Map<String, String>> submitData, Map<String, String> orders_data) {
        cartModel.updateCart(submitData, orders_data);
    }

    @Override
    public void checkout(List<Map<String, String>> submitData, List<Map<String, String>> packageData, Activity activity, boolean isJustCheck) {

        // Works on the model's getSubmitData result, not on submitData itself; a successful check
        // reply comes back as request 412.
        List<Map<String, String>> addSubmitdata = cartModel.getSubmitData(submitData);

        if (ListUtils.isEmpty(addSubmitdata) && ListUtils.isEmpty(packageData)) {
            // With no goods and no packages nothing is sent: a pure check shows a prompt toast,
            // while the real path reports the cart as checked straight away.
            if (isJustCheck)
                ToastUtils.show(activity, AppUtils.appContext.getString(R.string.qingxuanze_yay));
            else
                view.onCartChecked();
            return;
        }

        // Only reached when the goods list has entries; the empty list lets the size and loop
        // below work without null checks.
        if (packageData == null) {
            packageData = new ArrayList<>();
        }

        // Counts only entries flagged exactly "F", so an entry with a missing flag counts as
        // selected. For example 3 goods and 1 package, all "F", give 4 == 3 + 1, which means
        // nothing is selected.
        int select = 0;
        for (Map<String, String> data : addSubmitdata) {
            String is_selected = data.get("is_selected");
            if ("F".equals(is_selected)) {
                select++;
            }
        }

        for (Map<String, String> pack_data : packageData) {
            String is_selected = pack_data.get("is_selected");
            if ("F".equals(is_selected)) {
                select++;
            }
        }

        if (select == addSubmitdata.size() + packageData.size()) {//全没选中
            if (isJustCheck)
                ToastUtils.show(activity, AppUtils.appContext.getString(R.string.qingxuanze_yay));
            else {
                // When nothing is selected on the real path, any packages are still sent with a
                // null goods list, and the view is told the cart is checked without waiting for
                // the reply.
                if (!ListUtils.isEmpty(packageData))
                    cartModel.checkCart(null, packageData, activity, callback, isJustCheck);
                view.onCartChecked();
            }
        } else
            cartModel.checkCart(addSubmitdata, packageData, activity, callback, isJustCheck);
    }

    @Override
    public void followGoods(List<Map<String, String>> submitData, List<Map<String, String>> packageData, Activity activity) {
        // getSelectedIds must return a mutable list because package ids are appended to it; goods
        // and package ids are then sent as one comma-joined string.
        List<String> goodsIds = cartModel.getSelectedIds(submitData);
        goodsIds.addAll(cartModel.getSelectedPackges(packageData));
        cartModel.cartFollowGoods(StringUtils.join(",", goodsIds), activity, callback);
    }

    @Override
    public void onOrdersLoaded(List<GoodsOrder> orderList) {
        view.showOrders(orderList);
    }

    @Override
    public void saveLocal(List<Map<String, String>> submitData, Map data) {
        cartModel.saveData2LocalDB(submitData, data);
    }

    @Override
    public void restoreSelection(Map<String, String> orders_data, List<GoodsOrder> orderList, List<Map<String, String>> submitData, List<Map<String, String>> packageData) {
        // A null or empty map leaves every order unchanged and skips the model sync.
        if (orders_data != null && !orders_data.isEmpty()) {
            for (GoodsOrder order : orderList) {
                if ("package".equals(order.getType())) {
                    // A package takes its flag from its package_key; a key missing from the map
                    // sets the flag to null.
                    order.setIs_selected(orders_data.get(order.getPackage_key()));
                } else {
                    if (order.getSingle_data() != null) {
                        String is_selected = orders_data.get(order.getSingle_data().getPrice_id());
                        order.getSingle_data().setIs_selected(is_selected);
                        order.setIs_selected(is_selected);
                    } else {
                        // An option order starts as fully selected and loses one for each option
                        // mapped to "F": with 3 options and one "F", 2 != 3 gives "F". Options
                        // whose price_id is missing from the map do not count against it.
                        int optionSelect = order.getOption_data().size();
                        for (OCartResult.OCartoption option : order.getOption_data()) {
                            String is_selected = orders_data.get(option.getPrice_id());
                            option.setIs_selected(is_selected);
                            if ("F".equals(is_selected)) {
                                optionSelect--;
                            }
                        }
                        if (optionSelect == order.getOption_data().size()) {
                            order.setIs_selected("T");
                        } else
                            order.setIs_selected("F");
                    }
                }
            }
            // The model then brings the flat goods and package maps in line with the same flags.
            cartModel.restoreStatus(submitData, packageData, orders_data);
        }

    }

    @Override
    public void applyData(Map data) {

    }

    @Override
    public void switchEditMode(boolean isEdit) {
        view.onEditModeChanged(isEdit);
    }

    @Override
    public void updateCartCount(Activity activity, List<Map<String, String>> submitData) {
        // The broadcast carries the list under the action "com.cart.numList", and the stored cart
        // count is the number of entries in the list, not the sum of their quantities.
        BroadcastUtil.send(activity, submitData, "com.cart.numList");
        if (DhbApplication.appConfig!=null ){
            DhbApplication.appConfig.setCart_count(String.valueOf(submitData.size()));
        }
    }

    @Override
    public void deleteGoods(List<Map<String, String>> submitData, String... priceids) {
        // Calling with no price ids, or a null array, clears invalid goods instead of deleting
        // specific ones.
        if (priceids == null || priceids.length == 0) {
            cartModel.clearnInvalidCart(submitData);
        } else {
            cartModel.deleteCartGoods(submitData, priceids);
        }
    }

    @Override
    public void collectSelection(Map<String, String> check_data, List<Map<String, String>> submitData, List<Map<String, String>> packageData) {

        // Builds the lookup that restoreSelection reads back: price_id to flag for goods and
        // package_key to flag for packages. A repeated key keeps the later entry's flag, and
        // packageData must not be null.
        for (int i = 0; i < submitData.size(); i++) {
            Map<String, String> map = submitData.get(i);
            String is_selected = map.get("is_selected");
            check_data.put(map.get("price_id"), is_selected);
        }

        for (Map<String, String> packpage : packageData) {
            check_data.put(packpage.get("package_key"), packpage.get("is_selected"));
        }

    }


    @Override
    public void clearInvalidData(Activity activity, String orderList) {
        // The order list goes to the model as a single string; the reply comes back as request
        // 409.
        cartModel.clearnInvalidData(orderList, activity, callback);
    }

    @Override
    public void selectAll(List<GoodsOrder> orderList, List<Map<String, String>> submitData, List<Map<String, String>> packageData, String isChecked) {
        // Every order, including packages, gets both its own flag and its group flag; the flags of
        // single_data or of each option are only set for non-package orders, and the model then
        // syncs the flat maps.
        for (GoodsOrder order : orderList) {
            order.setIs_selected(isChecked);
            order.setIs_group_selected(isChecked);
            if (!"package".equals(order.getType())) {
                if (order.getSingle_data() != null) {
                    order.getSingle_data().setIs_selected(isChecked);
                } else {
                    for (OCartResult.OCartoption option : order.getOption_data()) {
                        option.setIs_selected(isChecked);
                    }
                }
            }
        }
        cartModel.setCartSelectedAll(submitData, packageData, isChecked);
    }

    @Override
    public void showInvalidCount(Context context, List<GoodsOrder> orderList) {
        // A package adds one for each of its goods whose out-of-stock flag is the string "true". A
        // non-package order adds one for each option that fails min_ok or available_ok or that has
        // a promotion note.
        int invalid_number = 0;
        for (GoodsOrder order : orderList) {
            if ("package".equals(order.getType())) {
                for (PackageGoods goods : order.getPackage_goods()) {
                    if ("true".equals(goods.getIs_out_of_stock())) {
                        invalid_number++;
                    }
                }
            } else {
                for (OCartResult.OCartoption option : order.getOption_data()) {
                    if (option.getMin_ok().equals("F") || option.getAvailable_ok().equals("F")|| !StringUtils.isEmpty(option.getPromotion_note())) {
                        invalid_number++;
                    }
                }
            }
        }
        // The toast is built from two string resources with the count placed between them, and it
        // is shown only when the count is above zero.
        if (invalid_number != 0) {
            ToastUtils.show(context, AppUtils.appContext.getString(R.string.you_mi1) + invalid_number + AppUtils.appContext.getString(R.string.geshangpin_gj8));
        }
    }

    @Override
    public void startEdit() {
        view.enterEditMode();
    }

    @Override
    public Map<String, String> computeTotals(List<Map<String, String>> submitData, List<Map<String, String>> packageData) {
        //统计选中商品和组合的种类、数量、金额及全选状态
        if (packageData == null) {
            packageData = new ArrayList<>();
        }
        List<Map<String, String>> selectGoods = cartModel.getSelectedCartItems(submitData);
        List<Map<String, String>> selectPackages = cartModel.getSelectedPackageItems(packageData);


        // Returns null only when no goods are selected and packageData has no entries at all; if
        // packages exist but none is selected, a map with zero totals is still returned.
        if (ListUtils.isEmpty(selectGoods) && ListUtils.isEmpty(packageData)) {
            return null;
        }
        double count = 0.0;
        double price = 0.0;

        for (Map<String, String> data : selectGoods) {

            // count adds the raw entered number, while the price below uses the unit-converted
            // quantity inside computeLinePrice.
            count += NumberUtils.toDouble(data.get("number"));

            String wholesale_price = data.get("whole_price");
            String units = data.get("units");
            String number = data.get("number");
            String conversion_number = data.get("conversion_number");
            String stage_price = data.get("stage_price");
            String offer_whole_price = data.get("offer_whole_price");

            List<NOptionsResult.NumberPrice> numberPrices = null;
            try {
                // stage_price holds a serialized tier list; if deserializing throws IOException
                // the stack trace is printed, numberPrices stays null, and the line is priced
                // without tiers.
                numberPrices = (List<NOptionsResult.NumberPrice>) StringUtils.deserialize(stage_price);

            } catch (IOException e) {
                e.printStackTrace();
            }

            double[] actualPrices = computeLinePrice(offer_whole_price, wholesale_price, units, number, conversion_number, numberPrices);

            // Only index 1, the line subtotal, adds to the total; the unit price at index 0 is not
            // used here.
            price += actualPrices[1];
        }

        Map<String, String> result = new HashMap<>();

        // The goods side counts as fully selected when the model's effective-goods count equals
        // the number of selected goods.
        boolean isAllSelect = cartModel.cartEffectCount(submitData) == selectGoods.size();

        int kind = selectGoods.size();
        String allIsSelect = "F";

        if (isAllSelect) allIsSelect = "T";

        for (Map<String, String> pack_data : packageData) {
            if ("T".equals(pack_data.get("is_selected"))) {
                // kind is an int, so the compound assignment truncates the parsed double. The
                // package count is per-package count times package number: a count of 3 with a
                // number of 2 adds 6 items, and its price is likewise multiplied by 2.
                kind += NumberUtils.toDouble(pack_data.get("package_kind"));
                count += NumberUtils.toDouble(pack_data.get("package_count")) * NumberUtils.toDouble(pack_data.get("package_number"));
                price += NumberUtils.toDouble(pack_data.get("package_price")) * NumberUtils.toDouble(pack_data.get("package_number"));
            }
        }

        // isAllSelect is reused for the package side, after the goods result has already been
        // saved in allIsSelect.
        isAllSelect = cartModel.packageEffectCount(packageData) == selectPackages.size();


        String allPackageSel = "F";

        if (isAllSelect) allPackageSel = "T";

        String selectAll = "F";
        // The overall "selected" flag is "T" only when both the goods and the packages are fully
        // selected.
        if (("T".equals(allIsSelect) && "T".equals(allPackageSel))) {
            selectAll = "T";
        }

        result.put("kind", String.valueOf(kind));
        // count and price leave as strings formatted by CommonUtil's system rounding, not as raw
        // doubles.
        result.put("count", CommonUtil.roundBySystemNoZeroEnd(String.valueOf(count)));
        result.put("price", CommonUtil.roundPriceBySystem(price));
        result.put("selected", selectAll);
        return result;
    }

    /**
     * 按单位换算和阶梯价格算出商品单价和小计
     */
    private double[] computeLinePrice(String offer_whole_price, String wholesale_price, String units, String number,  //商品的原始数据
                                      String conversion_number,
                                      List<NOptionsResult.NumberPrice> numberPrices) {

        // Returns {unit price, line subtotal}; the unit price starts as wholesale_price and stays
        // 0 when that is empty.
        double actualPrices = 0.0;
        double goods_sum_Price = 0;
        if (StringUtils.isNotEmpty(wholesale_price)) {
            actualPrices= NumberUtils.toDouble(wholesale_price);  //先拿到基础价格
        }

        // A null or empty number counts as a quantity of 0.
        double goods_num = null == number || "".equals(number) ? 0.0 : NumberUtils.toDouble(number);

        double units_change = -1;
        // An empty unit or "base_units" means no conversion; any other unit multiplies the
        // quantity by conversion_number, so 2 boxes of 6 become 12 base units.
        if (StringUtils.isEmpty(units) || units.equals("base_units")) {
            units_change = 1;
        } else {
            units_change = NumberUtils.toDouble(conversion_number);
        }

        if (units_change != 1) {  //单位有变化
            goods_num = goods_num * units_change;
        }

        // Tiers are tried in list order and the first match wins: a tier with an end matches start
        // <= quantity <= end, and one without an end matches any quantity >= start. Example: tiers
        // 1-9 at 10 and 10+ at 8, with 12 units, give a unit price of 8 and a subtotal of 96. If
        // no tier matches, the base price stays.
        if (numberPrices != null && numberPrices.size() != 0) {  //阶梯价格

            for (int i = 0; i < numberPrices.size(); i++) {
                NOptionsResult.NumberPrice numberPrice = numberPrices.get(i);
                double start_num = NumberUtils.toDouble(numberPrice.getStart());
                if (!StringUtils.isEmpty(numberPrice.getEnd())) {
                    double end_num = NumberUtils.toDouble(numberPrice.getEnd());
                    if (goods_num >= start_num && goods_num <= end_num) {
                        actualPrices = NumberUtils.toDouble(numberPrice.getPrice());
                        break;
                    }
                } else {
                    if (goods_num >= start_num) {
                        actualPrices = NumberUtils.toDouble(numberPrice.getPrice());
                        break;
                    }
                }
                // This is checked only on the first tier and only after its range test fails: a
                // quantity below a first start above zero keeps the wholesale price and stops the
                // search.
                if (i == 0 && start_num > 0 && goods_num < start_num) {
                    actualPrices = NumberUtils.toDouble(wholesale_price);
                    break;
                }
            }
            goods_sum_Price = actualPrices * goods_num;
        } else {
                actualPrices = NumberUtils.toDouble(wholesale_price);

            // With an offer price and a non-zero conversion_number, the subtotal is the converted
            // quantity divided back by conversion_number times the offer price. For 2 boxes of 6,
            // 12 / 6 = 2 and 2 x 50 = 100. The returned unit price is still the wholesale price.
            if (StringUtils.isNotEmpty(offer_whole_price) && StringUtils.isNotEmpty(conversion_number) && NumberUtils.toDouble(conversion_number).doubleValue() != 0) {
                //如果这里单价基数，就不需要另外乘以 出货系数，  出货系数决定 出货多少单位
                goods_sum_Price = (goods_num / NumberUtils.toDouble(conversion_number)) * NumberUtils.toDouble(offer_whole_price);
            } else {
                goods_sum_Price = actualPrices * goods_num;
            }

        }

        return new double[]{actualPrices, goods_sum_Price};
    }

    @Override
    public List<GoodsOrder> prepareOrders(List<GoodsOrder> orderList) {

        // The model rebuilds submitData from the orders with "F" and the view receives it before
        // the orders are reshaped.
        applySelectionState(orderList, "F");

        for (GoodsOrder order : orderList) {
            if (!"package".equals(order.getType())) {
                // For an order whose options flag is "F", the first option moves out of
                // option_data into single_data. Each call removes option 0 again, so a given list
                // must pass through here only once.
                if (order.getOptions().equals("F")) {
                    order.setSingle_data(order.getOption_data().get(0));
                    order.getOption_data().remove(0);

                    order.setIs_selected(order.getSingle_data().getIs_selected());

                } else {
                    int option_Selected = 0;
                    for (OCartResult.OCartoption option : order.getOption_data()) {
                        if (option.getIs_selected().equals("T")) option_Selected++;
                    }
                    // A multi-option order becomes "T" only when every option is "T"; otherwise
                    // its existing flag is left as it is.
                    if (option_Selected == order.getOption_data().size()) order.setIs_selected("T");
                }
            }
        }
        return orderList;
    }

    @Override
    public void deleteSelected(List<Map<String, String>> submitData, List<Map<String, String>> packageData, Activity activity) {
        // Both lists are filtered by the model before the delete request, whose reply arrives as
        // request 417.
        List<Map<String, String>> addSubmitdata = cartModel.getSubmitData(submitData);
        List<Map<String, String>> addSubmitPackages = cartModel.getSubmitPackages(packageData);
        cartModel.deleteData(addSubmitdata, addSubmitPackages, activity, callback);
    }

    @Override
    public void applySelectionState(List<GoodsOrder> orderList, String isChecked) {
        List<Map<String, String>> submitData = cartModel.dataChange(orderList, isChecked);
        view.onSubmitDataChanged(submitData);
    }

    @Override
    public List<GoodsOrder> prepareSelectedOrders(List<GoodsOrder> orderList) {
        // Same reshaping as prepareOrders but with "T" given to the model, and the order flag is
        // not copied from single_data.
        applySelectionState(orderList, "T");

        for (GoodsOrder order : orderList) {
            if (!"package".equals(order.getType())) {
                if (order.getOptions().equals("F")) {
                    order.setSingle_data(order.getOption_data().get(0));
                    order.getOption_data().remove(0);
                }
            }
        }

        return orderList;

    }

    @Override
    public void removeSelectedLocal(Activity activity, List<GoodsOrder> orderList, List<Map<String, String>> submitData, List<Map<String, String>> packageData) {
        // Deletes only from the local lists: selected packages by package_key, selected options or
        // single_data by price_id. It relies on single_data having been set by the prepare methods
        // to choose between the two non-package cases.
        for (GoodsOrder order : orderList) {
            if ("package".equals(order.getType())) {
                if ("T".equals(order.getIs_selected())) { //删除选中的组合
                    cartModel.deleteCartPackges(packageData, order.getPackage_key());
                }
            } else {
                if (order.getSingle_data() == null) {
                    for (OCartResult.OCartoption option : order.getOption_data()) {
                        if (option.getIs_selected().equals("T")) {
                            cartModel.deleteCartGoods(submitData, option.getPrice_id());
                        }
                    }
                } else {
                    if (order.getSingle_data().getIs_selected().equals("T")) {
                        cartModel.deleteCartGoods(submitData, order.getSingle_data().getPrice_id());
                    }
                }
            }
        }
    }


    public void clearLocalPackages() {
        cartModel.deleteCartPackgesFromDisk();
    }

    public void onSelectionChanged(List<Map<String, String>> submitData) {
    }


    /**
     * Applies the same counting rule as checkout but sends nothing: with no goods and no packages,
     * or every entry flagged "F", it shows a tip; otherwise it moves on to settlement.
     */
    public void validateSelection(List<Map<String, String>> submitData, List<Map<String, String>> packageData) {  //判断是否有商品，是否选择了

        submitData = cartModel.getSubmitData(submitData);

        if (ListUtils.isEmpty(submitData) && ListUtils.isEmpty(packageData)) {
            view.showTip(AppUtils.appContext.getString(R.string.qingxuanze_x8v));
            return;
        }

        if (packageData == null) {
            packageData = new ArrayList<>();   //组合商品
        }

        int select = 0;
        for (Map<String, String> data : submitData) {
            String is_selected = data.get("is_selected");
            if ("F".equals(is_selected)) {  //不是选中状态
                select++;
            }
        }

        for (Map<String, String> pack_data : packageData) {
            String is_selected = pack_data.get("is_selected");
            if ("F".equals(is_selected)) {  //组合，没选中
                select++;
            }
        }
        if (select == submitData.size() + packageData.size()) { //如果都没选中
            view.showTip(AppUtils.appContext.getString(R.string.qingxuanze_x8v));
        } else {

            view.goToSettle();
        }
    }

}
