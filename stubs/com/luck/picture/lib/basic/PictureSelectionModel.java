// Stand-in for PictureSelector (com.luck.picture.lib) basic.PictureSelectionModel: the options of a gallery
// selection; forResult starts it. Only the members this project calls.
package com.luck.picture.lib.basic;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public final class PictureSelectionModel {

    private final FragmentActivity activity;
    private final SelectorConfig config;

    PictureSelectionModel(FragmentActivity activity, SelectorConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        config.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        config.sandboxFileEngine = engine;
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
        config.compressFileEngine = engine;
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        config.cropFileEngine = engine;
        return this;
    }

    public PictureSelectionModel setSelectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean previewImage) {
        config.previewImage = previewImage;
        return this;
    }

    /** Whether GIF pictures may be picked. */
    public PictureSelectionModel isGif(boolean gif) {
        config.gif = gif;
        return this;
    }

    public PictureSelectionModel isOpenClickSound(boolean openClickSound) {
        config.openClickSound = openClickSound;
        return this;
    }

    public PictureSelectionModel setPermissionsInterceptListener(OnPermissionsInterceptListener listener) {
        config.permissionsInterceptListener = listener;
        return this;
    }

    public PictureSelectionModel setPermissionDeniedListener(OnPermissionDeniedListener listener) {
        config.permissionDeniedListener = listener;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> call) {
        config.resultListener = call;
        PictureSelectorFragment.start(activity, config);
    }
}
