// Stand-in for the NetEase IM UIKit's ChatKitClient (not served by any registry): keeps the chat page settings.
package com.netease.yunxin.kit.chatkit.ui;

public class ChatKitClient {
    private static ChatUIConfig chatUIConfig;

    public static void setChatUIConfig(ChatUIConfig config) {
        chatUIConfig = config;
    }
}
