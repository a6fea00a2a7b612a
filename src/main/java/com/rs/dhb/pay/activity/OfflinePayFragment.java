/*
 * Collects the details of an offline payment and submits them to the server: it loads a list of
 * receiving accounts, then lets the user pick an account, a payment date, a remark and up to five
 * photo attachments. Server requests carry a numeric request code, and networkSuccess or
 * networkFailure route on it: 801 loads the accounts, 2029 fetches upload credentials, 900 submits
 * the form and 9527 carries results of single-file uploads. Chosen images live in the ordered
 * bitmaps list, and refreshImages mirrors them into five view slots and into bitmapsById, which is
 * the map that gets uploaded. A submit runs pendingPost, then the OSS upload of bitmapsById, then
 * submitOffline, and a successful submit opens PayFinishActivity and finishes the host activity.
 */
package com.rs.dhb.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kotlin.base.utils.pictureselector.PictureSelectionExtKt;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OfflinePayAccountAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.oss.OssFile;
import com.rs.dhb.oss.OssFileUploader;
import com.rs.dhb.pay.model.GetUploadParamsForSts;
import com.rs.dhb.pay.model.GetUploadParamsForStsData;
import com.rs.dhb.pay.model.OfflineMethodResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.pictureselector.GlideImageEngine;
import com.rs.dhb.utils.pictureselector.LocalMediaPathResolver;
import com.rs.dhb.utils.pictureselector.PictureEngines;
import com.rs.dhb.view.CommonAlertDialog;
import com.rs.dhb.view.DatePickerDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import clock.DateUtil;
import d3.FileIntentHelper;
import prefs.ToastUtils;
import bitmap.BitmapUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import util.StringUtils;

/**
 * Fragment that is also the NetworkCallback for its own requests, so every response and failure
 * for them arrives at networkSuccess, networkFailure, onRequestError or permissionDenied on this
 * instance.
 */
