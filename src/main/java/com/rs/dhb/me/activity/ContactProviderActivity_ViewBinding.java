/*
 * Binds ContactProviderActivity's four view fields from the decor view or a given root, and nulls
 * them again in unbind. The back button id comes from one R class and the other three ids from
 * another, so each id must exist in the layout set by setContentView.
 */
package com.rs.dhb.me.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class ContactProviderActivity_ViewBinding implements Unbinder {
  private ContactProviderActivity target;

  @UiThread
  public ContactProviderActivity_ViewBinding(ContactProviderActivity target) {
    // The decor view is used as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactProviderActivity_ViewBinding(ContactProviderActivity target, View source) {
    this.target = target;

    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.lv = Utils.findRequiredViewAsType(source, com.rs.push.R.id.lv, "field 'lv'", RecyclerView.class);
    target.failLoadLayout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.contact_p_no_data, "field 'failLoadLayout'", LinearLayout.class);
    target.failureTipsV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.load_f_tips, "field 'failureTipsV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactProviderActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding cannot be reused.
    this.target = null;

    target.ibtnBack = null;
    target.lv = null;
    target.failLoadLayout = null;
    target.failureTipsV = null;
  }
}
