/*
 * A screen that collects the last details of an order placed on behalf of a client, or of a
 * return, and then either submits it to the server or saves it as a local order to sync later.
 * Cart contents come from the static MHomeActivity.offlineGoodsMap, and the client record and
 * saved addresses come from the local database through RxDbUtils. The static flag
 * MOrderValetActivity.isOrderMode chooses which rows are shown and which server action is called
 * (synOrders or synReturns). Server replies come back through networkSuccess and networkFailure,
 * each keyed by a request code: 591 last invoice, 2041 last order info, 2027 freight-free goods,
 * 2016 freight, 411 submit. A ReentrantLock held across the freight-related requests stops a new
 * freight cycle from starting while one is pending.
 */
package rs.dhb.manager.placeod.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import io.reactivex.annotations.NonNull;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import clock.DateUtil;

import collection.ListUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.shoppingcar.model.DistributionMode;
import com.rs.dhb.shoppingcar.model.FreightBean;
import com.rs.dhb.shoppingcar.model.NeedFareGoodsResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EmptyObserver;
import com.rs.dhb.utils.ManagerConfigFlagsKt;
import com.rs.dhb.utils.RxDbUtils;
import com.rs.dhb.view.DatePickerDialog2;
import com.rs.dhb.view.DistributionMethodDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartManager;
import data.dhb.db.BaseClient;
import data.dhb.db.CommonAddress;
import data.dhb.db.MCartMark;
import data.dhb.db.MOrderLocalBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import logging.UrlLogger;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import number.NumberUtils;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.DeviceInfo;
import prefs.PrefsUtils;
import prefs.ToastUtils;

import session.UserSession;

import util.StringUtils;

import rs.dhb.manager.Utils.PermissionChecker;
import rs.dhb.manager.Utils.ScreenUtils;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.me.activity.MReceiveAddrListActivityNew;
import rs.dhb.manager.order.activity.MInvoiceChoiceActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.order.activity.MReturnOrderAddrEditActivity;
import rs.dhb.manager.order.model.GetLastOrderInfoBean;
import rs.dhb.manager.order.model.MLastInvoiceResult;
import rs.dhb.manager.order.model.MOrderDetailResult;
import rs.dhb.manager.order.model.MReturnOrderAddrModel;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.order.presenter.DistributionModePresenter;
import rs.dhb.manager.order.view.DistributionView;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MCheckCartErrorModel;
import rs.dhb.manager.placeod.model.MSubnitItem;
import rs.dhb.manager.placeod.present.CheckCartErrorDialog;

/**
 * Acts as the network callback for every request it posts, as the view for
 * DistributionModePresenter, and as the listener for the cart-error dialog. Request codes passed
 * to ZenviDexNet come back unchanged in networkSuccess and networkFailure, so each code must stay
 * paired with its reply branch.
 */
public class MSubmitOrderFragment extends DHBFragment implements NetworkCallback, DistributionView, CheckCartErrorDialog.ModifyListener {
    /**
     * Page name reported to the analytics agent in onResume and onPause, so the two calls always
     * use the same key.
     */
    private static final String PAGE_NAME = "MSubmitOrderActivity";
    /**
     * codedCallback matches dialog results 1 and 2 as literals and 3 through
     * SELECT_DISTRIBUTION_METHOD, so these values must stay in line with what the dialogs send.
     */
    public static final int DISMISS_DIALOG = 1;
    public static final int SELECT_DATE = 2;
    public static final int SELECT_DISTRIBUTION_METHOD = 3;
    /**
     * RESULT_ADDRESS and RESULT_INVOICE are compared with the result code, not the request code,
     * in onActivityResult, because both pickers are started with request code 0.
     */
    public static final int RESULT_ADDRESS = 4;
    public static final int RESULT_INVOICE = 5;
    @BindView(R.id.addBtn)
    Button mAddBtn;
    @BindView(R.id.addLocalBtn)
    Button mAddLocalBtn;
    @BindView(R.id.addod_gds_rcv_addr)
    TextView mAddodGdsRcvAddr;
    @BindView(R.id.addod_gds_tax)
    TextView mAddodGdsTax;
    @BindView(R.id.addod_rcv_add)
    TextView mAddodRcvAdd;
    @BindView(R.id.addressPersonNameTv)
    TextView mAddodRcvPersonName;
    @BindView(R.id.addressPersonPhoneTv)
    TextView mAddodRcvPersonPhone;
    @BindView(R.id.btn_layout)
    LinearLayout mBtnLayout;
    @BindView(R.id.communication_info)
    ClearEditText mCommunicationInfo;
    @BindView(R.id.communication_info_title)
    TextView mCommunicationInfoTitle;
    @BindView(R.id.delivery_time)
    TextView mDeliveryTime;
    @BindView(R.id.et_freight)
    EditText mEtFreight;
    @BindView(R.id.extra_info)
    ClearEditText mExtraInfo;
    @BindView(R.id.extra_info_title)
    TextView mExtraInfoTitle;
    @BindView(R.id.img_container)
    LinearLayout mImgContainer;
    @BindView(R.id.iv_freight_edit)
    TextView mIvFreightEdit;
    @BindView(R.id.line_communication)
    RelativeLayout mLineCommunication;
    @BindView(R.id.ll_buy_info)
    LinearLayout mLlBuyInfo;
    @BindView(R.id.ll_list)
    LinearLayout mLlList;
    @BindView(R.id.ll_list_number)
    LinearLayout mLlListNumber;
    @BindView(R.id.ll_show_more)
    LinearLayout mLlShowMore;
    @BindView(R.id.order_addr)
    RelativeLayout mOrderAddr;
    @BindView(R.id.order_delivery)
    RelativeLayout mOrderDelivery;
    @BindView(R.id.order_dispatch)
    RelativeLayout mOrderDispatch;
    @BindView(R.id.order_invoice)
    RelativeLayout mOrderInvoice;
    @BindView(R.id.order_list)
    RelativeLayout mOrderList;
    @BindView(R.id.order_taxes)
    TextView mOrderTaxes;
    @BindView(R.id.order_total_price)
    TextView mOrderTotalPrice;
    @BindView(R.id.addod_all_price_price)
    TextView mRealTotalPrice;
    @BindView(R.id.rl_freight)
    RelativeLayout mRlFreight;
    @BindView(R.id.rl_taxes)
    RelativeLayout mRlTaxes;
    @BindView(R.id.send_method)
    TextView mSendMethod;
    @BindView(R.id.shoppingcar_f_layout)
    ScrollView mShoppingcarFLayout;
    @BindView(R.id.tv_addr_title)
    TextView mTvAddrTitle;
    @BindView(R.id.tv_client_name)
    TextView mTvClientName;
    @BindView(R.id.tv_list_number)
    TextView mTvListNumber;
    @BindView(R.id.tv_pay_method)
    TextView mTvPayMethod;
    @BindView(R.id.maoll)
    TextView mmlV;
    @BindView(R.id.shop_method)
    TextView shopMethodV;
    @BindView(R.id.shop_method2)
    TextView shopMethodV2;
    @BindView(R.id.task_method)
    TextView taskMethodV;
    @BindView(R.id.task_content)
    TextView taskContent;
    @BindView(R.id.task_method_layout)
    RelativeLayout taskMethodLayout;
    @BindView(R.id.work_task_container_layout)
    LinearLayout srLayout;
    @BindView(R.id.shouru_edt)
    EditText ssEdt;
    @BindView(R.id.rl_fare_un_free_goods)
    RelativeLayout needFareGoodsListLayout;
    @BindView(R.id.feeTipsLl)
    View feeTipsLl;
    @BindView(R.id.feeTipsTv)
    TextView feeTipsTv;
    @BindView(R.id.tipsTv)
    TextView tipsTv;
    @BindView(R.id.delivery_time_txt)
    TextView deliveryTimeTxt;
    @BindView(R.id.agent_shop)
    RelativeLayout agentShopLayout;
    /**
     * Registered in initData and unregistered in onDestroyView; each broadcast adds one address to
     * addressList.
     */
    private BroadcastReceiver addressReceiver;
    private BaseClient baseClient;
    private CheckCartErrorDialog cartErrorDialog;
    /**
     * Filled from the database in order mode, and added to by the address broadcast; it is also
     * sent to the address picker as the ADDRLIST extra.
     */
    private ArrayList<CommonAddress> addressList = new ArrayList<>();
    /**
     * Cached by findDefaultAddress the first time it picks one, and replaced by the address picker
     * result or by the address from the last order; when it is non-null it wins over addressList.
     */
    private CommonAddress selectedAddress;
    private String clientId;
    private String staffId;
    private String orderId;
    /**
     * uuid stays null for a new order and is set to a random UUID when the order is first saved
     * locally; if it is non-null, a successful server submit deletes the matching local record.
     * markUuid selects the cart remark records.
     */
    private String uuid, markUuid;
    private String clientName;
    /**
     * Set once in onCreateView from the current milliseconds and used to build local_orders_number
     * when there is no uuid yet.
     */
    private String localTimestamp;
    private String localOrdersNumber;
    /**
     * Invoice tax fraction, for example point 6 gives 0.06; it is 0 when no invoice is wanted.
     */
    private double taxRate;
    /**
     * Invoice fields keyed by the server parameter names, plus invoicetype (F, P or Z) and point;
     * after updateInvoiceTax it is never null.
     */
    private HashMap<String, String> invoiceParams;
    private DatePickerDialog2 datePickerDialog;
    private DistributionMethodDialog methodDialog;
    private ArrayList<DistributionMode.DistributionItemMode> distributionModes;
    private DistributionMode.DistributionItemMode distributionMode;
    private String goodsIds;
    private String goodsNums;
    private MReturnOrderAddrModel returnAddress;
    /**
     * Preference keys under which the last chosen delivery method and delivery date are saved.
     */
    private final String keyDeliveryMethod = "str_sendMethod";
    private final String keyDeliveryTime = "str_sendTime";
    /**
     * Remarks keyed by goods id, and by goods id plus _GIFT for gift lines; filled from cart marks
     * each time buildCartJson runs.
     */
    private Map<String, String> remarkMap = new HashMap<>();
    /**
     * Ids of goods the server reports as free of freight, filled by the 2027 reply; while it is
     * non-empty, loadNeedFareGoods skips its request.
     */
    private ArrayList<String> freeGoodsIds = new ArrayList<>();
    /**
     * Held from the start of a freight-related cycle until its request returns or bails out; every
     * early-return path and reply handler releases it if it is locked.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * False only when the chosen delivery method hides the address row; submitOrder then neither
     * requires an address nor sends address_id.
     */
    boolean needAddress = true;

