/*
 * Finds each of the activity's annotated views in the layout by id and stores it in the matching
 * field; unbind later sets all of those fields back to null. The one-argument constructor searches
 * the activity's whole window, while the two-argument one searches under the root view it is
 * given.
 */
package com.rs.dhb.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.bhjkyy.com.R;
import com.zenvidex.dhbplugin.view.ClearEditText;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type. A layout mismatch therefore shows up at bind time rather than as a null
    // reference later.
    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.etPhone = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_phone, "field 'etPhone'", ClearEditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, com.rs.push.R.id.btn_confirm, "field 'btnNext'", Button.class);
    target.btnYzm = Utils.findRequiredViewAsType(source, com.rs.push.R.id.yzm_btn, "field 'btnYzm'", Button.class);
    target.etYzm = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_vld, "field 'etYzm'", EditText.class);
    target.voiceLayout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.voiceLayout, "field 'voiceLayout'", LinearLayout.class);
    target.voiceBtn = Utils.findRequiredViewAsType(source, com.rs.push.R.id.voice, "field 'voiceBtn'", TextView.class);
    target.valLayout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.val_layout, "field 'valLayout'", LinearLayout.class);
    target.codeImgV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.bgt_dtl_img, "field 'codeImgV'", SimpleDraweeView.class);
    target.sbmV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.valid_code, "field 'sbmV'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordActivity target = this.target;
    // Calling unbind a second time throws. target is cleared before the fields are nulled, so the
    // binding no longer holds a reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.etPhone = null;
    target.btnNext = null;
    target.btnYzm = null;
    target.etYzm = null;
    target.voiceLayout = null;
    target.voiceBtn = null;
    target.valLayout = null;
    target.codeImgV = null;
    target.sbmV = null;
  }
}
