/*
 * Groups static file tasks: storage and camera checks, recursive deletes, extension and name
 * handling, multipart upload, download into the plugin's download directory, zip extraction, and
 * opening or installing a file through a FileProvider URI. All network work shares one
 * OkHttpClient. Upload results are posted to the main thread through mainHandler, while download
 * outcomes go out as package-scoped broadcasts sent from OkHttp's callback thread. A download is
 * written to a .tmp file first and then renamed into place, so the target is replaced only after
 * the whole body is saved. Many public methods are aliases that forward to a single
 * implementation.
 */
package com.zenvidex.dhbplugin.file;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.rs.dhb.base.app.DhbApplication;
import com.zenvidex.dhbplugin.PathHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import network.NetworkCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件工具：上传附件、下载文件、打开/安装文件、存储状态和文件名处理。
 * <p>
 * 上传的结果交给 NetworkCallback，请求码固定为 9527：成功时 networkSuccess 收到
 * {上传时给的 key, 服务器返回的原文}，失败时 networkFailure 收到错误信息；都在主线程回调。
 * <p>
 * 下载保存到 PathHelper.getDownloadDir 目录，完成后在应用内广播 "com.files.download"
 * （extra "download_url" 为下载地址），失败时广播 "com.files.downloadFail"。
 */
public class FileHelper {

    private static final String TAG = "FileHelper";

    /** 上传结果回调用的请求码 */
    private static final int UPLOAD_REQUEST_CODE = 9527;

    public static final String ACTION_DOWNLOAD_SUCCESS = "com.files.download";
    public static final String ACTION_DOWNLOAD_FAIL = "com.files.downloadFail";
    public static final String EXTRA_DOWNLOAD_URL = "download_url";

    /**
     * Shared by every upload and download, so they use one connection pool and these timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Moves upload callbacks and the post-download open onto the main thread, since OkHttp calls
     * back on a worker thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 扩展名对应的 MIME 类型（WebView 拦截本地资源时用）。
     */
    public enum MIME {
        js("application/javascript");

        public final String name;

        MIME(String name) {
            this.name = name;
        }
    }

    private FileHelper() {
    }

    // ------------------------------------------------------------------ 存储、权限

    /**
     * 外部存储是否挂载可写。
     */
    public static boolean isSdCardAvailable() {
        // Only MEDIA_MOUNTED counts; a read-only mount reports a different state and gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageAvailable() {
        return isSdCardAvailable();
    }

    public static boolean isSdCardReady() {
        return isSdCardAvailable();
    }

    public static boolean hasSdCard() {
        return isSdCardAvailable();
    }

