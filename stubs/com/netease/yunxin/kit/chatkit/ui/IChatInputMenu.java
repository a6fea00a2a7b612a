// Stand-in for the NetEase IM UIKit's IChatInputMenu (not served by any registry): lets the app change the chat input bar and its
// "more" panel.
package com.netease.yunxin.kit.chatkit.ui;

import android.content.Context;
import android.view.View;

import com.netease.yunxin.kit.common.ui.action.ActionItem;

import java.util.List;

public interface IChatInputMenu {
    List<ActionItem> customizeInputBar(List<ActionItem> list);

    List<ActionItem> customizeInputMore(List<ActionItem> list);

    boolean onCustomInputClick(Context context, View view, String content);
}
