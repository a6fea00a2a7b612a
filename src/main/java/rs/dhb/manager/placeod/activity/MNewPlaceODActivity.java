/*
 * Runs the goods-picking screen for one client: it reads client, staff, order and goods extras
 * from the launching intent, fills a ViewPager with a single MNewPlaceODFragment, and handles taps
 * on the back, picture-toggle and cart buttons. When a uuid extra is present, it first looks up
 * saved MReturnOrCopyGoods records, falling back to MOrderLocalBean records, to rebuild the
 * offline cart before the fragment is created. Broadcast barcodes go either to a device check,
 * whose answer arrives in networkSuccess under api id 2008, or straight to MPDAScanActivity once
 * the stored flag is "T". The static cartItems, goodsItems and MNewPlaceODFragment.hasPicture are
 * shared outside the instance and are reset in onDestroy.
 */
package rs.dhb.manager.placeod.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.annotations.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.utils.EmptyObserver;
import com.rs.dhb.utils.RxDbUtils;
import com.umeng.analytics.MobclickAgent;

import com.orhanobut.logger.Logger;

import prefs.DeviceInfo;
import prefs.PrefsUtils;
import prefs.ToastUtils;

import data.dhb.CartManager;
import data.dhb.db.MCartitem;
import data.dhb.db.MOrderLocalBean;
import data.dhb.db.MReturnOrCopyGoods;
import data.dhb.db.SimpleCartItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import collection.ListUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import org.json.JSONObject;

import rs.dhb.manager.Utils.BroadcastScanUtil;
import rs.dhb.manager.Utils.CartCacheUtil;
import rs.dhb.manager.adapter.MPlaceODPaggerAdapter;
import rs.dhb.manager.home.activity.BrandPermission;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.order.presenter.DeviceCheckRequest;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

import util.StringUtils;

import com.zenvidex.dhbplugin.json.JsonUtil;

