// Stand-in for the NetEase IM UIKit's ChatMessageBean (not served by any registry): one message as the chat page shows it.
package com.netease.yunxin.kit.chatkit.ui.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public class ChatMessageBean implements Serializable {
    private final IMMessage message;

    public ChatMessageBean(IMMessage message) {
        this.message = message;
    }
}
