// Stand-in for the NetEase IM UIKit's ChatUIConfig (not served by any registry): the app's settings for the chat page.
package com.netease.yunxin.kit.chatkit.ui;

import com.netease.yunxin.kit.chatkit.ui.interfaces.IMessageItemClickListener;
import com.netease.yunxin.kit.chatkit.ui.view.message.MessageProperties;
import com.netease.yunxin.kit.chatkit.ui.view.popmenu.IChatPopMenu;

public class ChatUIConfig {
    public IChatInputMenu chatInputMenu;
    public IChatPopMenu chatPopMenu;
    public MessageProperties messageProperties;
    public IMessageItemClickListener messageItemClickListener;
}
