// Stand-in for PictureSelector (com.luck.picture.lib) interfaces.OnResultCallbackListener.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
