/*
 * Shows a full-screen translucent dialog that renders a payment share card from a
 * MSharePayContentBean.DataBean and turns it into a bitmap on request. onCreate inflates the
 * layout, binds the order fields and QR image, makes a background tap cancel, and makes the button
 * call captureAndSave. captureAndSave draws the card view into a bitmap. When
 * AppConfigFlagsKt.isEnabled is true, it hands the bitmap to the ImageCallback with type "1".
 * Otherwise it asks for storage permission and writes the image to the gallery on an IO thread,
 * with a toast for the outcome.
 */
package rs.dhb.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import io.reactivex.annotations.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.permissions.PermissionHelper;
import com.rs.dhb.utils.AppConfigFlagsKt;
import com.rs.dhb.utils.ImageSaver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import prefs.ToastUtils;

import rs.dhb.manager.order.model.MSharePayContentBean;

public class SharePayDialog extends Dialog {
    private ImageCallback callback;
    private View container;
    private Activity activity;

    private MSharePayContentBean.DataBean data;

    /**
     * The Activity is kept for the permission request; the theme is always Translucent_NoTitle.
     */
    public SharePayDialog(Activity context, ImageCallback cb, MSharePayContentBean.DataBean data) {
        super(context, R.style.Translucent_NoTitle);
        this.activity = context;
        callback = cb;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_m_sharepay);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);


        View parent = findViewById(R.id.id_dialog_m_sharepay_father_rl);
        // Taps on the background view cancel the dialog.
        parent.setOnClickListener(this::onOuterClick);

        container = findViewById(R.id.id_dialog_m_sharepay_ll);

        TextView btn = findViewById(R.id.id_dialog_m_sharepay_btn);
        // When the flag is off, the button gets the save-image label, matching the gallery-save
        // branch in captureAndSave.
        if(!AppConfigFlagsKt.isEnabled()){
            btn.setText(getContext().getResources().getString(R.string.string_save_image));
        }
        btn.setOnClickListener(this::onSaveClick);
        bindData();
    }

    private void onOuterClick(View view) {
        cancel();
    }

    private void onSaveClick(View view) {
        captureAndSave();
    }

    private void captureAndSave() {
        Bitmap bitmap;
        try {
            bitmap = captureView(container);
            // A callback is required for either branch; without one the capture is discarded and
            // the dialog stays open.
            if (bitmap != null && callback != null) {
                if(!AppConfigFlagsKt.isEnabled()){
                    requestStoragePermission(bitmap);
                }else{
                    callback.onImageReady("1", bitmap);
                }
                // Dismisses right after starting the permission request, so the gallery save and
                // its toast finish after the dialog is gone; the lambda keeps the bitmap alive
                // until then.
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Permission result handler: success writes the bitmap to the gallery, and denial shows a
     * toast asking for storage permission.
     */
    private void onPermissionResult2(Bitmap bitmap,boolean success)
    {
        if(success)
        {
            saveBitmapToGallery(bitmap);
        }else{
            ToastUtils.show(getContext().getResources().getString(R.string.string_open_store_permission));
        }
    }

    private void requestStoragePermission(Bitmap bitmap) {
        // The message explains to the user why storage access is requested before the system
        // prompt.
        PermissionHelper.requestStoragePermission(activity, "软件需要使用内存读取权限，以便进行系统日志存储，商品图片缓存和文件下载，如果拒绝会导致这些功能异常，是否同意?", success -> {
            onPermissionResult2(bitmap,success);
        });
    }

    private void saveBitmapToGallery(Bitmap bitmap) {
        // Runs the blocking gallery write on an IO thread and delivers completion or error on the
        // main thread so toasts can be shown; an exception thrown inside subscribe reaches
        // onError.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Void> emitter) throws Exception {
                ImageSaver.saveBitmapToGallery(getContext(), bitmap);
                emitter.onComplete();
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Void t) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        com.hjq.toast.ToastUtils.show( getContext().getString(R.string.string_save_img_fail));
                    }

                    @Override
                    public void onComplete() {
                        com.hjq.toast.ToastUtils.show(getContext().getString(R.string.string_save_img_success));
                    }
                });
    }


    /**
     * Fills the views in order; an exception, such as from a null data object or Uri.parse on a
     * null QR URL, is printed and leaves the later views unfilled.
     */
    private void bindData() {
        try {
            TextView ddbh_tv = findViewById(R.id.id_ddbh_tv);
            TextView dsje_tv = findViewById(R.id.id_dsje_tv);
            TextView ddly_tv = findViewById(R.id.id_ddly_tv);
            TextView fxz_tv = findViewById(R.id.id_fxz_tv);

            SimpleDraweeView qrcode_iv = findViewById(R.id.id_qrcode_iv);

            ddbh_tv.setText(data.getPay_order());
            dsje_tv.setText(data.getPay_amount());
            ddly_tv.setText(data.getShare_title());
            fxz_tv.setText("分享者："+data.getShare_user());
            qrcode_iv.setImageURI(Uri.parse(data.getShare_url_qrcode()));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap; it must run after
     * layout, because a width or height of 0 makes createBitmap throw.
     */
    public Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    public interface ImageCallback {
        void onImageReady(String type, Bitmap image);
    }

    public void applyWindowAnimation(int animId) {
        getWindow().setWindowAnimations(animId);
    }

    /**
     * After showing, forces the MyDialog animation, which replaces any style set earlier with
     * applyWindowAnimation, and enables closing on outside taps.
     */
    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.MyDialog);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Plain name/value holder whose fields start as null.
     */
    public static class ShareInfo {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
