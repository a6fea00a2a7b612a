// Stand-in for the Umeng push SDK's IUmengRegisterCallback (not served by any registry).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
