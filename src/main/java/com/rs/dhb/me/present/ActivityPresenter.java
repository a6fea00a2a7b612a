/*
 * Declares lifecycle and result hooks that a presenter receives from its host.
 */
package com.rs.dhb.me.present;

import android.content.Intent;

import com.rs.dhb.daggerbase.BaseView;

public interface ActivityPresenter {

    void onStart2();

    void onActivityResult2(BaseView fragment, int req, int res, Intent data);

    void onResume();

    void onPause();

    void onDestroy();
}
