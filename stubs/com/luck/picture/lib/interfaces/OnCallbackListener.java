// Stand-in for PictureSelector (com.luck.picture.lib) interfaces.OnCallbackListener.
package com.luck.picture.lib.interfaces;

public interface OnCallbackListener<T> {
    void onCall(T data);
}
