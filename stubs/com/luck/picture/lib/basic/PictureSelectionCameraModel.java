// Stand-in for PictureSelector (com.luck.picture.lib) basic.PictureSelectionCameraModel: the options of a camera
// selection; forResult starts it. Only the members this project calls.
package com.luck.picture.lib.basic;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public final class PictureSelectionCameraModel {

    private final FragmentActivity activity;
    private final SelectorConfig config;

    PictureSelectionCameraModel(FragmentActivity activity, SelectorConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public PictureSelectionCameraModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        config.sandboxFileEngine = engine;
        return this;
    }

    public PictureSelectionCameraModel setCompressEngine(CompressFileEngine engine) {
        config.compressFileEngine = engine;
        return this;
    }

    public PictureSelectionCameraModel setCropEngine(CropFileEngine engine) {
        config.cropFileEngine = engine;
        return this;
    }



    public PictureSelectionCameraModel setPermissionsInterceptListener(OnPermissionsInterceptListener listener) {
        config.permissionsInterceptListener = listener;
        return this;
    }

    public PictureSelectionCameraModel setPermissionDeniedListener(OnPermissionDeniedListener listener) {
        config.permissionDeniedListener = listener;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> call) {
        config.resultListener = call;
        PictureSelectorFragment.start(activity, config);
    }
}
