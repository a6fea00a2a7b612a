// Stand-in for the NetEase IM UIKit's ConversationKitClient (not served by any registry): keeps the conversation list settings.
package com.netease.yunxin.kit.conversationkit.ui;

public class ConversationKitClient {
    private static ConversationUIConfig conversationUIConfig = new ConversationUIConfig();

    public static void setConversationUIConfig(ConversationUIConfig config) {
        conversationUIConfig = config;
    }

    public static ConversationUIConfig getConversationUIConfig() {
        return conversationUIConfig;
    }
}
