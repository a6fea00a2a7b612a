/*
 * Shows one paged list of messages, either system notices or custom announcements, picked by the
 * "type" argument set in newInstance. onCreateView reads the arguments, wires the list listeners
 * and asks for page one. requestMessages posts each page request under code 702, and
 * networkSuccess parses the reply by type and hands it to showSystemData or showCustomData, which
 * append to the kept list and refresh its adapter. pageNumber is shared state: each request raises
 * it first, a failure lowers it back, and pull-to-refresh resets it to 0 and empties the list.
 */
package com.rs.dhb.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.MessageCustomAdapter;
import com.rs.dhb.base.adapter.MessageDetailAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.message.model.MessageCustomResult;
import com.rs.dhb.message.model.MessageDetailResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class DetailMessageListFragment extends DHBFragment implements NetworkCallback {

    @BindView(R.id.dtl_msg_list)
    PullToRefreshListView listV;
    @BindView(R.id.dtl_msg_list_hit)
    TextView hitV;
    View rootView;
    /**
     * Holds every loaded system notice; it starts null, the first non-empty page becomes it and
     * later pages are appended, so null means no page has arrived yet.
     */
    private List<MessageDetailResult.MessageDetails> systemList;
    private List<MessageCustomResult.MessageCustoms> customList;
    /**
     * Either "system" or "custom"; it selects the request action, the result class and which list
     * and adapter are used.
     */
    private String type;
    private String titleId;
    private BaseAdapter systemAdapter;
    private BaseAdapter customAdapter;
    private int pageSize = 10;
    /**
     * Number of the last page requested; 0 before any request, so the next request asks for
     * pageNumber + 1.
     */
    private int pageNumber = 0;

    private static final String PAGE_NAME = "DetailMessageListFragment";

    /**
     * Puts type and id into the fragment arguments, where onCreateView reads them back under
     * "type" and "title_id".
     */
    public static DetailMessageListFragment newInstance(String type, String id) {
        DetailMessageListFragment f = new DetailMessageListFragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("title_id", id);
        f.setArguments(b);
        return f;
    }

    /**
     * Appends one page of custom announcements and shows it. An empty or missing page means two
     * things: if a list is already kept, a "no more" toast is shown; if no page was ever kept, the
     * hint view replaces the list. After a pull-to-refresh the list is empty but not null, so an
     * empty reply then gives the toast, not the hint.
     */
    private void showCustomData(MessageCustomResult.MessageCustomData d) {
        if (d.getMsgAfficheList() != null
                && d.getMsgAfficheList().size() != 0) {
            if (customList == null) {
                customList = d.getMsgAfficheList();
            } else {
                customList.addAll(d.getMsgAfficheList());
            }
            if (customList != null && customList.size() != 0) {
                // The adapter is built once around this list object; later pages reach the screen
                // through addAll on the same list plus notifyDataSetChanged.
                if (customAdapter == null) {
                    customAdapter = new MessageCustomAdapter(getContext()
                            .getApplicationContext(), customList);
                    listV.setAdapter(customAdapter);
                } else {
                    customAdapter.notifyDataSetChanged();
                }
            } else {
                hitV.setVisibility(View.VISIBLE);
                listV.setVisibility(View.GONE);
            }
        } else {
            if (customList != null) {
                ToastUtils.show(getContext(), getString(R.string.meiyougeng_vzl));
            } else {
                hitV.setVisibility(View.VISIBLE);
                listV.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Same flow as showCustomData, but for system notices, with their own list, adapter and toast
     * text.
     */
    private void showSystemData(MessageDetailResult.MessageDetailData d) {
        if (d.getMsgSystem() != null && d.getMsgSystem().size() != 0) {
            if (systemList == null) {
                systemList = d.getMsgSystem();
            } else {
                systemList.addAll(d.getMsgSystem());
            }
            if (systemList != null && systemList.size() != 0) {
                if (systemAdapter == null) {
                    systemAdapter = new MessageDetailAdapter(getContext()
                            .getApplicationContext(), systemList);
                    listV.setAdapter(systemAdapter);
                } else {
                    systemAdapter.notifyDataSetChanged();
                }
            } else {
                hitV.setVisibility(View.VISIBLE);
                listV.setVisibility(View.GONE);
            }
        } else {
            if (systemList != null) {
                ToastUtils.show(getContext(), getString(R.string.meiyougeng_c8d));
            } else {
                hitV.setVisibility(View.VISIBLE);
                listV.setVisibility(View.GONE);
            }
        }

    }

    private void initView() {
        listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent;
                // position 0 is the pull-to-refresh header
                if ("system".equals(type)) {
                    MessageDetailResult.MessageDetails item = systemList.get(pos - 1);
                    // Setting is_view to "T" and notifying the adapter lets the row redraw as read
                    // before DetailSingleMessageActivity opens with the notice id under
                    // "detailItem".
                    item.setIs_view("T");
                    systemAdapter.notifyDataSetChanged();
                    intent = new Intent(getActivity(), DetailSingleMessageActivity.class);
                    intent.putExtra("type", "system");
                    intent.putExtra("detailItem", item.getSys_notice_id());
                    AppUtils.startActivityWithAnim(intent, getActivity());
                } else {
                    MessageCustomResult.MessageCustoms item = customList.get(pos - 1);
                    item.setIs_view("T");
                    customAdapter.notifyDataSetChanged();
                    intent = new Intent(getActivity(), DetailSingleMessageActivity.class);
                    intent.putExtra("detailItem", item.getAffiche_notice_id());
                    intent.putExtra("type", "custom");
                    AppUtils.startActivityWithAnim(intent, getActivity());
                }
            }

        });
        // Each time the last row becomes visible, requestMessages raises pageNumber and asks for
        // the next page.
        listV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                requestMessages();
            }
        });

        listV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the refresh header with the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getActivity()
                                .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Both branches reset to page 0, empty the current list in place and notify its
                // adapter before asking again, so the reply refills it from page 1; clearing
                // instead of dropping the list lets the existing adapter keep showing it.
                if ("system".equals(type)) {
                    pageNumber = 0;
                    if (systemList != null)
                        systemList.clear();
                    if (systemAdapter != null)
                        systemAdapter.notifyDataSetChanged();
                    requestMessages();
                } else {
                    pageNumber = 0;
                    if (customList != null)
                        customList.clear();
                    if (customAdapter != null)
                        customAdapter.notifyDataSetChanged();
                    requestMessages();
                }
                // The refresh spinner is stopped after 500 ms, whatever state the request is in.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listV.onRefreshComplete();

                    }
                }, 500);

            }

        });
    }

    /**
     * Builds and sends one page request; the action name and the optional "title_value" filter
     * depend on type, and any other type leaves the action null. The page is raised before
     * sending, e.g. from pageNumber 0 the body carries step "10" and page "1", and the next scroll
     * sends page "2".
     */
    private void requestMessages() {
        String paramName = null, txtID = null;
        switch (type) {
            case "system":
                paramName = "msgSystemList";
                break;
            case "custom":
                paramName = "msgAfficheList";
                // Only custom announcements are filtered by titleId; system requests send no
                // title_value.
                txtID = titleId;
                break;
            default:

                break;
        }
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        Map<String, String> getParams = new HashMap<>();
        getParams.put("skey", AppUtils.extraStringOne);
        getParams.put("step", String.valueOf(pageSize));
        getParams.put("page", String.valueOf(++pageNumber));
        if (!StringUtils.isEmpty(txtID)) {
            getParams.put("title_value", txtID);
        }
        params.put("c", "DingHuo");
        params.put("a", paramName);
        // The inner parameters travel as one JSON string in "val", next to the "c" and "a" routing
        // fields.
        params.put("val", JsonUtil.mapToJsonString(getParams));
        // Code 702 ties the reply to networkSuccess and networkFailure below.
        ZenviDexNet.doPostWithHandleError(this, url,
                702, params);
    }

    @Override
    public void onCallbackError(int requestCode, Object requestCallData,
                                Exception error) {
        NetworkCallbackHelper.handleCallbackError(this, requestCode,
                requestCallData, error);
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // Undoes the increment made in requestMessages so the next attempt asks for the same page
        // again; the guard keeps the number from going below 0.
        if (requestCode == 702 && pageNumber > 0) {
            pageNumber--;
        }
        return;

    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 702: {
                // The reply is parsed with the class that matches type; a type other than "custom"
                // or "system" drops the reply.
                if ("custom".equals(type)) {
                    MessageCustomResult obj = JsonUtil.parseObject(
                            result.toString(), MessageCustomResult.class);
                    showCustomData(obj.getData());
                } else if ("system".equals(type)) {
                    MessageDetailResult obj = JsonUtil.parseObject(result.toString(),
                            MessageDetailResult.class);
                    showSystemData(obj.getData());
                }
            }
            break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fgm_detail_msg_list, null);
        ButterKnife.bind(this, rootView);
        // Arguments must have been set through newInstance; type and titleId are read here before
        // initView and the first request use them.
        Bundle b = getArguments();
        type = b.getString("type");
        titleId = b.getString("title_id");
        initView();
        requestMessages();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page-end and page-start analytics calls pair up under PAGE_NAME around the time this
        // page is shown.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
