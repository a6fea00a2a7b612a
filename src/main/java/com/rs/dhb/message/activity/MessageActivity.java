/*
 * Short-lived screen opened from a message notification. It reads the notified messages from the
 * intent and decides from stored keys whether the user is a client or a manager. On the first
 * resume it opens a one-to-one chat per distinct sender, then finishes after one second. The role
 * and the handled flag carry state from onCreate into onResume.
 */
package com.rs.dhb.message.activity;

import android.os.Bundle;
import android.os.Handler;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.utils.ImServiceUtil;

import java.util.ArrayList;
import java.util.HashSet;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import config.ClientConfig;

public class MessageActivity extends DHBActivity {

    private ArrayList<IMMessage> messages;

    private enum SenderRole {
        CLIENT, MANAGER, UNKNOWN
    }

    /**
     * Stays UNKNOWN when neither key is stored; the client key wins when both are present.
     */
    private SenderRole role = SenderRole.UNKNOWN;

    /**
     * onResume can run more than once; this flag limits the chat-opening pass to the first run.
     */
    private boolean handled = false;

    private void resolveRole() {
        String clientSKey = PrefsUtils.getString(getApplicationContext(), "p_skey");
        String managerSKey = PrefsUtils.getString(getApplicationContext(), "p_mskey");
        if (clientSKey != null) {
            role = SenderRole.CLIENT;
        } else if (managerSKey != null) {
            role = SenderRole.MANAGER;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is cast unchecked to ArrayList. resolveRole runs here, so role is set before
        // onResume reads it.
        messages = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        resolveRole();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handled) {
            return;
        }
        handled = true;
        // One chat is opened per sender. An UNKNOWN role shows the login prompt once. Only the
        // first resume does this and posts the finish.
        HashSet<String> openedAccounts = new HashSet<>();
        for (IMMessage message : messages) {
            String senderAccount = message.getFromAccount();
            // HashSet.add returns false for an account already seen, so several messages from one
            // sender open one chat. E.g. senders A, A, B open A then B.
            if (!openedAccounts.add(senderAccount)) {
                continue;
            }
            if (role == SenderRole.CLIENT) {
                // The client type is stored globally before each open, 0 for client and 1 for
                // manager, matching the int passed to openP2PChat.
                ClientConfig.setClientType(0);
                ImServiceUtil.openP2PChat(this, senderAccount, 0);
            } else if (role == SenderRole.MANAGER) {
                ClientConfig.setClientType(1);
                ImServiceUtil.openP2PChat(this, senderAccount, 1);
            } else {
                ToastUtils.show(this, getString(R.string.qingdenglu_ads));
                break;
            }
        }
        //延迟一秒finish
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);

    }

}
