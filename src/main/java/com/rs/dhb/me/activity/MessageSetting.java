/*
 * Builds a one-switch settings page entirely in code, with no layout resource. The switch shows
 * the inverse of the stored "closed" flag. Each toggle first writes the new flag and then calls
 * PushHelper, so the preference and the push agent change together.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.push.PushHelper;

import prefs.PrefsUtils;

/**
 * 消息设置：whether push messages are received (kept in the "message_push_closed" preference;
 * switching it enables or disables the push agent).
 */
public class MessageSetting extends DHBActivity {

    private static final String KEY_PUSH_CLOSED = "message_push_closed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage page = new SimplePage(this, "消息设置");
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        Switch pushSwitch = new Switch(this);
        pushSwitch.setText("接收消息推送");
        int pad = SimplePage.dp(this, 15);
        pushSwitch.setPadding(pad, pad, pad, pad);
        pushSwitch.setBackgroundColor(0xFFFFFFFF);
        // The checked state is set before the listener is attached on the next line, so showing
        // the stored state neither rewrites the preference nor calls PushHelper.
        pushSwitch.setChecked(!PrefsUtils.getBoolean(this, KEY_PUSH_CLOSED));
        pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The preference stores "closed", the opposite of the switch: checked (receive pushes)
            // saves false, unchecked saves true.
            PrefsUtils.putBoolean(getApplicationContext(), KEY_PUSH_CLOSED, !isChecked);
            if (isChecked) {
                PushHelper.enablePush(getApplicationContext());
            } else {
                PushHelper.disablePush(getApplicationContext());
            }
        });
        // Full width, so the white background and padding span the whole row.
        list.addView(pushSwitch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        page.content.addView(list);
        setContentView(page.root);
    }
}
