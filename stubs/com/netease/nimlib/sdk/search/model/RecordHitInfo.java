// Stand-in for the NetEase IM (NIM) SDK's RecordHitInfo (not served by any registry): where a search text was found, start inclusive,
// end exclusive.
package com.netease.nimlib.sdk.search.model;

import java.io.Serializable;

public class RecordHitInfo implements Serializable {
    public final int start;
    public final int end;

    public RecordHitInfo(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
