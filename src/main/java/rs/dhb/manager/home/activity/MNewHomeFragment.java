/*
 * Drives the manager home screen: it binds the layout, sends the account, privilege, notice and
 * upgrade requests on creation and on each pull-to-refresh, and fills the notice flipper, top
 * figures and workbench list from the replies. Requests sent through ZenviDexNet carry a numeric
 * code, and networkSuccess routes each reply by that code to its parser and binder, then ends the
 * refresh spinner. The top figures need two inputs that can arrive in either order: the role map
 * posted on the event bus and the account info. So applyEventParams runs after each one and asks
 * for customer data only when a role is set and the permission checks pass. The workbench list is
 * built from the presenter's groups; it is redrawn by refreshWorkbench or reloaded when the
 * settings page posts a refresh event.
 */
package rs.dhb.manager.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.push.R;
import com.rs.dhb.base.activity.CommonX5ManagerWebViewActivity;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.UpdateDHBResult;
import com.rs.dhb.message.model.MessageDetailResult;
import com.mimeza.carptree.business.network.okhttp.ApiRegistry;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.ObservableExtensionsKt;
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusUtils;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rs.dhb.manager.Utils.LiveShowUtil;
import rs.dhb.manager.Utils.PermissionChecker;
import rs.dhb.manager.Utils.RouteUtils;
import rs.dhb.manager.business.common.model.event.PageRefreshEvent;
import rs.dhb.manager.business.workbench.activity.MWorkbenchActivity;
import rs.dhb.manager.business.workbench.activity.MWorkbenchSettingActivity;
import rs.dhb.manager.home.adapter.MHomeWorkbenchGroupAdapter;
import rs.dhb.manager.home.helper.WorkbenchItemRouter;
import rs.dhb.manager.home.model.CustomQuickBiResult;
import rs.dhb.manager.home.model.CustomerDataResult;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.home.model.PrivilegesModelResult;
import rs.dhb.manager.home.model.WaitOfficeDataResult;
import rs.dhb.manager.view.itemdecoration.DHBDividerItemDecoration;

import session.UserSession;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * Implements NetworkCallback so it can be passed as the callback to ZenviDexNet; its failure
 * callbacks hand off to NetworkCallbackHelper.
 */
public class MNewHomeFragment extends DHBFragment implements NetworkCallback {

