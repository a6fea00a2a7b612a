/*
 * Binds each annotated view of EditPasswordActivity by id into the activity's package-visible
 * fields, and clears them again on unbind. Ids come from two different R classes.
 * findRequiredViewAsType fails when a view is missing or has the wrong type, so a layout without
 * one of these ids breaks at bind time.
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

public class EditPasswordActivity_ViewBinding implements Unbinder {
  private EditPasswordActivity target;

  @UiThread
  public EditPasswordActivity_ViewBinding(EditPasswordActivity target) {
    // Searches the whole window from its decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPasswordActivity_ViewBinding(EditPasswordActivity target, View source) {
    this.target = target;

    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, com.rs.push.R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.edtNewPassword = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_new_password, "field 'edtNewPassword'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, com.rs.push.R.id.et_code, "field 'et_code'", EditText.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, com.rs.push.R.id.tv_confirm, "field 'tvConfirm'", SkinTextView.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, com.rs.push.R.id.tv_get_code, "field 'tvGetCode'", SkinTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPasswordActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.tvPhone = null;
    target.edtNewPassword = null;
    target.et_code = null;
    target.tvConfirm = null;
    target.tvGetCode = null;
  }
}
