/*
 * Edits the pictures of one goods item. The list comes from the launching Intent or, if that is
 * empty, from a server request, and is shown in a RecyclerView that can be reordered by dragging.
 * New pictures come from the camera or the gallery and must pass the size and format limits. Drag
 * moves swap entries in the shared pictures list itself, so list order is display order, and
 * submit turns it into each item's sort number. On submit, bitmaps not yet uploaded are written as
 * JPEG files and sent through OssFileUploader, then the list is returned under the same
 * "finish_data" extra the screen can be launched with.
 */
package rs.dhb.manager.goods.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.oss.OssFile;
import com.rs.dhb.oss.OssFileUploader;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.pictureselector.CropEngineBuilder;
import com.rs.dhb.utils.pictureselector.GlideImageEngine;
import com.rs.dhb.utils.pictureselector.LocalMediaPathResolver;
import com.rs.dhb.utils.pictureselector.PictureEngines;
import com.rs.dhb.view.CommonAlertDialog;
import com.kotlin.base.utils.pictureselector.PictureSelectionExtKt;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import prefs.ToastUtils;
import collection.ListUtils;
import bitmap.BitmapUtils;
import util.StringUtils;

import rs.dhb.manager.adapter.MModifyPictureAdapter;
import rs.dhb.manager.goods.model.MPictureResult;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class MModifyPictureActivity extends DHBActivity
        implements View.OnClickListener, NetworkCallback {

    /**
     * Page name reported to MobclickAgent in onResume and onPause, so the start and end of each
     * page visit are paired under one key.
     */
    private static final String PAGE_NAME = "MModifyPictureActivity";
    private static final int REQUEST_CODE = 1458;

    public void showSaveFailed() {
        ToastUtils.showToast(this, getString(R.string.xiugaitu_z0y));
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }


    public void showSaveSuccess() {
        ToastUtils.showToast(this, this.getString(R.string.xiugaitu_xth));
    }

    /**
     * Replaces the shown list with a new adapter built over the same list object this field holds,
     * so later edits to pictures (add, drag swap, delete) are seen by the adapter. It also wires
     * the adapter's delete and drag callbacks; dragHelper must already exist, which initViews
     * ensures before any list is set.
     */
    public void setPictures(List<MPictureResult.MPictureData> pictures) {
        this.pictures = pictures;
        adapter = new MModifyPictureAdapter(pictures, this);
        adapter.setDeleteListener(new MModifyPictureAdapter.DeleteListener() {
            @Override
            public void onDeleted() {
                // Caps the list at 24 pictures: addPicture hides the add button when the count
                // reaches 24, and this shows it again once a delete drops the count below 24.
                if (MModifyPictureActivity.this.pictures.size() < 24) {
                    mHomeRight1.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.setDragListener(new MModifyPictureAdapter.DragListener() {
            @Override
            public void onDragStart(RecyclerView.ViewHolder holder) {
                dragHelper.startDrag(holder);
            }
        });
        mRv.setAdapter(adapter);
    }

    /**
     * The back button and the list use ids from a different R class than the other three buttons;
     * the same ids are used in the switch below.
     */
    @OnClick({com.rs.bhjkyy.com.R.id.ibtn_back, R.id.home_right1, R.id.btn_camera, R.id.btn_pic_book, R.id.btn_ok})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                submitPictures();
                break;
            case R.id.btn_camera:
                // The camera opens only after the permission callback reports a grant; the gallery
                // path below goes straight to the selector.
                requestCameraPermission(this::onCameraPermission);
                break;
            case R.id.btn_pic_book:
                openPictureSelector(false);
                break;
            case com.rs.bhjkyy.com.R.id.ibtn_back:
                this.finish();
                break;
            case R.id.home_right1:
                // Passes 0, the value of View.VISIBLE, so the camera and gallery buttons slide in
                // and become visible.
                this.animateButtons(0);
                break;
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkSuccess(int requestCode, Object object) {
        switch (requestCode) {
            // 1030 is the request code sent by requestPictureDetail; a response that fails to
            // parse gives null and leaves the current list untouched.
            case 1026:
                this.showSaveSuccess();
                break;
            case 1030:
                MPictureResult result = (MPictureResult) JsonUtil.parseObject(object.toString(), MPictureResult.class);
                if (result != null) {
                    this.setPictures(result.getData());
                }
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object object) {
        switch (requestCode) {
            case 1026:
                this.showSaveFailed();
                break;
        }
    }

    @Override
    public void onRequestError(int key, Object s, Exception e) {
        NetworkCallbackHelper.handleRequestError(this, key, s, e);
    }

    public void requestPictureDetail() {
        // Without a goods id from the Intent no request is sent and the list stays empty until a
        // picture is added.
        if (null == this.goodsId) {
            return;
        }
        LoadingDialog.show(this, "加载中...");
        String requestUrl = C.BaseUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringTwo);
        map.put("goods_id", this.goodsId);

        Map<String, String> para = new HashMap<>();
        para.put("c", "GoodsManager");
        para.put("a", "goodsResourceDetail");
        // The parameters are sent as one JSON string under "val", with the controller and action
        // named in "c" and "a".
        para.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(this, this, requestUrl, 1030, para);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_m_pictire_modify_layout);
        ButterKnife.bind(this);
        // Both extras are optional; a missing "finish_data" leaves pictures null, and
        // ListUtils.isEmpty then triggers a fetch from the server.
        goodsId = this.getIntent().getStringExtra("goods_id");
        pictures = (List<MPictureResult.MPictureData>) this.getIntent().getSerializableExtra("finish_data");
        initViews();
        if (ListUtils.isEmpty(pictures)) {
            this.requestPictureDetail();
        } else {
            this.setPictures(pictures);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.home_title)
    TextView mHomeTitle;
    @BindView(R.id.home_right1)
    TextView mHomeRight1;
    @BindView(com.rs.bhjkyy.com.R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.btn_camera)
    Button mBtnCamera;
    @BindView(R.id.btn_pic_book)
    Button mBtnPicBook;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    private MModifyPictureAdapter adapter;
    private List<MPictureResult.MPictureData> pictures;
    private ItemTouchHelper dragHelper;
    private String goodsId;
    private int pendingIndex;
    /**
     * Handles button presses from the upload-failure dialog built in uploadPictures. The retry
     * case runs the whole submit again, which re-sorts the list and uploads only items not yet
     * marked uploaded. The give-up case closes that dialog and keeps the user on this screen.
     */
    private CodedCallback callback = new CodedCallback(
    ) {
        @Override
        public void callBack(int id, Object object) {
            // 1: retry the upload, 2: give up
            switch (id) {
                case 1:
                    submitPictures();
                    break;
                case 2:
                    dialog.dismiss();
                    ToastUtils.showToast(MModifyPictureActivity.this, getString(R.string.quxiaoxiu_pdk));
                    break;
            }
        }
    };
    /**
     * Set each time an upload fails; it is only read by the callback above.
     */
    private CommonAlertDialog dialog;


    /**
     * Clears each item's bitmap before the list goes into the result Intent, so returned items
     * carry their upload fields instead of image data. It must run after the upload fields are
     * filled in.
     */
    private void finishWithResult() {
        for (MPictureResult.MPictureData data : pictures) {
            data.setBitmap(null);
        }
        Intent intent = new Intent();
        intent.putExtra("finish_data", (Serializable) pictures);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Returns true, letting the file through, when no system info or company feature limits are
     * loaded. A limit of 0 or less turns off the size check, and an empty format string turns off
     * the format check. Example: a limit of 2 MB is 2 × 1024 × 1024 = 2,097,152 bytes, so a
     * 3,000,000-byte file is rejected.
     */
    private boolean checkPictureFile(File file) {
        ManagerSystemInfoResult.ManagerSystemInfo info = MHomeActivity.systemInfo;
        if (info != null && info.getCompany_feature() != null) {
            ManagerSystemInfoResult.CompanyFeature companyFeature = info.getCompany_feature();
            double limitMb = companyFeature.getImage_goods_upload_size_limit();
            String formatRaw = companyFeature.getImage_goods_upload_format_limit();
            String noticeText = companyFeature.getImage_goods_upload_notice();
            boolean invalid = limitMb > 0 && file.length() > (long) (limitMb * 1024 * 1024);
            if (!invalid && !StringUtils.isEmpty(formatRaw)) {
                String[] formats = formatRaw.split(",");
                String name = file.getName();
                int dotIndex = name.lastIndexOf(".");
                // The extension is the text after the last dot, lower-cased. "a.PNG" gives "png",
                // while "photo" and "photo." give null, and a null extension never matches any
                // format.
                String extension = dotIndex >= 0 && dotIndex < name.length() - 1
                        ? name.substring(dotIndex + 1).toLowerCase()
                        : null;
                boolean allowed = false;
                if (!StringUtils.isEmpty(extension)) {
                    for (String format : formats) {
                        if (StringUtils.isEmpty(format)) {
                            continue;
                        }
                        // Format entries are trimmed and lower-cased, so a list "jpg, PNG" accepts
                        // "a.png". Empty entries, as in "jpg,,png", are skipped.
                        if (extension.equals(format.trim().toLowerCase())) {
                            allowed = true;
                            break;
                        }
                    }
                }
                if (!allowed) {
                    invalid = true;
                }
            }
            if (invalid) {
                // A failing file shows the server's notice text, or a built-in message when the
                // notice is empty.
                ToastUtils.showToast(this, StringUtils.isEmpty(noticeText) ? "图片不符合上传要求" : noticeText);
                return false;
            }
        }
        return true;
    }

    private void initViews() {
        mHomeRight1.setText(this.getString(R.string.xinzeng_ta1));
        mHomeTitle.setText(this.getString(R.string.xinzengtupian_usv));
        // Starts with the camera and gallery buttons hidden; the add button at the top right
        // brings them in.
        this.animateButtons(View.GONE);
        mRv.setLayoutManager(new DHBLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Allows dragging in all four directions and no swiping, so items can be reordered
                // but not dismissed by a swipe.
                int dragFlags = makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
                makeMovementFlags(ItemTouchHelper.UP, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
                // drag only, no swipe
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Each move swaps the two adjacent entries in pictures as well as the views, so
                // after a long drag the list order matches what is shown. submitPictures relies on
                // that order for the sort numbers.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                Collections.swap(pictures, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                return super.isLongPressDragEnabled();
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return super.isItemViewSwipeEnabled();
            }
        });
        dragHelper.attachToRecyclerView(mRv);
    }

    private void handleSelectedMedia(ArrayList<LocalMedia> medias) {
        // Only the first selected item is used, which fits the single-selection mode set for the
        // gallery. With an empty result the path is empty and addPicture's existence check decides
        // whether anything is added.
        String path = medias.size() > 0 ? LocalMediaPathResolver.resolvePath(medias.get(0)) : "";
        this.addPicture(new File(path));
    }

    /**
     * Adds one new picture from a local file, after the existence check and checkPictureFile have
     * both passed. The file is decoded into a bitmap and stored in memory only, marked not
     * uploaded. It is written to disk and uploaded later by uploadPictures.
     */
    private void addPicture(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (!checkPictureFile(file)) {
            return;
        }
        // pictures can still be null here when the screen opened without data and the server list
        // has not arrived.
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        Bitmap bitmap = BitmapUtils.decodeFile(this, file);
        MPictureResult.MPictureData item = new MPictureResult.MPictureData();
        item.setBitmap(bitmap);
        item.setUploaded(false);
        pictures.add(item);
        // No adapter exists until a list has been set, so the first added picture builds one
        // through setPictures. After that, only the inserted last row is refreshed.
        if (adapter == null) {
            this.setPictures(pictures);
        } else {
            adapter.notifyItemInserted(pictures.size() == 0 ? 0 : pictures.size() - 1);
        }
        if (pictures.size() == 24) {
            mHomeRight1.setVisibility(View.GONE);
        }
    }

    private void onCameraPermission(boolean granted) {
        if (granted) {
            this.openPictureSelector(true);
        } else {
            ToastUtils.showGlobalToast("请打开软件的相机权限");
        }
    }

    /**
     * View.GONE moves both buttons between their current screen y and the screen height and fades
     * them from 1 to 0, all within 300 ms. Any other value plays the same motion in reverse and
     * fades them in. The visibility is applied right after the animations start.
     */
    private void animateButtons(int visibility) {
        int[] buttonCameraPosition = new int[2];
        int[] buttonPicPosition = new int[2];
        mBtnCamera.getLocationOnScreen(buttonCameraPosition);
        mBtnPicBook.getLocationOnScreen(buttonPicPosition);
        AnimatorSet animatorSet;
        if (visibility == View.GONE) {
            ObjectAnimator animator1 = AnimationHelper.translate(0,
                    0, buttonCameraPosition[1],
                    AppUtils.screenHeight, 300, 0);
            ObjectAnimator animator2 = AnimationHelper.translate(0,
                    0, buttonPicPosition[1],
                    AppUtils.screenHeight, 300, 0);
            ObjectAnimator animator3 = AnimationHelper.alpha(
                    1f, 0f, 300, 0);
            ObjectAnimator animator4 = AnimationHelper.alpha(
                    1f, 0f, 300, 0);
            animator1.setTarget(mBtnCamera);
            animator2.setTarget(mBtnPicBook);
            animator3.setTarget(mBtnCamera);
            animator4.setTarget(mBtnPicBook);
            animatorSet = AnimationHelper.playTogether(animator1, animator2, animator3, animator4);
        } else {
            ObjectAnimator animator1 = AnimationHelper.translate(0,
                    0, AppUtils.screenHeight,
                    buttonCameraPosition[1], 300, 0);
            ObjectAnimator animator2 = AnimationHelper.translate(0,
                    0, AppUtils.screenHeight,
                    buttonPicPosition[1], 300, 0);
            ObjectAnimator animator3 = AnimationHelper.alpha(
                    0f, 1f, 300, 0);
            ObjectAnimator animator4 = AnimationHelper.alpha(
                    0f, 1f, 300, 0);
            animator1.setTarget(mBtnCamera);
            animator2.setTarget(mBtnPicBook);
            animator3.setTarget(mBtnCamera);
            animator4.setTarget(mBtnPicBook);
            animatorSet = AnimationHelper.playTogether(animator1, animator2, animator3, animator4);
        }
        animatorSet.start();
        mBtnCamera.setVisibility(visibility);
        mBtnPicBook.setVisibility(visibility);
    }

    private void openPictureSelector(boolean fromCamera) {
        OnResultCallbackListener<LocalMedia> listener = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                handleSelectedMedia(result);
            }

            @Override
            public void onCancel() {
            }
        };
        // Both paths crop to a fixed 160 × 160 frame that is not circular. The gallery path adds
        // single selection, preview and no GIFs, and both deliver their result through the same
        // listener.
        if (fromCamera) {
            PictureSelectionExtKt.applyCameraPermissionListeners(PictureSelector.create(this)
                            .openCamera(SelectMimeType.ofImage())
                            .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                            .setCropEngine(new CropEngineBuilder()
                                    .setCircleCrop(false)
                                    .setFixedFrame(true)
                                    .setCropSize(160, 160))
                    )
                    .forResult(listener);
        } else {
            PictureSelectionExtKt.applyPermissionListeners(PictureSelector.create(this)
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(GlideImageEngine.getInstance())
                            .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                            .setCropEngine(new CropEngineBuilder()
                                    .setCircleCrop(false)
                                    .setFixedFrame(true)
                                    .setCropSize(160, 160))
                            .setSelectionMode(SelectModeConfig.SINGLE)
                            .isPreviewImage(true)
                            .isGif(false)
                            .isOpenClickSound(false)
                    )
                    .forResult(listener);
        }
    }

    /**
     * Numbers items from 1 in list order, so after dragging the top item gets sort "1". When no
     * item holds a bitmap there is nothing to upload and the list is returned at once; otherwise
     * the upload starts. A null list shows a message and leaves the screen open.
     */
    private void submitPictures() {

        if (null == pictures) {
            ToastUtils.showToast(this, getString(R.string.meiyouxin_y6u));
            return;
        }
        for (int i = 0; i < pictures.size(); i++) {
            MPictureResult.MPictureData data = pictures.get(i);
            data.setSort((i + 1) + "");
        }

        // Resets both static counters of MModifyPictureFragment to zero before each submit.
        MModifyPictureFragment.uploadDone = MModifyPictureFragment.uploadTotal = 0;
        boolean removeAll = true;
        for (MPictureResult.MPictureData data : pictures) {
            if (data.getBitmap() != null) {
                removeAll = false;
                break;
            }
        }
        if (removeAll) {
            this.finishWithResult();
            return;
        }
        this.uploadPictures(getBaseContext(), pictures, goodsId);
    }

    /**
     * Writes each item that has a bitmap and is not marked uploaded to a JPEG file named from its
     * sort number and the current time, at quality 80. It uploads those files as one batch, and
     * the callback matches results back to the items by position.
     */
    public void uploadPictures(Context context, List<MPictureResult.MPictureData> list, String id) {
        LoadingDialog.show(this, "");
        String folder = FileDirs.getImageCacheDir();
        File file = new File(folder);
        // Creates the cache folder when it is missing, since the FileOutputStream below needs the
        // parent directory to exist.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        List<OssFile> pictureFiles = new ArrayList<>();
        List<MPictureResult.MPictureData> uploadedPictures = new ArrayList<>();
        for (MPictureResult.MPictureData data : list) {
            if (data.getBitmap() == null || data.isUploaded()) {
                continue;
            }
            try {
                Bitmap temp = data.getBitmap();
                File imageFile = new File(folder + "/"
                        + data.getSort() + "_" + System.currentTimeMillis() + ".jpg");
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                // The finally block closes the stream even if compress or flush throws. The
                // IOException is then caught below.
                try {
                    temp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                OssFile pictureFile = new OssFile();
                pictureFile.setLocalPath(imageFile.getAbsolutePath());
                pictureFiles.add(pictureFile);
                uploadedPictures.add(data);
                data.setFile_size(imageFile.length());
            } catch (IOException e) {
                e.printStackTrace();
                LoadingDialog.dismiss();
                this.showSaveFailed();
                return;
            }
        }
        // If no file needed writing, there is nothing to upload and the result is returned
        // directly.
        if (pictureFiles.isEmpty()) {
            LoadingDialog.dismiss();
            this.finishWithResult();
            return;
        }

        OssFileUploader.INSTANCE.uploadFiles(pictureFiles, new OssFileUploader.OssUploadCallback() {
            @Override
            public void onSuccess(List<String> saveNames,
                                  List<String> fileUrls,
                                  List<String> objectKeys,
                                  List<String> originalNames) {
                LoadingDialog.dismiss();
                // Results are copied by index onto the items in the order their files were queued.
                // For example, the third queued item gets objectKeys.get(2).
                if (saveNames.size() == uploadedPictures.size()) {
                    for (int i = 0; i < uploadedPictures.size(); i++) {
                        MPictureResult.MPictureData data = uploadedPictures.get(i);
                        data.setUploaded(true);
                        data.setOss_file_path(objectKeys.get(i));
                        data.setOss_file_name(originalNames.get(i));
                        data.setFile_url(fileUrls.get(i));
                    }
                    finishWithResult();
                } else {
                    // A count mismatch goes through the same path as an upload failure, so the
                    // user sees the retry dialog.
                    onFailure("Upload count mismatch");
                }
            }

            @Override
            public void onFailure(String error) {
                LoadingDialog.dismiss();
                dialog = new CommonAlertDialog(
                        MModifyPictureActivity.this,
                        R.style.Translucent_NoTitle,
                        callback,
                        getString(R.string.tishi_yvm),
                        "图片上传失败，是否重新上传?",
                        null,
                        true);
                dialog.show();
            }
        });
    }

}
