package rs.dhb.manager.placeod.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.RxDbUtils;
import com.rs.dhb.utils.EmptyObserver;
import com.rs.dhb.utils.GoodsDataUtils;
import com.rs.dhb.view.CommonAlertDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.sm.decoding.ScanDecoder;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartManager;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.MCartitem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import collection.ListUtils;

import network.NetworkCallback;

import number.NumberUtils;

import io.reactivex.annotations.NonNull;

import util.StringUtils;

import prefs.DensityUtils;
import prefs.ToastUtils;

import rs.dhb.manager.Utils.CartCacheUtil;
import rs.dhb.manager.adapter.MScanAddAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.placeod.model.MPlaceOrderModel;
import rs.dhb.manager.view.MutipleGoodsDialog;
import rs.dhb.manager.view.SingleNoOptionsDialog;
import rs.dhb.manager.view.SingleOptionsDialog;

/**
 * The views are looked up in onCreate before initScanView runs, because the scan view is added
 * into scanContainer. RemoteView must receive every lifecycle call, and the onStart, onResume,
 * onPause, onStop and onDestroy overrides forward them. Client and staff ids come from the
 * starting intent and are passed on, together with the order extras, to each screen opened from
 * here.
 */
public class MScanActivity extends DHBActivity {

    private static final String TAG = "MScanActivity";
    private EditText barcodeInput;
    private TextView submitButton;

    private ListView listView;
    private MScanAddAdapter goodsAdapter;
    /**
     * Rows behind the list view, one per cart option. The adapter is built on this same list
     * object, so refreshCart and addCartModel change it in place rather than replacing it, and
     * notifyDataSetChanged then shows the change.
     */
    private List<MCartOfflineGoodsModel> cartGoods = new ArrayList<>();
    private ImageButton searchButton, viewToggleButton;
    private ImageView backButton;

    /**
     * Call codes that the dialogs pass to optionCallback; its switch picks the branch by these
     * values, and the type each branch casts the data object to depends on the code.
     */
    public static final int MSG_ADD_GOODS = 0x1;//添加商品
    public static final int MSG_CART_LIST = 0x2;//刷新购物车
    public static final int MSG_SELECT_GOODS = 0x3;//点击了商品
    public static final int MSG_SHOW_KEYBOARD = 0x4;
    public static final int MSG_OPEN_ORDER = 0x5;//打开下单页


    /**
     * lastCode holds the most recent scanned or typed code. onCodeScanned compares each new code
     * with it to tell a repeat scan from a new one, and a failed lookup clears it so the same code
     * is looked up again next time.
     */
    private String clientId, clientName, staffId, staffName , lastCode;
    /**
     * Camera scan view built in initScanView; the lifecycle overrides call it directly, so they
     * rely on onCreate having built it.
     */
    private RemoteView remoteView;
    private ScanDecoder scanDecoder;
    /**
     * The dialog opened by the latest lookup or selection. multiGoodsDialog keeps the goods list
     * separately, because picking a goods from that list opens a single-goods dialog that replaces
     * currentDialog while the list stays open.
     */
    private Dialog currentDialog;

    /**
     * goods_id to its price records, filled by buildGoodsList and merged across lookups.
     * buildOptionsData reads it, so a goods must pass through buildGoodsList before its options
     * can be built.
     */
    private Map<String,List<BaseGoodsPrice>> goodsPriceMap;
    /**
     * Client record loaded by loadClient on first need and then reused; parseTypePrice reads its
     * type id.
     */
    private BaseClient client;

    /**
     * Left and right volume passed to MediaPlayer.setVolume on its 0 to 1 scale, and the vibration
     * length in milliseconds for each camera scan.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_MILLIS = 200L;
    private MediaPlayer beepPlayer;
    /**
     * Recomputed on each resume from the ringer mode; initBeep and playFeedback both check it
     * before touching the player.
     */
    private boolean soundEnabled;

    private MutipleGoodsDialog multiGoodsDialog;
    /**
     * Becomes true in the MSG_SELECT_GOODS branch and false when a different code arrives;
     * onCodeScanned acts on it only when currentDialog is set and is not the multi-goods list.
     */
    private boolean needReload = false; // 再次扫同一条码时是否需要重新查询商品数据

    /**
     * Shared by all three dialog types. Each branch that changes the cart refreshes the list view
     * afterwards, since the cart helpers only change cartGoods and the shared map and do not
     * redraw.
     */
    private CodedCallback optionCallback=new CodedCallback() {
        @Override
        public void callBack(int callCode, Object data) {
            switch (callCode) {
                case MSG_ADD_GOODS://添加购物车
                    MPLGoodsListResult.MPLGoodsList mplGoodsList = (MPLGoodsListResult.MPLGoodsList) data;
                    addCartFromGoods(mplGoodsList);
                    refreshAdapter();
                    break;
                case MSG_CART_LIST://刷新List
                    // Each map in the list describes one cart option, with keys such as price_id,
                    // number, units and goods_id; parseCartOptions merges them into the shared
                    // cart and into cartGoods.
                    List<Map<String, String>> maps = (List<Map<String, String>>) data;
                    parseCartOptions(maps);
                    refreshAdapter();
                    break;
                case MSG_SELECT_GOODS: {
                    MPLGoodsListResult.MPLGoodsList goodsList = (MPLGoodsListResult.MPLGoodsList) data;
                    // A multi_id of "0" marks a single-spec goods, the same test loadGoodsByCode
                    // uses; otherwise the option data is built and cart quantities are laid onto
                    // it before the spec dialog opens.
                    if ("0".equals(goodsList.getMulti_id())) {//单商品
                        handleSingleGoods(goodsList);
                    } else {
                        NOptionsResult.NOptionsData nOptionsData = buildOptionsData(goodsList);
                        applyCartToOptions(nOptionsData);
                        handleOptionsGoods(nOptionsData);
                    }
                    // After a goods is picked, scanning the same code again reloads the goods
                    // instead of raising the quantity in the picked goods' dialog; see
                    // onCodeScanned.
                    needReload = true;
                    break;
                }
                case MSG_SHOW_KEYBOARD:
                    // The runnable runs 300 ms later on the looper of the thread handling the
                    // callback. toggleSoftInput flips the keyboard, showing it when hidden and
                    // hiding it when shown.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            InputMethodManager inputMethodManager = (InputMethodManager) barcodeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }, 300);
                    break;
                // The goods is added to the cart and the list refreshed before the order screen
                // opens, so the cart already holds it when MNewPlaceODActivity starts.
                case MSG_OPEN_ORDER://点下单 到 确认页
                    MPLGoodsListResult.MPLGoodsList listMPLGoodsList = (MPLGoodsListResult.MPLGoodsList) data;
                    addCartFromGoods(listMPLGoodsList);
                    refreshAdapter();
                    // The order screen opens only for a non-null goods; it receives the same
                    // client, staff and order extras as the search button, plus the goods itself
                    // under "goods".
                    if (listMPLGoodsList != null) {
                        Intent intent = new Intent(MScanActivity.this, MNewPlaceODActivity.class);
                        intent.putExtra("client_id", clientId);
                        intent.putExtra("staff_id", staffId);
                        intent.putExtra("staff_name", staffName);
                        // These order extras are forwarded unchanged from the intent that started
                        // this screen, so an order being edited keeps its ids across screens.
                        intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
                        intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
                        intent.putExtra("IsEditOrder", getIntent().getBooleanExtra("IsEditOrder", false));
                        intent.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
                        intent.putExtra("goods", listMPLGoodsList);
                        AppUtils.startActivityWithAnim(intent, MScanActivity.this);
                    }
                    break;
            }
        }
    };

    private int screenHeight;
    private int screenWidth;
    private FrameLayout scanContainer;

    /**
     * Rewinds after each play so the next start() in playFeedback plays the beep from its
     * beginning instead of from the end of the clip.
     */
    private final MediaPlayer.OnCompletionListener rewindOnComplete = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private boolean vibrateEnabled;

