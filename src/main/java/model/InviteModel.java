package model;

import android.app.Activity;

import network.NetworkCallback;

/**
 * The invite-to-register request; the reply comes back with request code ME_INVITE (2013).
 */
public interface InviteModel {

    /** The customer's invite: share text, link and QR code */
    void requestInviteInfo(Activity activity, NetworkCallback callback);
}
