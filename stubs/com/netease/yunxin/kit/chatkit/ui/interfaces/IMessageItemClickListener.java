// Stand-in for the NetEase IM UIKit's IMessageItemClickListener (not served by any registry): clicks on the avatars in the chat
// page; true means the app handled the click.
package com.netease.yunxin.kit.chatkit.ui.interfaces;

import android.view.View;

import com.netease.yunxin.kit.chatkit.ui.model.ChatMessageBean;

public interface IMessageItemClickListener {
    boolean onSelfIconClick(View view, int viewType, ChatMessageBean data);

    boolean onUserIconClick(View view, int viewType, ChatMessageBean data);
}
