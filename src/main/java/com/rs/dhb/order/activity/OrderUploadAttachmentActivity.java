/*
 * Lets the user add order attachments from a document picker, the gallery or the camera, uploading
 * each pick at once and listing it with its upload state. Every pick becomes an OssFile plus an
 * AttachmentItem, stored together in files and shown by attachmentAdapter. Upload callbacks set
 * the item to state 2 with its remote path, size and old name, or to state 3, and then redraw the
 * list. submitAttachments reads the adapter's rows, refuses while any row is in state 1, and posts
 * the rows in state 2; networkSuccess handles the CODE_SAVE reply.
 */
package com.rs.dhb.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kotlin.base.utils.pictureselector.PictureSelectionExtKt;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.order.adapter.OrderAddAttachmentAdapter;
import com.rs.dhb.oss.OssFile;
import com.rs.dhb.oss.OssFileUploader;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.pictureselector.GlideImageEngine;
import com.rs.dhb.utils.pictureselector.LocalMediaPathResolver;
import com.rs.dhb.utils.pictureselector.PictureEngines;
import com.rs.dhb.view.PictureChoiseDialog;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import attachment.AttachmentItem;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import prefs.ToastUtils;

/**
 * 订单上传附件
 * Extras: "allowUploadCount" (how many more files the order takes) and "order_id". Each picked file
 * is uploaded at once; the confirm text saves the uploaded files to the order (Order/saveAttach),
 * then broadcasts "com.upload.ok" and closes.
 */
public class OrderUploadAttachmentActivity extends DHBActivity implements NetworkCallback {

    private static final String PAGE_NAME = "OrderUploadAttachmentActivity";
    /**
     * Matched in onActivityResult for the document picker only; gallery and camera results come
     * back through a listener instead.
     */
    private static final int REQUEST_CODE_PICK_FILE = 100;
    /**
     * Passed as the request code of the save call and checked in networkSuccess, so replies with
     * any other code only dismiss the loading dialog.
     */
    private static final int CODE_SAVE = 2070;

    private RecyclerView rv;
    private OrderAddAttachmentAdapter attachmentAdapter;
    /**
     * Kept so the result handlers can dismiss the chooser. It is null until showChoiseDialog first
     * runs, which is why the handlers check it, and each call replaces it with a new dialog.
     */
    private PictureChoiseDialog chooseDialog;
    /**
     * Links each row to the OssFile it came from so tvReupload can resend the same source.
     * addAndUpload adds the entry before uploading, and a delete removes it.
     */
    private final Map<AttachmentItem, OssFile> files = new HashMap<>();
    private String orderId;
    /**
     * Read with a default of 0, so without the extra the add button's check 0 >= 0 blocks every
     * pick.
     */
    private int allowUploadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("order_id");
        allowUploadCount = getIntent().getIntExtra("allowUploadCount", 0);

        SimplePage page = new SimplePage(this, getString(R.string.xinzengfujian_cu1));
        page.rightView.setText(R.string.tijiao_mz2);
        page.rightView.setOnClickListener(v -> submitAttachments());
        View body = LayoutInflater.from(this).inflate(R.layout.fgm_od_update_file, page.content, false);
        page.content.addView(body);
        setContentView(page.root);

        rv = body.findViewById(com.rs.bhjkyy.com.R.id.rv);
        Button btnAddFile = body.findViewById(R.id.btnAddFile);
        TextView tvHint = body.findViewById(R.id.tvMaxUploadLimitHint);
        tvHint.setText(getString(R.string.max_upload_file_limit_hint, ConfigHelper.getOrderSalePictureLimit()));

        attachmentAdapter = new OrderAddAttachmentAdapter();
        attachmentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AttachmentItem item = attachmentAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                if (view.getId() == R.id.imgViewDelete) {
                    // The map entry is removed first, then the row. An upload still running for
                    // this item keeps calling back into the detached item and only refreshes the
                    // list.
                    files.remove(item);
                    attachmentAdapter.remove(position);
                } else if (view.getId() == R.id.tvReupload) {
                    // Setting state 1 before resending makes submitAttachments treat the row as
                    // uploading and refuse to submit until the new callback sets state 2 or 3.
                    item.setState(1);
                    attachmentAdapter.notifyDataSetChanged();
                    upload(item, files.get(item));
                }
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(attachmentAdapter);

