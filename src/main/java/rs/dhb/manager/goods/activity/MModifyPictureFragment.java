/*
 * Shows a goods item's pictures in a vertical list, lets the user reorder them by dragging, add
 * new ones from the gallery or camera up to 24, and submit the result. Pictures are requested
 * through MModifyPictruePresent and arrive in showPicture, which shares the received list with the
 * adapter, so drags and additions edit that one list. On submit each picture gets a 1-based sort
 * string. If any picture still holds a local bitmap, the presenter uploads first, and
 * uploadSuccess or uploadFailure then decide, once uploadDone equals uploadTotal, between saving
 * the order and offering a retry.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import bitmap.BitmapUtils;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.kotlin.base.utils.pictureselector.PictureSelectionExtKt;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.utils.pictureselector.CropEngineBuilder;
import com.rs.dhb.utils.pictureselector.GlideImageEngine;
import com.rs.dhb.utils.pictureselector.LocalMediaPathResolver;
import com.rs.dhb.utils.pictureselector.PictureEngines;
import com.rs.dhb.view.CommonAlertDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import d3.FileIntentHelper;
import rs.dhb.manager.adapter.MModifyPictureAdapter;
import rs.dhb.manager.goods.model.MPictureResult;
import rs.dhb.manager.goods.present.MModifyPictruePresent;
import rs.dhb.manager.goods.view.MModifyPictureView;
import util.StringUtils;
import prefs.ToastUtils;

public class MModifyPictureFragment extends Fragment implements MModifyPictureView{
    private static final String TAG = "MModifyPictureFragment";
    /**
     * Goods id read from the "goods_id" argument in onCreateView; every presenter call passes it,
     * so it must be set before loadPictures runs.
     */
    private String goodsId;
    @BindView(com.rs.bhjkyy.com.R.id.rv)
    RecyclerView recyclerView;
    private MModifyPictureAdapter adapter;
    /**
     * Same list instance the adapter displays, so Collections.swap in onMove and add in addPicture
     * act on the adapter's data; the list order at submit time becomes the sort order.
     */
    private List<MPictureResult.MPictureData> pictures;
    /**
     *拖拽辅助类
     */
    private ItemTouchHelper itemTouchHelper;
    private MModifyPictruePresent presenter;
    /**
     * Upload counters shared across instances; submitPictures resets both to zero, and the upload
     * callbacks only finish the flow once they are equal. This class never increments them itself.
     */
    public static int uploadDone;
    public static int uploadTotal;
    private int position;
    private CommonAlertDialog retryDialog;
    private PictureChoiseDialog choiseDialog;
    private final static int REQUEST_CODE_CAMERA = 1458;
    private File imageFile;
    private File cameraFile;


    /**
     * Starts the system camera with cameraFile's content URI as the output target, so the photo is
     * written to that file; nothing happens when FileHelper reports no SD card.
     */
    private void openCamera3() {
        if (FileHelper.isSdCardAvailable()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri fileUri = FileIntentHelper.getUriForFile(getContext(), cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Stores the goods id in the arguments bundle under "goods_id", the same key onCreateView
     * reads; arguments survive the fragment being recreated, unlike constructor parameters.
     */
    public static MModifyPictureFragment newInstance(String goods_id) {
        MModifyPictureFragment instance = new MModifyPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goods_id);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void showLoding() {
        LoadingDialog.showDialog(getActivity(), getString(R.string.jiazaizhong_kh6) );
    }

    @Override
    public void showPicture(List<MPictureResult.MPictureData> pictureData) {
        // Keeps the received list as pictures and hands that same reference to the adapter, so
        // later swaps and additions act on what the adapter was given.
        pictures = pictureData;
        adapter = new MModifyPictureAdapter(pictureData, getContext());
        adapter.setDeleteListener(new MModifyPictureAdapter.DeleteListener() {
            @Override
            public void onDeleted() {
                // Shows the host's add button again once a delete leaves fewer than 24 pictures,
                // the counterpart of the limit in addPicture; the cast requires the host to be
                // MGoodsModifyActivity.
                if (pictures.size() < 24) {
                    ((MGoodsModifyActivity) getActivity()).addBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.setDragListener(new MModifyPictureAdapter.DragListener() {

            @Override
            public void onDragStart(RecyclerView.ViewHolder viewHolder) {
                // The adapter reports which row should start dragging, and the helper built in
                // setupRecyclerView takes over from there.
                itemTouchHelper.startDrag(viewHolder);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void modifyFailure() {
        ToastUtils.showToast(getActivity(), getString(R.string.xiugaitu_z0y));
    }

    @Override
    public void modifyPicterSuccess() {
        ToastUtils.showToast(getActivity(), getString(R.string.xiugaitu_xth));
        // Only asks the host to pop and refresh while the fragment is still attached, because
        // getActivity() is null after detach.
        if (getActivity() != null) {
            ((MGoodsModifyActivity) getActivity()).popAndRefresh();
        }
    }

    @BindView(R.id.btn_ok)
    TextView okBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must precede setupRecyclerView, which uses recyclerView and okBtn, and goodsId
        // must be read before loadPictures sends it to the presenter.
        View view = inflater.inflate(R.layout.fgm_m_mdf_picture, null);
        ButterKnife.bind(this, view);
        goodsId = getArguments().getString("goods_id");
        setupRecyclerView();
        loadPictures();
        return view;
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new DHBLinearLayoutManager(getContext(),DHBLinearLayoutManager.VERTICAL,false));
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            /**
             * 用来判断拖拽或滑动的方向.
             */
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // 拖拽的方向,,包括上下左右,
                int dragFlags = makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
                // 滑动的方向,左右滑动
                int swipeFlags = makeMovementFlags(ItemTouchHelper.UP, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
                // Swipe directions are 0, so swiping is off and onSwiped is never called; only
                // dragging moves rows.
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return super.isItemViewSwipeEnabled();
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return super.isLongPressDragEnabled();
            }

            /**
             * 未启用侧滑,无需处理
             */
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            /**
             * 在拖拽移动了Item后交换数据,
             * 使用getAdapterPosition来获取当前的Item对应的position
             */
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Swaps the list entries at the two adapter positions and reports the move; for
                // example, dragging the row at 2 onto 3 swaps pictures 2 and 3, and the sort
                // strings assigned at submit follow this new order.
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                Collections.swap(pictures, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPictures();
            }
        });
    }

    /**
     * Dismisses the dialog created by showPictureChoiseDialog, so that dialog must exist before a
     * selector result arrives, then adds only the first selected item, matching the
     * single-selection gallery.
     */
    private void handleSelectedMedia(java.util.ArrayList<LocalMedia> result) {
        // 图片选择结果回调
        choiseDialog.dismiss();
        String path = "";
        if (result.size() > 0) {
            LocalMedia media = result.get(0);
            path = LocalMediaPathResolver.resolvePath(media);
        }
        File f = new File(path);
        addPicture(f);
    }

    /**
     * Appends a local picture holding its decoded bitmap, marked not uploaded and without a
     * resource id; a non-null bitmap is what makes submitPictures upload before saving.
     */
    private void addPicture(File imageFile) {
        if (pictures == null) {
            pictures = new ArrayList();
        }
        Bitmap bitmap = BitmapUtils.loadBitmap(getActivity(), imageFile);
        MPictureResult.MPictureData pictureData = new MPictureResult.MPictureData();
        pictureData.setBitmap(bitmap);
        pictureData.setUploaded(false);
        pictures.add(pictureData);
        if (adapter == null) {
            adapter = new MModifyPictureAdapter(pictures, getContext());
            recyclerView.setAdapter(adapter);
        } else {
            // Notifies the insert at the last index, e.g. index 4 when the list now holds 5
            // pictures.
            adapter.notifyItemInserted(pictures.size() == 0 ? 0 : pictures.size() - 1);
        }
        // At exactly 24 pictures the add button is hidden, the limit the delete listener relaxes
        // again.
        if (pictures.size() == 24) {
            ((MGoodsModifyActivity) getActivity()).addBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the camera or the gallery with the same non-circular 160 by 160 crop frame, routes the
     * result to handleSelectedMedia, and ignores a cancel, leaving the choice dialog open.
     */
    private void launchPictureSelector(boolean asCamera) {
        OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                handleSelectedMedia(result);
            }
            @Override
            public void onCancel() {}
        };
        if (asCamera) {
            PictureSelectionExtKt.applyCameraPermissionListeners(
                    PictureSelector.create(this)
                        .openCamera(SelectMimeType.ofImage())
                        .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                        .setCropEngine(new CropEngineBuilder().setCircleCrop(false).setShowCropFrame(true).setCropSize(160.0f, 160.0f))
                    ).forResult(callback);
        } else {
            PictureSelectionExtKt.applyPermissionListeners(
                    PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideImageEngine.getInstance())
                        .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                        .setCropEngine(new CropEngineBuilder().setCircleCrop(false).setShowCropFrame(true).setCropSize(160.0f, 160.0f))
                        .setSelectionMode(1)
                        .isPreviewImage(true)
                        .isGif(false)
                        .isOpenClickSound(false)
                    ).forResult(callback);
        }
    }

    /**
     * Creates the presenter here, so submitPictures and the upload callbacks rely on onCreateView
     * having run first.
     */
    private void loadPictures() {
        presenter = new MModifyPictruePresent(this);
        presenter.showLoding();
        presenter.loadData(this, goodsId);
    }

    private void submitPictures() {
        if (null != pictures) {
            // Renumbers every picture from its list position, 1-based: three pictures after a drag
            // get "1", "2" and "3". uploadSuccess later finds a picture by this string.
            for (int i = 0; i < pictures.size(); i++) {
                MPictureResult.MPictureData data = pictures.get(i);
                data.setSort(String.valueOf(i + 1));
            }
            uploadDone = 0;
            uploadTotal = 0;
            boolean allUploaded = true;
            // Any picture still holding a bitmap needs uploading first; with none, the order is
            // saved directly through modifyPicture.
            for (MPictureResult.MPictureData pic : pictures) {
                if (pic.getBitmap() != null) {
                    allUploaded = false;
                    break;
                }
            }
            if (allUploaded)
                presenter.modifyPicture(this, pictures, goodsId);
            else
                presenter.uploadPicture(getContext(), pictures, goodsId);
        } else {
            // With no list yet, a toast is shown instead of submitting.
            ToastUtils.showToast(getContext(), getString(R.string.qingzhongshi_dqr));
        }
    }

    /**
     * Creates a fresh dialog each time and keeps it in choiseDialog for handleSelectedMedia to
     * dismiss; the button id passed back picks gallery or camera.
     */
    public void showPictureChoiseDialog() {
        choiseDialog = new PictureChoiseDialog(getActivity(), R.style.Translucent_NoTitle, new CodedCallback() {
            @Override
            public void callBack(int type, Object object) {
                switch (type) {
                    case R.id.pic_choise_btn_tk:
                        launchPictureSelector(false);
                        break;
                    case R.id.pic_choise_btn_xj:
                        launchPictureSelector(true);
                        break;
                }

            }
        });
        choiseDialog.setAnimStyle(R.style.dialog_up_anim);
        choiseDialog.show();
    }

    /**
     * Answers the retry dialog: type 1 reruns the whole submit, including renumbering and counter
     * reset, and type 2 dismisses the dialog and shows a toast.
     */
    private CodedCallback retryCallback = new CodedCallback() {
        @Override
        public void callBack(int type, Object object) {
            switch (type) {
                case 1:
                    //retry
                    submitPictures();
                    break;
                case 2:
                    //cancel modify
                    retryDialog.dismiss();
                    ToastUtils.showToast(getActivity(), getString(R.string.quxiaoxiu_pdk));

                    break;
            }

        }
    };

    @Override
    public void uploadFailure() {
        // 所有上传请求都已返回
        if (uploadDone == uploadTotal) {
            // Once all replies are in, hides loading and offers a retry if any picture still lacks
            // a resource id; unlike uploadSuccess it does not save the order when every id is
            // present.
            LoadingDialog.hideDialog();
            boolean allUploaded = true;
            for (MPictureResult.MPictureData data : pictures) {
                if (StringUtils.isEmpty(data.getResource_id())) {
                    allUploaded = false;
                    break;
                }
            }
            if (!allUploaded) {
                retryDialog = new CommonAlertDialog(getActivity(), R.style.Translucent_NoTitle, retryCallback, getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null, true);
                retryDialog.show();
            }
        }
    }

    @Override
    public void uploadSuccess(String... data) {
        String sort = data[0];
        // data[0] is the sort string sent with the request and data[1] is the JSON body. The cast
        // expects data.is_success to be a boolean, and toString expects resource_id to be present
        // on success.
        boolean result = (boolean) JsonUtil.getValue(data[1], "data", "is_success");
        // Only a successful reply marks a picture: the one whose sort string equals data[0], e.g.
        // "2" marks the second picture in list order, and it receives the returned resource id.
        if (result) {
            String resId = JsonUtil.getValue(data[1], "data", "resource_id").toString();
            for (MPictureResult.MPictureData pic : pictures) {
                if (pic.getSort().equals(sort)) {
                    pic.setUploaded(true);
                    pic.setResource_id(resId);
                    break;
                }
            }
        }
        // 所有上传请求都已返回
        if (uploadDone == uploadTotal) {
            // Every picture, whether loaded or newly added, must carry a resource id before the
            // order is saved; a single missing id shows the retry dialog instead.
            boolean allUploaded = true;
            for (MPictureResult.MPictureData data1 : pictures) {
                if (StringUtils.isEmpty(data1.getResource_id())) {
                    allUploaded = false;
                    break;
                }
            }
            if (!allUploaded) {
                retryDialog = new CommonAlertDialog(getActivity(), R.style.Translucent_NoTitle, retryCallback, getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null, true);
                retryDialog.show();
                LoadingDialog.hideDialog();
            } else {
                LoadingDialog.hideDialog();
                // The same ordered list, now carrying resource ids, is saved through
                // modifyPicture.
                presenter.modifyPicture(this, pictures, goodsId);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end analytics for this fragment, paired with the page-start call in onResume under
        // the same name.
        MobclickAgent.onPageEnd("MModifyPictureFragment");

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MModifyPictureFragment");
    }
}
