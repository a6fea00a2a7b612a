/*
 * Binds the six views of the receive-address list screen into the fields of a
 * ReceiveAddrListActivityNew and clears them in unbind. Each lookup throws if its view is missing
 * or has another type, and unbind may run only once.
 */
package com.rs.dhb.me.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;
import com.rs.dhb.view.SkinTextView;

public class ReceiveAddrListActivityNew_ViewBinding implements Unbinder {
  private ReceiveAddrListActivityNew target;

  @UiThread
  public ReceiveAddrListActivityNew_ViewBinding(ReceiveAddrListActivityNew target) {
    // Searches the window's decor view, so the content view must be set first, as onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveAddrListActivityNew_ViewBinding(ReceiveAddrListActivityNew target, View source) {
    this.target = target;

    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    // Apart from the back button, every id here comes from com.rs.push.R.
    target.lay_add = Utils.findRequiredViewAsType(source, com.rs.push.R.id.lay_add, "field 'lay_add'", LinearLayout.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, com.rs.push.R.id.btn_add, "field 'btnAdd'", SkinTextView.class);
    target.lv = Utils.findRequiredViewAsType(source, com.rs.push.R.id.lv, "field 'lv'", ListView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, com.rs.push.R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, com.rs.push.R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveAddrListActivityNew target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.lay_add = null;
    target.btnAdd = null;
    target.lv = null;
    target.tvDelete = null;
    target.llEmpty = null;
  }
}
