/*
 * Hosts a web page in an embedded WebView, loading either the URL passed in the "adUrl" extra or a
 * fixed partner login page. It lets the page pick an image for a file input and close the screen
 * through a JavaScript bridge. onCreate reads the extra, then initView builds the picker dialog,
 * configures the WebView, loads the page and finally creates the load-error dialog. A file-input
 * request stores the page's callback in uploadCallback or uploadCallbackArray and shows the picker
 * dialog. The chosen or cancelled result goes back through deliverFileResult, while load failures
 * or a missing network show a non-cancellable error dialog whose button finishes the activity.
 */
package com.rs.dhb.me.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kotlin.base.utils.pictureselector.PictureSelectionExtKt;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.rs.dhb.config.DebugConfig;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.permissions.PermissionHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.Logger;
import com.rs.dhb.utils.pictureselector.CropEngineBuilder;
import com.rs.dhb.utils.pictureselector.GlideImageEngine;
import com.rs.dhb.utils.pictureselector.LocalMediaPathResolver;
import com.rs.dhb.utils.pictureselector.PictureEngines;
import com.rs.dhb.view.PictureChoiseDialog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import d3.FileIntentHelper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

/**
 * 广告页
 */
public class ADActivity extends DHBActivity {

    /**
     * Used both as the log tag and as the analytics page name reported in onResume and onPause.
     */
    public final static String TAG = "ADActivity";

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.ll_main)
    RelativeLayout ll_main;
    @BindView(R.id.xiaodian_loading)
    RelativeLayout loadingBackground;

    private final int ACTION_CAMERA = 1;
    /**
     * Request code that pickImageFromGallery passes to startActivityForResult.
     */
    private final int ACTION_GALLERY = 2;
    private final int ACTION_CROP = 3;

    private String adUrl;
    private Uri photoUri;
    /**
     * Pending callback from the single-file chooser path (openFileChooser); it is answered with
     * one Uri, or null on cancel.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending callback from onShowFileChooser; it is answered with an array holding one Uri, or
     * null when nothing was chosen.
     */
    private ValueCallback<Uri[]> uploadCallbackArray;
    private PictureChoiseDialog pictureChoiseDialog;
    private AlertDialog loadErrorDialog;
    private String imagePath = "";
    String pageTitle;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so bridge calls can post UI work here.
     */
    private Handler mainHandler = new Handler();

    /**
     * Answers whichever chooser callback is pending and then nulls it, so no callback is answered
     * twice. A null uri reaches the array callback as null rather than an empty array, which the
     * page reads as a cancelled selection.
     */
    private void deliverFileResult(Uri uri) {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(uri);
            uploadCallback = null;
        }
        if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadCallbackArray = null;
        }
    }

    private void initWebView() {
        if (DebugConfig.debug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings s = mWebView.getSettings();
        // JavaScript must be on for page scripts and for the "backapp" bridge below.
        s.setJavaScriptEnabled(true);
        s.setBlockNetworkImage(false);
        // 混合内容采用兼容模式
        s.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
        s.setAppCacheEnabled(false);
        // With the app cache off and LOAD_NO_CACHE set, each load fetches the page from the
        // network.
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes WebAppBridge to page scripts as window.backapp, so the page can call
        // backapp.back() or backapp.finishReg(value).
        mWebView.addJavascriptInterface(new WebAppBridge(), "backapp");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("webViewLog", "onPageFinished: ");
                // After each page finishes, a missing network shows the error dialog. Otherwise
                // the loading overlay is hidden, unless the error dialog is already up, in which
                // case the overlay stays behind it.
                if (!ZenviDexNet.checkNetworkState(ADActivity.this)) {
                    loadErrorDialog.show();
                } else {
                    if (!loadErrorDialog.isShowing()) {
                        loadingBackground.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                Log.e("webViewLog", "onPageStarted: ");
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Only main-frame failures show the dialog; a failed sub-resource such as an image
                // leaves the page in place.
                if (request != null && request.isForMainFrame()) {
                    loadErrorDialog.show();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // In debug builds certificate errors are passed over and loading continues; in
                // other builds the request is cancelled.
                if (DebugConfig.debug) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                try {
                    // Links with these schemes are handed to an external app through ACTION_VIEW.
                    // If no app handles one, startActivity throws, and returning true in the catch
                    // keeps the WebView from trying to load the scheme itself.
                    if (url.startsWith("weixin://") ||
                            url.startsWith("alipays://") ||
                            url.startsWith("mailto:") ||
                            url.startsWith("tel:") ||
                            url.startsWith("dianping://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                // Every other URL is loaded by the view itself with a Referer header taken from
                // C.WeChatPayUrl. Returning true stops the default load, so the page is not loaded
                // twice.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", C.WeChatPayUrl);
                view.loadUrl(url, extraHeaders);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older error callback shows the dialog for any failure, without the
                // main-frame check used above.
                loadErrorDialog.show();
            }
        });
        // 设置上传事件回调
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void openChooserDefault(ValueCallback<Uri> valueCallback) {
                openChooser(valueCallback, "");
            }

            // Stores the single-file callback for deliverFileResult and lets the user choose
            // camera or gallery.
            public void openChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                uploadCallback = valueCallback;
                pictureChoiseDialog.show();
            }

            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                try {
                    // An earlier array callback that was never answered receives null first, so
                    // that request is closed before the new one replaces it.
                    if (uploadCallbackArray != null) {
                        uploadCallbackArray.onReceiveValue(null);
                    }
                    uploadCallbackArray = filePathCallback;
                    pictureChoiseDialog.show();
                } catch (Exception e) {
                    return true;
                }
                // Returning true tells the WebView the app will answer filePathCallback itself.
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String type, String source) {
                openChooser(valueCallback, type);
            }
        });
    }

    private void initView() {
        // Keeps the loading overlay above the web view until onPageFinished hides it.
        loadingBackground.bringToFront();
        pictureChoiseDialog = new PictureChoiseDialog(this, R.style.Translucent_NoTitle, new CodedCallback() {
            @Override
            public void callBack(final int buttonId, Object other) {
                // The button id is captured as final so the permission callback can switch on it
                // after the storage-read request returns.
                requestStorageReadPermission(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionBack(boolean isOk) {
                        switch (buttonId) {
                            case R.id.pic_choise_btn_xj: // 拍摄照片
                                launchPictureSelector(true);
                                break;
                            case R.id.pic_choise_btn_tk: // 选择照片
                                launchPictureSelector(false);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
        // Back presses and outside taps cannot cancel this dialog, so the cancel listener runs
        // only on an explicit cancel() call, which then answers the page with null.
        pictureChoiseDialog.setCancelable(false);
        pictureChoiseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                deliverFileResult(null);
            }

        });
        // loadErrorDialog is created after loading starts, but the WebView callbacks that use it
        // run later on the main thread, after initView has returned.
        initWebView();
        loadAdPage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 加载自定义布局
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_load_error, null);
        //点击确认按钮关闭页面
        TextView confirmTv = view.findViewById(R.id.loadError_confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        builder.setView(view);
        loadErrorDialog = builder.create();
        // Not cancellable, so the confirm button, which finishes the activity, is the only way
        // out.
        loadErrorDialog.setCancelable(false);
    }

    /**
     * Opens either the camera or the single-image gallery. Both are set up with a fixed-ratio 160
     * by 160 crop and report to the same listener.
     */
    private void launchPictureSelector(final boolean isOpenCamera) {
        OnResultCallbackListener<LocalMedia> listener = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onCancel() {
                // On cancel the picker dialog is dismissed and the page gets null, so its file
                // input is not left waiting.
                pictureChoiseDialog.dismiss();
                deliverFileResult(null);
            }

            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                pictureChoiseDialog.dismiss();
                // Only the first item is used. An empty result gives "", which uploadFile treats
                // as a missing file and answers with null.
                String filePath = result.size() > 0 ? LocalMediaPathResolver.resolvePath(result.get(0)) : "";
                try {
                    uploadFile(filePath);
                } catch (Exception e) {
                    Logger.warn(TAG, "postFile error", e);
                    deliverFileResult(null);
                }
            }
        };
        if (isOpenCamera) {
            PictureSelectionExtKt.applyCameraPermissionListeners(PictureSelector.create(ADActivity.this)
                .openCamera(SelectMimeType.ofImage())
                .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                .setCropEngine(new CropEngineBuilder().setCircleCrop(false).setFixedRatio(true).setCropSize(160F, 160F)))
                .forResult(listener);
        } else {
            // The gallery path adds an image engine, single selection, preview, no GIFs and no
            // click sound.
            PictureSelectionExtKt.applyPermissionListeners(PictureSelector.create(ADActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance())
                .setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
                .setCropEngine(new CropEngineBuilder().setCircleCrop(false).setFixedRatio(true).setCropSize(160F, 160F))
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isPreviewImage(true)
                .isGif(false)
                .isOpenClickSound(false)).forResult(listener);
        }
    }

    /**
     * 加载广告页
     */
    private void loadAdPage() {
        // Both the shared AppUtils.extraStringOne value and adUrl must be set. Otherwise a toast
        // is shown, nothing is loaded and the loading overlay stays visible.
        if (AppUtils.extraStringOne == null || adUrl == null) {
            ToastUtils.show(this, getString(R.string.jiazaishibai_gds));
            return;
        }
        Intent intent = getIntent();
        // When the isOpenShansu extra is true, the fixed partner page replaces adUrl; either URL
        // goes through DebugConfig.url before loading.
        boolean openPartnerPage = intent.getBooleanExtra("isOpenShansu", false);
        if (openPartnerPage) {
            mWebView.loadUrl(DebugConfig.url("https://api.partner.example/appweb/html/login.html?channelId=28&noneApp=1&login=1"));
        } else {
            mWebView.loadUrl(DebugConfig.url(adUrl));
        }
    }

    // 从手机相册中获取图片
    protected void pickImageFromGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, ACTION_GALLERY);
    }

    /**
     * Makes no network request: an existing, non-empty file is turned into a shareable Uri by
     * FileIntentHelper and handed to the page. A missing or zero-length file gives null; for
     * example, the path "" names no existing file, so the page receives null.
     */
    public void uploadFile(String fpath) throws Exception {
        File photoFile = new File(fpath);
        if (photoFile.exists() && photoFile.length() > 0) {
            Uri fileUri = FileIntentHelper.getUriForFile(this, photoFile);
            deliverFileResult(fileUri);
        } else {
            deliverFileResult(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_san_su_dai);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // adUrl must be read before initView, because loadAdPage inside it checks the value.
        adUrl = intent.getStringExtra("adUrl");
        initView();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before super.onDestroy so the page is torn down while the
            // activity still exists.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    //捕获返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when there is none does the activity
        // handle the key, normally by finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        try {
            // WebView.onPause is called by reflection. Any failure is only printed, and the
            // analytics calls above have already run.
            mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        try {
            // Same reflective call for onResume, made after the analytics resume calls.
            mWebView.getClass().getMethod("onResume").invoke(mWebView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Page scripts call these methods on a thread other than the main thread, so each one posts
     * its work to mainHandler before touching the activity.
     */
    private class WebAppBridge {

        @JavascriptInterface
        public void back() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With a network connection the activity finishes; without one the error
                    // dialog appears, and its button also finishes.
                    boolean isNetOk = ZenviDexNet.checkNetworkState(ADActivity.this);
                    if (isNetOk) {
                        finish();
                    } else {
                        loadErrorDialog.show();
                    }
                }

            });
        }

        @JavascriptInterface
        public void finishReg(final String regResult) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Returns the page's string to the caller as the "finishReg" extra with
                    // RESULT_OK, then closes the screen.
                    Intent intent = new Intent();
                    intent.putExtra("finishReg", regResult);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            });
        }
    }
}
