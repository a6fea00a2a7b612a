/*
 * Shows the order lines picked for return with their total count and price, collects a reason text
 * and up to five pictures, and submits them as one return request. Submission runs in two steps:
 * submitReturns posts the reason and one ReturnSubmitItem per order line under tag 506, then
 * networkSuccess reads returns_num and returns_id and, if any pictures are held, uploadImages
 * sends each one under tag 9527 attached to that returns_id. Pictures live in bitmapMap keyed by
 * the slot view's ID, and slot filling, deletion, upload and onDestroy all share it; each
 * successful upload removes its key, so whatever is left after a round is what the retry dialog
 * offers to resend. applyArguments must run before onCreateView, because view setup and the totals
 * read the order lines and contact fields it sets. Once the return exists and no pictures remain,
 * or the user declines a retry, ReturnGoodsActivity is opened with the return number and the host
 * activity is finished.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.kotlin.base.utils.pictureselector.PictureSelectionExtKt;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.ReturnGoodsAdapter2;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.order.model.ReturnSubmitItem;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.pictureselector.GlideImageEngine;
import com.rs.dhb.utils.pictureselector.LocalMediaPathResolver;
import com.rs.dhb.utils.pictureselector.PictureEngines;
import com.rs.dhb.view.PictureChoiseDialog;
import com.rs.dhb.view.CommonAlertDialog;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import bitmap.BitmapUtils;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import number.NumberUtils;

/**
 * 功能：补充提交：：图文
 * <p>
 * 这个页面大体分为两部分，信息和图片组成
 * <p>
 * 信息会从输入框组成一个需要的数据格式；
 * 图片使用本地Bitmap的MAP装载，key是一个Image对象的ID，
 * <p>
 * 上传的动作分成两步，第一步提交主信息，接着，取到新提交的ID，然后进行图片上传
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class ReOkReturnGoodsFragment extends DHBFragment implements NetworkCallback {
    public static final int RESULT_CODE = 500;
    private static final int REQUEST_CODE = 1458;
    // Lists the order lines being returned, through a ReturnGoodsAdapter2 built in initView from
    // orderList.
    @BindView(R.id.return_goods_item)
    RealHeightListView pullLV;

    @BindView(R.id.add_extra_consignee_contact)
    TextView mContactTv;
    @BindView(R.id.add_extra_consignee_phone)
    TextView mPhoneTv;
    @BindView(R.id.add_extra_consignee_address)
    TextView mAddressTv;

    @BindView(R.id.add_extra_remak)
    EditText editTextV;

    @BindView(R.id.return_goods_count)
    TextView goodsCountV;
    @BindView(R.id.add_extra_remak_count)
    TextView maxV;

    @BindView(R.id.add_extra_price)
    TextView whole_priceV;
    @BindView(R.id.return_goods_price)
    TextView priceV;
    // Each *_l layout is a slot container that is shown or set to GONE, while img1 to img5 carry
    // the picture as their background; img1 acts as the add button until the other four slots are
    // filled.
    @BindView(R.id.add_extra_img1_l)
    RelativeLayout img1_l;
    @BindView(R.id.add_extra_img2_l)
    RelativeLayout img2_l;
    @BindView(R.id.add_extra_img3_l)
    RelativeLayout img3_l;
    @BindView(R.id.add_extra_img4_l)
    RelativeLayout img4_l;
    @BindView(R.id.add_extra_img5_l)
    RelativeLayout img5_l;
    @BindView(R.id.add_extra_img1)
    RelativeLayout img1;
    @BindView(R.id.add_extra_img2)
    RelativeLayout img2;
    @BindView(R.id.add_extra_img3)
    RelativeLayout img3;
    @BindView(R.id.add_extra_img4)
    RelativeLayout img4;
    @BindView(R.id.add_extra_img5)
    RelativeLayout img5;

    // Delete marker over img1, made visible only while img1 holds the fifth picture, that is while
    // imagesFull is true.
    @BindView(R.id.add_extra_img1_del)
    ImageView deleteImageView;

    @BindView(R.id.return_goods_ok)
    Button okBtn;


    private static final String TAG = "ReOkReturnGoodsFragment";

    private int unusedCount;
    private String ordersNum;
    View rootView;
    private PictureChoiseDialog pictureChoiseDialog;
    private File imageFile;
    /**
     * Flag which tells if the slots are full
     */
    private boolean imagesFull;
    // Order lines set by applyArguments; each line's orders_price and selCount feed both the
    // displayed totals and the submitted ReturnSubmitItem list.
    private List<OrderDetailResult.OrderList> orderList;
    // Optional sign from applyArguments; it goes into the request as "returnsSign" only when
    // non-null.
    private String returnsSign;
    private String contactName;
    private String contactPhone;
    private String consigneeAddress;
    private ReturnGoodsAdapter2 adapter;
    // returnsNum and returnsId come from the tag 506 response; returnsNum is handed to
    // ReturnGoodsActivity as the "submit" extra, and returnsId is the content_id that every
    // uploaded picture is attached to.
    private String returnsNum;
    private String returnsId;
    /**
     * Bitmap Map, key is the image view's ID, value is
     * a Bitmap instance
     */
    private Map<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>();
    /**
     * 需要上传的图片的总数
     */
    private int totalUploads;
    /**
     * 已经处理完的上传数量
     */
    private int finishedUploads;
    private CommonAlertDialog retryDialog;
    private DualCodeCallback hostCallback;
    /**
     * Program receives Adapter selection event, use this to update goods count and
     * the sum of price
     */
    private AdapterEventCallback adapterCallback = new AdapterEventCallback() {

        @Override
        public void valueChange(int index, Object data) {
        }

        @Override
        public void adapterViewClicked(int position, View v, Object data) {
            if (data != null) {
                Map<Integer, OrderDetailResult.OrderList> map =
                        (Map<Integer, OrderDetailResult.OrderList>) data;
                goodsCountV.setText(map.size() + "");
                double price = 0;
                Set<Integer> set = map.keySet();
                Iterator<Integer> iterator = set.iterator();
                while (iterator.hasNext()) {

                    OrderDetailResult.OrderList orderList = map.get(iterator.next());
                    price += NumberUtils.toDouble(orderList.getOrders_price());
                }

                int count = 0;
                // price_accuracy is parsed as the number of decimal places passed to
                // NumberUtils.format; an empty value leaves 0, and a non-numeric one makes
                // Integer.valueOf throw NumberFormatException.
                if (!StringUtils.isEmpty(DhbApplication.appConfig.
                        getGoods_set().
                        getPrice_accuracy())) {
                    count =
                            Integer.valueOf(DhbApplication.appConfig.
                                    getGoods_set().
                                    getPrice_accuracy());
                }
                priceV.setText(NumberUtils.format(price, count));
                whole_priceV.setText(NumberUtils.format(price, count));

            }
        }
    };

    // Handles the upload retry dialog: code 1 reruns uploadImages over the pictures still in
    // bitmapMap, and code 2 abandons the remaining pictures and goes on, since the return itself
    // was already created.
    private CodedCallback dialogCallback = new CodedCallback() {

        @Override
        public void callBack(int code, Object data) {
            switch (code) {
                case 1:
                    uploadImages();
                    break;
                case 2:
                    retryDialog.dismiss();

                    // Opens the returns list with the new return number and finishes the host
                    // activity, so the back key does not lead back to this form.
                    final Intent intent = new Intent(getActivity(), ReturnGoodsActivity.class);
                    intent.putExtra("submit", returnsNum);
                    AppUtils.startActivityWithAnim(intent, getActivity());
                    getActivity().finish();
                    break;
            }
        }

    };

    // Fills the bound views, so it relies on ButterKnife.bind having run and on applyArguments
    // having set orderList and the contact fields.
    private void initView() {
        mContactTv.setText(contactName);
        mPhoneTv.setText(contactPhone);
        // A null or empty address shows the "no address" placeholder text instead of a blank line.
        mAddressTv.setText(TextUtils.isEmpty(consigneeAddress) ?
                getString(R.string.consignee_address_none) : consigneeAddress);

        adapter = new ReturnGoodsAdapter2(orderList, getContext());

        pullLV.setAdapter(adapter);
        okBtn.setText(getString(R.string.queding_mqj));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交退货
                submitReturns();
            }
        });
        // Each slot gets its own listener instance; ImageSlotClickListener decides what to do from
        // the clicked view's ID.
        img1.setOnClickListener(new ImageSlotClickListener());
        img2.setOnClickListener(new ImageSlotClickListener());
        img3.setOnClickListener(new ImageSlotClickListener());
        img4.setOnClickListener(new ImageSlotClickListener());
        img5.setOnClickListener(new ImageSlotClickListener());

        editTextV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current reason length against 100, for example 37 characters display
                // as "37/100"; the watcher only counts and does not cut the text.
                String reason = editTextV.getText().toString();
                int leng = reason.length();
                String max = leng + "/100";
                maxV.setText(max);
            }
        });

    }

    /**
     * 更新显示商品的总数和总价，并且根据商品单价的精度精确显示
     */
    private void updatePriceAndCount() {
        double price = 0;

        for (OrderDetailResult.OrderList orderList : orderList) {
            if (StringUtils.isEmpty(orderList.getOrders_price())) {
                continue;
            }
            // Double.valueOf throws NumberFormatException if a price or selected count is not
            // numeric text.
            price += Double.valueOf(orderList.getOrders_price()) * Double.valueOf(orderList.getSelCount());
        }

        int count = 0;

        if (!StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set().
                getPrice_accuracy())) {
            count =
                    Integer.valueOf(DhbApplication.appConfig.getGoods_set().
                            getPrice_accuracy());
        }

        priceV.setText(NumberUtils.format(price, count));
        whole_priceV.setText(NumberUtils.format(price, count));
        // The count shown is the number of order lines, not the sum of their quantities.
        goodsCountV.setText(orderList.size() + "");

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_re_return_goods, null);
        // Binding must come before initView, because the @BindView fields stay null until it runs.
        ButterKnife.bind(this, rootView);
        // DHB回调和系统回调
        hostCallback = (DualCodeCallback) getActivity();
        initView();
        updatePriceAndCount();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles every picture still held so its pixel memory is released, then empties the map.
        Set<String> keySet = bitmapMap.keySet();
        for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            Bitmap bitmap = bitmapMap.get(key);
            bitmap.recycle();
            bitmap = null;
        }
        bitmapMap.clear();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and page start are recorded under the same name TAG so the analytics can pair
        // them.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    // Expects an Object[] laid out as: order number, list of order lines, sign (may be null),
    // contact name, contact phone and consignee address; a shorter array throws
    // ArrayIndexOutOfBoundsException.
    public void applyArguments(Object args) {
        Object[] argus = (Object[]) args;
        ordersNum = ((String) argus[0]);
        orderList = ((List<OrderDetailResult.OrderList>) argus[1]);
        Object sign = argus[2];
        // A null sign keeps whatever returnsSign already held.
        if (sign != null) {
            returnsSign = (String) sign;
        }
        contactName = (String) argus[3];
        contactPhone = (String) argus[4];
        consigneeAddress = (String) argus[5];
    }

    // Puts a new picture into the first hidden slot, checking img2 to img5 in order, and records
    // it in bitmapMap under that slot's view ID.
    private void addImageToSlot(Bitmap bitmap) {

        BitmapDrawable draw = new BitmapDrawable(bitmap);

        if (img2_l.getVisibility() == View.GONE) {
            img2_l.setVisibility(View.VISIBLE);
            img2.setBackgroundDrawable(draw);
            bitmapMap.put(String.valueOf(img2.getId()), bitmap);

        } else if (img3_l.getVisibility() == View.GONE) {
            img3_l.setVisibility(View.VISIBLE);
            img3.setBackgroundDrawable(draw);
            bitmapMap.put(String.valueOf(img3.getId()), bitmap);
        } else if (img4_l.getVisibility() == View.GONE) {
            img4_l.setVisibility(View.VISIBLE);
            img4.setBackgroundDrawable(draw);
            bitmapMap.put(String.valueOf(img4.getId()), bitmap);
        } else if (img5_l.getVisibility() == View.GONE) {
            img5_l.setVisibility(View.VISIBLE);
            img5.setBackgroundDrawable(draw);
            bitmapMap.put(String.valueOf(img5.getId()), bitmap);
        } else {
            imagesFull = true;
            img1.setBackgroundDrawable(draw);
            bitmapMap.put(String.valueOf(img1.getId()), bitmap);
            deleteImageView.setVisibility(View.VISIBLE);
        }
    }

    // Dismisses the source dialog, resolves a file path from the first selected item, loads it as
    // a Bitmap and hands it to addImageToSlot.
    private void onMediaSelected(ArrayList<LocalMedia> result) {
        pictureChoiseDialog.dismiss();
        String path = "";
        if (result.size() > 0) {
            LocalMedia image = result.get(0);

            path = LocalMediaPathResolver.resolvePath(image);

        }
        File imageFile = new File(path);
        Bitmap bitmap = BitmapUtils.loadBitmap(getContext(), imageFile);
        addImageToSlot(bitmap);
    }

    // Opens the picture selector for a single image, either from the camera or the gallery; both
    // routes deliver their result to onMediaSelected, and cancelling does nothing, leaving the
    // source dialog open.
    private void openPictureSelector(boolean camera) {
        OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                onMediaSelected(result);
            }

            @Override
            public void onCancel() {
            }
        };

        // The camera route uses the camera permission listeners and returns early so the gallery
        // builder below is not used.
        if (camera) {
            PictureSelectionExtKt.applyCameraPermissionListeners(
                            PictureSelector.create(this)
                                    .openCamera(SelectMimeType.ofImage())
                                    .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                                    .setCompressEngine(PictureEngines.getCompressEngine()))
                    .forResult(callback);
            return;
        }

        PictureSelectionExtKt.applyPermissionListeners(
                        PictureSelector.create(this)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideImageEngine.getInstance())
                                .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                                .setCompressEngine(PictureEngines.getCompressEngine())
                                .setSelectionMode(SelectModeConfig.SINGLE)
                                .isPreviewImage(true)
                                .isGif(false)
                                .isOpenClickSound(false))
                .forResult(callback);
    }

    private class ImageSlotClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // img1 either adds a picture or, when full, drops its own; img2 to img5 always delete
            // their picture when tapped.
            switch (v.getId()) {
                case R.id.add_extra_img1:
                    // When all five slots are full, tapping img1 removes its picture and turns it
                    // back into the add button.
                    if (imagesFull) {
                        imagesFull = false;
                        img1.setBackgroundResource(R.drawable.add);
                        deleteImageView.setVisibility(View.GONE);
                        bitmapMap.remove(String.valueOf(img1.getId()));  //删除这里的图片
                    } else {
                        // Otherwise a source dialog is shown: its pic_choise_btn_tk button opens
                        // the gallery and pic_choise_btn_xj opens the camera.
                        pictureChoiseDialog =
                                new PictureChoiseDialog(getContext(),
                                        R.style.Translucent_NoTitle, new CodedCallback() {

                                    @Override
                                    public void callBack(int code, Object data) {
                                        switch (code) {
                                            case R.id.pic_choise_btn_tk:
                                                openPictureSelector(false);
                                                break;
                                            case R.id.pic_choise_btn_xj:
                                                openPictureSelector(true);
                                                break;
                                        }
                                    }
                                });
                        pictureChoiseDialog.setAnimation(R.style.dialog_up_anim);
                        pictureChoiseDialog.show();
                    }
                    break;
                case R.id.add_extra_img2:
                    // The tapped slot's picture is always dropped first.
                    bitmapMap.remove(String.valueOf(img2.getId()));  //删除这里的图片
                    // When full, img1's picture moves into the freed slot: with five pictures,
                    // tapping img3 drops img3's bitmap, shows img1's bitmap in img3 under img3's
                    // key and resets img1 to the add button, leaving four pictures.
                    if (imagesFull) {
                        img1.setBackgroundResource(R.drawable.add);
                        deleteImageView.setVisibility(View.GONE);      //等于第一个的布局删除按钮
                        Bitmap datasBitmap = bitmapMap.get(String.valueOf(img1.getId()));
                        BitmapDrawable datas = new BitmapDrawable(datasBitmap);
                        img2.setBackgroundDrawable(datas);
                        bitmapMap.remove(String.valueOf(img1.getId()));
                        bitmapMap.put(String.valueOf(img2.getId()), datasBitmap); //替换第一张的图片
                        imagesFull = false;                                                                    //第二张的代替第一张
                    } else {
                        // When not full, the slot is hidden; addImageToSlot will refill this first
                        // hidden slot on the next add.
                        img2_l.setVisibility(View.GONE);    //直接删除掉
                    }
                    break;
                // Same steps as the img2 case, applied to slot 3.
                case R.id.add_extra_img3:
                    bitmapMap.remove(String.valueOf(img3.getId()));
                    if (imagesFull) {
                        img1.setBackgroundResource(R.drawable.add);
                        deleteImageView.setVisibility(View.GONE);
                        Bitmap datasBitmap = bitmapMap.get(String.valueOf(img1.getId()));
                        BitmapDrawable datas = new BitmapDrawable(datasBitmap);
                        img3.setBackgroundDrawable(datas);
                        bitmapMap.remove(String.valueOf(img1.getId()));
                        bitmapMap.put(String.valueOf(img3.getId()), datasBitmap); //替换第一张的图片
                        imagesFull = false;//第三张的代替第一张
                    } else {
                        img3_l.setVisibility(View.GONE);//直接删除掉
                    }
                    break;
                // Same steps as the img2 case, applied to slot 4.
                case R.id.add_extra_img4:
                    bitmapMap.remove(String.valueOf(img4.getId()));
                    if (imagesFull) {
                        img1.setBackgroundResource(R.drawable.add);
                        deleteImageView.setVisibility(View.GONE);
                        Bitmap datasBitmap = bitmapMap.get(String.valueOf(img1.getId()));
                        BitmapDrawable datas = new BitmapDrawable(datasBitmap);
                        img4.setBackgroundDrawable(datas);
                        bitmapMap.remove(String.valueOf(img1.getId()));
                        bitmapMap.put(String.valueOf(img4.getId()), datasBitmap); //替换第一张的图片
                        imagesFull = false;//第四张的代替第一张
                    } else {
                        img4_l.setVisibility(View.GONE);//直接删除掉
                    }
                    break;
                // Same steps as the img2 case, applied to slot 5.
                case R.id.add_extra_img5:
                    bitmapMap.remove(String.valueOf(img5.getId()));
                    if (imagesFull) {
                        img1.setBackgroundResource(R.drawable.add);
                        deleteImageView.setVisibility(View.GONE);
                        Bitmap datasBitmap = bitmapMap.get(String.valueOf(img1.getId()));
                        BitmapDrawable datas = new BitmapDrawable(datasBitmap);
                        img5.setBackgroundDrawable(datas);
                        bitmapMap.remove(String.valueOf(img1.getId()));
                        bitmapMap.put(String.valueOf(img5.getId()), datasBitmap); //替换第一张的图片

                        imagesFull = false;//第五张代替第一张
                    } else {
                        img5_l.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    // First step of submission: validates the reason, builds the return payload from orderList and
    // posts it; the picture upload only starts from the response handler.
    private void submitReturns() {
        if (orderList == null || orderList.size() == 0) {
            return;
        }
        // The loading dialog is shown before validation, so each early return below dismisses it
        // again.
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> obj = new HashMap<>();
        obj.put("skey", AppUtils.extraStringOne);
        //退货信息
        String returfString = editTextV.getText().toString();
        if (StringUtils.isEmpty(returfString)) {
            ToastUtils.show(getContext(), getString(R.string.qingtianxie_vjb));
            LoadingDialog.dismiss();
            return;
        }
        // The reason needs at least four characters; for example "ok" is rejected with a toast.
        if (returfString.length() < 4) {
            ToastUtils.show(getContext(), getString(R.string.qingshuru_tjg));
            LoadingDialog.dismiss();
            return;
        }
        obj.put("returns_reason", returfString);
        obj.put("source_device", "android");
        List<ReturnSubmitItem> submits = new ArrayList<ReturnSubmitItem>();
        //退货信息封装
        for (OrderDetailResult.OrderList orderDetailResult : orderList) {
            ReturnSubmitItem submit = new ReturnSubmitItem();
            submit.setOrders_list_id(orderDetailResult.getOrders_list_id());
            submit.setOrders_num(ordersNum);
            submit.setGoods_id(orderDetailResult.getGoods_id());
            submit.setOptions_id(orderDetailResult.getOptions_id());
            submit.setReturns_number(orderDetailResult.getSelCount());
            submit.setReturns_price(orderDetailResult.getOrders_price());
            submit.setConversion_number(orderDetailResult.getGoods().getConversion_number());
            submits.add(submit);
        }

        // The item list is serialized to a JSON string and placed as a string value inside the
        // outer object, which is itself serialized again into "val".
        String str = new Gson().toJson(submits);
        obj.put("returnslist", str);
        if (returnsSign != null) {
            obj.put("returnsSign", returnsSign);
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("c", "DingHuo");
        dataMap.put("a", "returnsGoodsSubmit");
        dataMap.put("val", JsonUtil.mapToJson(obj));
        // Tag 506 routes the response to the case 506 branch of networkSuccess.
        ZenviDexNet.doPostWithHandleError(this, url, 506, dataMap);
    }

    @Override
    public void networkSuccess(int tag, Object result) {
        switch (tag) {
            case 506:
                ToastUtils.show(getContext(), getString(R.string.tijiaochenggong_csk));
                JSONObject dataJSON;
                try {
                    // A JSONException, such as a missing "data" object or key, is only printed,
                    // leaving returnsNum and returnsId unchanged before the flow goes on.
                    dataJSON = new JSONObject(result.toString()).getJSONObject("data");
                    if (!dataJSON.equals("") && !dataJSON.equals("{}")) {//防止此处崩
                        returnsNum = dataJSON.getString("returns_num");
                        returnsId = dataJSON.getString("returns_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // With pictures held, the second step uploads them against the new returnsId;
                // without any, the flow goes straight to the returns list.
                if (bitmapMap != null && bitmapMap.size() > 0) {
                    uploadImages();
                } else {//没有图片
                    final Intent intent = new Intent(getActivity(), ReturnGoodsActivity.class);
                    intent.putExtra("submit", returnsNum);
                    AppUtils.startActivityWithAnim(intent, getActivity());
                    getActivity().finish();
                }
                break;

            // Every upload response counts toward the round, whether it succeeded or not, so the
            // round ends when finishedUploads reaches totalUploads.
            case 9527:
                finishedUploads++;
                // The result is read as an array of the upload's key, which is the slot ID used as
                // the file name, and the server response text.
                String[] results = (String[]) result;
                String key = results[0];
                // A failed response keeps its key in bitmapMap so the retry round resends it.
                if (!JsonUtil.isSuccess(results[1])) {
                    // 上传出错
                    if (finishedUploads == totalUploads) {
                        if (!bitmapMap.isEmpty()) {
                            showUploadRetry();
                        }
                    }
                } else {
                    // 发送成功
                    bitmapMap.remove(key);
                    // Example: with three pictures and one failure, after the third response
                    // finishedUploads is 3 and one entry remains, so the retry dialog appears
                    // instead of navigation.
                    if (finishedUploads == totalUploads) {
                        // 所有图片上传完毕，这里可以滚了

                        LoadingDialog.dismiss();
                        if (!bitmapMap.isEmpty()) {
                            showUploadRetry();
                            break;
                        }
                        final Intent intent = new Intent(getActivity(), ReturnGoodsActivity.class);
                        intent.putExtra("submit", returnsNum);
                        AppUtils.startActivityWithAnim(intent, getActivity());
                        getActivity().finish();

                    }
                }
                break;
        }

    }

    /** Failed images are left: the counter resets so the retry round counts from zero again. */
    private void showUploadRetry() {
        finishedUploads = 0;
        // The dialog's answer comes back through dialogCallback.
        retryDialog = new CommonAlertDialog(getContext(),
                R.style.Translucent_NoTitle,
                dialogCallback,
                getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null);
        retryDialog.show();
    }

    // Second step of submission: writes each remaining picture to the image cache directory and
    // uploads it as an attachment of the return identified by returnsId.
    private void uploadImages() {
        // totalUploads is reset to the current map size for each round, so a retry after one
        // failure out of three expects just one response.
        totalUploads = bitmapMap.size();
        LoadingDialog.show(getContext(), "");

        Map<String, Object> object = new HashMap<String, Object>();
        object.put("skey", AppUtils.extraStringOne);
        Map<String, String> content = new HashMap<String, String>();
        content.put("content_table", "business_returns");
        // returnsId comes from the tag 506 response, so this must run only after that response has
        // been handled.
        content.put("content_id", returnsId);
        object.put("content", JsonUtil.stringMapToJson(content));
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", "uploadAttachment");
        params.put("val", JsonUtil.mapToJson(object));
        String baseUrl = C.BaseUrl;
        String cacheDir = FileDirs.getImageCacheDir();
        File dir = new File(cacheDir);
        // Creates the cache directory if it does not exist yet, so the FileOutputStream below can
        // open its file.
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
        }
        Set<String> keySet = bitmapMap.keySet();
        for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
            String string = iterator.next();
            FileOutputStream fos;
            try {
                Bitmap bitmap = bitmapMap.get(string);
                // The file is named after the map key, so a retry overwrites the same file for the
                // same slot.
                File file = new File(cacheDir + "/" + string);
                fos = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                // JPEG at quality 80 before upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80/*越高越清晰*/, bos);
                bos.flush();
                bos.close();
                // The key is passed along with the file so the tag 9527 response can name which
                // entry to remove.
                FileHelper.uploadFile(baseUrl, string, file, params, this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void networkFailure(int tag, Object result) {
        switch (tag) {
            case 9527:
                finishedUploads++;
                LoadingDialog.dismiss();
                if (finishedUploads == totalUploads) {
                    if (!bitmapMap.isEmpty()) {
                        // Resets the counter so the retry round counts its responses from zero.
                        finishedUploads = 0;
                        LoadingDialog.dismiss();
                        retryDialog = new CommonAlertDialog(getContext(),
                                R.style.Translucent_NoTitle,
                                dialogCallback,
                                getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null);
                        retryDialog.show();
                    }
                }
                break;
        }

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code,
                                 String message) {
        // Permission and transport errors are handed to NetworkCallbackHelper rather than handled
        // here.
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkError(int code, Object result, Exception ex) {
        NetworkCallbackHelper.networkError(this, code, result, ex);
    }
}
