// Stand-in for the NetEase IM (NIM) SDK's Team (not served by any registry).
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();
}
