// Stand-in for the NetEase IM UIKit's ChatPopMenuAction (not served by any registry): one entry of a message's long-press menu.
package com.netease.yunxin.kit.chatkit.ui.view.popmenu;

public class ChatPopMenuAction {
    private final String action;

    public ChatPopMenuAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