public class OfflinePayFragment extends DHBFragment implements
    NetworkCallback {
    private static final String TAG = "OfflinePayFragment";
    private static final String PAGE_NAME = "OfflienPayFragment";
    /**
     * Host activity saved in onAttach; it is the context for the picture dialog and the result
     * intents, and it is finished when the flow moves on to PayFinishActivity.
     */
    private Activity                              activity;
    @BindView(R.id.return_goods_price)
    TextView                                      priceV;
    @BindView(R.id.offline_pay_paydate)
    TextView                                      timeV;
    @BindView(R.id.add_extra_img1_l)
    LinearLayout                                  addImgV;
    @BindView(R.id.return_goods_bar)
    RelativeLayout                                rlSubmit;
    @BindView(R.id.edt_suggestion)
    EditText                                      remarkV;
    @BindView(R.id.ll_submit)
    LinearLayout                                  llSubmit;
    @BindView(R.id.tv_count)
    TextView                                      remarkAccountV;
    @BindView(R.id.offline_pay_rec_account)
    RealHeightListView                            rcvAccountV;
    @BindView(R.id.fl_img1)
    FrameLayout                                   flImg1;
    @BindView(R.id.fl_img2)
    FrameLayout                                   flImg2;

    @BindView(R.id.fl_img5)
    FrameLayout                                   flImg5;
    @BindView(R.id.fl_img3)
    FrameLayout                                   flImg3;
    @BindView(R.id.fl_img4)
    FrameLayout                                   flImg4;


    @BindView(R.id.delete1)
    ImageView                                     delete1;
    @BindView(R.id.delete2)
    ImageView                                     delete2;
    @BindView(R.id.delete5)
    ImageView                                     delete5;
    @BindView(R.id.delete3)
    ImageView                                     delete3;
    @BindView(R.id.delete4)
    ImageView                                     delete4;
    @BindView(R.id.img1)                         ImageView img1 ;
    @BindView(R.id.img2)                         ImageView img2 ;
    @BindView(R.id.img3)                         ImageView img3 ;
    @BindView(R.id.img4)                         ImageView img4 ;
    @BindView(R.id.img5)                         ImageView img5 ;

    /**
     * Slot containers in display order flImg1 to flImg5; they are filled together with imageViews
     * and deleteButtons in showOfflineMethods, so index i in all three lists is the same slot.
     */
    private           List<FrameLayout> frameLayouts;

    private String                             price              ;
    private String                             ordersNum          ;
    /**
     * Holds "T" or "F" as written by newInstanceCombined and is sent unchanged as is_combined in
     * submitOffline.
     */
    private String                             isCombinePay       ;
    private String                             mainOrdersId       ;
    /**
     * Accounts from the 801 response; a position in this list equals the list-view position handed
     * to the item click listener.
     */
    private List<OfflineMethodResult.OfflineMethods> offlineMethods;
    /**
     * Account whose bank id is submitted; set by the item click listener, or by the is_default
     * fallback in submitOffline.
     */
    private OfflineMethodResult.OfflineMethods       selectedMethod;
    DatePickerDialog                           datePickerDialog;
    /**
     * Images chosen by the user in slot order: entry i shows in slot i, and removing an entry
     * moves every later image one slot down on the next refresh.
     */
    private List<Bitmap>                              bitmaps            = new ArrayList<>();
    /**
     * The same bitmaps keyed by the id of the ImageView that shows them; refreshImages rebuilds it
     * from bitmaps on every call, and it holds what still has to be uploaded, so it is cleared
     * after an OSS upload succeeds and shrinks as single-file uploads succeed.
     */
    private Map<Integer, Bitmap>              bitmapsById        = new HashMap<>();

    /**
     * Number of single-file uploads started by uploadImages; finishedCount counts their results,
     * successes and failures alike, and the two are compared to detect the last result.
     */
    private int                       uploadCount;
    private int                       finishedCount;
    private List<ImageView>           imageViews;
    private List<ImageView>           deleteButtons;
    /**
     * Kept as a field so handleSelectedMedia can dismiss the chooser once an image comes back.
     */
    private PictureChoiseDialog       pictureChoiseDialog;

    private int                       selectedIndex;
    private OfflinePayAccountAdapter            accountAdapter;

    private File tempFile;
    public static final int MAX_IMAGE_SIZE = 500;
    public static int       IMAGE_QUALITY  = 400;

    private static final int REQUEST_CAMERA = 1458;

    private File              cameraFile;

    /** 图片缓存的临时路径，销毁视图时删除 */
    private String            tempPath;

    private File              captureFile;
    private boolean           pendingFlag;
    private CommonAlertDialog confirmDialog;
    /**
     * Receives the data.content array of a successful 900 response as JSON text.
     */
    private String            contentJson;

    /**
     * 拍照
     */
    private void captrue() {

        // Launches the system camera with cameraFile as its output only when FileHelper reports
        // storage available; otherwise a toast is shown and no camera starts.
        if (FileHelper.isStorageAvailable()) {

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileIntentHelper.getUri(getContext(), cameraFile));
            // 开启一个带有返回值的Activity
            startActivityForResult(intent, REQUEST_CAMERA);

        } else {
            ToastUtils.show(getContext(), getString(R.string.qinganzhuang_pyq));
        }
    }

    /**
     * Asks the server for STS upload parameters for private files; the reply arrives in
     * networkSuccess as 2029, which decides whether images are uploaded before the form is sent.
     * The loading dialog shown here is dismissed by those later steps.
     */
    private void pendingPost() {
        LoadingDialog.show(getContext(), "");
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("skey", AppUtils.extraStringOne);
        objectMap.put("file_type", "DhbPrivate");
        Map<String, String> httpParam = new HashMap<>();
        httpParam.put("c", "Upload");
        httpParam.put("a", "getUploadParamsForSts");
        httpParam.put("val", JsonUtil.mapToJsonString(objectMap));
        ZenviDexNet.doPostWithHandleError(OfflinePayFragment.this,C.BaseUrl, 2029, httpParam);
    }

    /**
     * Only the first result is used, matching the single-selection gallery. The local tempPath
     * hides the field of the same name, so the field that onDestroyView deletes is not set here.
     */
    private void handleSelectedMedia(ArrayList<LocalMedia> results) {
        if (pictureChoiseDialog != null) {
            pictureChoiseDialog.dismiss();
        }
        /** 不管是取出凭证还是拍照，返回结果 */
        String tempPath = results.size() > 0 ? LocalMediaPathResolver.resolvePath(results.get(0)) : "";
        File imageFile = new File(tempPath);

        addBitmap(imageFile);
    }

    /**
     * Decodes the file and appends it as the last image before redrawing, so it lands in slot
     * bitmaps.size()-1; for example, with two images already chosen the new one shows in the third
     * slot.
     */
    private void addBitmap(File file) {
        Bitmap bitmap = BitmapUtils.loadBitmap(getContext(), file);
        bitmaps.add(bitmap);
        refreshImages();
    }

    /**
     * The slot lists are filled only here, when the 801 response arrives, so until then the size
     * guards in refreshImages skip every slot. The adapter is then built and row 0 is clicked in
     * code, which runs the listener from initView and makes the first account the selection.
     */
    private void showOfflineMethods(OfflineMethodResult.OfflineMethodData data) {
        frameLayouts.add(flImg1);
        frameLayouts.add(flImg2);
        frameLayouts.add(flImg3);
        frameLayouts.add(flImg4);
        frameLayouts.add(flImg5);

        imageViews.add(img1);
        imageViews.add(img2);
        imageViews.add(img3);
        imageViews.add(img4);
        imageViews.add(img5);
        deleteButtons.add(delete1);
        deleteButtons.add(delete2);
        deleteButtons.add(delete3);
        deleteButtons.add(delete4);
        deleteButtons.add(delete5);

        offlineMethods = data.getOfflineList();
        accountAdapter = new OfflinePayAccountAdapter(getContext().getApplicationContext(), offlineMethods);
        rcvAccountV.setAdapter(accountAdapter);
        // With an empty list no row is clicked, selectedMethod stays null, and submitOffline later
        // falls back to an is_default account or stops with a toast.
        if (offlineMethods.size() > 0) {
            rcvAccountV.performItemClick(rcvAccountV.getChildAt(0), 0, rcvAccountV.getItemIdAtPosition(0));
        }
    }

    private void initDatePicker() {

        // The dialog reports the picked date through dateCallback, which checks it before it is
        // shown in timeV.
        datePickerDialog = new DatePickerDialog(getContext(), R.style.Translucent_NoTitle, dateCallback);

    }

    /**
     * Requests the account list with the session key from AppUtils.extraStringOne; the reply is
     * handled as 801 in networkSuccess and passed to showOfflineMethods.
     */
    private void loadOfflineList() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String postURL = C.BaseUrl;
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("skey", AppUtils.extraStringOne);
        Map<String, String> httpParam = new HashMap<>();
        httpParam.put("c", "DingHuo");
        httpParam.put("a", "offlineList");
        httpParam.put("val", JsonUtil.mapToJsonString(objectMap));
        ZenviDexNet.doPostWithHandleError(this, postURL, 801, httpParam);
    }

    /**
     * Plain payment: not combined and with no main order id.
     */
    public static OfflinePayFragment newInstance(String price, String ordernum) {
        return newInstanceCombined(price, ordernum, false, null);
    }

    /**
     * The combined flag is stored as "T" or "F" because submitOffline sends it to the server as
     * that string; onCreate reads all four values back.
     */
    public static OfflinePayFragment newInstanceCombined(String price, String ordernum,
                                                         boolean isCombinePay, String mainOrdersId) {
        Bundle args = new Bundle();
        args.putString("price", price);
        args.putString("ordersNum", ordernum);
        args.putString("isCombinePay", isCombinePay ? "T" : "F");
        args.putString("mainOrdersId", mainOrdersId);
        OfflinePayFragment fragment = new OfflinePayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            price = bundle.getString("price");
            ordersNum = bundle.getString("ordersNum");
            isCombinePay = bundle.getString("isCombinePay");
            mainOrdersId = bundle.getString("mainOrdersId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fgm_offline_pay, null);
        ButterKnife.bind(this, contentView);

        // The lists are created empty before the account request so that showOfflineMethods has
        // lists to fill when the 801 reply arrives.
        frameLayouts = new ArrayList<>();
        imageViews = new ArrayList<>();
        deleteButtons = new ArrayList<>();
        // initView installs the account click listener that showOfflineMethods later triggers with
        // performItemClick, and initDatePicker must run before the date field can open its dialog.
        loadOfflineList();
        initView();
        initDatePicker();
        return contentView;
    }

    /**
     * Redraws the slots from bitmaps and rebuilds bitmapsById. Tapping an image removes it from
     * bitmaps and redraws. Example with two images: slots 0 and 1 show them, slots 2 and 3 are
     * hidden, and slot 4 shows the add icon, which opens the picture chooser.
     */
    private void refreshImages() {
        bitmapsById.clear();
        // With five images every slot shows an image and every tap removes one, so slot 4 shows
        // the fifth image instead of the add icon.
        if (bitmaps.size() == 5) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (frameLayouts.size() > i) {
                    frameLayouts.get(i).setVisibility(View.VISIBLE);
                    deleteButtons.get(i).setVisibility(View.VISIBLE);
                    imageViews.get(i).setImageBitmap(bitmaps.get(i));
                    bitmapsById.put(imageViews.get(i).getId(), bitmaps.get(i));
                    int finalI = i;
                    // finalI captures the index at drawing time; every redraw installs new
                    // listeners, so the index always matches the current list.
                    imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bitmaps.remove(finalI);
                            refreshImages();
                        }
                    });
                }
            }
        } else {
            // With no images only slots 0 to 3 are hidden; slot 4 stays visible to carry the add
            // icon set below.
            if (bitmaps.size() == 0) {
                for (int i = 0; i < 4; i++) {
                    if (frameLayouts.size() > i) {
                        frameLayouts.get(i).setVisibility(View.GONE);
                        deleteButtons.get(i).setVisibility(View.GONE);
                    }
                }
            } else {
                for (int i = 0; i < bitmaps.size(); i++) {
                    if (frameLayouts.size() > i) {
                        frameLayouts.get(i).setVisibility(View.VISIBLE);
                        deleteButtons.get(i).setVisibility(View.VISIBLE);
                        imageViews.get(i).setImageBitmap(bitmaps.get(i));
                        bitmapsById.put(imageViews.get(i).getId(), bitmaps.get(i));
                        int finalI = i;
                        imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bitmaps.remove(finalI);
                                refreshImages();
                            }
                        });
                    }
                }
                // Hides the unused slots up to index 3 only, leaving slot 4 for the add icon; with
                // three images just slot 3 is hidden.
                if (bitmaps.size() < 4) {
                    for (int i = bitmaps.size(); i < 4; i++) {
                        if (frameLayouts.size() > i) {
                            frameLayouts.get(i).setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Guarded because imageViews stays empty until the account list has loaded.
            if (imageViews.size() > 4) {
                imageViews.get(4).setImageResource(R.drawable.add);
                imageViews.get(4).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPictureChoice();
                    }
                });
            }
            // The add slot never shows a delete button.
            delete5.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the camera or a single-image gallery without GIFs, both with the shared sandbox and
     * compress engines and the permission listeners from PictureSelectionExtKt. Chosen media go to
     * handleSelectedMedia; a cancel changes nothing.
     */
    private void pickImage(boolean isCamera) {
        OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                handleSelectedMedia(result);
            }

            @Override
            public void onCancel() {
                // 取消操作
            }
        };
        if (isCamera) {
            PictureSelectionCameraModel pictureSelector = PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage())
                    .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                    .setCompressEngine(PictureEngines.getCompressEngine());
            PictureSelectionExtKt.applyCameraPermissionListeners(pictureSelector).forResult(callback);
        } else {
            PictureSelectionModel pictureSelector = PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                    .setCompressEngine(PictureEngines.getCompressEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isPreviewImage(true)
                    .isGif(false)
                    .isOpenClickSound(false);
            PictureSelectionExtKt.applyPermissionListeners(pictureSelector).forResult(callback);
        }
    }

    private void showPictureChoice() {
        // A new chooser is built on every call; the flag passed to the callback is the id of the
        // pressed button, so any other button id does nothing.
        pictureChoiseDialog = new PictureChoiseDialog(activity, R.style.Translucent_NoTitle,
                new CodedCallback() {

                    @Override
                    public void callBack(int flag, Object o) {
                        switch (flag) {
                            // 通过相册获取图片
                            case R.id.pic_choise_btn_tk:
                                pickImage(false);
                                break;
                            // 通过拍照获取图片
                            case R.id.pic_choise_btn_xj:
                                pickImage(true);
                                break;
                        }
                    }
                });
        pictureChoiseDialog.applyAnimation(R.style.dialog_up_anim);
        pictureChoiseDialog.show();

    }

    /**
     * Sets the payment date to today as yyyy-MM-dd, shows the formatted price and wires the remark
     * counter, the click listeners and the account selection.
     */
    private void initView() {

        String currentTime = DateUtil.format("yyyy-MM-dd");
        timeV.setText(currentTime);

        // Without a price it shows a toast and returns early, so the remark counter, submit, date
        // and add-image listeners and the account click listener are never installed.
        if (price == null || price.equals("")) {

            ToastUtils.show(getContext(), getString(R.string.jiazaishibai_gds));
            return;
        }

        // Double.valueOf throws NumberFormatException when price is not numeric.
        priceV.setText(CommonUtil.roundPriceBySystem(Double.valueOf(price)));
        remarkV.addTextChangedListener(new RemarkTextWatcher());
        addImgV.setOnClickListener(new FormClickListener());
        rlSubmit.setOnClickListener(new FormClickListener());
        timeV.setOnClickListener(new FormClickListener());
        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureChoice();
            }

        });

        // Marks only the clicked account with is_default "T" and all others "F", then refreshes
        // the adapter so the list shows the new selection.
        rcvAccountV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedMethod = offlineMethods.get(position);

                for (int i = 0; i < offlineMethods.size(); i++) {
                    OfflineMethodResult.OfflineMethods offline = offlineMethods.get(i);
                    if (position == i) {
                        offline.setIs_default("T");
                    } else {
                        offline.setIs_default("F");
                    }
                }
                accountAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the result screen with pay_status false; the type is "cz" when there is no order
     * number and "pay" otherwise, and the host activity is finished so back does not return to
     * this form.
     */
    public void navigateToPayFinish() {
        Intent details = new Intent(activity, PayFinishActivity.class);
        details.putExtra("type", StringUtils.isEmpty(ordersNum)?"cz" : "pay");
        details.putExtra("method", "offline");
        details.putExtra("pay_status", false);

        details.putExtra("main_orders_id", mainOrdersId);
        details.putExtra("paymoney", price);
        details.putExtra("orderNum", ordersNum);
        details.putExtra("offlineInfo", selectedMethod);
        AppUtils.startActivityWithAnim(details, activity);
        activity.finish();
    }

    @Override
    public void onRequestError(int flag, Object msg, Exception e) {
        // Request errors are left to NetworkCallbackHelper.
        NetworkCallbackHelper.handleFailure(this, flag, msg, e);
    }


    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    public void setResultCallback(DualCodeCallback baseFragmentCallback) {
    }


    @Override
    public void networkFailure(int what, Object jsonObject){
        // A failed submit still opens the result screen, with the same extras as
        // navigateToPayFinish, including pay_status false.
        switch (what) {
            case 900:
                Intent details = new Intent(activity, PayFinishActivity.class);
                details.putExtra("type", StringUtils.isEmpty(ordersNum)?"cz" : "pay");
                details.putExtra("method", "offline");
                details.putExtra("pay_status", false);
                details.putExtra("main_orders_id", mainOrdersId);
                details.putExtra("paymoney", price);
                details.putExtra("orderNum", ordersNum);
                details.putExtra("offlineInfo", selectedMethod);
                AppUtils.startActivityWithAnim(details, activity);
                activity.finish();


                break;
            // A failed single-file upload counts as finished; once the last result is in and
            // images remain in bitmapsById, the counter is reset and the user is asked whether to
            // upload again.
            case 9527:
                finishedCount += 1;
                LoadingDialog.dismiss();
                if (finishedCount == uploadCount && !bitmapsById.isEmpty()) {
                    //全部上传完毕,提示上传失败，是否重新上传
                    finishedCount = 0;

                    LoadingDialog.dismiss();

                    confirmDialog = new CommonAlertDialog(getContext(), R.style.Translucent_NoTitle,
                            dialogCallback, getString(R.string.tishi_yvm),
                            "图片上传失败，是否重新上传?", null);
                    confirmDialog.show();
                }


                break;
        }
    }

    private class RemarkTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Shows the remark length against 200; for example, 37 characters display as "37/200".
         */
        @Override
        public void afterTextChanged(Editable s) {
            int length = s.toString().length();
            remarkAccountV.setText(length + "/200");
        }

    }

    private class FormClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Read on each click, so a config loaded later still applies.
            APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;

            switch (v.getId()) {
                case R.id.offline_pay_paydate:
                    datePickerDialog.show();
                    break;

                case R.id.return_goods_bar:
                    // The attachment check runs only when the app config exists and asks for
                    // offline attachments; then a submit with no images stops with a toast,
                    // otherwise pendingPost starts the submit.
                    if (appConfig != null) {
                        if (appConfig.getOrder_set().getOffline_attachment()) {
                            if (bitmaps.size() == 0) {

                                ToastUtils.show(getContext(), getString(R.string.qingshangchuan_q52));
                                return;
                            }
                        }
                    }


                    pendingPost();
                    break;
            }

        }

    }

    private CodedCallback dateCallback   = new CodedCallback() {

        @Override
        public void callBack(int eventCode, Object date) {

            // Today is formatted the same way as the picked date; when DateUtil.compare returns 1
            // the date is rejected with a toast and the field keeps its old value.
            String time = date.toString();
            if (DateUtil.compare(time, DateUtil.format("yyyy-MM-dd"))==1) {
                ToastUtils.show(getContext(), getString(R.string.xuanzede_ha9));
            } else {
                timeV.setText(time);
            }
        }
    };
    /**
     * Handles the retry dialog: code 1 clicks the submit bar again, which repeats the attachment
     * check and fetches fresh upload parameters through pendingPost; code 2 only closes the
     * dialog.
     */
    private CodedCallback dialogCallback = new CodedCallback() {

        @Override
        public void callBack(int eventCode, Object obj) {
            switch (eventCode) {
                case 1:
                    //请求重新上传
                    rlSubmit.performClick();
                    break;

                case 2:
                    confirmDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Recycles every image held by bitmapsById and bitmaps and then drops the list, so no
        // image may be drawn or uploaded after this point.
        super.onDestroy();
        if (bitmapsById != null) {
            for (int key : bitmapsById.keySet()) {
                bitmapsById.get(key).recycle();
            }
            bitmapsById.clear();
        }

        for(Bitmap bitmap: bitmaps){
            bitmap.recycle();
        }

        bitmaps=null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the cache folder that the OSS upload wrote the images to; the path is set only
        // in the onBitmapsSaved callback.
        FileHelper.deleteFile(tempPath);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends page tracking under PAGE_NAME; onResume starts it again, so the two must stay
        // paired.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void networkSuccess(int requestCode, Object jsonObject) {
        // Result type used when there is no order number; with one, "pay" is sent instead.
        String defaultType="cz";
        switch (requestCode) {
            case 801://获取线下支付方式
                // Account list reply: parsed and handed to showOfflineMethods, which fills the
                // slot lists and the account list.
                OfflineMethodResult methodResult = JsonUtil.parseObject(jsonObject.toString(), OfflineMethodResult.class);
                showOfflineMethods(methodResult.getData());

                break;

            case 900:

                // Success: keeps data.content in contentJson, then opens the result screen; unlike
                // the failure path this intent carries no pay_status extra. A JSON parse error is
                // only printed and does not stop the navigation.
                if (JsonUtil.isSuccess(jsonObject.toString())) {

                    try {
                        JSONObject result = new JSONObject(jsonObject.toString());
                        JSONObject dataJson = result.getJSONObject("data");
                        JSONArray content = dataJson.getJSONArray("content");
                        contentJson = content.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Intent details = new Intent(activity, PayFinishActivity.class);
                    details.putExtra("type", StringUtils.isEmpty(ordersNum)?defaultType : "pay");
                    details.putExtra("method", "offline");
                    details.putExtra("paymoney", price);
                    details.putExtra("orderNum", ordersNum);
                    details.putExtra("offlineInfo", selectedMethod);
                    details.putExtra("main_orders_id", mainOrdersId);
                    AppUtils.startActivityWithAnim(details, activity);
                    activity.finish();
                } else {
                    // After a failed submit the slots are redrawn, which also rebuilds bitmapsById
                    // that the upload step cleared, so a retry uploads the images again.
                    refreshImages();
                    ToastUtils.show(getContext(), getString(R.string.chongzhishibai_j3a));
                }
                break;
            case 9527:
                LoadingDialog.dismiss();
                finishedCount += 1;
                // Result of one upload from uploadImages: index 0 is the tag, the bitmapsById key
                // as text, and index 1 is the server reply.
                String[] resultInfo = (String[]) jsonObject;
                String tag = resultInfo[0];
                String isSuccess = resultInfo[1];
                if (JsonUtil.isSuccess(isSuccess)) {

                    // A success removes its image, so bitmapsById keeps only failed images;
                    // example: with three uploads of which two succeed, one entry is left after
                    // the third result, and the retry dialog appears.
                    bitmapsById.remove(Integer.valueOf(tag));
                    // All uploads succeeded: open the result screen and finish the host activity.
                    if (finishedCount == uploadCount) {
                        Intent details = new Intent(activity, PayFinishActivity.class);
                        String finishType=StringUtils.isEmpty(ordersNum)?defaultType :"pay";
                        details.putExtra("type", finishType);
                        details.putExtra("method", "offline");
                        details.putExtra("paymoney", price);
                        details.putExtra("orderNum", ordersNum);
                        details.putExtra("offlineInfo", selectedMethod);
                        details.putExtra("main_orders_id", mainOrdersId);
                        AppUtils.startActivityWithAnim(details, activity);
                        activity.finish();


                    }
                } else {
                    if (finishedCount == uploadCount && !bitmapsById.isEmpty()) {
                        //全部上传完毕,提示上传失败，是否重新上传
                        finishedCount = 0;

                        confirmDialog = new CommonAlertDialog(getContext(), R.style.Translucent_NoTitle,
                                dialogCallback, getString(R.string.tishi_yvm),
                                "图片上传失败，是否重新上传?", null);
                        confirmDialog.show();
                    }
                }
                break;
            case 2029:
                try {
                    // With no images the upload is skipped and the form is sent without
                    // attachments.
                    if (bitmapsById.size() > 0) {
                        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
                        GetUploadParamsForSts getUploadParamsForSts = JsonUtil.parseObject(jsonObject.toString(), GetUploadParamsForSts.class);
                        GetUploadParamsForStsData uploadParamsForStsData = getUploadParamsForSts.getData();
                        if (uploadParamsForStsData != null) {
                            OssFileUploader ossFileUploader = OssFileUploader.INSTANCE;

                            // The uploader is a shared singleton, so the token set here also
                            // applies to later uploads made through it.
                            ossFileUploader.setToken(uploadParamsForStsData);

                            // The images are first written to a cache folder; its path is kept for
                            // onDestroyView, and the saved file paths become the OssFile list that
                            // is uploaded.
                            ossFileUploader.saveBitmapsToCache(bitmapsById, new OssFileUploader.BitmapPathCallback() {
                                @Override
                                public void onBitmapsSaved(@NonNull ArrayList<String> bitMapsPath, @NonNull String tempPath) {
                                    OfflinePayFragment.this.tempPath = tempPath;
                                    List<OssFile> ossFiles = new ArrayList<>();
                                    for (String path : bitMapsPath) {
                                        OssFile ossFile = new OssFile();
                                        ossFile.setPath(path);
                                        ossFiles.add(ossFile);
                                    }
                                    ossFileUploader.uploadWithToken(ossFiles, uploadParamsForStsData, new OssFileUploader.OssUploadCallback() {
                                        @Override
                                        public void onSuccess(@NonNull List<String> successList, @NonNull List<String> failList, @NonNull List<String> successIdList, @NonNull List<String> failIdList) {
                                            // The fragment may be detached when the upload ends;
                                            // the callback then returns without touching views or
                                            // dialogs.
                                            if (getContext() == null) {
                                                return;
                                            }
                                            LoadingDialog.dismiss();
                                            // Cleared so only the URLs of the finished upload
                                            // reach submitOffline as attachments.
                                            bitmapsById.clear();
                                            submitOffline(successList);
                                        }

                                        @Override
                                        public void onFailure(String errorMsg) {
                                            Context context = getContext();
                                            if (context == null) {
                                                return;
                                            }
                                            LoadingDialog.dismiss();
                                            // A failed upload offers a retry through
                                            // dialogCallback, which starts again at pendingPost.
                                            confirmDialog = new CommonAlertDialog(context, R.style.Translucent_NoTitle,
                                                    dialogCallback, getString(R.string.tishi_yvm),
                                                    "图片上传失败，是否重新上传?", null);
                                            confirmDialog.show();
                                        }
                                    });
                                }
                            });

                        } else {
                            LoadingDialog.dismiss();
                            Toast.makeText(getContext(), "获取token失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        submitOffline(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialog.dismiss();

                }
                break;
        }

    }

    /**
     * Builds the offlineSubmit request: bank id, remark, amount, combined flag, the date shown in
     * timeV and the source device, plus the order number and attachment URLs when present. The
     * reply arrives as 900.
     */
    private void submitOffline(List<String> urls) {
        // If no row was clicked, the first account flagged is_default "T" becomes the selection.
        if (selectedMethod == null && offlineMethods != null) {
            for (OfflineMethodResult.OfflineMethods method : offlineMethods) {
                if ("T".equals(method.getIs_default())) {
                    selectedMethod = method;
                    break;
                }
            }
        }

        // Without any account nothing is sent and a toast asks the user to choose one.
        if (selectedMethod == null) {
            ToastUtils.show(getContext(), getString(R.string.qingxuanze_sub));
            return;
        }

        String   pay_time   = timeV.getText().toString();
        String   bank       = selectedMethod.getBank_id();
        String   remark     = remarkV.getText().toString();
        String   postURL    = C.BaseUrl;
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("bank_id", bank);
        // Sent only when an order number exists; without it the result screen later gets type
        // "cz".
        if (!StringUtils.isEmpty(ordersNum)) {
            map.put("orders_num", ordersNum);
        }
        map.put("remark", remark);
        map.put("amount", price);
        map.put("is_combined",isCombinePay);
        map.put("receipts_date",pay_time);
        map.put("source_device","android");
        // null means no upload took place, and then attachment_list is left out entirely.
        if (urls != null) {
            map.put("attachment_list", urls);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("c", "DingHuo");
        data.put("a", "offlineSubmit");
        data.put("val", map);
        ZenviDexNet.doPostWithHandleError(getActivity(), OfflinePayFragment.this, postURL, 900, data);

    }

    /**
     * Writes each image in bitmapsById as a JPEG at quality 100 into the image cache folder and
     * uploads it separately; each result returns with code 9527 and the key as its tag.
     * uploadCount is set first so the result handlers can tell when the last result has arrived.
     */
    private void uploadImages(String skey) {
        uploadCount = bitmapsById.size();
        LoadingDialog.show(getContext(), "");
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("skey", AppUtils.extraStringOne);
        objectMap.put("content", skey);
        Map<String, String> httpParam = new HashMap<>();
        httpParam.put("c", "DingHuo");
        httpParam.put("a", "uploadAttachment");
        httpParam.put("val", JsonUtil.mapToJsonString(objectMap));
        String path = FileDirs.getImageCacheDir();
        File fileDir = new File(path);
        // Creates the cache folder when missing, so the FileOutputStream below has a parent
        // directory.
        if (!fileDir.exists() && !fileDir.isDirectory()) {
            fileDir.mkdirs();
        }

        Set<Integer> keys = bitmapsById.keySet();
        for (int key : keys) {
            try {
                Bitmap bitmap = bitmapsById.get(key);

                // Each file is named by its map key, the ImageView id, so different slots never
                // overwrite each other's file.
                File f = new File(path + "/" + key);

                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(f));

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);// 压缩100%

                os.flush();
                os.close();
                // The key as text is the tag that networkSuccess reads back as resultInfo[0] to
                // remove the uploaded image.
                FileHelper.uploadFile(C.BaseUrl, key + "", f, httpParam, this);

            } catch (IOException e) {
                // A failed write is only printed and that image is never uploaded.
                e.printStackTrace();
            }

        }
    }
}
