/*
 * Shows a non-cancelable dialog that downloads five kinds of base data (goods, goods prices,
 * categories, clients, addresses) from the server, saves them through RxDbUtils, and lists each
 * stream's progress. onCreate fires all five first requests at once. Every response comes back
 * through the shared networkCallback, which tells the streams apart by tag, parses and saves the
 * data, and then hands the page to that stream's observer. The observer either asks for the next
 * page or marks the stream finished. Each finishing path calls decrementAndDismiss, which counts
 * pendingRequests down from five and dismisses the dialog at zero.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.annotations.NonNull;

import clock.DateUtil;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.RxDbUtils;

import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;

import prefs.ActivityHelper;
import prefs.PrefsUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import network.NetworkCallback;

import number.NumberUtils;

import rs.dhb.manager.home.model.SynDataResult;
import rs.dhb.manager.placeod.model.BaseAddressResult;
import rs.dhb.manager.placeod.model.BaseClientResult;
import rs.dhb.manager.placeod.model.BasePriceResult;
import rs.dhb.manager.placeod.model.MBaseCategoryResult;

import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 描述：同步弹框
 * </p>
 */
public class SynchronizedDialog extends Dialog implements LifecycleObserver {
    /**
     * These keys identify rows in syncItems and must equal the case labels in putItemStatus, or
     * the row gets no name.
     */
    private final String goodsKey = "base_goods";              //商品
    private final String priceKey = "base_goods_price";        //商品价格
    private final String addressKey = "common_addr";           //收货地址
    private final String clientKey = "base_client";            //客户
    private final String categoryKey = "category";             //分类

    private CodedCallback listener;

    private String title;                                       //弹窗名称
    private Drawable icon;                                      //弹窗图标

    TextView titleView;                                         //弹窗标头
    ListView listView;                                          //同步列表
    ImageView imageView;                                        //更新图标
    TextView timeView;                                          //更新时间

    //商品分页
    private String lastGoodsId = "";
    /**
     * The 1-based page number sent as "page". It moves forward only in the observer's onComplete,
     * so a retry after a network failure asks for the same page again. It is also the numerator of
     * the progress percentage.
     */
    private int goodsPageIndex = 1;
    /**
     * Stays 0 until the first response arrives. While it is 0, networkSuccess computes it from the
     * count field; after that it is not recomputed.
     */
    private int goodsPageTotal;
    //价格分页
    private String lastPriceId = "";
    private int pricePageIndex = 1;
    private int pricePageTotal;
    //整体分页
    private double pageSize = 10.0;
    //客户分页
    private String lastClientId = "";
    private int clientPageIndex = 1;
    private int clientPageTotal = 0;
    //地址分页
    private String lastAddressId = "";
    private int addressPageIndex = 1;
    private int addressPageTotal = 0;
    //需要请求的数量
    private int pendingRequests = 5;

    /**
     * 同步列表数据
     */
    private List<SyncItem> syncItems = new ArrayList<>();

    /**
     * 同步列表适配
     */
    private ItemAdapter itemAdapter;

