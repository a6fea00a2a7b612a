// Stand-in for the NetEase IM UIKit's MessageProperties (not served by any registry): how the chat page looks.
package com.netease.yunxin.kit.chatkit.ui.view.message;

public class MessageProperties {
    public boolean showTitleBarRightIcon = true;
}
