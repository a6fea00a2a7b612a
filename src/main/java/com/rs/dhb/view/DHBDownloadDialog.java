/*
 * Downloads an APK from a URL while showing progress, then hands the file to the installer. The
 * dialog cannot be cancelled by the user. onCreate inflates the layout, and initDownload checks
 * the URL and external storage before download starts an OkHttp GET that saves into apkCacheDir
 * under apkFileName. Progress callbacks update the bar and percentage text. Success or failure
 * each shows a toast and dismisses the dialog; on success the APK is then installed from the same
 * path.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import prefs.ToastUtils;

public class DHBDownloadDialog extends Dialog {

    ProgressBar progressBar;

    TextView progressText;

    private String downloadUrl;

    private Context context;

    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;

    /**
     * Static, so every instance saves to and installs from the same file name.
     */
    public static String apkFileName = "dhb_tmp.apk";
    /**
     * Evaluated once when the class initializes, which requires DhbApplication.appContext to be
     * set already; the trailing slash lets savePath + apkFileName form the full file path.
     */
    public static final String apkCacheDir = DhbApplication.appContext.getExternalCacheDir().getAbsolutePath() + "/DHBApkCache/";

    public DHBDownloadDialog(Context context,String downloadUrl,int themeResId) {
        super(context,themeResId);
        this.context = context;
        this.downloadUrl = downloadUrl;
    }

    /**
     * Leaves downloadUrl and context null; onCreate needs a URL, so only the three-argument
     * constructor can start a download.
     */
    public DHBDownloadDialog(Context context) {
        super(context);
    }

    public void setWindowStyle(int animStyle){
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置窗口出现的位置
        window.setGravity(Gravity.CENTER);
        //设置进入和退出动画效果
        window.setWindowAnimations(animStyle);
        window.setAttributes(wl);
    }


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Neither the back key nor outside taps close it; only the download callbacks dismiss it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.alert_download_dialog);
        initDownload();
	}

    /**
     * 1。下载APK
     * 2。安装apk
     */


    private void initDownload() {
        progressText = (TextView) findViewById(R.id.progress);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // An invalid URL or unmounted external storage only shows a toast, and no download starts.
        if (!Patterns.WEB_URL.matcher(downloadUrl).matches()) {
            ToastUtils.show(context, AppUtils.appContext.getString(R.string.buhefa_neg));
        } else if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(context, AppUtils.appContext.getString(R.string.neicunqia_neg));
        } else {
            download(downloadUrl, apkCacheDir);
        }
    }

    private void download(String downloadUrl, final String savePath) {
        OkHttpUtils.get().url(downloadUrl).build().execute(new FileCallBack(savePath, apkFileName) {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(getDialogContext(DHBDownloadDialog.this), AppUtils.appContext.getString(R.string.xiazaishibai_tz9));
                DHBDownloadDialog.this.dismiss();
                e.printStackTrace();
            }

            @Override
            public void onResponse(File file, int id) {
                ToastUtils.show(getDialogContext(DHBDownloadDialog.this), AppUtils.appContext.getString(R.string.xiazaichenggong_frq));
                DHBDownloadDialog.this.dismiss();
                // Installs from savePath + apkFileName, the same path the FileCallBack was told to
                // write.
                FileHelper.installApk(savePath + apkFileName, getDialogContext(DHBDownloadDialog.this));
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                progressBar.setMax(100);
                // progress is a fraction from 0 to 1, scaled to percent and truncated; for
                // example, 0.437 gives 43 and the text "43%".
                progressBar.setProgress((int) (progress * 100));
                progressText.setText((int) (progress * 100) + "%");
            }
        });
    }

    /**
     * Static accessor that lets the anonymous callback reach the context stored by the
     * constructor.
     */
    static Context getDialogContext(DHBDownloadDialog dialog) {
        return dialog.context;
    }

}
