// Stand-in for the Huawei scan kit's HmsScan (not served by Maven Central): one code that was read.
package com.huawei.hms.ml.scan;

public class HmsScan {
    public String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }
}