    /**
     * Stores one cart option as an MCartitem through RxDbUtils; subscribing starts the save. Both
     * observer callbacks are empty, so neither success nor an error reaches the screen. The three
     * double prices are special prices, where -1 is the value the rest of this class treats as no
     * special price.
     */
    private void saveCartItem(String priceId,String whole_price,double offer_whole_price ,double middle_offer_price,double big_unit_whole_price,String options_count ,String units) {
        MCartitem item=new MCartitem();
        item.priceId = priceId;
        item.wholePrice = whole_price;
        item.modifyPrice = offer_whole_price;
        item.modifyMiddlePrice = middle_offer_price;
        item.modifyBigPrice = big_unit_whole_price;
        item.number = options_count;
        item.unit = units;
        RxDbUtils.saveRecord(item).subscribe(new EmptyObserver<Boolean>() {
            @Override
            public void onNext(@NonNull Boolean value) {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    /**
     * 退出扫码下单
     */
    private void exitPage() {
        // Back press comes here; the back arrow calls finish() directly, so both leave the screen
        // the same way.
        finish();
    }

    /**
     * Fetches matching goods and answers through a Handler created on the calling thread: message
     * 0 means nothing found, 1 carries an MBaseCache with goods and price records, and 2 marks the
     * end and closes the loading dialog. The "30" argument is passed through unchanged to the
     * fetch.
     */
    private void loadGoodsByCode(String content, boolean isManualEntry) {
        // A camera scan is looked up as a goods id and a typed code as a barcode; for example
        // typed "6901234" gives goodsId null and barCode "6901234".
        String goodsId = isManualEntry ? null : content;
        String barCode = isManualEntry ? content : null;
        LoadingDialog.show(this,"加载中...");
        RxDbUtils.fetchGoodsToHandler(null,null,goodsId,barCode,"30",new Handler(){
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        LoadingDialog.dismiss();
                        ToastUtils.show(MScanActivity.this, getString(R.string.meiyougai_ldr));
                        // Clearing lastCode makes the next scan of the same code count as new in
                        // onCodeScanned, so it is looked up again rather than treated as a repeat.
                        lastCode=null;
                        break;
                    case 1:
                        // This branch does not close the loading dialog; message 2 does that.
                        MBaseCache cache= (MBaseCache) msg.obj;
                        List<BaseGoods> goodsList= cache.mGoodses;
                        List<BaseGoodsPrice> priceList= cache.mGoodsPrices;
                        // buildGoodsList also merges these prices into goodsPriceMap, which
                        // buildOptionsData reads a few lines below, so it must run first.
                        List<MPLGoodsListResult.MPLGoodsList> o= buildGoodsList(goodsList,priceList);
                        // Rows for goods already in the cart get their cart units, quantity and
                        // special prices before any dialog shows them.
                        applyCartState(o);
                        // No goods gives a prompt; exactly one goods with a built row opens a
                        // single dialog; two or more goods, or one goods whose row could not be
                        // built, go to the multi-goods list through checkStockMulti.
                        if(ListUtils.isEmpty(goodsList))
                            ToastUtils.show(MScanActivity.this, getString(R.string.meiyougai_ldr));
                        else if(goodsList.size()==1 && !ListUtils.isEmpty(o)) {
                            if("0".equals(goodsList.get(0).getMulti_id())) {
                                handleSingleGoods(o.get(0));//单商品
                            }else {
                                NOptionsResult.NOptionsData nOptionsData = buildOptionsData(o.get(0));
                                applyCartToOptions(nOptionsData);
                                handleOptionsGoods(nOptionsData);
                            }
                        }else {
                            checkStockMulti(o);
                        }

                        break;
                    case 2:
                        LoadingDialog.dismiss();
                        break;
                }
            }
        },false);
    }

    /**
     * Looks the client up only while none is cached; a null result is not kept, so the lookup
     * repeats on the next call until a client is found.
     */
    private BaseClient loadClient() {
        if (client == null) {
            client = CartManager.findClientById(clientId);
        }
        return client;
    }

    /**
     * client_price holds a nested map keyed by client id, each value mapping keys such as
     * base_units, middle_units, container_units, order_units and min_order to text. An empty input
     * gives an empty map; a parsed map with no entry for this client gives null. For example
     * {"12":{"base_units":"5"}} with clientId "12" gives {base_units=5}.
     */
    private Map<String, String> parseClientPrice(String clientPrice) {
        Map<String, String> nMap = new HashMap();
        if(!StringUtils.isEmpty(clientPrice)) {
            Map<String, Map<String, String>> price_id_map = JsonUtil.parseNestedMap(clientPrice);
            if (price_id_map != null)
                nMap = price_id_map.get(clientId);
        }
        return nMap;
    }

    /**
     * Empty maps from parseClientPrice are skipped like missing ones, so the result is null for an
     * empty list or when no record has a price for this client. A single map is returned as it
     * is, with no "wave" key.
     */
    private Map<String, String> minClientPriceMap(List<BaseGoodsPrice> list) {//最低价
        List<Map<String, String>> priceList = new ArrayList();

        for (BaseGoodsPrice item : list) {
            Map<String, String> priceMap = parseClientPrice(item.getClient_price());
            if (priceMap != null && !priceMap.isEmpty()) {
                priceList.add(priceMap);
            }
        }
        if (ListUtils.isEmpty(priceList)) {
            return null;
        } else if (priceList.size() == 1) {
            return priceList.get(0);
        } else {
            // Picks the map with the lowest numeric base_units; Collections.min keeps the first of
            // equal values. The winner is copied before wave is added, so the parsed map is left
            // as it was. For example base prices 8 and 6.5 give the 6.5 map with wave "6.5"
            // followed by the qi_qwj string.
            Map<String, String> priceMap = Collections.min(priceList, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                    double one = NumberUtils.toDouble(lhs.get("base_units"));
                    double two = NumberUtils.toDouble(rhs.get("base_units"));
                    if (one > two) {
                        return 1;
                    } else if (one < two) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            Map<String, String> nmap = new HashMap();
            nmap.putAll(priceMap);
            nmap.put("wave", priceMap.get("base_units") + AppUtils.appContext.getString(R.string.qi_qwj));
            return nmap;
        }
    }

    /**
     * Joins goods ids with commas and drops the trailing comma; for example ids 7 and 9 give
     * "7,9", and an empty list gives an empty string.
     */
    private String joinGoodsIds(List<MPLGoodsListResult.MPLGoodsList> list) {
        StringBuilder ids = new StringBuilder();
        for (MPLGoodsListResult.MPLGoodsList data : list) {
            ids.append(data.getGoods_id()).append(",");
        }
        if (ids.length() >= 1) {
            ids.deleteCharAt(ids.length() - 1);
        }
        return ids.toString();
    }

    /**
     * Turns each price record's number_price into tier objects, one list per record in input
     * order, even when a record has no tiers. Keys are start quantities and values prices; tiers
     * are sorted by numeric start and each gets an end one below the next start. For example
     * {"1":"10","10":"9","50":"8"} gives 1 to 9.0 at 10, 10 to 49.0 at 9, and 50 with no end at 8.
     * Null is returned only for an empty input.
     */
    private List<List<NOptionsResult.NumberPrice>> buildNumberPriceLists(List<BaseGoodsPrice> priceList) {
        List<List<NOptionsResult.NumberPrice>> nPriceList = new ArrayList<List<NOptionsResult.NumberPrice>>();
        for (BaseGoodsPrice price : priceList) {
            Map<String, String> map = JsonUtil.parseStringMap(price.getNumber_price());
            List<NOptionsResult.NumberPrice> list = new ArrayList<>();
            for (String key : map.keySet()) {
                NOptionsResult.NumberPrice number = new NOptionsResult.NumberPrice();
                number.setStart(key);
                number.setPrice(map.get(key));
                list.add(number);
            }
            // Starts are compared as doubles, so "10" sorts after "9", which a plain text sort
            // would not do.
            Collections.sort(list, new Comparator<NOptionsResult.NumberPrice>() {
                @Override
                public int compare(NOptionsResult.NumberPrice lhs, NOptionsResult.NumberPrice rhs) {
                    double one = Double.valueOf(lhs.getStart());
                    double two = Double.valueOf(rhs.getStart());
                    if (one > two) {
                        return 1;
                    } else if (one < two) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            // Ends are set one by one for the first four tiers, each as the next start minus 1
            // written through String.valueOf(double), hence "9.0" rather than "9"; the last tier
            // keeps no end.
            if (!ListUtils.isEmpty(list)) {
                if (list.size() > 1 && list.get(1) != null) {
                    double two = Double.valueOf(list.get(1)
                            .getStart());
                    list.get(0).setEnd(String.valueOf(two - 1));

                }
                if (list.size() > 2 && list.get(2) != null) {
                    double three = Double.valueOf(list.get(2)
                            .getStart());
                    list.get(1).setEnd(String.valueOf(three - 1));
                }
                if (list.size() > 3 && list.get(3) != null) {
                    double three = NumberUtils.toDouble(list.get(3)
                            .getStart());
                    list.get(2).setEnd(String.valueOf(three - 1));
                }
                if (list.size() > 4 && list.get(4) != null) {
                    double three = NumberUtils.toDouble(list.get(4)
                            .getStart());
                    list.get(3).setEnd(String.valueOf(three - 1));
                }
            }
            nPriceList.add(list);
        }
        if (ListUtils.isEmpty(nPriceList)) {
            return null;
        } else {
            return nPriceList;
        }
    }

    /**
     * Builds the same sorted tiers as buildNumberPriceLists but keys each list by its record's
     * price_id, so a later record with the same price_id replaces an earlier one; null for no
     * records. buildOptionsData looks tiers up here per option.
     */
    private Map<String, List<NOptionsResult.NumberPrice>> buildNumberPriceMap(List<BaseGoodsPrice> priceList) {
        Map<String, List<NOptionsResult.NumberPrice>> nPriceList = new HashMap<String, List<NOptionsResult.NumberPrice>>();
        for (BaseGoodsPrice price : priceList) {
            Map<String, String> map = JsonUtil.parseStringMap(price.getNumber_price());
            List<NOptionsResult.NumberPrice> list = new ArrayList<>();
            for (String key : map.keySet()) {
                NOptionsResult.NumberPrice number = new NOptionsResult.NumberPrice();
                number.setStart(key);
                number.setPrice(map.get(key));
                list.add(number);
            }
            Collections.sort(list, new Comparator<NOptionsResult.NumberPrice>() {
                @Override
                public int compare(NOptionsResult.NumberPrice lhs, NOptionsResult.NumberPrice rhs) {
                    double one = Double.valueOf(lhs.getStart());
                    double two = Double.valueOf(rhs.getStart());
                    if (one > two) {
                        return 1;
                    } else if (one < two) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            if (!ListUtils.isEmpty(list)) {
                if (list.size() > 1 && list.get(1) != null) {
                    double two = Double.valueOf(list.get(1)
                            .getStart());
                    list.get(0).setEnd(String.valueOf(two - 1));

                }
                if (list.size() > 2 && list.get(2) != null) {
                    double three = Double.valueOf(list.get(2)
                            .getStart());
                    list.get(1).setEnd(String.valueOf(three - 1));
                }
                if (list.size() > 3 && list.get(3) != null) {
                    double three = NumberUtils.toDouble(list.get(3)
                            .getStart());
                    list.get(2).setEnd(String.valueOf(three - 1));
                }
                if (list.size() > 4 && list.get(4) != null) {
                    double three = NumberUtils.toDouble(list.get(4)
                            .getStart());
                    list.get(3).setEnd(String.valueOf(three - 1));
                }
            }
            nPriceList.put(price.getPrice_id(), list);
        }
        if (nPriceList.isEmpty()) {
            return null;
        } else {
            return nPriceList;
        }
    }

    /**
     * Takes the first tier price of each list, which after sorting is the price for the smallest
     * start quantity, skipping empty lists and empty prices and keeping each text once. One
     * distinct price returns just "price"; several return the lowest plus "wave". For example
     * first tiers "10" and "9" give price "9". Distinct is judged by text, so "9" and "9.0" both
     * count.
     */
    private Map<String, String> minNumberPrice(List<List<NOptionsResult.NumberPrice>> list) {
        List<String> priceList = new ArrayList<String>();

        for (List<NOptionsResult.NumberPrice> numberPriceList : list) {
            if (ListUtils.isEmpty(numberPriceList)) {
                continue;
            }

            if (!priceList.contains(numberPriceList.get(0).getPrice()) && !StringUtils.isEmpty(numberPriceList.get(0).getPrice())) {
                priceList.add(numberPriceList.get(0).getPrice());
            }
        }
        if (ListUtils.isEmpty(priceList)) {
            return null;
        } else if (priceList.size() == 1) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("price", priceList.get(0));
            return map;
        }
        String price = Collections.min(priceList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                double one = Double.valueOf(lhs);
                double two = Double.valueOf(rhs);
                if (one > two) {
                    return 1;
                } else if (one < two) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        Map<String, String> nmap = new HashMap<String, String>();
        nmap.put("price", price);
        nmap.put("wave", price + getString(R.string.qi_qwj));
        return nmap;
    }

    /**
     * Builds the data for the spec dialog: a GoodsOrder header filled by GoodsDataUtils, a
     * first-level option list, and second-level NOptions grouped by first-level id. goodsPriceMap
     * must hold this goods. Any exception stops the loop, and the data built so far is still
     * returned.
     */
    private NOptionsResult.NOptionsData buildOptionsData(MPLGoodsListResult.MPLGoodsList goods) {
        GoodsOrder go = new GoodsOrder();
        List<NOptionsResult.FirstOption> firstList = new ArrayList<NOptionsResult.FirstOption>();
        Map<String, List<NOptions>> secondMap = new HashMap<String, List<NOptions>>();
        try {
            go.setIs_out_of_stock("false");
            List<BaseGoodsPrice> prices = goodsPriceMap.get(goods.getGoods_id());
            GoodsDataUtils.fillGoodsOrder(clientId, goods, go, prices);
            Map<String, List<NOptionsResult.NumberPrice>> priceMap = buildNumberPriceMap(prices);
            for (BaseGoodsPrice price : prices) {
                String optionsName = price.getOptions_name();
                String key = "-1";
                // Whether specs have two levels is read from the first record only: a comma in its
                // options_id splits it. With options_id "3,8" and name "Red,L" the first level
                // gets id 3 named Red and the option is listed under key "3" as L; without a comma
                // every option goes under key "-1" with its full name.
                if (prices.get(0).getOptions_id().indexOf(",") != -1) {
                    optionsName = price.getOptions_name();
                    String[] keyAndValue = price.getOptions_id()
                            .split(",");
                    String[] names = price.getOptions_name()
                            .split(",");
                    NOptionsResult.FirstOption fo = new NOptionsResult.FirstOption();
                    fo.setOptions_id(keyAndValue[0]);
                    fo.setOptions_name(names[0]);
                    // count finds whether this first-level id is already listed, so each id
                    // appears once in firstList, in the order first seen.
                    int count = 0;
                    if (!ListUtils.isEmpty(firstList)) {
                        for (NOptionsResult.FirstOption option : firstList) {
                            if (option.getOptions_id().equals(
                                    keyAndValue[0])) {
                                count++;
                            }
                        }
                    }

                    if (count == 0) {
                        firstList.add(fo);
                    }
                    key = keyAndValue[0];
                    optionsName = names[1];
                }
                // The list for this key is created on first use and stored back after the option
                // is added, so options sharing a first-level id collect in one list.
                List<NOptions> list = secondMap.get(key);
                if (list == null) {
                    list = new ArrayList<NOptions>();
                }
                NOptions op = new NOptions();
                GoodsDataUtils.fillOptions(price, go, op);
                op.setOptions_id(price.getOptions_id());
                op.setOptions_name(optionsName);
                op.setIs_out_of_stock("false");

                op.setIs_double_sell(goods.getIs_double_sell());
                op.setMiddle_units(goods.getMiddle_units());
                op.setBase2middle_unit_rate(goods.getBase2middle_unit_rate());
                op.setMiddle_barcode(goods.getMiddle_barcode());
                op.setOrder_units(goods.getOrder_units());
                op.setMin_order(goods.getMin_order());
                // Price sources are tried in order: this client's own price, then the client-type
                // price, then tiered number prices, then the record's plain whole price.
                Map<String, String> priceData = parseClientPrice(price.getClient_price());
                if (priceData != null && !priceData.isEmpty()) {
                    op.setWhole_price(priceData.get("base_units"));

                    String mUW = priceData.get("middle_units");

                    // A missing middle-unit price is derived as base price times
                    // base2middle_unit_rate. It is rounded to the configured price
                    // accuracy, and left empty when that setting is absent. For example, 2.5 times
                    // 12 gives 30.
                    if (!StringUtils.isNotEmpty(mUW)) {
                        double dd = NumberUtils.toDouble(op.getWhole_price()).doubleValue() * NumberUtils.toDouble(goods.getBase2middle_unit_rate()).doubleValue();
                        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy() != null)
                            mUW = NumberUtils.format(dd, NumberUtils.toDouble(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy()).intValue());
                    }
                    op.setMiddle_unit_whole_price(mUW);

                    // The container price is derived the same way from conversion_number; for
                    // example 2.5 times 24 gives 60, rounded to the configured accuracy, or left
                    // empty when that setting is absent.
                    String cUW = priceData.get("container_units");
                    if (!StringUtils.isNotEmpty(cUW)) {
                        double dd = NumberUtils.toDouble(op.getWhole_price()).doubleValue() * NumberUtils.toDouble(goods.getConversion_number()).doubleValue();
                        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy() != null)
                            cUW = NumberUtils.format(dd, NumberUtils.toDouble(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy()).intValue());
                    }
                    op.setBig_unit_whole_price(cUW);
                    // order_units and min_order from the client price replace the goods values set
                    // above, and become null when the client map lacks those keys.
                    op.setOrder_units(priceData.get("order_units"));
                    op.setMin_order(priceData.get("min_order"));
                } else {

                    String whole_price = null;
                    String middle_unit_whole = null;
                    String big_unit_whole = null;
                    String order_units = goods.getOrder_units();
                    String min_order = goods.getMin_order();
                    // In this branch each value is written to the option only when non-empty, so
                    // the goods values set above stay as defaults.
                    Map<String, String> priceDatatype = parseTypePrice(price.getType_price());
                    if (priceDatatype != null && !priceDatatype.isEmpty()) {
                        whole_price = priceDatatype.get("base_units");
                        middle_unit_whole = priceDatatype.get("middle_units");
                        big_unit_whole = priceDatatype.get("container_units");
                        order_units = priceDatatype.get("order_units");
                        min_order = priceDatatype.get("min_order");
                    } else {
                        //商品阶梯价
                        List<NOptionsResult.NumberPrice> number_price = (priceMap != null && !priceMap.isEmpty()) ? priceMap.get(price.getPrice_id()) : null;
                        // For tiered prices the first tier, with the smallest start quantity,
                        // becomes the base price, and the middle and container prices are
                        // multiplied from the GoodsOrder rates without rounding; for example 10
                        // times 12 gives "120.0".
                        if (number_price != null && !ListUtils.isEmpty(number_price)) {
                            op.setNumber_price(number_price);
                            whole_price = number_price.get(0).getPrice();
                            middle_unit_whole = String.valueOf(NumberUtils.toDouble(whole_price).doubleValue() * NumberUtils.toDouble(go.getBase2middle_unit_rate()).doubleValue());
                            big_unit_whole = String.valueOf(NumberUtils.toDouble(whole_price).doubleValue() * NumberUtils.toDouble(go.getConversion_number()).doubleValue());
                        } else if (StringUtils.isEmpty(null)) {
                            // With a goods offer price, the container discount price is whole
                            // price times conversion_number minus the offer; for example 5 times
                            // 24 minus 10 gives "110.0". Double.valueOf throws on non-numeric
                            // text, which ends the loop through the outer catch.
                            if (StringUtils.isNotEmpty(goods.getOffer_price())) {
                                op.setOffer_whole_price(String.valueOf(Double.valueOf(price.getWhole_price()) * Double.valueOf(goods.getConversion_number()) - Double.valueOf(goods.getOffer_price())));
                            }
                            whole_price = price.getWhole_price();
                        }

                    }
                    if (!StringUtils.isEmpty(whole_price)) {
                        op.setWhole_price(whole_price);
                    }
                    if (!StringUtils.isEmpty(middle_unit_whole)) {
                        op.setMiddle_unit_whole_price(middle_unit_whole);
                    }
                    if (!StringUtils.isEmpty(big_unit_whole)) {
                        op.setBig_unit_whole_price(big_unit_whole);
                    }
                    if (!StringUtils.isEmpty(order_units)) {
                        op.setOrder_units(order_units);
                    }
                    if (!StringUtils.isEmpty(min_order)) {
                        op.setMin_order(min_order);
                    }
                }

                // middle_offer_price is how much less the middle unit costs than its base units
                // bought singly: base price times base2middle_unit_rate minus the middle price.
                // For example 2.5 times 12 minus 28 gives "2.0".
                if (!StringUtils.isEmpty(op.getMiddle_unit_whole_price())) {
                    op.setMiddle_offer_price(String.valueOf(
                            NumberUtils.toDouble(
                                    op.getWhole_price()).doubleValue()
                                    * NumberUtils.toDouble(
                                    goods
                                            .getBase2middle_unit_rate())
                                    .doubleValue()
                                    - NumberUtils
                                    .toDouble(op
                                            .getMiddle_unit_whole_price())
                                    .doubleValue()));
                }
                // offer_price is the same difference for the container unit, using
                // conversion_number; for example 2.5 times 24 minus 55 gives "5.0".
                if (!StringUtils.isEmpty(op.getBig_unit_whole_price())) {
                    op.setOffer_price(String.valueOf(
                            NumberUtils.toDouble(
                                    op.getWhole_price()).doubleValue()
                                    * NumberUtils.toDouble(
                                    goods.getConversion_number())
                                    .doubleValue()
                                    - NumberUtils.toDouble(
                                    op.getBig_unit_whole_price())
                                    .doubleValue()));
                }

                op.setUnits_list(GoodsDataUtils.buildOptionUnits(goods, op));
                list.add(op);
                secondMap.put(key, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The data object is returned even when the loop failed, holding whatever options were
        // added before the failure.
        NOptionsResult.NOptionsData data = new NOptionsResult.NOptionsData();
        data.setGoods_order(go);
        data.setFirst_option(firstList);
        data.setSecond_option(secondMap);
        return data;
    }

    /**
     * Groups price records by goods_id, keeping each goods' records in input order; both branches
     * add the record, the else just reusing the list already stored.
     */
    private Map<String, List<BaseGoodsPrice>> groupPricesByGoods(List<BaseGoodsPrice> priceList) {
        Map<String, List<BaseGoodsPrice>> priceMap = new HashMap<>();
        for (BaseGoodsPrice price : priceList) {
            String goodsId = price.getGoods_id();
            List<BaseGoodsPrice> goodsPriceList = priceMap.get(goodsId);
            if(ListUtils.isEmpty(goodsPriceList)) {
                goodsPriceList = new ArrayList<>();
                goodsPriceList.add(price);
            }else {
                goodsPriceList.add(price);
            }
            priceMap.put(goodsId,goodsPriceList);
        }
        return priceMap;
    }
    /**
     * Returns the price map for this client's type_id from a nested type_price map, shaped like
     * parseClientPrice's: empty for an empty input, null when the type has no entry. The client is
     * read first, so loadClient must find it even when type_price is empty.
     */
    private Map<String, String> parseTypePrice(String type_price) {
        Map<String, String> nMap=new HashMap<>();
        BaseClient client = loadClient();
        String typeStr=client.getType_id();
        if(!StringUtils.isEmpty(type_price)){
            Map<String, Map<String, String>> priceTypeMap = JsonUtil.parseNestedMap(type_price);
            if (priceTypeMap != null)
                nMap = priceTypeMap.get(typeStr);
        }
        return nMap;
    }

    /**
     * Same selection as minClientPriceMap but over client-type prices: null when none, a single
     * map as it is, otherwise a copy of the lowest base_units map with wave added.
     */
    private Map<String, String> minTypePrice(List<BaseGoodsPrice> list) {
        List<Map<String, String>> priceList = new ArrayList();
        for (BaseGoodsPrice item : list) {
            Map<String, String> priceMap = parseTypePrice(item.getType_price());
            if (priceMap != null && !priceMap.isEmpty()) {
                priceList.add(priceMap);
            }
        }
        if (ListUtils.isEmpty(priceList)) {
            return null;
        } else if (priceList.size() == 1) {
            return priceList.get(0);
        } else {
            Map<String, String> priceMap = Collections.min(priceList, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                    double one = NumberUtils.toDouble(lhs.get("base_units"));
                    double two = NumberUtils.toDouble(rhs.get("base_units"));
                    if (one > two) {
                        return 1;
                    } else if (one < two) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            Map<String, String> nmap = new HashMap<>();
            nmap.putAll(priceMap);
            nmap.put("wave", priceMap.get("base_units") + AppUtils.appContext.getString(R.string.qi_qwj));
            return nmap;
        }
    }

    /**
     * Lowest plain whole price among the records, kept as text: empty prices are skipped and
     * repeats dropped. Null for none, just "price" for one distinct value, and the lowest plus
     * "wave" otherwise; for example "12", "9.5" and "12" give price "9.5".
     */
    private Map<String, String> minWholePrice(List<BaseGoodsPrice> list) {//最低价
        List<String> priceList = new ArrayList<String>();

        for (BaseGoodsPrice item : list) {
            if (!priceList.contains(item.getWhole_price()) && !StringUtils.isEmpty(item.getWhole_price())) {
                priceList.add(item.getWhole_price());
            }
        }
        if (ListUtils.isEmpty(priceList)) {
            return null;
        } else if (priceList.size() == 1) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("price", priceList.get(0));
            return map;
        }
        String price = Collections.min(priceList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                double one = Double.valueOf(lhs);
                double two = Double.valueOf(rhs);
                if (one > two) {
                    return 1;
                } else if (one < two) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        Map<String, String> nmap = new HashMap<String, String>();
        nmap.put("price", price);
        nmap.put("wave", price + getString(R.string.qi_qwj));
        return nmap;
    }

    /**
     * 扫码
     *
     * @param content 扫码的编码
     * @param isManualEntry 是否为手动输入的条码
     */
    private void onCodeScanned(String content, boolean isManualEntry) {
        com.orhanobut.logger.Logger.d(content);
        // needLoad counts the reasons to look the code up, so the lookup at the end runs at most
        // once per call.
        int needLoad = 0;
        // A first or different code closes whatever is open: a single-goods dialog is first asked
        // to confirmOrDismiss, then the dialogs are dismissed and both references cleared, so the
        // lookup below starts fresh.
        if (StringUtils.isEmpty(lastCode) || !lastCode.equals(content)) {//扫码了不同的
            needLoad++;
            needReload = false;
            lastCode = content;
            if (currentDialog != null && currentDialog.isShowing()) {
                if (currentDialog instanceof SingleNoOptionsDialog) {//单商品
                    ((SingleNoOptionsDialog) currentDialog).confirmOrDismiss();
                } else if (currentDialog instanceof SingleOptionsDialog) {
                    ((SingleOptionsDialog) currentDialog).confirmOrDismiss();
                }
                currentDialog.dismiss();
                currentDialog = null;
            }
            if (multiGoodsDialog != null) {
                multiGoodsDialog.dismiss();
                multiGoodsDialog = null;
            }
        } else {
            // Same code after a goods was picked: when the current dialog is a single-goods one,
            // the goods are reloaded and the method returns. The list and the current dialog are
            // dismissed here only when the list is showing.
            if (needReload && currentDialog != null && !(currentDialog instanceof MutipleGoodsDialog)) {// 需要重新加载
                if (multiGoodsDialog != null && multiGoodsDialog.isShowing()) {
                    multiGoodsDialog.dismiss();
                    currentDialog.dismiss();
                }
                loadGoodsByCode(lastCode, isManualEntry);
                return;
            }
            // Same code with a single-spec dialog showing raises its cart count through
            // increaseCartNum; with no dialog at all the code is loaded again; a dialog that is
            // set but hidden is shown again.
            if (currentDialog != null && currentDialog instanceof SingleNoOptionsDialog) {
                if (currentDialog.isShowing()) {
                    ((SingleNoOptionsDialog) currentDialog).increaseCartNum();
                }
            } else if (currentDialog == null) {
                needLoad++;
            }
            if (currentDialog != null && !currentDialog.isShowing()) {
                showCurrentDialog();
            }
        }
        if (needLoad != 0) {
            loadGoodsByCode(lastCode, isManualEntry);
        }
    }

    /**
     * 初始化Sound
     */
    private void initBeep() {
        // Builds the player once, only while sound is on; onResume calls this each time. A failed
        // load leaves beepPlayer null, and playFeedback then only vibrates.
        if (soundEnabled && beepPlayer == null) {
            // Volume keys on this screen then change the music stream the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(rewindOnComplete);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }

        }
    }

    /**
     * Builds the camera scan view with a bounding box across the full screen width and 160 dp down
     * from the top, in continuous mode so results keep arriving without restarting. The view is
     * added to scanContainer, so onCreate must find that container first.
     */
    private void initScanView(Bundle bundle) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final float density = dm.density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        Rect rect = new Rect();
        rect.left = 0;
        rect.right = screenWidth;
        rect.top = 0;
        rect.bottom = DensityUtils.dp2px(this, 160);

        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setContinuouslyScan(true).build();
        remoteView.onCreate(bundle);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        scanContainer.addView(remoteView, params);
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Only the first decoded result is used. Any typed text is cleared after a camera
                // scan so the search box does not keep an older code.
                scanDecoder.onActivity();
                playFeedback();
                onCodeScanned(result[0].originalValue, false);
                if (!StringUtils.isEmpty(barcodeInput.getText().toString())) {
                    barcodeInput.setText("");
                }
            }
        });
    }

    /**
     * 购物车列表中该位置的商品是否有带price_id的规格
     *
     * @param option
     * @return
     */
    private boolean hasCartOption(int option) {
        // True when the row at this index has a first option with a non-empty price_id;
        // addCartModel checks it before comparing price ids. The index must be within cartGoods.
        return cartGoods != null && !ListUtils.isEmpty(cartGoods.get(option).optionsList) //是否有商品选项
                && cartGoods.get(option).optionsList.get(0) != null && !StringUtils.isEmpty(cartGoods.get(option).optionsList.get(0).price_id); //是否有price_id
    }


    /**
     * 获取查询每个商品的库存
     */
    private void requestGoodsStock(String clientId, String goodsId, NetworkCallback netCB) {

        // Posts a stock request for one goods: c and a name the server action, and val holds the
        // JSON of the key, client and goods ids; 2007 is the request id handed back to the
        // callback. The loading dialog is opened here and not closed in this method.
        String url = C.BaseUrl;
        LoadingDialog.show(this,"加载中...");
        Map<String, String> subParam = new HashMap<>();
        subParam.put("skey", AppUtils.extraStringTwo);
        subParam.put("client_id", clientId);
        subParam.put("goods_id", goodsId);

        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("c", "SynManager");
        urlParams.put("a", "getGoodsListStock");
        urlParams.put("val", JsonUtil.mapToJsonString(subParam));
        ZenviDexNet.doPost(this,netCB,url,2007,urlParams);
    }

    /**
     * 把已经加入购物车的规格数据应用到商品的规格上
     *
     * @param data
     */
    private void applyCartToOptions(NOptionsResult.NOptionsData data) {
        // Runs applyCartOptions over every second-level option list, matching this goods' cart
        // entries by price_id.
        Set<String> keySet = data.getSecond_option().keySet();
        for (String key : keySet) {
            applyCartOptions(data.getSecond_option().get(key), data.getGoods_order().getGoods_id());
        }
    }

    /**
     * For each row whose goods is in the cart, units and prices come from the goods' first cart
     * option. The shown price depends on that unit: a special price other than -1 first, then
     * offer_whole_price for middle and container units, otherwise the base price times the unit
     * rate. For example container units, no special or offer price, base 2.5 and conversion 24
     * show "60.0".
     */
    private void applyCartState(List<MPLGoodsListResult.MPLGoodsList> data) {
        for (MPLGoodsListResult.MPLGoodsList goods : data) {
            MCartOfflineGoodsModel model = MHomeActivity.offlineGoodsMap.get(goods.getGoods_id());
            if (model != null) {
                String units = model.optionsList.get(0).units;
                goods.setCart_units(units);
                String showPrice = null;
                double whole_price = Double.valueOf(model.optionsList.get(0).whole_price);
                if (units.equals("container_units")) {//大单位
                    if (model.optionsList.get(0).specialBigPrice != -1) {
                        goods.setCart_big_price(String.valueOf(model.optionsList.get(0).specialBigPrice));
                        showPrice = String.valueOf(model.optionsList.get(0).specialBigPrice);
                    } else if (StringUtils.isNotEmpty(model.optionsList.get(0).offer_whole_price)) {
                        showPrice = model.optionsList.get(0).offer_whole_price;
                    } else {
                        showPrice = String.valueOf(whole_price * Double.valueOf(goods.getConversion_number()));
                    }
                } else if (units.equals("middle_units")) {
                    if (model.optionsList.get(0).specialMiddlePrice != -1) {
                        goods.setCart_middle_price(String.valueOf(model.optionsList.get(0).specialMiddlePrice));
                        showPrice = String.valueOf(model.optionsList.get(0).specialMiddlePrice);
                    } else if (StringUtils.isNotEmpty(model.optionsList.get(0).offer_whole_price)) {
                        showPrice = model.optionsList.get(0).offer_whole_price;
                    } else {
                        showPrice = String.valueOf(whole_price * Double.valueOf(goods.getBase2middle_unit_rate()));
                    }
                } else {
                    if (model.optionsList.get(0).specialPrice != -1) {
                        goods.setCart_price(String.valueOf(model.optionsList.get(0).specialPrice));
                        showPrice = String.valueOf(model.optionsList.get(0).specialPrice);
                    } else {
                        showPrice = String.valueOf(whole_price);
                    }
                }
                if (showPrice != null) {
                    goods.setShow_price(showPrice);
                }

                // Special prices also replace the row's list prices, so the dialogs start from the
                // price already set in the cart.
                if (model.optionsList.get(0).specialPrice != -1){
                    goods.setWhole_price(String.valueOf(model.optionsList.get(0).specialPrice));
                }
                if (model.optionsList.get(0).specialMiddlePrice != -1){
                    goods.setMiddle_unit_whole_price(String.valueOf(model.optionsList.get(0).specialMiddlePrice));
                }
                if (model.optionsList.get(0).specialBigPrice != -1){
                    goods.setBig_unit_whole_price(String.valueOf(model.optionsList.get(0).specialBigPrice));
                }

                // The row's cart quantity is the sum over all options of the goods; for example
                // counts 2 and 3 give "5.0".
                double countNum = 0;
                for (MCartOfflineOptionsModel model1 : model.optionsList) {
                    countNum += Double.valueOf(model1.options_count);
                }
                goods.setCart_num(String.valueOf(countNum));
                goods.setZs_num(model.optionsList.get(0).zsNum);
                goods.setZs_Unit(model.optionsList.get(0).zsUnit);
            }
        }
    }

    /**
     * 把已经加入购车的规格数据应用到商品的规格上
     * 商品ID为goodsId
     *
     * @param options
     * @param goodsId
     */
    private void applyCartOptions(List<NOptions> options, String goodsId) {
        // Indexes the goods' cart options by price_id, a later duplicate replacing an earlier one,
        // then copies units, prices, quantity and gift values onto each matching option; options
        // with no cart entry stay as built.
        MCartOfflineGoodsModel model = MHomeActivity.offlineGoodsMap.get(goodsId);
        if (model == null) {
            return;
        }
        Map<String, MCartOfflineOptionsModel> cartOptions = new HashMap<>();
        for (MCartOfflineOptionsModel cartOptionModel : model.optionsList) {
            cartOptions.put(cartOptionModel.price_id, cartOptionModel);
        }
        for (NOptions option : options) {
            MCartOfflineOptionsModel cartOptionModel = cartOptions.get(option.getPrice_id());
            if (cartOptionModel == null) {
                continue;
            }
            option.setUnits(cartOptionModel.units);
            // Whole price and count pass through Double, so for example "5" becomes "5.0";
            // non-numeric text throws here.
            option.setWhole_price(String.valueOf(Double.valueOf(cartOptionModel.whole_price)));
            option.setOffer_whole_price(cartOptionModel.offer_whole_price);
            option.setMiddle_unit_whole_price(cartOptionModel.middle_unit_whole_price);
            option.setBig_unit_whole_price(cartOptionModel.big_unit_whole_price);
            option.setCar_num(String.valueOf(Double.valueOf(cartOptionModel.options_count)));

            option.setZsNum(cartOptionModel.zsNum);
            option.setZsUnit(cartOptionModel.zsUnit);

            // -1 means no special price, so only real special prices are copied to the option.
            if (cartOptionModel.specialPrice != -1) {
                option.setCart_price(String.valueOf(cartOptionModel.specialPrice));
            }
            if (cartOptionModel.specialMiddlePrice != -1) {
                option.setCart_middle_price(String.valueOf(cartOptionModel.specialMiddlePrice));
            }
            if (cartOptionModel.specialBigPrice != -1) {
                option.setCart_big_price(String.valueOf(cartOptionModel.specialBigPrice));
            }
        }
    }

    /**
     * 播放提示音（可能会振动）
     */
    private void playFeedback() {
        // Beeps only with sound on and a loaded player; vibration follows vibrateEnabled, which
        // onResume sets.
        if (soundEnabled && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateEnabled) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_MILLIS);
        }
    }

    /**
     * 刷新购物车
     */
    private void refreshCart() {//刷新购物车，每个规格一条记录
        // Rebuilds cartGoods from the shared cart map, one row per option: each row copies the
        // goods fields from its map entry and holds just that option, so a goods with three
        // options gives three rows. Each option's goods_id must be a key of the map. isShowImg is
        // not copied.
        cartGoods.clear();

        List<MCartOfflineOptionsModel> list = new ArrayList<>();
        for (String goodsModelKey : MHomeActivity.offlineGoodsMap.keySet()) {
            list.addAll(MHomeActivity.offlineGoodsMap.get(goodsModelKey).optionsList);
        }

        for (MCartOfflineOptionsModel model : list) {
            MCartOfflineGoodsModel goods = new MCartOfflineGoodsModel();
            MCartOfflineGoodsModel template = MHomeActivity.offlineGoodsMap.get(model.goods_id);
            goods.goods_id = template.goods_id;
            goods.goods_picture = template.goods_picture;
            goods.isMultiOptions = template.isMultiOptions;
            goods.goods_name = template.goods_name;
            goods.isShowOptions = template.isShowOptions;
            goods.min_order = template.min_order;
            goods.conversion_number = template.conversion_number;
            goods.order_units = template.order_units;
            goods.base_units = template.base_units;
            goods.middle_units = template.middle_units;
            goods.base2middle_unit_rate = template.base2middle_unit_rate;
            goods.container_units = template.container_units;
            goods.middle_units = template.middle_units;
            goods.optionsList = new ArrayList<>();
            goods.optionsList.add(model);
            cartGoods.add(goods);
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the goods' first option's units, special price and count to the multi-goods list so
     * its row matches the cart.
     */
    private void updateDialogGoods(MCartOfflineGoodsModel goods) {
        if (multiGoodsDialog != null) {
            multiGoodsDialog.updateGoods(goods.goods_id, goods.optionsList.get(0).units, goods.optionsList.get(0).specialPrice, goods.optionsList.get(0).options_count);
        }
    }

    //把库存赋值给NOptionsData
    private void applyStockMap(Map<String, String> stockMap, NOptionsResult.NOptionsData data) {
        // stockMap maps price_id to available quantity. Each option gets that quantity as its
        // available and shown number, and is marked out of stock with "T" when it is zero or less,
        // translation is not 2 and inventory control is off; for example "0" with translation "1"
        // and control off marks it. Null or empty data or map leaves everything unchanged.
        if (data == null || data.getSecond_option() == null || data.getSecond_option().isEmpty() || stockMap == null || stockMap.isEmpty()) {
            return;
        }
        for (String key : data.getSecond_option().keySet()) {
            List<NOptions> options = data.getSecond_option().get(key);
            for (NOptions o : options) {
                String num = stockMap.get(o.getPrice_id());
                o.setAvailable_number(num);
                if (StringUtils.isNotEmpty(num) && NumberUtils.toDouble(num) <= 0) {//如果无库存,查看商品管理的设置。

                    if (NumberUtils.toDouble(data.getGoods_order().getTranslation()) != 2 && !ConfigHelper.mInventoryControl()) {

                        o.setIs_out_of_stock("T");

                    }
                }
                o.setShow_number(num);
            }
        }
        data.getGoods_order().setIgnore_available(false);

        // With a translation value, inventory_control is "Y" when it equals 2 or the control
        // setting is on, else "N"; without one it is "T" or "F" from the setting alone.
        if (!StringUtils.isEmpty(data.getGoods_order().getTranslation())) {

            if (NumberUtils.toDouble(data.getGoods_order().getTranslation()) == 2 || ConfigHelper.mInventoryControl()) {
                data.getGoods_order().setInventory_control("Y");
            } else {
                //拦截
                data.getGoods_order().setInventory_control("N");
            }
        } else {
            data.getGoods_order().setInventory_control(ConfigHelper.mInventoryControl() ? "T" : "F");
        }
    }

    /**
     * Hides the keyboard, then shows currentDialog, which must be set. A single-spec dialog opened
     * over a showing goods list first takes its units, count and special price from the cart, when
     * the goods is there, so it opens with the cart's values.
     */
    private void showCurrentDialog() {
        //隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) MScanActivity.this.getSystemService(MScanActivity.this.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(barcodeInput.getWindowToken(),0);

        if (currentDialog instanceof SingleNoOptionsDialog) {//点了按钮再次扫码，需要刷新
            if (multiGoodsDialog != null && multiGoodsDialog.isShowing()) {//已经是多商品的显示
                MCartOfflineGoodsModel goods= MHomeActivity.offlineGoodsMap.get(((SingleNoOptionsDialog)currentDialog).getGoodsId());
                if (goods!= null){//已加入购物车
                    ((SingleNoOptionsDialog) currentDialog).updateCart(goods.optionsList.get(0).units, goods.optionsList.get(0).options_count, goods.optionsList.get(0).specialPrice == -1 ? null : String.valueOf(goods.optionsList.get(0).specialPrice));
                }
            }
        }
        currentDialog.show();
    }

    /**
     * 刷新商品显示
     */
    private void refreshAdapter() {//刷新商品列表
        // The adapter is made on first use over cartGoods; later calls only notify it.
        if (goodsAdapter == null) {
            goodsAdapter = new MScanAddAdapter(cartGoods);//重新加载加入购物车的商品
            listView.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With stock checking on, the stock of every listed goods is fetched in one request before the
     * dialog opens. Results are cached per goods and per price_id. A failed request shows a
     * network alert, and a response that cannot be applied still opens the dialog.
     */
    private void checkStockMulti(final List<MPLGoodsListResult.MPLGoodsList> list) {
        if (MOrderValetActivity.shouldCheckStock(this)) {// 需要查看库存
            new MPlaceOrderModel(this).loadStockWithGoodsId(clientId, joinGoodsIds(list), new NetworkCallback() {

                @Override
                public void networkSuccess(int retrievalRequestId, Object data) {
                    try {
                        String gsonString = data.toString();
                        String dataString = JsonUtil.getJsonString(gsonString, "data");
                        Map<String, Map<String, String>> map = JsonUtil.parseNestedMap(dataString);

                        // Results go into the static caches: screenMapOne keeps each goods'
                        // price_id-to-stock map as text, which handleOptionsGoods later passes to
                        // parseStringMap, and screenMapTwo keeps stock per price_id for
                        // handleSingleGoods.
                        for (String goods_id : map.keySet()) {
                            MOrderValetActivity.screenMapOne
                                    .put(goods_id, map.get(goods_id).toString());
                            for (String price_id : map.get(goods_id).keySet()) {
                                MOrderValetActivity.screenMapTwo
                                        .put(price_id, map.get(goods_id).get(
                                                price_id));
                            }
                        }
                        for (MPLGoodsListResult.MPLGoodsList list1 : list) {

                            // Multi-spec rows, with options "T", get the goods' whole stock map;
                            // others get the stock for their own price_id.
                            if ("T".equals(list1.getOptions())) {
                                list1.setMultiple_stock(map.get(list1.getGoods_id()));
                            } else {
                                list1.setStock((map.get(list1.getGoods_id()).get(list1.getPrice_id())));
                            }
                        }
                        showMultiGoodsDialog(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMultiGoodsDialog(list);
                    }
                }

                @Override
                public void networkFailure(int retrievalRequestId, Object data) {
                    // No alert is built once the activity is finishing.
                    if (isFinishing()) return;
                    CommonAlertDialog dialog = new CommonAlertDialog(
                            MScanActivity.this,
                            R.style.Translucent_NoTitle,
                            getString(R.string.wangluolian_gls) + "网络超时提示\n" + "建议返回代客下单页面，关闭“实时库存检查”，继续下单！",
                            "确定", true);
                    dialog.show();
                }

            });
        } else {
            showMultiGoodsDialog(list);
        }
    }

    /**
     * Both fields point at the new list dialog, so later code reaches it through either; its title
     * is set to the client id.
     */
    private void showMultiGoodsDialog(List<MPLGoodsListResult.MPLGoodsList> list) {
        currentDialog = new MutipleGoodsDialog(this, R.style.Dialog_NoFullscreen, list);
        multiGoodsDialog = (MutipleGoodsDialog) currentDialog;
        multiGoodsDialog.setTitle(clientId);
        ((MutipleGoodsDialog) currentDialog).setCallback(optionCallback);
        showCurrentDialog();
    }


    /**
     * With stock checking on, a cached stock for this price_id is used at once; otherwise it is
     * requested, cached in screenMapTwo and then the dialog is shown. On failure an alert is shown
     * and no dialog opens. Without stock checking the dialog opens directly.
     */
    private void handleSingleGoods(final MPLGoodsListResult.MPLGoodsList goods) {
        if (MOrderValetActivity.shouldCheckStock(this)) {//需要获取库存
            if (MOrderValetActivity.screenMapTwo.get(goods
                    .getPrice_id()) != null) {
                goods.setStock((MOrderValetActivity.screenMapTwo
                        .get(goods.getPrice_id())));
                showSingleNoOptions(goods);
            } else {
                requestGoodsStock(clientId, goods.getGoods_id(), new NetworkCallback() {

                    @Override
                    public void networkSuccess(int retrievalRequestId, Object data) {
                        String gsonString = data.toString();
                        String dataString = JsonUtil.getJsonString(gsonString, "data");
                        Map<String, Map<String, String>> map = JsonUtil.parseNestedMap(dataString);
                        MOrderValetActivity.screenMapTwo
                                .put(goods.getPrice_id(), map.get(goods.getGoods_id())
                                        .get(goods.getPrice_id()));
                        goods.setStock((MOrderValetActivity.screenMapTwo
                                .get(goods.getPrice_id())));
                        showSingleNoOptions(goods);
                    }

                    @Override
                    public void networkFailure(int retrievalRequestId, Object data) {
                        if (MScanActivity.this != null) {
                            CommonAlertDialog dialog = new CommonAlertDialog(
                                    MScanActivity.this,
                                    R.style.Translucent_NoTitle,
                                    getString(R.string.wangluolian_gls) + "网络超时提示\n" + "建议返回代客下单页面，关闭“实时库存检查”，继续下单！",
                                    "确定", true);
                            dialog.show();
                        }

                    }

                });
            }
        } else {//不需要库存
            showSingleNoOptions(goods);
        }
    }

    // 单商品单规格(加购物车)
    private void showSingleNoOptions(MPLGoodsListResult.MPLGoodsList goodsList) {
        // Replaces currentDialog with a new single-spec dialog on the picked row and routes its
        // results to optionCallback.
        currentDialog = new SingleNoOptionsDialog(this, R.style.Dialog_NoFullscreen, goodsList);
        ((SingleNoOptionsDialog) currentDialog).setCallback(optionCallback);
        showCurrentDialog();
    }

    /**
     * Stock text cached in screenMapOne by an earlier request is reused; otherwise it is requested
     * and cached. A stock map that cannot be parsed still opens the dialog without stock values,
     * and a response that parses to null opens no dialog.
     */
    private void handleOptionsGoods(final NOptionsResult.NOptionsData options) {//单商品多规格
        final String goodsId = options.getGoods_order().getGoods_id();
        final String results = MOrderValetActivity.screenMapOne.get(goodsId);

        if (MOrderValetActivity.shouldCheckStock(this)) {//需要校验库存
            if (!StringUtils.isEmpty(results)) {//上次已查询到了这个商品的库存
                try {
                    Map<String, String> stockMap = JsonUtil.parseStringMap(results);
                    applyStockMap(stockMap, options);
                    showSingleOptions(options);
                } catch (Exception e) {
                    showSingleOptions(options);
                }

            } else {//再次请求库存
                requestGoodsStock(clientId, goodsId, new NetworkCallback() {
                    @Override
                    public void networkSuccess(int retrievalRequestId, Object data) {
                        String gsonString = data.toString();
                        String dataString = JsonUtil.getJsonString(gsonString, "data");
                        Map<String, Map<String, String>> map = JsonUtil.parseNestedMap(dataString);
                        if (map != null) {
                            MOrderValetActivity.screenMapOne.put(goodsId, map.get(goodsId).toString());
                            try {
                                Map<String, String> stockMap = JsonUtil.parseStringMap(map.get(goodsId).toString());
                                applyStockMap(stockMap, options);
                                showSingleOptions(options);
                            } catch (Exception e) {
                                showSingleOptions(options);
                            }
                        }
                    }

                    @Override
                    public void networkFailure(int retrievalRequestId, Object data) {
                        if (MScanActivity.this != null) {
                            CommonAlertDialog dialog = new CommonAlertDialog(
                                    MScanActivity.this,
                                    R.style.Translucent_NoTitle,
                                    getString(R.string.wangluolian_gls) + "网络超时提示\n" + "建议返回代客下单页面，关闭“实时库存检查”，继续下单！",
                                    "确定", true);
                            dialog.show();
                        }

                    }

                });
            }
        } else {//不需要库存
            showSingleOptions(options);
        }
    }

    /**
     * Replaces currentDialog with the spec chooser for the built option data and routes its
     * results to optionCallback.
     */
    private void showSingleOptions(final NOptionsResult.NOptionsData options) {
        //选择规格
        currentDialog = new SingleOptionsDialog(options, this, R.style.Dialog_NoFullscreen);
        ((SingleOptionsDialog) currentDialog).setCallback(optionCallback);
        showCurrentDialog();
    }

    /***
     * 加购物车
     *
     * @param goods
     * @param option (加购物车的商品，用于刷新商品的数量在购物车里面的)
     */

    private void addCartModel(MCartOfflineGoodsModel goods, MCartOfflineOptionsModel option) {
        // isShowImg follows the shared view-mode flag. The first row whose option has the same
        // price_id is replaced, or removed when both the count and the gift count are 0; with no
        // match the goods is appended, even with a zero count. The list dialog is updated unless
        // it is itself the current dialog, and the option is then saved.
        goods.isShowImg = MOrderValetActivity.unusedFlag;
        int i = 0;
        boolean needAdd = true;
        List<MCartOfflineGoodsModel> to = new ArrayList<>();
        for (i = 0; i < cartGoods.size(); i++) {
            if (hasCartOption(i)
                    && cartGoods.get(i).optionsList.get(0).price_id.equals(option.price_id)) {//是否从购物车里面的记录
                needAdd = false;//替换
                if (Double.valueOf(option.options_count) == 0 && NumberUtils.toDouble(option.zsNum) == 0) {//如果是0，且不是赠送的
                    to.add(cartGoods.get(i));
                } else {
                    cartGoods.set(i, goods);
                }
                break;
            }
        }
        cartGoods.removeAll(to);
        if (needAdd) {
            cartGoods.add(goods);
        }
        if (currentDialog != null && !(currentDialog instanceof MutipleGoodsDialog)) {
            //更新多商品规格界面中的数据。
            updateDialogGoods(goods);
        }
        saveCartItem(option.price_id,option.whole_price,option.specialPrice,option.specialMiddlePrice,option.specialBigPrice,option.options_count,option.units);
    }

    /**
     * 把购物车的记录添加到当前下单的界面
     *
     * @param optionMaps
     */
    private void parseCartOptions(List<Map<String, String>> optionMaps) {
        // Turns each cart map into an option model and merges it into the shared cart: an option
        // with the same price_id in an existing goods is replaced, a new one appended, and an
        // unknown goods is created holding this one option. Every option then goes through
        // addCartModel so the list rows and the database follow.
        boolean needNew;
        for (Map<String, String> optionMap : optionMaps) {
            needNew = true;
            MCartOfflineOptionsModel o = new MCartOfflineOptionsModel();
            o.order_units = optionMap.get("units");
            o.min_order = optionMap.get("min_order");
            o.options_count = optionMap.get("number");
            o.price_id = optionMap.get("price_id");
            o.units = optionMap.get("units");
            o.whole_price = optionMap.get("price");
            o.unit_cn = optionMap.get("base_units");

            // unit_cn takes the display name of the chosen unit; a null or unknown unit keeps the
            // base-unit name set above.
            if (o.units != null) {
                switch (o.units) {
                    case "base_units":
                        o.unit_cn = optionMap.get("base_units");
                        break;
                    case "middle_units":
                        o.unit_cn = optionMap.get("middle_units");
                        break;
                    case "container_units":
                        o.unit_cn = optionMap.get("container_units");
                        break;
                }
            }
            o.has_stg_price = optionMap.get("hasStgPrice");
            o.options_name = optionMap.get("options_name");
            o.options_id = optionMap.get("options_id");
            o.barcode = optionMap.get("barcode");
            o.offer_whole_price = optionMap.get("offer_whole_price");
            o.goods_id = optionMap.get("goods_id");
            o.offer_price = optionMap.get("offer_price");
            o.middle_offer_price = optionMap.get("middle_offer_price");
            o.middle_unit_whole_price = optionMap.get("middle_unit_whole_price");
            o.big_unit_whole_price = optionMap.get("big_unit_whole_price");
            o.zsNum = optionMap.get("zs_num");
            o.zsUnit = optionMap.get("zs_unit");
            // Special prices are set only when the map carries them; otherwise the fields keep
            // their defaults.
            if (StringUtils.isNotEmpty(optionMap.get("cart_price"))) {
                o.specialPrice = Double.valueOf(optionMap.get("cart_price"));
            }
            if (StringUtils.isNotEmpty(optionMap.get("cart_middle_price"))) {
                o.specialMiddlePrice = NumberUtils.toDouble(optionMap.get("cart_middle_price"));
            }
            if (StringUtils.isNotEmpty(optionMap.get("cart_big_price"))) {
                o.specialBigPrice = NumberUtils.toDouble(optionMap.get("cart_big_price"));
            }
            // Tier prices from stgPrice are copied into the cart model's own tier type; if parsing
            // fails the option keeps no tiers and the rest still loads.
            try {
                List<NOptionsResult.NumberPrice> numberPrices = (List<NOptionsResult.NumberPrice>) StringUtils.parseNumberPrices(optionMap.get("stgPrice"));
                List<MCartOfflineOptionsModel.NumberPrice> onumberPrices = new ArrayList<>();
                for (NOptionsResult.NumberPrice model : numberPrices){
                    MCartOfflineOptionsModel.NumberPrice mm = new  MCartOfflineOptionsModel.NumberPrice();
                    mm.setStart(model.getStart());
                    mm.setEnd(model.getEnd());
                    mm.setPrice(model.getPrice());
                    onumberPrices.add(mm);
                }
                o.number_price  = onumberPrices;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // chosen_price comes from MHomeActivity.calculatePrice with the whole price, the count
            // (0 when empty) and the two conversion rates from the map.
            o.chosen_price = Double.valueOf(MHomeActivity.calculatePrice(Double.valueOf(o.whole_price), StringUtils.isEmpty(o.options_count) ? 0D : Double.valueOf(o.options_count), o, optionMap.get("cvsNumber"), optionMap.get("MiddleCvsNumber")) + "");

            if (MHomeActivity.offlineGoodsMap.containsKey(optionMap.get("goods_id"))) {
                MCartOfflineGoodsModel goodsModel = MHomeActivity.offlineGoodsMap.get(optionMap.get("goods_id"));
                int count = goodsModel.optionsList.size();
                for (int m = 0; m < count; m++) {
                    if (goodsModel.optionsList.get(m).price_id.equals(o.price_id)) {
                        goodsModel.optionsList.set(m, o);
                        needNew = false;
                        break;
                    }
                }
                if (needNew) {//是购物车里新加的
                    goodsModel.optionsList.add(o);
                }
                MCartOfflineGoodsModel.ContainModel con = new MCartOfflineGoodsModel.ContainModel();
                con.setModel(MHomeActivity.offlineGoodsMap.get(optionMap.get("goods_id")), o);
                addCartModel(con.getModel(), o);
            } else {
                MCartOfflineGoodsModel goodsModel = new MCartOfflineGoodsModel();
                goodsModel.goods_id = optionMap.get("goods_id");
                goodsModel.base2middle_unit_rate = optionMap.get("MiddleCvsNumber");//该商品，b转m的因子
                goodsModel.conversion_number = optionMap.get("cvsNumber");
                goodsModel.goods_picture = optionMap.get("goods_picture");
                goodsModel.goods_name = optionMap.get("goods_name");
                goodsModel.isShowOptions = true;//选择默认显示规格
                goodsModel.min_order = optionMap.get("min_order");
                goodsModel.order_units = optionMap.get("order_units");
                goodsModel.base_units = optionMap.get("base_units");
                goodsModel.middle_units = optionMap.get("middle_units");
                goodsModel.container_units = optionMap.get("container_units");
                goodsModel.goods_num = optionMap.get("goods_num");
                goodsModel.optionsList = new ArrayList<>();
                // Goods created from cart maps are marked multi-option and show their options by
                // default.
                goodsModel.isMultiOptions = true;//购物车里面的默认都是有多规格的
                goodsModel.optionsList.add(o);
                MHomeActivity.offlineGoodsMap.put(optionMap.get("goods_id"), goodsModel);
                addCartModel(goodsModel, o);
            }
        }
    }

    /**
     * Builds one cart option from a picked row and stores a new goods model holding only that
     * option in the shared cart map, replacing any earlier entry for this goods. The cart unit
     * picks the unit name and the offer price: middle units give base price times
     * base2middle_unit_rate minus middle_offer_price, container units base price times
     * conversion_number minus offer_price, and base units 0. For example middle units at 2.5 times
     * 12 minus 2 give "28.0".
     */
    private void addCartFromGoods(MPLGoodsListResult.MPLGoodsList goods) {
        MCartOfflineOptionsModel o = new MCartOfflineOptionsModel();
        o.order_units = goods.getOrder_units();
        o.min_order = goods.getMin_order();
        o.options_count = goods.getCart_num();
        o.price_id = goods.getPrice_id();
        o.whole_price = goods.getWhole_price();
        o.middle_offer_price = goods.getMiddle_offer_price();
        o.middle_unit_whole_price = goods.getMiddle_unit_whole_price();
        o.big_unit_whole_price = goods.getBig_unit_whole_price();
        switch (goods.getCart_units()) {
            case "base_units":
                o.unit_cn = goods.getBase_units();
                break;
            case "middle_units":
                o.unit_cn = goods.getMiddle_units();
                break;
            case "container_units":
                o.unit_cn = goods.getContainer_units();
                break;
        }
        o.units = goods.getCart_units();
        o.number_price = goods.getNumber_price();
        o.goods_id = goods.getGoods_id();
        o.zsNum = goods.getZs_num();
        o.zsUnit = goods.getZs_Unit();
        String unit = null;
        String currentWholePrice = goods.getWhole_price();
        if (StringUtils.isNotEmpty(goods.getCart_price())) {
            o.specialPrice = Double.valueOf(goods.getCart_price());
            unit = goods.getCart_price();
        }
        // A missing middle or container special price becomes -1, which the rest of the class
        // reads as no special price.
        o.specialMiddlePrice = StringUtils.isNotEmpty(goods.getCart_middle_price()) ? NumberUtils.toDouble(goods.getCart_middle_price()).doubleValue() : -1d;
        o.specialBigPrice = StringUtils.isNotEmpty(goods.getCart_big_price()) ? NumberUtils
                .toDouble(goods.getCart_big_price()).doubleValue() : -1d;
        double offerWholePrice = 0;
        switch (goods.getCart_units()) {
            case "middle_units":
                offerWholePrice = Double.valueOf(goods.getWhole_price()) * Double.valueOf(goods.getBase2middle_unit_rate()) - Double.valueOf(StringUtils.isNotEmpty(goods.getMiddle_offer_price()) ? goods.getMiddle_offer_price() : "0");
                break;
            case "container_units":
                offerWholePrice = Double.valueOf(goods.getWhole_price()) * Double.valueOf(goods.getConversion_number()) - Double.valueOf(StringUtils.isNotEmpty(goods.getOffer_price()) ? goods.getOffer_price() : "0");
                break;
        }
        o.offer_whole_price = String.valueOf(offerWholePrice);
        o.offer_price = goods.getOffer_price();
        o.chosen_price = Double.valueOf(MHomeActivity.calculatePrice(Double.valueOf(o.whole_price), StringUtils.isEmpty(o.options_count) ? 0D : Double.valueOf(o.options_count), o, goods.getConversion_number(), goods.getBase2middle_unit_rate()) + "");
        MCartOfflineGoodsModel goodsModel = new MCartOfflineGoodsModel();
        goodsModel.goods_id = goods.getGoods_id();
        goodsModel.goods_picture = goods.getGoods_picture();
        goodsModel.isMultiOptions = false;
        goodsModel.goods_name = goods.getGoods_name();
        goodsModel.isShowOptions = true;//选择后默认显示数量
        goodsModel.min_order = goods.getMin_order();
        goodsModel.base2middle_unit_rate = goods.getBase2middle_unit_rate();
        goodsModel.conversion_number = goods.getConversion_number();//最大单位的转化
        goodsModel.order_units = goods.getOrder_units();
        goodsModel.base_units = goods.getBase_units();
        goodsModel.middle_units = goods.getMiddle_units();
        goodsModel.container_units = goods.getContainer_units();
        goodsModel.is_double_sell = goods.getIs_double_sell();
        goodsModel.units_list = goods.getUnits_list();
        goodsModel.goods_num = goods.getGoods_num();
        goodsModel.optionsList = new ArrayList<>();
        goodsModel.optionsList.add(o);
        MHomeActivity.offlineGoodsMap.put(goods.getGoods_id(), goodsModel);
        addCartModel(goodsModel, o);
        saveCartItem(o.price_id,o.whole_price,o.specialPrice,o.specialMiddlePrice,o.specialBigPrice,o.options_count,o.units);
    }

    /**
     * 构建GoodsList 单/多
     *
     * @param goodesList
     * @param optionsList
     * @return
     */
    public List<MPLGoodsListResult.MPLGoodsList> buildGoodsList(List<BaseGoods> goodesList, List<BaseGoodsPrice> optionsList) {
        // Builds one row per goods record. A row gets hasOptions when its goods has more than one
        // price record and takes the first record's price_id. Prices come from the lowest client
        // price, else the lowest type price, else tiered prices, else the lowest whole price.
        // Order units and minimum order are set only for single-spec goods, multi_id "0". A goods
        // with no price records keeps what fillGoodsList gave it; one that throws is left out.
        List<MPLGoodsListResult.MPLGoodsList> list=new ArrayList<>();
        // Price records are merged into goodsPriceMap rather than replacing it, so goods from
        // earlier lookups stay available; a goods looked up again gets its new list.
        if(goodsPriceMap==null)
            goodsPriceMap=groupPricesByGoods(optionsList);
        else
            goodsPriceMap.putAll(groupPricesByGoods(optionsList));
        for (BaseGoods goods:goodesList){
            MPLGoodsListResult.MPLGoodsList goodsList = new MPLGoodsListResult.MPLGoodsList();
            try {
                GoodsDataUtils.fillGoodsList(clientId, goods,goodsList,optionsList);
                if (!ListUtils.isEmpty(goodsPriceMap.get(goods.getGoods_id()))) {
                    goodsList.setHasOptions(goodsPriceMap.get(goods.getGoods_id()).size() == 1 ? false : true);//多商品选规格。
                    goodsList.setPrice_id(goodsPriceMap.get(goods.getGoods_id()).get(0).getPrice_id());
                    String whole_price = null;
                    String wave_price = null;
                    String middle_unit_whole_price = null;
                    String big_unit_whole_price = null;
                    String orderUnits = null;
                    String minOrders = null;

                    Map<String, String> client = minClientPriceMap(goodsPriceMap.get(goods.getGoods_id()));
                    if (client != null && !client.isEmpty()) {//专属价格
                        goodsList.setWhole_price(client.get("base_units"));
                        goodsList.setWave_Price(client.get("wave"));
                        goodsList.setMiddle_unit_whole_price(client.get("middle_units"));
                        goodsList.setBig_unit_whole_price(client.get("container_units"));
                        if ("0".equals(goods.getMulti_id())) {//多商品的一般不显示单位
                            goodsList.setOrder_units(client.get("order_units"));
                            goodsList.setMin_order(client.get("min_order"));
                        }
                    } else {
                        Map<String, String> priceDatatype = minTypePrice(goodsPriceMap.get(goods.getGoods_id()));
                        if (priceDatatype != null && !priceDatatype.isEmpty()) {
                            wave_price = priceDatatype.get("wave");
                            whole_price = priceDatatype.get("base_units");
                            middle_unit_whole_price = priceDatatype.get("middle_units");
                            big_unit_whole_price = priceDatatype.get("container_units");
                            orderUnits = priceDatatype.get("order_units");
                            minOrders = priceDatatype.get("min_order");
                        } else {//阶梯价格,然后是原价
                            // The tier list shown on the row comes from the first price record
                            // only, while the row price is the lowest first tier across all
                            // records.
                            List<List<NOptionsResult.NumberPrice>> pricelist = buildNumberPriceLists(goodsPriceMap.get(goods.getGoods_id()));
                            if (pricelist != null && !ListUtils.isEmpty(pricelist)) {
                                List<MCartOfflineOptionsModel.NumberPrice> numberObjects = new ArrayList<>();
                                if (!ListUtils.isEmpty(pricelist) && !ListUtils.isEmpty(pricelist.get(0))) {
                                    for (int i = 0; i < pricelist.get(0).size(); i++) {
                                        NOptionsResult.NumberPrice numberPrice = pricelist.get(0).get(i);
                                        MCartOfflineOptionsModel.NumberPrice c = new  MCartOfflineOptionsModel.NumberPrice();
                                        c.setStart(numberPrice.getStart());
                                        c.setPrice(numberPrice.getPrice());
                                        c.setEnd(numberPrice.getEnd());
                                        numberObjects.add(c);
                                    }
                                    // Tiered single-spec goods get offer prices of "0" for both
                                    // the container and middle units.
                                    if ("0".equals(goods.getMulti_id())) {
                                        goodsList.setOffer_price("0");
                                        goodsList.setMiddle_offer_price("0");
                                    }

                                }
                                goodsList.setNumber_price(numberObjects);
                                Map<String, String> numbermap = minNumberPrice(buildNumberPriceLists(goodsPriceMap.get(goods.getGoods_id())));
                                if (numbermap != null) {
                                    whole_price = numbermap.get("price");
                                    wave_price = numbermap.get("wave");
                                    // Middle and container prices are the base price times the
                                    // rates, unrounded; for example 9 times 12 gives "108.0". For
                                    // single-spec goods the base price then becomes the first tier
                                    // of the first record, after these products were taken.
                                    middle_unit_whole_price = String.valueOf(NumberUtils.toDouble(whole_price).doubleValue() * NumberUtils.toDouble(goodsList.getBase2middle_unit_rate()).doubleValue());
                                    big_unit_whole_price = String.valueOf(NumberUtils.toDouble(whole_price).doubleValue() * NumberUtils.toDouble(goodsList.getConversion_number()).doubleValue());
                                    if("0".equals(goods.getMulti_id()) && !  ListUtils.isEmpty(numberObjects)){
                                        whole_price = numberObjects.get(0).getPrice();//设置阶梯价的第一个
                                    }

                                }
                            } else {//无客户价格，无类型价格，无阶梯价
                                Map<String, String> wholemap = minWholePrice(goodsPriceMap.get(goods.getGoods_id()));
                                whole_price = wholemap.get("price");
                                wave_price = wholemap.get("wave");
                            }

                        }
                        if (!StringUtils.isEmpty(wave_price)) {
                            goodsList.setWave_Price(wave_price);
                        }
                        if (!StringUtils.isEmpty(whole_price)) {
                            goodsList.setWhole_price(whole_price);
                        }
                        if (!StringUtils.isEmpty(middle_unit_whole_price)) {
                            goodsList.setMiddle_unit_whole_price(middle_unit_whole_price);
                        }
                        if (!StringUtils.isEmpty(big_unit_whole_price)) {
                            goodsList.setBig_unit_whole_price(big_unit_whole_price);
                        }
                        if ("0".equals(goods.getMulti_id())) {//多个选规格没有单位
                            if (!StringUtils.isEmpty(orderUnits)) {
                                goodsList.setOrder_units(orderUnits);
                            }
                            if (!StringUtils.isEmpty(minOrders)) {
                                goodsList.setMin_order(minOrders);
                            }
                        }
                    }

                    goodsList.setHasPicture(false);
                    goodsList.setUnits_list(GoodsDataUtils.buildGoodsUnits(goodsList));
                }
                list.add(goodsList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Back press leaves through exitPage.
     */
    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Left empty; this screen does its setup in onCreate.
     */
    @Override
    public void onAfterCreate() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mscan_layout);
        barcodeInput = (EditText) findViewById(R.id.barcode);
        submitButton = (TextView) findViewById(R.id.btn);
        listView = (ListView) findViewById(R.id.list);
        searchButton = (ImageButton) findViewById(R.id.ib_search);
        viewToggleButton = (ImageButton) findViewById(R.id.home_right);
        scanContainer = findViewById(R.id.frameLayoutScan);

        initScanView(savedInstanceState);

        // The toggle's tag records the mode: "img" when the shared flag shows pictures, "list"
        // otherwise, and the click handler reads the tag to switch.
        if (MOrderValetActivity.unusedFlag) {
            viewToggleButton.setBackgroundResource(R.drawable.topbar_list);
            viewToggleButton.setTag("img");
        } else {
            viewToggleButton.setBackgroundResource(R.drawable.topbar_img_list);
            viewToggleButton.setTag("list");
        }
        // Opens the goods search screen with the same client, staff and order extras, without a
        // goods.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MScanActivity.this, MNewPlaceODActivity.class);
                intent.putExtra("client_id", clientId);
                intent.putExtra("staff_id", staffId);
                intent.putExtra("staff_name", staffName);
                intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
                intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
                intent.putExtra("IsEditOrder", getIntent().getBooleanExtra("IsEditOrder", false));
                intent.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
                AppUtils.startActivityWithAnim(intent, MScanActivity.this);
            }
        });
        viewToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag "img" switches to list mode; "list" or a null tag switches to picture mode.
                // The shared flag is written inside the loop, so it changes only when the cart has
                // rows.
                if (viewToggleButton.getTag() != null && !"list".equals(viewToggleButton.getTag().toString())) {
                    viewToggleButton.setBackgroundResource(R.drawable.topbar_img_list);
                    viewToggleButton.setTag("list");
                    for (MCartOfflineGoodsModel model : cartGoods) {
                        model.isShowImg = false;
                        MOrderValetActivity.unusedFlag = false;
                    }
                } else {
                    viewToggleButton.setBackgroundResource(R.drawable.topbar_list);
                    viewToggleButton.setTag("img");
                    for (MCartOfflineGoodsModel model : cartGoods) {
                        model.isShowImg = true;
                        MOrderValetActivity.unusedFlag = true;
                    }
                }
                if (goodsAdapter != null) {
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });
        backButton = (ImageView) findViewById(R.id.sc_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty cart shows a prompt instead of opening the cart screen, which, unlike
                // the other screens, also receives the client name.
                if (cartGoods.isEmpty()) ToastUtils.show(MScanActivity.this, getString(R.string.qingxuanze_e15));
                else {
                    Intent intent = new Intent(MScanActivity.this, MCartActivity.class);
                    intent.putExtra("client_id", clientId);
                    intent.putExtra("client_name", clientName);
                    intent.putExtra("staff_id", staffId);
                    intent.putExtra("staff_name", staffName);
                    intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
                    intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
                    intent.putExtra("IsEditOrder", getIntent().getBooleanExtra("IsEditOrder", false));
                    intent.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
                    AppUtils.startActivityWithAnim(intent, MScanActivity.this);
                }
            }
        });

        barcodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            //键盘监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Search key acts: empty input and input shorter than 6 characters are
                // refused with a prompt, so "12345" is rejected and "123456" is looked up as a
                // typed barcode. Returning true consumes the key in each handled case.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtils.isEmpty(v.getText().toString())) {
                        ToastUtils.show(MScanActivity.this, getString(R.string.qingshuru_l65));
                        return true;
                    }
                    if (v.getText().toString().length() < 6) {
                        ToastUtils.show(MScanActivity.this, getString(R.string.tiaomazhi_hgb));
                        return true;
                    }
                    onCodeScanned(v.getText().toString(), true);
                    return true;
                }
                return false;
            }
        });
        scanDecoder = new ScanDecoder(this);
        // Client and staff values are read after the listeners are set; in this class they are
        // first used when a code or button is handled.
        clientId = getIntent().getStringExtra("client_id");
        clientName = getIntent().getStringExtra("client_name");
        staffId = getIntent().getStringExtra("staff_id");
        staffName = getIntent().getStringExtra("staff_name");

    }

    @Override
    protected void onDestroy() {
        // Stops the decoder, frees the beep player and closes any open dialogs before the activity
        // goes; remoteView.onDestroy runs after the superclass call.
        scanDecoder.shutdown();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        if (multiGoodsDialog != null && multiGoodsDialog.isShowing()) {
            multiGoodsDialog.dismiss();
        }
        super.onDestroy();
        remoteView.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key code is read and discarded; handling is left to the superclass.
        event.getKeyCode();
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page and pauses the scan view; the cart is then written out through
        // CartCacheUtil.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        remoteView.onPause();
        // The dialogs are kept across pause, so after returning a scan still reaches the open
        // dialog; onDestroy closes them.

        CartCacheUtil.persistCartData(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        remoteView.onResume();
        // Sound stays on only in normal ringer mode, so silent and vibrate modes get no beep;
        // vibration is turned on at every resume.
        soundEnabled = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            soundEnabled = false;
        }

        initBeep();

        vibrateEnabled = true;
        // The list is rebuilt from the shared cart map, so changes made on screens opened from
        // here show on return.
        refreshCart();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Forwards start to the scan view, as RemoteView needs each lifecycle call.
        remoteView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Forwards stop to the scan view after the superclass call.
        remoteView.onStop();
    }


}