    /**
     * The adapter must be in place before the first putItemStatus call, because addOrUpdateItem
     * calls itemAdapter.notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back and outside touches cannot close the dialog; it closes through dismiss once all
        // streams end or the host activity is destroyed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_synchronized);

        titleView = (TextView) findViewById(R.id.alert_title);
        listView = (ListView) findViewById(R.id.lv);
        imageView = (ImageView) findViewById(R.id.img);
        timeView = (TextView) findViewById(R.id.tv_time);

        titleView.setText(title);
        imageView.setImageDrawable(icon);
        imageView.setAnimation(AnimationHelper.createRotateAnimation(0f, 360f, 700, Integer.MAX_VALUE));
        // Attaching the adapter here comes before the five putItemStatus calls below; reversing
        // the order would hit a null itemAdapter.
        listView.setAdapter(itemAdapter = new ItemAdapter());

        //获取缓存最后更新时间
        String key = PrefsUtils.getString(getContext(), "login_name") + "lastest_synchronized_time";//目前用登录名称判断是否为同一条记录

        // On first display this runs inside super.show(), before show() stores the new time, so
        // the label shows the time of the previous sync.
        String table = PrefsUtils.getString(getContext(), key);
        // An empty value means no sync has been recorded for this login name, so the label is
        // hidden.
        if (StringUtils.isEmpty(table)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(AppUtils.appContext.getString(R.string.shangcitong_evq) + table);
        }

        //开始同步商品
        putItemStatus(goodsKey, "0%");
        // The five streams are started without waiting on each other, so their responses can
        // arrive in any order. pageSize is a double, so step is sent as "10.0".
        syncBaseGoods(lastGoodsId, String.valueOf(goodsPageIndex), String.valueOf(pageSize));
        //开始同步价格
        putItemStatus(priceKey, "0%");
        syncBaseGoodsPrice(lastPriceId, String.valueOf(pricePageIndex), String.valueOf(pageSize));
        //开始同步分类
        putItemStatus(categoryKey, "0%");
        syncBaseCategory();
        //开始同步客户
        putItemStatus(clientKey, "0%");
        syncBaseClient(lastClientId, String.valueOf(clientPageIndex), String.valueOf(pageSize));
        //开始同步地址
        putItemStatus(addressKey, "0%");
        syncCommonAddress(lastAddressId, String.valueOf(addressPageIndex), String.valueOf(pageSize));
    }

    /**
     * Bound to the host activity's ON_DESTROY through registerLifecycleObserver, so the dialog is
     * dismissed together with the page.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        dismiss();
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate on the first call, and onCreate reads this key before the
        // line below overwrites it.
        super.show();
        String key = PrefsUtils.getString(getContext(), "login_name") + "lastest_synchronized_time";//目前用登录名称判断是否为同一条记录
        PrefsUtils.putString(getContext(), key, DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * @param context       上下文对象
     * @param themeResId    主题
     * @param listener      回调
     */
    public SynchronizedDialog(Context context, int themeResId, CodedCallback listener) {
        // title and icon stay null with this constructor, so onCreate sets a null title text and a
        // null drawable.
        super(context, themeResId);
        this.listener = listener;

        registerLifecycleObserver(context);
    }

    /**
     * @param context       上下文对象
     * @param themeResId    主题
     * @param title         弹窗名称
     * @param icon          弹窗图标
     * @param listener      回调
     */
    public SynchronizedDialog(Context context, int themeResId, CodedCallback listener, String title, Drawable icon) {
        super(context, themeResId);
        this.listener = listener;
        this.title = title;
        this.icon = icon;

        registerLifecycleObserver(context);
    }

    /**
     * 注册生命周期监听，页面销毁时关闭弹窗
     */
    private void registerLifecycleObserver(Context context) {
        // Registration happens only when ActivityHelper resolves the context to a
        // ComponentActivity; otherwise nothing dismisses the dialog on activity destruction.
        ComponentActivity activity = ActivityHelper.getActivity(context);
        if (activity != null) {
            activity.getLifecycle().addObserver(this);
        }
    }

    /**
     * 设置弹窗居中及动画
     */
    public void applyWindowAnimation(int style) {
        // Centers the window and applies the given animation style; the attributes are read and
        // written back unchanged apart from these two calls.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(style);
        window.setAttributes(params);
    }

    /**
     * 开始同步基础商品
     */
    private void syncBaseGoods(String lastId, String page, String step) {
        // Tag 2002 routes the response to the goods branch of networkCallback; the other streams
        // use 2004 (price), 2003 (category), 2005 (client) and 2006 (address).
        String url = C.BaseUrl;
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("skey", AppUtils.extraStringTwo);
        postMap.put("page", page);
        postMap.put("step", step);
        // lastId is the goods_id of the last item on the previous page, and an empty string on the
        // first page, so the server is told where to continue.
        postMap.put("last_id", lastId);
        // "synBaseGoods" is written only after the final goods page completes, so this sends the
        // action time of the last full goods run.
        postMap.put("last_time", PrefsUtils.getString(getContext(), "synBaseGoods"));
        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synBaseGoods");
        params.put("val", JsonUtil.mapToJsonString(postMap));
        ZenviDexNet.doPost(getContext(), networkCallback, url, 2002, params);
    }

    /**
     * 开始同步基础商品价格
     */
    private void syncBaseGoodsPrice(String lastId, String page, String step) {
        String url = C.BaseUrl;
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("skey", AppUtils.extraStringTwo);
        postMap.put("page", page);
        postMap.put("step", step);
        postMap.put("last_id", lastId);
        postMap.put("last_time", PrefsUtils.getString(getContext(), "synBaseGoodsPrice"));
        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synBaseGoodsPrice");
        params.put("val", JsonUtil.mapToJsonString(postMap));
        ZenviDexNet.doPost(getContext(), networkCallback, url, 2004, params);
    }

