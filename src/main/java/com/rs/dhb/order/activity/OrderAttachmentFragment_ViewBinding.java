/*
 * Binds the five view fields of OrderAttachmentFragment. The constructor looks up each view in
 * source by id and stores it, cast, in the fragment. unbind nulls those fields and marks this
 * binder as spent, so a second call throws. The list's id comes from com.rs.bhjkyy.com.R, matching
 * its annotation, and the rest come from com.rs.push.R.
 */
package com.rs.dhb.order.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.rs.bhjkyy.com.R;

public class OrderAttachmentFragment_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, which is how a repeated unbind is detected.
   */
  private OrderAttachmentFragment target;

  @UiThread
  public OrderAttachmentFragment_ViewBinding(OrderAttachmentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so the layout must contain all five views.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.addV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.extra_file_add, "field 'addV'", Button.class);
    target.tipsV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.extra_file_tips, "field 'tipsV'", TextView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.extra_file_add_layout, "field 'addLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAttachmentFragment target = this.target;
    // A second unbind throws here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.addV = null;
    target.tipsV = null;
    target.addLayout = null;
    target.refreshLayout = null;
  }
}
