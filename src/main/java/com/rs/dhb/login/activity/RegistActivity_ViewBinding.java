/*
 * ButterKnife binder for RegistActivity. The constructor looks up each view under a root view (the
 * window's decor view by default) and assigns it to the activity's fields. unbind clears those
 * fields and may be called only once.
 */
package com.rs.dhb.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

/**
 * 注册
 */
public class RegistActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null afterwards marks the bindings as cleared.
     */
    private RegistActivity target;

    @UiThread
    public RegistActivity_ViewBinding(RegistActivity target) {
        // Searches the whole window, so the activity's content view must already be set when this
        // is called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegistActivity_ViewBinding(RegistActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing under source or the view has the
        // wrong type. The quoted text names the field in that error. R here is the imported
        // com.rs.bhjkyy.com.R, matching RegistActivity's ibtnBack; the other fields use
        // com.rs.push.R ids.
        target.ibtnBack = Utils.findRequiredViewAsType(
                source,
                R.id.ibtn_back,
                "field 'ibtnBack'",
                ImageButton.class
        );
        target.edtPhone = Utils.findRequiredViewAsType(
                source,
                com.rs.push.R.id.edt_phone,
                "field 'edtPhone'",
                EditText.class
        );
        target.edtConfirmCode = Utils.findRequiredViewAsType(
                source,
                com.rs.push.R.id.edt_confirm_code,
                "field 'edtConfirmCode'",
                EditText.class
        );
        target.edtName = Utils.findRequiredViewAsType(
                source,
                com.rs.push.R.id.edt_name,
                "field 'edtName'",
                EditText.class
        );
        target.edtPassword = Utils.findRequiredViewAsType(
                source,
                com.rs.push.R.id.edt_password,
                "field 'edtPassword'",
                EditText.class
        );
        target.edtInvitationCode = Utils.findRequiredViewAsType(
                source,
                com.rs.push.R.id.edt_invitation_code,
                "field 'edtInvitationCode'",
                EditText.class
        );
        target.btnSend = Utils.findRequiredViewAsType(
                source,
                com.rs.push.R.id.btn_send,
                "field 'btnSend'",
                Button.class
        );
        target.btnRegist = Utils.findRequiredViewAsType(
                source,
                com.rs.push.R.id.btn_regist,
                "field 'btnRegist'",
                Button.class
        );
        target.btnJSTest = Utils.findRequiredViewAsType(
                source,
                com.rs.push.R.id.btn_regist_js,
                "field 'btnJSTest'",
                Button.class
        );

    }

    @CallSuper
    @Override
    public void unbind() {
        RegistActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields, so any later unbind call fails the null check. Nulling
            // the fields drops the activity's references to the views.
            this.target = null;
            target.ibtnBack = null;
            target.edtPhone = null;
            target.edtConfirmCode = null;
            target.edtName = null;
            target.edtPassword = null;
            target.edtInvitationCode = null;
            target.btnSend = null;
            target.btnRegist = null;
            target.btnJSTest = null;
        }
    }
}