    /**
     * 开始同步基础分类
     */
    private void syncBaseCategory() {
        // Category sync sends only skey and uses no paging, so it is a single request followed by
        // a single save.
        String url = C.BaseUrl;
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("skey", AppUtils.extraStringTwo);
        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synBaseCategory");
        params.put("val", JsonUtil.mapToJsonString(postMap));
        ZenviDexNet.doPost(getContext(), networkCallback, url, 2003, params);
    }

    /**
     * 开始同步基础客户
     */
    private void syncBaseClient(String lastId, String page, String step) {
        String url = C.BaseUrl;
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("skey", AppUtils.extraStringTwo);
        postMap.put("page", page);
        postMap.put("step", step);
        postMap.put("last_id", lastId);
        postMap.put("last_time", PrefsUtils.getString(getContext(), "synBaseClient"));
        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synBaseClient");
        params.put("val", JsonUtil.mapToJsonString(postMap));
        ZenviDexNet.doPost(getContext(), networkCallback, url, 2005, params);
    }

    /**
     * 开始同步收货地址
     */
    private void syncCommonAddress(String lastId, String page, String step) {
        String url = C.BaseUrl;
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("skey", AppUtils.extraStringTwo);
        postMap.put("page", page);
        postMap.put("step", step);
        postMap.put("last_id", lastId);
        postMap.put("last_time", PrefsUtils.getString(getContext(), "synCommonAddress"));
        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synCommonAddress");
        params.put("val", JsonUtil.mapToJsonString(postMap));
        ZenviDexNet.doPost(getContext(), networkCallback, url, 2006, params);
    }

    /**
     * 网络回调
     */
    private NetworkCallback networkCallback = new NetworkCallback() {
        // Each paged branch does the same steps in order: fix the page total once, apply deletions
        // where the stream has them, save the page's list, then let the stream's observer decide
        // on the next request on the main thread.
        @Override
        public void networkSuccess(int tag, Object obj) {
            // A null result or null data ends that stream and counts it as done.
            if (tag == 2002) {
                //商品
                SynDataResult result = (SynDataResult) JsonUtil.parseObject(obj.toString(), SynDataResult.class);
                if (result != null && result.getData() != null) {
                    // Example: count "25" gives 25 / 10.0 = 2.5, and ceil gives 3 pages. An empty
                    // or non-numeric count makes Integer.valueOf throw NumberFormatException here.
                    if (goodsPageTotal == 0) {
                        int count = Integer.valueOf(result.getData().getCount());
                        goodsPageTotal = (int) Math.ceil(count / pageSize);
                    }
                    // A non-empty delete_str is passed whole to RxDbUtils before this page's list
                    // is saved.
                    String deleteStr = result.getData().getDelete_str();
                    if (!StringUtils.isEmpty(deleteStr)) {//删除商品
                        RxDbUtils.deleteRecordsByCode(deleteStr);
                    }
                    // observeOn(main thread) makes putItemStatus, notifyDataSetChanged and the
                    // next request run on the UI thread.
                    RxDbUtils.saveGoods(result.getData().getList()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GoodsSyncObserver(result));
                } else {
                    decrementAndDismiss();
                }
            } else if (tag == 2004) {
                //价格
                BasePriceResult result = (BasePriceResult) JsonUtil.parseObject(obj.toString(), BasePriceResult.class);
                if (result != null && result.getData() != null) {
                    if (pricePageTotal == 0) {
                        // Here an empty count becomes 0, which leaves pricePageTotal at 0, so the
                        // next page computes it again.
                        int count = Integer.valueOf(TextUtils.isEmpty(result.getData().getCount()) ? "0" : result.getData().getCount());
                        pricePageTotal = (int) Math.ceil(count / pageSize);
                    }
                    String deleteStr = result.getData().getDelete_str();
                    if (!StringUtils.isEmpty(deleteStr)) {//删除价格
                        RxDbUtils.deleteRecordsByType(deleteStr);
                    }
                    RxDbUtils.saveGoodsPrices(result.getData().getList()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PriceSyncObserver(result));
                } else {
                    decrementAndDismiss();
                }
            } else if (tag == 2003) {
                //分类
                MBaseCategoryResult result = (MBaseCategoryResult) JsonUtil.parseObject(obj.toString(), MBaseCategoryResult.class);
                if (result != null && result.getData() != null) {
                    RxDbUtils.saveCategories(result.getData().getList()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CategorySyncObserver());
                } else {
                    decrementAndDismiss();
                }
            } else if (tag == 2005) {
                //客户
                BaseClientResult result = (BaseClientResult) JsonUtil.parseObject(obj.toString(), BaseClientResult.class);
                if (result != null && result.getData() != null) {
                    if (clientPageTotal == 0) {
                        int count = Integer.valueOf(result.getData().getCount());
                        clientPageTotal = (int) Math.ceil(count / pageSize);
                    }
                    String deleteStr = result.getData().getDelete_str();
                    if (!StringUtils.isEmpty(deleteStr)) {//删除客户
                        RxDbUtils.deleteRecordsByKey(deleteStr);
                    }
                    RxDbUtils.saveClients(result.getData().getList()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClientSyncObserver(result));
                } else {
                    decrementAndDismiss();
                }
            } else if (tag == 2006) {
                //地址
                BaseAddressResult result = (BaseAddressResult) JsonUtil.parseObject(obj.toString(), BaseAddressResult.class);
                // The address branch has no delete_str step; it only counts pages and saves the
                // list.
                if (result != null && result.getData() != null) {
                    if (addressPageTotal == 0) {
                        int count = Integer.valueOf(result.getData().getCount());
                        addressPageTotal = (int) Math.ceil(count / pageSize);
                    }
                    RxDbUtils.saveAddresses(result.getData().getList()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AddressSyncObserver(result));
                } else {
                    decrementAndDismiss();
                }
            }
        }

        // Resends the identical request, because the page index and last id advance only on
        // success. No retry count is kept, and pendingRequests is not decremented here, so a
        // stream that keeps failing keeps the dialog open.
        @Override
        public void networkFailure(int tag, Object obj) {
            if (tag == 2002) {
                syncBaseGoods(lastGoodsId, String.valueOf(goodsPageIndex), String.valueOf(pageSize));
            } else if (tag == 2004) {
                syncBaseGoodsPrice(lastPriceId, String.valueOf(pricePageIndex), String.valueOf(pageSize));
            } else if (tag == 2003) {
                syncBaseCategory();
            } else if (tag == 2005) {
                syncBaseClient(lastClientId, String.valueOf(clientPageIndex), String.valueOf(pageSize));
            } else if (tag == 2006) {
                syncCommonAddress(lastAddressId, String.valueOf(addressPageIndex), String.valueOf(pageSize));
            }
        }
    };

