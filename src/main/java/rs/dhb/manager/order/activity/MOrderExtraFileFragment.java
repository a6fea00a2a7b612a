/*
 * A Fragment that lists file attachments for an order, a return or a shipment, and lets the user
 * download, open or delete each one and ask the host activity to add a new one. Which list it
 * shows depends on the arguments set in newInstance: an order id, a return flag, or a shipment id
 * with an optional preloaded "exs" list. Server replies for request codes 550, 905 and 501 arrive
 * in networkSuccess and go through updateView, which sets extraFiles, the add button's state and a
 * fresh adapter. A broadcast receiver, registered in onCreateView and removed in onDestroy,
 * reloads the list after an upload and reports download results.
 */
package rs.dhb.manager.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.order.model.ExtraFileResult;
import com.rs.dhb.order.model.ShipsAttachmentResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.ObservableExtensionsKt;
import com.rs.dhb.tools.okhttp.response.AttachmentDeleteResp;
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
import java.util.Objects;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.business.shipping.activity.MShippingAttachmentActivity;

import util.StringUtils;

import collection.ListUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import com.mimeza.carptree.business.network.okhttp.ApiRegistry;

/**
 * 订单、退单页面附件列表Fragment
 */

public class MOrderExtraFileFragment extends Fragment implements NetworkCallback {

    /**
     * Bound by ButterKnife in onCreateView, so these fields are only usable after that call.
     */
    @BindView(R.id.extra_file_tips)
    TextView tipsV;
    @BindView(R.id.extra_file_item)
    ListView pullLV;
    @BindView(R.id.extra_file_add)
    Button addV;
    @BindView(R.id.extra_layout)
    RelativeLayout layout;
    @BindView(R.id.extra_file_add_layout)
    LinearLayout addLayout;

    /**
     * Event codes passed as the first argument of the host's DualCodeCallback.dispatchEvent, for
     * adding an attachment and for opening one in a reader.
     */
    public static final int REQUEST_ADD = 909;
    public static final int REQUEST_OPEN = 910;
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private static final String pageName = "OrderExtraFileFragment";

    private String orderId;
    private String shipsId;
    /**
     * When true, orderId holds a return id: return attachments are loaded and the add area is
     * hidden.
     */
    private boolean fromFlag; //是否来自退单详情
    private boolean isUnicom;
    /**
     * Used as a plain string prefix, so the local path is downloadDir followed directly by the
     * server file name.
     */
    private String downloadDir;
    private String status;

    /**
     * Backs the adapter, which reads it with no null check; updateView makes sure it is non-null
     * before it creates an adapter. It can come from the "exs" argument, from a 550/905 reply or
     * from the per-shipment map in a 501 reply.
     */
    private List<ExtraFileResult.EXtraFile> extraFiles;
    private ExtraFileAdapter adapter;

    /**
     * Listens for three actions, matching the IntentFilter built in onCreateView.
     */
    private BroadcastReceiver attachmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After an upload it reloads from the same source the fragment was built for: shipment
            // attachments when there is no order id, otherwise order attachments.
            if (intent.getAction().equals("com.upload.ok")) {//上传成功
                if (StringUtils.isEmpty(orderId)) {
                    loadShipsAttachments(shipsId);
                } else {
                    loadOrderAttachments();
                }
            } else if (intent.getAction().equals("com.files.download")) {//下载成功
                // Success is only reported when the broadcast has a non-empty download_url extra;
                // the adapter refresh redraws the rows, and the click handlers check for the local
                // file when clicked.
                if (!StringUtils.isEmpty(intent.getStringExtra("download_url"))) {
                    ToastUtils.show(getActivity(), "下载成功");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (intent.getAction().equals("com.files.downloadFail")) {//下载失败
                ToastUtils.show(getActivity(), "下载失败，请重新下载！");
            }
        }
    };

    /**
     * Unchecked cast of the "exs" argument; returns null when that argument was not set.
     */
    private List<ExtraFileResult.EXtraFile> readExtraFilesArg() {
        return (List<ExtraFileResult.EXtraFile>) getArguments().getSerializable("exs");
    }

