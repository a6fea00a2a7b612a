/*
 * Shows the goods lines of one return in a list. onCreate reads the return id from the fragment
 * arguments. onCreateView binds the views and posts a request tagged with action 511. When the
 * response arrives, networkSuccess parses it into ReturnsListResult and sorts the lines by order
 * number. It then hands the lines to ReturnsGoodsAdapter. The loading dialog opened by the request
 * is closed by whichever callback answers 511.
 */
package com.rs.dhb.returngoods.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.ReturnsGoodsAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.returngoods.model.ReturnsListResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class ReturnListFragment extends DHBFragment implements NetworkCallback {
    /**
     * Label passed to MobclickAgent in onResume and onPause, so both calls refer to the same page.
     */
    private static final String pageName = "ReturnListFragment";

    /**
     * Bound by ButterKnife in onCreateView and null before that, so nothing may touch it earlier.
     */
    @BindView(R.id.rt_gds_list_lv)
    ListView pullLV;
    View rootView;

    /**
     * Read from the "returnID" argument; sent as returns_id and also decides whether
     * showReturnsList sets an adapter or shows a toast.
     */
    private String returnId;

    /**
     * Only returnId is tested here, not the list, so a non-null id with an empty list yields an
     * empty adapter rather than the toast.
     */
    private void showReturnsList(List<ReturnsListResult.RetuenList> returnList) {
        if (null != returnId) {
            pullLV.setAdapter(new ReturnsGoodsAdapter(returnList, this));
        } else {
            ToastUtils.show(getContext(), getString(R.string.zanwushuju_prb));
        }
    }

    /**
     * The dialog shown here stays up until networkSuccess or networkFailure receives action 511.
     * skey and returns_id are JSON-encoded into the single "val" parameter next to the fixed "c"
     * and "a" values.
     */
    private void requestReturnList() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> obj = new HashMap<>();
        obj.put("skey", AppUtils.extraStringOne);
        obj.put("returns_id", returnId);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("c", "DingHuo");
        paramsMap.put("a", "returnsGoodsList");
        String val = JsonUtil.mapToJsonString(obj);
        paramsMap.put("val", val);
        // 511 comes back as the action argument of every callback, and the callbacks match on it
        // to tell this request apart.
        ZenviDexNet.doPostWithHandleError(this, url, 511, paramsMap);
    }

    /**
     * The "returnID" key must match the one read in onCreate, or returnId stays null.
     */
    public static ReturnListFragment newInstance(String returnID) {
        Bundle bundle = new Bundle();
        bundle.putString("returnID", returnID);
        ReturnListFragment fgm = new ReturnListFragment();
        fgm.setArguments(bundle);
        return fgm;
    }

    @Override
    public void onError(int action, Object object, Exception e) {
        NetworkCallbackHelper.handleError(this, action, object, e);
    }

    @Override
    public void networkFailure(int action, Object object) {
        // Other action codes leave the dialog alone; only this fragment's own request closes it.
        if (action == 511) {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void networkSuccess(int action, Object object) {
        if (action == 511) {
            LoadingDialog.dismiss();
            // When parsing yields null, nothing is shown and no toast appears.
            ReturnsListResult returnsResult = JsonUtil.parseObject(object.toString(),
                    ReturnsListResult.class);
            if (returnsResult != null) {
                // Sorts the list in place by orders_num before the adapter receives it, so rows
                // appear in that order.
                returnsResult.handleData(returnsResult.getData());
                showReturnsList(returnsResult.getData().getReturnslist());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments returnId stays null, the request sends a null returns_id, and
        // showReturnsList falls back to the toast.
        if (arguments != null) {
            returnId = arguments.getString("returnID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request is sent every time the view is created, so rebuilding the view fetches the
        // list again.
        rootView = inflater.inflate(R.layout.fgm_return_gds_list, null);
        // Binding must come before the request so pullLV exists when the response is displayed.
        ButterKnife.bind(this, rootView);
        requestReturnList();
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
