/*
 * Hosts a Tencent X5 WebView inside a fragment, configures it, and connects page JavaScript to
 * native screens. onViewCreated calls initView, which takes the WebView from the subclass,
 * installs settings and clients, loads getUrl(), builds the picture chooser and registers a
 * callback with H5ScriptBridge that onDestroyView unregisters. Calls from the page arrive on the
 * "android" interface and are posted to the shared handler before they open native activities;
 * jumpTo carries a JSON command whose "type" selects the screen. Upload requests from the page
 * keep a ValueCallback, show the picture dialog and are answered through deliverFileResult after a
 * gallery result or a cancel. Subclasses supply the WebView, the URL, the asset path and the load,
 * error and dialog hooks.
 */
package com.rs.dhb.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;
import com.rs.dhb.config.DebugConfig;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.BaseJsBridge;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.activity.ScanNewActivity;
import com.rs.dhb.goods.helper.GoodsOptionsLoader;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.ChoiseProviderActivity;
import com.rs.dhb.login.activity.RegistH5Activity;
import com.rs.dhb.me.activity.ADActivity;
import com.rs.dhb.me.activity.ContactProviderActivity;
import com.rs.dhb.me.activity.DiscountActivity;
import com.rs.dhb.message.activity.DetailMessageActivity;
import com.rs.dhb.message.activity.DetailSingleMessageActivity;
import com.rs.dhb.permissions.PermissionHelper;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.promotion.activity.ComboListActivity;
import com.rs.dhb.quickbuy.activity.QuickBuyActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.sale.activity.SaleListActivity;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.PictureChoiseDialog;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import bridge.H5ScriptBridge;

import org.json.JSONException;
import org.json.JSONObject;

import util.StringUtils;

public abstract class CacheWebViewFragment extends DHBFragment {
    /**
     * 展示页面的Webview对象
     */
    private WebView webView;
    /**
     * 操作Web页面回调
     */
    private H5ScriptBridge.H5ScriptCallback jsCallback;
    /**
     * 选择图片的Dialog
     */
    private PictureChoiseDialog pictureChoiseDialog;
    /**
     * 传递回去的数据结束对象
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * 传递回去的数据结束对象(高版本)
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private final int optionOne = 1;
    private final int optionTwo = 2;
    private final int optionThree = 3;
    /**
     * Created lazily on the first "show_goods_dialog" command and reused afterwards; its dismissal
     * is forwarded to onGoodsDialogDismissed.
     */
    private GoodsOptionsLoader goodsDialog;
    private String pendingUrl = "";

    private Uri pendingImageUri;
    /**
     * 创建Handler
     */
    private Handler handler = new Handler();
    public boolean flag = false;

