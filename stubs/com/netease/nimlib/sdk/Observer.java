// Stand-in for the NetEase IM (NIM) SDK's Observer (not served by any registry).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
