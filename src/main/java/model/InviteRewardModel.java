package model;

import android.app.Activity;

import network.NetworkCallback;

/**
 * The invite reward request; the reply comes back with request code ME_INVITE_REWARD (2014).
 */
public interface InviteRewardModel {

    /** Who registered through the customer's invite and the rewards earned */
    void requestInviteReward(Activity activity, NetworkCallback callback);
}