    /**
     * 同步商品回调
     */
    private class GoodsSyncObserver implements Observer<Boolean> {
        /**
         * Holds the page that was just saved, so onComplete can read is_end, the list and
         * action_time after the save finishes.
         */
        SynDataResult result;

        GoodsSyncObserver(SynDataResult result) {
            this.result = result;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
        }

        @Override
        public void onNext(@NonNull Boolean aBoolean) {
        }

        /**
         * Only onComplete moves a stream on. An error is printed, nothing more is sent for this
         * stream and it is counted as done.
         */
        @Override
        public void onError(@NonNull Throwable e) {
            e.printStackTrace();
            decrementAndDismiss();
        }

        @Override
        public void onComplete() {
            // "T" marks the last page and shows 100%. Otherwise the progress is index / total; for
            // example, page 1 of 3 gives 0.333…, which is multiplied by 100 and passed to
            // NumberUtils.round with 2.
            if("T".equals(result.getData().getIs_end())){
                putItemStatus(goodsKey, "100%");
            }else {
                double percent = (double) goodsPageIndex / (double) goodsPageTotal;
                putItemStatus(goodsKey, NumberUtils.round(percent * 100.0, 2) + "%");
            }
            // Records the page that was just saved, before the index moves on.
            PrefsUtils.putInt(getContext(), "syn_base_goods", goodsPageIndex);
            goodsPageIndex += 1;
            // Only "F" asks for another page; any other value, null included, ends the stream. The
            // list must not be empty here, because the last element's goods_id becomes last_id.
            if ("F".equals(result.getData().getIs_end())) {
                lastGoodsId = result.getData().getList().get(result.getData().getList().size() - 1).getGoods_id();
                syncBaseGoods(lastGoodsId, String.valueOf(goodsPageIndex), String.valueOf(pageSize));
            } else {
                // The stream is counted as done before the timestamp is stored. dismiss does not
                // stop this method, so the write below still runs.
                decrementAndDismiss();

                // action_time is in seconds and is converted to milliseconds: "1700000000" becomes
                // 1700000000000. A null or non-numeric value makes Long.parseLong throw.
                long timestamp = Long.parseLong(result.getAction_time()) * 1000;
                String time = DateUtil.format(timestamp, "yyyy-MM-dd HH:mm:ss");
                PrefsUtils.putString(getContext(), "synBaseGoods", time);
            }
        }
    }