    /**
     * These view fields are null until ButterKnife.bind runs in onCreateView; initView and the
     * request callbacks rely on them being bound.
     */
    @BindView(R.id.view_flipper_notice)
    ViewFlipper mFlipperNotice;
    @BindView(R.id.llAllItem)
    View llAllItem;
    @BindView(R.id.home_notice_more_tv)
    ImageView home_notice_more_tv;
    @BindView(R.id.top_data_collection_layout)
    FrameLayout topDataLayout;
    @BindView(R.id.tv_num_today_payment_amount)
    TextView tv_num_today_payment_amount;
    @BindView(R.id.tv_num_today_order_amount)
    TextView tv_num_today_order_amount;
    @BindView(R.id.tv_title_today_order_num)
    TextView tv_title_today_order_num;
    @BindView(R.id.tv_title_active_customer)
    TextView tv_title_active_customer;
    @BindView(R.id.tv_title_active_customer_num)
    TextView tv_title_active_customer_num;
    @BindView(R.id.tv_title_today_refund_amount)
    TextView tv_title_today_refund_amount;
    @BindView(R.id.tv_title_today_refund_amount_num)
    TextView tv_title_today_refund_amount_num;
    @BindView(R.id.notice_layout)
    LinearLayout noticeLayout;
    @BindView(R.id.live_show)
    ImageView liveShowBannerImg;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rvWorkbench)
    RecyclerView rvWorkbench;

    /**
     * Latest role map received on the event bus; it is null until the first one arrives, and
     * applyEventParams does nothing while it is.
     */
    private Map<String, String> eventParams;
    /**
     * Built with this fragment at field setup, so it already exists when initWorkbench asks it for
     * the workbench groups.
     */
    private HomePresenter presenter = new HomePresenter(this);
    private MHomeWorkbenchGroupAdapter workbenchAdapter;
    /**
     * Static, so the role is shared by every instance and is still set in a new fragment until the
     * next map arrives; bindCustomerData picks its labels from it.
     */
    private static String managerRole;
    /**
     * Rules list from the last privileges reply, also stored in UserSession.
     */
    private ArrayList<PrivilegesModelResult.AllPermission> allPermissions;
    private List<PrivilegesModelResult.CommonButtonModel> commonButtons;

    /**
     * Builds the stock-order filter bundle from a pending-work entry and routes to the stock list;
     * a null entry does nothing. Status wins over settle status, so at most one of order_type or
     * pay_status is set: status "1" with settle status "2" gives only order_type "1". Dates go in
     * only when non-empty, and the title always does.
     */
    @Deprecated
    public static void openStockOrders(WaitOfficeDataResult.WaitOfficeModel waitOfficeModel, String title) {
        if (waitOfficeModel != null) {
            WaitOfficeDataResult.Param params = waitOfficeModel.getParam();
            Bundle bundle = new Bundle();
            if (params != null && !TextUtils.isEmpty(params.getStatus())) {
                bundle.putString("order_type", params.getStatus());
            } else if (params != null && !TextUtils.isEmpty(params.getSettle_status())) {
                bundle.putString("pay_status", params.getSettle_status());
            }
            if (params != null && !TextUtils.isEmpty(params.getStart_time())) {
                bundle.putString("start_time", params.getStart_time());
            }
            if (params != null && !TextUtils.isEmpty(params.getStop_time())) {
                bundle.putString("stop_time", params.getStop_time());
            }
            bundle.putString("title", title);
            RouteUtils.navigate("/m/order/stock", bundle);
        }
    }

    public static MNewHomeFragment newInstance() {
        return new MNewHomeFragment();
    }

    /**
     * Wires the live banner, the pull-to-refresh header and listener, and the workbench list; it
     * needs the bound views, so it runs after ButterKnife.bind.
     */
    private void initView() {
        liveShowBannerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveShowUtil.launchLiveShow(getContext());
            }
        });
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        // Only pull-down refresh is used; load-more at the bottom is switched off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull reruns every start-up request through refreshData; the spinner is ended
                // by whichever network callback returns.
                refreshData(MNewHomeFragment.this);
            }
        });
        initWorkbench();
    }

    private void initWorkbench() {
        llAllItem.setOnClickListener(this::onWorkbenchMoreClick);
        rvWorkbench.setLayoutManager(new LinearLayoutManager(requireActivity()));
        int itemMarginHorizontal = getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip);
        rvWorkbench.addItemDecoration(new DHBDividerItemDecoration(itemMarginHorizontal, 0));
        // The adapter keeps the list returned by presenter.getWorkbenchGroups(), and
        // refreshWorkbench redraws from it; group headers open the settings page and item taps go
        // to onWorkbenchItemClick.
        workbenchAdapter = new MHomeWorkbenchGroupAdapter(
                presenter.getWorkbenchGroups(),
                this::openWorkbenchSetting,
                this::onWorkbenchItemClick
        );
        rvWorkbench.setAdapter(workbenchAdapter);
    }

    private void onWorkbenchMoreClick(View view) {
        Intent intent = MWorkbenchActivity.createIntent(requireActivity());
        startActivity(intent);
    }

    /**
     * Opens the settings page for the tapped group's id; returns null because the Kotlin callback
     * type expects Unit and Java must return a value.
     */
    private Unit openWorkbenchSetting(WorkbenchGroupItem item) {
        Intent intent = MWorkbenchSettingActivity.Companion.createIntent(requireActivity(), item.getId());
        startActivity(intent);
        return null;
    }

    private Unit onWorkbenchItemClick(WorkbenchGroupItem.WorkbenchItem itemData) {
        // The key is tested as a substring of either route string, so "/m/order/valet",
        // "/m/order/valet/return" and any part of them such as "/m/order" qualify; when the host
        // has system info with a dialog type set, the host's system dialog is shown instead of
        // opening the item.
        if (("/m/order/valet".contains(itemData.getKey()) || "/m/order/valet/return".contains(itemData.getKey()))
                && getActivity() != null
                && MHomeActivity.systemInfo != null
                && MHomeActivity.systemInfo.getDialog() != null
                && MHomeActivity.systemInfo.getDialog().getDialog_type() != null) {
            ((MHomeActivity) getActivity()).showSystemDialog();
        } else {
            WorkbenchItemRouter.INSTANCE.openWorkbenchItem(requireActivity(), itemData);
        }
        return null;
    }

    /**
     * Returns the text after the first "webview:" marker: "webview:abc" gives "abc", and
     * "webview:a webview:b" gives only "a ". With no marker, indexing [1] throws, and a null url
     * throws too; both are caught and yield "".
     */
    private String extractWebviewUrl(String url) {
        try {
            return url.split("webview:")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends the four start-up requests; customer data is not among them and follows through
     * applyEventParams once the account info comes back.
     */
    private void initData() {
        requestAccountInfo();
        requestPrivileges();
        requestSystemMessages();
        requestUpgradeInfo();
    }

    /** The signed-in account and its rules, kept in UserSession for every rule check, and posted to the home. */
    private void requestAccountInfo() {
        // The call is wrapped by convertResponse and given to autoDispose with this fragment;
        // errors are only printed, so the screen keeps its earlier figures and this path never
        // ends the refresh spinner.
        ObservableExtensionsKt.autoDispose(ObservableExtensionsKt.convertResponse(ApiRegistry.INSTANCE.getWorkbenchApi().getAccountInfo()), this).subscribe(info -> {
            UserSession.setMAccountInfo(info);
            // the rules may come after the role: the top figures are checked again against them
            applyEventParams();
            EventBusUtils.post(info);
        }, Throwable::printStackTrace);
    }

    /**
     * Asks for the access token of one custom report by id; the reply comes back under code 2048,
     * and networkSuccess opens its page in the web view. The loading dialog is shown with an empty
     * message.
     */
    private void requestCustomQuickBiToken(String quickBiId) {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringTwo);
        params.put("id", quickBiId);
        Map<String, String> encodeParams = new HashMap<>();
        encodeParams.put("c", "CustomQuickBi");
        encodeParams.put("a", "tokenInfo");
        // The envelope carries the pair c and a plus the parameters serialised into one JSON
        // string under val, the same shape every ZenviDexNet request here uses.
        encodeParams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, this, url, 2048, encodeParams);
    }

    /**
     * Fetches the top figures; sent only from applyEventParams after the role and permission
     * checks pass, and answered under code 103.
     */
    private void requestCustomerData() {
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringTwo);
        params.put("device_type", C.getDeviceType());
        params.put("current_version", AppUtils.getAppVersionTag());
        Map<String, String> encodeParams = new HashMap<>();
        encodeParams.put("c", "HomeManager");
        encodeParams.put("a", "myCustomer");
        encodeParams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, this, url, 103, encodeParams);
    }

    /**
     * Fetches the rule list answered under code 105; also reachable from onPrivilegesReload.
     */
    private void requestPrivileges() {
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringTwo);
        params.put("device_type", C.getDeviceType());
        params.put("current_version", AppUtils.getAppVersionTag());
        Map<String, String> encodeParams = new HashMap<>();
        encodeParams.put("c", "Manager");
        encodeParams.put("a", "getPrivileges");
        encodeParams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, this, url, 105, encodeParams);
    }


    /**
     * Loads the first page of ten system notices, answered under code 702; unlike the other
     * requests it uses the overload without the separate second callback argument.
     */
    private void requestSystemMessages() {
        LoadingDialog.show(getContext(), this.getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringTwo);
        params.put("step", String.valueOf(10)); //10：展示条数
        params.put("page", String.valueOf(1)); //页码
        Map<String, String> encodeParams = new HashMap<>();
        encodeParams.put("c", "MsgManager");
        encodeParams.put("a", "msgSystemList");
        encodeParams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, url, 702, encodeParams);
    }

    /**
     * Fills the top panel: the first three figures are always set, while the role picks the labels
     * and values of the last two. boss and indoorwork show active customers and refunds, with
     * blanks shown as "0" and "0.00"; salesman shows monthly and total commission with no
     * fallback; any other role leaves those two cells unchanged.
     */
    private void bindCustomerData(CustomerDataResult.CustomerData myCustomerDetailResult) {
        tv_num_today_payment_amount.setText(myCustomerDetailResult.getToday_pay_money());
        tv_num_today_order_amount.setText(myCustomerDetailResult.getToday_order_money());
        tv_title_today_order_num.setText(myCustomerDetailResult.getToday_order_number());
        if ("boss".equals(managerRole) || "indoorwork".equals(managerRole)) {
            tv_title_active_customer.setText("活跃客户");
            tv_title_today_refund_amount.setText("今日退款金额");
            tv_title_active_customer_num.setText(StringUtils.isEmpty(myCustomerDetailResult.getActive_customer()) ? "0" : myCustomerDetailResult.getActive_customer());
            tv_title_today_refund_amount_num.setText(StringUtils.isEmpty(myCustomerDetailResult.getReturn_money()) ? "0.00" : myCustomerDetailResult.getReturn_money());
        } else if ("salesman".equals(managerRole)) {
            tv_title_active_customer.setText("本月提成");
            tv_title_today_refund_amount.setText("累计提成");
            tv_title_active_customer_num.setText(myCustomerDetailResult.getCommission_by_month());
            tv_title_today_refund_amount_num.setText(myCustomerDetailResult.getCommission_by_total());
        }
    }

    /**
     * Static entry used by the refresh listener; it reruns initData on the given fragment.
     */
    static void refreshData(MNewHomeFragment mNewHomeFragment) {
        mNewHomeFragment.initData();
    }

    /**
     * Asks for upgrade info for this device type, app version and app type; answered under code
     * 608 and shown through showUpgradeDialog.
     */
    private void requestUpgradeInfo() {
        // 更新
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringTwo);
        params.put("device_type", C.getDeviceType());
        params.put("current_version", AppUtils.getAppVersionTag());
        params.put("app_type", C.getAppType());
        Map<String, String> encodeParams = new HashMap<>();
        encodeParams.put("c", "DingHuo");
        encodeParams.put("a", "getUpgradeInfo");
        encodeParams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, this, url, 608, encodeParams);
    }

    /**
     * Runs on the main thread; only a WORKBENCH_SETTING page event makes the presenter reload the
     * workbench, and events for other pages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageRefresh(PageRefreshEvent event) {
        if (event.getPage() == PageRefreshEvent.Page.WORKBENCH_SETTING) {
            presenter.reloadWorkbench();
        }
    }

    /**
     * Gate for the top figures, run when a role map arrives and again after account info is
     * stored, so requestCustomerData can go out twice per load. It stops early with no map or an
     * empty role, leaving the panel's visibility as it was; otherwise the panel shows, and data is
     * requested, only if both PermissionChecker calls pass.
     */
    public void applyEventParams() {
        if (eventParams == null) return;
        // The key is read exactly as "manager_rose"; a map without it sets the stored role to null
        // before the early return.
        managerRole = eventParams.get("manager_rose");
        if (managerRole == null || TextUtils.isEmpty(managerRole))
            return;
        boolean showData = PermissionChecker.isNotShowStatement() &&
                PermissionChecker.hasPermission("HomeManager", "myCustomer");
        setTopDataVisible(showData);
        if (showData) {
            requestCustomerData();
        }
    }

    public void onPrivilegesReload() {
        requestPrivileges();
    }

    public void onPermissionsUpdated(String[] permissions) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventParams(Map<String, String> eventParams) {
        this.eventParams = eventParams;
        applyEventParams();
    }

    /**
     * 显示直播banner
     */
    public void showLiveBanner() {
        // The null check covers calls made before the view is bound.
        if (this.liveShowBannerImg != null) {
            this.liveShowBannerImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestError(int requestCode, Object requestObject, Exception exception) {
        // Hands the error to the shared helper, then ends the pull-to-refresh spinner.
        NetworkCallbackHelper.onRequestError(this, requestCode, requestObject, exception);
        refreshLayout.finishRefreshing();
    }

    /**
     * 填充系统通知
     */
    public void showSystemNotices(List<MessageDetailResult.MessageDetails> msgSystem) {
        // A null or empty list returns early, keeping any notices already shown and leaving the
        // more button unwired.
        if (msgSystem == null || msgSystem.size() == 0) {
            return;
        }
        // 每次重置数据前先删除之前的子视图
        mFlipperNotice.removeAllViews();
        // One LayoutParams object is shared by every row: full width, with height fitting the
        // text.
        ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (final MessageDetailResult.MessageDetails smd : msgSystem) {
            TextView textView1 = new TextView(getActivity());
            textView1.setText(smd.getDocument_title());
            textView1.setGravity(Gravity.CENTER_VERTICAL);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels.
            textView1.setTextSize(0, CommonUtil.getDimens(R.dimen.dimen_26_dip));
            textView1.setTextColor(CommonUtil.getColor(R.color.new_black_text_color4));
            textView1.setSingleLine();
            textView1.setEllipsize(TextUtils.TruncateAt.END);
            textView1.setLayoutParams(parms);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "system");
                    // Each row captures its own message, so a tap opens the detail for that
                    // notice's id.
                    bundle.putString("detailItem", smd.getSys_notice_id());
                    RouteUtils.navigate("/m/message/system_detail", bundle);
                }
            });

            mFlipperNotice.addView(textView1);
        }
        // The more button becomes active only after at least one notice has been added.
        home_notice_more_tv.setClickable(true);
        home_notice_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("a", "system");
                bundle.putString("title", getString(R.string.xitonggonggao_cfp));
                RouteUtils.navigate("/m/message/system_placard", bundle);
            }
        });
    }

    public void setTopDataVisible(boolean b) {
        // The null check lets the role gate run before the view is bound.
        if (this.topDataLayout != null) {
            this.topDataLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    public void showUpgradeDialog(UpdateDHBResult.UpdateDHBData data) {
        // The dialog is drawn by the host activity; under any other host the upgrade info is
        // dropped.
        if (getActivity() instanceof MHomeActivity)
            ((MHomeActivity) getActivity()).showUpdateDialog(data);
    }

    public void refreshWorkbench() {
        // Needs initWorkbench to have run, since the adapter is only created there.
        workbenchAdapter.notifyDataSetChanged();
    }

    @Override
    public void networkFailure(int requestCode, Object requestObject) {
        NetworkCallbackHelper.networkFailure(this, requestCode, requestObject);
        refreshLayout.finishRefreshing();
    }

    @Override
    public void networkSuccess(int requestCode, Object requestObject) {
        // Each code matches the one its request was sent with: 103 customer data, 105 privileges,
        // 702 notices, 608 upgrade, 2048 report token. A reply that fails to parse or has no data
        // is skipped silently.
        if (requestCode == 103) {
            CustomerDataResult result = (CustomerDataResult) JsonUtil.parseObject(requestObject.toString(), CustomerDataResult.class);
            boolean success = result != null && result.getData() != null;
            if (success) {
                bindCustomerData(result.getData());
            }
        } else if (requestCode == 105) {
            PrivilegesModelResult privilegesModelResult = (PrivilegesModelResult) JsonUtil.parseObject(requestObject.toString(), PrivilegesModelResult.class);
            if (privilegesModelResult != null && privilegesModelResult.getData() != null) {
                // The rules are stored in the session before the presenter is told, so the session
                // already holds the new list when onPrivilegesLoaded runs.
                allPermissions = privilegesModelResult.getData().getRules();
                UserSession.setPermissions(allPermissions);
                presenter.onPrivilegesLoaded();
            }
        } else if (requestCode == 702) {
            MessageDetailResult messageDetailResult = (MessageDetailResult) JsonUtil.parseObject(requestObject.toString(), MessageDetailResult.class);
            if (messageDetailResult != null && messageDetailResult.getData() != null) {
                showSystemNotices(messageDetailResult.getData().getMsgSystem());
            }
        } else if (requestCode == 608) {
            UpdateDHBResult updateResult = (UpdateDHBResult) JsonUtil.parseObject(requestObject.toString(), UpdateDHBResult.class);
            if (updateResult != null && updateResult.getData() != null) {
                showUpgradeDialog(updateResult.getData());
            }
        } else if (requestCode == 2048) {
            CustomQuickBiResult customQuickBiResult = (CustomQuickBiResult) JsonUtil.parseObject(requestObject.toString(), CustomQuickBiResult.class);
            if (customQuickBiResult != null && customQuickBiResult.getData() != null) {
                CustomQuickBiResult.CustomerData customerData = customQuickBiResult.getData();
                HashMap<String, String> params = new HashMap<>();
                // The token goes as a single key-value pair whose key is named by the reply
                // itself, passed with the report's url and name.
                params.put(customerData.getToken_key(), customerData.getToken_value());
                CommonX5ManagerWebViewActivity.openUrl(getActivity(), customerData.getUrl(), customQuickBiResult.getData().getName(), params, false);
            }
        }
        // Runs for every code, so the spinner ends with the first response through this callback
        // rather than after all of them.
        refreshLayout.finishRefreshing();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fgm_m_new_home, null);
        // Binding must come first, because initView and the request callbacks touch the bound
        // views.
        ButterKnife.bind(this, rootView);
        // Registered before any request goes out, so role maps and page events posted from now on
        // reach this fragment; the matching unregister is in onDestroy.
        EventBusUtils.register(this);
        initView();
        // The account info is cleared before the first requests go out, then fetched anew.
        UserSession.setMAccountInfo(null);
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Passes denials to the shared helper; unlike the other failure paths, it does not end the
        // refresh spinner.
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }
}
