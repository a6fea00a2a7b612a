/*
 * Paged, searchable list of one client's saved addresses, with entry points to add or edit an
 * address in CommonAddrItemActivity. Pages of ten are requested from ClientManager
 * getClientAddressList under request code 507 and appended to the adapter's rows. Reload, search
 * and pull-to-refresh restart at page 1, and reaching the last row asks for the next page. The
 * page, hasMore and isLoading fields are shared between these triggers and the network callbacks,
 * which clear isLoading and, on network failure, roll the page back. An edit result either
 * replaces the edited row in place or triggers a full reload.
 */
package rs.dhb.manager.common.addr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;
import com.rs.dhb.base.adapter.AddressListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loading.LoadingHelper;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.Utils.PermissionChecker;
import rs.dhb.manager.base.MBaseActivity;
import rs.dhb.manager.order.model.CommonAddrListBean;

import session.UserSession;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 常用地址列表
 */
public class CommonAddrListActivity extends MBaseActivity implements NetworkCallback {
    @BindView(R.id.id_search_et) ClearEditText idSearchEt;
    @BindView(R.id.id_search_tv) TextView idSearchTv;
    @BindView(R.id.id_addr_list_lv) PullToRefreshListView idAddrListLv;
    @BindView(R.id.layoutAdd) View layoutAdd;
    @BindView(R.id.btn_add) View btn_add;
    public static final int requestCode = 1;
    public static final String clientIdKey = "client_id";
    private String clientId;
    /**
     * Row index of the last edit click; replaceAddress overwrites that row when the edit result
     * comes back.
     */
    private int selectedPosition;
    private AddressListAdapter adapter;
    /**
     * Handed to the adapter at creation; later code reaches the rows through
     * adapter.getAddresses().
     */
    private List<AddressModel> addresses = new ArrayList<>();
    /**
     * 1-based page number sent in the next request.
     */
    private int page = 1;
    /**
     * Set from each reply; false stops further page loads until a later reply sets it again.
     */
    private boolean hasMore = true;
    /**
     * Blocks a second page request while one is in flight; cleared on 507 success, failure and
     * error.
     */
    private boolean isLoading = false;
    private boolean canSubmitAddress = false;
    /**
     * Clears the shown rows before requesting page 1, so the first reply replaces rather than
     * appends.
     */
    private void reload() {
        if (adapter != null) {
            adapter.getAddresses().clear();
        }
        page = 1;
        requestAddressList();
    }

    private void readIntentExtras() {
        clientId = getIntent().getStringExtra(clientIdKey);
    }

    private void requestAddressList() {
        isLoading = true;
        LoadingHelper.show(this);

        String searchKeyword = idSearchEt.getText().toString();
        String baseUrl = C.BaseUrl;

        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringTwo);
        params.put("client_id", clientId);
        params.put("page", page + "");
        params.put("search_content", searchKeyword);
        // Page size of ten; parseAddressList compares against the same ten to decide hasMore.
        params.put("step", "10");

        Map<String, String> params2 = new HashMap<>();
        params2.put("c", "ClientManager");
        params2.put("a", "getClientAddressList");
        params2.put("val", JsonUtil.toJsonString(params));

        ZenviDexNet.doPostWithHandleError(this, baseUrl, 507, params2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_common_addr_list);
        setTitleText(getResources().getString(R.string.string_addr_list_title));

        // Only users with the addressSubmit permission on ClientManager see the add button; the
        // flag is also passed to the adapter.
        canSubmitAddress = PermissionChecker.containsPermission(UserSession.getPermissions(), "addressSubmit", "ClientManager");
        if (canSubmitAddress) {
            layoutAdd.setVisibility(View.VISIBLE);
        }