        btnAddFile.setOnClickListener(v -> {
            // The count covers every row whatever its state. For example, allowUploadCount 3 with
            // rows uploaded, failed and uploading blocks a fourth pick until one row is deleted.
            if (attachmentAdapter.getData().size() >= allowUploadCount) {
                ToastUtils.show(this, getString(R.string.max_upload_file_limit_hint, allowUploadCount));
                return;
            }
            showChoiseDialog();
        });
    }

    /**
     * Order matters: the row is in files and in the adapter, in state 1, before upload starts, so
     * the retry lookup and the list redraw both see it whenever the callback arrives.
     */
    private void addAndUpload(OssFile ossFile, String name) {
        AttachmentItem item = new AttachmentItem(ossFile, name, 1);//正在加载中
        files.put(item, ossFile);
        attachmentAdapter.addData(item);
        upload(item, ossFile);
    }

    private void upload(AttachmentItem item, OssFile ossFile) {
        // Each callback changes the same item instance the adapter holds and then redraws the
        // whole list. uploadSingleFile is given one file, so only index 0 of each result list is
        // read.
        OssFileUploader.INSTANCE.uploadSingleFile(ossFile, new OssFileUploader.OssUploadCallback() {
            @Override
            public void onSuccess(@NonNull List<String> list, @NonNull List<String> remoteList,
                                  @NonNull List<String> oldNameList, @NonNull List<String> sizeList) {
                item.setState(2);//上传成功
                item.setFilePath(remoteList.get(0));//服务器相对路径
                item.setSize(sizeList.get(0));
                item.setOldName(oldNameList.get(0));
                attachmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                item.setState(3);//上传失败
                attachmentAdapter.notifyDataSetChanged();
            }
        });
    }

    private void uploadFile(File file) {
        OssFile ossFile = new OssFile();
        ossFile.setFilePath(file.getAbsolutePath());
        addAndUpload(ossFile, file.getName());
    }

    private void uploadFromUri(Uri uri) {
        OssFile ossFile = new OssFile();
        // A picker result arrives as a Uri, so the OssFile keeps the Uri and the display name is
        // looked up through FileHelper with the application context.
        ossFile.setUri(uri);
        addAndUpload(ossFile, FileHelper.getFileNameFromUri(DhbApplication.getAppContext(), uri));
    }

    /**
     * Saves the uploaded files (state 2) to the order; nothing uploaded yet shows a hint.
     */
    private void submitAttachments() {
        // The three lists are filled in the same loop, so index i in each list refers to the same
        // item.
        List<String> pathList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        List<String> oldNameList = new ArrayList<>();
        for (AttachmentItem item : attachmentAdapter.getData()) {
            // Any row still uploading stops the whole submit. For example, rows in states 2 and 1
            // show the hint and send nothing.
            if (item.getUploadStatus() == 1) {
                ToastUtils.show(this, getString(R.string.jiazaizhong_kh6));
                return;
            }
            // Rows in any other state, such as 3 after a failed upload, are left out silently. For
            // example, rows in states 2 and 3 send one file.
            if (item.getUploadStatus() != 2) {
                continue;
            }
            pathList.add(item.getFilePath());
            nameList.add(item.getFileName());
            oldNameList.add(item.getOldName());
        }
        if (pathList.isEmpty()) {
            ToastUtils.show(this, getString(R.string.xinzengfujian_cu1));
            return;
        }
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("content_id", orderId);
        // Each list is turned into a JSON string, and those strings then sit inside val, which is
        // itself serialized into the single val parameter.
        val.put("file_path", JsonUtil.toJsonString(pathList));
        val.put("file_name", JsonUtil.toJsonString(nameList));
        val.put("old_name", JsonUtil.toJsonString(oldNameList));
        val.put("type", "main");
        Map<String, String> params = new HashMap<>();
        params.put("c", "Order");
        params.put("a", "saveAttach");
        params.put("val", JsonUtil.mapToJsonString(val));
        // The loading dialog opened here is closed by networkSuccess, networkFailure and
        // networkError.
        LoadingDialog.show(this, "");
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, CODE_SAVE, params);
    }

    private void showChoiseDialog() {
        // The dialog reports the clicked button by its view id in the first argument; ids other
        // than these three do nothing.
        chooseDialog = new PictureChoiseDialog(this, R.style.Translucent_NoTitle, new CodedCallback() {
            @Override
            public void callBack(int i, Object o) {
                if (i == R.id.btnChooseFile) {
                    startFileChooser();
                } else if (i == R.id.pic_choise_btn_tk) {
                    openPictureSelector(false);
                } else if (i == R.id.pic_choise_btn_xj) {
                    openPictureSelector(true);
                }
            }
        });
        chooseDialog.setWindowAnimation(R.style.dialog_up_anim);
        chooseDialog.show();
    }

    private void startFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/pdf",
                "image/*",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        });
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
    }

    private void openPictureSelector(boolean openCamera) {
        // Both gallery and camera use this listener. Only the first result is taken, which matches
        // the single selection mode set for the gallery; onCancel leaves the chooser open.
        OnResultCallbackListener<LocalMedia> listener = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (chooseDialog != null) {
                    chooseDialog.dismiss();
                }
                if (result.size() > 0) {
                    // The LocalMedia entry is turned into a file path by LocalMediaPathResolver
                    // and uploaded as a local file, not as a Uri.
                    uploadFile(new File(LocalMediaPathResolver.resolvePath(result.get(0))));
                }
            }

            @Override
            public void onCancel() {
            }
        };
        // Both branches open images only and use the same sandbox and compress engines; the
        // gallery branch adds the Glide image engine and the preview settings.
        if (openCamera) {
            PictureSelectionExtKt.applyCameraPermissionListeners(
                    PictureSelector.create(this)
                            .openCamera(SelectMimeType.ofImage())
                            .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                            .setCompressEngine(PictureEngines.getCompressEngine())
            ).forResult(listener);
        } else {
            PictureSelectionExtKt.applyPermissionListeners(PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                    .setCompressEngine(PictureEngines.getCompressEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isPreviewImage(true)
                    .isGif(false)
                    .isOpenClickSound(false)
            ).forResult(listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null Intent are ignored, and the chooser
        // stays open.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PICK_FILE && data != null) {
            if (chooseDialog != null) {
                chooseDialog.dismiss();
            }
            uploadFromUri(data.getData());
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        // Only the save request leads to the success toast, the broadcast and finish; the dialog
        // is dismissed for any code.
        if (requestCode == CODE_SAVE) {
            ToastUtils.show(this, getString(R.string.fujianshang_t6t));
            sendBroadcast(new Intent("com.upload.ok"));
            finish();
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // Only the loading dialog is closed here; the page stays open with its rows, so the user
        // can submit again.
        LoadingDialog.dismiss();
    }

    @Override
    public void networkError(int requestCode, Object data, Exception e) {
        LoadingDialog.dismiss();
        NetworkCallbackHelper.networkError(this, requestCode, data, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }
}
