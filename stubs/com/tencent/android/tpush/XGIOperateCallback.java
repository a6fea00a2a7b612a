// Stand-in for the Tencent TPNS push SDK's XGIOperateCallback (not served by any registry).
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