public class MNewPlaceODActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.home_right)
    ImageButton mHomeRight;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    @BindView(R.id.totle)
    TextView mTotle;
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.cart)
    TextView mCart;
    @BindView(R.id.sch_content)
    TextView mTvSearch;
    /**
     * Static, so it outlives any one activity instance; onDestroy sets it to null and onCreate
     * does not recreate it.
     */
    public static Map<String, SimpleCartItem> cartItems = new HashMap<>();
    /**
     * Replaced with a new empty list on each onCreate and set to null in onDestroy.
     */
    public static List<GoodsItem> goodsItems;
    private String clientId;
    private String staffId;
    private String clientName;
    private String localOrdersNumber;
    private String uuid;
    /**
     * Goods passed in by the intent or by onNewIntent; when non-null, launching either scan screen
     * also finishes this activity.
     */
    private MPLGoodsListResult.MPLGoodsList goods;
    /**
     * Set true once the MReturnOrCopyGoods lookup delivers a result; onCreate only runs that
     * lookup while it is false.
     */
    public boolean dataLoaded;
    private static final  String TAG = "MNewPlaceODActivity";

    /**
     * Registered in onResume and unregistered in onPause, so barcodes reach this screen only while
     * it is in the foreground.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String barcode = BroadcastScanUtil.getScanData(intent);
            if (!StringUtils.isEmpty(barcode)) {
                // 判断是否已经验证过设备（没值、F 或 E 时需要先验证设备）
                if ((StringUtils.isEmpty(PrefsUtils.getString(MNewPlaceODActivity.this, "device_is_checked_new")))
                        || "F".equals(PrefsUtils.getString(MNewPlaceODActivity.this, "device_is_checked_new"))
                        || "E".equals(PrefsUtils.getString(MNewPlaceODActivity.this, "device_is_checked_new"))) {
                    // The barcode is sent along with the device check; networkSuccess for api 2008
                    // reads a barcode back from the response data and continues with startPdaScan.
                    // A flag value other than empty, "F", "E" or "T" drops the scan without any
                    // message.
                    String deviceId = DeviceInfo.getDeviceId(
                            MNewPlaceODActivity.this);
                    String tailString2 = DeviceInfo.getCheckSuffix();

                    String timestamp = DeviceInfo.getCheckPrefix()+tailString2;
                    DeviceCheckRequest.checkDeviceNew(context,
                            timestamp, deviceId,barcode );

                } else if ("T".equals(PrefsUtils.getString(MNewPlaceODActivity.this, "device_is_checked_new"))) {
                    // 已经验证过设备，直接跳转
                    bridgeHandleBarcode(MNewPlaceODActivity.this, barcode);
                }
            }
        }
    };

    private void setupViewPager(List<MNewPlaceODFragment> listFragment) {
        // The adapter receives the fragment list directly; setupFragments always passes a list of
        // one.
        MPlaceODPaggerAdapter m = new MPlaceODPaggerAdapter(listFragment,getSupportFragmentManager());
        mVpContent.setAdapter(m);
    }

    /**
     * Static wrappers that forward to the private instance methods.
     */
    static void bridgeRestoreEditOrderCart(MNewPlaceODActivity activity) { activity.restoreEditOrderCart(); }
    static void bridgeHandleBarcode(MNewPlaceODActivity activity, String barcode) { activity.startPdaScan(barcode); }

    private void exitActivity() {
        finish();
    }

    /**
     * Takes the first fragment the support FragmentManager holds and casts it, so index 0 is
     * assumed to be the place-order fragment; returns null when no fragment is attached yet.
     */
    private MNewPlaceODFragment getCurrentFragment() {
        List<Fragment> listFragment = getSupportFragmentManager().getFragments();
        if (ListUtils.isEmpty(listFragment)) {
            return null;
        }
        return (MNewPlaceODFragment) listFragment.get(0);
    }

    private void updateFragmentMode() {
        // Tag 0 means picture mode and 8 means list mode; the tag is set in initView, and reading
        // it before that would unbox null. The static flag is seen by every fragment instance.
        MNewPlaceODFragment.hasPicture = ((Integer) mHomeRight.getTag()) == 0;
    }

    /**
     * Scanners may append a line break, so "ABC\r\n" becomes "ABC" before use. A client must
     * already be chosen; otherwise only a toast is shown and nothing is launched.
     */
    private void startPdaScan(String barcode) {
        if (!StringUtils.isEmpty(barcode)) {
            if (barcode.contains("\r\n")) {
                barcode = barcode.replace("\r\n", "");
            }

            if (!StringUtils.isEmpty(clientId)) {
                Intent intent = new Intent(this, MPDAScanActivity.class);
                intent.putExtra("barcode", barcode);
                intent.putExtra("client_id", clientId);
                intent.putExtra("staff_id", staffId);
                intent.putExtra("client_name", clientName);
                intent.putExtra("local_orders_number", localOrdersNumber);
                // Order id, edit flag and uuid are copied from this activity's own intent, not
                // from the fields.
                intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
                intent.putExtra("IsEditOrder", getIntent().getBooleanExtra("IsEditOrder",false));
                intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
                // Started for a result with request code 9999.
                AppUtils.startActivityForResultWithAnim(intent, this, 9999);
                Logger.d(barcode);
                // When the screen was opened with preselected goods it closes, so the scan screen
                // replaces it on the back stack.
                if(goods!=null)
                {
                    finish();
                }
            } else {
                ToastUtils.show(this,  getString(R.string.qingxianxuan_hqt));
            }
        }
    }

    /**
     * Called from the success and the exception branch of both restore paths, and directly from
     * onCreate when there is nothing to restore.
     */
    private void setupFragments() {
        List<MNewPlaceODFragment> listFragment = new ArrayList<>();
        listFragment.add(MNewPlaceODFragment.newInstance(clientId, goods));
        setupViewPager(listFragment);
    }


    /**
     * Loads the edit-order record with this uuid, turns the first record's stored JSON into
     * MHomeActivity.offlineGoodsMap, flattens it into cart rows and saves them through
     * CartManager. An empty result makes value.get(0) throw; the catch still builds the fragment.
     * onError does nothing, so a failed query leaves the pager without a fragment.
     */
    private void restoreEditOrderCart() {
        String[] wheres = {"uuid"};
        RxDbUtils.findRecords(MOrderLocalBean.class, wheres, uuid)
                .subscribe(new EmptyObserver<List<MOrderLocalBean>>() {
                    @Override
                    public void onNext(@NonNull List<MOrderLocalBean> value) {
                        try {

                            Gson gson = new GsonBuilder().create();
                            // The old map object is cleared before the field is replaced, which
                            // also empties it for any other holder of that reference.
                            if (MHomeActivity.offlineGoodsMap != null) {
                                MHomeActivity.offlineGoodsMap.clear();

                            }
                            // Gson returns null for null JSON, which the check below handles by
                            // saving nothing.
                            MHomeActivity.offlineGoodsMap = gson.fromJson(value.get(0).getCartOfflineGoodsMap(), new TypeToken<LinkedTreeMap<String, MCartOfflineGoodsModel>>() {
                            }.getType());
                            // Marks crash-recovery data as coming from edit-order mode.
                            PrefsUtils.putString(MNewPlaceODActivity.this, "crash_recover_data_from", "EditOrder");

                            // This local list shadows the static cartItems field; the static map
                            // is not touched here.
                            List<MCartitem> cartItems = new ArrayList<>();
                            if(MHomeActivity.offlineGoodsMap !=null){
                                // Each option of each goods becomes one cart row: a goods with two
                                // options yields two MCartitem entries carrying that option's
                                // unit, prices, modified prices and count.
                                for (String offlineGoodsId : MHomeActivity.offlineGoodsMap.keySet()) {
                                    for (MCartOfflineOptionsModel offlineOptionsModel : MHomeActivity.offlineGoodsMap.get(offlineGoodsId).optionsList) {
                                        MCartitem cartitem = new MCartitem();
                                        cartitem.unit = offlineOptionsModel.units;
                                        cartitem.wholePrice = offlineOptionsModel.whole_price;
                                        cartitem.priceId = offlineOptionsModel.price_id;
                                        cartitem.modifyPrice = offlineOptionsModel.specialPrice;
                                        cartitem.modifyMiddlePrice = offlineOptionsModel.specialMiddlePrice;
                                        cartitem.modifyBigPrice = offlineOptionsModel.specialBigPrice;
                                        cartitem.number = offlineOptionsModel.options_count;
                                        cartItems.add(cartitem);
                                    }
                                }
                                CartManager.saveCartItems(cartItems);
                            }

                            setupFragments();
                        } catch (Exception e) {
                            e.printStackTrace();
                            setupFragments();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    /**
     * Label texts depend on MOrderValetActivity.isOrderMode. The mHomeRight tag (0 for picture
     * mode, 8 for list mode) follows MOrderValetActivity.unusedFlag; the static hasPicture is not
     * updated here, only when the button is toggled.
     */
    private void initView() {
        if (!MOrderValetActivity.isOrderMode) {
            mCart.setText(getString(R.string.chakantui_zq7));
            mTvSearch.setText(getString(R.string.xuanzetui_k7v));
        } else {
            mCart.setText(getString(R.string.chakanding_ny7));
            mTvSearch.setText(getString(R.string.xuanzeding_zeq));
        }
        mIbtnBack.setOnClickListener(this);
        mHomeRight.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        if (MOrderValetActivity.unusedFlag) {
            mHomeRight.setBackgroundResource(R.drawable.topbar_list);
            mHomeRight.setTag(0);
        } else {
            mHomeRight.setBackgroundResource(R.drawable.topbar_img_list);
            mHomeRight.setTag(8);
        }

        mCart.setOnClickListener(this);
    }

    @Override
    public void onNetworkError(int apiID, Object errorObject, Exception exception) {
        NetworkCallbackHelper.handleNetworkError(this, apiID, errorObject, exception);
    }

    /**
     * Unlike the PDA path, no staff id is passed, and uuid is added only when it is non-null. The
     * activity is started without expecting a result.
     */
    public void startScanActivity() {
        Intent intent = new Intent(this, MScanActivity.class);
        intent.putExtra("client_id", clientId);
        intent.putExtra("client_name", clientName);
        intent.putExtra("local_orders_number", localOrdersNumber);
        intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
        intent.putExtra("IsEditOrder", getIntent().getBooleanExtra("IsEditOrder",false));
        if (uuid!=null){
            intent.putExtra("uuid", uuid);
        }

        AppUtils.startActivityWithAnim(intent, this);
        if(goods!=null)
        {
            finish();
        }
    }

    /**
     * Builds "<prefix><total><suffix>" and "<count><suffix>" from string resources; String.valueOf
     * turns a null argument into the text "null".
     */
    public void updateTotals(String total, String count) {
        mTotle.setText(getString(R.string.gong_djc)+String.valueOf(total)+getString(R.string.zhongshangpin_sx3));
        mCount.setText(String.valueOf(count)+getString(R.string.ge_e3c));
    }

    @Override
    public void networkFailure(int apiID, Object obj) {

    }

    /**
     * Only api 2008, the device check, is handled. "T" or "E" lets this scan go on with the
     * barcode returned by the server; any other value shows a toast. The result is stored either
     * way, so after "T" later scans skip the check, while after "E" the receiver checks the device
     * again on the next scan.
     */
    @Override
    public void networkSuccess(int apiID, Object obj) {
        if (apiID == 2008) {
            String result = (String) JsonUtil.getJsonValue(obj.toString(), "data", "is_legal");
            if("T".equals(result)||"E".equals(result)){
                String barcode = (String) JsonUtil.getJsonValue(obj.toString(), "data", "barcode");
                startPdaScan(barcode);
            }else{
                ToastUtils.show(this, getString(R.string.dangqianshe_io5)+getString(com.umeng.R.string.app_name)+getString(R.string.kefu_ri5));
            }
            PrefsUtils.putString(this, "device_is_checked_new", result);
        }

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String
            code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    /**
     * Finishes without calling super, the same as the back button.
     */
    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == com.rs.bhjkyy.com.R.id.ibtn_back) {
            exitActivity();
        } else if (id == R.id.home_right) {

            // Tag 8 switches to picture mode and tag 0; any other tag switches to list mode and
            // tag 8.
            if ((Integer) mHomeRight.getTag() == 8) {
                mHomeRight.setBackgroundResource(R.drawable.topbar_list);
                getCurrentFragment().setShowPicture(true);
                mHomeRight.setTag(0);
            }else {
                mHomeRight.setBackgroundResource(R.drawable.topbar_img_list);
                getCurrentFragment().setShowPicture(false);
                mHomeRight.setTag(8);
            }
            // Called after the tag changes so the static hasPicture matches the new mode.
            updateFragmentMode();
        } else if (id == R.id.cart) {
            Intent intent = new Intent(MNewPlaceODActivity.this, MCartActivity.class);
            intent.putExtra("client_id", clientId);
            intent.putExtra("staff_id", staffId);
            intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
            if (uuid!=null){
                intent.putExtra("uuid", uuid);
            }
            // Overwrites the field with the value from the intent before passing it on.
            clientName = getIntent().getStringExtra("client_name");
            intent.putExtra("client_name", clientName);
            intent.putExtra("local_orders_number",localOrdersNumber);
            intent.putExtra("IsEditOrder", getIntent().getBooleanExtra("IsEditOrder",false));
            startActivity(intent);
        }
    }

    /**
     * Views are bound before initView uses them. The uuid is read after initView. With a uuid and
     * no data loaded yet, the fragment is built only after the asynchronous lookup answers;
     * without a uuid it is built at once.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_new_place);
        ButterKnife.bind(this);
        goodsItems = new ArrayList<>();
        clientId = getIntent().getStringExtra("client_id");
        staffId = getIntent().getStringExtra("staff_id");
        clientName = getIntent().getStringExtra("client_name");
        localOrdersNumber = getIntent().getStringExtra("local_orders_number");
        goods = (MPLGoodsListResult.MPLGoodsList) getIntent().getSerializableExtra("goods");
        initView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        uuid = getIntent().getStringExtra("uuid");
        if (uuid!=null&&!dataLoaded) {
            String[] wheres = {"uuid"};
             RxDbUtils.findRecords(MReturnOrCopyGoods.class, wheres, uuid)
                     .subscribe(new EmptyObserver<List<MReturnOrCopyGoods>>() {
                         @Override
                         public void onNext(@NonNull List<MReturnOrCopyGoods> value) {
                             try {
                                 dataLoaded=true;
                                 // A missing record, null goods list or deserialized list of size
                                 // 0 means there are no return or copy goods, so the edit-order
                                 // cart is tried instead.
                                 if(value==null||value.size()==0||value.get(0)==null||
                                         value.get(0).getGoodsList()==null||
                                         ((List<?>) StringUtils.deserialize(value.get(0).getGoodsList())).size()==0) {

                                     restoreEditOrderCart();

                                     return;
                                 }
                                 // The stored goods list is deserialized again here. It is
                                 // filtered through BrandPermission before being handed to
                                 // MHomeActivity.setOfflineCartData.
                                 List<rs.dhb.manager.order.model.MSubmitReturnModel.DataBean.ListBean> data1=(List<rs.dhb.manager.order.model.MSubmitReturnModel.DataBean.ListBean>) StringUtils.deserialize(value.get(0).getGoodsList());
                                 BrandPermission.filterDataBeanList(data1);

                                 MHomeActivity.setOfflineCartData(data1,false);
                                 setupFragments();
                             } catch (Exception e) {
                                 // Any failure while loading return or copy goods falls back to
                                 // the edit-order restore.
                                 restoreEditOrderCart();
                                 e.printStackTrace();
                             }
                         }

                         @Override
                         public void onError(@NonNull Throwable e) {

                         }
                     });
        }else{
            setupFragments();
        }
        // Performs a tap on the cart button after 100 ms, which opens MCartActivity through
        // onClick with the usual extras.
        if(getIntent().getBooleanExtra("goto_cart",false)){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCart.performClick();
                }
            },100);
        }
    }

    /**
     * Clears the shared statics and resets picture mode. It also finishes AppUtils.currentActivity
     * whenever that is set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MNewPlaceODActivity.cartItems = null;
        MNewPlaceODActivity.goodsItems = null;
        MNewPlaceODFragment.hasPicture = false;
        if((AppUtils.currentActivity != null)) {
            Activity currentActivity = AppUtils.currentActivity;
            currentActivity.finish();
        }
    }

    /**
     * The goods field is replaced even with null. Non-null goods are selected in the fragment;
     * otherwise the category array from the new intent, possibly null, is passed. Both calls are
     * skipped while no fragment is attached.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        MPLGoodsListResult.MPLGoodsList goods = (MPLGoodsListResult.MPLGoodsList) intent.getSerializableExtra("goods");
        MNewPlaceODActivity.this.goods = goods;
        if (goods != null) {
            if(getCurrentFragment()!=null)
            getCurrentFragment().selectGoods(goods);
        }
        else {
            String[] category = intent.getStringArrayExtra("category");
            if(getCurrentFragment()!=null)
            getCurrentFragment().setCategory(category);

        }
    }

    /**
     * Unregisters the receiver registered in onResume and persists the cart through CartCacheUtil
     * each time the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MNewPlaceODActivity");
        MobclickAgent.onPause(this);
        unregisterReceiver(scanReceiver);

        CartCacheUtil.persistCartData(MNewPlaceODActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BroadcastScanUtil.registerScanReceiver(this, scanReceiver);
        MobclickAgent.onPageStart("MNewPlaceODActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Overrides only the PersistableBundle variant with an empty body that does not call super, so
     * nothing is saved through it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

}