        // Must precede initAdapter, which passes clientId to the adapter and to edit launches.
        readIntentExtras();
        bindListeners();
        initAdapter();
        LoadingDialog.show(context, "");
        reload();
    }

    public static void launch(Activity context, String clientId) {
        Intent intent = new Intent(context, CommonAddrListActivity.class);
        intent.putExtra(clientIdKey, clientId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is CommonAddrItemActivity.requestCode; any other code is ignored.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    // An edit returns the saved model and its row is replaced; an add returns none
                    // and the list is reloaded.
                    if (data.hasExtra(CommonAddrItemActivity.resultDataItemKey)) {
                        replaceAddress(data);
                    } else {
                        reload();
                    }
                }
                break;
        }
    }

    /**
     * Any exception, such as a stale selectedPosition, is printed and the list is left as it was.
     */
    private void replaceAddress(Intent data) {
        try {
            AddressModel addr = (AddressModel) data.getSerializableExtra(CommonAddrItemActivity.resultDataItemKey);
            // When the edited address may now be the default, every row is marked non-default first.
            // The row at selectedPosition then takes the returned model's own flag.
            if (addr != null && !"F".equals(addr.getIs_default())) {
                for (AddressModel addressModel : adapter.getAddresses()) {
                    addressModel.setIs_default("F");
                }
            }
            // Example: making row 2 the default clears every row's flag, then row 2 becomes the
            // returned model with its own flag.
            adapter.getAddresses().set(selectedPosition, addr);
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void finishRefresh() {
        if (idAddrListLv != null) {
            idAddrListLv.onRefreshComplete();
        }
    }

    /**
     * A reply without data ends paging. Otherwise the rows are appended, and hasMore stays true
     * only for a full page: 10 rows lets the next last-row event ask for page 2, while 7 rows
     * stops paging. Parse errors are printed and leave hasMore as it was.
     */
    private void parseAddressList(Object i) {
        try {
            CommonAddrListBean commonAddrListBean = (CommonAddrListBean) JsonUtil.parseObject(i.toString(), CommonAddrListBean.class);
            if (commonAddrListBean.getData() == null) {
                hasMore = false;
                return;
            }
            ArrayList<AddressModel> list = commonAddrListBean.getData().getList();
            adapter.getAddresses().addAll(list);
            adapter.notifyDataSetChanged();

            if (commonAddrListBean.getData() != null && list.size() >= 10) {
                hasMore = true;
            } else {
                hasMore = false;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initAdapter() {
        adapter = new AddressListAdapter(context, R.layout.item_common_addr_list, addresses, clientId, canSubmitAddress);
        idAddrListLv.setAdapter(adapter);
        adapter.setClickListener(new AddressListAdapter.AddressEditListener() {
            @Override
            public void onEditClick(int position, AddressModel addressModel) {
                selectedPosition = position;
                CommonAddrItemActivity.launch((Activity) context, addressModel, clientId);
            }
        });
    }

    private void bindListeners() {
        idAddrListLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Skips when the last reply was short or a request is still running, so one scroll
                // cannot fire duplicate pages.
                if (!hasMore || isLoading) return;

                page++;
                requestAddressList();
            }
        });

        idAddrListLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }
        });

        idAddrListLv.setEmptyView(LayoutInflater.from(context).inflate(R.layout.empty_layout, null));
        idSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action is routed through the search button's click so both
                // share one path.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //按完搜索按钮后需要执行的方法
                    idSearchTv.performClick();
                    return true;
                }
                return false;
            }
        });

        idSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as reload plus a loading dialog; the current text in the search field
                // becomes search_content.
                adapter.getAddresses().clear();
                page = 1;
                LoadingDialog.show(CommonAddrListActivity.this.context, "");
                requestAddressList();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonAddrItemActivity.launch((Activity) context, null, clientId);
            }
        });
    }

    @Override
    public void onError(int requestCode, Object data, Exception e) {
        // Only the list request holds isLoading; the page is not rolled back here, unlike
        // networkFailure.
        if (requestCode == 507) {
            isLoading = false;
        }
        NetworkCallbackHelper.onError(this, requestCode, data, e);
    }

    @Override
    public void networkFailure(int requestCode, Object obj) {

        finishRefresh();
        // Undoes the page++ from a failed next-page load so the next scroll retries it. Example:
        // page 3 fails, page returns to 2, and the next last-row event requests 3 again.
        if (requestCode == 507) {
            isLoading = false;
            if (page > 1) {
                page--;
            }
        }

    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 507:
                isLoading = false;
                finishRefresh();
                parseAddressList(result);
                break;
            // 508 and 5008 only show a toast; the list is not refreshed here.
            case 508:
                ToastUtils.show(getApplicationContext(), getString(R.string.xiugaishou_cst));
                break;
            case 5008:
                ToastUtils.show(getApplicationContext(), getString(R.string.shanchushou_nfy));
                break;
        }

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }
}
