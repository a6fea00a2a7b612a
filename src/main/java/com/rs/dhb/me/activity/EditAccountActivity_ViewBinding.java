/*
 * Binds EditAccountActivity's seven annotated view fields from a root view and clears them again
 * on unbind. It attaches no listeners, because the activity registers its own in initView. Every
 * lookup is required and cast to the field's type, so a missing id or a view of the wrong type
 * fails at bind time.
 */
package com.rs.dhb.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;
import com.rs.dhb.view.SkinTextView;

public class EditAccountActivity_ViewBinding implements Unbinder {
  private EditAccountActivity target;

  @UiThread
  public EditAccountActivity_ViewBinding(EditAccountActivity target) {
    // The decor view is the search root, so this must run after setContentView has inflated the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAccountActivity_ViewBinding(EditAccountActivity target, View source) {
    this.target = target;

    target.ibtnBackV = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBackV'", ImageButton.class);
    target.textView = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_acct_curt_acct, "field 'textView'", TextView.class);
    target.oldPasswordV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_old_password, "field 'oldPasswordV'", EditText.class);
    target.edtNewPhoneV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_acct_phone, "field 'edtNewPhoneV'", EditText.class);
    target.edtcodeV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_acct_code, "field 'edtcodeV'", EditText.class);
    target.codeV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_acct_sd_code, "field 'codeV'", SkinTextView.class);
    target.confirmV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_account_btn, "field 'confirmV'", SkinTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAccountActivity target = this.target;
    // Throws on a second call, so each binding is cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBackV = null;
    target.textView = null;
    target.oldPasswordV = null;
    target.edtNewPhoneV = null;
    target.edtcodeV = null;
    target.codeV = null;
    target.confirmV = null;
  }
}
