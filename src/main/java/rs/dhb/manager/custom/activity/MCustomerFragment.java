/*
 * Shows a paged, pull-to-refresh list of clients fetched from the Admin/AdminClient getList
 * endpoint, filtered by optional search parameters and the current order type. loadData sends one
 * page request at a time, and the network callbacks clear the in-flight flag and pass the reply to
 * parseCustomList, which advances the page cursor and fills or extends the adapter.
 * clearPagingState resets the cursor and list and bumps a version counter, so replies to requests
 * sent before a refresh or filter change are dropped. A broadcast receiver updates one client's
 * status text in place. Every load first passes through updatePermissionView, which can hide the
 * list behind a no-permission panel.
 */
package rs.dhb.manager.custom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import prefs.BroadcastUtil;
import rs.dhb.manager.Utils.PermissionChecker;
import rs.dhb.manager.adapter.CustomerListAdapter;
import rs.dhb.manager.goods.present.MOpenOrderPresenter;
import rs.dhb.manager.home.model.CommonMCustom;
import rs.dhb.manager.home.model.CustomResult;
import session.UserSession;
import util.StringUtils;

public class MCustomerFragment extends DHBFragment implements NetworkCallback{

    /**
     * Passed to the adapter and to MCustomActivity; for the online and mock-online types it also
     * adds the staff order permission filter to list requests.
     */
    String orderType = MOpenOrderPresenter.ORDER_TYPE.TYPE_ALL + "";

    @BindView(R.id.custom_list)
    PullToRefreshListView customList;
    private CustomerListAdapter adapter;
    /**
     * Filter values set by applyFilter; loadData reads the search_content, account_status,
     * custom_type and along_area keys.
     */
    private Map<String, String> searchParams;
    @BindView(R.id.lNoPermission)
    View lNoPermission;
    /**
     * Loaded from the fragment arguments at the start of every loadData; when false, the
     * permission panel never shows.
     */
    private boolean checkPerm;

    private int initialPage = 1;
    /**
     * A value of 0 means the server reported no further pages, so loadData sends nothing until
     * clearPagingState sets it back to 1.
     */
    private int hasNextPage = 1;
    /**
     * Cursor sent as pageId; 0 requests the first page, and later values come from each parsed
     * response.
     */
    private int lastPageId = 0;
    /**
     * Backing list of the adapter; an empty list on parse means "first page" and triggers building
     * a new adapter.
     */
    private List<CommonMCustom> customs = new ArrayList<>();