    /**
     * @param orderId    订单id
     * @param from       是否来自于退单详情，true为退单详情，false为订单详情
     */
    public static MOrderExtraFileFragment newInstance(String orderId, Map<String, Object> returnData, boolean from, boolean isUnicom) {
        // orderId wins: returnData is read only when orderId is null. It must then hold non-null
        // "id" and "status" entries, or requireNonNull throws, and any "exs" value must be
        // Serializable for the cast to succeed.
        MOrderExtraFileFragment fragment = new MOrderExtraFileFragment();
        Bundle args = new Bundle();
        if (orderId != null) {
            args.putString("orderId", orderId);
        } else if (returnData != null) {
            args.putString("shipsId", Objects.requireNonNull(returnData.get("id")).toString());
            args.putString("status", Objects.requireNonNull(returnData.get("status")).toString());
            if (returnData.get("exs") != null)
                args.putSerializable("exs", (Serializable) returnData.get("exs"));
        }
        args.putBoolean("from", from);
        args.putBoolean("is_unicom", isUnicom);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If the reply has items, or a list is already held, it takes the reply's list only when no
     * "exs" argument was given; a non-empty "exs" list stays in use even after a reply. Otherwise
     * it resets to an empty list and the empty tip. A new adapter is always set, so the ListView
     * redraws from the current extraFiles.
     */
    private void updateView(ExtraFileResult.ExtraFileData data) {
        if ((data != null && data.getList().size() > 0) || !ListUtils.isEmpty(extraFiles)) {
            if (ListUtils.isEmpty(readExtraFilesArg())) {
                if (data != null) {
                    extraFiles = data.getList();
                } else if (extraFiles == null) {
                    extraFiles = new ArrayList<>();
                }
            }
            tipsV.setText(getString(R.string.ruowufa_idy));
            // The add button is disabled once the count reaches the configured limit.
            if (this.extraFiles != null && this.extraFiles.size() >= ConfigHelper.getOrderSalePictureLimit()) {
                addV.setBackgroundResource(R.drawable.btn_rect_gray_bg);
                addV.setEnabled(false);
            } else {
                addV.setBackgroundResource(R.drawable.btn_rect_gray);
                addV.setEnabled(true);
            }
        } else {
            addV.setEnabled(true);
            addV.setBackgroundResource(R.drawable.btn_rect_gray);
            extraFiles = new ArrayList<>();
            tipsV.setText(getString(R.string.zanwufu_cwv));
        }
        adapter = new ExtraFileAdapter();
        pullLV.setAdapter(adapter);
    }

    /**
     * Empty ids are ignored. The id is sent as a one-element list under "resource_ids", and the
     * subscription is tied to this fragment through autoDisposeResponse.
     */
    private void deleteAttachment(String resourceId) {
        if (StringUtils.isEmpty(resourceId))
            return;

        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        Map<String, Object> params = new HashMap<>();
        params.put("resource_ids", SingleItemLists.single(resourceId));
        ObservableExtensionsKt.autoDisposeResponse(
                ApiRegistry.INSTANCE.getOrderApi().deleteDeliveryAttachment(params),
                this
        )
                .subscribe(
                        this::onDeleteResponse,
                        this::onDeleteFailure
                );
    }

    /**
     * Only a non-null code of 200 counts as success; it then reloads from the same source as the
     * upload broadcast does.
     */
    private void onDeleteResponse(AttachmentDeleteResp resp) throws Throwable {
        LoadingDialog.dismiss();
        if (resp != null && resp.getCode() != null && resp.getCode() == 200) {
            if (StringUtils.isEmpty(orderId)) {
                loadShipsAttachments(shipsId);
            } else {
                loadOrderAttachments();
            }
        } else {
            // Uses the server message, falling back to the fixed delete-failed text when the
            // reply, its message or the text is missing or empty.
            String message = resp != null && resp.getMessage() != null ? resp.getMessage() : "删除失败";
            if (StringUtils.isEmpty(message)) {
                message = "删除失败";
            }
            ToastUtils.show(getContext(), message);
        }
    }

    /**
     * Transport or parsing errors dismiss the loading dialog and show the same fallback text.
     */
    private void onDeleteFailure(Throwable ignored) throws Throwable {
        LoadingDialog.dismiss();
        ToastUtils.show(getContext(), "删除失败");
    }

    private void initData() {
        // The label is formatted with the configured attachment limit.
        addV.setText(getString(R.string.xinzengfu_bht, ConfigHelper.getOrderSalePictureLimit()));
        if (fromFlag) {
            //来自退单详情，不允许添加
            loadReturnAttachments();
            addLayout.setVisibility(View.GONE);
            tipsV.setText(getString(R.string.ruowufa_cpg));
        } else {
            // With no order id no request is sent here: the list shows only if "exs" was passed,
            // or later, once an upload broadcast or a delete calls loadShipsAttachments.
            if (this.orderId == null) {
                if (this.extraFiles != null) {
                    updateView(null);
                }
            } else {
                loadOrderAttachments();
            }
            addLayout.setVisibility(View.VISIBLE);
            addV.setVisibility(View.VISIBLE);
            addV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Makes sure a count can be read even before any list has loaded.
                    if (extraFiles == null)
                        extraFiles = new ArrayList<>();
                    if (getCallback() != null)
                        getCallback().dispatchEvent(REQUEST_ADD, orderId != null ? 0 : -1, new String[]{String.valueOf(extraFiles.size()), orderId == null ? shipsId : orderId});
                }

            });
        }
        // This flag hides the add area after either branch above has set it up.
        if (MOrderDetailActivity.flagUnused) {
            addLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a toast and stops when there is no order id; otherwise it posts the controller/action
     * pair with a JSON "val", and the reply comes back to networkSuccess under code 550.
     */
    private void loadOrderAttachments() {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.show(getContext(), getString(R.string.dingdanbian_ssj));
            return;
        }
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("skey", AppUtils.extraStringTwo);
        dataMap.put("orders_id", orderId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "OrderManager");
        params.put("a", "getOrderAttachment");
        params.put("val", JsonUtil.mapToJsonString(dataMap));
        ZenviDexNet.doPostWithHandleError(this, url, 550, params);
    }

    /**
     * Same request shape as loadOrderAttachments, for the return endpoint, with its reply arriving
     * under code 905.
     */
    private void loadReturnAttachments() {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.show(getContext(), getString(R.string.tuidanbian_lu1));
            return;
        }
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("skey", AppUtils.extraStringTwo);
        dataMap.put("returns_id", orderId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", "getReturnAttachment");
        params.put("val", JsonUtil.mapToJsonString(dataMap));
        ZenviDexNet.doPostWithHandleError(this, url, 905, params);
    }

    /**
     * Returns without any message on an empty id; the reply arrives under code 501.
     */
    private void loadShipsAttachments(String shipId) {
        if (StringUtils.isEmpty(shipId)) {
            return;
        }
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("skey", AppUtils.extraStringTwo);
        dataMap.put("ships_id", shipId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", "iss_GetShipsAttachment");
        params.put("val", JsonUtil.mapToJsonString(dataMap));
        ZenviDexNet.doPostWithHandleError(this, url, 501, params);
    }


    @Override
    public void onError(int requestCode, Object data, Exception e) {
        NetworkCallbackHelper.handleError(this, requestCode, data, e);
    }

    /**
     * Returns the callback only for the two host activity types; for any other host it returns
     * null, and the add click then does nothing.
     */
    public DualCodeCallback getCallback() {
        if (getActivity() instanceof MOrderDetailActivity)
            return ((MOrderDetailActivity) getActivity()).resultCallback;
        else if (getActivity() instanceof MShippingAttachmentActivity)
            return ((MShippingAttachmentActivity) getActivity()).callback;
        return null;
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkSuccess(int requestCode, Object data) {
        switch (requestCode) {
            case 550:
            case 905:
                // Order and return replies share the ExtraFileResult shape, so both go through
                // updateView with the parsed data.
                ExtraFileResult extraFileResult = JsonUtil.parseObject(data.toString(), ExtraFileResult.class);
                if (extraFileResult != null) {
                    updateView(extraFileResult.getData());
                }
                break;
            case 501:
                if (data != null) {
                    ShipsAttachmentResult shipsAtt = JsonUtil.parseObject(data.toString(), ShipsAttachmentResult.class);
                    if (shipsAtt != null && shipsAtt.getData() != null) {
                        // The shipment reply is a map keyed by shipment id; a missing key becomes
                        // an empty list, and updateView(null) then works from extraFiles alone.
                        extraFiles = shipsAtt.getData().get(shipsId);
                        if (extraFiles == null) {
                            extraFiles = new ArrayList<>();
                        }
                        updateView(null);
                    }
                }
                break;
        }
    }

    /**
     * Failed requests need no handling in this fragment.
     */
    @Override
    public void networkFailure(int requestCode, Object data) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_extra_file, null);
        // Views must be bound and the arguments read before initData, which uses addV and the ids.
        ButterKnife.bind(this, view);
        isUnicom = getArguments().getBoolean("is_unicom", false);
        orderId = getArguments().getString("orderId");
        fromFlag = getArguments().getBoolean("from", false);
        shipsId = getArguments().getString("shipsId");
        status = getArguments().getString("status");
        // Only a present "exs" argument replaces the list, so a null list means nothing was
        // preloaded.
        if (getArguments().getSerializable("exs") != null) {
            extraFiles = readExtraFilesArg();
        }
        downloadDir = PathHelper.getDownloadDir(DhbApplication.getAppContext());

        IntentFilter uploadOkFilter = new IntentFilter("com.files.download");//下载成功
        uploadOkFilter.addAction("com.upload.ok");//上传成功
        uploadOkFilter.addAction("com.files.downloadFail");//下载失败
        // Registered on the context; it must stay paired with the unregister call in onDestroy.
        getContext().registerReceiver(attachmentReceiver, uploadOkFilter);

        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreateView.
        getContext().unregisterReceiver(attachmentReceiver);
        super.onDestroy();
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

    /**
     * Reads the outer extraFiles directly, so any change to that list shows up after
     * notifyDataSetChanged or a new adapter.
     */
    private class ExtraFileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return extraFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return extraFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; no stable ids are kept.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and caches its child views in a ViewHolder only when no recycled view
            // is supplied.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.extra_file_lv_layout_manage, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.extra_file_name);
                holder.lineView = (TextView) convertView
                        .findViewById(R.id.extra_file_line);
                holder.downloadButton = (Button) convertView.findViewById(R.id.btnDownload);
                holder.openButton = (Button) convertView.findViewById(R.id.btnOpen);
                holder.deleteButton = (Button) convertView.findViewById(R.id.btnDelete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ExtraFileResult.EXtraFile file = extraFiles.get(position);
            holder.nameView.setText(file.getOld_name());
            // Example: file_path "/up/files/ab12.pdf" and old_name "report.pdf" give fileName
            // "ab12.pdf", ext "pdf" and localPath downloadDir + "ab12.pdf". With no "/" or "." the
            // index is -1, so substring(0) keeps the whole string.
            int serverDir = file.getFile_path().lastIndexOf("/");
            int extDir = file.getOld_name().lastIndexOf(".");
            final String fileName = file.getFile_path().substring(serverDir + 1);
            final String ext = file.getOld_name().substring(extDir + 1);
            final String localPath = downloadDir + fileName;
            // Hides the divider under the last row only.
            if (position == extraFiles.size() - 1) {
                holder.lineView.setVisibility(View.INVISIBLE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens an existing local copy; otherwise it starts a download, whose result
                    // comes back through the download broadcasts.
                    if (new File(localPath).exists()) {
                        FileHelper.openFile(localPath);
                    } else {
                        ToastUtils.show(getActivity(), "开始下载");
                        FileHelper.download(getContext(), file.getFile_path(), false);
                    }
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteAttachment(file.getResource_id());
                }
            });
            holder.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Extensions the reader supports are passed to the host as REQUEST_OPEN with
                    // the remote path; any other file must already be downloaded.
                    if (FileHelper.canOpenInReader(ext)) {
                        getCallback().dispatchEvent(REQUEST_OPEN, 0, file.getFile_path());
                    } else {
                        if (new File(localPath).exists()) {
                            FileReaderHelper.INSTANCE.openFile(getActivity(), localPath);
                        } else {
                            ToastUtils.show(getActivity(), "请先下载");
                        }
                    }

                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView nameView;
            TextView lineView;
            Button downloadButton;
            Button openButton;
            Button deleteButton;
        }

    }

}
