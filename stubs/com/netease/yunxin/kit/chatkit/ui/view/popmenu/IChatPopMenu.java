// Stand-in for the NetEase IM UIKit's IChatPopMenu (not served by any registry): lets the app change a message's long-press menu.
package com.netease.yunxin.kit.chatkit.ui.view.popmenu;

import com.netease.yunxin.kit.chatkit.ui.model.ChatMessageBean;

import java.util.List;

public interface IChatPopMenu {
    List<ChatPopMenuAction> customizePopMenu(List<ChatPopMenuAction> list, ChatMessageBean messageBean);
}
