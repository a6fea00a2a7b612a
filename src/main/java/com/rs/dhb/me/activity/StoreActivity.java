/*
 * Hosts a remote store page in an embedded WebView and lets it call native features: Bluetooth
 * printer scan, connect and print, saving or sharing downloaded images, picking a picture for a
 * file upload, and returning a registration result. onCreate binds the views and creates a
 * PrinterManager whose listener pushes connect and disconnect events back into the page. initView
 * then builds the picture dialog, configures the WebView and loads the URL from the "adUrl" extra.
 * Each page start recomputes bridgeTrusted by comparing the page host with the resolved adUrl
 * host, and most bridge methods return early while it is false. A pending file-chooser callback
 * waits in uploadCallback or uploadCallbacks until deliverUploadResult answers and clears it.
 */
package com.rs.dhb.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.rs.dhb.permissions.PermissionHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.HtmlUtils;
import com.rs.dhb.utils.JsCallBuilder;
import com.rs.dhb.utils.Logger;
import com.rs.dhb.utils.ShareUtils;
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
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import okhttp3.Call;

import d3.FileIntentHelper;

import printer.PrinterManager;

public class StoreActivity extends DHBActivity {
  public static final String TAG = "StoreActivity";
  @BindView(R.id.web_view)
  WebView mWebView;

  @BindView(R.id.xiaodian_loading)
  RelativeLayout loadingBackground;

  @BindView(R.id.ll_main)
  RelativeLayout ll_main;
  String pendingUrl;

  private PictureChoiseDialog pictureChoiseDialog;
  private final int firstRequestCode = 1;
  /**
   * Request code that pickImageFromGallery passes to startActivityForResult.
   */
  private final int pickRequestCode = 2;
  /**
   * Created during construction on the main thread; bridge methods use it to move work that needs
   * the UI thread, such as finish, onto that thread.
   */
  private Handler mainHandler = new Handler();

  private String selectTitle = "";
  private String adUrl;
  /**
   * Array-form chooser callback stored by onShowFileChooser; uploadCallback below holds the
   * single-Uri form stored by openChooser.
   */
  private ValueCallback<Uri[]> uploadCallbacks;
  private ValueCallback<Uri> uploadCallback;

  /**
   * Built once in initView and reused for every load or network error; it cannot be cancelled, and
   * its confirm button finishes the activity.
   */
  private AlertDialog errorDialog;
  /**
   * Volatile because onPageStarted writes it on the UI thread while JavaScript bridge calls read
   * it on another thread.
   */
  private volatile boolean bridgeTrusted = false;
  private PrinterManager printer;
  /**
   * Turns printer events into calls on the page by loading the string JsCallBuilder builds for the
   * named page function.
   */
  PrinterManager.PrinterListener printerCallback = new PrinterManager.PrinterListener() {
    @Override
    public void onPrinterConnected() {
      String json = JsCallBuilder.build("handlePrinterConnectedNotification");
      mWebView.loadUrl(json);
    }

    @Override
    public void onPrinterDisconnected() {

      String json = JsCallBuilder.build("handlePrinterDisconnectedNotification");
      mWebView.loadUrl(json);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_san_su_dai);
    ButterKnife.bind(this);
    // The permission result is ignored, so the page loads whether or not Bluetooth access was
    // granted.
    requestBluetoothPermission(new PermissionHelper.PermissionCallback() {
      @Override
      public void onPermissionBack(boolean b) {

      }
    });

    // Read before initView because loadPageUrl and isTrustedUrl both depend on it.
    adUrl = getIntent().getStringExtra("adUrl");
    loadingBackground.setVisibility(View.VISIBLE);
    // Must exist before initView adds the bridge, because bridge methods call printer without a
    // null check.
    printer = new PrinterManager(this, printerCallback);
    initView();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The flag is set only after scanBlueToothPrinters registered the receiver, and unregistering
    // a receiver that was never registered throws IllegalArgumentException.
    if (receiverRegistered) {
      unregisterReceiver(bluetoothReceiver);
    }
    if (printer != null) {
      printer.release();
    }
    if (mWebView != null) {
      mWebView.destroy();
    }
  }

