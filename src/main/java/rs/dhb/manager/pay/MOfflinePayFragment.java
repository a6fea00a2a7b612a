/*
 * Builds the form for recording an offline payment, or a top-up when no order number is given, and
 * submits it with optional receipt pictures. On creation it requests the list of receiving
 * accounts and preselects the first. The user picks a date no later than today, types a remark and
 * attaches up to five pictures. Each picture is kept as a Bitmap keyed by the id of the button
 * that shows it. Submitting fetches upload credentials, saves and uploads the pictures through
 * OssFileUploader, posts the form with the returned object keys, and on success opens
 * MPayFinishActivity; every reply is routed in networkSuccess by the integer type sent with its
 * request.
 */
package rs.dhb.manager.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kotlin.base.utils.pictureselector.PictureSelectionExtKt;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OfflinePayAccountAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.oss.OssFile;
import com.rs.dhb.oss.OssFileUploader;
import com.rs.dhb.pay.model.GetUploadParamsForSts;
import com.rs.dhb.pay.model.GetUploadParamsForStsData;
import com.rs.dhb.pay.model.OfflineMethodResult;
import com.rs.dhb.tools.net.ZenviDexNet;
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

import d3.FileIntentHelper;
import prefs.ToastUtils;
import clock.DateUtil;
import bitmap.BitmapUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import number.NumberUtils;
import util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the NetworkCallback for every request it sends, so the form state in its fields
 * is shared between the view code and the reply handlers below.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class MOfflinePayFragment extends DHBFragment implements NetworkCallback {
    // The same name goes to both analytics calls in onResume and onPause so that page start and
    // end pair up.
    private static final String PAGE_NAME = "MOfflinePayFragment";
    public static int maxBitmapWidth = 400;
    public static final int maxBitmapHeight = 500;
    // Request code passed to startActivityForResult in takePhoto; the camera result comes back
    // tagged with it.
    private static final int CAMERA_REQUEST_CODE = 1458;
    // 各种控件
    private PictureChoiseDialog pictureChoiceDialog;
    private boolean isSubmitting;
    @BindView(R.id.return_goods_price)
    TextView priceV;
    @BindView(R.id.offline_pay_paydate)
    TextView timeV;
    @BindView(R.id.offline_pay_rec_account)
    RealHeightListView rcvAccountV;
    @BindView(R.id.edt_suggestion)
    EditText remarkV;
    @BindView(R.id.tv_count)
    TextView remarkAccountV;
    @BindView(R.id.return_goods_ok)
    Button submitBtn;
    @BindView(R.id.add_extra_img1_l)
    RelativeLayout addImgV;
    // 记录用户已选择的银行卡
    private OfflinePayAccountAdapter accountAdapter;
    // Set by the list's item click listener and read by submitOffline, which falls back to the
    // entry flagged is_default "T" while this is still null.
    private OfflineMethodResult.OfflineMethods selectedMethod;
    // 存储收款银行账号
    private List<OfflineMethodResult.OfflineMethods> offlineMethods;
    // 用于保存Button的引用
    private List<Button> imageButtons = new ArrayList<>();
    // 纪录ButImageButton上已显示的图片
    private Map<Integer, Bitmap> bitmapsById = new HashMap<>();
    private int status;
    // 支付金额
    private String payAmount;
    // 提交成功后返回的内容
    private String paymentContent;
    // Target file handed to the camera app as its output location in takePhoto.
    private File cameraFile;
    private File tempFile;
    // 日期选择
    DatePickerDialog datePicker;
    // 选择时间
    private CodedCallback dateCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object obj) {
            // obj carries the picked date as text, and it is compared with today in the same
            // yyyy-MM-dd form.
            String dateStr = obj.toString();
            // 判断用户选择的时间是否比现在大
            int result = DateUtil.compareDate(dateStr, DateUtil.formatNow("yyyy-MM-dd"));
            // Only a result of 1 is rejected, and the previous date stays shown; today or an
            // earlier day goes into timeV, whose text submitOffline sends as receipts_date.
            if (result == 1) {
                ToastUtils.showToast(getContext(), getString(R.string.xuanzede_ha9));
                return;
            }
            timeV.setText(dateStr);
        }
    };
    // 订单号和客户ID
    private String ordersNumber, clientId;

    public MOfflinePayFragment() {
        super();
    }

    // Stores the three values in the arguments under the keys price, ordersNum and clientId, which
    // onCreateView reads back, so the keys must match in both places. An empty order number later
    // makes the finish page type "cz" instead of "pay", and submitOffline then leaves out
    // orders_num.
    public static MOfflinePayFragment newInstance(String price, String ordersNumber, String clientId) {
        MOfflinePayFragment fragment = new MOfflinePayFragment();
        Bundle args = new Bundle();
        // 没订单号的话是充值，有订单号的话是支付
        args.putString("price", price);
        args.putString("ordersNum", ordersNumber);
        args.putString("clientId", clientId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_offline_pay, null);
        ButterKnife.bind(this, view);

        // getArguments() is read without a null check, so the fragment must be created through
        // newInstance.
        payAmount = getArguments().getString("price");
        ordersNumber = getArguments().getString("ordersNum");
        clientId = getArguments().getString("clientId");
        // 获取线下列表
        loadOfflineList();
        // initView also places the first add-picture button, which later picture buttons are
        // positioned after.
        initView();
        initDatePicker();
        return view;
    }

    /*
    * 调用选择图片的对话框
    * */
    private void showPictureChoiceDialog() {
        // The dialog passes the id of the pressed button as the tag; one id opens the camera and
        // the other opens the gallery, and any other tag does nothing.
        pictureChoiceDialog = new PictureChoiseDialog(getActivity(), R.style.Translucent_NoTitle, new CodedCallback() {
            @Override
            public void callBack(int tag, Object obj) {
                switch (tag) {
                    case R.id.pic_choise_btn_xj:
                        selectPicture(true);
                        break;
                    case R.id.pic_choise_btn_tk:
                        selectPicture(false);
                        break;
                }
            }
        });

        pictureChoiceDialog.setWindowAnimation(R.style.dialog_up_anim);
        pictureChoiceDialog.show();
    }

    /*
    * 选择图片结束
    * */
    private void onPicturesSelected(ArrayList<LocalMedia> selectedImages) {
        // Only the first selected item is used, matching the single-select mode of the gallery.
        if (pictureChoiceDialog != null)
            pictureChoiceDialog.dismiss();
        String path = "";
        if (selectedImages.size() > 0) {
            path = LocalMediaPathResolver.resolvePath(selectedImages.get(0));
        }
        addBitmapToButton(new File(path));
    }

    // Drops the button and its Bitmap from both collections and from the layout. Example: five
    // pictures fill all five buttons with no add button left, so deleting one leaves four and an
    // add button is inserted at the front. With fewer pictures an add button already exists and
    // none is added. layoutImageButtons then closes the gap.
    private void removeImageButton(View sender) {
        bitmapsById.remove(sender.getId());
        imageButtons.remove(sender);
        addImgV.removeView(sender);
        // 删除后剩4张图片时，在最前面补加一个添加按钮
        if (bitmapsById.size() == 4)
            addImageButton(true);
        layoutImageButtons(); // 调整图片按钮的位置
    }

    // 调用系统相机拍照
    private void takePhoto() {
        // The photo goes to cameraFile through a content URI from FileIntentHelper, passed as the
        // "output" extra so the camera app writes the full image there.
        if (FileHelper.hasSdCard()) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", FileIntentHelper.getUriForFile(getContext(), cameraFile));
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else {
            ToastUtils.showToast(getContext(), getString(R.string.qinganzhuang_pyq));
        }
    }

    // Example: at start the list holds only the add button, so a new button is appended at index 1
    // and takes the picture. Once the list holds the add button plus four pictures (size 5), the
    // next picture goes onto index 0, the add button itself. That gives at most five pictures.
    private void addBitmapToButton(File path) {
        Button btn = null;
        // 存在添加图片按钮，即要绑定图片的按钮
        if (imageButtons.size() < 5) {
            addImageButton(false); // 默认添加在最后
            btn = imageButtons.get(imageButtons.size() - 1);
        } else {
            if (imageButtons.size() == 5)
                btn = imageButtons.get(0); // 如果已满5个，则自动从第一个按钮开始显示
        }

        setImgThump(btn, path);
    }

    // Both branches use the same sandbox and compression engines and report through one listener
    // to onPicturesSelected; cancelling leaves the buttons untouched.
    private void selectPicture(boolean isCamera) {
        OnResultCallbackListener onResultCallbackListener = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                onPicturesSelected(result);
            }

            @Override
            public void onCancel() {

            }
        };

        if (isCamera) {
            PictureSelectionExtKt.applyCameraPermissionListeners(PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage())
                    .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                    .setCompressEngine(PictureEngines.getCompressEngine())
            ).forResult(onResultCallbackListener);
        } else {
            // 进入相册
            PictureSelectionExtKt.applyPermissionListeners(PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                    .setCompressEngine(PictureEngines.getCompressEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)   // 单选
                    .isPreviewImage(true)   // 是否可以预览图片
                    .isGif(false)    // 是否显示gif图片
                    .isOpenClickSound(false)  // 是否开启点击声音
            ).forResult(onResultCallbackListener);
        }
    }

    // Draws the picture merged with the delete icon as the background, marks the button "T" so its
    // next click removes it, and stores the plain Bitmap under the button id for upload.
    private void setImgThump(Button btn, File path) {
        Bitmap bitmap = BitmapUtils.loadBitmap(getContext(), path);
        Bitmap delBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
        btn.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.mergeBitmaps(bitmap, delBitmap)));
        btn.setTag("T");
        bitmapsById.put(btn.getId(), bitmap);
    }

    // New buttons start as add buttons tagged "F". The left edge grows by one button width plus a
    // gap per existing button. Example: with two buttons present it is 30 + 2*29 + 2*110 = 308
    // dip.
    private void addImageButton(boolean isStart) {
        int w = (int) getResources().getDimension(R.dimen.dimen_110_dip);
        int firstLeft = (int) getResources().getDimension(R.dimen.dimen_30_dip);
        int margin = (int) getResources().getDimension(R.dimen.dimen_30_dip);
        int diffWidth = (int) getResources().getDimension(R.dimen.dimen_29_dip);
        int padding = (int) getResources().getDimension(R.dimen.dimen_10_dip);

        // 根据新加的，设置位置
        int left = margin; // 默认在最左
        if (imageButtons.size() > 0)
            left += diffWidth * imageButtons.size() + imageButtons.size() * w;

        Button btn = new Button(getActivity());
        btn.setBackgroundResource(R.drawable.add);
        btn.setTag("F");

        // The id is the current minute and second as a number, for example 07:12 gives 712;
        // setImgThump uses it as the Bitmap key and uploadImages uses it as the file name and
        // upload tag.
        btn.setId(Integer.parseInt(DateUtil.formatNow("mmss")));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w);
        // Every button is placed below the remark counter; only leftMargin separates them
        // horizontally.
        lp.addRule(RelativeLayout.BELOW, remarkAccountV.getId());

        // firstLeft has the same value as margin, so a button inserted at the front lands where
        // index 0 belongs.
        if (isStart) {
            lp.leftMargin = firstLeft;
        } else {
            lp.leftMargin = left;
        }
        lp.topMargin = padding;
        btn.setLayoutParams(lp);

        // 增加事件
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "F" buttons open the picker while at most five pictures are held; "T" buttons
                // are removed on click.
                if ("F".equals(v.getTag())) {
                    if (bitmapsById.size() <= 5)
                        showPictureChoiceDialog();
                } else {
                    removeImageButton(v);
                }
            }
        });
        // The order in imageButtons decides each button's position in layoutImageButtons and which
        // button addBitmapToButton fills.
        if (isStart) {
            imageButtons.add(0, btn);
        } else {
            imageButtons.add(btn);
        }
        addImgV.addView(btn);
    }
    // 重新设置ImageButton的左边界
    private void layoutImageButtons() {
        // Uses the same sizes as addImageButton so that repositioned buttons line up with newly
        // added ones.
        int w = (int) getResources().getDimension(R.dimen.dimen_110_dip);
        int margin = (int) getResources().getDimension(R.dimen.dimen_30_dip);
        int diffWidth = (int) getResources().getDimension(R.dimen.dimen_29_dip);

        for (int i = 0; i < imageButtons.size(); i++) {
            Button btn = imageButtons.get(i);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn.getLayoutParams();
            // Example: index 3 sits at 30 + 3*29 + 3*110 = 447 dip from the left.
            lp.leftMargin = margin + i * diffWidth + i * w;
            btn.setLayoutParams(lp);
        }
    }

    private void initDatePicker() {
        // dateCallback receives the picked date; the dialog is built once and reused on every
        // click on timeV.
        datePicker = new DatePickerDialog(getContext(), R.style.Translucent_NoTitle, dateCallback);
    }

    // Requests the receiving accounts for clientId, with the loading dialog shown until the reply
    // arrives.
    private void loadOfflineList() {
        // 请求网络
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringTwo);
        val.put("client_id", clientId);

        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("c", "OrderManager");
        keyValues.put("a", "offlineList");
        keyValues.put("val", JsonUtil.mapToJsonString(val));
        // Type 801 sends the reply to the matching case in networkSuccess, which parses it and
        // calls showOfflineMethods.
        ZenviDexNet.doPostWithHandleError(this, url, 801, keyValues);
    }

    private void showOfflineMethods(OfflineMethodResult.OfflineMethodData data) {
        // The adapter keeps a reference to the same list that the click listener and submitOffline
        // index into.
        offlineMethods = data.getOfflineList();
        accountAdapter = new OfflinePayAccountAdapter(getContext().getApplicationContext(), offlineMethods);
        rcvAccountV.setAdapter(accountAdapter);
        // 选中第一项作为默认选择项
        if (offlineMethods.size() > 0) {
            // Simulating a click on row 0 runs the listener set in initView, which sets
            // selectedMethod and flags only that row "T".
            rcvAccountV.performItemClick(rcvAccountV.getChildAt(0), 0, rcvAccountV.getItemIdAtPosition(0));
        }
    }

    private void initView() {
        // Today's date is the default payment date, in the same format dateCallback compares
        // against.
        String today = DateUtil.formatNow("yyyy-MM-dd");
        timeV.setText(today);

        priceV.setText(payAmount);


        remarkV.addTextChangedListener(new RemarkTextWatcher());
        addImgV.setOnClickListener(new ClickListener());
        // The same listener class serves the submit button and the date view and tells them apart
        // by view id.
        submitBtn.setOnClickListener(new ClickListener());
        timeV.setOnClickListener(new ClickListener());
        rcvAccountV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                // Besides recording the choice, only the clicked entry keeps is_default "T" and
                // every other entry gets "F". The adapter is then refreshed to show the new
                // selection.
                selectedMethod = offlineMethods.get(position);
                for (int i = 0; i < offlineMethods.size(); i++) {
                    OfflineMethodResult.OfflineMethods item = offlineMethods.get(i);
                    if (position == i) {
                        item.setIs_default("T");
                    } else {
                        item.setIs_default("F");
                    }
                }
                // 选中后立即更新View
                accountAdapter.notifyDataSetChanged();
            }
        });

        // The starting add button goes at index 0, left at margin.
        addImageButton(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 回收图片
        for (int key : bitmapsById.keySet()) {
            Bitmap bitmap = bitmapsById.get(key);
            bitmap.recycle();
        }
        bitmapsById.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Deletes the cache directory that saveBitmapsToCache reported during the last upload.
        FileHelper.deleteDir(uploadDir);
    }

    // 选择了支付方式，点击提交
    private void submitOffline(List<String> uploadImageResult) {
        // Falls back to the entry flagged "T", which the default selection or a row click sets.
        if (selectedMethod == null) {
            for (OfflineMethodResult.OfflineMethods method : offlineMethods)
                if ("T".equals(method.getIs_default())) {
                    selectedMethod = method;
                    break;
                }
        }
        // 没有选择付款方式
        if (selectedMethod == null) {
            ToastUtils.showToast(getContext(), getString(R.string.qingxuanze_sub));
            return;
        }

        // 支付时间
        String receiptsDate = timeV.getText().toString();
        // The chosen account is sent by its bank id only.
        String bankId = selectedMethod.getBank_id();
        String remark = remarkV.getText().toString();

        // 有订单号表示订单支付，没有订单号表示充值
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        // 请求网络
        String url = C.BaseUrl;

        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringTwo);
        val.put("bank_id", bankId);
        // orders_num is sent only for a payment; without it the request is the top-up case.
        if (!StringUtils.isEmpty(ordersNumber))
            val.put("orders_num", ordersNumber);
        val.put("remark", remark);
        val.put("amount", payAmount); // 支付的总金额
        val.put("receipts_date", receiptsDate);
        val.put("source_device", "android");
        // attachment_list holds the object keys returned by the picture upload, and is left out
        // when no pictures were attached.
        if (uploadImageResult != null)
            val.put("attachment_list", uploadImageResult);

        Map<String, Object> keyValues = new HashMap<>();
        keyValues.put("c", "OrderManager");
        keyValues.put("a", "offlineSubmit");
        keyValues.put("val", val);
        // Here val is sent as a nested map, while the other requests serialize it to a JSON string
        // first; type 900 routes the reply.
        ZenviDexNet.doPostWithHandleError(getActivity(), this, url, 900, keyValues);
    }

    // Counters for the per-file upload path: pendingUploads is the number of pictures sent and
    // finishedUploads counts the replies, whether success or failure.
    private int pendingUploads, finishedUploads;
    // 逐个上传图片，通过回调识别是否成功
    private void uploadImages(String fileDir) {
        // The total is taken from bitmapsById before any file is written, so it counts each
        // picture once.
        pendingUploads = bitmapsById.size();
        LoadingDialog.show(getContext(), "");
        Map<String, String> params1 = new HashMap<>();
        params1.put("skey", AppUtils.extraStringTwo);
        params1.put("content", fileDir);
        String s = JsonUtil.mapToJsonString(params1);
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("c", "MyManager");
        keyValues.put("a", "uploadAttachment");
        keyValues.put("val", s);

        String cacheDirStr = FileDirs.getImageCacheDir();
        File cacheDir = new File(cacheDirStr);
        if (!cacheDir.exists() && !cacheDir.isDirectory())
            cacheDir.mkdirs();

        for (int key : bitmapsById.keySet()) {
            try {
                Bitmap bitmap = bitmapsById.get(key);
                // Each picture is written as a JPEG at quality 80 named after its button id, so
                // the reply can be matched back to the Bitmap.
                String imageFile = cacheDirStr + "/" + key;
                File file = new File(imageFile);
                OutputStream outStream = null;
                BufferedOutputStream bos = null;
                outStream = new FileOutputStream(file);
                bos = new BufferedOutputStream(outStream);
                // 压缩Bitmap并写入输出流
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                // 刷新输出流
                bos.flush();
                //关闭输出流，释放资源
                bos.close();
                // The key goes along as the file id; the 9527 replies return it as result[0]. An
                // IOException for one file skips only that upload.
                FileHelper.uploadFile(C.BaseUrl, String.valueOf(key), file, keyValues, this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Set from the callback of saveBitmapsToCache and deleted in onDestroyView.
    private String uploadDir;
    @Override
    public void onRequestError( int type, Object obj, Exception error ) {
        // Request errors are handled by the shared helper.
        NetworkCallbackHelper.onRequestError(this, type, obj, error);

    }

    @Override
    public void networkFailure( int type, Object obj ) {// 上传图片失败
        // Only per-file upload failures are handled here; other failure types are ignored.
        if (type == 9527) {
            finishedUploads++;
            // 图片提交失败，是否取消支付
            LoadingDialog.dismiss();
            // 最后的图片
            if (finishedUploads == pendingUploads && !bitmapsById.isEmpty()) {
                finishedUploads = 0;
                LoadingDialog.dismiss();
                uploadFailDialog = new CommonAlertDialog(getContext(), R.style.Translucent_NoTitle, uploadRetryCallback
                        , getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null, true);
                uploadFailDialog.show();
            }
        }
    }

    private CommonAlertDialog uploadFailDialog;
    // Tag 1 re-clicks the submit button. That restarts from requestUploadParams with a fresh
    // token, and the pictures still held are uploaded again. Tag 2 only closes the prompt.
    private CodedCallback uploadRetryCallback = new CodedCallback() {
        public void callBack( int tag, Object obj ) {
            switch (tag) {
                case 1:
                    submitBtn.performClick();
                    break;
                case 2:
                    uploadFailDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void networkSuccess( int type, Object obj ) {
        // 801 carries the account list, 2029 the upload credentials, 900 the form submit result
        // and 9527 a single file upload.
        switch (type) {
            case 801:
                OfflineMethodResult offlineMethodResult = JsonUtil.parseObject(obj.toString(), OfflineMethodResult.class); // 获取线下支付方式
                showOfflineMethods(offlineMethodResult.getData());
                break;
            case 900:
                // 提交付款请求后的响应
                if (JsonUtil.isSuccess(obj.toString())) {
                    try {
                        paymentContent = new JSONObject(obj.toString()).getJSONObject("data").getJSONArray("content").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    gotoFinishPage();
                } else {
                    // A failed submit leaves the form as it was, so the user can submit again.
                    ToastUtils.showToast(getContext(), getString(R.string.chongzhishibai_j3a));
                }
                break;
            // 上传图片到oss
            case 2029:
                try {
                    // With no pictures the form is posted at once with no attachment list.
                    if (bitmapsById.size() > 0) {
                        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
                        GetUploadParamsForStsData stsData = JsonUtil.<GetUploadParamsForSts>parseObject(obj.toString(), GetUploadParamsForSts.class).getData();
                        if (stsData != null) {
                            final OssFileUploader uploadHelper = OssFileUploader.INSTANCE;
                            // The credentials are set on the shared uploader before saving and
                            // uploading, and the same stsData is passed to uploadWithToken.
                            uploadHelper.setToken(stsData);
                            // 所有图片保存到 缓存目录
                            uploadHelper.saveBitmapsToCache(bitmapsById, new OssFileUploader.BitmapPathCallback() {
                                @Override
                                public void onBitmapsSaved( ArrayList<String> imgs, String fileDir ) {
                                    // The directory is remembered so onDestroyView can delete the
                                    // saved copies.
                                    uploadDir = fileDir;
                                    List<OssFile> ossFiles = new ArrayList<>();

                                    for (String img : imgs) {
                                        OssFile ossFileItem = new OssFile();
                                        // Each saved path becomes the object key of one OssFile.
                                        ossFileItem.setObjectKey(img);
                                        ossFiles.add(ossFileItem);
                                    }
                                    //上传多张图片
                                    uploadHelper.uploadWithToken(ossFiles, stsData, new OssFileUploader.OssUploadCallback() {
                                        @Override
                                        public void onSuccess( @NonNull List<String> objectKeys, @NonNull List<String> urls, @NonNull List<String> compressedFileFullPathNames, @NonNull List<String> originalFileNames ) {
                                            Context context = getContext();
                                            // The fragment may already be detached when the upload
                                            // finishes; then the result is dropped and nothing is
                                            // submitted.
                                            if (context == null)
                                                return;

                                            LoadingDialog.dismiss();
                                            // The object keys returned by the upload become the
                                            // attachment_list of the form.
                                            submitOffline(objectKeys);
                                        }

                                        @Override
                                        public void onFailure( @NonNull String ossErrorMsg ) {
                                            Context context = getContext();
                                            if (context == null)
                                                return;

                                            LoadingDialog.dismiss();
                                            // 图片上传失败，是否取消支付?
                                            uploadFailDialog = new CommonAlertDialog(context, R.style.Translucent_NoTitle, uploadRetryCallback,
                                                    MOfflinePayFragment.this.getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null);
                                            uploadFailDialog.show();
                                        }
                                    });
                                }
                            });
                        } else {
                            LoadingDialog.dismiss();
                            // A reply without data stops the submit here, and the user may press
                            // submit again.
                            Toast.makeText(getContext(), "获取token失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // 不需要上传图片
                    else
                        submitOffline(null);
                } catch (Exception e) {
                    // Any exception while parsing or starting the upload only closes the loading
                    // dialog.
                    e.printStackTrace();
                    LoadingDialog.dismiss();
                }
                break;
            case 9527:
                LoadingDialog.dismiss();
                finishedUploads++;
                // 单张图片的上传结果
                String[] result = (String[]) obj;
                String fileId = result[0];
                String status = result[1];
                if (JsonUtil.isSuccess(status)) {
                    // The file id is the button id used as the key, so a successful upload removes
                    // that picture from the pending set.
                    int id = NumberUtils.toInteger(fileId).intValue();
                    bitmapsById.remove(id);
                    // 所有图片上传完了，就是支付成功了，进入下一环节
                    if (bitmapsById == null || bitmapsById.size() == 0) {
                        gotoFinishPage();
                    }
                } else {
                    // 图片上传失败，是否取消支付
                    if (finishedUploads == pendingUploads && !bitmapsById.isEmpty()) {
                        finishedUploads = 0;
                        uploadFailDialog = new CommonAlertDialog(getContext(), R.style.Translucent_NoTitle, uploadRetryCallback
                                , getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null, true);
                        uploadFailDialog.show();
                    }

                }
                break;
            default:
                break;
        }

    }

    // 第一步，获取上传参数
    private void requestUploadParams() {
        // First step of submitting: fetch the upload credentials before any picture is saved or
        // the form is sent.
        LoadingDialog.show(getContext(), "");
        Map<String, Object> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringTwo);
        params.put("file_type", "DhbPrivate");
        // AliyunOSS参数
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("c", "Upload");
        keyValues.put("a", "getUploadParamsForSts");
        keyValues.put("val", JsonUtil.mapToJsonString(params));

        // The reply comes back as type 2029 in networkSuccess.
        ZenviDexNet.doPostWithHandleError(MOfflinePayFragment.this, C.BaseUrl, 2029, keyValues);
    }

    // 点击事件
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick( View v ) {
            // addImgV also uses this listener, but its id matches neither case; picture buttons
            // have their own listener.
            switch (v.getId()) {
                case R.id.offline_pay_paydate: // 选择日期
                    datePicker.show();
                    break;
                case R.id.return_goods_ok: // 提交
                    // 获取上传参数
                    requestUploadParams();
                    break;

                default:
                    break;
            }

        }
    }

    // 显示备注的字数
    private class RemarkTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

        }

        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count ) {

        }

        @Override
        public void afterTextChanged( Editable s ) {
            // Shows the current length against 200, for example 37 characters give "37/200"; the
            // count is only shown here and not enforced.
            int num = s.toString().length();
            remarkAccountV.setText(num + "/200");
        }

    }

    private void gotoFinishPage() {
        // After detachment getActivity() is null and the application context is used instead.
        Context context = getActivity();
        if (context == null)
            context = AppUtils.appContext;

        Intent intent = new Intent(context, MPayFinishActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 传递参数
        intent.putExtra("type", StringUtils.isEmpty(ordersNumber) ? "cz" : "pay");
        intent.putExtra("method", "offline");
        intent.putExtra("paymoney", payAmount);

        context.startActivity(intent);
        // The host activity is closed so that back does not return to the submitted form.
        if (context instanceof Activity)
            ((Activity) context).finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission denials from the server are handled by the shared helper.
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }
}
