// Stand-in for the NetEase IM UIKit's ContactUIConfig (not served by any registry): the app's settings for the contact list;
// itemClickListeners is keyed by row type, 1 being a friend.
package com.netease.yunxin.kit.contactkit.ui;

import com.netease.yunxin.kit.contactkit.ui.interfaces.IContactClickListener;

import java.util.HashMap;
import java.util.Map;

public class ContactUIConfig {
    public boolean showTitleBar = true;
    public boolean showHeader = true;
    public Map<Integer, IContactClickListener> itemClickListeners = new HashMap<>();
}