    /**
     * 是否已有相机权限。
     */
    public static boolean checkCameraPermission() {
        // Checks against the application context from DhbApplication; it only reads the grant and
        // never asks the user.
        return ContextCompat.checkSelfPermission(DhbApplication.getAppContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    // ------------------------------------------------------------------ 删除

    /**
     * 删除文件；是目录时连同其中的内容一起删除。路径为空或不存在时什么也不做。
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteRecursively(new File(path));
    }

    public static void deleteDir(String path) {
        deleteFile(path);
    }

    /**
     * 下载时本地已有同名文件：删掉它，再点下载会重新下。
     */
    public static void handleExistingFile(String path) {
        deleteFile(path);
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; a null listFiles
     * result skips straight to deleting the entry itself, and a failed delete is only logged.
     */
    private static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        if (!file.delete()) {
            Log.w(TAG, "delete failed: " + file);
        }
    }

    // ------------------------------------------------------------------ 文件类型

    /**
     * 扩展名（不带点，不分大小写）是否是图片。
     */
    public static boolean isImageFile(String extension) {
        if (extension == null) {
            return false;
        }
        // Locale.ROOT keeps lowercasing stable under locales such as Turkish, where "I" would not
        // become "i".
        switch (extension.toLowerCase(Locale.ROOT)) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return true;
            default:
                return false;
        }
    }

    public static boolean isImage(String extension) {
        return isImageFile(extension);
    }

    public static boolean isPicture(String extension) {
        return isImageFile(extension);
    }

    /**
     * 能直接按网络地址预览（图片查看页）的类型。
     */
    public static boolean isPreviewable(String extension) {
        return isImageFile(extension);
    }

    public static boolean canOpenInReader(String extension) {
        return isImageFile(extension);
    }

    // ------------------------------------------------------------------ 文件名

    /**
     * 下载地址最后一段对应的本地文件名：去掉 "?" 或 "#" 之后的部分。
     */
    public static String getSaveName(String name) {
        if (name == null) {
            return null;
        }
        // Cuts at whichever of '?' and '#' comes first: for "a.pdf#p?x" the '#' at 5 beats the '?'
        // at 7, giving "a.pdf"; with neither present the name is returned whole.
        int cut = name.length();
        int query = name.indexOf('?');
        if (query >= 0) {
            cut = query;
        }
        int fragment = name.indexOf('#');
        if (fragment >= 0 && fragment < cut) {
            cut = fragment;
        }
        return name.substring(0, cut);
    }

    public static String toLocalFileName(String name) {
        return getSaveName(name);
    }

    /**
     * content:// 或 file:// 地址对应文件的显示名（含扩展名）。
     */
    public static String getFileNameFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath()).getName();
        }
        String name = null;
        Cursor cursor = null;
        try {
            // Only DISPLAY_NAME is requested, so column 0 is that value; a query that throws is
            // logged and treated like one that found nothing.
            cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            Log.w(TAG, "query display name failed: " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Falls back to the URI's last path segment when the provider gave no name or an empty
        // one.
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    public static String getFileRealName(Context context, Uri uri) {
        return getFileNameFromUri(context, uri);
    }

    /**
     * 上传用的不重名文件名：prefix 与当前时间的 MD5，加上原文件名的扩展名。
     */
    public static String getUniqueFileName(String prefix, String originalName) {
        // Both clock readings go into the seed so two calls within one millisecond still get
        // different seeds once nanoTime has moved; the name does not depend on the file's
        // contents.
        String seed = prefix + "_" + System.currentTimeMillis() + "_" + System.nanoTime();
        String extension = "";
        if (originalName != null) {
            int dot = originalName.lastIndexOf('.');
            // Keeps the extension with its dot only when a dot exists and is not the last
            // character: "photo.JPG" gives ".JPG", while "photo." and "photo" give none.
            if (dot >= 0 && dot < originalName.length() - 1) {
                extension = originalName.substring(dot);
            }
        }
        return md5(seed) + extension;
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns each signed byte into 0–255 so it prints as exactly two
                // hex digits, 32 characters in all.
                builder.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the name falls back to the seed's hashCode with the
            // sign bit cleared, in decimal.
            return String.valueOf(text.hashCode() & 0x7fffffff);
        }
    }

    // ------------------------------------------------------------------ 上传

    /**
     * 以 multipart 表单把 params 和文件（字段 "file"）POST 到 url，结果见类说明。
     */
    public static void uploadFile(String url, final String key, File file, Map<String, String> params,
                                  final NetworkCallback callback) {
        // FORM makes the body multipart/form-data; params with a null key or value are skipped
        // rather than sent.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        // The file part follows the params, under field "file" with the file's own name and a
        // content type taken from its extension.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(file, mediaTypeOf(file.getName())));
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Some IOExceptions carry no message, so toString is used to give the callback
                // non-null text.
                final String message = e.getMessage() != null ? e.getMessage() : e.toString();
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.networkFailure(UPLOAD_REQUEST_CODE, message);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Status and body are captured on the worker thread, and try-with-resources closes
                // the body before the result is posted.
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                final String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody != null ? responseBody.string() : "";
                } catch (IOException e) {
                    // A body read error is routed through onFailure, and the return stops a second
                    // result from being posted.
                    onFailure(call, e);
                    return;
                }
                mainHandler.post(() -> {
                    if (callback == null) {
                        return;
                    }
                    // A non-2xx status reports "HTTP <code>", e.g. "HTTP 500", and the body text
                    // is dropped.
                    if (ok) {
                        callback.networkSuccess(UPLOAD_REQUEST_CODE, new String[]{key, body});
                    } else {
                        callback.networkFailure(UPLOAD_REQUEST_CODE, "HTTP " + code);
                    }
                });
            }
        });
    }

    public static void uploadAttachment(String url, String key, File file, Map<String, String> params,
                                        NetworkCallback callback) {
        uploadFile(url, key, file, params, callback);
    }

    public static void upload(String url, String key, File file, Map<String, String> params,
                              NetworkCallback callback) {
        uploadFile(url, key, file, params, callback);
    }

    private static MediaType mediaTypeOf(String fileName) {
        // The fallback to octet-stream also covers a MIME string that MediaType.parse cannot read.
        String mime = mimeOf(fileName);
        MediaType type = MediaType.parse(mime);
        return type != null ? type : MediaType.parse("application/octet-stream");
    }

    private static String mimeOf(String fileName) {
        String mime = null;
        // Looks up the text after the last dot, lowercased, so "Report.PDF" looks up "pdf"; a name
        // without a dot or with an unknown extension gives application/octet-stream.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return mime != null ? mime : "application/octet-stream";
    }

    // ------------------------------------------------------------------ 下载

    /**
     * 下载 url 到下载目录，文件名取地址最后一段（见 getSaveName）。openWhenDone 为 true 时下载完直接打开。
     */
    public static void downloadFile(Context context, String url, boolean openWhenDone) {
        downloadFile(context, url, openWhenDone, null);
    }

    /**
     * 下载 url 到下载目录下的 saveName（为空时同上取地址最后一段）。
     */
    public static void downloadFile(Context context, final String url, final boolean openWhenDone, String saveName) {
        // A null context or empty url returns without any broadcast.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        String name = saveName;
        if (TextUtils.isEmpty(name)) {
            name = getSaveName(url);
            name = name.substring(name.lastIndexOf('/') + 1);
        }
        // The name is appended to the download directory string with no separator added.
        final File target = new File(PathHelper.getDownloadDir(appContext) + name);
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a url OkHttp cannot parse,
            // and that is reported as a failed download.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            sendDownloadBroadcast(appContext, ACTION_DOWNLOAD_FAIL, url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "download failed: " + url, e);
                sendDownloadBroadcast(appContext, ACTION_DOWNLOAD_FAIL, url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status takes the same catch path as a network error and sends the
                    // fail broadcast.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Writing to "<target>.tmp" first means the old target is deleted and replaced
                    // only after the full body is on disk.
                    File temp = new File(target.getPath() + ".tmp");
                    writeBody(response, temp);
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!temp.renameTo(target)) {
                        throw new IOException("rename failed: " + target);
                    }
                    // The success broadcast is sent from the OkHttp thread, before the file is
                    // opened.
                    sendDownloadBroadcast(appContext, ACTION_DOWNLOAD_SUCCESS, url);
                    if (openWhenDone) {
                        // Opening is posted to the main thread because it starts an Activity and
                        // may show a Toast.
                        mainHandler.post(() -> openFile(target.getPath(), appContext));
                    }
                } catch (IOException e) {
                    Log.w(TAG, "download failed: " + url, e);
                    sendDownloadBroadcast(appContext, ACTION_DOWNLOAD_FAIL, url);
                } finally {
                    // Closes the response on every path, the error ones included.
                    response.close();
                }
            }
        });
    }

    public static void download(Context context, String url, boolean openWhenDone) {
        downloadFile(context, url, openWhenDone, null);
    }

    public static void download(Context context, String url, boolean openWhenDone, String saveName) {
        downloadFile(context, url, openWhenDone, saveName);
    }

    private static void sendDownloadBroadcast(Context context, String action, String url) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DOWNLOAD_URL, url);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 把响应体写进 dir 下的 fileName（目录不存在时建好）。
     */
    public static void saveResponseToFile(Response response, String dir, String fileName) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        writeBody(response, new File(folder, fileName));
    }

    /**
     * A missing body is raised as IOException so download callers handle it like any other
     * failure; both streams close whether the copy ends or fails.
     */
    private static void writeBody(Response response, File file) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
    }

    /**
     * 把 zip 解压到 destDir（目录不存在时建好）。
     */
    public static void unzipFile(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        // The trailing separator makes the prefix test exact, so a sibling such as "/out2/f" does
        // not pass for a destRoot of "/out/".
        String destRoot = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // 条目名带 "../" 时会写到目标目录外面
                if (!out.getCanonicalPath().startsWith(destRoot)) {
                    // One bad entry stops the whole extraction, and entries already written stay
                    // on disk.
                    throw new IOException("bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    File parent = out.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (OutputStream os = new FileOutputStream(out)) {
                        // ZipInputStream.read returns -1 at the end of the current entry, so copy
                        // writes just this entry, and closing os leaves zip open.
                        copy(zip, os);
                    }
                }
                zip.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1; the caller owns and closes both streams.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    // ------------------------------------------------------------------ 打开、安装

    /**
     * 用系统里能处理该类型的应用打开文件。
     */
    public static void openFile(String path) {
        openFile(path, DhbApplication.getAppContext());
    }

    public static void openFile(String path, Context context) {
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            // A missing file shows a Toast instead of starting an activity.
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        startView(context, file, mimeOf(file.getName()));
    }

    /**
     * 打开系统安装界面安装 apk。
     */
    public static void installApk(String path, Context context) {
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(context, "安装包不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        startView(context, file, "application/vnd.android.package-archive");
    }

    private static void startView(Context context, File file, String mime) {
        // The authority is the package name plus ".android7.fileprovider", which has to match a
        // FileProvider declared for the app whose paths cover this file, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime);
        // NEW_TASK allows starting from the application context, and the read grant lets the
        // receiving app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
