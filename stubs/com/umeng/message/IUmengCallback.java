// Stand-in for the Umeng push SDK's IUmengCallback (not served by any registry).
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
