/*
 * Lists the attachments of an order, a return or a shipment and lets the user download, open or
 * add files. newInstance packs the ids into the arguments, and onCreateView reads them back,
 * registers a broadcast receiver and calls initData. initData either requests the list from the
 * server or shows files passed in. Each response comes to networkSuccess under its request id.
 * Successful responses and passed-in files end in bindData, which resets the shared files list,
 * updates the add button and tips, and installs a fresh adapter reading that list. Adding and
 * previewing are handed to the host activity, which must implement DualCodeCallback.
 */
package com.rs.dhb.order.activity;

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
import com.rs.dhb.utils.FileReaderHelper;
import com.rs.dhb.view.SkinTextView;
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

import collection.ListUtils;
import network.NetworkCallback;
import prefs.ToastUtils;
import util.StringUtils;

import org.json.JSONObject;

public class OrderExtraFileFragment extends Fragment implements NetworkCallback {

    private static final String LOG_TAG = "OrderExtraFileFragment";

    /**
     * Event codes sent to the host activity's dispatchEvent: 909 asks it to add a file, 910 asks
     * it to preview one by its server path.
     */
    public static final int ADD_FILE_REQUEST_CODE = 909;
    public static final int OPEN_FILE_REQUEST_CODE = 910;


    @BindView(R.id.extra_file_add_layout)
    LinearLayout addLayout;

    View rootView;

    private ExtraFileAdapter adapter;

    @BindView(R.id.extra_file_item)
    ListView pullLV;

    @BindView(R.id.extra_file_add)
    SkinTextView addV;

    @BindView(R.id.extra_file_tips)
    TextView tipsV;

    /**
     * Shared backing list of the adapter. It is set from the "exs" argument, from a server
     * response, or to an empty list in bindData, and the add button creates it if still null.
     */
    private List<ExtraFileResult.EXtraFile> files;


    private String orderId;
    private String status;
    /**
     * When true, orderId carries a return id rather than an order id, and the add layout is
     * hidden.
     */
    private  boolean fromReturn;
    /**
     * Unchecked cast of the "exs" argument. It is null unless the fragment was built with shipment
     * files, and bindData uses that to decide whether server data may replace files.
     */
    private List<ExtraFileResult.EXtraFile> getExtraFilesArg(){
        return (List<ExtraFileResult.EXtraFile>)getArguments().getSerializable("exs");
    }

    /**
     * Creates the fragment for an order (orderId) or, when orderId is null, for a shipment (shipsMap).
     */
    public static OrderExtraFileFragment newInstance(String orderId,Map<String,Object> shipsMap,boolean fromReturn){
        OrderExtraFileFragment oef=new OrderExtraFileFragment();
        Bundle bundle=new Bundle();
        // A non-null order id wins, and shipsMap is then ignored, so an order fragment never has
        // shipsId, status or exs.
        if(orderId!=null){
            bundle.putString("orderId",orderId);
        }else {
            if (shipsMap != null) {
                // shipsMap must hold "id" and "status", because toString on a missing value throws
                // NullPointerException; "exs" is optional and must be Serializable.
                bundle.putString("shipsId", shipsMap.get("id").toString());
                bundle.putString("status", shipsMap.get("status").toString());
                if (shipsMap.get("exs") != null)
                bundle.putSerializable("exs", ((Serializable) shipsMap.get("exs")));
            }
        }
        // Stored in every case, so a return fragment is built by passing the return id as orderId
        // with fromReturn true.
        bundle.putBoolean("from", fromReturn);
        oef.setArguments(bundle);
       return oef;
    }

