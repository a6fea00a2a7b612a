// Part of the stand-in for PictureSelector (com.luck.picture.lib): what one selection was set up with.
package com.luck.picture.lib.basic;

import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

final class SelectorConfig {
    boolean camera;
    int chooseMode;
    int selectionMode = SelectModeConfig.MULTIPLE;
    boolean previewImage = true;
    boolean gif = true;
    boolean openClickSound;
    ImageEngine imageEngine;
    UriToFileTransformEngine sandboxFileEngine;
    CompressFileEngine compressFileEngine;
    CropFileEngine cropFileEngine;
    OnPermissionsInterceptListener permissionsInterceptListener;
    OnPermissionDeniedListener permissionDeniedListener;
    OnResultCallbackListener<LocalMedia> resultListener;
}
