// Stand-in for the NetEase IM UIKit's FetchCallback (not served by any registry).
package com.netease.yunxin.kit.corekit.im.provider;

public interface FetchCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