    /**
     * A new dialog is built each time; both dialogs report back through codedCallback, which
     * dismisses them.
     */
    private void showPickerDialog(int flag) {
        switch (flag) {
            case R.id.order_delivery:
                datePickerDialog = new DatePickerDialog2(getContext(), R.style.Translucent_NoTitle, codedCallback, null, 0);
                datePickerDialog.setWindowStyle(R.style.dialog_up_anim);
                datePickerDialog.show();
                break;
            case R.id.order_dispatch:
                methodDialog = new DistributionMethodDialog(getContext(), R.style.Translucent_NoTitle, codedCallback, distributionModes, 0);
                methodDialog.setWindowAnimation(R.style.dialog_up_anim);
                methodDialog.show();
                break;
        }
    }

    /**
     * Runs the shell input command with key event 4 so the host activity treats it as a back
     * press; if the process cannot start, the IOException is only printed.
     */
    private void simulateBackPress() {
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec("input keyevent 4");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles results from both pickers: code 1 closes the date dialog, code 2 brings a chosen
     * date, code 3 brings a chosen distribution mode.
     */
    private CodedCallback codedCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object response) {
            String time;
            switch (code) {
                case 1:
                    datePickerDialog.dismiss();
                    break;
                case 2:
                    time = (String) response;
                    // Both dates are formatted yyyy-MM-dd; a compare result of -1 means the picked
                    // date is before today, so it is rejected and the dialog stays open.
                    String currentTime = DateUtil.formatNow("yyyy-MM-dd");
                    if (DateUtil.compareDate(time, currentTime) == -1) {
                        ToastUtils.show(getActivity(), getString(R.string.jiaohuori_i3o));
                    } else {
                        // The label is updated only for a real date, but the dialog is dismissed
                        // and the value saved to preferences in every non-rejected case.
                        if (time != null && !time.equals("") && !time.equals("ok")) {
                            mDeliveryTime.setText(time);
                        }
                        datePickerDialog.dismiss();
                        PrefsUtils.save(getActivity(), keyDeliveryTime, time);
                    }
                    break;
                case SELECT_DISTRIBUTION_METHOD:
                    // Stored first, because applyDistributionMethod reads its id through
                    // getDistributionModeId when it saves the default method.
                    distributionMode = (DistributionMode.DistributionItemMode) response;
                    applyDistributionMethod(distributionMode.getName());
                    break;
            }
        }
    };

    /**
     * Lightweight mode holding only a name and an id; modes built from system settings get an
     * empty id.
     */
    private DistributionMode.DistributionItemMode createDistributionMode(String name, String id) {
        DistributionMode.DistributionItemMode mode = new DistributionMode.DistributionItemMode();
        mode.setName(name);
        mode.setId(id);
        return mode;
    }

    /**
     * Reads the return contact, phone and address from the static system settings; getOrder_set()
     * must be non-null here.
     */
    private MReturnOrderAddrModel buildReturnAddress() {
        String returns_contact = MHomeActivity.systemInfo.getOrder_set().getReturns_contact();
        String returns_phone = MHomeActivity.systemInfo.getOrder_set().getReturns_phone();
        String returns_address = MHomeActivity.systemInfo.getOrder_set().getReturns_address();
        MReturnOrderAddrModel model = new MReturnOrderAddrModel();
        model.setReturns_contact(returns_contact);
        model.setReturns_phone(returns_phone);
        model.setReturns_address(returns_address);
        return model;
    }

    /**
     * Asks the server for freight on the current cart, after taking off the value of goods that
     * are free of freight.
     */
    private void loadFreight(final ArrayList<String> freeIds) {
        // Clearing the freight first means the total shown never keeps a stale freight while the
        // request is pending; the text watcher recomputes the total right away.
        mEtFreight.setText("0");
        final String deliveryMethod;
        String method = mSendMethod.getText().toString();
        // Two known method labels are sent as the codes kd and hy; any other label is sent
        // unchanged.
        if ("快递".equals(mSendMethod.getText().toString())) {
            method = "kd";
        } else if ("物流货运".equals(mSendMethod.getText().toString())) {
            method = "hy";
        }
        deliveryMethod = method;
        // Offline: the lock taken by the caller is released here, because no reply will arrive to
        // release it.
        if (!ZenviDexNet.checkNetworkState(getContext())) {
            if (lock.isLocked()) {
                lock.unlock();
            }
            return;
        }
        // The free-goods total is worked out on a computation thread, and the request is built
        // back on the main thread because it reads views.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) {
                String s = calculateSelectedPrice(freeIds);
                emitter.onNext(s);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver<String>() {
            @Override
            public void onNext(final String freeGoodsTotalPrice) {
                String baseUrl = C.BaseUrl;
                Map<String, String> map = new HashMap<>();
                map.put("skey", AppUtils.extraStringTwo);
                map.put("client_id", clientId);
                map.put("city_id", findDefaultAddress() == null ? "" : findDefaultAddress().getCity_id());
                map.put("distrib_mode", deliveryMethod);
                map.put("distribution_mode_id", getDistributionModeId());
                // Example: goods plus taxes of 106 and free goods worth 15 sends
                // total_orders_price 91.0.
                map.put("total_orders_price", String.valueOf(getTotalOrdersPrice() - NumberUtils.parseDouble(freeGoodsTotalPrice).doubleValue()));
                map.put("goods_id", goodsIds);
                map.put("goods_num", goodsNums);
                Map<String, String> url = new HashMap<>();
                url.put("c", "OrderManager");
                url.put("a", "getFreight");
                url.put("val", JsonUtil.mapToJsonString(map));
                // The reply arrives as request code 2016; networkSuccess writes the freight and
                // releases the lock.
                ZenviDexNet.doPostWithHandleError(MSubmitOrderFragment.this, baseUrl, 2016, url);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Return mode hides delivery date, dispatch, invoice and buyer rows and relabels the button
     * and remark title; order mode shows them, and the delivery date row also depends on the
     * config flag.
     */
    private void applyOrderModeUi() {
        if (!MOrderValetActivity.isOrderMode) {
            mAddBtn.setText(getString(R.string.tijiaotui_dts));
            mExtraInfoTitle.setText(getString(R.string.tuihuobeizhu_w0c));
            mOrderDelivery.setVisibility(View.GONE);
            mOrderDispatch.setVisibility(View.GONE);
            mOrderInvoice.setVisibility(View.GONE);
            mLlBuyInfo.setVisibility(View.GONE);
        } else {
            mAddBtn.setText(getString(R.string.tijiaodingdan_woh));
            mExtraInfoTitle.setText(getString(R.string.dingdanbeizhu_de4));
            mOrderInvoice.setVisibility(View.VISIBLE);
            mOrderDispatch.setVisibility(View.VISIBLE);
            mLlBuyInfo.setVisibility(View.VISIBLE);
            if (ManagerConfigFlagsKt.isDeliveryDateEnabled()) {
                mOrderDelivery.setVisibility(View.VISIBLE);
            } else {
                mOrderDelivery.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when the lock is already held; it releases it and the caller must drop its
     * action. Otherwise it waits up to five seconds to take the lock and returns false whether or
     * not the wait got it. Example: a second dispatch choice made while a freight-free lookup is
     * pending releases the lock and is ignored.
     */
    private boolean tryAcquireLock() {
        if (lock.isLocked()) {
            lock.unlock();
            return true;
        }
        try {
            lock.tryLock(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs only when no cycle holds the lock; it shows the method, restarts the freight-free
     * lookup (which releases the lock), saves the method and id as defaults, and shows or hides
     * the address row.
     */
    private void applyDistributionMethod(String method) {
        if (tryAcquireLock()) {
            return;
        }
        mSendMethod.setText(method);
        loadNeedFareGoods();
        PrefsUtils.save(getContext(), "default_send_method", method);
        PrefsUtils.save(getContext(), "default_send_method_id", getDistributionModeId());
        if (methodDialog != null && methodDialog.isShowing()) {
            methodDialog.dismiss();
        }
        PrefsUtils.save(getActivity(), keyDeliveryMethod, method);
        updateAddressVisibility(method);
    }

    /**
     * Redraws the address first, because loadNeedFareGoods checks the address label before it
     * sends anything.
     */
    private void refreshAddressAndFreight() {
        refreshAddressViews();
        loadNeedFareGoods();
    }

    /**
     * Builds modes from the names in system settings, all with empty ids; any exception leaves the
     * list empty or partly filled rather than failing the screen.
     */
    private ArrayList<DistributionMode.DistributionItemMode> buildDistributionModes() {
        ArrayList<DistributionMode.DistributionItemMode> modes = new ArrayList<>();
        try {
            List<String> deliveryList = MHomeActivity.systemInfo.getOrder_set().getDelivery();
            if (deliveryList != null && deliveryList.size() > 0) {
                for (String name : deliveryList) {
                    modes.add(createDistributionMode(name, ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modes;
    }

    /**
     * Deletes only the first record whose uuid matches; database errors are ignored, because the
     * order has already reached the server when this runs.
     */
    private void deleteLocalOrderRecord() {
        String[] queries = {"uuid"};
        RxDbUtils.findRecords(MOrderLocalBean.class, queries, uuid).subscribe(new EmptyObserver<List<MOrderLocalBean>>() {
            @Override
            public void onNext(@NonNull List<MOrderLocalBean> beans) {
                if (beans != null && beans.size() > 0) {
                    RxDbUtils.deleteRecord(beans.get(0)).subscribe(new EmptyObserver<Boolean>() {
                        @Override
                        public void onNext(@NonNull Boolean aBoolean) {
                            Logger.d(getString(R.string.shanchuchenggong_g82));
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }
                    });
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    /**
     * With an address id it uses the text shown in the address view (region plus detail); without
     * one it falls back to the default address detail, or an empty string.
     */
    private String resolveReceiveAddress(String addressId) {
        if (!TextUtils.isEmpty(addressId)) {
            return mAddodGdsRcvAddr.getText().toString();
        }
        return findDefaultAddress() != null ? findDefaultAddress().getAddress_detail() : "";
    }

    /**
     * Returns the cached selection first; otherwise it caches and returns the first address marked
     * T as default, else the first in the list, else null.
     */
    private CommonAddress findDefaultAddress() {
        if (selectedAddress != null) {
            return selectedAddress;
        }
        if (addressList != null && addressList.size() > 0) {
            for (CommonAddress address : addressList) {
                if ("T".equals(address.getIs_default())) {
                    selectedAddress = address;
                    return selectedAddress;
                }
            }
            selectedAddress = addressList.get(0);
            return selectedAddress;
        }
        return null;
    }

    /**
     * Returns an empty string when no mode is chosen or the mode came from system settings.
     */
    private String getDistributionModeId() {
        return distributionMode != null ? distributionMode.getId() : "";
    }

    /**
     * Serialises one map per cart option into a JSON array for the submit request.
     */
    private String buildCartJson() {
        List<Map<String, String>> cards = new ArrayList<>();
        List<MCartMark> marks = CartManager.findCartMarks(clientId, null, markUuid);
        if (!ListUtils.isEmpty(marks)) {
            for (MCartMark mark : marks) {
                remarkMap.put(mark.goodsId, mark.content);
            }
        }
        for (String key : MHomeActivity.offlineGoodsMap.keySet()) {
            MCartOfflineGoodsModel model = MHomeActivity.offlineGoodsMap.get(key);
            for (MCartOfflineOptionsModel option : model.optionsList) {
                Map<String, String> map = new HashMap<>();
                map.put("price_id", option.price_id);
                map.put("goods_id", model.goods_id);
                map.put("number", option.options_count);
                map.put("units", option.units);
                map.put("gift_number", option.zsNum);
                map.put("gift_units", option.zsUnit);
                // Remarks are looked up by the offlineGoodsMap key, and gift remarks by that key
                // plus _GIFT.
                map.put("remark", remarkMap.get(key));
                map.put("gift_remark", remarkMap.get(key + "_GIFT"));
                // update_price is sent only when the special price for the option's own unit is
                // set; -1.0 means no manual price, so the server price applies.
                if ("middle_units".equals(option.units)) {
                    if (option.specialMiddlePrice != -1.0) {
                        map.put("update_price", String.valueOf(option.specialMiddlePrice));
                    }
                } else if ("container_units".equals(option.units)) {
                    if (option.specialBigPrice != -1.0) {
                        map.put("update_price", String.valueOf(option.specialBigPrice));
                    }
                } else {
                    if (option.specialPrice != -1.0) {
                        map.put("update_price", String.valueOf(option.specialPrice));
                    }
                }
                cards.add(map);
            }
        }
        return new Gson().toJson(cards);
    }

    /**
     * Builds the comma-joined goods_id and goods_num strings used by the freight requests, with
     * quantities turned into base units. Example: goods A with 2 base units and 3 middle units at
     * rate 6 gives 20.0; an option carrying a gift of 1 base unit adds A again with 1.0.
     */
    private String[] buildGoodsParams() {
        StringBuilder goodsIdSb = new StringBuilder();
        StringBuilder goodsNumSb = new StringBuilder();
        for (String key : MHomeActivity.offlineGoodsMap.keySet()) {
            MCartOfflineGoodsModel model = MHomeActivity.offlineGoodsMap.get(key);
            if (model != null) {
                goodsIdSb.append(model.goods_id).append(",");
                double baseNumber = 0;
                for (MCartOfflineOptionsModel option : model.optionsList) {
                    if ("base_units".equals(option.units)) {
                        baseNumber += NumberUtils.parseDouble(option.options_count);
                    } else if ("middle_units".equals(option.units)) {
                        baseNumber += NumberUtils.parseDouble(option.options_count) * NumberUtils.parseDouble(model.base2middle_unit_rate);
                    } else {
                        baseNumber += NumberUtils.parseDouble(option.options_count) * NumberUtils.parseDouble(model.conversion_number);
                    }
                    // Each gift adds its goods id and base-unit count as a separate pair, and gift
                    // counts are written before the goods' own total.
                    if (!StringUtils.isEmpty(option.zsNum)) {
                        goodsIdSb.append(model.goods_id).append(",");
                        double baseZsNumber = 0;
                        if ("base_units".equals(option.zsUnit)) {
                            baseZsNumber += NumberUtils.parseDouble(option.zsNum);
                        } else if ("middle_units".equals(option.zsUnit)) {
                            baseZsNumber += NumberUtils.parseDouble(option.zsNum) * NumberUtils.parseDouble(model.base2middle_unit_rate);
                        } else {
                            baseZsNumber += NumberUtils.parseDouble(option.zsNum) * NumberUtils.parseDouble(model.conversion_number);
                        }
                        // The + 0.0 keeps the gift count as a double, so it prints in the same
                        // decimal form as baseNumber.
                        goodsNumSb.append(baseZsNumber + 0.0).append(",");
                    }
                }
                goodsNumSb.append(baseNumber).append(",");
            }
        }
        // Drops the trailing comma; at least one non-null goods model is expected, so that each
        // builder ends with one.
        String goodsIds = goodsIdSb.deleteCharAt(goodsIdSb.length() - 1).toString();
        String goodsNums = goodsNumSb.deleteCharAt(goodsNumSb.length() - 1).toString();
        return new String[]{goodsIds, goodsNums};
    }

    /**
     * Sums the line value of every cart option whose goods id is in the free list, using the
     * special price when it is not -1 and chosen_price otherwise. Example: a base option with
     * chosen_price 5 and count 3 adds 15; a middle option at price 2, count 2, rate 6 adds 24.
     */
    private String calculateSelectedPrice(ArrayList<String> freeGoodsIds) {
        double allTotalPrice = 0;
        for (String key : MHomeActivity.offlineGoodsMap.keySet()) {
            MCartOfflineGoodsModel model = MHomeActivity.offlineGoodsMap.get(key);
            if (model != null) {
                for (MCartOfflineOptionsModel option : model.optionsList) {
                    if (freeGoodsIds.contains(model.goods_id)) {
                        if ("base_units".equals(option.units)) {
                            double totalPrice = option.specialPrice == -1 ? option.chosen_price : option.specialPrice;
                            allTotalPrice += totalPrice * NumberUtils.parseDouble(option.options_count);
                        } else if ("middle_units".equals(option.units)) {
                            double specialMiddlePrice = option.specialMiddlePrice == -1 ? option.chosen_price : option.specialMiddlePrice;
                            allTotalPrice += specialMiddlePrice * (NumberUtils.parseDouble(option.options_count) * NumberUtils.parseDouble(model.base2middle_unit_rate));
                        } else {
                            double specialBigPrice = option.specialBigPrice == -1 ? option.chosen_price : option.specialBigPrice;
                            allTotalPrice += specialBigPrice * (NumberUtils.parseDouble(option.options_count) * NumberUtils.parseDouble(model.conversion_number));
                        }
                    }
                }
            }
        }
        return String.valueOf(allTotalPrice);
    }

    public MSubmitOrderFragment() {
    }

    /**
     * Bundle keys must match the ones read in initData.
     */
    public static MSubmitOrderFragment newInstance(String clientId, String clientName, String staffId, String localOrderId, String uuid, String markUuid, String localOrdersNumber) {
        MSubmitOrderFragment fragment = new MSubmitOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clientID", clientId);
        bundle.putString("staff_id", staffId);
        bundle.putString("uuid", uuid);
        bundle.putString("mark_uuid", markUuid);
        bundle.putString("orderId", localOrderId);
        bundle.putString("local_orders_number", localOrdersNumber);
        bundle.putString("client_name", clientName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Turns a saved invoice into request parameters: F carries only its type, P adds title,
     * content, email, taxpayer number and the plain invoice point, and any other type is sent as Z
     * with bank and registration fields and the added-tax point.
     */
    private HashMap<String, String> buildInvoiceParams(MOrderDetailResult.MInvoiceInfo invoiceInfo) {
        HashMap<String, String> params = new HashMap<>();
        if ("F".equals(invoiceInfo.getInvoice_type())) {
            params.put("invoicetype", "F");
        } else if ("P".equals(invoiceInfo.getInvoice_type())) {
            String point = "";
            if (MHomeActivity.systemInfo.getOrder_set() != null) {
                point = MHomeActivity.systemInfo.getOrder_set().getPlain_invoice_point();
            }
            params.put("taxpayer_number", invoiceInfo.getTaxpayer_number());
            params.put("invoice_title", invoiceInfo.getInvoice_title());
            params.put("invoice_content", invoiceInfo.getInvoice_content());
            params.put("invoice_email", invoiceInfo.getInvoice_email());
            params.put("invoicetype", "P");
            params.put("point", point);
        } else {
            String point = "";
            if (MHomeActivity.systemInfo.getOrder_set() != null) {
                point = MHomeActivity.systemInfo.getOrder_set().getAdded_tax_invoice_point();
            }
            params.put("invoice_content", invoiceInfo.getInvoice_content());
            params.put("invoice_title", invoiceInfo.getInvoice_title());
            params.put("bank", invoiceInfo.getBank());
            params.put("bank_account", invoiceInfo.getBank_account());
            params.put("taxpayer_number", invoiceInfo.getTaxpayer_number());
            params.put("invoicetype", "Z");
            params.put("point", point);
            params.put("register_tel", invoiceInfo.getRegister_tel());
            params.put("register_address", invoiceInfo.getRegister_address());
            params.put("invoice_email", invoiceInfo.getInvoice_email());
        }
        return params;
    }

    /**
     * Only staff with the addressSubmit permission in ClientManager fetch the last order; the
     * reply (2041) may restore the address and the delivery method.
     */
    private void requestLastOrderInfo() {
        if (PermissionChecker.containsPermission(UserSession.getPermissions(), "addressSubmit", "ClientManager")) {
            LoadingDialog.show(getContext(), "");
            String baseUrl = C.BaseUrl;
            Map<String, String> params = new HashMap<>();
            params.put("skey", AppUtils.extraStringTwo);
            params.put("client_id", clientId);
            Map<String, String> map = new HashMap<>();
            map.put("c", "SynManager");
            map.put("a", "getLastOrderInfo");
            map.put("val", JsonUtil.mapToJsonString(params));
            ZenviDexNet.doPostWithHandleError(this, baseUrl, 2041, map);
        }
    }

    /**
     * Skipped when both invoice kinds are disabled; otherwise the reply (591) prefills
     * invoiceParams.
     */
    private void requestLastInvoice() {
        if (!MInvoiceChoiceActivity.isPlainInvoiceDisabled() || !MInvoiceChoiceActivity.isAddedTaxInvoiceDisabled()) {
            LoadingDialog.show(getContext(), "");
            String baseUrl = C.BaseUrl;
            Map<String, String> params = new HashMap<>();
            params.put("skey", AppUtils.extraStringTwo);
            params.put("client_id", clientId);
            Map<String, String> map = new HashMap<>();
            map.put("c", "SynManager");
            map.put("a", "getLastOrderInvoice");
            map.put("val", JsonUtil.mapToJsonString(params));
            ZenviDexNet.doPostWithHandleError(this, baseUrl, 591, map);
        }
    }

    /**
     * Goods total plus the visible tax; the tax label starts with the + sign added in
     * updateInvoiceTax, which substring(1) drops. Example: total 100 and tax +6.00 gives 106.
     */
    private double getTotalOrdersPrice() {
        double taxes = mOrderTaxes.getText() != null && mOrderTaxes.getVisibility() == View.VISIBLE ? StringUtils.parseDouble(mOrderTaxes.getText().toString().substring(1)) : 0;
        return StringUtils.getTextAsDouble(mOrderTotalPrice, false) + taxes;
    }

    /**
     * Collects the form into an MSubnitItem; it returns null, after a toast, when a required
     * delivery date is missing, and submitOrder then stops.
     */
    private MSubnitItem buildSubmitItem() {
        CommonAddress address = findDefaultAddress();
        // findDefaultAddress caches its result in selectedAddress, so when address is non-null
        // selectedAddress is too.
        String addressId = address == null ? "" : selectedAddress.getAddress_id();
        MSubnitItem item = new MSubnitItem();
        item.setInvoice_type(invoiceParams == null ? "F" : invoiceParams.get("invoicetype"));
        // The date counts as missing when the label is empty or still shows the placeholder
        // string.
        if (MHomeActivity.systemInfo.getOrder_set().getDelivery_date().equals("T") &&
                MHomeActivity.systemInfo.getOrder_set().getDelivery_date_option().equals("required") &&
                (StringUtils.isEmpty(mDeliveryTime.getText().toString()) || getString(R.string.qingxuanze_l1b).equals(mDeliveryTime.getText().toString())) &&
                MOrderValetActivity.isOrderMode) {//代客下单时交货日期是必填才有用
            ToastUtils.show(getContext(), getString(R.string.qingxuanze_hrx));
            return null;
        }
        item.setDelivery_date(mDeliveryTime.getText().toString());
        // With no chosen address, the consignee and city fall back to the client's name and area.
        item.setConsignee(selectedAddress == null ? (baseClient != null ? baseClient.getClient_name() : "") : selectedAddress.getConsignee());
        item.setConsignee_contact(mAddodRcvPersonName.getText().toString());
        item.setConsignee_phone(mAddodRcvPersonPhone.getText().toString());
        item.setConsignee_address(resolveReceiveAddress(addressId));
        item.setCity_id(selectedAddress == null ? (baseClient != null ? baseClient.getArea_id() : "") : selectedAddress.getCity_id());
        item.setAddress_id(addressId);
        item.setRemark(mExtraInfo.getText().toString());
        item.setShips_type(mSendMethod.getText().toString());
        item.setDistribution_mode_id(getDistributionModeId());
        item.setInvoice_title(invoiceParams == null ? "" : invoiceParams.get("invoice_title"));
        item.setInvoice_content(invoiceParams == null ? "" : invoiceParams.get("invoice_content"));
        item.setInvoice_email(invoiceParams == null ? "" : invoiceParams.get("invoice_email"));
        item.setBank(invoiceParams == null ? "" : invoiceParams.get("bank"));
        item.setBank_account(invoiceParams == null ? "" : invoiceParams.get("bank_account"));
        item.setTaxpayer_number(invoiceParams == null ? "" : invoiceParams.get("taxpayer_number"));
        item.setRegister_address(invoiceParams == null ? "" : invoiceParams.get("register_address"));
        item.setRegister_tel(invoiceParams == null ? "" : invoiceParams.get("register_tel"));
        item.setSendFee(mEtFreight.getText().toString());
        item.setInnerCommun(mCommunicationInfo.getText().toString());
        return item;
    }

    /**
     * Order matters: modes from system settings are built before initData so that a restored
     * default can be checked; the presenter later replaces them with the server list.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fgm_m_submit_od, null);
        ButterKnife.bind(this, rootView);
        localTimestamp = String.valueOf(System.currentTimeMillis());
        distributionModes = buildDistributionModes();
        initData();
        requestLastInvoice();
        new DistributionModePresenter(this, getActivity(), clientId).loadDistributionModes();
        cartErrorDialog = new CheckCartErrorDialog(getContext(), this);
        return rootView;
    }

    /**
     * Listens for the addressAddrList broadcast inside the app only and appends the parcelled
     * address to addressList.
     */
    private void registerAddressReceiver() {
        addressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                addressList.add((CommonAddress) intent.getParcelableExtra("address"));
            }
        };
        getContext().registerReceiver(addressReceiver, new IntentFilter("addressAddrList"), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Runs only after the client record has loaded, because it reads baseClient for the name and
     * clearing form.
     */
    private void setupViews() {
        needFareGoodsListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The freight-free goods list opens only when both a delivery method and an
                // address are chosen.
                if ("请选择".equals(mSendMethod.getText().toString()) || "请选择".equals(mAddodGdsRcvAddr.getText().toString())) {
                    ToastUtils.show(getContext(), getString(R.string.order_no_fare_goods_tip));
                    return;
                }
                Intent intent = new Intent(getActivity(), MNeedFareGoodsListActivity.class);
                intent.putExtra("address_id", findDefaultAddress() == null ? "" : findDefaultAddress().getAddress_id());
                intent.putExtra("distrib_mode", mSendMethod.getText().toString());
                intent.putExtra("total_orders_price", String.valueOf(getTotalOrdersPrice()));
                intent.putExtra("goods_id", goodsIds);
                intent.putExtra("goods_num", goodsNums);
                intent.putExtra("client_id", clientId);
                AppUtils.startActivityWithAnim(intent, getActivity());
            }
        });
        mTvClientName.setText(baseClient.getClient_name());
        mTvPayMethod.setText(baseClient.getClearing_form());
        applyOrderModeUi();
        updateGoodsCountText();
        restoreDefaultDistribution();
        showGoodsThumbnails();
        // In return mode the address is the fixed return address from system settings, so it can
        // be drawn at once.
        if (!MOrderValetActivity.isOrderMode) {//退货单
            refreshAddressViews();
        }
        // Tax and freight apply only to orders placed on behalf of clients.
        if (MOrderValetActivity.isOrderMode) {//代客下单
            updateInvoiceTax();
            setupFreightListeners();
        }
        bindTotalPrice();
    }

    /**
     * Any freight edit recomputes the payable total; the freight label button asks the server
     * again, leaving out freight-free goods.
     */
    private void setupFreightListeners() {
        mEtFreight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTotalPrice();
            }
        });
        mIvFreightEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFreight(freeGoodsIds);
            }
        });
        // Takes the lock before the first freight-free lookup; if it was already held, that cycle
        // is left to finish and nothing more is started.
        if (tryAcquireLock()) {
            return;
        }
        loadNeedFareGoods();
        refreshGoodsParams();
    }

    /**
     * True only when the name equals a non-empty name in distributionModes; this stops a stale
     * saved method from being shown.
     */
    private boolean isValidDistributionMethod(String method) {
        try {
            if (!TextUtils.isEmpty(method) && distributionModes != null && distributionModes.size() > 0) {
                for (DistributionMode.DistributionItemMode m : distributionModes) {
                    String name = m.getName();
                    if (!TextUtils.isEmpty(name) && method.equals(name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the arguments, loads the client (which builds the views), loads addresses in order
     * mode, and sets up the broadcast receiver and role views.
     */
    private void initData() {
        clientId = getArguments().getString("clientID");
        staffId = getArguments().getString("staff_id");
        uuid = getArguments().getString("uuid");
        markUuid = getArguments().getString("mark_uuid");
        orderId = getArguments().getString("orderId");
        localOrdersNumber = getArguments().getString("local_orders_number");
        clientName = getArguments().getString("client_name");
        LoadingDialog.show(getContext(), "");
        // AutoDispose ends the subscription with the fragment lifecycle, so setupViews never runs
        // after the fragment is gone.
        RxDbUtils.loadClient(clientId)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new io.reactivex.rxjava3.core.Observer<BaseClient>() {
                    @Override
                    public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull BaseClient baseClient) {
                        MSubmitOrderFragment.this.baseClient = baseClient;
                        setupViews();
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.show(getContext(), getString(R.string.jiazaishibai_gds));
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Return orders use the return address instead, so client addresses are loaded only in
        // order mode.
        if (MOrderValetActivity.isOrderMode) {
            RxDbUtils.loadAddresses(clientId, 100)
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new io.reactivex.rxjava3.core.Observer<List<CommonAddress>>() {
                        @Override
                        public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull List<CommonAddress> commonAddresses) {
                            addressList.addAll(commonAddresses);
                            refreshAddressViews();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
        // Must be paired with the unregister in onDestroyView.
        registerAddressReceiver();
        setupRoleViews();
        // When orders are split, freight is hidden from this screen.
        if (ConfigHelper.needOrderSplit()) {
            mRlFreight.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the built request as a local order; on success it hands the local number, total and
     * client name to the cart activity as event 8. A failure only shows a toast.
     */
    private void saveLocalOrder(MOrderLocalBean bean, String localOrderNumber) {
        RxDbUtils.saveOrderLocal(bean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
                        LoadingDialog.show(getContext(), "");
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        if (aBoolean) {
                            LoadingDialog.dismiss();
                            String[] params = {localOrderNumber, mRealTotalPrice.getText().toString(), baseClient.getClient_name()};
                            ((MCartActivity) getActivity()).actionListener.dispatchEvent(8, 0, params);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LoadingDialog.dismiss();
                        ToastUtils.show(getContext(), getString(R.string.baocunshibai_fhv));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * values[0] is the number of goods and values[1] the item count; the check skips updating a
     * detached fragment.
     */
    private void updateGoodsCountText() {
        RxDbUtils.calculateOptionCounts(MHomeActivity.offlineGoodsMap).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver<double[]>() {
            @Override
            public void onNext(@NonNull double[] values) {
                // The reply may arrive after the fragment is detached, when getString would fail.
                if (getContext() == null)
                    return;
                mTvListNumber.setText(getString(R.string.gong_djc) +
                        CommonUtil.roundBySystemNoZeroEnd(values[0] + "") + "种商品 " +
                        CommonUtil.roundBySystemNoZeroEnd(values[1] + "") + getString(R.string.ge_e3c));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Recomputes goodsIds and goodsNums off the main thread and stores them on the main thread;
     * the freight-free layout ends hidden either way.
     */
    private void refreshGoodsParams() {
        Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String[]> emitter) {
                String[] paramsArrays = buildGoodsParams();
                emitter.onNext(paramsArrays);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver<String[]>() {
            @Override
            public void onNext(String[] paramsArrays) {
                goodsIds = paramsArrays[0];
                goodsNums = paramsArrays[1];
                if ("".equals(goodsIds)) {
                    needFareGoodsListLayout.setVisibility(View.GONE);
                } else {
                    needFareGoodsListLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failure while building the parameters releases the lock, because no request
                // was sent to release it.
                if (lock.isLocked()) {
                    lock.unlock();
                }
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows cart thumbnails in one row, with an 8dip white spacer after each.
     */
    private void showGoodsThumbnails() {
        List<MCartOfflineGoodsModel> tempFloorGoodsLists = new ArrayList<>();
        tempFloorGoodsLists.addAll(MHomeActivity.offlineGoodsMap.values());
        float v = CommonUtil.getDimens(R.dimen.dimen_8_dip); //间隔
        // Cells per row is (screen width minus 2 × 20dip plus one 8dip gap) divided by (104dip
        // plus 8dip). Example: 1080px wide at 3px per dip gives 984 / 336, which is 2.
        int imgWidth = (int) ((int) (AppUtils.screenWidth - CommonUtil.getDimens(R.dimen.dimen_20_dip) * 2 + v) / (CommonUtil.getDimens(R.dimen.dimen_104_dip) + v)); //一行可放的格子数
        int wh = CommonUtil.getDimens(R.dimen.dimen_104_dip); //商品图片的宽度
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(wh, wh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(CommonUtil.getDimens(R.dimen.dimen_8_dip), wh);
        mImgContainer.removeAllViews();
        // With 2 cells: 0 or 2 goods are all shown; 1 or 3 or more show only the first. The else
        // branch caps the row at one cell less than fits.
        if (tempFloorGoodsLists.size() < imgWidth - 1 || tempFloorGoodsLists.size() == imgWidth) {
            for (int i = 0; i < tempFloorGoodsLists.size(); i++) {
                SimpleDraweeView iv = new SimpleDraweeView(getContext()); //商品图片
                iv.setLayoutParams(layoutParams);
                if (StringUtils.isEmpty(tempFloorGoodsLists.get(i).goods_picture)) {
                    iv.setImageResource(R.drawable.invalid2);
                } else {
                    iv.setImageURI(Uri.parse(tempFloorGoodsLists.get(i).goods_picture));
                }
                mImgContainer.addView(iv); //添加图片
                View v2 = new View(getContext());
                v2.setLayoutParams(params);
                v2.setBackgroundColor(getResources().getColor(R.color.white));
                mLlShowMore.setVisibility(View.GONE);
                mImgContainer.addView(v2);
            }
        } else {
            for (int i = 0; i < imgWidth - 1; i++) {
                SimpleDraweeView iv = new SimpleDraweeView(getContext());
                iv.setLayoutParams(layoutParams);
                if (StringUtils.isEmpty(tempFloorGoodsLists.get(i).goods_picture)) {
                    iv.setImageResource(R.drawable.invalid);
                } else {
                    iv.setImageURI(Uri.parse(tempFloorGoodsLists.get(i).goods_picture));
                }
                mImgContainer.addView(iv);
                View v2 = new View(getContext());
                v2.setLayoutParams(params);
                v2.setBackgroundColor(getResources().getColor(R.color.white));
                mImgContainer.addView(v2);
            }
        }
    }

    /**
     * Extra fields for one manager role: shop, work task and taxed-income rows, with income
     * limited to 10 characters; both roles relabel the delivery date.
     */
    private void setupRoleViews() {
        if (AppUtils.isManagerIssEnabled()) {
            agentShopLayout.setVisibility(View.VISIBLE);
            taskMethodLayout.setVisibility(View.VISIBLE);
            srLayout.setVisibility(View.VISIBLE);
            ssEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            ssEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null && !StringUtils.isEmpty(s.toString())) {
                        // Markup over the payable total, as a percentage. Example: income 110 and
                        // total 100 gives (110 − 100) / 100 × 100 = 10.00%.
                        double rate = (NumberUtils.parseDouble(s.toString()) - NumberUtils.parseDouble(mRealTotalPrice.getText().toString())) / NumberUtils.parseDouble(mRealTotalPrice.getText().toString());
                        mmlV.setText(NumberUtils.formatDecimal(rate * 100, 2) + "%");
                    }
                }
            });
        }
        if (AppUtils.isManagerIssEnabled() || AppUtils.isCollaboratorIssEnabled()) {
            deliveryTimeTxt.setText(getString(R.string.qiwangdaohuo));
        }
    }

    /**
     * Copies the server's quantity limits onto matching cart options, matched by goods id and
     * price_id, on a computation thread. It emits true when nothing matched, but onNext only
     * closes the loading dialog.
     */
    private void applyGoodsLimits(final List<MSubmitReturnModel.DataBean.ListBean> errorList) throws Exception {
        LoadingDialog.show(getContext(), "");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                boolean empty = true;
                for (MSubmitReturnModel.DataBean.ListBean listBean : errorList) {
                    for (MSubmitReturnModel.DataBean.ListBean.OptionDataBean optionDataBean : listBean.getOption_data()) {
                        MCartOfflineGoodsModel goodsModel = MHomeActivity.offlineGoodsMap.get(optionDataBean.getGoods_id());
                        if (goodsModel != null) {
                            for (MCartOfflineOptionsModel option : goodsModel.optionsList) {
                                if (option != null && option.price_id.equals(optionDataBean.getPrice_id())) {
                                    empty = false;
                                    option.min_ok = optionDataBean.getMin_ok();//最小单位
                                    goodsModel.min_order = listBean.getMin_order();//起购数量

                                    option.available_ok = optionDataBean.getAvailable_ok();//可售数量
                                    option.available_number = optionDataBean.getAvailable_number();//总数量
                                }
                            }
                        }
                    }
                }
                emitter.onNext(empty);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver<Boolean>() {
            @Override
            public void onNext(@NonNull Boolean empty) {
                LoadingDialog.dismiss();
                empty.booleanValue();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LoadingDialog.dismiss();
                ToastUtils.show(getContext(), getString(R.string.jiazaishibai_gds));
            }
        });
    }

    /**
     * Payable total is goods total plus freight plus visible tax. Example: 100 + 8 + 6 shows 114,
     * rounded by the system price rule.
     */
    private void updateTotalPrice() { //订单总额+运费+税
        double taxes = (mOrderTaxes.getText() != null && mOrderTaxes.getVisibility() == View.VISIBLE) ? StringUtils.parseDouble(mOrderTaxes.getText().toString().substring(1)) : 0;
        double all = StringUtils.getTextAsDouble(mOrderTotalPrice, false) + StringUtils.getTextAsDouble(mEtFreight, true) + taxes;
        mRealTotalPrice.setText(CommonUtil.roundPriceBySystem(all));
    }

    /**
     * Each missing return field hides its view; a missing phone hides the phone view and shows the
     * name view. The address is also stored as the view's tag.
     */
    private void refreshReturnAddress() {
        if (returnAddress.getReturns_contact() == null) {
            mAddodRcvPersonName.setVisibility(View.GONE);
        } else {
            mAddodRcvPersonName.setText(returnAddress.getReturns_contact());
        }
        String returns_address = returnAddress.getReturns_address();
        if (returns_address == null) {
            mAddodGdsRcvAddr.setVisibility(View.GONE);
        } else {
            mAddodGdsRcvAddr.setVisibility(View.VISIBLE);
            mAddodGdsRcvAddr.setText(returns_address);
        }
        if (returnAddress.getReturns_phone() == null) {
            mAddodRcvPersonName.setVisibility(View.VISIBLE);
            mAddodRcvPersonPhone.setVisibility(View.GONE);
        } else {
            mAddodRcvPersonPhone.setVisibility(View.VISIBLE);
            mAddodRcvPersonPhone.setText(returnAddress.getReturns_phone());
        }
        mAddodGdsRcvAddr.setTag(returns_address);
    }

    /**
     * One method label means the buyer collects the goods, so the address row is hidden and no
     * address is required.
     */
    private void updateAddressVisibility(String method) {
        if ("上门自取".equals(method)) {
            mOrderAddr.setVisibility(View.GONE);
            needAddress = false;
        } else {
            mOrderAddr.setVisibility(View.VISIBLE);
            needAddress = true;
        }
    }

    /**
     * Restores the saved default method and id; they are shown only if the name is still among the
     * current modes.
     */
    private void restoreDefaultDistribution() {
        distributionMode = createDistributionMode(PrefsUtils.get(getContext(), "default_send_method"), PrefsUtils.get(getContext(), "default_send_method_id"));
        if (distributionMode != null) {
            String name = distributionMode.getName();
            if (!StringUtils.isEmpty(name) && isValidDistributionMethod(name)) {
                mSendMethod.setText(name);
                updateAddressVisibility(name);
            }
        }
    }

    /**
     * In return mode the goods total is the payable total; in order mode it goes into the
     * goods-total label and then freight and tax are added.
     */
    private void bindTotalPrice() {
        RxDbUtils.calculateTotalPrice(MHomeActivity.offlineGoodsMap)
                .subscribe(new EmptyObserver<Double>() {
                    @Override
                    public void onNext(@NonNull Double totalPrice) {
                        if (!MOrderValetActivity.isOrderMode) {//退货单
                            mRealTotalPrice.setText(CommonUtil.roundPriceBySystem(totalPrice.doubleValue()));
                        } else {//订单
                            mOrderTotalPrice.setText(CommonUtil.roundPriceBySystem(totalPrice.doubleValue()));
                            updateTotalPrice();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The freight notice row is shown only when the server sends a notice text.
     */
    private void showFreightNotice(FreightBean.Freight data) {
        if (!TextUtils.isEmpty(data.getNotice())) {
            feeTipsLl.setVisibility(View.VISIBLE);
            feeTipsTv.setText(data.getNotice());
        } else {
            feeTipsLl.setVisibility(View.GONE);
        }
    }

    /**
     * Setting the text fires the freight watcher, which refreshes the payable total.
     */
    private void setFreightText(Double freight) {
        mEtFreight.setText(CommonUtil.roundPriceBySystem(freight.doubleValue()));
    }

    @Override
    public void onNetworkError(int requestCode, Object data, Exception e) {
        NetworkCallbackHelper.handleNetworkError(this, requestCode, data, e);
    }

    /**
     * The cart-error dialog's modify action leaves this screen so the cart can be edited.
     */
    @Override
    public void onModifyClicked() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Click handler for every bound control; both list rows go back to the cart.
     */
    @OnClick({R.id.addBtn, R.id.order_invoice, R.id.order_addr, R.id.addLocalBtn, R.id.order_delivery, R.id.order_dispatch, R.id.ll_list, R.id.order_list,
            R.id.shop_method, R.id.shop_method2, R.id.task_method_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_list:
                simulateBackPress();
                break;
            case R.id.order_list:
                simulateBackPress();
                break;
            case R.id.order_addr:
                if (!MOrderValetActivity.isOrderMode) {//退货单
                    MReturnOrderAddrEditActivity.launchForResult(this, returnAddress);
                } else {
                    Intent addrListIntent = new Intent(getActivity(), MReceiveAddrListActivityNew.class);
                    addrListIntent.putExtra("type", MReceiveAddrListActivityNew.AddrListMode.Choose);
                    addrListIntent.putExtra("client_id", clientId);
                    addrListIntent.putParcelableArrayListExtra("ADDRLIST", addressList);
                    startActivityForResult(addrListIntent, 0);
                }
                break;
            case R.id.order_invoice:
                Intent intent = new Intent(getActivity(), MInvoiceChoiceActivity.class);
                intent.putExtra("type", "");
                intent.putExtra("invoiceParam", invoiceParams);
                intent.putExtra("baseClient", baseClient);
                intent.putExtra("client_id", clientId);
                startActivityForResult(intent, 0);
                break;
            case R.id.order_delivery:
                showPickerDialog(R.id.order_delivery);
                break;
            case R.id.order_dispatch:
                showPickerDialog(R.id.order_dispatch);
                break;
            case R.id.addBtn:
                // Repeated taps in quick succession are ignored, so an order is not posted twice.
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                // Submits to the server; the local-order button below differs only in passing true
                // for isLocalOrder.
                submitOrder(buildSubmitItem(), !MOrderValetActivity.isOrderMode, false);
                break;
            case R.id.addLocalBtn:
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                submitOrder(buildSubmitItem(), !MOrderValetActivity.isOrderMode, true);
                break;
            case R.id.shop_method:
                shopMethodV2.setSelected(false);
                shopMethodV.setSelected(true);
                break;
            case R.id.shop_method2:
                shopMethodV.setSelected(false);
                shopMethodV2.setSelected(true);
                break;
            case R.id.task_method_layout:
                Intent intent1 = new Intent(getContext(), MWorkTaskChoiseActivity.class);
                if (taskMethodV.getTag() != null) {
                    intent1.putExtra("job_task_id", (String) ((Map) taskMethodV.getTag()).get("id"));
                }
                intent1.putExtra("client_id", clientId);
                // The chosen task comes back with request code 999 in onActivityResult.
                AppUtils.startFragmentForResultWithAnim(intent1, this, 999);
                break;
        }
    }

    /**
     * Replaces the modes from system settings with the server list before asking for the last
     * order, because the reply's method is checked against this list.
     */
    @Override
    public void showDistributionItems(ArrayList<DistributionMode.DistributionItemMode> distributionItems) {
        distributionModes = distributionItems;
        requestLastOrderInfo();
    }

    /**
     * Each saved distribution also triggers a fresh fetch of the last order info.
     */
    @Override
    public void onDistributionSaved(Object info) {
        requestLastOrderInfo();
    }

    /**
     * Only the freight and freight-free requests hold the lock, so only they need to release it on
     * failure.
     */
    @Override
    public void networkFailure(int requestCode, Object result) {
        switch (requestCode) {
            case 2016:
                if (lock.isLocked()) {
                    lock.unlock();
                }
                break;
            case 2027:
                if (lock.isLocked()) {
                    lock.unlock();
                }
                break;
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    /**
     * Sends each successful reply to its handler by request code.
     */
    @Override
    public void networkSuccess(int requestCode, Object tag) {
        switch (requestCode) {
            // Prefills the invoice from the last order, then refreshes the tax, the total and the
            // freight-free goods.
            case 591:
                try {
                    if (!StringUtils.isEmpty(tag.toString())) {
                        MLastInvoiceResult lastInvoiceResult = JsonUtil.fromJson(tag.toString(), MLastInvoiceResult.class);
                        if (lastInvoiceResult == null || lastInvoiceResult.getData() == null) {
                            return;
                        }
                        MOrderDetailResult.MInvoiceInfo info = lastInvoiceResult.getData();
                        invoiceParams = buildInvoiceParams(info);
                        updateInvoiceTax();
                        updateTotalPrice();
                        loadNeedFareGoods();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Result of the submit. Order mode parses a typed model; return mode reads returns_num
            // and discount_total directly.
            case 411:
                try {
                    if (MOrderValetActivity.isOrderMode) { // 代客下单
                        MSubmitReturnModel submitOrderModel = JsonUtil.parseObject(tag.toString(), MSubmitReturnModel.class);
                        if (submitOrderModel == null || submitOrderModel.getData() == null) {
                            String responseMessage = getString(R.string.tijiaoshibai_d9h);
                            try {
                                responseMessage = new JSONObject(tag.toString()).getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (responseMessage != null) {
                                ToastUtils.show(getContext(), responseMessage);
                            }
                            return;
                        }
                        final MSubmitReturnModel.DataBean data = submitOrderModel.getData();
                        // Code 4012 with custom_type app_manager_submit_order lists cart errors:
                        // the dialog shows them and the cart options take the returned limits,
                        // with no success event.
                        if (submitOrderModel.getCode().equals("4012")) {
                            try {
                                JSONObject dataJson = new JSONObject(tag.toString()).getJSONObject("data");
                                String custom_type = dataJson.getString("custom_type");
                                if (custom_type.equals("app_manager_submit_order")) {
                                    String result = dataJson.getString("messages");
                                    ArrayList<MCheckCartErrorModel> dataList = (ArrayList<MCheckCartErrorModel>) JSON.parseArray(result, MCheckCartErrorModel.class);
                                    cartErrorDialog.showErrorGoods(dataList);
                                    applyLimitErrors(data);
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // isEnough false means the order was refused for lack of prepaid balance;
                        // otherwise the local copy is deleted and the cart activity gets event 8
                        // with number, total and client name.
                        if (data.isEnough()) {
                            final String ordersNum = String.valueOf(data.getOrders_num()); //订单编码
                            final String totalPrice = String.valueOf(data.getDiscount_total());//总额
                            deleteLocalOrderRecord();
                            ((MCartActivity) getActivity()).actionListener.dispatchEvent(8, 0, new String[]{ordersNum, totalPrice, baseClient.getClient_name()});
                        } else {
                            ToastUtils.show(getActivity(), getString(R.string.yucunkuan_d3b));
                        }
                    } else { // 直接下退货单
                        // In return mode the local record is deleted only when this return came
                        // from a saved local order.
                        UrlLogger.INSTANCE.flush();
                        try {
                            JSONObject response = new JSONObject(tag.toString())
                                    .getJSONObject("data");
                            String returns_num = response.getString("returns_num");
                            String discount_total = response.getString("discount_total");
                            if (returns_num != null && discount_total != null) {
                                if (uuid != null) {
                                    deleteLocalOrderRecord();
                                }
                                ((MCartActivity) getActivity()).actionListener.dispatchEvent(8, 0, new String[]{returns_num, discount_total, baseClient.getClient_name()});
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            // Freight reply: the value fills the freight field, and the notice is shown only when
            // free is above 0. The lock is released in every non-throwing path.
            case 2016:
                try {
                    FreightBean result = JsonUtil.parseObject(tag.toString(), FreightBean.class);
                    if (result == null) {
                        if (lock.isLocked()) {
                            lock.unlock();
                        }
                        return;
                    }
                    FreightBean.Freight payload = result.getData();
                    if (payload != null) {
                        Double freight;
                        freight = payload.getFreight();
                        if (payload.getFree() > 0.0) {
                            showFreightNotice(payload);
                            setFreightText(freight);
                        } else {
                            setFreightText(freight);
                        }
                    }
                    if (lock.isLocked()) {
                        lock.unlock();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Freight-free reply: rebuilds the free id list, and the finally block releases the
            // lock even if parsing throws.
            case 2027:
                try {
                    NeedFareGoodsResult result = JsonUtil.parseObject(tag.toString(), NeedFareGoodsResult.class);
                    // Reset before any check, so a failed reply clears the old list and the next
                    // lookup queries again.
                    freeGoodsIds = new ArrayList<>();
                    if (result == null || result.getData() == null) {
                        return;
                    }
                    List<NeedFareGoodsResult.DataBean.ChargeGoodsBean> charge_goods = result.getData().getFreeGoods();
                    for (NeedFareGoodsResult.DataBean.ChargeGoodsBean bean : charge_goods) {
                        freeGoodsIds.add(bean.getGoods_id());
                    }
                    if (lock.isLocked()) {
                        lock.unlock();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (lock.isLocked()) {
                        lock.unlock();
                    }
                }
                break;
            // Last order info: restores the address, then the method and its id, but only if the
            // method is still offered.
            case 2041:
                try {
                    if (!StringUtils.isEmpty(tag.toString())) {
                        GetLastOrderInfoBean getLastOrderInfoBean = JsonUtil.fromJson(tag.toString(), GetLastOrderInfoBean.class);
                        if (getLastOrderInfoBean == null || getLastOrderInfoBean.getData() == null) {
                            return;
                        }
                        GetLastOrderInfoBean.ServerRetAddress serverRetAddress = getLastOrderInfoBean.getData().getAddress();
                        if (serverRetAddress != null) {
                            applyLastAddress(serverRetAddress);
                        }
                        String distrib_mode = getLastOrderInfoBean.getData().getDistrib_mode();
                        String distribution_mode_id = getLastOrderInfoBean.getData().getDistribution_mode_id();
                        // distributionMode is set before applyDistributionMethod, because that
                        // method saves the id from it.
                        if (!TextUtils.isEmpty(distrib_mode) && isValidDistributionMethod(distrib_mode)) {
                            distributionMode = createDistributionMode(distrib_mode, distribution_mode_id);
                            applyDistributionMethod(distrib_mode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Uses the last order's address only when it has a phone, then redraws and re-queries
     * freight-free goods either way.
     */
    private void applyLastAddress(GetLastOrderInfoBean.ServerRetAddress serverRetAddress) {
        if (!TextUtils.isEmpty(serverRetAddress.getConsignee_phone())) {
            selectedAddress = new CommonAddress();
            selectedAddress.setContact(serverRetAddress.getConsignee_contact());
            selectedAddress.setPhone(serverRetAddress.getConsignee_phone());
            selectedAddress.setAddress(serverRetAddress.getCity_name());
            selectedAddress.setAddress_detail(serverRetAddress.getConsignee_address());
            selectedAddress.setCity_id(serverRetAddress.getCity_id());
            selectedAddress.setConsignee(serverRetAddress.getConsignee());
            selectedAddress.setAddress_id(serverRetAddress.getAddress_id());
        }
        refreshAddressAndFreight();
    }

    /**
     * Order mode shows the chosen or default address, or the add-address prompt when there is
     * none; return mode shows the fixed return address.
     */
    private void refreshAddressViews() {
        if (!MOrderValetActivity.isOrderMode) {//退货单
            mAddodRcvAdd.setVisibility(View.GONE);
            mTvAddrTitle.setText(getString(R.string.tuihuodizhi_f3s));
            returnAddress = buildReturnAddress();
            refreshReturnAddress();
        } else {
            CommonAddress address = findDefaultAddress();
            if (address != null) {
                mAddodRcvAdd.setVisibility(View.GONE);
                mAddodRcvPersonName.setVisibility(View.VISIBLE);
                mAddodRcvPersonPhone.setVisibility(View.VISIBLE);
                mAddodGdsRcvAddr.setVisibility(View.VISIBLE);
                mAddodRcvPersonName.setText(address.getContact());
                mAddodRcvPersonPhone.setText(address.getPhone());
                // The shown text joins region and detail, and the tag keeps only the detail.
                mAddodGdsRcvAddr.setText(address.getAddress() + address.getAddress_detail());
                mAddodGdsRcvAddr.setTag(address.getAddress_detail());
            } else {
                mAddodRcvAdd.setVisibility(View.VISIBLE);
                mAddodRcvPersonName.setVisibility(View.GONE);
                mAddodRcvPersonPhone.setVisibility(View.GONE);
                mAddodGdsRcvAddr.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends getFreightFreeGoods for the current cart, address and method; every path that sends
     * nothing releases the lock itself.
     */
    protected void loadNeedFareGoods() {
        if (!ZenviDexNet.checkNetworkState(getContext())) {
            if (lock.isLocked()) {
                lock.unlock();
            }
            return;
        }
        // No address is chosen yet while the label shows the placeholder.
        if ("请选择".equals(mAddodGdsRcvAddr.getText().toString())) {
            if (lock.isLocked()) {
                lock.unlock();
            }
            return;
        }
        // The free list is already known, so no request is sent until a 2027 reply clears it.
        if (freeGoodsIds.size() > 0) {
            if ("".equals(goodsIds)) {
                needFareGoodsListLayout.setVisibility(View.GONE);
            } else {
                needFareGoodsListLayout.setVisibility(View.GONE);
            }
            if (lock.isLocked()) {
                lock.unlock();
            }
            return;
        }
        LoadingDialog.show(getActivity(), getString(R.string.loading));
        Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String[]> emitter) {
                emitter.onNext(buildGoodsParams());
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver<String[]>() {
            @Override
            public void onNext(@NonNull String[] paramsArrays) {
                goodsIds = paramsArrays[0];
                goodsNums = paramsArrays[1];
                if ("".equals(goodsIds)) {
                    needFareGoodsListLayout.setVisibility(View.GONE);
                } else {
                    needFareGoodsListLayout.setVisibility(View.GONE);
                }
                String baseUrl = C.BaseUrl;
                Map<String, String> params = new HashMap<>();
                params.put("skey", AppUtils.extraStringTwo);
                params.put("client_id", clientId);
                params.put("address_id", findDefaultAddress() != null ? findDefaultAddress().getAddress_id() : "");
                params.put("distrib_mode", mSendMethod.getText().toString());
                params.put("distribution_mode_id", getDistributionModeId());
                params.put("source_device", "android");
                params.put("goods_id", goodsIds);
                Map<String, String> map = new HashMap<>();
                map.put("c", "OrderManager");
                map.put("a", "getFreightFreeGoods");
                map.put("val", JsonUtil.mapToJsonString(params));
                ZenviDexNet.doPostWithHandleError(MSubmitOrderFragment.this, baseUrl, 2027, map);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (lock.isLocked()) {
                    lock.unlock();
                }
                e.printStackTrace();
            }
        });
    }

    /**
     * Checks the form, builds the request body, and either posts it (411) or saves it as a local
     * order. Order mode needs a chosen method and, unless it is pickup, an address.
     */
    private void submitOrder(MSubnitItem submitOrder, boolean isReturn, boolean isLocalOrder) {
        if (submitOrder == null) {
            return;
        }
        if (MHomeActivity.offlineGoodsMap == null || MHomeActivity.offlineGoodsMap.size() == 0) {
            ToastUtils.show(getContext(), getString(R.string.gouwuche_eeo));
            return;
        }
        String isPassthrough = "0";
        Map<String, String> job = null;
        // This role must pick a shop option (the first means is_passthrough 1) and a work task
        // before submitting.
        if (AppUtils.isManagerIssEnabled()) {
            if (shopMethodV.isSelected() || shopMethodV2.isSelected()) {
                if (shopMethodV.isSelected()) {
                    isPassthrough = "1";
                }
            } else {
                ToastUtils.show(getActivity(), "请选择是否代购");
                return;
            }
            if (taskMethodV.getTag() == null) {
                ToastUtils.show(getActivity(), "请选择工作任务");
                return;
            }
            job = (Map<String, String>) taskMethodV.getTag();
        }
        String url;
        url = C.BaseUrl;
        Map<String, String> requestBodyMap = new HashMap<>();
        requestBodyMap.put("skey", AppUtils.extraStringTwo);
        requestBodyMap.put("cart", buildCartJson()); //购物车商品列表
        requestBodyMap.put("client_id", clientId);
        requestBodyMap.put("client_name", clientName);
        requestBodyMap.put("staff_id", staffId);
        requestBodyMap.put("remark", submitOrder.getRemark());
        String product_mode = DeviceInfo.getModel() + DeviceInfo.getBrand();
        // One specific model and brand string marks the order as coming from a handheld
        // (android_pda).
        if ("kaicomK7".equals(product_mode)) {
            requestBodyMap.put("source_device", "android_pda");
        } else {
            requestBodyMap.put("source_device", "android");
        }
        if (!MOrderValetActivity.isOrderMode) {//退货单
            requestBodyMap.put("returns_contact", returnAddress.getReturns_contact());
            requestBodyMap.put("returns_phone", returnAddress.getReturns_phone());
            requestBodyMap.put("returns_address", returnAddress.getReturns_address());
        } else { //代客下单
            // A needed but empty address stops the submit before the method check.
            if (needAddress && StringUtils.isEmpty(submitOrder.getConsignee_address())) {
                ToastUtils.show(getContext(), getString(R.string.shouhuodi_yai_check));
                return;
            }
            String sendMethod = mSendMethod.getText().toString();
            String select = getResources().getString(R.string.qingxuanze_l1b);
            // Consignee, invoice and freight fields are sent only when a real method is chosen;
            // with the placeholder the submit stops with a toast.
            if (!TextUtils.isEmpty(sendMethod) && !sendMethod.equals(select)) {
                requestBodyMap.put("consignee", submitOrder.getConsignee());//收货人
                requestBodyMap.put("consignee_contact", submitOrder.getConsignee_contact());//收货人
                requestBodyMap.put("consignee_phone", submitOrder.getConsignee_phone());
                requestBodyMap.put("consignee_address", submitOrder.getConsignee_address());
                requestBodyMap.put("register_address", submitOrder.getRegister_address());
                requestBodyMap.put("register_tel", submitOrder.getRegister_tel());
                requestBodyMap.put("city_id", submitOrder.getCity_id());
                if (needAddress) {
                    requestBodyMap.put("address_id", submitOrder.getAddress_id());
                }
                requestBodyMap.put("invoice_type", submitOrder.getInvoice_type());//用户所要的发票类型
                requestBodyMap.put("invoice_email", submitOrder.getInvoice_email());
                requestBodyMap.put("delivery_date", submitOrder.getDelivery_date());//交货日期
                requestBodyMap.put("distrib_mode", submitOrder.getShips_type());//交货方式
                requestBodyMap.put("distribution_mode_id", submitOrder.getDistribution_mode_id());
                requestBodyMap.put("invoice_title", submitOrder.getInvoice_title());
                requestBodyMap.put("invoice_content", submitOrder.getInvoice_content());
                requestBodyMap.put("bank", submitOrder.getBank());
                requestBodyMap.put("bank_account", submitOrder.getBank_account());
                requestBodyMap.put("account_name", submitOrder.getAccount_name());
                requestBodyMap.put("taxpayer_number", submitOrder.getTaxpayer_number());
                requestBodyMap.put("internal_comtion", submitOrder.getInnerCommun());
                requestBodyMap.put("freight", submitOrder.getSendFee());//运费
                // is_submit_an_order T is sent only for a direct submit; local orders leave it
                // out.
                if (!isLocalOrder) {
                    requestBodyMap.put("is_submit_an_order", "T");//是否直接提交申请代客下单：F：否 T：是
                }
                if (AppUtils.isManagerIssEnabled()) {
                    requestBodyMap.put("is_passthrough", isPassthrough);
                    if (job != null)
                        requestBodyMap.put("job_task_id", job.get("id")); //工作任务ID
                    requestBodyMap.put("income_with_tax", ssEdt.getText().toString());//客户收入含税
                }
            } else {
                ToastUtils.show(getContext(), getString(R.string.sendmethod_yai_check));
                return;
            }
        }
        // Timestamp name used as the local order name and, for local orders, as the number's body.
        String orderName = DateUtil.formatNow("yyyyMMddHHmmss");
        String tempUTid = "";
        try {
            // A new order takes the prefix dh (order) or th (return) unless its number already has
            // an h. Example: order mode, server submit, timestamp 12345 gives dh12345; a saved
            // order reuses localOrdersNumber, with the prefix added the same way.
            if (uuid == null) {
                if (localTimestamp != null) {
                    if (!localTimestamp.contains("h")) {
                        String voltMode = MOrderValetActivity.isOrderMode ? "dh" : "th";
                        tempUTid = voltMode + (isLocalOrder ? orderName : localTimestamp);
                    } else {
                        tempUTid = isLocalOrder ? orderName : localTimestamp;
                    }
                }
            } else {
                if (localOrdersNumber != null) {
                    if (!localOrdersNumber.contains("h")) {
                        String voltMode = MOrderValetActivity.isOrderMode ? "dh" : "th";
                        tempUTid = voltMode + localOrdersNumber;
                    } else {
                        tempUTid = localOrdersNumber;
                    }
                }
            }
            // Sent only when there is more than a bare prefix.
            if (tempUTid.length() > 2) {
                requestBodyMap.put("local_orders_number", tempUTid);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // orderId is set when editing an existing order.
        if (orderId != null) {
            requestBodyMap.put("orders_id", orderId);
        }
        Map<String, String> map = new HashMap<>();
        map.put("c", "SynManager");
        if (!MOrderValetActivity.isOrderMode) {//退货单
            map.put("a", "synReturns");
        } else {
            map.put("a", "synOrders");
        }
        // Null values are kept as JSON nulls, so the server receives every key.
        String result = JsonUtil.mapToJsonWithNulls(requestBodyMap);
        map.put("val", result);
        LoadingDialog.show(getContext(), getString(R.string.tijiaozhong_u7e));
        // A local order stores the whole request (action plus body) and a serialized copy of the
        // cart, so it can be resent and reopened later.
        if (isLocalOrder) {
            MOrderLocalBean bean = new MOrderLocalBean();
            bean.setLocal_orders_number(tempUTid);
            bean.setAccountId(MHomeActivity.systemInfo.getAccounts_id());
            String json = JsonUtil.mapToJsonWithNulls(map);
            bean.setParams(json);
            bean.setReturn(!MOrderValetActivity.isOrderMode);
            // The uuid is set once; later saves of the same order overwrite by this id, and the
            // server reply later uses it to delete the record.
            uuid = uuid == null ? UUID.randomUUID().toString() : uuid;
            bean.setUUID(uuid);
            bean.setMarkUuid(markUuid);
            bean.setClientName(baseClient.getClient_name());
            bean.setOrderGoodsCount(MHomeActivity.offlineGoodsMap.size() + "");
            bean.setOrderPrice(mRealTotalPrice.getText().toString());
            bean.setClientId(clientId);
            bean.setStatus(getString(R.string.daitongbu_cko));
            bean.setDate(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
            bean.setOrderName(orderName);
            bean.setCartOfflineGoodsMap(new GsonBuilder().enableComplexMapKeySerialization().create().toJson(MHomeActivity.offlineGoodsMap));
            saveLocalOrder(bean, orderName);
        } else {
            ZenviDexNet.doPostWithHandleError(this, url, 411, map);
        }
    }

    /**
     * Address and invoice results are matched by result code; if the lock is held, the result is
     * dropped after releasing it. Work task (999) and return address (1001) results are matched by
     * request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An address result without data returns early, so none of the later checks run.
        if (resultCode == RESULT_ADDRESS) {
            if (data != null && data.getParcelableExtra("addressmodel") != null) {
                if (tryAcquireLock()) {
                    return;
                }
                selectedAddress = (CommonAddress) data.getParcelableExtra("addressmodel");
                refreshAddressAndFreight();
            } else {
                return;
            }
        }
        if (resultCode == RESULT_INVOICE) {
            if (data != null && data.getSerializableExtra("invoiceParam") != null) {
                if (tryAcquireLock()) {
                    return;
                }
                invoiceParams = (HashMap<String, String>) data.getSerializableExtra("invoiceParam");
                updateInvoiceTax();
                updateTotalPrice();
                loadNeedFareGoods();
            } else {
                return;
            }
        }
        // The task id and tax flag are kept as the tag map that submitOrder reads.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            StringBuilder builder = new StringBuilder();
            builder.append(data.getStringExtra("job_no")).append("        ").append(data.getStringExtra("task_no")).append("\n")
                    .append(data.getStringExtra("job_task_name"));
            if (!StringUtils.isEmpty(data.getStringExtra("bill_name"))) {
                builder.append("\n").append(data.getStringExtra("bill_name"));
            }
            taskMethodV.setText("");
            taskContent.setVisibility(View.VISIBLE);
            taskContent.setText(builder.toString());
            Map<String, String> map = new HashMap<>();
            map.put("id", data.getStringExtra("job_task_id"));
            map.put("tax", data.getStringExtra("has_income_with_tax"));
            taskMethodV.setTag(map);
        }
        // Replaces the return address with the edited one and redraws it.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            returnAddress = (MReturnOrderAddrModel) data.getSerializableExtra("COMMON_RESULT_KEY_COMMON_MANNGER_ADDR_ITEM");
            refreshReturnAddress();
        }
    }

    /**
     * Only unsuccessful replies with a non-empty list update cart limits; errors are printed.
     */
    private void applyLimitErrors(final MSubmitReturnModel.DataBean data) {
        try {
            if (!data.is_success()) {
                if (data.getList() != null && data.getList().size() > 0) {
                    final List<MSubmitReturnModel.DataBean.ListBean> errorList = data.getList();
                    applyGoodsLimits(errorList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Balances the registration made in initData.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(addressReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    /**
     * A null invoice or type F is normalised to a map holding type F, with no tax. P and Z take
     * the percentage in point as taxRate and show the tax label.
     */
    public void updateInvoiceTax() {
        if (invoiceParams == null || "F".equals(invoiceParams.get("invoicetype"))) {
            invoiceParams = new HashMap<>();
            invoiceParams.put("invoicetype", "F");
            mAddodGdsTax.setText(getString(R.string.buxuyao_m25));
            mRlTaxes.setVisibility(View.GONE);
            taxRate = 0;
        } else {
            String invoicetypeStr = null;
            if (invoiceParams.get("invoicetype").equals("F")) {
                invoicetypeStr = getString(R.string.buxuyao_m25);
                taxRate = 0;
            } else if (invoiceParams.get("invoicetype").equals("P")) {
                invoicetypeStr = (getString(R.string.putongfa_e3o) + invoiceParams.get("point") + "%)");
                taxRate = NumberUtils.parseDouble(invoiceParams.get("point")) / 100;
            } else if (invoiceParams.get("invoicetype").equals("Z")) {
                invoicetypeStr = (getString(R.string.zengzhishui_mht) + invoiceParams.get("point") + "%)");
                taxRate = NumberUtils.parseDouble(invoiceParams.get("point")) / 100;
            }
            mAddodGdsTax.setText(invoicetypeStr);
            // Example: goods total 100 at point 6 shows +6.00, and getTotalOrdersPrice later
            // strips the + sign.
            mOrderTaxes.setText("+" + CommonUtil.roundPriceBySystem(StringUtils.getTextAsDouble(mOrderTotalPrice, true) * taxRate));
            mRlTaxes.setVisibility(View.VISIBLE);
        }
    }
}
