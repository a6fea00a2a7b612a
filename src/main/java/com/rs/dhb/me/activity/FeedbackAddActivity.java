/*
 * Collects a written feedback entry, a feedback category and up to five images, then sends them to
 * the server in two stages. Clicking submit checks the text and posts it with the category chosen
 * in the icon grid as request 901. When that succeeds, the returned content_id goes into one
 * attachment upload per image, and each response is handled under request code 9527. Image slots
 * are buttons kept in imageButtons and positioned by hand inside inputLayout. The picked bitmaps
 * are kept in selectedBitmaps, keyed by each button's view id, and an entry leaves the map once
 * its upload succeeds. uploadedCount and totalImageCount track each upload batch, and a retry
 * dialog resends any images still in the map.
 */
package com.rs.dhb.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.base.utils.pictureselector.PictureSelectionExtKt;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.pictureselector.GlideImageEngine;
import com.rs.dhb.utils.pictureselector.LocalMediaPathResolver;
import com.rs.dhb.utils.pictureselector.PictureEngines;
import com.rs.dhb.view.CommonAlertDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.view.other.HomeBrandGridItemDecoration;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import d3.FileIntentHelper;
import prefs.ToastUtils;
import clock.DateUtil;
import bitmap.BitmapUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the back button, the submit button and the type row, and as
 * the network callback for both request codes.
 */