  private void initView() {

    // Keeps the loading overlay above the WebView until onPageFinished hides it.
    loadingBackground.bringToFront();

    pictureChoiseDialog = new PictureChoiseDialog(this, R.style.Translucent_NoTitle, new CodedCallback() {
      @Override
      public void callBack(final int tag, Object object) {
        // The granted flag is not checked. The tag of the tapped button chooses the gallery
        // (pic_choise_btn_tk) or the camera (pic_choise_btn_xj); any other tag leaves the chooser
        // pending.
        requestStorageReadPermission(new PermissionHelper.PermissionCallback() {

          @Override
          public void onPermissionBack(boolean granted) {
            switch (tag) {
              case R.id.pic_choise_btn_tk:
                openPictureSelector(false);
                break;
              case R.id.pic_choise_btn_xj:
                openPictureSelector(true);
                break;
              default:
                break;
            }
          }
        });
      }
    });
    pictureChoiseDialog.setCancelable(false);
    // Answers any pending chooser with null so the page is not left waiting after a cancel.
    pictureChoiseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(DialogInterface dialog) {
        deliverUploadResult(null);
      }
    });
    configureWebView();

    loadPageUrl();

    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    LinearLayout dai = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_load_error, null);
    TextView tv = dai.findViewById(R.id.loadError_confirm_tv);
    tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    builder.setView(dai);
    errorDialog = builder.create();
    errorDialog.setCancelable(false);

  }

  /**
   * Delivers the picked file (or null on cancel/error) to whichever file chooser callback
   * is pending, single or array, and clears it so it is only answered once.
   */
  private void deliverUploadResult(final Uri uri) {
    if (uploadCallback != null) {
      uploadCallback.onReceiveValue(uri);
      uploadCallback = null;
    }
    if (uploadCallbacks != null) {
      // The array form gets a one-element array for a pick, or null to signal that nothing was
      // chosen.
      uploadCallbacks.onReceiveValue(uri == null ? null : new Uri[]{uri});
      uploadCallbacks = null;
    }
  }

  /**
   * Trust needs both URLs and an exact host match, ignoring case. A subdomain of the adUrl host
   * does not match, and a URL without a host, such as one with only a scheme, gets a null host and
   * returns false.
   */
  private boolean isTrustedUrl(String url) {
    if (url == null || adUrl == null) {
      return false;
    }
    String host = Uri.parse(url).getHost();
    return host != null && host.equalsIgnoreCase(Uri.parse(com.rs.dhb.config.DebugConfig.url(adUrl)).getHost());
  }

  private void configureWebView() {
    // Remote WebView debugging is switched on only when the debug flag is set.
    if (com.rs.dhb.config.DebugConfig.debug) {
      WebView.setWebContentsDebuggingEnabled(true);//启用调试模式
    }
    WebSettings webSettings = mWebView.getSettings();
    // JavaScript must stay enabled for the backapp bridge to work; LOAD_NO_CACHE makes every
    // navigation fetch fresh content.
    webSettings.setJavaScriptEnabled(true);
    webSettings.setBlockNetworkImage(false);
    webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setAppCacheEnabled(false);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    // Page scripts reach JsBridge methods through the global object named "backapp".
    mWebView.addJavascriptInterface(new JsBridge(), "backapp");//JS类名
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        Log.e("webViewLog", "onPageFinished: ");

        // 每次切换页面时需要判断网络
        boolean isNet = ZenviDexNet.checkNetworkState(StoreActivity.this);
        if (!isNet) {
          errorDialog.show();
        } else {
          if (!errorDialog.isShowing()) {
            loadingBackground.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        // Recomputed before the new page's scripts run, so bridge calls from a page on another
        // host are ignored.
        bridgeTrusted = isTrustedUrl(s);
        Log.e("webViewLog", "onPageStarted: ");
      }

      @Override
      public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Only main-frame failures show the dialog; failed images or scripts inside the page do
        // not.
        if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
          errorDialog.show();
        }
      }

      @Override
      public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // With the debug flag set, pages load despite certificate errors; otherwise the load is
        // cancelled.
        if (com.rs.dhb.config.DebugConfig.debug) {
          sslErrorHandler.proceed();
        } else {
          sslErrorHandler.cancel();
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url == null) {
          return false;
        }

        // These schemes are handed to other apps. If no app can handle one, startActivity throws,
        // and returning true still keeps the WebView from loading it.
        try {
          if (url.startsWith("weixin://")
            || url.startsWith("alipays://")
            || url.startsWith("mailto:")
            || url.startsWith("tel:")
            //其他自定义的scheme
            || url.startsWith("dianping://")
          ) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
          }
        } catch (Exception e) {
          return true;
        }

        // Every other URL is loaded here with a Referer header from C.WeChatPayUrl; returning true
        // stops the WebView from loading it a second time without the header.
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", C.WeChatPayUrl);
        webView.loadUrl(url, headers);
        return true;
      }


      @Override
      public void onReceivedError(WebView webView, int errorCode,
                                  String description, String failingUrl) {
        // This callback takes no request, so any error reported here shows the dialog without the
        // main-frame filter used above.
        super.onReceivedError(webView, errorCode, description, failingUrl);
        errorDialog.show();
      }

    });

    // File chooser requests from the page open the picture choice dialog
    mWebView.setWebChromeClient(new WebChromeClient() {

      public void openChooser(final ValueCallback<Uri> valueCallback) {
        openChooser(valueCallback, "");
      }

      // acceptType is ignored; the dialog always offers images from the gallery or the camera.
      public void openChooser(final ValueCallback<Uri> valueCallback, final String acceptType) {

        uploadCallback = valueCallback;
        pictureChoiseDialog.show();
      }

      @SuppressLint("NewApi")
      @Override
      public boolean onShowFileChooser(WebView webView,
                                       ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        try {
          // An earlier array callback that is still pending is answered with null before it is
          // replaced, so it is not left unanswered.
          if (uploadCallbacks != null) {
            uploadCallbacks.onReceiveValue(null);
          }
          uploadCallbacks = filePathCallback;
          pictureChoiseDialog.show();
        } catch (Exception e) {
          // True is returned on both paths, which tells the WebView the chooser is handled here.
          return true;
        }
        return true;
      }

      @Override
      public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        openChooser(valueCallback, acceptType);
      }


    });

  }

  private void saveBitmap(Bitmap bitmap, String name) {
    // The toast appears only when HtmlUtils reports success; a failed save shows nothing.
    if (HtmlUtils.saveImage(bitmap, name, Bitmap.CompressFormat.JPEG)) {
      Toast.makeText(StoreActivity.this, getString(R.string.picture_save_to), Toast.LENGTH_SHORT).show();
    }
  }

  private void openPictureSelector(boolean isCamera) {
    OnResultCallbackListener<LocalMedia> resultCallback =
      new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
          pictureChoiseDialog.dismiss();
          String path = "";
          // An empty result keeps path "", which deliverPickedFile treats as a missing file and
          // answers with null.
          if (result.size() > 0) {
            path = com.rs.dhb.utils.pictureselector.LocalMediaPathResolver.resolvePath(result.get(0));
          }
          try {
            deliverPickedFile(path);
          } catch (Exception e) {
            Logger.warn(TAG, "postFile error", e);
            deliverUploadResult(null);
          }
        }

        @Override
        public void onCancel() {
          pictureChoiseDialog.dismiss();
          deliverUploadResult(null);
        }
      };
    // The camera captures one image; the gallery allows a single image with preview, no GIFs and
    // no click sound. Both results are compressed and copied to the sandbox by the shared engines.
    if (isCamera) {
      com.kotlin.base.utils.pictureselector.PictureSelectionExtKt.applyCameraPermissionListeners(
        PictureSelector.create(this)
          .openCamera(SelectMimeType.ofImage())
          .setSandboxFileEngine(com.rs.dhb.utils.pictureselector.PictureEngines.getSandboxFileEngine())
          .setCompressEngine(com.rs.dhb.utils.pictureselector.PictureEngines.getCompressEngine()))
        .forResult(resultCallback);
    } else {
      com.kotlin.base.utils.pictureselector.PictureSelectionExtKt.applyPermissionListeners(
        PictureSelector.create(this)
          .openGallery(SelectMimeType.ofImage())
          .setImageEngine(com.rs.dhb.utils.pictureselector.GlideImageEngine.getInstance())
          .setSandboxFileEngine(com.rs.dhb.utils.pictureselector.PictureEngines.getSandboxFileEngine())
          .setCompressEngine(com.rs.dhb.utils.pictureselector.PictureEngines.getCompressEngine())
          .setSelectionMode(SelectModeConfig.SINGLE)
          .isPreviewImage(true)
          .isGif(false)
          .isOpenClickSound(false))
        .forResult(resultCallback);
    }
  }

  private void loadPageUrl() {
    // Loading needs both AppUtils.extraStringOne and adUrl. If either is null, a load-failure
    // toast is shown and the loading overlay stays visible.
    if (AppUtils.extraStringOne != null) {
      if (adUrl != null) {
        String url = com.rs.dhb.config.DebugConfig.url(adUrl);
        mWebView.loadUrl(url);
      } else {
        ToastUtils.show(this, "加载失败");
      }
    } else {
      ToastUtils.show(this, "加载失败");
    }
  }

  ///////////////////////////////////////////////////////////////////////////
