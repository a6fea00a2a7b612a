// Stand-in for the NetEase IM UIKit's ConversationUIConfig (not served by any registry): the app's settings for the conversation
// list.
package com.netease.yunxin.kit.conversationkit.ui;

public class ConversationUIConfig {
    public boolean showTitleBar = true;
}
