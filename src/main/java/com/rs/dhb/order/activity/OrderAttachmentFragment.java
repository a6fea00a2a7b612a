/*
 * Lists, adds, opens, downloads and deletes attachments for either an order or a shipment, chosen
 * by whether an order id was passed. onCreateView reads the arguments set by newInstance,
 * registers a receiver for upload and download broadcasts, and calls initData. initData loads
 * order attachments with request 2071, whose response goes through networkSuccess into
 * showAttachments. That method redraws the list, applies the per-user upload limit to the add
 * button and wires the item buttons and pull-to-refresh. A confirmed delete sends request 2069,
 * and its success reloads the list, as an upload broadcast does. The host activity must implement
 * DualCodeCallback, and opening images also casts it to OrderDetailActivity.
 */
package com.rs.dhb.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.rs.dhb.base.callback.DualCodeCallback;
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
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import rs.dhb.manager.Utils.AttachmentListConverter;
import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.adapter.OrderAttachmentAdapter;
import rs.dhb.manager.order.activity.MOrderDetailActivity;
import rs.dhb.manager.view.DHBDialog;
import util.StringUtils;

/**
 * 订单附件
 */
public class OrderAttachmentFragment extends Fragment implements NetworkCallback {
    private static final String PAGE_NAME = "OrderAttachmentFragment";
    /**
     * Event code sent to the host's dispatchEvent with the image URL when an image attachment is
     * opened.
     */
    public static final int REQUEST_OPEN_FILE = 910;
    /**
     * Event code sent to the host when the add button is clicked, with the remaining slot count
     * and the target id.
     */
    public static final int REQUEST_ADD_FILE = 9091;
    
    /**
     * A single adapter instance is reused. Each showAttachments call replaces its data instead of
     * creating a new adapter.
     */
    private OrderAttachmentAdapter adapter = new OrderAttachmentAdapter();
    private boolean refreshing;
    
    /** 订单号 */
    private String orderId;
    /** 发货单号 */
    private String shipsId;
    
    /**
     * Read from the "from" argument. When true, initData hides the add controls and loads nothing.
     */
    private boolean readOnly;
    /**
     * Prefix joined directly with the local file name to find an already downloaded copy.
     */
    private String downloadDir;
    /**
     * Only set in shipment mode. It is compared with the received status in initData to hide the
     * add controls.
     */
    private String orderStatus;
    
    /**
     * Posts OrderManager/deleteOrderFile with the attachment's resource id and shows a loading
     * dialog. The outcome arrives in networkSuccess or networkFailure under code 2069.
     */
    private void deleteFile(String id) {
        
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> dataV = new HashMap<>();
        dataV.put("skey", AppUtils.extraStringTwo);
        dataV.put("id", id);
        
        Map<String, String> map = new HashMap<>();
        map.put("c", "OrderManager");
        map.put("a", "deleteOrderFile");
        map.put("val", JsonUtil.mapToJsonString(dataV));
        
        // Request code 2069 is how the callbacks recognise a delete result.
        ZenviDexNet.doPostWithHandleError(this, url, 2069, map);
    }
    
    /**
     * A non-null orderId takes precedence and shipArgs is then ignored. Otherwise shipArgs must
     * contain "id" and "status", or toString throws. If both are null, only the read-only flag is
     * stored.
     */
    public static OrderAttachmentFragment newInstance(String orderId, Map<String, Object> shipArgs, boolean readOnly) {
        
        OrderAttachmentFragment fgm = new OrderAttachmentFragment();
        Bundle args = new Bundle();
        if (orderId != null) {
            args.putString("orderId", orderId);
        } else if (shipArgs != null) {
            args.putString("shipsId", shipArgs.get("id").toString());
            args.putString("status", shipArgs.get("status").toString());
            // The optional "exs" value must be Serializable, or the cast throws.
            if (shipArgs.get("exs") != null) {
                args.putSerializable("exs", (Serializable) shipArgs.get("exs"));
            }
        }
        // The read-only flag is stored under the key "from", which onCreateView reads back.
        args.putBoolean("from", readOnly);
        fgm.setArguments(args);
        return fgm;
    }
    