    /**
     * Needs webView already set by createWebView, because it is dereferenced at once; initView
     * keeps that order. Settings and both clients are installed before the final loadUrl, so the
     * first page already goes through interception and URL handling.
     */
    private void initWebView() {
        // Remote inspection of page contents is enabled only when DebugConfig.debug is true.
        WebView.setWebContentsDebuggingEnabled(DebugConfig.debug);

        WebSettings webSettings = webView.getSettings();
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);//显示网络图片
        // 混合协议采用兼容模式
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 支持JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启Application Caches功能
        webSettings.setAppCachePath(Objects.requireNonNull(getContext()).getFilesDir().getAbsolutePath() + "cache/");
        // 设置Application Caches缓存大小
        webSettings.setAppCacheMaxSize(20 * 1024 * 1024);
        // The cap set just above is 20 × 1024 × 1024 = 20,971,520 bytes; path and size are
        // configured before the cache is switched on.
        webSettings.setAppCacheEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 开启对浏览器缓存的使用
        webSettings.setCacheMode(-1);
        // webView自定义的与JS之间的交互接口
        webView.addJavascriptInterface(new JsBridge(), "android");
        // webView接口回调
        webView.setWebViewClient(new WebViewClient() {


            // Serves one bundle file from the app assets instead of the network. It returns null
            // for an empty URL or for any URL not containing that file name, and null makes
            // shouldInterceptRequest fall back to the default network load. The subclass maps the
            // URL and file name to an asset path through getAssetPath.
            private WebResourceResponse interceptAssetRequest(String urlStr) {
                WebResourceResponse resourceResponse = null;
                if (StringUtils.isEmpty(urlStr)) {
                    return null;
                }
                if (urlStr.contains("commons.818c0fce.chunk.js")) {
                    InputStream inputStream = null;
                    try {
                        // An IOException from AssetManager.open is only printed, and inputStream
                        // stays null.
                        inputStream = getContext().getApplicationContext().getAssets().open(getAssetPath(urlStr, "commons.818c0fce.chunk.js"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String ext = urlStr.substring(urlStr.lastIndexOf(".") + 1);
                    if (StringUtils.isEmpty(ext)) {
                        return null;
                    }
                    // The MIME type comes from FileHelper.MIME by extension, and the response
                    // declares UTF-8 encoding.
                    String mime = FileHelper.MIME.valueOf(ext).name;
                    resourceResponse = new WebResourceResponse(mime, "utf-8", inputStream);
                }
                return resourceResponse;
            }

            // After every finished load the connection state is checked, and the subclass hook
            // showNetworkError runs only when the device is offline.
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Log.e("webViewLog", "onPageFinished: ");
                // This local flag shadows the public field of the same name; the field is not
                // changed here.
                boolean flag = ZenviDexNet.checkNetworkState(getActivity());
                if (!flag) {
                    showNetworkError();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // The subclass hook is posted to the handler rather than called inline, so it runs
                // after this callback has returned.
                handler.post(() -> onLoadStart());
                super.onPageStarted(webView, s, bitmap);
                Log.e("webViewLog", "onPageStarted: ");
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);

            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                webResourceResponse.getStatusCode();


            }

            // Exactly one decision is made per SSL error: proceed lets the resource load, cancel
            // stops it.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 仅在日志开关打开时放行证书错误
                if (DebugConfig.debug)
                    sslErrorHandler.proceed();
                else sslErrorHandler.cancel();
            }


            // Both WebResourceRequest overloads below forward to this string overload, so asset
            // interception applies to every request the client sees.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse resource = interceptAssetRequest(url);
                if (resource != null) {
                    return resource;
                }
                return super.shouldInterceptRequest(view, url);
            }

            // Returning true means the WebView does not load the URL itself. A null URL returns
            // false so the default handling applies.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (s == null) return false;
                try {
                    // These schemes are handed to other apps as ACTION_VIEW intents, e.g. a "tel:"
                    // link opens whatever app handles dialing.
                    if (s.startsWith("weixin://") //微信
                            || s.startsWith("alipays://") //支付宝
                            || s.startsWith("mailto:") //邮件
                            || s.startsWith("tel:")//电话
                            || s.startsWith("dianping://")//大众点评
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                        startActivity(intent);
                        return true;
                    }

                } catch (Exception e)  {
                    // If startActivity throws, for instance when no app handles the scheme, true
                    // is still returned so the WebView does not try to load the scheme as a page.
                    return true;
                }
                // Every other URL is reloaded in this same WebView with a Referer header set to
                // C.WeChatPayUrl.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", C.WeChatPayUrl);
                webView.loadUrl(s, extraHeaders);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // The request form is reduced to its URL string so one interception path handles
                // it.
                return shouldInterceptRequest(webView, webResourceRequest.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
                return shouldInterceptRequest(webView, webResourceRequest.getUrl().toString());
            }
        });

