/*
 * Binds FadebackDetailActivity's list, message field, send button, back button and title view by
 * id, and clears them on unbind. All ids except the back button come from com.rs.push.R.
 */
package com.rs.dhb.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

public class FadebackDetailActivity_ViewBinding implements Unbinder {
  private FadebackDetailActivity target;

  @UiThread
  public FadebackDetailActivity_ViewBinding(FadebackDetailActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FadebackDetailActivity_ViewBinding(FadebackDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is of another type, rather than
    // leaving a null field.
    target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", ListView.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'edtMessage'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
    target.ibtnBack = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.company_info_title, "field 'titleV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FadebackDetailActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvChat = null;
    target.edtMessage = null;
    target.btnSend = null;
    target.ibtnBack = null;
    target.titleV = null;
  }
}
