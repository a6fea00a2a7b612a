// Stand-in for the NetEase IM (NIM) SDK's StatusCode (not served by any registry): the IM connection states.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINED
}
