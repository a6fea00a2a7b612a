// Stand-in for the NetEase IM UIKit's IContactClickListener (not served by any registry).
package com.netease.yunxin.kit.contactkit.ui.interfaces;

import com.netease.yunxin.kit.contactkit.ui.model.BaseContactBean;

public interface IContactClickListener {
    void onClick(int position, BaseContactBean contactBean);
}
