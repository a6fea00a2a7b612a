/*
 * Shows the attachment list for either an order or a shipment and lets the user add, download,
 * open and delete files. newInstance packs the ids into arguments, onCreateView reads them back
 * and registers a broadcast receiver, and initData decides whether to load anything and whether
 * the add controls are shown. Each server call posts a JSON "val" payload to C.BaseUrl with a
 * numeric action code, and networkSuccess and networkFailure branch on that code. After a
 * successful delete or an upload broadcast, the list is reloaded. showAttachments then redraws the
 * list and enables the add button only while countAttachments stays below ConfigHelper's limit.
 */
package rs.dhb.manager.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.order.model.AttachmentData;
import com.rs.dhb.order.model.AttachmentResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.FileReaderHelper;
import com.zenvidex.dhbplugin.PathHelper;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import collection.ListUtils;

import rs.dhb.manager.Utils.AttachmentListConverter;
import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.adapter.OrderAttachmentAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.view.DHBDialog;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class MOrderAttachmentFragment extends Fragment implements NetworkCallback {

    private static final String TAG = MOrderAttachmentFragment.class.getSimpleName();
    private static final String DEBUG_TAG = "AttachmentDebug";
    /**
     * Event code passed to the host activity's resultCallback when an image attachment is opened
     * straight from its URL.
     */
    public static final int OPEN_FILE_REQUEST = 910;
    /**
     * Event code passed to resultCallback from the add button, together with the remaining slot
     * count and the target id.
     */
    public static final int ADD_FILE_REQUEST = 9091;

    @BindView(com.rs.bhjkyy.com.R.id.rv)
    RecyclerView rv;
    @BindView(R.id.extra_file_add)
    Button addV;
    @BindView(R.id.extra_file_tips)
    TextView tipsV;
    @BindView(R.id.extra_file_add_layout)
    LinearLayout addLayout;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Created once; every showAttachments call attaches this same instance to rv again and
     * replaces its data.
     */
    private OrderAttachmentAdapter adapter = new OrderAttachmentAdapter();
    private String orderId;
    private String shipsId;
    private String status;
    /**
     * Must hold the same items, in the same order, as the adapter data, because the item click
     * handler indexes it by adapter position; it is also what countAttachments walks.
     */
    private List<AttachmentData> attachments;
    private boolean fromShips;
    /**
     * Download directory set in onCreateView; a downloaded file is looked up as localDir +
     * saveName.
     */
    private String localDir;
    /**
     * Switches three behaviours together: the request "type" (affiliate or main), an added
     * company_id parameter, and the rule countAttachments uses.
     */
    private boolean isUnicom;

    /** 广播接收器：上传完成重新加载附件，下载完成刷新列表，下载失败提示 */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Upload completion reloads through the shipment endpoint when there is no orderId,
            // and through the order endpoint otherwise.
            if (intent.getAction().equals("com.upload.ok")) {
                if (StringUtils.isEmpty(orderId)) {
                    loadShipAttachments(shipsId);
                } else {
                    loadAttachments();
                }
            } else if (intent.getAction().equals("com.files.download")) {
                String download_url = intent.getStringExtra("download_url");
                Log.d(DEBUG_TAG, "[广播-下载完成] download_url=" + download_url);
                if (!StringUtils.isEmpty(download_url)) {
                    // Takes the text after the last '/' of the URL and maps it through
                    // FileHelper.getSaveName, the same helper the click handler uses; the
                    // resulting path here is only logged.
                    String combinedName = download_url.substring(download_url.lastIndexOf("/") + 1);
                    String saveName = FileHelper.getSaveName(combinedName);
                    String localPath = localDir + saveName;
                    ToastUtils.show(getActivity(), "下载成功");
                    Log.d(DEBUG_TAG, "[广播-下载完成] 本地路径=" + localPath + ", 下载地址=" + download_url);
                    // Redraws every row once a download finishes.
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals("com.files.downloadFail")) {
                Log.e(DEBUG_TAG, "[广播-下载失败] 收到下载失败广播");
                ToastUtils.show(getActivity(), "下载失败，请重新下载！");
            }
        }
    };

    /**
     * orderId takes precedence, so shipsData is read only when orderId is null, and it must then
     * contain non-null "id" and "status" entries or toString() throws.
     */
    public static MOrderAttachmentFragment newInstance(String orderId, Map<String, Object> shipsData, boolean fromShips, boolean isUnicom) {
        MOrderAttachmentFragment fragment = new MOrderAttachmentFragment();
        Bundle args = new Bundle();
        if (orderId != null)
            args.putString("orderId", orderId);
        else if (shipsData != null) {
            args.putString("shipsId", shipsData.get("id").toString());
            args.putString("status", shipsData.get("status").toString());
            if (shipsData.get("exs") != null)
                args.putSerializable("exs", (Serializable) shipsData.get("exs"));
        }
        args.putBoolean("from", fromShips);
        args.putBoolean("is_unicom", isUnicom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 按身份统计附件数量
     */
    private int countAttachments() {
        // With isUnicom, this counts items whose collaborator_id equals the current company id;
        // otherwise it counts items with an empty collaborator_id. For example, with isUnicom
        // false and ids "", "12" and null, the result is 2. attachments must be non-null.
        int collaboratorId = 0;
        if (isUnicom) {
            for (AttachmentData attachmentData : attachments) {
                if (!TextUtils.isEmpty(attachmentData.getCollaborator_id())
                        && attachmentData.getCollaborator_id().equals(MHomeActivity.systemInfo.getCompany_id())) {
                    collaboratorId++;
                }
            }
        } else {
            for (AttachmentData attachmentData : attachments) {
                if (TextUtils.isEmpty(attachmentData.getCollaborator_id())) {
                    collaboratorId++;
                }
            }
        }


        return collaboratorId;
    }

    /**
     * Can run many times; each call resets the button, the tip text, the adapter and the
     * listeners.
     */
    private void showAttachments(List<AttachmentData> list) {
        // The button label is formatted with the configured limit.
        addV.setText(getString(R.string.xinzengfu_bht,ConfigHelper.getOrderSalePictureLimit()));

        // The empty state is taken only when both the new list and the current attachments are
        // empty. An empty list arriving after earlier attachments falls to the else branch
        // instead.
        if ((list == null || list.size() <= 0) && ListUtils.isEmpty(attachments)) {
            addV.setEnabled(true);
            addV.setBackgroundResource(R.drawable.btn_rect_gray);
            attachments = new ArrayList<>();
            tipsV.setText(getString(R.string.zanwufu_cwv));
        } else {
            // A null list is replaced with an empty one, so that countAttachments and the click
            // handler never see null here.
            attachments = list != null ? list : new ArrayList<>();
            tipsV.setText(getString(R.string.ruowufa_idy));
            // Example: with a limit of 5 and 5 counted items, the button turns grey and is
            // disabled; with 4 counted items it stays enabled.
            if (countAttachments() >= ConfigHelper.getOrderSalePictureLimit()) {
                addV.setBackgroundResource(R.drawable.btn_rect_gray_bg);
                addV.setEnabled(false);
            } else {
                addV.setBackgroundResource(R.drawable.btn_rect_gray);
                addV.setEnabled(true);
            }
        }

        adapter.setUnicom(isUnicom);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        // Receives the raw list, possibly null, while attachments may hold an empty substitute
        // instead.
        adapter.setNewData(list);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AttachmentData attachmentData = attachments.get(position);
                // If the name has no dot, lastIndexOf returns -1, so suffix becomes the whole old
                // name.
                int nameSplitIndex = attachmentData.getOld_name().lastIndexOf(".");
                // The save name is derived from the full URL and cut to its last path segment, so
                // that it matches the name the download broadcast computes.
                String saveName = FileHelper.getSaveName(attachmentData.getFull_url());
                saveName = saveName.substring(saveName.lastIndexOf("/") + 1);
                String suffix = attachmentData.getOld_name().substring(nameSplitIndex + 1);
                String localPath = localDir + saveName;
                boolean localExists = new File(localPath).exists();
                Log.d(DEBUG_TAG, "[点击附件] position=" + position + ", old_name=" + attachmentData.getOld_name()
                        + ", full_url=" + attachmentData.getFull_url() + ", save_name=" + saveName
                        + ", suffix=" + suffix + ", local_path=" + localPath
                        + ", local_exists=" + localExists + ", resource_id=" + attachmentData.getResource_id());
                switch (view.getId()) {
                    case R.id.btnDownload:
                        // This button toggles. An existing local copy is deleted; otherwise a
                        // download starts, and its outcome arrives later through downloadReceiver.
                        if (localExists) {
                            Log.d(DEBUG_TAG, "[下载-文件已存在，执行删除] local_path=" + localPath);
                            FileHelper.deleteFile(localPath);
                        } else {
                            Log.d(DEBUG_TAG, "[开始下载] download_url=" + attachmentData.getFull_url() + ", save_name=" + saveName);
                            ToastUtils.show(getActivity(), "开始下载");
                            FileHelper.downloadFile(getContext(), attachmentData.getFull_url(), false, saveName);
                        }
                        break;
                    case R.id.btnOpen:
                        // Images open by URL through the host activity without a local copy; the
                        // cast requires the host to be an MOrderDetailActivity.
                        if (FileHelper.isImage(suffix)) {
                            ((MOrderDetailActivity) getActivity()).resultCallback.dispatchEvent(OPEN_FILE_REQUEST, 0, attachmentData.getFull_url());
                        } else if (!localExists) {
                            ToastUtils.show(getActivity(), "请先下载");
                            // Leaves the click handler without opening anything until the file has
                            // been downloaded.
                            return;
                        } else {
                            FileReaderHelper.INSTANCE.openFile(getActivity(), localPath);
                        }
                        break;
                    case R.id.btnDelete:
                        DHBDialog dialog = DialogFactory.showDialogWithButtons(getContext(), new DHBDialog.ButtonClickListener() {
                            @Override
                            public void onPositiveClick(DHBDialog dialog, View contentView, Object data) {
                                dialog.dismiss();
                                // The resource id is turned into a string by concatenation. The
                                // delete uses action code 2069, whose success triggers a reload.
                                deleteOrderFile("" + attachmentData.getResource_id(), MHomeActivity.systemInfo.getCompany_union_id());
                            }

                            @Override
                            public void onNegativeClick(DHBDialog dialog, View contentView, Object data) {
                                dialog.dismiss();
                            }
                        }, "删除后无法恢复，确定删除？", getString(R.string.confirm), getString(R.string.cancel));
                        dialog.show();
                        break;
                }
            }
        });
        // The refresh header and listener are set up again on every showAttachments call.
        // Load-more is turned off because the list is fetched in one request.
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh always goes through the order endpoint; without an orderId,
                // loadAttachments only shows a toast and returns.
                loadAttachments();
            }
        });
    }

    private void loadAttachments() {
        // Without an orderId, no request is sent and the loading dialog is never shown.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.show(getContext(), getString(R.string.dingdanbian_ssj));
            return;
        }
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> inner = new HashMap<>();
        inner.put("skey", AppUtils.extraStringTwo);
        inner.put("orders_id", orderId);
        // Server-side parameters go into the inner map, which is serialized as JSON into "val";
        // "c" and "a" select the endpoint.
        inner.put("type", isUnicom ? "affiliate" : "main");
        if (isUnicom) {
            inner.put("company_id", MHomeActivity.systemInfo.getCompany_union_id());
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "Order");
        params.put("a", "getAttachs");
        params.put("val", JsonUtil.mapToJsonString(inner));
        // Action code 2071 is the one networkSuccess parses into the attachment list.
        ZenviDexNet.doPostWithHandleError(this, url, 2071, params);
    }

    private void loadShipAttachments(String ships_id) {
        // Returns silently, with no toast, when there is no shipment id.
        if (StringUtils.isEmpty(ships_id)) return;
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> inner = new HashMap<>();
        inner.put("skey", AppUtils.extraStringTwo);
        inner.put("ships_id", ships_id);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "iss_GetShipsAttachment");
        params.put("val", JsonUtil.mapToJsonString(inner));
        Log.d(DEBUG_TAG, "[loadExtraFiles] 请求ISS附件列表, url=" + url + ", shipsId=" + ships_id);
        // Sent with action code 501.
        ZenviDexNet.doPostWithHandleError(this, url, 501, params);
    }

    private void deleteOrderFile(String attachmentId, String companyUnionId) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> inner = new HashMap<>();
        inner.put("skey", AppUtils.extraStringTwo);
        inner.put("id", attachmentId);
        if (isUnicom) {
            // company_id is sent only in isUnicom mode, matching loadAttachments.
            inner.put("company_id", companyUnionId);
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "deleteOrderFile");
        params.put("val", JsonUtil.mapToJsonString(inner));
        ZenviDexNet.doPostWithHandleError(this, url, 2069, params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from a container are not applied to the
        // root.
        View rootView = inflater.inflate(R.layout.fgm_m_attachment, null);
        ButterKnife.bind(this, rootView);
        // Arguments must be read before initData, which branches on fromShips, orderId and status.
        isUnicom = getArguments().getBoolean("is_unicom", false);
        orderId = getArguments().getString("orderId");
        fromShips = getArguments().getBoolean("from", false);
        shipsId = getArguments().getString("shipsId");
        status = getArguments().getString("status");
        localDir = PathHelper.getDownloadDir(DhbApplication.getAppContext());
        IntentFilter pictureFilter = new IntentFilter("com.files.download");
        pictureFilter.addAction("com.upload.ok");
        pictureFilter.addAction("com.files.downloadFail");
        // Registered on each view creation and unregistered in onDestroy, so the two calls must
        // stay paired.
        getContext().registerReceiver(downloadReceiver, pictureFilter);
        initData();
        return rootView;
    }

    private void initData() {
        // Shipment views opened from ships hide the add area and load nothing.
        if (fromShips) {
            addLayout.setVisibility(View.GONE);
            tipsV.setText(getString(R.string.ruowufa_cpg));
        } else {
            if (orderId == null){
                // On first creation attachments is still null, so with no orderId nothing is shown
                // here.
                if (attachments != null){
                    showAttachments(null);
                }
            }else {
                loadAttachments();
            }
            // Adding is hidden when status equals the literal 已收货.
            if ("已收货".equals(status)) {
                addLayout.setVisibility(View.GONE);
            } else {
                addLayout.setVisibility(View.VISIBLE);
            }

            addV.setVisibility(View.VISIBLE);
            addV.setOnClickListener(view -> {
                MOrderDetailActivity activity = (MOrderDetailActivity) getActivity();
                // Keeps countAttachments from failing when the add button is pressed before any
                // list has loaded.
                if (attachments == null) {
                    attachments = new ArrayList<>();
                }
                if (activity != null) {
                    // Passes the remaining slots (limit minus counted items) and the target id.
                    // The request code is counter for orders and lastRequestCode for shipments.
                    activity.resultCallback.dispatchEvent(ADD_FILE_REQUEST, orderId != null ? MOrderDetailActivity.counter : MOrderDetailActivity.lastRequestCode, new String[]{
                            String.valueOf(ConfigHelper.getOrderSalePictureLimit() - countAttachments()),
                            orderId == null ? shipsId : orderId
                    });
                }
            });
        }

        // Checked last, so it overrides any visibility set above.
        if (MOrderDetailActivity.flagUnused) {
            addLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreateView; this runs before super.onDestroy
        // while the context is still available.
        getContext().unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestError(int action, Object result, Exception e) {
        NetworkCallbackHelper.handleError(this, action, result, e);
    }

    @Override
    public void networkFailure(int action, Object result) {
        // Stops the refresh animation for every failed action; only a failed delete (2069) also
        // shows an error toast.
        refreshLayout.finishRefreshing();
        if (action == 2069) {
            ToastUtils.showError("删除失败");
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkSuccess(int action, Object result) {
        if (action == 2069) {
            // After a delete, the list is reloaded through the same endpoint that originally
            // filled it.
            if (StringUtils.isEmpty(orderId)) {
                loadShipAttachments(shipsId);
            } else {
                loadAttachments();
            }
        } else if (action == 2071) {
            // If parsing returns null, the list is left as it was, but the refresh animation is
            // still stopped below.
            AttachmentResult attachmentResult = JsonUtil.parseObject(result.toString(), AttachmentResult.class);
            if (attachmentResult != null) {
                if (attachmentResult.getData() != null) {
                    // Server data is converted to AttachmentData items before display; missing
                    // data shows the empty state.
                    showAttachments(AttachmentListConverter.INSTANCE.convert(attachmentResult.getData()));
                } else {
                    showAttachments(null);
                }
            }

            refreshLayout.finishRefreshing();
        }
    }
}
