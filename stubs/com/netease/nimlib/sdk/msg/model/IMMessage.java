// Stand-in for the NetEase IM (NIM) SDK's IMMessage (not served by any registry): one chat message.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    String getFromAccount();
}
