// Stand-in for the NetEase IM UIKit's ActionItem (not served by any registry): one entry of the chat input bar or its "more" panel.
package com.netease.yunxin.kit.common.ui.action;

public class ActionItem {
    private final String action;

    public ActionItem(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
