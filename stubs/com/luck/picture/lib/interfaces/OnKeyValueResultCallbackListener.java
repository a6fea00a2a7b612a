// Stand-in for PictureSelector (com.luck.picture.lib) interfaces.OnKeyValueResultCallbackListener: an engine
// reports the file it made (resultPath, or null when it failed) for one source.
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {
    void onCallback(String srcPath, String resultPath);
}
