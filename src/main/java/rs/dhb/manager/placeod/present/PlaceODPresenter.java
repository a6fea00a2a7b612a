/*
 * Drives the goods-ordering screen for one client. It pages goods and their price rows out of the
 * local database through handlers, and turns them into list rows and option trees priced by
 * client, client type, tiered or plain whole price. It also keeps the in-memory cart in
 * MHomeActivity.offlineGoodsMap in step with each change. buildGoodsList fills pricesByGoodsId,
 * which buildOptionsData and applyCartToGoodsList read later, so a goods' rows must pass through
 * buildGoodsList before its options are opened. Adapter actions and the options dialog callback
 * route into saveCartItem or saveCartOptionsFromMapsList, which update the shared cart map, write
 * rows through persistCartItem and end with refreshCartSummary. Stock fetched by loadStock is
 * cached in MOrderValetActivity's static maps and read back by checkStockAndAdd and showError.
 */
package rs.dhb.manager.placeod.present;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EmptyObserver;
import com.rs.dhb.utils.GoodsDataUtils;
import com.rs.dhb.utils.RxDbUtils;

import data.dhb.CartManager;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.MCartitem;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.annotations.NonNull;

import collection.ListUtils;
import util.StringUtils;
import number.NumberUtils;

import com.zenvidex.dhbplugin.json.JsonUtil;

import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.placeod.model.MPlaceOrderModel;

import v6.PlaceOrderView;

import network.NetworkCallback;

public class PlaceODPresenter implements PlaceODView {
    public static int modeRefresh = 1;
    /**
     * Static value handed to view.onLoadFinished whenever a fetch handler receives message 0;
     * being static, it is shared by every presenter instance.
     */
    public static int errorCode;
    public static int modeLoadMore = 2;
    private PlaceOrderView view;
    private MPlaceOrderModel orderModel;
    /**
     * Translation of the goods whose options dialog is open, copied from its GoodsOrder in adapter
     * case 1 and stamped onto every option row that saveCartOptionsFromMapsList builds from that
     * dialog's result.
     */
    private String translation;
    private String clientId;
    /**
     * Client record loaded lazily by getBaseClient; its type id is what parseTypePrice uses to
     * pick the type price entry.
     */
    private BaseClient baseClient;
    //商品Id映射的对应商品的Prices
    private Map<String, List<BaseGoodsPrice>> pricesByGoodsId;
    /**
     * Replaced by each showMessage or showSkuDetail call, so this field refers only to the handler
     * of the most recent fetch.
     */
    private Handler handler;

    /**
     * pageIndex counts pages already loaded and advances only when a paged fetch handler receives
     * message 2; pageOffset is recomputed from it as pageSize × pageIndex before each fetch.
     */
    private int pageOffset = 0;
    private int pageSize = 30;
    private int pageIndex = 0;
    private String searchKeyword;
    private String pageRange;
    private String keyword;
    private boolean inventoryCheck;
    private String brandId;
    /**
     * Set once a page returns fewer than pageSize + 1 rows; while it is true, showMessage skips
     * the database and only reports that loading finished. refresh clears it.
     */
    private boolean endOfList;
    /**
     * Category filter for paged fetches, set by showMessage only when no multi id is given and
     * cleared otherwise.
     */
    private String categoryId;


    /**
     * Only stores collaborators; pricesByGoodsId stays null until the first buildGoodsList call,
     * and the client record is not read until a type price is needed.
     */
    public PlaceODPresenter(PlaceOrderView v, String clientId, Context context) {
        this.view = v;
        this.orderModel = new MPlaceOrderModel(context);
        this.clientId = clientId;
    }

    /**
     * client_price is JSON keyed first by client id, and only this presenter's client entry is
     * returned: for example {"7":{"base_units":"9"}} with clientId "7" yields {base_units=9}.
     * Empty text, or text that parses to null, gives an empty map; a client with no entry gives
     * null.
     */
    private Map<String, String> parseClientPrice(String client_price) {
        Map<String, String> clientPriceMap = new HashMap<>();
        if (!StringUtils.isEmpty(client_price)) {
            Map<String, Map<String, String>> strMap = JsonUtil.toNestedMap(client_price);
            if (strMap != null) {
                clientPriceMap = strMap.get(clientId);
            }
        }
        return clientPriceMap;
    }

