/*
 * Lets the user attach files to an order. A button opens a chooser dialog that offers a document
 * picker, the gallery or the camera. Each chosen file is added to the attachment list in the
 * loading state (1) and sent through the shared uploader singleton. The upload callback moves that
 * same item to uploaded (2), with its remote path, size and original name, or to failed (3), then
 * refreshes the list. A separate counter path for request code 9527 counts responses against an
 * expected total, shows a retry dialog when entries remain, and on completion pops the fragment
 * and broadcasts "com.upload.ok".
 */
package com.rs.dhb.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kotlin.base.utils.pictureselector.PictureSelectionExtKt;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.order.adapter.OrderAddAttachmentAdapter;
import com.rs.dhb.oss.OssFile;
import com.rs.dhb.oss.OssFileUploader;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.FileUtils;
import com.rs.dhb.utils.pictureselector.GlideImageEngine;
import com.rs.dhb.utils.pictureselector.LocalMediaPathResolver;
import com.rs.dhb.utils.pictureselector.PictureEngines;
import com.rs.dhb.view.PictureChoiseDialog;
import com.rs.dhb.view.CommonAlertDialog;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import d3.FileIntentHelper;
import clock.DateUtil;
import prefs.ToastUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import attachment.AttachmentItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderUpdateFragment extends Fragment implements NetworkCallback {
    private static final String TAG = "OrderUpdateFragment";
    /**
     * This name, not TAG, is the page name reported to analytics.
     */
    private static final String EXTRA_FILE_PAGE_TAG = "OrderExtraFileFragment";
    /**
     * This id comes from a different R class than the other two views; the binding class looks it
     * up with the same class, so the two must be changed together.
     */
    @BindView(com.rs.bhjkyy.com.R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btnAddFile)
    Button btnAddFile;
    @BindView(R.id.tvMaxUploadLimitHint)
    TextView tvMaxUploadLimitHint;

    /**
     * Created in the constructor so it exists before the view; each item's state is 1 while
     * loading, 2 once uploaded and 3 if the upload failed.
     */
    private OrderAddAttachmentAdapter attachmentAdapter;
    private List<Button> btns = new ArrayList<>();
    /**
     * Its size sets totalUploads, and if it is still non-empty once every response is counted, the
     * retry dialog appears.
     */
    private Map<Integer, Bitmap> map = new HashMap<>();
    private PictureChoiseDialog chooseDialog;
    private CommonAlertDialog retryDialog;

    private int count;
    private static final int REQUEST_CODE_CAMERA = 1458;
    private String orderId;
    /**
     * Set from the map size by onPrepareUpload; completedUploads counts 9527 responses and is
     * reset to 0 whenever the retry dialog is shown, so a retry counts from scratch.
     */
    private int totalUploads;
    private int completedUploads;
    private String businessType = "business_orders";
    private File tempFile;
    private File cameraOutputFile;
    private OssFileUploader ossUploader;

    /**
     * Code 1 (retry) recomputes the expected count and shows loading. Code 2 (cancel) dismisses
     * the dialog, shows a toast and leaves through the same pop-and-broadcast path as a full
     * success.
     */
    private CodedCallback dialogCallback = new CodedCallback() {
        @Override
        public void callBack(int i, Object o) {
            switch (i) {
                case 1:// 重新上传
                    onPrepareUpload();
                    break;
                case 2:// 取消上传
                    retryDialog.dismiss();
                    ToastUtils.show(getActivity(), getString(R.string.quxiaofu_c3q));
                    popBackAndNotify();
                    break;
            }
        }
    };


    public static final int REQUEST_CODE_OTHER = 909; // 其他

    private static final int REQUEST_CODE_PICK_FILE = 100; // 非图片文件选择

    public OrderUpdateFragment() {
        // Uploads go through one shared uploader instance rather than a per-fragment one.
        ossUploader = OssFileUploader.INSTANCE;
        attachmentAdapter = new OrderAddAttachmentAdapter();
    }

    /**
     * 上传本地文件并加入附件列表
     */
    private void uploadFile(File file) {
        OssFile ossFile = new OssFile();
        ossFile.setFilePath(file.getAbsolutePath());
        // The item is added before the upload starts, so the row appears immediately in the
        // loading state.
        AttachmentItem item = new AttachmentItem(ossFile, file.getName(), 1);//正在加载中
        attachmentAdapter.addData(item);
        // The callback captures this item, so the result updates the right row even if more files
        // were added meanwhile.
        ossUploader.uploadSingleFile(ossFile, new OssFileUploader.OssUploadCallback() {
            @Override
            public void onSuccess(@NonNull List<String> list,
                                  @NonNull List<String> remoteList,
                                  @NonNull List<String> oldNameList, @NonNull List<String> sizeList) {
                item.setState(2);//上传成功
                // Only the first entry of each list is read, since exactly one file is uploaded
                // per call.
                item.setFilePath(remoteList.get(0));//服务器相对路劲
                item.setSize(sizeList.get(0));
                item.setOldName(oldNameList.get(0));
                // Refreshes the whole list, not just the changed row.
                attachmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                item.setState(3);//上传失败
                attachmentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 创建添加按钮并放入按钮列表
     */
    private void addAddButton(boolean atHead) {
        // Sizes and margins are read from dimension resources and truncated to whole pixels.
        int size = (int) getResources().getDimension(R.dimen.dimen_110_dip);
        int addBtnLf = (int) getResources().getDimension(R.dimen.dimen_30_dip);
        int addBtnLftf = (int) getResources().getDimension(R.dimen.dimen_30_dip);
        int addBtmM = (int) getResources().getDimension(R.dimen.dimen_29_dip);
        int addBtmTp = (int) getResources().getDimension(R.dimen.dimen_29_dip);
        int baseP = addBtnLf;
        if (btns.size() > 0) {
            // With n existing buttons the left margin is n*(29dip + 110dip) + 30dip. For example,
            // one existing button gives 29 + 110 + 30 = 169dip, and none gives 30dip.
            baseP = addBtmM * btns.size() + size * btns.size() + addBtnLf;
        }
        //新建
        Button addButton = new Button(getContext());
        addButton.setBackgroundResource(R.drawable.add);
        addButton.setTag("F");
        // The id is built from the current minutes and seconds, so "0512" becomes 512. Two buttons
        // made within the same second get the same id.
        addButton.setId(Integer.parseInt(DateUtil.formatNow("mmss")));
        RelativeLayout.LayoutParams autoParams = new RelativeLayout.LayoutParams(size, size);
        // A head button always uses the fixed 30dip margin and is inserted at index 0; any other
        // button is placed after the existing ones and appended.
        if (atHead) {
            autoParams.leftMargin = addBtnLftf;
        } else {
            autoParams.leftMargin = baseP;
        }
        autoParams.topMargin = addBtmTp;
        addButton.setLayoutParams(autoParams);
        if (atHead) {
            btns.add(0, addButton);
        } else {
            btns.add(addButton);
        }
    }

    private void startFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*|application/pdf|application/msword|application/vnd.openxmlformats-officedocument.wordprocessingml.document|application/vnd.ms-excel|application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // Lists the accepted types: Word, PDF, any image and Excel.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                "application/pdf",
                "image/*",
                "application/vnd.ms-excel", // .xls
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xlsx
        });
        // Limits the picker to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The result comes back in onActivityResult under REQUEST_CODE_PICK_FILE.
        startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_od_update_file, null);
        ButterKnife.bind(this, view);
        int orderSalePictureLimit = ConfigHelper.getOrderSalePictureLimit();
        // The configured upload limit is formatted into the hint text.
        tvMaxUploadLimitHint.setText(getString(R.string.max_upload_file_limit_hint, orderSalePictureLimit));
        // Requires arguments carrying "order_id", as newInstance provides; without arguments this
        // call throws a NullPointerException.
        orderId = getArguments().getString("order_id");
        // With btns still empty, this button gets the 30dip left margin.
        addAddButton(false);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(attachmentAdapter);

        // 新增附件File 处理
        btnAddFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoiseDialog();
            }
        });

        return view;
    }


    private void dismissChooseDialog() {
        // The dialog is created only on the first showChoiseDialog call, so it may still be null
        // here.
        if (chooseDialog != null) {
            chooseDialog.dismiss();
        }
    }

    @Override
    public void networkSuccess(int what, Object result) {
        // For this code, result is a String array: index 0 holds an id and index 1 the response
        // JSON.
        if (what == 9527) {
            completedUploads++;
            String[] results = (String[]) result;
            String gid = results[0];
            if (JsonUtil.isSuccess(results[1])) {
                map.remove(gid);
                //判断是否是全部图片上传完!
                if (completedUploads == totalUploads) {
                    LoadingDialog.dismiss();
                    ToastUtils.show(getActivity(), getString(R.string.fujianshang_t6t));
                    popBackAndNotify();
                }
            } else {
                // A failed response reopens the retry prompt only when it is the last one counted
                // and pending entries remain.
                if (completedUploads == totalUploads && !map.isEmpty()) {
                    completedUploads = 0;
                    retryDialog = new CommonAlertDialog(getActivity(),
                            R.style.Translucent_NoTitle, dialogCallback,
                            getString(R.string.tishi_yvm),
                            "图片上传失败，是否重新上传?", null);
                    retryDialog.show();
                }
            }
        }
    }

    private void launchCamera() {
        boolean b = FileHelper.isSdCardAvailable();
        if (b) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri fileUri = FileIntentHelper.getUriForFile(getContext(), cameraOutputFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // 请求拍照
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void networkError(int requestCode, Object t, Exception information) {
        NetworkCallbackHelper.networkError(this, requestCode, t, information);
    }

    @Override
    public void networkFailure(int what, Object result) {
        if (what == 9527) {
            // A transport failure also counts as a completed response, and the loading dialog is
            // dismissed on each failure.
            completedUploads++;
            LoadingDialog.dismiss();
            //判断是否是全部图片上传完或者失败了!
            if (completedUploads == totalUploads && !map.isEmpty()) {
                completedUploads = 0;
                LoadingDialog.dismiss();
                retryDialog = new CommonAlertDialog(getActivity(),
                        R.style.Translucent_NoTitle, dialogCallback,
                        getString(R.string.tishi_yvm),
                        "图片上传失败，是否重新上传?", null);
                retryDialog.show();
            }
        }
    }

    private void onPrepareUpload() {
        // The expected count is the number of pending entries at the moment the retry starts.
        totalUploads = map.size();
        LoadingDialog.show(getActivity(), "");
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Stores the count and "order_id"; onCreateView reads only "order_id".
     */
    public static OrderUpdateFragment newInstance(int count, String orderId) {
        OrderUpdateFragment fgm = new OrderUpdateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        bundle.putString("order_id", orderId);
        fgm.setArguments(bundle);
        return fgm;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and only the document-picker result is acted on here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_FILE) {
                uploadFromUri(data.getData());
            }
        }
    }

    private void uploadFromUri(Uri uri) {
        // The display name is resolved from the uri through the application context.
        String fileRealName = FileHelper.getFileNameFromUri(DhbApplication.getAppContext(), uri);
        OssFile ossFile = new OssFile();
        // The file is given as a uri here, unlike uploadFile, which sets an absolute path.
        ossFile.setUri(uri);
        AttachmentItem item = new AttachmentItem(ossFile, fileRealName, 1);//正在加载中
        attachmentAdapter.addData(item);
        ossUploader.uploadSingleFile(ossFile, new OssFileUploader.OssUploadCallback() {
            @Override
            public void onSuccess(@NonNull List<String> list, @NonNull List<String> remoteList, @NonNull List<String> oldNameList, @NonNull List<String> sizeList) {
                item.setState(2);//上传成功
                item.setFilePath(remoteList.get(0));//服务器相对路劲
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

    private void popBackAndNotify() {
        // Pops this fragment first, then broadcasts "com.upload.ok" so listeners can react.
        // getActivity must still be non-null at this point.
        getFragmentManager().popBackStack();
        getActivity().sendBroadcast(new Intent("com.upload.ok"));
    }

    private void uploadBitmap(Bitmap bitmap) {
        dismissChooseDialog();

        FileUtils.INSTANCE.saveBitmapAsync(bitmap, new FileUtils.FileCallback() {
            @Override
            public void onError(@NonNull Throwable t) {

            }

            @Override
            public void onSuccess(@NonNull File file) {
                uploadFile(file);
            }
        });

    }

    private void onMediaSelected(ArrayList<LocalMedia> result) {
        String path = "";
        // Only the first selected item is used; an empty result leaves the path as "" and still
        // calls uploadFile with that path.
        if (result.size() > 0) {
            path = LocalMediaPathResolver.resolvePath(result.get(0));
        }
        dismissChooseDialog();
        File file = new File(path);
        uploadFile(file);
    }

    private void submitAttachments() {
        List<String> contentPathList = new ArrayList<>();
        List<String> fileNameList = new ArrayList<>();
        List<String> oldFileNameList = new ArrayList<>();
        List<AttachmentItem> adapterData = attachmentAdapter.getData();
        for (AttachmentItem item : adapterData) {
            contentPathList.add(item.getFilePath());
            fileNameList.add(item.getFileName());
            oldFileNameList.add(item.getOldName());
        }
        String[] methods = {"Order", "saveAttach"};
        String url = C.BaseUrl;
        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("skey", AppUtils.extraStringOne);
        requestParamMap.put("content_id", orderId);
        requestParamMap.put("file_path", JsonUtil.toJsonString(contentPathList));
        requestParamMap.put("file_name", JsonUtil.toJsonString(fileNameList));
        requestParamMap.put("old_name", JsonUtil.toJsonString(oldFileNameList));
        requestParamMap.put("type", "main");
        String jsonMsg = JsonUtil.mapToJsonString(requestParamMap);
        Map<String, String> params = new HashMap<>();
        params.put("c", methods[0]);
        params.put("a", methods[1]);
        params.put("val", jsonMsg);
        ZenviDexNet.doPostWithHandleError(this, new NetworkCallback() {
            @Override
            public void networkError(int requestCode, Object t, Exception information) {
                NetworkCallbackHelper.networkError(this, requestCode, t, information);
            }

            @Override
            public void networkFailure(int what, Object result) {

            }

            @Override
            public void networkSuccess(int what, Object result) {

            }

            @Override
            public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
                NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
            }
        }, url, 2070, params);
    }

    /**
     * @param openCamera 是否打开相机
     */
    private void openPictureSelector(boolean openCamera) {
        // Cancelling does nothing, so the chooser dialog stays open.
        OnResultCallbackListener<LocalMedia> resultListener = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                onMediaSelected(result);
            }

            @Override
            public void onCancel() {
                // 取消
            }
        };
        // The camera branch opens the camera directly. The gallery branch allows a single image,
        // with preview on and GIFs and click sound off. Both branches use the sandbox and compress
        // engines and attach permission listeners through the extension helpers.
        if (openCamera) {
            PictureSelectionExtKt.applyCameraPermissionListeners(
                    PictureSelector.create(this)
                            .openCamera(SelectMimeType.ofImage())
                            .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                            .setCompressEngine(PictureEngines.getCompressEngine())
            ).forResult(resultListener);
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
            ).forResult(resultListener);
        }
    }

    private void showChoiseDialog() {
        // The callback receives the id of the clicked dialog button and maps it to the document
        // picker, the gallery or the camera.
        chooseDialog = new PictureChoiseDialog(getContext(), R.style.Translucent_NoTitle, new CodedCallback() {
            @Override
            public void callBack(int i, Object o) {
                switch (i) {
                    case R.id.btnChooseFile:
                        // 非图片文件
                        startFileChooser();
                        break;
                    case R.id.pic_choise_btn_tk: // 相册
                        openPictureSelector(false);
                        break;
                    case R.id.pic_choise_btn_xj:
                        openPictureSelector(true);
                        break;
                }
            }
        });
        chooseDialog.setWindowAnimation(R.style.dialog_up_anim);
        chooseDialog.show();
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics page end here is paired with the page start in onResume.
        MobclickAgent.onPageEnd(EXTRA_FILE_PAGE_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(EXTRA_FILE_PAGE_TAG);
    }
}