    /**
     * 同步价格回调
     */
    private class PriceSyncObserver implements Observer<Boolean> {
        BasePriceResult result;

        PriceSyncObserver(BasePriceResult result) {
            this.result = result;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
        }

        @Override
        public void onNext(@NonNull Boolean aBoolean) {
        }

        @Override
        public void onError(@NonNull Throwable e) {
            e.printStackTrace();
            decrementAndDismiss();
        }

        @Override
        public void onComplete() {
            // Same progress, paging and end rules as GoodsSyncObserver, using the price counters
            // and price_id for the next last_id.
            if("T".equals(result.getData().getIs_end())){
                putItemStatus(priceKey, "100%");
            }else {
                double percent = (double) pricePageIndex / (double) pricePageTotal;
                putItemStatus(priceKey, NumberUtils.round(percent * 100.0, 2) + "%");
            }
            PrefsUtils.putInt(getContext(), "syn_base_goods_price", pricePageIndex);
            pricePageIndex += 1;
            if ("F".equals(result.getData().getIs_end())) {
                lastPriceId = result.getData().getList().get(result.getData().getList().size() - 1).getPrice_id();
                syncBaseGoodsPrice(lastPriceId, String.valueOf(pricePageIndex), String.valueOf(pageSize));
            } else {
                decrementAndDismiss();

                long timestamp = Long.parseLong(result.getAction_time()) * 1000;
                String time = DateUtil.format(timestamp, "yyyy-MM-dd HH:mm:ss");
                // Feeds last_time for the next price sync.
                PrefsUtils.putString(getContext(), "synBaseGoodsPrice", time);
            }
        }
    }

    /**
     * 同步分类回调
     */
    private class CategorySyncObserver implements Observer<Boolean> {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
        }

        @Override
        public void onNext(@NonNull Boolean aBoolean) {
        }

        @Override
        public void onError(@NonNull Throwable e) {
            e.printStackTrace();
            decrementAndDismiss();
        }

