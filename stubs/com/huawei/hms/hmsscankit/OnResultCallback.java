// Stand-in for the Huawei scan kit's OnResultCallback (not served by Maven Central).
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