// 从相册中选择图片
  protected void pickImageFromGallery() {
    // Starts the system image picker under pickRequestCode.
    Intent intent = new Intent(Intent.ACTION_PICK, null);
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    startActivityForResult(intent, pickRequestCode);
  }

  public void deliverPickedFile(String path) throws Exception {
    File file = new File(path);
    // The file must exist and be non-empty. For path "", new File("") does not exist, so the
    // chooser receives null.
    if (file.exists() && file.length() > 0) {
      Uri uri = FileIntentHelper.getUri(StoreActivity.this, file);
      deliverUploadResult(uri);
    } else {
      deliverUploadResult(null);
    }

  }

  private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action == null) {
        return;
      }
      switch (action) {
        case BluetoothAdapter.ACTION_STATE_CHANGED:  // 蓝牙开关状态的状态
          // A missing state reads as 0; only a change to STATE_ON is passed to the printer.
          int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
          if (state == BluetoothAdapter.STATE_ON) {
            printer.onBluetoothOn();
          }
          break;
        case BluetoothDevice.ACTION_FOUND: // 找到蓝牙设备
          // The found device's name and address are sent to the page's setBlueToothPrinter
          // function. The other registered actions fall to default and are ignored.
          BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
          String json = JsCallBuilder.build("setBlueToothPrinter", device.getName(), device.getAddress());
          mWebView.loadUrl(json);
          break;
        default:
          break;
      }
    }
  };

  private class JsBridge {
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @JavascriptInterface
    public void scanBlueToothPrinters() {
      if (!bridgeTrusted) {
        return;
      }

      // The scan starts before the receiver is registered, and the flag records the registration
      // so onDestroy can undo it.
      printer.startScan();

      IntentFilter filter = new IntentFilter();
      filter.addAction(BluetoothDevice.ACTION_FOUND); // 找到新设备
      filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED); // 配对状态改变
      filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED); // 扫描模式改变
      filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//状态改变
      filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);//连接状态改变
      filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//状态改变

      registerReceiver(bluetoothReceiver, filter);
      receiverRegistered = true;
    }

    @JavascriptInterface
    public void stopScanBlueToothPrinters() {
      if (!bridgeTrusted) {
        return;
      }
      printer.stopScan();
    }

    /**
     * 连接蓝牙打印机
     */

    @JavascriptInterface
    public void connectBlueToothPrinters(String macId) {
      if (!bridgeTrusted) {
        return;
      }
      printer.connect(macId);
    }

    /**
     * 打印机命令
     */
    @JavascriptInterface
    public void print(String commandId, String commandData) {
      if (!bridgeTrusted) {
        return;
      }
      printer.print(commandId, commandData);
    }

    /**
     * 图片保存
     */
    @JavascriptInterface
    public void getExpandAndroid(String data) {
      // Uses the default title "xd_img"; the trust check happens in the two-argument overload.
      getExpandAndroid(data, "xd_img");
    }

    /**
     * 分享图片
     */
    @JavascriptInterface
    public void shareImageAndroid(String data, final String type) {
      if (!bridgeTrusted) {
        return;
      }
      // The image is downloaded first. Only "weixin" and "weixin_circle" share it; any other type
      // downloads and then does nothing.
      ZenviDexNet.DownLoadImg(data, new BitmapCallback() {
        @Override
        public void onResponse(Bitmap bitmap, int id) {
          if ("weixin".equals(type)) {
            ShareUtils.getInstance().shareToWeChat(StoreActivity.this, bitmap);
          } else if ("weixin_circle".equals(type)) {
            ShareUtils.getInstance().shareToWeChatCircle(StoreActivity.this, bitmap);
          }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
          Toast.makeText(StoreActivity.this, getString(R.string.picture_save_fail), Toast.LENGTH_SHORT).show();
        }
      });
    }

    /**
     * 图片保存
     */
    @JavascriptInterface
    public void getExpandAndroid(String data, final String title) {
      if (!bridgeTrusted) {
        return;
      }
      ZenviDexNet.DownLoadImg(data, new BitmapCallback() {
        @Override
        public void onResponse(Bitmap bitmap, int id) {
          // getName keeps only the last path segment, so title "dir/pic" is saved as "pic.jpg".
          saveBitmap(bitmap, new File(title + ".jpg").getName());
        }

        @Override
        public void onError(Call call, Exception e, int id) {
          Toast.makeText(StoreActivity.this, getString(R.string.picture_save_fail), Toast.LENGTH_SHORT).show();
        }
      });
    }

    /**
     * 登记完成
     */
    @JavascriptInterface
    public void finishReg(final String keepJsMethodArg) {
      if (!bridgeTrusted) {
        return;
      }
      // Posted to the main thread because setResult and finish are Activity calls and bridge calls
      // arrive on another thread. The caller's string is returned under the "finishReg" extra with
      // RESULT_OK.
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          Intent data = new Intent();
          data.putExtra("finishReg", keepJsMethodArg);
          setResult(Activity.RESULT_OK, data);
          finish();
        }
      });
    }

    /**
     * 退出
     */
    @JavascriptInterface
    public void back() {


      // Closes the page when the network is available, and otherwise shows the error dialog
      // instead.
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          boolean isNet = ZenviDexNet.checkNetworkState(StoreActivity.this);
          if (isNet) {
            finish();
          } else {
            errorDialog.show();
          }
        }
      });

    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key steps back through the WebView history first and leaves the activity only when
    // there is no earlier page.
    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onPause() {
    super.onPause();
    try {
      // WebView's onPause is called by reflection so the page pauses with the activity; a failure
      // is only printed and does not stop the lifecycle. onResume below mirrors this.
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
    try {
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
   * Set by scanBlueToothPrinters and read by onDestroy to decide whether to unregister
   * bluetoothReceiver.
   */
  private boolean receiverRegistered = false;


}