        @Override
        public void onComplete() {
            // A single request means completion is the end of the stream, so it is set straight to
            // 100% and counted.
            putItemStatus(categoryKey, "100%");
            decrementAndDismiss();
        }
    }

    /**
     * 同步客户回调
     */
    private class ClientSyncObserver implements Observer<Boolean> {
        BaseClientResult result;

        ClientSyncObserver(BaseClientResult result) {
            this.result = result;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
        }

        @Override
        public void onNext(@NonNull Boolean aBoolean) {
        }

        @Override
        public void onError(@NonNull Throwable e) {
            e.printStackTrace();
            decrementAndDismiss();
        }

        @Override
        public void onComplete() {
            // Same flow as the goods observer, with base_client_id as the continuation id and
            // "synBaseClient" as the stored time.
            if("T".equals(result.getData().getIs_end())){
                putItemStatus(clientKey, "100%");
            }else {
                double percent = (double) clientPageIndex / (double) clientPageTotal;
                putItemStatus(clientKey, NumberUtils.round(percent * 100.0, 2) + "%");
            }
            PrefsUtils.putInt(getContext(), "syn_base_client", clientPageIndex);
            clientPageIndex += 1;
            if ("F".equals(result.getData().getIs_end())) {
                lastClientId = result.getData().getList().get(result.getData().getList().size() - 1).getBase_client_id();
                syncBaseClient(lastClientId, String.valueOf(clientPageIndex), String.valueOf(pageSize));
            } else {
                decrementAndDismiss();

                long timestamp = Long.parseLong(result.getAction_time()) * 1000;
                String time = DateUtil.format(timestamp, "yyyy-MM-dd HH:mm:ss");
                PrefsUtils.putString(getContext(), "synBaseClient", time);

            }
        }
    }

    /**
     * 同步收货地址回调
     */
    private class AddressSyncObserver implements Observer<Boolean> {
        BaseAddressResult result;

        AddressSyncObserver(BaseAddressResult result) {
            this.result = result;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
        }

        @Override
        public void onNext(@NonNull Boolean aBoolean) {
        }

        @Override
        public void onError(@NonNull Throwable e) {
            e.printStackTrace();
            decrementAndDismiss();
        }

        @Override
        public void onComplete() {
            // Same flow as the goods observer, with address_id as the continuation id and
            // "synCommonAddress" as the stored time.
            if("T".equals(result.getData().getIs_end())){
                putItemStatus(addressKey, "100%");
            }else {
                double percent = (double) addressPageIndex / (double) addressPageTotal;
                putItemStatus(addressKey, NumberUtils.round(percent * 100.0, 2) + "%");
            }
            PrefsUtils.putInt(getContext(), "syn_common_address", addressPageIndex);
            addressPageIndex += 1;
            if ("F".equals(result.getData().getIs_end())) {
                lastAddressId = result.getData().getList().get(result.getData().getList().size() - 1).getAddress_id();
                syncCommonAddress(lastAddressId, String.valueOf(addressPageIndex), String.valueOf(pageSize));
            } else {
                decrementAndDismiss();

                long timestamp = Long.parseLong(result.getAction_time()) * 1000;
                String time = DateUtil.format(timestamp, "yyyy-MM-dd HH:mm:ss");
                PrefsUtils.putString(getContext(), "synCommonAddress", time);
            }
        }
    }

    /**
     * 减一，全部完成后关闭弹窗
     */
    private void decrementAndDismiss() {
        // Each of the five streams reaches this through exactly one ending path (a null result,
        // onError, or onComplete on the last page), so the fifth call brings pendingRequests to 0
        // and closes the dialog.
        try {
            --pendingRequests;
            if (pendingRequests == 0) {
                dismiss();
            }
        } catch (Exception e) {
            // An exception from dismiss is printed and swallowed, so the calling observer's
            // onComplete can go on to store its timestamp.
            e.printStackTrace();
        }
    }

    /**
     * 设置弹框同步项
     */
    private void putItemStatus(String key, String progress) {
        // Builds a fresh item each time. Its name is used only when the row is new; for an
        // existing row, addOrUpdateItem copies just the progress.
        SyncItem item = new SyncItem();
        item.key = key;
        item.progress = progress;
        // A key outside these five leaves name null, and the row would read "null...".
        switch (key) {
            case "base_goods":
                item.name = AppUtils.appContext.getString(R.string.shangpintongbu_ali);
                break;
            case "base_goods_price":
                item.name = AppUtils.appContext.getString(R.string.jiagetongbu_ryq);
                break;
            case "common_addr":
                item.name = AppUtils.appContext.getString(R.string.dizhitongbu_won);
                break;
            case "base_client":
                item.name = AppUtils.appContext.getString(R.string.kehutongbu_gvj);
                break;
            case "category":
                item.name = AppUtils.appContext.getString(R.string.fenleitongbu_j3x);
                break;
        }
        addOrUpdateItem(item);
    }

    /**
     * 添加或更新弹框同步项
     */
    private void addOrUpdateItem(SyncItem item) {
        boolean exists = false;
        // Rows keep insertion order. onCreate's 0% calls fix that order as goods, price, category,
        // client, address.
        for (SyncItem syncItem : syncItems) {
            // Compares references; a match is found because every caller passes the same constant
            // key fields.
            if (syncItem.key == item.key) {
                syncItem.progress = item.progress;
                exists = true;
                break;
            }
        }
        if (!exists) syncItems.add(item);
        // Every caller runs on the main thread (onCreate, or observers that use observeOn(main
        // thread)), which the adapter refresh requires.
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 同步项
     */
    private static class SyncItem {
        public String key;
        public String name;
        public String progress;
    }

    /**
     * 同步列表适配
     */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads syncItems directly, so the list reflects every change made by addOrUpdateItem
            // after notifyDataSetChanged.
            return syncItems.size();
        }

        @Override
        public Object getItem(int position) {
            return syncItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; otherwise it inflates one with no parent
            // attached.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_synchronazied_conmtent_layout, null, false);
            }
            TextView key = (TextView) convertView.findViewById(R.id.key);
            TextView value = (TextView) convertView.findViewById(R.id.value);
            SyncItem item = syncItems.get(position);
            // Shows the name with "..." appended, next to the current progress string such as
            // "0%", "33.33%" or "100%".
            key.setText(item.name + "...");
            value.setText(item.progress);
            return convertView;
        }
    }
}
