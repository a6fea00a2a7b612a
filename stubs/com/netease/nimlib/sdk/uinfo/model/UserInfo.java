// Stand-in for the NetEase IM (NIM) SDK's UserInfo (not served by any registry): the user data a UserInfoProvider hands the SDK.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
}
