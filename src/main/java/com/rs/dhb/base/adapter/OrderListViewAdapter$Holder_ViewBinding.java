/*
 * Binds the views of one order-list row holder by resource id and clears them again. The
 * constructor looks up each view in the inflated row and stores it into the matching holder field.
 * `Utils.findRequiredViewAsType` fails when a view is missing or has another type. `unbind` nulls
 * the same eleven fields and may run only once.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

public class OrderListViewAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; set to null by unbind, which marks this binding as cleared.
   */
  private OrderListViewAdapter.Holder target;

  @UiThread
  public OrderListViewAdapter$Holder_ViewBinding(OrderListViewAdapter.Holder target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the lookup fails.
    target.tagImgV = Utils.findRequiredViewAsType(source, R.id.order_lv_tag, "field 'tagImgV'", ImageView.class);
    target.orderNumV = Utils.findRequiredViewAsType(source, R.id.order_lv_order, "field 'orderNumV'", TextView.class);
    target.integralTag = Utils.findRequiredViewAsType(source, R.id.order_lv_integral_tag, "field 'integralTag'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.order_lv_status, "field 'status'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.order_lv_price, "field 'price'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.order_lv_count, "field 'count'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.order_lv_time, "field 'time'", TextView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.order_lv_pay, "field 'pay'", TextView.class);
    target.orderAutoCancelTime = Utils.findRequiredViewAsType(source, R.id.order_auto_cancel_order_time, "field 'orderAutoCancelTime'", ImageView.class);
    target.redPack = Utils.findRequiredViewAsType(source, R.id.order_lv_red_pack, "field 'redPack'", ImageView.class);
    target.buyAgainBtn = Utils.findRequiredViewAsType(source, R.id.buy_again, "field 'buyAgainBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListViewAdapter.Holder target = this.target;
    // A second unbind call throws instead of silently doing nothing, because target was nulled by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // holder even while the view fields are being nulled.
    this.target = null;

    target.tagImgV = null;
    target.orderNumV = null;
    target.integralTag = null;
    target.status = null;
    target.price = null;
    target.count = null;
    target.time = null;
    target.pay = null;
    target.orderAutoCancelTime = null;
    target.redPack = null;
    target.buyAgainBtn = null;
  }
}