    /**
     * Summarises a goods' client prices across its price rows for the list row. Rows whose client
     * entry is null are skipped. With one map left, that map is returned as is. With several, the
     * map with the lowest base_units price wins and is copied, so the added "wave" entry (that
     * price followed by the qi_qwj string) never touches the parsed map. Returns null when no map
     * was collected, for example when the goods has no price rows.
     */
    private Map<String, String> buildClientPriceSummary(List<BaseGoodsPrice> mGoodsPrices) {
        List<Map<String, String>> strMapList = new ArrayList<>();

        for (BaseGoodsPrice goodsPrice : mGoodsPrices) {
            Map<String, String> priceMap = parseClientPrice(goodsPrice.getClient_price());
            if (priceMap != null) {
                strMapList.add(priceMap);
            }
        }

        if (ListUtils.isEmpty(strMapList)) {
            return null;
        }

        if (strMapList.size() == 1) {
            return strMapList.get(0);
        } else {
            Map<String, String> minMap = Collections.min(strMapList, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> e1, Map<String, String> e2) {
                    // Prices are parsed and compared as numbers, so "10" ranks above "9" even
                    // though it sorts before it as text.
                    double p1 = NumberUtils.toDouble(e1.get("base_units"));
                    double p2 = NumberUtils.toDouble(e2.get("base_units"));
                    if (p1 > p2) {
                        return 1;
                    }
                    if (p1 < p2) {
                        return -1;
                    }
                    return 0;
                }
            });
            // A copy is returned so that the parsed map from the price row is not mutated by the
            // extra key.
            Map<String, String> minCopyMap = new HashMap<>(minMap);
            minCopyMap.put("wave", minMap.get("base_units") + AppUtils.appContext.getString(R.string.qi_qwj));
            return minCopyMap;
        }
    }

    /**
     * Builds one tier list per price row, in row order, from each row's number_price JSON, which
     * maps a starting quantity to a price. Unlike buildNumberPriceMap it does not skip rows whose
     * number_price is empty, so the list at index 0 comes from the first price row; buildGoodsList
     * copies that one onto the list row. Returns null only when the goods has no price rows at
     * all.
     */
    private List<List<NOptionsResult.NumberPrice>> buildNumberPriceLists(List<BaseGoodsPrice> mGoodsPrices) {
        List<List<NOptionsResult.NumberPrice>> numberPrices = new ArrayList<>();


        for (BaseGoodsPrice price : mGoodsPrices) {
            Map<String, String> mapPrice = JsonUtil.toMap(price.getNumber_price());
            //判断是否阶梯的价格
            List<NOptionsResult.NumberPrice> listPrice = new ArrayList<>();
            //存储到option选择中
            for (String start : mapPrice.keySet()) {
                NOptionsResult.NumberPrice numberPrice = new NOptionsResult.NumberPrice();
                numberPrice.setStart(start);
                numberPrice.setPrice(mapPrice.get(start));
                listPrice.add(numberPrice);
            }

            //排序
            Collections.sort(listPrice, new Comparator<NOptionsResult.NumberPrice>() {
                @Override
                public int compare(NOptionsResult.NumberPrice goodsGroup1, NOptionsResult.NumberPrice goodsGroup2) {
                    // Tier starts are strings, so they are parsed before comparing; the
                    // end-setting below depends on this ascending numeric order.
                    double n1 = NumberUtils.toDouble(goodsGroup1.getStart());
                    double n2 = NumberUtils.toDouble(goodsGroup2.getStart());
                    if (n1 > n2) {
                        return 1;
                    }
                    if (n1 < n2) {
                        return -1;
                    }
                    return 0;
                }
            });
            // Each tier ends one below the next tier's start, formatted from a double: starts 1,
            // 10 and 50 give ends "9.0" and "49.0", and the last tier gets no end. Only indices 0
            // to 3 are given an end, so in a list of six tiers both the fifth and sixth have none.
            if (!ListUtils.isEmpty(listPrice)) {
                if (listPrice.size() > 1 && listPrice.get(1) != null) {
                    double end = NumberUtils.toDouble((listPrice.get(1)).getStart());
                    (listPrice.get(0)).setEnd(String.valueOf(end - 1));
                }

                if (listPrice.size() > 2 && listPrice.get(2) != null) {
                    double end = NumberUtils.toDouble((listPrice.get(2)).getStart());
                    (listPrice.get(1)).setEnd(String.valueOf(end - 1));
                }

                if (listPrice.size() > 3 && listPrice.get(3) != null) {
                    double end = NumberUtils.toDouble((listPrice.get(3)).getStart());
                    (listPrice.get(2)).setEnd(String.valueOf(end - 1));
                }

                if (listPrice.size() > 4 && listPrice.get(4) != null) {
                    double end = NumberUtils.toDouble((listPrice.get(4)).getStart());
                    (listPrice.get(3)).setEnd(String.valueOf(end - 1));
                }
            }

            numberPrices.add(listPrice);
        }

        if (ListUtils.isEmpty(numberPrices)) {
            return null;
        }

        return numberPrices;
    }

    /**
     * Builds tiers the same way as buildNumberPriceLists, but keys them by price_id and skips rows
     * whose number_price is empty, so buildOptionsData can find each option's tiers by its price
     * id. Returns null rather than an empty map when no row has tiers.
     */
    private Map<String, List<NOptionsResult.NumberPrice>> buildNumberPriceMap(List<BaseGoodsPrice> mGoodsPrices) {
        Map<String, List<NOptionsResult.NumberPrice>> numberPrices = new HashMap<>();

        for (BaseGoodsPrice price : mGoodsPrices) {
            //判断是否阶梯的价格
            if (!StringUtils.isEmpty(price.getNumber_price())) {
                Map<String, String> mapPrice = JsonUtil.toMap(price.getNumber_price());
                //判断是否阶梯的价格
                List<NOptionsResult.NumberPrice> listPrice = new ArrayList<>();
                //存储到option选择中
                for (String start : mapPrice.keySet()) {
                    NOptionsResult.NumberPrice numberPrice = new NOptionsResult.NumberPrice();
                    numberPrice.setStart(start);
                    numberPrice.setPrice(mapPrice.get(start));
                    listPrice.add(numberPrice);
                }

                //排序
                Collections.sort(listPrice, new Comparator<NOptionsResult.NumberPrice>() {
                    @Override
                    public int compare(NOptionsResult.NumberPrice goodsGroup1, NOptionsResult.NumberPrice goodsGroup2) {
                        double n1 = NumberUtils.toDouble(goodsGroup1.getStart());
                        double n2 = NumberUtils.toDouble(goodsGroup2.getStart());
                        if (n1 > n2) {
                            return 1;
                        }
                        if (n1 < n2) {
                            return -1;
                        }
                        return 0;
                    }
                });

                // Ends chain exactly as in buildNumberPriceLists: each of the first four tiers
                // ends one below the following tier's start.
                if (!ListUtils.isEmpty(listPrice)) {
                    if (listPrice.size() > 1 && listPrice.get(1) != null) {
                        double end = NumberUtils.toDouble((listPrice.get(1)).getStart());
                        (listPrice.get(0)).setEnd(String.valueOf(end - 1));
                    }

                    if (listPrice.size() > 2 && listPrice.get(2) != null) {
                        double end = NumberUtils.toDouble((listPrice.get(2)).getStart());
                        (listPrice.get(1)).setEnd(String.valueOf(end - 1));
                    }

                    if (listPrice.size() > 3 && listPrice.get(3) != null) {
                        double end = NumberUtils.toDouble((listPrice.get(3)).getStart());
                        (listPrice.get(2)).setEnd(String.valueOf(end - 1));
                    }

                    if (listPrice.size() > 4 && listPrice.get(4) != null) {
                        double end = NumberUtils.toDouble((listPrice.get(4)).getStart());
                        (listPrice.get(3)).setEnd(String.valueOf(end - 1));
                    }
                }
                numberPrices.put(price.getPrice_id(), listPrice);
            }
        }

        if (numberPrices.isEmpty()) {
            return null;
        }
        return numberPrices;
    }

    /**
     * Takes the first, lowest-start tier price of each row and drops empty or repeated prices. One
     * distinct price gives only "price". Several give the numerically lowest plus a "wave" label:
     * first-tier prices 12, 10 and 12 give price 10 and a wave of "10" followed by the qi_qwj
     * string. Returns null when no row has a first-tier price.
     */
    private Map<String, String> buildNumberPriceSummary(List<List<NOptionsResult.NumberPrice>> listPrice) {
        List<String> strList = new ArrayList<>();

        for (List<NOptionsResult.NumberPrice> priceList : listPrice) {
            if (!ListUtils.isEmpty(priceList) && !strList.contains(priceList.get(0).getPrice())
                    && !StringUtils.isEmpty(priceList.get(0).getPrice())) {
                strList.add(priceList.get(0).getPrice());
            }
        }
        if (ListUtils.isEmpty(strList)) {
            return null;
        }

        if (strList.size() == 1) {
            Map<String, String> priceMap = new HashMap<>();
            priceMap.put("price", strList.get(0));
            return priceMap;
        } else {
            String min = Collections.min(strList, new Comparator<String>() {
                @Override
                public int compare(String e1, String e2) {
                    double p1 = NumberUtils.toDouble(e1);
                    double p2 = NumberUtils.toDouble(e2);
                    if (p1 > p2) {
                        return 1;
                    }
                    if (p1 < p2) {
                        return -1;
                    }
                    return 0;
                }
            });
            Map<String, String> priceMap = new HashMap<>();
            priceMap.put("price", min);
            priceMap.put("wave", min + AppUtils.appContext.getString(R.string.qi_qwj));
            return priceMap;
        }
    }

    /**
     * Builds the options dialog model for one goods from its cached price rows: a GoodsOrder
     * header, the deduplicated first-level options, and a map from each first-level option id to
     * its priced second-level entries. An exception is printed and the partly built data is still
     * returned. Null comes back only when a two-level goods has a row without options_name, and
     * that makes adapter case 1 skip the dialog.
     */
    private NOptionsResult.NOptionsData buildOptionsData(MPLGoodsListResult.MPLGoodsList goodsList) {
        GoodsOrder goodsOrder = new GoodsOrder();
        List<NOptionsResult.FirstOption> optionsList = new ArrayList<>();
        Map<String, List<NOptions>> optionsMap = new HashMap<>();

        try {
            goodsOrder.setIs_out_of_stock("false");
            // Reads the cache filled by buildGoodsList, so the rows available here are those of
            // the last page that contained this goods id.
            List<BaseGoodsPrice> mGoodsPrices = pricesByGoodsId.get(goodsList.getGoods_id());

            GoodsDataUtils.fillGoodsOrder(clientId, goodsList, goodsOrder, mGoodsPrices);

            Map<String, List<NOptionsResult.NumberPrice>> numberPriceMap = buildNumberPriceMap(mGoodsPrices);

            for (BaseGoodsPrice price : mGoodsPrices) {
                String firstOption;
                String secondOption;
                // The first row decides the layout. An options_id containing a comma, such as
                // "12,34", means two option levels: "12" becomes a first-level entry and the
                // second name labels the entry. Otherwise every row is filed under the key "-1"
                // and labelled with its full options name.
                if (mGoodsPrices.get(0).getOptions_id().contains(",")) {
                    if (StringUtils.isEmpty(price.getOptions_name())) {
                        return null;
                    }

                    String[] optionsNames = price.getOptions_name().split(",");
                    String[] optionsIds = price.getOptions_id().split(",");

                    NOptionsResult.FirstOption firstOpt = new NOptionsResult.FirstOption();
                    firstOpt.setOptions_id(optionsIds[0]);
                    firstOpt.setOptions_name(optionsNames[0]);

                    // exist counts listed entries that already carry this first-level id, so each
                    // first-level option is added only once, however many second-level rows share
                    // it.
                    int exist = 0;
                    if (!ListUtils.isEmpty(optionsList)) {
                        for (NOptionsResult.FirstOption opt : optionsList) {
                            if (opt.getOptions_id().equals(optionsIds[0])) {
                                exist += 1;
                            }
                        }
                    }
                    if (exist == 0) {
                        optionsList.add(firstOpt);
                    }
                    secondOption = optionsNames[1];
                    firstOption = optionsIds[0];
                } else {
                    firstOption = "-1";
                    secondOption = price.getOptions_name();
                }

                // Rows sharing a first-level id accumulate in one list, which is put back into
                // optionsMap after each row is processed.
                List<NOptions> secondlyOptions = optionsMap.get(firstOption);
                if (secondlyOptions == null) {
                    secondlyOptions = new ArrayList<>();
                }
                NOptions secondOptions = new NOptions();
                GoodsDataUtils.fillOptionPrice(price, goodsOrder, secondOptions);
                // The full options_id, with both levels joined, is kept on the entry rather than
                // only its second part.
                secondOptions.setOptions_id(price.getOptions_id());
                secondOptions.setOptions_name(secondOption);
                secondOptions.setIs_out_of_stock("false");
                secondOptions.setIs_double_sell(goodsList.getIs_double_sell());
                secondOptions.setMiddle_units(goodsList.getMiddle_units());
                secondOptions.setBase2middle_unit_rate(goodsList.getBase2middle_unit_rate());
                secondOptions.setMiddle_barcode(goodsList.getMiddle_barcode());
                secondOptions.setOrder_units(goodsList.getOrder_units());
                secondOptions.setMin_order(goodsList.getMin_order());

                String wholePrice;
                String middlePrice = null;
                String bigPrice = null;
                String minOrder;
                String orderUnits;
                // Price source precedence for each option: this client's own price, then the
                // client type's price, then tiered prices, then the row's plain whole price.
                // Client price values are set even when empty, while the later sources overwrite
                // only the fields they actually carry.
                Map<String, String> clientPriceMap = parseClientPrice(price.getClient_price());
                if (clientPriceMap != null && !clientPriceMap.isEmpty()) {
                    wholePrice = clientPriceMap.get("base_units");
                    secondOptions.setWhole_price(wholePrice);

                    middlePrice = clientPriceMap.get("middle_units");
                    if (!StringUtils.isNotEmpty(middlePrice)) {
                        double p = NumberUtils.toDouble(secondOptions.getWhole_price());
                        p = p * NumberUtils.toDouble(goodsList.getBase2middle_unit_rate());

                        // A missing middle price is derived as base price × base2middle_unit_rate
                        // and rounded with the system's price accuracy. For example, 2.5 ×
                        // 12 gives 30 before rounding. Without system info the middle price stays
                        // null.
                        if (MHomeActivity.systemInfo != null
                                && MHomeActivity.systemInfo.getGoods_set() != null
                                && MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy() != null
                        ) {
                            middlePrice = NumberUtils.round(p, NumberUtils.toDouble(MHomeActivity.systemInfo.
                                    getGoods_set().getPrice_accuracy()).intValue());
                        }
                    }
                    secondOptions.setMiddle_unit_whole_price(middlePrice);

                    bigPrice = clientPriceMap.get("container_units");
                    if (!StringUtils.isNotEmpty(bigPrice)) {
                        // The big-unit price is derived in the same way from conversion_number, so
                        // 2.5 × 24 gives 60 before rounding; it also stays null when the price
                        // accuracy settings are absent.
                        double p = NumberUtils.toDouble(secondOptions.getWhole_price());
                        p = p * NumberUtils.toDouble(goodsList.getConversion_number());

                        if (MHomeActivity.systemInfo != null
                                && MHomeActivity.systemInfo.getGoods_set() != null
                                && MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy() != null
                        ) {
                            bigPrice = NumberUtils.round(p, NumberUtils.toDouble(MHomeActivity.systemInfo.
                                    getGoods_set().getPrice_accuracy()).intValue());
                        }
                    }
                    secondOptions.setBig_unit_whole_price(bigPrice);

                    orderUnits = clientPriceMap.get("order_units");
                    secondOptions.setOrder_units(orderUnits);

                    minOrder = clientPriceMap.get("min_order");
                    secondOptions.setMin_order(minOrder);
                } else {
                    // Reached only when the client has no usable price map; the type price entry
                    // is chosen by the client's type id.
                    Map<String, String> typePriceMap = parseTypePrice(price.getType_price());
                    if (typePriceMap != null && !typePriceMap.isEmpty()) {
                        wholePrice = typePriceMap.get("base_units");
                        middlePrice = typePriceMap.get("middle_units");
                        bigPrice = typePriceMap.get("container_units");
                        orderUnits = typePriceMap.get("order_units");
                        minOrder = typePriceMap.get("min_order");
                    } else { //阶梯的价格
                        // For tiered rows, the first, lowest-start tier's price becomes the base
                        // price. The middle and big prices are multiplied from it with the rates
                        // on goodsOrder, without rounding, so a price of 8 with a middle rate of
                        // 12 gives "96.0".
                        orderUnits = goodsList.getOrder_units();
                        minOrder = goodsList.getMin_order();

                        List<NOptionsResult.NumberPrice> listPrice;
                        if (numberPriceMap != null && !numberPriceMap.isEmpty()) {
                            listPrice = numberPriceMap.get(price.getPrice_id());
                        } else {
                            listPrice = null;
                        }

                        if (listPrice != null && !ListUtils.isEmpty(listPrice)) {
                            secondOptions.setNumber_price(listPrice);

                            wholePrice = listPrice.get(0).getPrice();
                            middlePrice = String.valueOf(NumberUtils.toDouble(wholePrice) *
                                    NumberUtils.toDouble(goodsOrder.getBase2middle_unit_rate()));
                            bigPrice = String.valueOf(NumberUtils.toDouble(wholePrice) *
                                    NumberUtils.toDouble(goodsOrder.getConversion_number()));
                        } else {
                            wholePrice = null;

                            if (StringUtils.isEmpty(null)) {
                                // When the goods has an offer price, the big-unit offer total is
                                // the row's whole price times conversion_number minus that offer:
                                // 3 × 24 − 6 gives "66.0".
                                if (StringUtils.isNotEmpty(goodsList.getOffer_price())) {
                                    secondOptions.setOffer_whole_price(String.
                                            valueOf(NumberUtils.toDouble(price.getWhole_price()) *
                                                    NumberUtils.toDouble(goodsList.getConversion_number()) -
                                                    NumberUtils.toDouble(goodsList.getOffer_price())));
                                }
                                wholePrice = price.getWhole_price();
                            }
                        }
                    }

                    // Only non-empty values overwrite the entry, so a field missing from the type
                    // or tier source keeps whatever the entry held before.
                    if (!StringUtils.isEmpty(wholePrice)) {
                        secondOptions.setWhole_price(wholePrice);
                    }
                    if (!StringUtils.isEmpty(middlePrice)) {
                        secondOptions.setMiddle_unit_whole_price(middlePrice);
                    }
                    if (!StringUtils.isEmpty(bigPrice)) {
                        secondOptions.setBig_unit_whole_price(bigPrice);
                    }
                    if (!StringUtils.isEmpty(orderUnits)) {
                        secondOptions.setOrder_units(orderUnits);
                    }
                    if (!StringUtils.isEmpty(minOrder)) {
                        secondOptions.setMin_order(minOrder);
                    }
                }

                // Each offer is the gap between the base price multiplied up and the set middle or
                // big price: a base of 2.5, a rate of 12 and a middle price of 28 give a middle
                // offer of "2.0".
                if (!StringUtils.isEmpty(secondOptions.getMiddle_unit_whole_price())) {
                    secondOptions.setMiddle_offer_price(String.valueOf(
                            NumberUtils.toDouble(secondOptions.getWhole_price()) *
                                    NumberUtils.toDouble(goodsList.getBase2middle_unit_rate()) -
                                    NumberUtils.toDouble(secondOptions.getMiddle_unit_whole_price())));
                }
                if (!StringUtils.isEmpty(secondOptions.getBig_unit_whole_price())) {
                    secondOptions.setOffer_price(String.valueOf(
                            NumberUtils.toDouble(secondOptions.getWhole_price()) *
                                    NumberUtils.toDouble(goodsList.getConversion_number()) -
                                    NumberUtils.toDouble(secondOptions.getBig_unit_whole_price())));
                }

                // Units are built only after every price is set, because buildOptionUnits receives
                // the finished entry.
                secondOptions.setUnits_list(GoodsDataUtils.buildOptionUnits(goodsList, secondOptions));
                secondlyOptions.add(secondOptions);
                optionsMap.put(firstOption, secondlyOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        NOptionsResult.NOptionsData optionsData = new NOptionsResult.NOptionsData();
        optionsData.setGoods_order(goodsOrder);
        optionsData.setFirst_option(optionsList);
        optionsData.setSecond_option(optionsMap);
        return optionsData;
    }

    /**
     * Groups price rows by goods id and keeps their input order inside each group. buildGoodsList
     * takes the first row of a group as the goods' price_id, and buildOptionsData reads the option
     * layout from it.
     */
    private Map<String, List<BaseGoodsPrice>> groupPricesByGoods(List<BaseGoodsPrice> mGoodsPrices) {
        Map<String, List<BaseGoodsPrice>> goodsPricesMap = new HashMap<>();
        for (BaseGoodsPrice goodsPrice : mGoodsPrices) {
            String goodsId = goodsPrice.getGoods_id();
            List<BaseGoodsPrice> goodsPricesList = goodsPricesMap.get(goodsId);
            if (ListUtils.isEmpty(goodsPricesList)) {
                goodsPricesList = new ArrayList<>();
                goodsPricesList.add(goodsPrice);
            } else {
                goodsPricesList.add(goodsPrice);
            }
            goodsPricesMap.put(goodsId, goodsPricesList);
        }
        return goodsPricesMap;
    }

    /**
     * Works like parseClientPrice but is keyed by the client's type id, so it needs the client
     * record, which getBaseClient loads on first use. Empty text gives an empty map, and a type
     * with no entry gives null.
     */
    private Map<String, String> parseTypePrice(String type_price) {
        String type = getBaseClient().getType_id();
        Map<String, String> typePriceMap = new HashMap<>();
        if (!StringUtils.isEmpty(type_price)) {
            Map<String, Map<String, String>> strMap = JsonUtil.toNestedMap(type_price);
            if (strMap != null) {
                typePriceMap = strMap.get(type);
            }
        }
        return typePriceMap;
    }

    /**
     * Mirrors buildClientPriceSummary for type prices: a single map is returned as is, several
     * collapse to a copy of the one with the lowest base_units plus a wave label, and none gives
     * null.
     */
    private Map<String, String> buildTypePriceSummary(List<BaseGoodsPrice> mGoodsPrices) {
        List<Map<String, String>> strMapList = new ArrayList<>();

        for (BaseGoodsPrice goodsPrice : mGoodsPrices) {
            Map<String, String> priceMap = parseTypePrice(goodsPrice.getType_price());
            if (priceMap != null) {
                strMapList.add(priceMap);
            }
        }

        if (ListUtils.isEmpty(strMapList)) {
            return null;
        }

        if (strMapList.size() == 1) {
            return strMapList.get(0);
        } else {
            Map<String, String> minMap = Collections.min(strMapList, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> e1, Map<String, String> e2) {
                    double p1 = NumberUtils.toDouble(e1.get("base_units"));
                    double p2 = NumberUtils.toDouble(e2.get("base_units"));
                    if (p1 > p2) {
                        return 1;
                    }
                    if (p1 < p2) {
                        return -1;
                    }
                    return 0;
                }
            });
            Map<String, String> minCopyMap = new HashMap<>(minMap);
            minCopyMap.put("wave", minMap.get("base_units") + AppUtils.appContext.getString(R.string.qi_qwj));
            return minCopyMap;
        }
    }

    /**
     * Last fallback for the list row, built from the distinct non-empty whole prices of the goods'
     * rows. Prices 5, 4.5 and 5 give a price of 4.5 with a wave label, while a single price gives
     * only "price". Returns null when every row's whole price is empty.
     */
    private Map<String, String> buildWholePriceSummary(List<BaseGoodsPrice> mGoodsPrices) {
        List<String> strList = new ArrayList<>();

        for (BaseGoodsPrice goodsPrice : mGoodsPrices) {
            if (!strList.contains(goodsPrice.getWhole_price())
                    && !StringUtils.isEmpty(goodsPrice.getWhole_price())) {
                strList.add(goodsPrice.getWhole_price());
            }
        }

        if (ListUtils.isEmpty(strList)) {
            return null;
        }

        if (strList.size() == 1) {
            Map<String, String> priceMap = new HashMap<>();
            priceMap.put("price", strList.get(0));
            return priceMap;
        } else {
            String min = Collections.min(strList, new Comparator<String>() {
                @Override
                public int compare(String e1, String e2) {
                    double p1 = NumberUtils.toDouble(e1);
                    double p2 = NumberUtils.toDouble(e2);
                    if (p1 > p2) {
                        return 1;
                    }
                    if (p1 < p2) {
                        return -1;
                    }
                    return 0;
                }
            });
            Map<String, String> priceMap = new HashMap<>();
            priceMap.put("price", min);
            priceMap.put("wave", min + AppUtils.appContext.getString(R.string.qi_qwj));
            return priceMap;
        }
    }

    private void fillCartNumbers(NOptionsResult.NOptionsData data) {
        if (data == null) {
            return;
        }
        //填充首次进入页面进行加载检查购物车中是否有数量，有数量的话顺便显示出来
        for (String firstOpt : data.getSecond_option().keySet()) {
            // Runs before the dialog opens so that options already in the cart show their saved
            // counts and prices; each second-level group is matched against the cart entry of the
            // goods id on the order header.
            List<NOptions> secondLyOptions = data.getSecond_option().get(firstOpt);
            applyCartToOptions(secondLyOptions, data.getGoods_order().getGoods_id());
        }
    }

    /**
     * Overlays cart state from the shared offline map onto list rows. It does nothing until
     * pricesByGoodsId exists, that is until buildGoodsList has run once, or while the cart map is
     * null. Rows whose goods are in the cart take the first cart option's unit and prices; all
     * other rows get cart_num and zs_num set to null.
     */
    private void applyCartToGoodsList(List<MPLGoodsListResult.MPLGoodsList> mlResults) {
        if (pricesByGoodsId != null && MHomeActivity.offlineGoodsMap != null) {
            for (MPLGoodsListResult.MPLGoodsList goodsList : mlResults) {
                MCartOfflineGoodsModel offlineGoods = MHomeActivity.offlineGoodsMap.get(goodsList.getGoods_id());
                if (offlineGoods != null && offlineGoods.optionsList != null && offlineGoods.optionsList.size() > 0) {
                    String unit = offlineGoods.optionsList.get(0).units;
                    goodsList.setCart_units(unit);
                    double price = NumberUtils.toDouble(offlineGoods.optionsList.get(0).whole_price);

                    // A special price of -1 means no manual price was entered; saveCartItem stores
                    // -1 when the row has no cart price.
                    if (offlineGoods.optionsList.get(0).specialPrice != -1) {
                        String price_whole = String.valueOf(offlineGoods.optionsList.get(0).specialPrice);
                        goodsList.setCart_price(price_whole);
                    }

                    if (offlineGoods.optionsList.get(0).specialMiddlePrice != -1) {
                        String price_whole = String.valueOf(offlineGoods.optionsList.get(0).specialMiddlePrice);
                        goodsList.setCart_middle_price(price_whole);
                    }

                    if (offlineGoods.optionsList.get(0).specialBigPrice != -1) {
                        String price_whole = String.valueOf(offlineGoods.optionsList.get(0).specialBigPrice);
                        goodsList.setCart_big_price(price_whole);
                    }

                    // The shown price follows the cart unit. It uses the manual price for that
                    // unit, then the stored offer_whole_price, then the base price multiplied up:
                    // base 2.5 in container_units with conversion 24 and nothing else set shows
                    // "60.0". The base unit never uses offer_whole_price.
                    String showPrice = null;
                    if (unit.equals("container_units")) {
                        if (offlineGoods.optionsList.get(0).specialBigPrice != -1) {
                            showPrice = String.valueOf(offlineGoods.optionsList.get(0).specialBigPrice);
                        } else if (StringUtils.isNotEmpty(offlineGoods.optionsList.get(0).offer_whole_price)) {
                            showPrice = offlineGoods.optionsList.get(0).offer_whole_price;
                        } else {
                            showPrice = String.valueOf(NumberUtils.toDouble(goodsList.getConversion_number()) * price);
                        }
                    } else if (unit.equals("middle_units")) {
                        if (offlineGoods.optionsList.get(0).specialMiddlePrice != -1) {
                            showPrice = String.valueOf(offlineGoods.optionsList.get(0).specialMiddlePrice);
                        } else if (StringUtils.isNotEmpty(offlineGoods.optionsList.get(0).offer_whole_price)) {
                            showPrice = offlineGoods.optionsList.get(0).offer_whole_price;
                        } else {
                            showPrice = String.valueOf(NumberUtils.toDouble(goodsList.getBase2middle_unit_rate()) * price);
                        }
                    } else {
                        if (offlineGoods.optionsList.get(0).specialPrice != -1) {
                            showPrice = String.valueOf(offlineGoods.optionsList.get(0).specialPrice);
                        } else {
                            showPrice = String.valueOf(price);
                        }
                    }

                    if (showPrice != null) {
                        goodsList.setShow_price(showPrice);
                    }

                    if (offlineGoods.optionsList.get(0).specialPrice != -1) {
                        price = offlineGoods.optionsList.get(0).specialPrice;
                    }
                    String price_whole = String.valueOf(price);
                    goodsList.setWhole_price(price_whole);

                    if (offlineGoods.optionsList.get(0).specialMiddlePrice != -1) {
                        price_whole = String.valueOf(offlineGoods.optionsList.get(0).specialMiddlePrice);
                        goodsList.setMiddle_unit_whole_price(price_whole);
                    }

                    goodsList.setWhole_price(String.valueOf(price));

                    if (offlineGoods.optionsList.get(0).specialBigPrice != -1) {
                        price_whole = String.valueOf(offlineGoods.optionsList.get(0).specialBigPrice);
                        goodsList.setBig_unit_whole_price(price_whole);
                    }


                    // The cart count sums options_count over every cart option of the goods, not
                    // only the first, and skips empty counts: counts "3" and "2" give "5.0".
                    double options_count_total = 0;
                    for (MCartOfflineOptionsModel optionsModel : offlineGoods.optionsList) {
                        if (StringUtils.isNotEmpty(optionsModel.options_count)) {
                            options_count_total = options_count_total + NumberUtils.toDouble(optionsModel.options_count);
                        }
                    }

                    goodsList.setCart_num(String.valueOf(options_count_total));
                    goodsList.setZs_num(offlineGoods.optionsList.get(0).zsNum);
                    goodsList.setZs_Unit(offlineGoods.optionsList.get(0).zsUnit);
                } else {
                    goodsList.setZs_num(null);
                    goodsList.setCart_num(null);
                }
            }
        }
    }

    private void applyCartToOptions(List<NOptions> firstLyOptions, String goodsId) {
        //获取商品离线的改变数量
        MCartOfflineGoodsModel offlineGoods = MHomeActivity.offlineGoodsMap.get(goodsId);
        if (offlineGoods == null) {
            return;
        }
        //price_id映射购物车中的规格
        Map<String, MCartOfflineOptionsModel> cartOptionsMap = new HashMap<>();
        // If two cart options share a price_id, the later one wins in this lookup.
        for (MCartOfflineOptionsModel optionsModel : offlineGoods.optionsList) {
            cartOptionsMap.put(optionsModel.price_id, optionsModel);
        }

        for (NOptions opt : firstLyOptions) {
            MCartOfflineOptionsModel optionsModel = cartOptionsMap.get(opt.getPrice_id());
            if (optionsModel == null) {
                continue;
            }
            opt.setUnits(optionsModel.units);
            opt.setWhole_price(String.valueOf(NumberUtils.toDouble(optionsModel.whole_price)));
            opt.setOffer_whole_price(optionsModel.offer_whole_price);
            opt.setMiddle_unit_whole_price(optionsModel.middle_unit_whole_price);
            opt.setBig_unit_whole_price(optionsModel.big_unit_whole_price);
            opt.setCar_num(String.valueOf(NumberUtils.toDouble(optionsModel.options_count)));
            opt.setZsNum(optionsModel.zsNum);
            opt.setZsUnit(optionsModel.zsUnit);

            if (optionsModel.specialPrice != -1) {
                opt.setCart_price(String.valueOf(optionsModel.specialPrice));
            }

            if (optionsModel.specialMiddlePrice != -1) {
                opt.setCart_middle_price(String.valueOf(optionsModel.specialMiddlePrice));
            }

            if (optionsModel.specialBigPrice != -1) {
                opt.setCart_big_price(String.valueOf(optionsModel.specialBigPrice));
            }
        }
    }

    /**
     * Applies the options dialog result to the shared cart map, then writes every row to the
     * database; each map holds one option row keyed by field name. A goods not yet in the cart
     * gets a new multi-option entry, and the rows of an existing goods are merged by price_id.
     */
    private void saveCartOptionsFromMapsList(List<Map<String, String>> mlList) {
        List<MCartOfflineOptionsModel> mList = new ArrayList<>();

        //把数据存放到本地
        for (Map<String, String> mlItem : mlList) {
            MCartOfflineOptionsModel optionsModel = new MCartOfflineOptionsModel();
            mList.add(optionsModel);
            optionsModel.setTranslation(translation);
            optionsModel.zsNum = mlItem.get("zs_num");
            optionsModel.zsUnit = mlItem.get("zs_unit");
            optionsModel.order_units = mlItem.get("order_units");
            optionsModel.min_order = mlItem.get("min_order");
            optionsModel.options_count = mlItem.get("number");
            optionsModel.price_id = mlItem.get("price_id");
            optionsModel.whole_price = mlItem.get("price");
            optionsModel.units = mlItem.get("units");
            optionsModel.unit_cn = mlItem.get("base_units");

            // unit_cn holds the display name of the chosen unit: it defaults to the base unit name
            // and is replaced by the middle or container name when units holds that key.
            String units = optionsModel.units;
            if (units != null) {
                switch (units) {
                    case "base_units":
                        optionsModel.unit_cn = mlItem.get("base_units");
                        break;
                    case "middle_units":
                        optionsModel.unit_cn = mlItem.get("middle_units");
                        break;
                    case "container_units":
                        optionsModel.unit_cn = mlItem.get("container_units");
                        break;
                }
            }
            optionsModel.has_stg_price = mlItem.get("hasStgPrice");
            optionsModel.options_name = mlItem.get("options_name");
            optionsModel.options_id = mlItem.get("options_id");

            optionsModel.barcode = mlItem.get("barcode");

            optionsModel.offer_whole_price = mlItem.get("offer_whole_price");
            optionsModel.goods_id = mlItem.get("goods_id");
            optionsModel.offer_price = mlItem.get("offer_price");

            optionsModel.middle_offer_price = mlItem.get("middle_offer_price");

            optionsModel.middle_unit_whole_price = mlItem.get("middle_unit_whole_price");
            optionsModel.big_unit_whole_price = mlItem.get("big_unit_whole_price");


            // Manual prices are copied only when present; otherwise the model keeps whatever value
            // it starts with for each of the three.
            if (StringUtils.isNotEmpty(mlItem.get("cart_price"))) {
                double cart_price = NumberUtils.toDouble(mlItem.get("cart_price"));
                optionsModel.specialPrice = cart_price;
            }

            if (StringUtils.isNotEmpty(mlItem.get("cart_middle_price"))) {
                double cart_price = NumberUtils.toDouble(mlItem.get("cart_middle_price"));
                optionsModel.specialMiddlePrice = cart_price;
            }

            if (StringUtils.isNotEmpty(mlItem.get("cart_big_price"))) {
                double cart_price = NumberUtils.toDouble(mlItem.get("cart_big_price"));
                optionsModel.specialBigPrice = cart_price;
            }

            // stgPrice carries a serialized tier list, which is converted to the cart's own tier
            // type. If deserialization fails, number_price is left unset and the row is still
            // saved.
            if (mlItem.get("stgPrice") != null) {
                try {
                    List<NOptionsResult.NumberPrice> numberPrices;
                    numberPrices = (List<NOptionsResult.NumberPrice>) StringUtils.deserialize(mlItem.get("stgPrice"));

                    List<MCartOfflineOptionsModel.NumberPrice> priceList = new ArrayList<>();
                    for (NOptionsResult.NumberPrice item : numberPrices) {
                        MCartOfflineOptionsModel.NumberPrice numberPrice = new MCartOfflineOptionsModel.NumberPrice();
                        numberPrice.setStart(item.getStart());
                        numberPrice.setEnd(item.getEnd());
                        numberPrice.setPrice(item.getPrice());
                        priceList.add(numberPrice);
                    }

                    optionsModel.number_price = priceList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The line total comes from MHomeActivity.calculatePrice with the row's conversion and
            // middle rates, and is formatted and parsed back so that chosen_price holds the
            // formatted value; an empty count is priced as 0.
            Double priceTotal = MHomeActivity.calculatePrice(NumberUtils.toDouble(optionsModel.whole_price)
                    , StringUtils.isEmpty(optionsModel.options_count) ? 0d : NumberUtils.toDouble(optionsModel.options_count),
                    optionsModel, mlItem.get("cvsNumber"), mlItem.get("MiddleCvsNumber"));

            optionsModel.chosen_price = NumberUtils.toDouble(NumberUtils.format(priceTotal));


            //判断是否有商品ID的存在
            if (MHomeActivity.offlineGoodsMap.containsKey(mlItem.get("goods_id"))) {
                List<MCartOfflineOptionsModel> optionsList = MHomeActivity.
                        offlineGoodsMap.get(mlItem.get("goods_id")).optionsList;

                // A row with a new price_id is appended, even with a zero count. An existing row
                // is dropped when its count is an explicit 0 and zsNum is empty or 0. Otherwise
                // only the count, zs fields, manual prices, unit and total are updated, and the
                // row's other stored fields stay as they were.
                MCartOfflineOptionsModel optionsItem = null;
                for (MCartOfflineOptionsModel olItem : optionsList) {
                    if (olItem.price_id.equals(optionsModel.price_id)) {
                        optionsItem = olItem;
                        break;
                    }
                }
                //判断是否已经存在同样的规格了
                if (optionsItem == null) {
                    optionsList.add(optionsModel);
                } else {
                    if (StringUtils.isNotEmpty(optionsModel.options_count)
                            && NumberUtils.toDouble(optionsModel.options_count) == 0
                            && (!StringUtils.isNotEmpty(optionsModel.zsNum) || NumberUtils.toDouble(optionsModel.zsNum) == 0)) {
                        optionsList.remove(optionsItem);
                    } else {
                        optionsItem.zsNum = optionsModel.zsNum;
                        optionsItem.zsUnit = optionsModel.zsUnit;
                        optionsItem.options_count = optionsModel.options_count;
                        optionsItem.specialPrice = optionsModel.specialPrice;
                        optionsItem.specialMiddlePrice = optionsModel.specialMiddlePrice;
                        optionsItem.specialBigPrice = optionsModel.specialBigPrice;
                        optionsItem.units = optionsModel.units;
                        // optionsItem.units holds a key such as "middle_units", so looking it up
                        // in the row map gives that unit's display name.
                        optionsItem.unit_cn = mlItem.get(optionsItem.units);
                        optionsItem.chosen_price = optionsModel.chosen_price;
                    }
                }
            } else {
                // A new goods entry copies unit names, rates and the barcode from the row map,
                // with cvsNumber and MiddleCvsNumber used as the conversion and middle rates.
                MCartOfflineGoodsModel offlineGoodsItem = new MCartOfflineGoodsModel();
                offlineGoodsItem.goods_id = mlItem.get("goods_id");
                offlineGoodsItem.goods_num = mlItem.get("goods_num");
                offlineGoodsItem.conversion_number = mlItem.get("cvsNumber");
                offlineGoodsItem.base2middle_unit_rate = mlItem.get("MiddleCvsNumber");
                offlineGoodsItem.goods_picture = mlItem.get("goods_picture");
                offlineGoodsItem.goods_name = mlItem.get("goods_name");
                offlineGoodsItem.whole_price = mlItem.get("whole_price");
                offlineGoodsItem.isShowOptions = true;
                offlineGoodsItem.base_barcode = mlItem.get("barcode");
                offlineGoodsItem.min_order = mlItem.get("min_order");
                offlineGoodsItem.order_units = mlItem.get("order_units");
                offlineGoodsItem.base_units = mlItem.get("base_units");
                offlineGoodsItem.optionsList = new ArrayList<>();
                offlineGoodsItem.isMultiOptions = true;
                offlineGoodsItem.container_units = mlItem.get("container_units");
                offlineGoodsItem.middle_units = mlItem.get("middle_units");
                offlineGoodsItem.optionsList.add(optionsModel);
                MHomeActivity.offlineGoodsMap.put(mlItem.get("goods_id"), offlineGoodsItem);
            }
        }

        // Every submitted row is persisted, including rows just removed from the map, so the
        // database record receives the zero count.
        for (MCartOfflineOptionsModel offlineOptions : mList) {
            persistCartItem(offlineOptions.price_id
                    , offlineOptions.whole_price
                    , offlineOptions.specialPrice
                    , offlineOptions.specialMiddlePrice
                    , offlineOptions.specialBigPrice
                    , offlineOptions.options_count
                    , offlineOptions.units);
        }
    }

    /**
     * Saves a list row without options to the cart, and does nothing unless cart_num or zs_num is
     * set. A zero count with an empty or zero zs_num removes a goods already in the cart and
     * returns without writing to the database. In every other case the goods' cart entry is
     * replaced by a new one holding only this row, and the row is persisted.
     */
    private void saveCartItem(MPLGoodsListResult.MPLGoodsList goodsList) {
        if (StringUtils.isNotEmpty(goodsList.getCart_num()) || StringUtils.isNotEmpty(goodsList.getZs_num())) {
            if (!StringUtils.isNotEmpty(goodsList.getCart_num())) {
                goodsList.setCart_num("0");
            }


            if (StringUtils.isNotEmpty(goodsList.getCart_num()) && (
                    NumberUtils.toDouble(goodsList.getCart_num()) == 0)) {
                if (MHomeActivity.offlineGoodsMap.containsKey(goodsList.getGoods_id()) &&
                        (!StringUtils.isNotEmpty(goodsList.getZs_num()) || NumberUtils.toDouble(goodsList.getZs_num()) == 0)) {
                    MHomeActivity.offlineGoodsMap.remove(goodsList.getGoods_id());
                    return;
                }
            }


            List<MCartOfflineOptionsModel> mList = new ArrayList<>();

            MCartOfflineOptionsModel optionsModel = new MCartOfflineOptionsModel();

            optionsModel.order_units = goodsList.getOrder_units();

            optionsModel.min_order = goodsList.getMin_order();
            optionsModel.options_count = goodsList.getCart_num();
            optionsModel.setTranslation(goodsList.getTranslation());


            optionsModel.price_id = goodsList.getPrice_id();
            optionsModel.whole_price = goodsList.getWhole_price();

            optionsModel.middle_offer_price = goodsList.getMiddle_offer_price();
            //中间单位整单价格
            optionsModel.middle_unit_whole_price = goodsList.getMiddle_unit_whole_price();

            optionsModel.big_unit_whole_price = goodsList.getBig_unit_whole_price();

            String units = goodsList.getCart_units();
            switch (units) {
                case "base_units":
                    optionsModel.unit_cn = goodsList.getBase_units();
                    break;
                case "middle_units":
                    optionsModel.unit_cn = goodsList.getMiddle_units();
                    optionsModel.offer_price = goodsList.getMiddle_offer_price();

                    break;
                case "container_units":
                    optionsModel.unit_cn = goodsList.getContainer_units();
                    optionsModel.offer_price = goodsList.getOffer_price();
                    break;
            }

            optionsModel.units = goodsList.getCart_units();

            // A missing manual price is stored as -1, the value that applyCartToGoodsList and
            // applyCartToOptions test for.
            optionsModel.specialPrice = (StringUtils.isNotEmpty(goodsList.getCart_price())) ?
                    NumberUtils.toDouble(goodsList.getCart_price()) : -1;

            optionsModel.specialMiddlePrice = (StringUtils.isNotEmpty(goodsList.getCart_middle_price())) ?
                    NumberUtils.toDouble(goodsList.getCart_middle_price()) : -1;

            optionsModel.specialBigPrice = (StringUtils.isNotEmpty(goodsList.getCart_big_price())) ?
                    NumberUtils.toDouble(goodsList.getCart_big_price()) : -1;

            optionsModel.number_price = goodsList.getNumber_price();

            optionsModel.goods_id = goodsList.getGoods_id();

            Double priceTotal = MHomeActivity.calculatePrice(NumberUtils.toDouble(optionsModel.whole_price)
                    , StringUtils.isEmpty(optionsModel.options_count) ? 0d : NumberUtils.toDouble(optionsModel.options_count),
                    optionsModel, goodsList.getConversion_number(), goodsList.getBase2middle_unit_rate());

            optionsModel.chosen_price = NumberUtils.toDouble(NumberUtils.format(priceTotal));

            // offer_whole_price is the unit total after the offer: in middle_units with a whole
            // price of 2.5, a rate of 12 and a middle offer of 2 it is "28.0". A missing offer
            // counts as 0, and base units store "0.0".
            switch (goodsList.getCart_units()) {
                case "middle_units":
                    double whole = NumberUtils.toDouble(goodsList.getWhole_price()) *
                            NumberUtils.toDouble(goodsList.getBase2middle_unit_rate());
                    double offerPrice = NumberUtils.toDouble(StringUtils.isNotEmpty(goodsList.getMiddle_offer_price()) ?
                            goodsList.getMiddle_offer_price() : "0");
                    optionsModel.offer_whole_price = String.valueOf(whole - offerPrice);
                    break;
                case "container_units":
                    whole = NumberUtils.toDouble(goodsList.getWhole_price()) *
                            NumberUtils.toDouble(goodsList.getConversion_number());
                    offerPrice = NumberUtils.toDouble(StringUtils.isNotEmpty(goodsList.getOffer_price()) ?
                            goodsList.getOffer_price() : "0");
                    optionsModel.offer_whole_price = String.valueOf(whole - offerPrice);
                    break;
                default:
                    optionsModel.offer_whole_price = String.valueOf(0d);
                    break;
            }

            optionsModel.zsNum = goodsList.getZs_num();
            optionsModel.zsUnit = goodsList.getZs_Unit();
            mList.add(optionsModel);

            // The new entry holds a single option with isMultiOptions set to false, unlike entries
            // built from the options dialog.
            MCartOfflineGoodsModel offlineGoodsItem = new MCartOfflineGoodsModel();
            offlineGoodsItem.goods_id = goodsList.getGoods_id();
            offlineGoodsItem.goods_picture = goodsList.getGoods_picture();
            offlineGoodsItem.isMultiOptions = false;
            offlineGoodsItem.goods_name = goodsList.getGoods_name();
            offlineGoodsItem.isShowOptions = true;
            offlineGoodsItem.base_barcode = goodsList.getBase_barcode();
            offlineGoodsItem.middle_barcode = goodsList.getMiddle_barcode();
            offlineGoodsItem.min_order = goodsList.getMin_order();
            offlineGoodsItem.base2middle_unit_rate = goodsList.getBase2middle_unit_rate();
            offlineGoodsItem.conversion_number = goodsList.getConversion_number();
            offlineGoodsItem.order_units = goodsList.getOrder_units();
            offlineGoodsItem.goods_num = goodsList.getGoods_num();
            offlineGoodsItem.base_units = goodsList.getBase_units();
            offlineGoodsItem.middle_units = goodsList.getMiddle_units();
            offlineGoodsItem.container_units = goodsList.getContainer_units();
            offlineGoodsItem.whole_price = goodsList.getWhole_price();
            offlineGoodsItem.is_double_sell = goodsList.getIs_double_sell();

            offlineGoodsItem.units_list = goodsList.getUnits_list();

            offlineGoodsItem.optionsList = new ArrayList<>();
            offlineGoodsItem.optionsList.add(optionsModel);

            // The shared map is created here if it is absent, as a LinkedHashMap so cart goods
            // keep the order they were first added in; putting an existing key again keeps its
            // original position.
            if (MHomeActivity.offlineGoodsMap == null) {
                MHomeActivity.offlineGoodsMap = new LinkedHashMap<>();
            }
            MHomeActivity.offlineGoodsMap.put(goodsList.getGoods_id(), offlineGoodsItem);

            for (MCartOfflineOptionsModel offlineOptions : mList) {
                persistCartItem(offlineOptions.price_id
                        , offlineOptions.whole_price
                        , offlineOptions.specialPrice
                        , offlineOptions.specialMiddlePrice
                        , offlineOptions.specialBigPrice
                        , offlineOptions.options_count
                        , offlineOptions.units);
            }
        }
    }

    /**
     * Writes one cart row (price id, base price, three manual prices, count and unit) through
     * RxDbUtils.saveRecord. Both observer callbacks are empty, so callers receive no result and a
     * failed write never reaches them.
     */
    private void persistCartItem(final String price_id, final String price, final double specialPrice
            , final double specialMiddlePrice, final double specialBigPrice, final String num, final String units) {
        MCartitem cartItem = new MCartitem();
        cartItem.priceId = price_id;
        cartItem.wholePrice = price;
        cartItem.modifyPrice = specialPrice;
        cartItem.modifyMiddlePrice = specialMiddlePrice;
        cartItem.modifyBigPrice = specialBigPrice;
        cartItem.number = num;
        cartItem.unit = units;

        RxDbUtils.saveRecord(cartItem).subscribe(new EmptyObserver<Boolean>() {
            @Override
            public void onNext(@NonNull Boolean aBoolean) {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    /**
     * Sums the number field over the dialog rows and reports the total for the goods id of the
     * last row: rows with 3 and 2 report "5.0". An empty list reports a null goods id and "0.0".
     */
    private void updateCartNumber(List<Map<String, String>> mlList) {
        String goodsID = null;
        double number = 0;
        for (Map<String, String> opt : mlList) {
            goodsID = opt.get("goods_id");
            String options_count = opt.get("number");
            number += NumberUtils.toDouble(options_count);
        }


        view.updateGoodsCartCount(goodsID, String.valueOf(number));
    }

    /**
     * Checks a list row's cart count against cached stock before saving it; stock is looked up by
     * price id in screenMapTwo, which loadStock fills. The check runs only when the view enables
     * stock, the count is non-zero and a stock figure is cached. In every other case the row is
     * saved and the stock warning hidden.
     */
    private void checkStockAndAdd(MPLGoodsListResult.MPLGoodsList goodsList, int position) {
        String num = MOrderValetActivity.screenMapTwo.get(goodsList.getPrice_id());
        String cart_num = goodsList.getCart_num();

        if (view.isStockEnabled() &&
                StringUtils.isNotEmpty(cart_num) && NumberUtils.toDouble(cart_num) != 0) {
            if (StringUtils.isNotEmpty(num)) {
                double stock = NumberUtils.toDouble(num);

                // With mInventoryControl on, stock is treated as 99999999, so only counts above
                // that are refused.
                if (ConfigHelper.mInventoryControl()) {
                    stock = 99999999;
                }

                double currentNum = StringUtils.isNotEmpty(cart_num) ?
                        NumberUtils.toDouble(cart_num) : 0d;

                double currentZsNum = NumberUtils.toDouble(goodsList.getZs_num());

                // Counts are converted to base units and zs_num is added before the comparison: 2
                // containers with a conversion of 24 plus a zs_num of 5 make 53, which exceeds a
                // stock of 50 and marks the row out of stock without saving it. A translation of 2
                // bypasses the limit.
                if ("container_units".equals(goodsList.getCart_units())) {
                    currentNum = currentNum * NumberUtils.toDouble(goodsList.getConversion_number());
                } else if ("middle_units".equals(goodsList.getCart_units())) {
                    currentNum = currentNum * NumberUtils.toDouble(goodsList.getBase2middle_unit_rate());
                }

                if ((currentNum + currentZsNum) > stock &&
                        NumberUtils.toDouble(goodsList.getTranslation()) != 2d) {
                    goodsList.setIs_out_of_stock("T");
                    goodsList.setStock(num);
                    view.updateStockState(View.VISIBLE, position, num);
                } else {
                    goodsList.setIs_out_of_stock("F");
                    goodsList.setStock(num);

                    saveCartItem(goodsList);

                    view.updateStockState(View.GONE, position, num);
                }
            } else {
                saveCartItem(goodsList);

                view.updateStockState(View.GONE, position, null);
            }
        } else {
            saveCartItem(goodsList);

            view.updateStockState(View.GONE, position, null);
        }
    }

    /**
     * Loads the client once and caches it; if the lookup returns null, the next call tries again.
     */
    private BaseClient getBaseClient() {
        if (baseClient == null) {
            baseClient = CartManager.findClientById(clientId);
        }
        return baseClient;
    }

    /**
     * Totals come from RxDbUtils.calculateOptionCounts over the shared cart map and are observed
     * on the main thread, where the view is updated. The first value is truncated to an int
     * string, and the second is rounded by the system setting with trailing zeros dropped.
     */
    public void refreshCartSummary() {
        //更新价格显示
        RxDbUtils.calculateOptionCounts(MHomeActivity.offlineGoodsMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver<double[]>() {
                    @Override
                    public void onNext(@NonNull double[] doubles) {
                        view.updateCartSummary(((int) doubles[0]) + "",
                                CommonUtil.roundBySystemNoZeroEnd("" + doubles[1]));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Routes list item actions: type 1 opens the options dialog, and type 2 saves the row's cart
     * change after the stock check. Every action ends with a cart summary refresh, except a type 1
     * whose option data is null, which returns early.
     */
    private MPlaceODAdapter.OnItemActionListener adapterListener = new MPlaceODAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(int type, int position, Object value, View view) {
            switch (type) {
                case 1:
                    MPLGoodsListResult.MPLGoodsList gl = (MPLGoodsListResult.MPLGoodsList) value;
                    NOptionsResult.NOptionsData optionsData = buildOptionsData(gl);
                    if (optionsData == null) {
                        return;
                    }

                    // The translation is captured before the dialog opens because
                    // saveCartOptionsFromMapsList stamps it on the rows it builds from the
                    // dialog's result.
                    PlaceODPresenter.this.translation = optionsData.getGoods_order().getTranslation();

                    fillCartNumbers(optionsData);

                    PlaceODPresenter.this.view.showOptions(optionsData, resultCallback);
                    break;
                case 3:
                    if (value instanceof MPLGoodsListResult.MPLGoodsList) {
                        MPLGoodsListResult.MPLGoodsList gl2 = (MPLGoodsListResult.MPLGoodsList) value;

                    }
                    break;
                case 2:
                    MPLGoodsListResult.MPLGoodsList goodsList = (MPLGoodsListResult.MPLGoodsList) value;
                    if (goodsList != null) {
                        checkStockAndAdd(goodsList, position);
                    }
                    break;
            }

            refreshCartSummary();
        }
    };

    @Override
    public MPlaceODAdapter.OnItemActionListener getGoodsAdapter() {
        return adapterListener;
    }

    /**
     * Receives the options dialog result. Only request code 2 is handled, and its data is cast to
     * a list of field maps, one per option row. The cart map is updated before the count is
     * reported and the totals refreshed, so the summary sees the new rows.
     */
    private CodedCallback resultCallback = new CodedCallback() {
        @Override
        public void callBack(int requestCode, Object data) {
            switch (requestCode) {
                case 2:
                    //保存修改过的值
                    List<Map<String, String>> mlList = (List<Map<String, String>>) data;
                    saveCartOptionsFromMapsList(mlList);
                    updateCartNumber(mlList);
                    refreshCartSummary();
                    break;
            }
        }
    };

    /**
     * Overlays the current cart state onto the given rows and always accepts them.
     */
    @Override
    public boolean isValidGoodsList(List<MPLGoodsListResult.MPLGoodsList> goodsList) {
        applyCartToGoodsList(goodsList);
        return true;
    }

    /**
     * Resets paging to the first page and clears the shared goods list. Filter fields other than
     * searchKeyword are left as they are; showMessage sets the category and keyword again on its
     * next call.
     */
    @Override
    public void refresh() {
        pageOffset = 0;
        pageIndex = 0;
        searchKeyword = null;
        endOfList = false;
        if (MNewPlaceODActivity.goodsItems != null) {
            MNewPlaceODActivity.goodsItems.clear();
        }
        view.setNoMoreData(false);
        view.setEmptyVisible(false);
    }

    /**
     * Loads up to 31 rows from offset 0 for a multi id, keyword, translation and brand, and shows
     * them as one complete page, leaving out the goods identified by goodsId. The Handler is bound
     * to the calling thread's looper, so this must be called on a thread that has one, such as the
     * main thread.
     */
    @Override
    public void showSkuDetail(final String goodsId, final String multi_id, final String keyword, final String translation, final String brandId) {
        view.showLoading();

        // Range text has the form "offset,count", the same form that showMessage builds.
        final String whereStr = "0,31";
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        final MBaseCache mBaseCache = (MBaseCache) msg.obj;
                        final List<BaseGoods> mGoodses = mBaseCache.mGoodses;
                        final List<BaseGoodsPrice> mGoodsPrices = mBaseCache.mGoodsPrices;
                        if (!ListUtils.isEmpty(mGoodses)) {
                            // Only the first match is removed, and breaking right after the
                            // removal avoids modifying the list while the loop is still iterating
                            // over it.
                            for (BaseGoods goods : mGoodses) {
                                if (goods.getGoods_id().equals(goodsId)) {
                                    mGoodses.remove(goods);
                                    break;
                                }
                            }
                            view.showGoods(mGoodses, mGoodsPrices);
                            refreshCartSummary();
                            view.setNoMoreData(true);
                        } else {
                            view.setEmptyVisible(true);
                        }
                        break;
                    case 0:
                        view.onLoadFinished(errorCode);
                        view.setEmptyVisible(true);
                        break;
                    case 2:
                        view.onLoadFinished(android.R.attr.type);
                        break;
                }
            }
        };

        RxDbUtils.fetchGoodsAndNotify(multi_id, keyword, translation, brandId, whereStr, handler);
    }

    @Override
    public void setLoading(boolean loading) {
        this.inventoryCheck = loading;
    }

    /**
     * Turns one fetched page into list rows. The page's price rows are first merged into
     * pricesByGoodsId, replacing any earlier group for the same goods id, so later dialogs and
     * cart overlays see them. Each goods then gets its summary prices. A goods whose conversion
     * throws is left out of the result, and one without price rows is added with only what
     * fillGoodsList set.
     */
    @Override
    public List<MPLGoodsListResult.MPLGoodsList> buildGoodsList(List<BaseGoods> goods, List<BaseGoodsPrice> prices) {
        List<MPLGoodsListResult.MPLGoodsList> goodsListData = new ArrayList<>();
        if (pricesByGoodsId == null) {
            pricesByGoodsId = groupPricesByGoods(prices);
        } else {
            // putAll replaces whole groups, so a goods id that appears again gets only this page's
            // rows.
            pricesByGoodsId.putAll(groupPricesByGoods(prices));
        }
        for (BaseGoods goodsItem : goods) {
            MPLGoodsListResult.MPLGoodsList goodsList = new MPLGoodsListResult.MPLGoodsList();
            try {
                GoodsDataUtils.fillGoodsList(clientId, goodsItem, goodsList, prices);
                if (!ListUtils.isEmpty(pricesByGoodsId.get(goodsItem.getGoods_id()))) {
                    // A multi_id other than "0" marks a goods with options; order units and
                    // minimum order from the price maps are applied only to goods without options.
                    goodsList.setHasOptions(!"0".equals(goodsItem.getMulti_id()));
                    // The first price row's id stands for the whole goods; checkStockAndAdd and
                    // saveCartItem key stock and cart rows by it.
                    goodsList.setPrice_id(pricesByGoodsId.get(goodsItem.getGoods_id()).get(0).getPrice_id());

                    // The list price follows the same precedence as buildOptionsData: client price
                    // summary, then type price summary, then tiered prices, then plain whole
                    // prices.
                    Map<String, String> clientPriceMap = buildClientPriceSummary(pricesByGoodsId.get(goodsItem.getGoods_id()));
                    if (clientPriceMap != null && !clientPriceMap.isEmpty()) {
                        goodsList.setWhole_price(clientPriceMap.get("base_units"));
                        goodsList.setWave_Price(clientPriceMap.get("wave"));
                        goodsList.setMiddle_unit_whole_price(clientPriceMap.get("middle_units"));
                        goodsList.setBig_unit_whole_price(clientPriceMap.get("container_units"));

                        if ("0".equals(goodsItem.getMulti_id())) {
                            goodsList.setOrder_units(clientPriceMap.get("order_units"));
                            goodsList.setMin_order(clientPriceMap.get("min_order"));
                        }
                    } else {
                        String wave;
                        String wholePrice;
                        String middlePrice = null;
                        String bigPrice = null;
                        String orderUnits = null;
                        String minOrder = null;

                        Map<String, String> typePriceMap = buildTypePriceSummary(pricesByGoodsId.get(goodsItem.getGoods_id()));
                        if (typePriceMap != null && !typePriceMap.isEmpty()) {
                            wave = typePriceMap.get("wave");
                            wholePrice = typePriceMap.get("base_units");
                            middlePrice = typePriceMap.get("middle_units");
                            bigPrice = typePriceMap.get("container_units");
                            orderUnits = typePriceMap.get("order_units");
                            minOrder = typePriceMap.get("min_order");
                        } else {
                            // Only the first price row's tiers are copied onto the list row, while
                            // the summary below takes the lowest first-tier price across all rows.
                            List<List<NOptionsResult.NumberPrice>> listPrice = buildNumberPriceLists(pricesByGoodsId.get(goodsItem.getGoods_id()));
                            if (listPrice != null && !ListUtils.isEmpty(listPrice)) {
                                List<MCartOfflineOptionsModel.NumberPrice> priceList = new ArrayList<>();
                                if (!ListUtils.isEmpty(listPrice) && !ListUtils.isEmpty(listPrice.get(0))) {
                                    for (int i = 0; i < listPrice.get(0).size(); i++) {
                                        NOptionsResult.NumberPrice item = listPrice.get(0).get(i);
                                        MCartOfflineOptionsModel.NumberPrice numberPrice = new MCartOfflineOptionsModel.NumberPrice();
                                        numberPrice.setStart(item.getStart());
                                        numberPrice.setPrice(item.getPrice());
                                        numberPrice.setEnd(item.getEnd());
                                        priceList.add(numberPrice);
                                    }

                                    if ("0".equals(goodsItem.getMulti_id())) {
                                        goodsList.setOffer_price("0");
                                        goodsList.setMiddle_offer_price("0");
                                    }
                                }

                                goodsList.setNumber_price(priceList);

                                Map<String, String> numberPriceMap = buildNumberPriceSummary(listPrice);
                                if (numberPriceMap != null) {
                                    wholePrice = numberPriceMap.get("price");
                                    wave = numberPriceMap.get("wave");

                                    // Middle and big prices are the summary price multiplied by
                                    // the row's rates, so 8 × 12 gives "96.0". For a goods without
                                    // options, the whole price is then reset to the first row's
                                    // first tier price, which these multiplications do not use.
                                    middlePrice = String.valueOf(NumberUtils.toDouble(wholePrice) *
                                            NumberUtils.toDouble(goodsList.getBase2middle_unit_rate()));
                                    bigPrice = String.valueOf(NumberUtils.toDouble(wholePrice) *
                                            NumberUtils.toDouble(goodsList.getConversion_number()));

                                    if ("0".equals(goodsItem.getMulti_id()) && !ListUtils.isEmpty(priceList)) {
                                        wholePrice = priceList.get(0).getPrice();
                                    }
                                } else {
                                    wave = null;
                                    wholePrice = null;
                                }
                            } else {
                                // Reached when the goods has no client, type or tier prices; the
                                // summary's price and wave become the row's.
                                Map<String, String> wholePriceMap = buildWholePriceSummary(pricesByGoodsId.get(goodsItem.getGoods_id()));
                                wholePrice = wholePriceMap.get("price");
                                wave = wholePriceMap.get("wave");
                            }
                        }


                        if (!StringUtils.isEmpty(wave)) {
                            goodsList.setWave_Price(wave);
                        }
                        if (!StringUtils.isEmpty(wholePrice)) {
                            goodsList.setWhole_price(wholePrice);
                        }
                        if (!StringUtils.isEmpty(middlePrice)) {
                            goodsList.setMiddle_unit_whole_price(middlePrice);
                        }
                        if (!StringUtils.isEmpty(bigPrice)) {
                            goodsList.setBig_unit_whole_price(bigPrice);
                        }

                        if ("0".equals(goodsItem.getMulti_id())) {
                            if (!StringUtils.isEmpty(orderUnits)) {
                                goodsList.setOrder_units(orderUnits);
                            }

                            if (!StringUtils.isEmpty(minOrder)) {
                                goodsList.setMin_order(minOrder);
                            }
                        }
                    }
                    goodsList.setHasPicture(MOrderValetActivity.unusedFlag);
                    goodsList.setUnits_list(GoodsDataUtils.buildUnits(goodsList));
                }
                goodsListData.add(goodsList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The overlay runs after pricesByGoodsId has been filled, which applyCartToGoodsList
        // requires before it does anything.
        applyCartToGoodsList(goodsListData);
        return goodsListData;
    }

    /**
     * Loads the next page of goods for a category or, when multiId is set, for that multi id
     * instead. pageRange requests pageSize + 1 rows starting at pageSize × pageIndex, so pageIndex
     * 2 gives "60,31". The handler decides from the row count whether more pages exist, and
     * pageIndex moves on only when message 2 arrives.
     */
    @Override
    public void showMessage(final int code, String category, String multiId) {
        if (TextUtils.isEmpty(multiId)) {
            categoryId = category;
        } else {
            categoryId = null;
        }
        keyword = multiId;
        view.showLoading();
        pageOffset = pageSize * pageIndex;
        //多取一条用于判断是否还有下一页
        pageRange = pageOffset + "," + (pageSize + 1);


        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        final MBaseCache mBaseCache = (MBaseCache) msg.obj;
                        final List<BaseGoods> mGoodses = mBaseCache.mGoodses;
                        final List<BaseGoodsPrice> mGoodsPrices = mBaseCache.mGoodsPrices;
                        // Fewer than 31 rows means this is the last page, and an empty first page
                        // shows the empty view instead.
                        if (mGoodses.size() < pageSize + 1) {
                            if (pageIndex == 0 && mGoodses.size() == 0) {
                                view.setEmptyVisible(true);
                            } else {
                                view.showGoods(mGoodses, mGoodsPrices);
                                refreshCartSummary();
                                view.setNoMoreData(true);
                                endOfList = true;
                            }
                        } else {
                            //去除最后一个数据
                            mGoodses.remove(mGoodses.size() - 1);
                            refreshCartSummary();
                            view.showGoods(mGoodses, mGoodsPrices);
                        }
                        break;
                    case 0:
                        view.onLoadFinished(errorCode);
                        view.setEmptyVisible(true);
                        break;
                    case 2:
                        view.onLoadFinished(code);
                        pageIndex += 1;
                        break;
                }
            }
        };
        // After the last page no query is made; the view is only told that loading finished, with
        // the caller's code.
        if (!endOfList) {
            RxDbUtils.fetchGoodsToHandler(categoryId, multiId, brandId, null, pageRange, handler, false);
        } else {
            view.onLoadFinished(code);
        }
    }

    /**
     * Shows the cached stock breakdown for a goods when stock is enabled. The text in screenMapOne
     * is parsed with JsonUtil.toMap, and when it is missing or cannot be parsed, null is shown.
     */
    @Override
    public void showError(String goodsId) {
        String num = MOrderValetActivity.screenMapOne.get(goodsId);
        if (view.isStockEnabled()) {
            if (!StringUtils.isEmpty(num)) {
                try {
                    Map<String, String> categorys = JsonUtil.toMap(num);
                    view.showStock(categorys);
                } catch (Exception e) {
                    view.showStock(null);
                }
            } else {
                view.showStock(null);
            }
        } else {
            view.showStock(null);
        }
    }

    /**
     * Fetches stock for the given goods ids when stock is enabled. The data field holds a map per
     * goods id: screenMapOne keeps each goods' map as text, and screenMapTwo keeps every inner
     * entry by its key, which checkStockAndAdd looks up by price id. Parse errors are printed, and
     * network failures are ignored.
     */
    public void loadStock(String ids) {
        if (view.isStockEnabled()) {
            orderModel.loadStockWithGoodsId(clientId, ids, new NetworkCallback() {
                @Override
                public void networkSuccess(int requestCode, Object result) {
                    try {
                        String stock = JsonUtil.getString(result.toString(), "data");
                        Map<String, Map<String, String>> stockResult = JsonUtil.toNestedMap(stock);

                        for (String goodsId : stockResult.keySet()) {
                            // Entries written before a parse error stay in both caches, and
                            // onStockLoaded is then not called.
                            MOrderValetActivity.screenMapOne.put(goodsId, stockResult.get(goodsId).toString());
                            for (String key : stockResult.get(goodsId).keySet()) {
                                MOrderValetActivity.screenMapTwo.put(key, stockResult.get(goodsId).get(key));
                            }
                        }
                        view.onStockLoaded(pageIndex, stockResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void networkFailure(int requestCode, Object result) {

                }
            });
        }
    }
}