    /**
     * Holds the current list, and item clicks index into it. It stays null until showAttachments
     * runs or the add button is clicked.
     */
    private List<AttachmentData> attachments;
    
    /** 已有附件中业务员本人上传的数量 */
    private int countOwnAttachments() {
        
        int count = 0;
        if (attachments.size() > 0) {
            for (AttachmentData d : attachments) {
                
                String collaboratorId = d.getCollaborator_id();
                if (TextUtils.isEmpty(collaboratorId)) {
                    count++;
                }
            }
        }
        return count;
    }
    
    private void showAttachments(List<AttachmentData> attachments) {
        
        addV.setText(getString(R.string.xinzengfu_bht, ConfigHelper.getOrderSalePictureLimit()));
        // && binds tighter than ||, so this branch runs when the new list has items or the
        // previous one did.
        if (attachments != null && attachments.size() > 0 || !ListUtils.isEmpty(this.attachments)) { // 有附件，或者刷新时附件被删完了也要刷新
            this.attachments = attachments != null ? attachments : new ArrayList<AttachmentData>();
            tipsV.setText(getString(R.string.ruowufa_idy));
            // Only the counted own uploads are compared with the limit. With a limit of 5 and 5
            // own files, the button turns gray and is disabled.
            if (countOwnAttachments() >= ConfigHelper.getOrderSalePictureLimit()) {
                addV.setBackgroundResource(R.drawable.btn_rect_gray_bg);
                addV.setEnabled(false);
            } else {
                addV.setBackgroundResource(R.drawable.btn_rect_gray);
                addV.setEnabled(true);
            }
        } else {
            addV.setEnabled(true);
            addV.setBackgroundResource(R.drawable.btn_rect_gray);
            this.attachments = new ArrayList<>();
            tipsV.setText(getString(R.string.zanwufu_cwv));
        }
        
        // Each call reinstalls the layout manager, adapter and listeners, so repeated refreshes
        // replace them rather than stacking them.
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setManagerMode(false);
        rv.setAdapter(adapter);
        adapter.setNewData(attachments);
        
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final AttachmentData attachment = OrderAttachmentFragment.this.attachments.get(position);
                // The suffix is the text after the last dot of the original name. For "report.pdf"
                // it is "pdf", and a name with no dot gives the whole name.
                int dotIndex = attachment.getOld_name().lastIndexOf(".");
                String fileName = FileHelper.toLocalFileName(attachment.getFull_url());
                // Keeps only the last path segment. If toLocalFileName returns "a/b/c.pdf", this
                // yields "c.pdf".
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                String suffix = attachment.getOld_name().substring(dotIndex + 1);
                String filePath = downloadDir + fileName;
                switch (view.getId()) {
                    case R.id.btnOpen:
                        // Images are shown by the host straight from the URL. Other types need a
                        // local copy in downloadDir first.
                        if (FileHelper.isImage(suffix)) {
                            ((OrderDetailActivity) getActivity()).dispatchEvent(REQUEST_OPEN_FILE, 0, attachment.getFull_url());
                        } else {
                            if (new File(filePath).exists()) {
                                FileReaderHelper.INSTANCE.openFile(getActivity(), filePath);
                            } else {
                                ToastUtils.show(getActivity(), "请先下载");
                            }
                        }
                        break;
                    case R.id.btnDelete:
                        // Nothing is deleted unless the positive button is pressed. Either button
                        // dismisses the dialog.
                        DialogFactory.showDialogWithButtons(getContext(), new DHBDialog.ButtonClickListener() {
                            
                            @Override
                            public void onPositiveClick(DHBDialog dialog, View view, Object data) {
                                
                                dialog.dismiss();
                                // The resource id is turned into a string by concatenation for the
                                // request map.
                                deleteFile(attachment.getResource_id() + "");
                            }
                            
                            @Override
                            public void onNegativeClick(DHBDialog dialog, View view, Object data) {
                                
                                dialog.dismiss();
                            }
                        }, "删除后无法恢复，确定删除？", getString(R.string.confirm), getString(R.string.cancel)).show();
                        break;
                    case R.id.btnDownload:
                        // A file already in downloadDir is passed to handleExistingFile. Otherwise
                        // a download starts, and its outcome arrives as a broadcast to
                        // fileReceiver.
                        if (new File(filePath).exists()) {
                            FileHelper.handleExistingFile(filePath);
                        } else {
                            ToastUtils.show(getActivity(), "开始下载");
                            FileHelper.download(getContext(), attachment.getFull_url(), false, fileName);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        
        // Only pull-down refresh is enabled. It calls loadAttachments, which in shipment mode just
        // shows a toast and ends the refresh.
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                
                super.onRefresh(refreshLayout);
                loadAttachments();
            }
        });
    }
    
    /**
     * Handles the three actions registered in onCreateView. An upload reloads the order or
     * shipment list depending on which id is set. A download with a non-empty path shows a toast
     * and redraws the items. A failure shows a toast.
     */
    private BroadcastReceiver fileReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            
            if (intent.getAction().equals("com.upload.ok")) {
                //文件上传完成后,获取最新数据显示在页面
                if (StringUtils.isEmpty(orderId)) {
                    loadShipsAttachments(shipsId);
                } else {
                    loadAttachments();
                }
            } else if (intent.getAction().equals("com.files.download")) {
                String path = intent.getStringExtra("download_url");
                if (!StringUtils.isEmpty(path)) {
                    ToastUtils.show(getActivity(), "下载成功");
                    // Redrawing the items lets each row re-check whether its file now exists
                    // locally.
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals("com.files.downloadFail")) {
                ToastUtils.show(getActivity(), "下载失败，请重新下载！");
            }
        }
    };
    
    /**
     * Responses are dispatched by the request code passed when the request was posted.
     */
    @Override
    public void networkSuccess(int what, Object result) {
        
        switch (what) {
            case 2069:
                // A successful delete reloads whichever list this fragment shows, just as an
                // upload broadcast does.
                if (StringUtils.isEmpty(orderId)) {
                    loadShipsAttachments(shipsId);
                } else {
                    loadAttachments();
                }
                break;
            case 2071:
                // Null data is passed on as null, which empties the list only if it previously had
                // items.
                AttachmentResult res = JsonUtil.parseObject(result.toString(), AttachmentResult.class);
                if (res.getData() != null) {
                    showAttachments(AttachmentListConverter.Companion.convert(res.getData()));
                } else {
                    showAttachments(null);
                }
                // Ends the refresh indicator whether the load came from a pull, an upload or a
                // delete.
                refreshLayout.finishRefreshing();
                break;
            case 501:
                
                break;
            default:
                break;
        }
    }
    
    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        
        // Delegates to NetworkCallbackHelper, keeping this fragment's own handling to success and
        // failure.
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }
    
    @Override
    public void onError(int what, Object data, Exception error) {
        
        NetworkCallbackHelper.onError(this, what, data, error);
    }
    
    @Override
    public void networkFailure(int what, Object result) {
        
        // The refresh indicator is stopped for every failed request, but only a failed delete
        // shows a toast.
        refreshLayout.finishRefreshing();
        if (what == 2069) {
            ToastUtils.showGlobal("删除失败");
        }
    }
    
    /**
     * Posts Order/getAttachs for the main attachments of orderId and shows a loading dialog. The
     * result returns as code 2071. Without an order id, it shows a toast and stops the refresh
     * instead.
     */
    private void loadAttachments() {
        
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.show(getContext(), getString(R.string.dingdanbian_ssj));
            refreshLayout.finishRefreshing();
            return;
        }
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> dataV = new HashMap<>();
        dataV.put("skey", AppUtils.extraStringOne);
        dataV.put("orders_id", orderId);
        dataV.put("type", "main");
        
        Map<String, String> map = new HashMap<>();
        map.put("c", "Order");
        map.put("a", "getAttachs");
        map.put("val", JsonUtil.mapToJsonString(dataV));
        
        ZenviDexNet.doPostWithHandleError(this, url, 2071, map);
    }
    
    private void loadShipsAttachments(String id) {
        
        // An empty shipment id sends no request.
        if (StringUtils.isEmpty(id)) {
            return;
        }
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> dataV = new HashMap<>();
        dataV.put("skey", AppUtils.extraStringOne);
        dataV.put("ships_id", id);
        
        Map<String, String> map = new HashMap<>();
        map.put("c", "DingHuo");
        map.put("a", "iss_GetShipsAttachment");
        map.put("val", JsonUtil.mapToJsonString(dataV));
        
        // This request returns under code 501 in networkSuccess.
        ZenviDexNet.doPostWithHandleError(this, url, 501, map);
    }
    
    private void initData() {
        
        // Read-only mode hides the add controls and triggers no load at all.
        if (readOnly) {
            addLayout.setVisibility(View.GONE);
            tipsV.setText(getString(R.string.ruowufa_cpg));
        } else {
            // In shipment mode, the list is only redrawn if attachments is already non-null.
            if (orderId == null) {
                if (attachments != null) {
                    showAttachments(null);
                }
            } else {
                loadAttachments();
            }
            
            // Compared with the status string passed from shipArgs. This is null in order mode, so
            // there the add controls are shown.
            if ("已收货".equals(orderStatus)) {
                addLayout.setVisibility(View.GONE);
            } else {
                addLayout.setVisibility(View.VISIBLE);
            }
            addV.setVisibility(View.VISIBLE);
            addV.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    // countOwnAttachments needs a non-null list, so an empty one is created before
                    // counting.
                    if (attachments == null) {
                        attachments = new ArrayList<>();
                    }
                    ((DualCodeCallback) getActivity()).dispatchEvent(REQUEST_ADD_FILE, orderId != null ? 0 : -1,
                            new String[] { String.valueOf(ConfigHelper.getOrderSalePictureLimit() - countOwnAttachments()), orderId == null ? shipsId : orderId });
                }
            });
        }
        // This static flag hides the add controls after every other visibility decision, in any
        // mode.
        if (MOrderDetailActivity.flagUnused) {
            addLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * These fields are filled by OrderAttachmentFragment_ViewBinding and cleared by its unbind.
     */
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
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.fgm_m_attachment, null);
        ButterKnife.bind(this, view);
        // getArguments is assumed non-null, which holds when the fragment is created through
        // newInstance.
        orderId = getArguments().getString("orderId");
        readOnly = getArguments().getBoolean("from", false);
        shipsId = getArguments().getString("shipsId");
        orderStatus = getArguments().getString("status");
        downloadDir = PathHelper.getDownloadDir(DhbApplication.getAppContext());
        // The three actions here must match the branches in fileReceiver.
        IntentFilter filter = new IntentFilter("com.files.download");
        filter.addAction("com.upload.ok");
        filter.addAction("com.files.downloadFail");
        // Paired with unregisterReceiver in onDestroyView.
        getContext().registerReceiver(fileReceiver, filter);
        // initData runs after the receiver is registered and the arguments are read, since it uses
        // orderId, shipsId and readOnly.
        initData();
        return view;
    }
    
    @Override
    public void onDestroyView() {
        
        // Unregisters before the view is torn down, so broadcasts no longer reach the unbound
        // views.
        getContext().unregisterReceiver(fileReceiver);
        super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
        
        super.onDestroy();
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
}
