// Stand-in for the WeWork (WeCom) open SDK's IWWAPI (not served by any registry).
package com.tencent.wework.api;

import com.tencent.wework.api.model.WWMediaLink;

public interface IWWAPI {
    boolean registerApp(String schema);

    boolean isWWAppInstalled();

    boolean sendMessage(WWMediaLink message);
}
