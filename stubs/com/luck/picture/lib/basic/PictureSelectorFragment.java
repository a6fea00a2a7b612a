// Part of the stand-in for PictureSelector (com.luck.picture.lib): a fragment without a view that runs one
// selection for its activity: permissions (through the app's intercept listener when set), the system's
// picker or camera intent, then the sandbox copy, crop and compression engines, then the result listener.
package com.luck.picture.lib.basic;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelectorFragment extends Fragment {

    private static final int REQUEST_PICK = 0x3B1;
    private static final int REQUEST_CROP = 0x3B2;
    private static final int REQUEST_PERMISSION = 0x3B3;

    private SelectorConfig config;
    private Uri cameraUri;
    private final ArrayList<LocalMedia> result = new ArrayList<>();
    private File cropFile;
    private boolean finished;

    static void start(FragmentActivity activity, SelectorConfig config) {
        PictureSelectorFragment fragment = new PictureSelectorFragment();
        fragment.config = config;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (config == null) {
            detach();
            return;
        }
        checkPermissions();
    }

    private String[] permissions() {
        if (config.camera) {
            return new String[]{Manifest.permission.CAMERA};
        }
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /** The system's picker needs no permission; the app's intercept listener still decides when it is set. */
    private void checkPermissions() {
        final String[] permissions = permissions();
        if (config.permissionsInterceptListener == null
                || config.permissionsInterceptListener.hasPermissions(this, permissions)) {
            launch();
            return;
        }
        config.permissionsInterceptListener.requestPermission(this, permissions, (permissionArray, isResult) -> {
            if (isResult) {
                launch();
            } else if (config.permissionDeniedListener != null) {
                config.permissionDeniedListener.onDenied(this, permissions, REQUEST_PERMISSION, granted -> {
                    if (Boolean.TRUE.equals(granted)) {
                        launch();
                    } else {
                        cancel();
                    }
                });
            } else {
                cancel();
            }
        });
    }

    private void launch() {
        Intent intent;
        if (config.camera) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            if (!config.gif) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.selectionMode == SelectModeConfig.MULTIPLE);
        }
        if (cameraUri == null && config.camera
                || intent.resolveActivity(requireContext().getPackageManager()) == null) {
            // no camera or picker app on this device
            cancel();
            return;
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK) {
            if (resultCode != Activity.RESULT_OK) {
                cancel();
                return;
            }
            List<Uri> uris = new ArrayList<>();
            if (config.camera) {
                uris.add(cameraUri);
            } else if (data != null && data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            if (uris.isEmpty()) {
                cancel();
                return;
            }
            if (config.selectionMode == SelectModeConfig.SINGLE && uris.size() > 1) {
                uris = uris.subList(0, 1);
            }
            for (Uri uri : uris) {
                LocalMedia media = new LocalMedia();
                media.setPath(uri.toString());
                if ("file".equals(uri.getScheme())) {
                    media.setRealPath(uri.getPath());
                }
                String type = requireContext().getContentResolver().getType(uri);
                media.setMimeType(type == null ? "image/jpeg" : type);
                result.add(media);
            }
            copyToSandbox();
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK && cropFile != null && cropFile.length() > 0) {
                result.get(0).setCutPath(cropFile.getAbsolutePath());
                result.get(0).setCut(true);
            }
            compress();
        }
    }

    private void copyToSandbox() {
        if (config.sandboxFileEngine == null) {
            crop();
            return;
        }
        final int[] pending = {result.size()};
        for (final LocalMedia media : result) {
            config.sandboxFileEngine.onUriToFileAsyncTransform(requireContext(), media.getPath(), media.getMimeType(),
                    (srcPath, resultPath) -> {
                        media.setSandboxPath(resultPath);
                        if (--pending[0] == 0) {
                            crop();
                        }
                    });
        }
    }

    private void crop() {
        if (config.cropFileEngine == null || result.size() != 1) {
            compress();
            return;
        }
        LocalMedia media = result.get(0);
        cropFile = new File(requireContext().getCacheDir(), "CROP_" + System.currentTimeMillis() + ".jpg");
        Uri src = media.getAvailablePath().startsWith("content:")
                ? Uri.parse(media.getAvailablePath()) : Uri.fromFile(new File(media.getAvailablePath()));
        ArrayList<String> dataSource = new ArrayList<>();
        dataSource.add(media.getAvailablePath());
        config.cropFileEngine.onStartCrop(this, src, Uri.fromFile(cropFile), dataSource, REQUEST_CROP);
    }

    private static String sourceOf(LocalMedia media) {
        String path = media.isCut() ? media.getCutPath() : media.getAvailablePath();
        return path.startsWith("content:") ? path : Uri.fromFile(new File(path)).toString();
    }

    private void compress() {
        if (config.compressFileEngine == null) {
            finish();
            return;
        }
        ArrayList<Uri> sources = new ArrayList<>();
        for (LocalMedia media : result) {
            sources.add(Uri.parse(sourceOf(media)));
        }
        final int[] pending = {result.size()};
        config.compressFileEngine.onStartCompress(requireContext(), sources, (srcPath, resultPath) -> {
            for (LocalMedia media : result) {
                if (sourceOf(media).equals(srcPath) && resultPath != null) {
                    media.setCompressPath(resultPath);
                    media.setCompressed(true);
                }
            }
            if (--pending[0] == 0) {
                finish();
            }
        });
    }

    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        detach();
        if (config.resultListener != null) {
            config.resultListener.onResult(result);
        }
    }

    private void cancel() {
        if (finished) {
            return;
        }
        finished = true;
        detach();
        if (config.resultListener != null) {
            config.resultListener.onCancel();
        }
    }

    private void detach() {
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
