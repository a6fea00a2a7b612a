// Stand-in for the NetEase IM (NIM) SDK's MsgServiceObserve (not served by any registry).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgServiceObserve {
    /**
     * Adds the observer when register is true, removes it when false.
     */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