    private MOpenOrderPresenter presenter;
    View failView;
    private static final String PAGE_NAME = "MDataBoardashFragment";
    protected void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Id 9000 hands the client to the presenter to open an order; any other id opens
     * MCustomActivity with the order type, both client ids and the client object, for result with
     * request code 0.
     */
    private AdapterEventCallback adapterCallback = new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int id, View v, Object data) {
            if(id == 9000){
                CommonMCustom custom = (CommonMCustom) data;
                presenter.commonJumpOpenOrderByType(orderType,custom);
            } else{
                CommonMCustom custom = (CommonMCustom) data;
                Intent intent = new Intent(getActivity(), MCustomActivity.class);
                intent.putExtra("IN_INTENT_ORDER_TYPE", orderType);
                intent.putExtra("id",custom.getBase_client_id());
                intent.putExtra("client_id",custom.getClient_id());
                intent.putExtra("custom",custom);
                AppUtils.startFragmentForResultWithAnim(intent,MCustomerFragment.this,0);
            }
        }

        @Override
        public void valueChange(int id, Object data) { }
    };

    /**
     * True from the moment a list request is sent until a callback for request 1001 arrives or the
     * paging state is reset; it blocks duplicate page loads.
     */
    private boolean requesting = false;

    /**
     * Incremented by every clearPagingState; each request records the value current when it was
     * sent.
     */
    private int requestVersion = 0;
    // Responses to requests issued before the last paging reset are ignored.
    private NetworkCallback createRequestCallback(final int version) {
        // Example: a request sent at version 2 whose reply arrives after a pull-to-refresh raised
        // the counter to 3 is discarded, so its old page is not appended to the freshly cleared
        // list.
        return new NetworkCallback() {
            @Override
            public void onError(int requestId, Object result, Exception e) {
                // Errors are forwarded without the version check that the other three callbacks
                // apply.
                NetworkCallbackHelper.handleError(this, requestId, result, e);
            }

            @Override
            public void networkFailure(int requestId, Object result) {
                if (version != requestVersion) return;
                MCustomerFragment.this.networkFailure(requestId, result);
            }

            @Override
            public void networkSuccess(int requestId, Object resultContent) {
                if (version != requestVersion) return;
                MCustomerFragment.this.networkSuccess(requestId, resultContent);
            }

            @Override
            public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
                if (version != requestVersion) return;
                MCustomerFragment.this.permissionDenied(response, requestCode, code, message);
            }
        };
    }

    @Override
    public void onError(int requestId, Object result, Exception e) {
        NetworkCallbackHelper.handleError(this, requestId, result, e);
    }

    @Override
    public void networkFailure(int requestId, Object result) {
        // Only the list request clears the flag, so the next scroll or refresh can send a new
        // request.
        if (requestId == 1001) {
            requesting = false;
        }
    }

    @Override
    public void networkSuccess(int requestId, Object resultContent) {
        if (requestId == 1001) {
            requesting = false;
            // The flag is cleared before parsing, so a parse that leaves the cursor unchanged
            // still allows another attempt.
            parseCustomList(resultContent.toString());
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        if (requestCode == 1001) {
            requesting = false;
            // Passing true forces the panel visible, unless checkPerm is false.
            updatePermissionView(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fgm_m_custom,


                null);
        ButterKnife.bind(this,view);
        // Sends the first page request; it also loads checkPerm from the arguments and may stop
        // early when permission is missing.
        loadData();
        initListView();
        presenter = new MOpenOrderPresenter(getActivity());
        // Paired with the unregister in onDestroy.
        BroadcastUtil.register(getActivity(), "com.dhb.change",
                changeReceiver);
        return view;
    }

    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.dhb.change")) {
                // The extra is expected to be an array whose first element is a status code and
                // whose second is a base client id.
                Object[] objs = (Object[]) intent.getSerializableExtra("data");
                String status = objs[0].toString();
                String mark = objs[1].toString();
                // An empty id changes nothing and skips the adapter refresh.
                if (!StringUtils.isEmpty(mark)) {
                    for (CommonMCustom mCustom : customs) {
                        // Only the first client with a matching id is updated; the loop stops
                        // there.
                        if (mCustom.getBase_client_id().equals(mark)) {
                            if (!StringUtils.isEmpty(status)) {
                                // Codes T, C, F and A map to localized status texts; any other
                                // code leaves the status as it was, though the list is still
                                // refreshed.
                                switch (status) {
                                    case "T":
                                        mCustom.setStatus(getString(R.string.yiqiyong_ac0));
                                        break;

                                    case "C":
                                        mCustom.setStatus(getString(R.string.daishenhe_rjk));
                                        break;

                                    case "F":
                                        mCustom.setStatus(getString(R.string.yitingyong_i20));
                                        break;
                                    case "A":
                                        mCustom.setStatus(getString(R.string.daijihuo_tl2));
                                        break;
                                }
                            }
                            break;
                        }
                    }
                    // The adapter stays null until the first page has been parsed.
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        }
    };
    public static MCustomerFragment newInstance(boolean checkPerm) {

        MCustomerFragment fragment = new MCustomerFragment();
        Bundle args = new Bundle();
        // Read back by loadData on every call.
        args.putBoolean("checkPerm", checkPerm);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns whether the list may be shown, with checkPerm taking precedence: checkPerm false
     * gives true even when denied is true; checkPerm true, denied false and the getClientList
     * permission present also gives true.
     */
    private boolean updatePermissionView(boolean denied) {
        boolean allow = PermissionChecker.containsPermission(UserSession.getPermissions(), "getClientList", "ClientManager");
        if (denied) allow = false;
        if (!checkPerm) allow = true;
        if (!allow) {
            lNoPermission.setVisibility(View.VISIBLE);
        } else {
            lNoPermission.setVisibility(View.GONE);
        }
        return allow;
    }

    /**
     * A null string or a response without data leaves both the list and the cursor untouched.
     */
    private void parseCustomList(String resultContent) {

        if(resultContent != null) {

            CustomResult data = JsonUtil.parseObject(resultContent, CustomResult.class);
            if(data != null && data.getData() != null) {
                hasNextPage = data.getData().getHasNextPage();
                lastPageId = data.getData().getLastPageId();
                // After clearPagingState the list is empty, so a refresh lands here: the shared
                // list is replaced by the server's list and a new adapter is attached.
                if(customs.size() == 0){
                    customs = data.getData().getList();
                    adapter = new CustomerListAdapter(customs,adapterCallback,orderType);
                    customList.setAdapter(adapter);
                }else {
                    customs.addAll(data.getData().getList());
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }
    private void initListView(){



        failView = LayoutInflater.from(getContext()).inflate(R.layout.fail_layout,null);
        // Scrolling to the end requests the next page; loadData's guards stop it when no page is
        // left or a request is in flight.
        customList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadData();
            }
        });
        customList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The reset must come first: otherwise a pending request or a hasNextPage of 0
                // would block loadData, and pageId would not restart at 0.
                clearPagingState();
                loadData();
                // The refresh indicator is closed after 500 ms whether or not the reply has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customList.onRefreshComplete();
                    }
                }, 500);
            }
        });
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout,null);


        customList.setEmptyView(emptyView);
    }
    private void loadData(){

        if(getArguments() != null){
            checkPerm = getArguments().getBoolean("checkPerm");
        }
        // When not allowed, no request is sent and the no-permission panel stays visible.
        if (!updatePermissionView(false)) return;

        String searchContent = null;
        String stateVal = null;
        String typeVal = null;
        String provincesVal = null;
        if (searchParams != null && searchParams.size() > 0) {
            searchContent = searchParams.get("search_content");
            stateVal = searchParams.get("account_status");
            typeVal = searchParams.get("custom_type");
            provincesVal = searchParams.get("along_area");
        }
        // The end-of-list and in-flight checks come after the permission update, so the panel is
        // refreshed even when no request follows.
        if(hasNextPage == 0) {
            return;
        }
        if(requesting) {
            return;
        }
        LoadingDialog.show(getContext(),"");
        String url = C.BaseUrl;

        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringTwo);
        map.put("step", "10");
        // Missing or empty filters are sent as empty strings rather than left out.
        map.put("keywords", StringUtils.isEmpty(searchContent) ? "" : searchContent);
        map.put("pageId", lastPageId + "");
        map.put("status", StringUtils.isEmpty(stateVal) ? "" : stateVal);
        map.put("type_id", StringUtils.isEmpty(typeVal) ? "" : typeVal);
        map.put("area_id", StringUtils.isEmpty(provincesVal) ? "" : provincesVal);
        if (MOpenOrderPresenter.ORDER_TYPE.TYPE_ONLINE.toString().equals(orderType)
                || MOpenOrderPresenter.ORDER_TYPE.TYPE_MOCK_ONLINE.toString().equals(orderType))
            map.put("filter_staff_order_permission", "T");

        Map<String ,String> params = new HashMap<>();
        params.put("c", "Admin/AdminClient");
        params.put("a", "getList");
        params.put("val", JsonUtil.mapToJsonString(map));
        // Captured before sending, so the callback can compare it with the counter when the reply
        // arrives.
        final int myVersion = requestVersion;
        // Set before dispatch so that another trigger in the meantime returns early.
        requesting = true;
        ZenviDexNet.doPostWithHandleError(this, createRequestCallback(myVersion), url, 1001, params);

    }

    /**
     * Clears the shared list in place and notifies the adapter, then bumps the version so
     * in-flight replies are ignored and clears the in-flight flag so a new request can go out at
     * once.
     */
    private void clearPagingState() {
        customs.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        lastPageId = 0;
        hasNextPage = 1;
        requestVersion++;
        requesting = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView.
        BroadcastUtil.unregister(getActivity(), changeReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only the permission panel is re-evaluated when the fragment is shown again; no data
            // is reloaded.
            updatePermissionView(false);
        }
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
     * A null map keeps the previous filters, but the list is still reset and reloaded.
     */
    public void applyFilter(Map<String, String> filterData) {
        if (filterData != null) {
            searchParams = filterData;
        }
        clearPagingState();
        loadData();
    }
}
