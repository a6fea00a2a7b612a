/*
 * Binds FadebackListActivity's back button, list and add button by id, and clears them on unbind.
 * The back id comes from com.rs.bhjkyy.com.R and the other two from com.rs.push.R.
 */
package com.rs.dhb.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class FadebackListActivity_ViewBinding implements Unbinder {
  private FadebackListActivity target;

  @UiThread
  public FadebackListActivity_ViewBinding(FadebackListActivity target) {
    // Looks views up from the window's decor view, which is only populated after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FadebackListActivity_ViewBinding(FadebackListActivity target, View source) {
    this.target = target;

    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.lv = Utils.findRequiredViewAsType(source, com.rs.push.R.id.lv, "field 'lv'", ListView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, com.rs.push.R.id.btn_add, "field 'btnAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FadebackListActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.lv = null;
    target.btnAdd = null;
  }
}
