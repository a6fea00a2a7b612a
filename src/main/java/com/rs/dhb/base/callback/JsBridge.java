/*
 * Exposes methods that JavaScript in a web page can call through @JavascriptInterface, holding the
 * web wrapper and the activity to close. Both goBack overloads only finish the activity, and the
 * string argument is ignored. toPayResult parses a JSON string. When it finds a non-empty
 * trans_id, it posts an event carrying that id on the default EventBus and then finishes the
 * activity. Any exception shows a toast instead.
 */
package com.rs.dhb.base.callback;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.just.agentwebX5.AgentWebX5;
import com.rs.dhb.pay.model.AliPayYZKEvent;

import prefs.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class JsBridge {
    private AgentWebX5 agentWeb;
    private Activity activity;

    public JsBridge(AgentWebX5 agentWeb, Activity activity) {
        this.agentWeb = agentWeb;
        this.activity = activity;
    }

    @JavascriptInterface
    public void goBack() {
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void toPayResult(String data) {
        try {
            // Malformed JSON throws here and lands in the catch. A missing key gives null, which
            // TextUtils.isEmpty treats as empty, so nothing is posted.
            String trans_id = JSON.parseObject(data).getString("trans_id");
            if (!TextUtils.isEmpty(trans_id)) {

                AliPayYZKEvent payYZKEvent = new AliPayYZKEvent();
                payYZKEvent.setTransId(trans_id);
                EventBus.getDefault().post(payYZKEvent);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("数据错误");
        }
    }

    @JavascriptInterface
    public void goBack(String action) {
        if (activity != null) {
            activity.finish();
        }
    }
}