    private String shipsId;
    private String downloadDir; //下载目录
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_extra_file, null);
        ButterKnife.bind(this, rootView);
        // Arguments are read here, so every recreation of the view reads them again and re-runs
        // initData.
        orderId = getArguments().getString("orderId");
        fromReturn = getArguments().getBoolean("from", false);
        shipsId = getArguments().getString("shipsId");
        status = getArguments().getString("status");
        if(getArguments().getSerializable("exs")!=null)
           files=getExtraFilesArg();

        downloadDir = PathHelper.getDownloadDir(DhbApplication.getAppContext());

        IntentFilter intentFilter = new IntentFilter("com.files.download");
        intentFilter.addAction("com.upload.ok");
        intentFilter.addAction("com.files.downloadFail");
        // The receiver is registered on the context and removed only in onDestroy, so broadcasts
        // reach it for the fragment's whole life.
        getContext().registerReceiver(downloadReceiver, intentFilter);
        initData();
        return rootView;
    }

    private void initData() {
        // Picks one of three modes. Return mode fetches and hides adding. Order mode fetches.
        // Shipment mode shows the passed-in files and hides adding once status equals "已收货". The
        // add listener is set only in the order and shipment modes.
        if(fromReturn){
            requestReturnAttachments();
            addLayout.setVisibility(View.GONE);
            tipsV.setText(getString(R.string.ruowufa_cpg));
        }else {
            if(orderId!=null){
                requestOrderAttachments();
            }else{
                if(files!=null){
                    // Null data makes bindData keep the files that came from the arguments.
                    bindData(null);
                }
                if("已收货".equals(status)){
                    addLayout.setVisibility(View.GONE);
                }
            }
            addV.setVisibility(View.VISIBLE);
            addV.setSkinTextColor(R.color.skin_logo);
            addV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // files is created if still null so its size can be sent. The activity gets
                    // code 909, then 0 for an order or -1 for a shipment, then an array of the
                    // file count and the id, e.g. {"3", "1024"} for three files on order 1024.
                    if(files==null)
                        files=new ArrayList<>();
                    ((DualCodeCallback)getActivity()).dispatchEvent(ADD_FILE_REQUEST_CODE,orderId!=null?0:-1,new String[]{String.valueOf(files.size()), orderId!=null?orderId:shipsId});
                }
            });
        }
    }




    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // After an upload the list is fetched again from the endpoint that matches the
            // fragment's mode, chosen in the same order as initData.
            if (intent.getAction().equals("com.upload.ok")) {
                if(fromReturn){
                    requestReturnAttachments();
                }else if(StringUtils.isEmpty(orderId)){
                    requestShipsAttachments(shipsId);
                }else {
                    requestOrderAttachments();
                }

            } else if (intent.getAction().equals("com.files.download")) {
                // A download counts as successful only with a non-empty download_url extra.
                // adapter stays null until bindData has run once, hence the check.
                String url = intent.getStringExtra("download_url");
                if (!StringUtils.isEmpty(url)) {
                    ToastUtils.show(getActivity(), "下载成功");
                   if (adapter != null) adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals("com.files.downloadFail")) {
                ToastUtils.show(getActivity(), "下载失败，请重新下载！");
            }
        }
    };

    /**
     * The ids 550, 905 and 501 passed to ZenviDexNet must match the cases in networkSuccess. "c" and
     * "a" name the server action, and "val" carries the JSON body with the session key.
     */
    private void requestOrderAttachments() {
        if(StringUtils.isEmpty(orderId)){
            ToastUtils.show(getContext(),getString(R.string.dingdanbian_ssj));
            return;
        }
        LoadingDialog.show(getContext(),getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("orders_id", orderId);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("c", "DingHuo");
        paramsMap.put("a", "getOrderAttachment");
        paramsMap.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, url, 550, paramsMap);
    }

    /**
     * Same request shape as requestOrderAttachments. In return mode orderId holds the return id,
     * so it is sent as returns_id, and the response comes back under 905.
     */
    private void requestReturnAttachments() {
        if(StringUtils.isEmpty(orderId)){
            ToastUtils.show(getContext(),getString(R.string.tuidanbian_lu1));
            return;
        }
        LoadingDialog.show(getContext(),getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("returns_id", orderId);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("c", "DingHuo");
        paramsMap.put("a", "getReturnAttachment");
        paramsMap.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, url, 905, paramsMap);
    }

    /**
     * Returns without any toast when no shipment id is known; the response comes back under 501.
     */
    private void requestShipsAttachments(String shipsId) {
        if(StringUtils.isEmpty(shipsId)){
            return;
        }
        LoadingDialog.show(getContext(),getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("ships_id", shipsId);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("c", "DingHuo");
        paramsMap.put("a", "iss_GetShipsAttachment");
        paramsMap.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, url, 501, paramsMap);

    }

    @Override
    public void networkSuccess(int id, Object object) {
        // 905 and 550 both parse to ExtraFileResult and pass its data to bindData. 501 parses a
        // map keyed by shipment id and stores this shipment's entry straight into files before
        // calling bindData(null).
        switch (id){
            case 905: //退货单
                ExtraFileResult result = JsonUtil.parseObject(object.toString(), ExtraFileResult.class);
                if (result != null) {
                    bindData(result.getData());
                }
                break;
            case 550: //订单
                ExtraFileResult resultOrder=JsonUtil.parseObject(object.toString(),ExtraFileResult.class);
                if(resultOrder!=null) bindData(resultOrder.getData());
                break;
            case 501: //出货单
                if (object != null) {
                    ShipsAttachmentResult ss = JsonUtil.parseObject(object.toString(), ShipsAttachmentResult.class);
                    if (ss != null && ss.getData() != null) {
                        // Looked up by this fragment's shipsId, so the response may carry other
                        // shipments, which are dropped.
                        files= (List<ExtraFileResult.EXtraFile>)ss.getData().get(shipsId);
                        bindData(null);
                    }
                }
        }

    }

    /**
     * Sets the button text to the configured limit and then chooses the filled or the empty state.
     * Because && binds tighter than ||, the filled state is taken when data has items or when
     * files already has items.
     */
    private void bindData(ExtraFileResult.ExtraFileData data) {
        addV.setText(getString(R.string.xinzengfu_bht,ConfigHelper.getOrderSalePictureLimit()));
        if (data != null && data.getList().size() > 0 || !ListUtils.isEmpty(files)) {
            // Server data replaces files only when no "exs" argument exists. For example, an order
            // response with 2 items and no exs sets files to those 2, while data with 0 items
            // keeps any non-empty files.
            if(data != null && ListUtils.isEmpty(getExtraFilesArg())){
                files = data.getList();
            }
            tipsV.setText(getString(R.string.ruowufa_idy));
            // The button is disabled when the count reaches the configured limit, e.g. limit 5 with
            // 5 files. The button text above shows that same limit.
            if(files.size()>=ConfigHelper.getOrderSalePictureLimit()) {
                addV.setBackgroundResource(R.drawable.btn_rect_gray_bg);
                addV.setEnabled(false);
            }
            else {
                addV.setBackgroundResource(R.drawable.btn_rect_gray);
                addV.setEnabled(true);
            }

        }else {
            addV.setEnabled(true);
            addV.setBackgroundResource(R.drawable.btn_rect_gray);
            files  = new ArrayList<>();
            tipsV.setText(getString(R.string.zanwufu_cwv));
        }
        // A new adapter is installed on each call. It reads the outer files field, so a later
        // notifyDataSetChanged shows changes to that list.
        adapter=new ExtraFileAdapter();
        pullLV.setAdapter(adapter);
    }

    /**
     * Reads files from the fragment directly, so files must be non-null whenever this adapter is
     * installed.
     */
    private class ExtraFileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                convertView=LayoutInflater.from(getContext()).inflate(R.layout.extra_file_lv_layout_order,null);
                holder=new ViewHolder();
                holder.nameView=(TextView)convertView.findViewById(R.id.extra_file_name);
                holder.downloadButton = (Button) convertView.findViewById(R.id.btnDownload);
                holder.openButton = (Button) convertView.findViewById(R.id.btnOpen);
                holder.lineView=(TextView)convertView.findViewById(R.id.extra_file_line);
                convertView.setTag(holder);
            }else
                holder=(ViewHolder)convertView.getTag();
            final ExtraFileResult.EXtraFile file=files.get(position);
            holder.nameView.setText(file.getOld_name());

            // The local name is the last segment of the server path, and the extension comes from
            // the original name. For example, path "upload/a/123.pdf" and name "report.PDF" give
            // filename "123.pdf" and ext "PDF". Without a "/" or ".", lastIndexOf returns -1 and
            // the whole string is used.
            int _index = file.getFile_path().lastIndexOf("/");
            int ext_index = file.getOld_name().lastIndexOf(".");
            final String filename = file.getFile_path().substring(_index + 1);// 获取文件名
            final String ext = file.getOld_name().substring(ext_index + 1); // 获取后缀名
            // Joined with no separator, so downloadDir has to end with one for the path to fall
            // inside it.
            final String localFilePath = downloadDir + filename;
            // Rows are recycled, so the divider is set on every row: hidden on the last row and
            // shown on all others.
            if(position==files.size()-1){
                holder.lineView.setVisibility(View.INVISIBLE);
            }else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An existing local copy is opened; otherwise a download of the server path
                    // starts.
                    File localFile = new File(localFilePath);
                    if (localFile.exists()) {
                        FileHelper.openFile(localFilePath);
                    } else {
                        ToastUtils.show(getActivity(), "开始下载");
                        FileHelper.downloadFile(getContext(), file.getFile_path(), false);
                    }
                }
            });
            holder.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Previewable extensions go to the host activity with code 910 and the server
                    // path, with no local copy needed. Any other type must already be downloaded
                    // and is opened through FileReaderHelper.
                    if (FileHelper.isPreviewable(ext)) {
                        ((DualCodeCallback)getActivity()).dispatchEvent(OPEN_FILE_REQUEST_CODE,0, file.getFile_path());
                    } else {
                        File localFile = new File(localFilePath);
                        if(localFile.exists()) {
                            FileReaderHelper.INSTANCE.openFile(getActivity(), localFilePath);
                        }else{
                            ToastUtils.show(getActivity(), "请先下载");
                        }
                    }
                }
            });
            return convertView;
        }

        class ViewHolder{
            TextView nameView;
            Button downloadButton;
            Button openButton;
            TextView lineView;
        }
    }

    @Override
    public void networkError(int requestCode, Object returnObject, Exception e) {
        NetworkCallback.super.networkError(requestCode, returnObject, e);
    }


    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallback.super.permissionDenied(response, requestCode, code, message);
    }

    /**
     * Failures get no handling here, so nothing is shown to the user.
     */
    @Override
    public void networkFailure(int requestNumber, Object returnObject) {

    }


    @Override
    public void onPause() {
        super.onPause();
        // Page end and start are paired, so analytics measures time spent on this screen.
        MobclickAgent.onPageEnd("OrderExtraFileFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderExtraFileFragment");
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onCreateView. It runs before super.onDestroy, while
        // getContext still returns the host.
        getContext().unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }
}
