// Stand-in for PictureSelector (com.luck.picture.lib) engine.UriToFileTransformEngine: copies a picked
// content Uri into a file of the app (its sandbox) and reports that file.
package com.luck.picture.lib.engine;

import android.content.Context;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

public interface UriToFileTransformEngine {
    void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call);
}
