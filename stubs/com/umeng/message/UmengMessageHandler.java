// Stand-in for the Umeng push SDK's UmengMessageHandler (not served by any registry): the handler
// the app sets for custom messages. No push server exists here, so it is never handed a message.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