public class FeedbackAddActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    private static final int imageCaptureRequestCode = 1458;

    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtnBack;

    @BindView(R.id.btn_add)
    SkinTextView okBtn;

    @BindView(R.id.tv_count)
    TextView tvCount;

    @BindView(R.id.add_extra_remark_l)
    RelativeLayout inputLayout;

    @BindView(R.id.edt_suggestion)
    EditText edtSuggestion;

    @BindView(R.id.lay_fdbk_type)
    RelativeLayout typeChoiseLayout;

    @BindView(R.id.fdbk_type_tv)
    TextView typeV;
    @BindView(R.id.rv_type)
    RecyclerView mRvType;

    /**
     * Image slot buttons in left-to-right order; at most one of them is the empty add slot tagged
     * "F", and filled slots are tagged "T".
     */
    private List<Button> imageButtons = new ArrayList<>();

    private PictureChoiseDialog pictureChoiceDialog;

    /**
     * Bitmaps still waiting to be uploaded, keyed by the id of the slot button that shows them; an
     * empty map means no image is attached or all of them have been sent.
     */
    private Map<Integer, Bitmap> selectedBitmaps = new HashMap<Integer, Bitmap>();
    private int selectedIndex;
    private File captureFile, tempFile;

    /**
     * Non-null only while the type popup is on screen; togglePopup relies on this to decide
     * whether to open or close it.
     */
    PopupWindow typePopup;

    /**
     * Entries for the type popup list; choosing one marks it selected, but the category that gets
     * submitted comes from feedbackType, not from this list.
     */
    private List<FeedbackType> feedbackTypes;

    /**
     * Responses received in the current upload batch, counting both successes and failures;
     * compared with totalImageCount to detect that the batch is finished.
     */
    private int uploadedCount;
    /**
     * Number of images sent in the current batch, taken from selectedBitmaps at the start of each
     * round, so a retry round only counts the images that failed.
     */
    private int totalImageCount;

    private CommonAlertDialog retryDialog;
    /**
     * Id of the feedback record returned by the 901 response; every attachment upload, including
     * retries, sends it.
     */
    private String contentId;

    /**
     * Handles the two buttons of the upload retry dialog: id 1 starts another upload round for the
     * bitmaps still in the map, and id 2 gives up on them, shows the same toast as a full success
     * and closes the screen.
     */
    private CodedCallback retryCallback = new CodedCallback() {

        @Override
        public void callBack(int id, Object obj) {
            switch (id){
                case 1:
                    retryDialog.dismiss();
                    uploadImages();
                    break;
                case 2:
                    retryDialog.dismiss();
                    ToastUtils.show(getApplicationContext(),
                            getString(R.string.liuyancheng_m75));
                    finish();
                    break;
            }
        }
    };
    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission refusals for either request are passed to the shared helper without any
        // handling specific to this screen.
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    /**
     * Backing data for the four-cell category grid; its order must match the position switch in
     * initFeedbackTypes.
     */
    private List<FeedbackTypeItem> feedbackTypeItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fadeback_add);
        ButterKnife.bind(this);
        initView();
        FeedbackType feedbackType = new FeedbackType();
        // The FeedbackType instance exists only to build the popup list; this runs after initView,
        // which is safe because the popup is built only when the user taps the type row.
        feedbackTypes = feedbackType.createTypes();
    }

    @Override
    public void networkError(int requestCode, Object ra, Exception e) {
        NetworkCallbackHelper.handleNetworkError(this, requestCode, ra, e);
    }

    @Override
    public void networkSuccess(int requestCode, Object resultArg) {
        if (requestCode == 901) {
            // The text is cleared once the submit request succeeds.
            if (JsonUtil.isSuccess(resultArg.toString())) {
                edtSuggestion.setText("");
                // The server's content_id must be kept before uploading, because uploadImages puts
                // it into every attachment request.
                contentId = JsonUtil.getValue(resultArg.toString(),
                        "data", "content_id").toString();
                uploadOrFinish();
            } else {
                ToastUtils.show(getApplicationContext(),
                        getString(R.string.liuyanshibai_xxw));
                LoadingDialog.dismiss();
            }
        } else if (requestCode == 9527) {
            // Counted before the result is checked, so that failed responses still move the batch
            // toward completion.
            uploadedCount++;
            // Upload results arrive as a two-element array: the slot key as a string, then the
            // response body.
            String[] res = (String[]) resultArg;
            String imgIndex = res[0];
            String resultStr = res[1];
            if (JsonUtil.isSuccess(resultStr)) {
                // Removing only successful images means that a retry round sends exactly the
                // images that failed. For example, with keys 12, 15 and 19, if 15 fails, the map
                // keeps only 15.
                selectedBitmaps.remove(Integer.parseInt(imgIndex));
            }
            // Once the last response of a batch is in: with every image sent the feedback is done;
            // with failed images left the counter resets and a retry dialog opens, whose button 1
            // resends the rest.
            if (uploadedCount == totalImageCount) {
                LoadingDialog.dismiss();
                if (selectedBitmaps.isEmpty()) {
                    ToastUtils.show(getApplicationContext(),
                            getString(R.string.liuyancheng_m75));
                    finish();
                } else {
                    // Reset so that the next round's responses count from zero against the smaller
                    // totalImageCount.
                    uploadedCount = 0;
                    retryDialog = new CommonAlertDialog(
                            this,
                            R.style.Translucent_NoTitle,
                            retryCallback,
                            getString(R.string.tishi_yvm),
                            "图片上传失败，是否重新上传?",
                            null);
                    retryDialog.show();
                }
            }
        }
    }

    public String getFeedbackType() {
        // Defaults to "other" and changes when a grid cell is clicked; it is sent as feedback_type
        // in the 901 request.
        return feedbackType;
    }

    @Override
    public void networkFailure(int requestCode, Object resultArg) {
        if (requestCode == 901) {
            // A failed submit leaves the typed text in place, so the user can send it again.
            ToastUtils.show(getApplicationContext(),getString(R.string.liuyanshi_pm6));
            LoadingDialog.dismiss();
        } else if (requestCode == 9527) {
            // Failures count toward the batch total just like successes. uploadImages also calls
            // this with a null result when writing a file fails, so one image never leaves the
            // batch unfinished.
            uploadedCount++;
            LoadingDialog.dismiss();
            // The retry dialog opens only after every image in the batch has answered and at least
            // one is still in the map.
            if (uploadedCount == totalImageCount) {
                if (!selectedBitmaps.isEmpty()) {
                    uploadedCount = 0;
                    LoadingDialog.dismiss();
                    retryDialog = new CommonAlertDialog(
                            this,
                            R.style.Translucent_NoTitle,
                            retryCallback,
                            getString(R.string.tishi_yvm),
                            "图片上传失败，是否重新上传?", null);
                    retryDialog.show();
                }
            }
        }
    }

    // ui 事件处理
    private void initView() {
        okBtn.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
        typeChoiseLayout.setOnClickListener(this);
        edtSuggestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, e.g. 37 characters shows "37/200"; the
                // watcher only displays the count and does not trim the text.
                tvCount.setText(s.toString().length()+"/200");
            }
        });
        // Starts the row with a single empty add slot; because imageButtons is still empty, it
        // gets the base margin.
        addImageButton(false);
        initFeedbackTypes();
    }

    /**
     * Creates an empty slot. When isFirst is true, the slot is placed at the front of the list
     * with the base margin; otherwise it goes one slot to the right of the last existing button.
     */
    private void addImageButton(boolean isFirst) {
        int dimen110 = (int) getResources()
                .getDimension(R.dimen.dimen_110_dip);
        int dimen30 = (int) getResources()
                .getDimension(R.dimen.dimen_30_dip);
        int margin = (int) getResources()
                .getDimension(R.dimen.dimen_30_dip);
        int margin29 = (int) getResources()
                .getDimension(R.dimen.dimen_29_dip);
        int dimen29 = (int) getResources()
                .getDimension(R.dimen.dimen_29_dip);
        int startMargin = dimen30;
        if (imageButtons.size() > 0) {
            // Horizontal position of the next slot: base margin plus one slot width and gap per
            // existing button. For example, if the resources were 30, 110 and 29 px, two existing
            // buttons put the new one at 30 + 139 × 2 = 308.
            startMargin = dimen30 + (dimen110 + margin29) * imageButtons.size();
        }

        Button addImageButton = new Button(this);
        addImageButton.setBackgroundResource(R.drawable.add);
        addImageButton.setTag("F");
        // The id is a freshly generated view id, unique among the slots.
        // It serves as the key in selectedBitmaps and as the upload file name.
        addImageButton.setId(View.generateViewId());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                dimen110, dimen110);
        // Anchored below the text field so that the row of slots sits under the input.
        layoutParams.addRule(RelativeLayout.BELOW, edtSuggestion.getId());
        if (isFirst) {
            layoutParams.leftMargin = margin;
        } else {
            layoutParams.leftMargin = startMargin;
        }
        layoutParams.topMargin = dimen29;

        addImageButton.setLayoutParams(layoutParams);
        addImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag tells the two kinds of slot apart: the empty add slot opens the picture
                // source dialog, and a filled slot is removed when clicked.
                if (v.getTag().equals("F")) {
                    if (selectedBitmaps.size() <= 5) {
                        showPictureChoiceDialog();
                    }
                } else {
                    removeImage(v);
                }
            }
        });
        if (isFirst) {
            imageButtons.add(0, addImageButton);
        } else {
            imageButtons.add(addImageButton);
        }
        inputLayout.addView(addImageButton);
    }

    private void openCamera2() {
        if (FileHelper.isSdCardAvailable()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileIntentHelper.getUriForFile(this, captureFile));
            startActivityForResult(intent, imageCaptureRequestCode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This id comes from a different R class than the other view ids, and it must match
            // the one used in the ibtnBack binding.
            case com.rs.bhjkyy.com.R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_add:
                String remark = edtSuggestion.getText().toString();
                if (StringUtils.isEmpty(remark)) {
                    ToastUtils.show(getApplicationContext(),
                            getString(R.string.qingshuru_pqi));
                    return;
                }
                // Rejects text shorter than four characters; for example, "ok!" (length 3) shows a
                // toast and sends nothing.
                if (remark.length() < 4) {
                    ToastUtils.show(getApplicationContext(),
                            getString(R.string.qingshuru_uyo));
                    return;
                }
                submitFeedback(remark);
                break;
            case R.id.lay_fdbk_type:
                togglePopup();
                break;
        }
    }

    private void togglePopup() {
        // Tapping the type row a second time closes the open popup instead of opening another.
        if (typePopup != null) {
            typePopup.dismiss();
            typePopup = null;
        } else {
            showTypePopup();
        }
    }

    private void handleSelectedMedia(ArrayList<LocalMedia> selected) {
        pictureChoiceDialog.dismiss();
        String imagePath = "";
        // Only the first returned item is used, because each pick fills one slot.
        if (selected.size() > 0) {
            imagePath = LocalMediaPathResolver.resolvePath(selected.get(0));
        }
        showSelectedImage(new File(imagePath));
    }

    private void showSelectedImage(File file) {
        Button targetButton = null;
        // While there are fewer than five buttons, a new slot is appended after the others and
        // filled, so the add slot stays where it is. Once there are five buttons (the add slot
        // plus four images), the add slot at index 0 is filled instead, which leaves five images
        // and no add slot.
        if (imageButtons.size() < 5) {
            addImageButton(false);
            targetButton = imageButtons.get(imageButtons.size() - 1);
        } else if (imageButtons.size() == 5) {
            targetButton = imageButtons.get(0);
        }
        Bitmap bitmap = BitmapUtils.loadBitmap(this, file);
        Bitmap deleteButton = BitmapFactory.decodeResource(getResources(),
                R.drawable.img_delete);
        // The shown image is the picked bitmap with the delete icon drawn on it; the plain bitmap
        // is what gets stored and uploaded.
        targetButton.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.addDeleteIcon(
                bitmap, deleteButton)));
        // Marks the slot as filled, so that the next click removes the image instead of picking a
        // new one.
        targetButton.setTag("T");
        selectedBitmaps.put(targetButton.getId(), bitmap);
    }

    private void showTypePopup() {
        View contentView = this.getLayoutInflater().inflate(R.layout.popwind_layout, null, false);
        // The popup is 80% of the screen width and shifted right by 10%. For example, on a
        // 1080-px-wide screen it is 864 px wide at an x offset of 108.
        int popWidth = (int) (AppUtils.screenWidth * 0.8);
        int popHeight = AppUtils.screenHeight;
        int popx = (int) (AppUtils.screenWidth * 0.1);
        ListView popLv = (ListView) contentView.findViewById(R.id.pop_type_lv);
        TypePopupAdapter popupAdapter = new TypePopupAdapter();
        popLv.setAdapter(popupAdapter);
        // Passing true makes the popup focusable, so a touch outside it or the back key can close
        // it; the dismiss listener then clears typePopup.
        typePopup = new PopupWindow(contentView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typePopup = null;
            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                    typePopup = null;
                }
                // Returning false lets the touch continue to the list, so an item click still
                // arrives after the popup starts closing.
                return false;
            }
        });
        popLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String name = feedbackTypes.get(i).getName();
                typeV.setText(name);
                // Exactly one entry ends up selected, matched by its name, so the list's check
                // marks follow the last choice.
                for (FeedbackType type : feedbackTypes) {
                    if (name.equals(type.getName())) {
                        type.setSelected(true);
                    } else {
                        type.setSelected(false);
                    }
                }
                typePopup.dismiss();
                typePopup = null;
            }
        });
        typePopup.showAsDropDown(typeChoiseLayout, popx, 10);
    }

    private void submitFeedback(String remark) {
        LoadingDialog.show(this,
                getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> httpParams = new HashMap<String, String>();
        Map<String, Object> param2 = new HashMap<String, Object>();
        // The feedback is posted as one JSON string in "val", along with the controller and action
        // names in "c" and "a".
        param2.put("skey", AppUtils.extraStringOne);
        param2.put("feedback_value", remark);
        param2.put("feedback_type", getFeedbackType());

        httpParams.put("c", "DingHuo");
        httpParams.put("a", "feedBack");
        httpParams.put("val", JsonUtil.toJson(param2));
        // The response comes back to networkSuccess or networkFailure with request code 901.
        ZenviDexNet.doPostWithHandleError(this, url, 901, httpParams);
    }

    private void removeImage(View v) {
        // The map, the button list and the layout all have to drop the slot, otherwise a removed
        // image would still be uploaded or take up space in the row.
        selectedBitmaps.remove(v.getId());
        imageButtons.remove(v);
        inputLayout.removeView(v);
        // A size of 4 here means the row held five images and no add slot, so an empty add slot is
        // put back at the front.
        if (selectedBitmaps.size() == 4) {
            addImageButton(true);
        }
        // Positions are recomputed from list order, which closes the gap the removed slot left and
        // keeps the front add slot at the base margin.
        updateImageButtonMargins();
    }

    private String feedbackType = "other";

    private void initFeedbackTypes() {
        feedbackTypeItems.add(new FeedbackTypeItem(getString(R.string.gongnengyichang_lbf),
                R.drawable.feedback_icon01));
        feedbackTypeItems.add(new FeedbackTypeItem(getString(R.string.xingongneng_dud),
                R.drawable.feedback_icon02));
        feedbackTypeItems.add(new FeedbackTypeItem(getString(R.string.tiyanwenti_eiq),
                R.drawable.feedback_icon03));
        feedbackTypeItems.add(new FeedbackTypeItem(getString(R.string.qita_sx2),
                R.drawable.feedback_icon04));
        // Two columns are used, so the four categories form a two-by-two grid.
        mRvType.setLayoutManager(new DHBGridLayoutManager(this, 2));
        mRvType.addItemDecoration(new HomeBrandGridItemDecoration(2));
        FeedbackTypeAdapter feedbackAdapter = new FeedbackTypeAdapter(feedbackTypeItems);
        feedbackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The highlight and the submitted value change together. The position-to-value
                // mapping (0 error, 1 advice, 2 feel, 3 other) follows the order in which the
                // items were added above, and each value comes with a matching hint for the text
                // field.
                feedbackAdapter.setSelectedPosition(position);
                switch (position) {
                    case 0:
                        feedbackType = "error";
                        edtSuggestion.setHint(getString(R.string.bunengyu_xty));
                        break;
                    case 1:
                        feedbackType = "advice";
                        edtSuggestion.setHint(getString(R.string.baninxiang_ygx));
                        break;
                    case 2:
                        feedbackType = "feel";
                        edtSuggestion.setHint(getString(R.string.yongdebu_c1i));
                        break;
                    case 3:
                        feedbackType = "other";
                        edtSuggestion.setHint(getString(R.string.kechang_hyu));
                        break;
                }
            }
        });
        mRvType.setAdapter(feedbackAdapter);
    }

    private void updateImageButtonMargins() {
        int dimen110 = (int) getResources()
                .getDimension(R.dimen.dimen_110_dip);
        int dimen30 = (int) getResources()
                .getDimension(R.dimen.dimen_30_dip);
        int margin29 = (int) getResources()
                .getDimension(R.dimen.dimen_29_dip);
        for(int i=0;i<imageButtons.size();i++){
            Button button = imageButtons.get(i);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
            // Left margin of slot i, which is base margin plus i times the slot width plus gap;
            // for example, with 30, 110 and 29 px, slot 3 sits at 30 + 29 × 3 + 110 × 3 = 447.
            layoutParams.leftMargin = dimen30 + margin29*i + dimen110*i;
            button.setLayoutParams(layoutParams);
        }
    }

    private void launchPictureSelector(boolean openTakePhoto) {
        OnResultCallbackListener<LocalMedia> resultCallbackListener = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> selected) {
                // The camera and gallery both end here; each returns media that fills one slot.
                handleSelectedMedia(selected);
            }

            @Override
            public void onCancel() {
            }
        };
        if (openTakePhoto) {
            // The camera path uses the camera-permission variant of the listener helper and sets
            // no image engine; the gallery path below previews images with Glide, excludes GIFs
            // and turns off click sounds.
            PictureSelectionExtKt.applyCameraPermissionListeners(PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage())
                    .setSandboxFileEngine(PictureEngines.getSandboxFileEngine()))
                    .forResult(resultCallbackListener);
        } else {
            PictureSelectionExtKt.applyPermissionListeners(PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                    .setSelectionMode(1)
                    .isPreviewImage(true)
                    .isGif(false)
                    .isOpenClickSound(false))
                    .forResult(resultCallbackListener);
        }
    }

    private void showPictureChoiceDialog() {
        pictureChoiceDialog = new PictureChoiseDialog(this,
                R.style.Translucent_NoTitle, new CodedCallback() {

            @Override
            public void callBack(int flag, Object value) {
                switch (flag) {
                    // The dialog reports which of its buttons was pressed by that button's view
                    // id; any other value does nothing.
                    case R.id.pic_choise_btn_xj:
                        launchPictureSelector(true);
                        break;
                    case R.id.pic_choise_btn_tk:
                        launchPictureSelector(false);
                        break;
                    default:
                        break;
                }

            }
        });
        pictureChoiceDialog.setAnimation(R.style.dialog_up_anim);
        pictureChoiceDialog.show();
    }

    private void uploadImages() {
        // Fixes the batch size from the images still waiting to be sent. After a partial failure,
        // only the failed images are counted.
        totalImageCount = selectedBitmaps.size();
        LoadingDialog.show(this, "");
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("skey", AppUtils.extraStringOne);
        Map<String, String> content = new HashMap<String, String>();
        content.put("content_table", "common_feedback");
        content.put("content_id", contentId);
        // The attachment request carries the feedback's content_id and table name, so the server
        // can link each file to the record created by the submit.
        param.put("content", JsonUtil.toJsonString(content));
        Map<String, String> httpParams2 = new HashMap<String, String>();
        httpParams2.put("c", "DingHuo");
        httpParams2.put("a", "uploadAttachment");
        httpParams2.put("val", JsonUtil.toJson(param));
        String orderFacePics = FileDirs.getImageCacheDir();
        File cacheDir = new File(orderFacePics);
        // The cache directory may not exist yet; it is created before any image file is written
        // into it.
        if (!cacheDir.exists() && !cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
        Iterator<Integer> it = selectedBitmaps.keySet().iterator();
        while (it.hasNext()) {
            int index = it.next();
            try {
                Bitmap bitmap = selectedBitmaps.get(index);
                // Each file is named after its slot key, so a retry overwrites the earlier file
                // for the same image instead of creating a new one.
                File file = new File(orderFacePics + "/" + index);
                BufferedOutputStream buf = new BufferedOutputStream(
                        new FileOutputStream(file));
                try {
                    // Re-encodes the stored bitmap as JPEG at quality 80. Closing the stream in
                    // finally releases the file even if compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, buf);
                    buf.flush();
                } finally {
                    buf.close();
                }
                // 上传
                FileHelper.uploadFile(C.BaseUrl,
                        String.valueOf(index), file, httpParams2, this);
            } catch (IOException e) {
                e.printStackTrace();
                // Counts the image that could not be written as a failed upload, keeping
                // uploadedCount in step with totalImageCount.
                networkFailure(9527, null);
            }
        }
    }

    private void uploadOrFinish() {
        // Runs after the feedback text has been accepted; without images, the screen closes at
        // once with the success toast.
        if (selectedBitmaps != null && selectedBitmaps.size() > 0) {
            uploadImages();
        } else {
            ToastUtils.show(getApplicationContext(),
                    getString(R.string.liuyancheng_m75));
            finish();
        }
    }

    /**
     * Entry for the type popup list; it is an inner class because createTypes needs the activity's
     * getString.
     */
    private class FeedbackType {
        private boolean selected;
        private String name;

        public FeedbackType() {
        }

        /**
         * Builds five named types in a fixed order; none starts out selected.
         */
        public List<FeedbackType> createTypes() {
            List<FeedbackType> types = new ArrayList<>();
            types.add(new FeedbackType(getString(R.string.gongnengjianyi_qey)));
            types.add(new FeedbackType(getString(R.string.yonghutiyan_q70)));
            types.add(new FeedbackType(getString(R.string.shijuesheji_wnl)));
            types.add(new FeedbackType(getString(R.string.xitongB_uhf)));
            types.add(new FeedbackType(getString(R.string.qitayijian_n84)));
            return types;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public FeedbackType(String name) {
            this.name = name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private class TypePopupAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public TypePopupAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return feedbackTypes.size();
        }

        @Override
        public Object getItem(int i) {
            return feedbackTypes.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Views are reused, so both the name and the selected state are set on every call;
            // otherwise a recycled row would keep the previous row's check mark.
            FeedbackType type = feedbackTypes.get(i);
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.od_filter_lv_layout, null);
                holder.nameView = (TextView) view.findViewById(R.id.pp_lv_tv);
                holder.likeView = (TextView) view.findViewById(R.id.pp_lv_like);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.nameView.setText(type.getName());
            if (type.isSelected()) {
                holder.likeView.setSelected(true);
            } else {
                holder.likeView.setSelected(false);
            }
            return view;
        }

        class ViewHolder {
            TextView nameView;
            TextView likeView;
        }
    }

    private static class FeedbackTypeAdapter extends BaseQuickAdapter<FeedbackTypeItem, BaseViewHolder> {
        /**
         * Starts at position 3 so that the highlighted cell matches the default feedbackType value
         * "other".
         */
        private int selectedPosition = 3;
        public FeedbackTypeAdapter(@Nullable List<FeedbackTypeItem> data) {
            super(R.layout.item_feedback_type, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FeedbackTypeItem item) {
            // The check icon and the yellow background show only on the selected position;
            // background resource 0 clears any highlight left on a reused view.
            helper.setText(R.id.tv_type, item.getTitle())
                    .setImageResource(R.id.iv_icon, item.getIconRes())
                    .setVisible(R.id.iv_select, selectedPosition == helper.getAdapterPosition())
                    .setBackgroundRes(R.id.root, selectedPosition == helper.getAdapterPosition() ?
                            R.drawable.shape_rect_yellow : 0);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // A full refresh is needed because both the old and the new selected cell have to be
            // redrawn.
            notifyDataSetChanged();
        }
    }

    private static class FeedbackTypeItem {
        String title;
        int iconRes;

        public FeedbackTypeItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            // A null title is shown as an empty string instead of being passed to setText.
            return title == null ? "" : title;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