        // Chrome client handling console logging and the two kinds of file upload requests from
        // pages.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Older single-file upload entry point; it keeps a callback that takes one Uri.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                showChooser(valueCallback, acceptType);
            }

            // Not an override; it takes the same path with an empty accept type.
            public void openChooser(ValueCallback<Uri> valueCallback) {
                showChooser(valueCallback, "");
            }

            // acceptType is not consulted; the picture dialog is shown for every request.
            public void showChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                pictureChoiseDialog.show();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                // Console output is logged through Logger with AppUtils.extraStringOne as a marker
                // line before each message.
                Logger.d("onConsoleMessage：" + "now-----------------" + AppUtils.extraStringOne + "-------------------------");
                Logger.d("onConsoleMessage:" + message.message() + " level:" + message.messageLevel());
                return super.onConsoleMessage(message);

            }

            // Newer upload entry point with a Uri[] callback. A callback left over from an earlier
            // chooser is first answered with null, so that earlier request is closed before the
            // new one is kept. Returning true, even after an exception, tells the WebView the
            // result will arrive through the callback.
            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                try {
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                    }
                    uploadMessageAboveL = valueCallback;
                    pictureChoiseDialog.show();
                } catch (Exception e) {

                }
                return true;

            }
        });
        // The first page load is requested only after both clients are installed.
        String url = getUrl();
        webView.loadUrl(url);
    }

    /**
     * Called once from initView before any setup; the result must be non-null because initWebView
     * uses it immediately.
     */
    public abstract WebView createWebView();

    /**
     * URL loaded once at the end of initWebView.
     */
    public abstract String getUrl();

    /**
     * 开始加载
     */
    @SuppressLint("SetJavaScriptEnabled")
    public abstract void onLoadStart();

    /**
     * 加载网络错误
     */
    public abstract void showNetworkError();

    /**
     * Inflates dialog_load_error with no parent and wires its confirm label to finish the host
     * activity.
     */
    private void showLoadError() {
        //加载页面自定义弹框提示
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_load_error, null);
        TextView textView = linearLayout.findViewById(R.id.loadError_confirm_tv);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Maps an intercepted URL and the matched file name to the path passed to AssetManager.open.
     */
    public abstract String getAssetPath(String urlStr, String newFile);

    /**
     * The dialog passes the clicked button id as code. Storage read permission is requested on
     * every click, and the gallery or camera opens only when it is granted; a denial delivers
     * nothing to the pending upload callback.
     */
    private void initPictureDialog() {
        pictureChoiseDialog = new PictureChoiseDialog(getActivity(), R.style.Translucent_NoTitle, new CodedCallback() {
            @Override
            public void callBack(int code, Object extra) {
                requestStorageReadPermission(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionBack(boolean arg) {
                        if (arg)
                            switch (code) {
                                // Button ids pick the action: pic_choise_btn_tk opens the gallery,
                                // pic_choise_btn_xj calls openCamera, and any other id does
                                // nothing.
                                case R.id.pic_choise_btn_tk:
                                    openGallery();
                                    break;
                                case R.id.pic_choise_btn_xj:
                                    openCamera();
                                    break;
                                default:
                                    break;

                            }
                    }
                });
            }
        });
        // Back key and outside taps do not cancel the dialog, so the cancel listener fires only
        // when cancel() is called on it.
        pictureChoiseDialog.setCancelable(false);
        pictureChoiseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // A cancel answers any pending upload callback with null, which tells the page
                // that no file was chosen.
                deliverFileResult(null);
            }
        });
    }

    /**
     * Answers whichever upload callbacks are pending and clears them, so a second call does
     * nothing. The old style gets the Uri or null; the new style gets a one-element array, e.g. a
     * picked content Uri becomes Uri[]{uri}, or null when nothing was chosen.
     */
    private void deliverFileResult(Uri uri) {
        //触发回调
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
        //高版本的回调
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadMessageAboveL = null;
        }
    }

    /**
     * Empty here; the camera button has an effect only if a subclass overrides this.
     */
    public void openCamera() {
    }

    /**
     * Picks one image from external media with request code 2, which onActivityResult matches.
     */
    protected void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 answers the page. RESULT_OK with data passes data.getData(); a
        // cancel or missing data passes null so the page callback is still released. Other codes,
        // such as the scan request 0xc9 (201) or the goods detail request 0, go only to super.
        if (requestCode == 2) {
            deliverFileResult(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        }
    }

    /**
     * Receives the result string of callJs evaluations; the body is empty.
     */
    private static void onJsResult(String s) {

    }

    /**
     * Registers a callback with H5ScriptBridge so other code can call into the page. Calls are
     * ignored while webView is null and are otherwise posted to the handler, because
     * evaluateJavascript is called from there. onDestroyView unregisters the callback.
     */
    private void initJsBridge() {
        jsCallback = new H5ScriptBridge.H5ScriptCallback() {
            @Override
            public void onCall(String method, String arg) {
                if (webView == null) {
                    return;
                }
                handler.post(() -> runJs(method, arg));
            }

            private void runJs(String method, String arg) {
                // Builds "javascript:window.appBridgeCall &&
                // window.appBridgeCall.<method>(<arg>)"; the && guard makes the call a no-op when
                // the page has not defined appBridgeCall. arg is inserted raw as a JS expression,
                // so method "ping" with arg {"a":1} runs window.appBridgeCall.ping({"a":1}).
                webView.evaluateJavascript("javascript:window.appBridgeCall && window.appBridgeCall." + method + "(" + arg + ")", null);
            }
        };
        H5ScriptBridge.register(jsCallback);
    }

    private class JsBridge {

        private void dispatchMaskingLayer(String str) {
            openHomeTab(str);
        }

        private void dispatchLoginOut() {
            logout();
        }

        private void dispatchPostMessage(String str) {
            sendMessageToJs(str);
        }

        private void dispatchJumpToPage(String str) {
            openH5Page(str);
        }

        private void dispatchJumpTo(String str) {
            handleJsCommand(str);
        }

        private void dispatchAddCart(String str) {
            onAddCart(str);
        }

        private void dispatchPostTheme(String str) {
            onPostTheme(str);
        }

        @JavascriptInterface
        public void maskingLayer(String str) {
            new StringBuilder().append("--->>>CacheWebViewFragment maskingLayer ").append(str);
            // A masking layer string from the page is forwarded to the home activity through
            // openHomeTab.
            handler.post(() -> dispatchMaskingLayer(str));
        }

        @JavascriptInterface
        public void loginOut() {
            // Lets the page trigger the host activity's logout.
            handler.post(() -> dispatchLoginOut());
        }

        @JavascriptInterface
        public void postMessageApp(String str) {
            // Page messages are relayed back through H5ScriptBridge by sendMessageToJs.
            handler.post(() -> dispatchPostMessage(str));
        }

        @JavascriptInterface
        public void jumpToPage(String str) {
            // Argument is a JSON string with a "path" field, opened by openH5Page.
            handler.post(() -> dispatchJumpToPage(str));
        }

        @JavascriptInterface
        public void jumpTo(String str) {
            // Argument is a JSON command with "type" and "data", routed by handleJsCommand.
            handler.post(() -> dispatchJumpTo(str));
        }

        @JavascriptInterface
        public void addCart(String str) {
            // Forwarded to onAddCart, which subclasses may override.
            handler.post(() -> dispatchAddCart(str));
        }

        @JavascriptInterface
        public void postTheme(String str) {
            // Forwarded to onPostTheme, which subclasses may override.
            handler.post(() -> dispatchPostTheme(str));
        }
    }

    private void openCart() {
        Intent intent = new Intent(getActivity(), NewCartActivity.class);
        AppUtils.startActivityWithAnim(intent, getActivity());
    }

    private void openScan() {
        Intent intent = new Intent(getActivity(), ScanNewActivity.class);
        // Request code 0xc9 (201); onActivityResult in this class passes it only to super.
        startActivityForResult(intent, 0xc9);
    }

    /**
     * Expects {"type":..., "data":{...}}; an unknown or missing type falls to the default branch
     * and is ignored. Malformed JSON, or a missing "data" for a type that reads from it, throws an
     * exception that is printed and dropped. Example: {"type":"goods_details","data":{"id":"15"}}
     * calls openGoodsDetail("15").
     */
    public void handleJsCommand(String arg) {
        try {
            JSONObject requestJSON = new JSONObject(arg);
            String requestType = requestJSON.optString("type");
            JSONObject requestData = requestJSON.optJSONObject("data");
            switch (requestType) {
                case "show_goods_dialog":
                    showGoodsDialog(requestData);
                    break;
                case "goods_list":
                    // goods_list accepts absent data and passes null for every filter; with data
                    // present, missing keys become "" from optString rather than null.
                    if (requestData == null) {
                        BaseJsBridge.openGoodsList(getActivity(), null, null, null, null, null);
                    } else {
                        BaseJsBridge.openGoodsList(getActivity(),
                                requestData.optString("title"),
                                requestData.optString("full_gift_id"),
                                requestData.optString("category_id"),
                                requestData.optString("brand_id"),
                                requestData.optString("goods_type")
                        );
                    }
                    break;
                case "category_list":
                    // AppUtils.flagFive is set before the data is handed over, and the cast
                    // assumes the host activity is HomeActivity.
                    AppUtils.flagFive = true;
                    ((HomeActivity) getActivity()).onCategoryIntent(requestData);
                    break;
                case "package_list":
                    openComboList();
                    break;
                case "full_details":
                    openFullDiscount(requestData.optString("id"));
                    break;
                case "sale_list":
                    openSaleList();
                    break;
                case "message_web":
                    // An "action" of "msgAfficheContent" selects the "custom" message type; any
                    // other value selects "system".
                    openSingleMessage(requestData.optString("ids"), requestData.optString("action").equals("msgAfficheContent") ? "custom" : "system");
                    break;
                case "goods_details":
                    openGoodsDetail(requestData.optString("id"));
                    break;
                case "sale_details":
                    openSaleDetail(requestData.optString("id"));
                    break;
                case "package_details":
                    openComboDetail(requestData.optString("id"));
                    break;
                case "chain":
                    openExternalUrl(requestData.optString("url"));
                    break;
                case "message_sys_list":
                    // "is_affiche" equal to "T" selects "custom"; anything else, including a
                    // missing key, selects "system".
                    openMessageDetail(requestData.optString("title"), requestData.optString("is_affiche").equals("T") ? "custom" : "system");
                    break;
                case "quick_buy":
                    openQuickBuy();
                    break;
                case "coupon":
                    openDiscount();
                    break;
                case "cart":
                    openCart();
                    break;
                case "search":
                    openSearch();
                    break;
                case "message":
                    openContainer();
                    break;
                case "goods_scan":
                    // The scan screen opens only after camera permission is granted; a denial does
                    // nothing.
                    requestCameraPermission(granted -> CacheWebViewFragment.this.scanWithPermission(granted));
                    break;
                case "supplier_list":
                    openChoiseProvider();
                    break;
                case "sansudai":
                    openAd(requestData.optString("request_url"));
                    break;
                case "dhbError": //网络错误显示界面
                    showNetworkError();
                    break;
                case "jump_contact_customer_service": //联系厂商
                    ContactProviderActivity.start(getContext());
                    break;
                case "suit":
                    openComboListScreen();
                    break;
                default:
                    break;
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void openComboListScreen() {
        Intent intent = new Intent(getActivity(), ComboListActivity.class);
        AppUtils.startActivityWithAnim(intent, getActivity());
    }

    /**
     * Null before initView has run and after onDestroyView has cleared it.
     */
    protected H5ScriptBridge.H5ScriptCallback getJsCallback() {
        return jsCallback;
    }

    private void scanWithPermission(boolean granted) {
        if (granted) openScan();
    }

    public void openAd(String mUrl) {
        Intent mIntent = new Intent(getActivity(), ADActivity.class);
        // The target URL travels under the extra key "adUrl".
        mIntent.putExtra("adUrl", mUrl);
        startActivity(mIntent);
    }

    /**
     * 进入优惠券
     */
    public void openDiscount() {
        Intent intent = new Intent(getActivity(), DiscountActivity.class);
        // Opens the coupon screen with DISCOUNT_ACTION 2 and the right-hand item shown.
        intent.putExtra("DISCOUNT_ACTION", 2);
        intent.putExtra("DISCOUNT_HIDE_RIGHT", false);
        startActivity(intent);
    }

    /**
     * 满赠详情
     */
    public void openFullDiscount(String string) {
        Intent intent = new Intent(getActivity(), FullDiscountDetailActivity.class);
        // The full-gift promotion id is passed under "promotion_id".
        intent.putExtra("promotion_id", string);
        AppUtils.startActivityWithAnim(intent, getActivity());
    }

    /**
     * 产品详情
     */
    public void openGoodsDetail(String string) {
        Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
        intent.putExtra("goodsItemId", string);
        // Started from this fragment with request code 0, so the result comes back to this
        // fragment's onActivityResult.
        AppUtils.startFragmentForResultWithAnim(intent, this, 0);
    }

    /*消息详情（消息类型，系统或者是自定义消息）*/
    public void openMessageDetail(String title, String type) {
        Intent mIntent = new Intent(getActivity(), DetailMessageActivity.class);
        // The message type ("custom" or "system") is passed under the extra key "a".
        mIntent.putExtra("a", type);
        mIntent.putExtra("title", title);
        AppUtils.startActivityWithAnim(mIntent, getActivity());
    }

    public void openContainer() {
        Intent mIntent = new Intent(getActivity(), ContainerActivity.class);
        AppUtils.startActivityWithAnim(mIntent, getActivity());
    }

    /**
     * Any failure to parse or start the view intent, such as no app handling the URL, is swallowed
     * and the call does nothing.
     */
    public void openExternalUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(mIntent);
        } catch (Exception e) {
        }
    }

    /**
     * 打开套装详情
     */
    public void openComboDetail(String stringExtra) {
        Intent intent = new Intent(getActivity(), ComboDetailActivity.class);
        // The combo id is passed under "package_id".
        intent.putExtra("package_id", stringExtra);
        AppUtils.startActivityWithAnim(intent, getActivity());
    }

    /**
     * 打开套装列表
     */
    public void openComboList() {
        Intent intent = new Intent(getActivity(), ComboListActivity.class);
        AppUtils.startActivityWithAnim(intent, getActivity());
    }

    public void openChoiseProvider() {
        Intent intent = new Intent(getActivity(), ChoiseProviderActivity.class);
        // "isfirst" false opens the provider chooser as a switch rather than a first choice.
        intent.putExtra("isfirst", false);
        AppUtils.startActivityWithAnim(intent, getActivity());
    }

    public void openQuickBuy() {
        Intent mIntent = new Intent(getActivity(), QuickBuyActivity.class);
        // Quick buy is opened with "type" 0.
        mIntent.putExtra("type", 0);
        startActivity(mIntent);
    }

    public void openRegisterH5() {
        Intent intent = new Intent(getActivity(), RegistH5Activity.class);
        // Started through the activity with request code 400, so the result goes to the activity
        // and not to this fragment.
        AppUtils.startActivityForResultWithAnim(intent, getActivity(), 400);
    }

    /**
     * 打开活动详情
     */
    public void openSaleDetail(String string) {
        Intent intent = new Intent(getActivity(), SaleDetailActivity.class);
        intent.putExtra("promotion_id", string);
        AppUtils.startActivityWithAnim(intent, getActivity());
    }

    /**
     * 打开活动列表
     */
    public void openSaleList() {
        startActivity(new Intent(getActivity(), SaleListActivity.class));
    }

    public void openSearch() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    public void openSingleMessage(String mid, String type) {
        Intent intent = new Intent(getActivity(), DetailSingleMessageActivity.class);
        intent.putExtra("detailItem", mid);
        // The "type" extra is left out entirely when type is empty.
        if (!StringUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        AppUtils.startActivityWithAnim(intent, getActivity());
    }

    /**
     * Hook run each time the goods options dialog is dismissed.
     */
    protected abstract void onGoodsDialogDismissed();

    /**
     * Called only from handleJsCommand; a null data object throws NullPointerException there,
     * which that method catches.
     */
    private void showGoodsDialog(JSONObject data) {
        if (goodsDialog == null) {
            goodsDialog = new GoodsOptionsLoader(getActivity());
            goodsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    onGoodsDialogDismissed();
                }
            });
        }
        // An absent "id" becomes "" through optString.
        goodsDialog.loadOptionsById(data.optString("id"), null);
    }

    /**
     * Has no effect unless the host activity is a DHBActivity.
     */
    public void logout() {
        if (getActivity() instanceof DHBActivity) {
            ((DHBActivity) getActivity()).logout();
        }
    }

    /**
     * Has no effect unless the host activity is a HomeActivity.
     */
    public void openHomeTab(String mString) {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).updateMaskingLayer(mString);
        }
    }

    /**
     * The argument is JSON with a "path" field; a missing or empty path returns without opening
     * anything. A relative path is prefixed with C.H5Url, e.g. "/order/list" becomes C.H5Url +
     * "/order/list", while http and https URLs are used unchanged.
     */
    public void openH5Page(String url) {
        try {


            String p = JsonUtil.getString(url, "path");
            if (p == null || p.isEmpty()) {
                return;
            }
            if (!p.startsWith("http://") && !p.startsWith("https://")) {
                p = C.H5Url + p;
            }

            CommonX5ClientWebViewActivity.start(getActivity(), p);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses this fragment's registered callback, which is null after onDestroyView.
     */
    public void sendMessageToJs(String message) {
        H5ScriptBridge.postMessage(message, jsCallback);
    }

    /**
     * 处理添加购物车回调
     *
     * @param str
     */
    public void onAddCart(String str) {

    }

    /**
     * Empty hook for theme strings posted by the page; subclasses may override it.
     */
    public void onPostTheme(String theme) {

    }

    /**
     * webView must exist before initWebView uses it. The picture dialog and the bridge callback
     * are built after the page load is requested; the chrome client and the bridge use them only
     * when they later fire.
     */
    public void initView() {
        webView = createWebView();
        initWebView();
        showLoadError();
        initPictureDialog();
        initJsBridge();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops H5ScriptBridge from routing calls to this fragment once its view is
        // gone, and clearing the field makes getJsCallback return null.
        if (jsCallback != null) {
            H5ScriptBridge.unregister(jsCallback);
            jsCallback = null;
        }
    }

    /**
     * Unlike runJs, the argument is wrapped in single quotes, so callJs("setToken", "abc") runs
     * javascript:setToken('abc'); the returned value goes to onJsResult.
     */
    public void callJs(String function, String arg) {
        webView.evaluateJavascript("javascript:" + function + "('" + arg + "')", v -> onJsResult(v));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the whole setup again each time the fragment's view is created.
        initView();
    }
}
