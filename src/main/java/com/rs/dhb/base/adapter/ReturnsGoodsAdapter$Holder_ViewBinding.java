/*
 * Connects the view fields of ReturnsGoodsAdapter.Holder to the views of a returned-goods row, and
 * releases them on unbind. The constructor resolves each id from the row root with
 * Utils.findRequiredViewAsType, failing if any view is missing or of another type. unbind drops
 * the holder reference first and then nulls the same ten fields. A second unbind throws
 * IllegalStateException.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;

public class ReturnsGoodsAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private ReturnsGoodsAdapter.Holder holder;

  /**
   * Must run on the UI thread. Each lookup passes a field description that is used in the failure
   * message when its id is absent.
   */
  @UiThread
  public ReturnsGoodsAdapter$Holder_ViewBinding(ReturnsGoodsAdapter.Holder holder, View source) {
    this.holder = holder;

    holder.imgV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_img, "field 'imgV'", SimpleDraweeView.class);
    holder.textV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_name, "field 'textV'", TextView.class);
    holder.optionsV = Utils.findRequiredViewAsType(source,R.id.od_gds_l_dgg,"field 'optionsV'",TextView.class);
    holder.priceSignV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_price_s, "field 'priceSignV'", TextView.class);
    holder.priceV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_price, "field 'priceV'", TextView.class);
    holder.unitV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_unit1, "field 'unitV'", TextView.class);
    holder.holdV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_hold, "field 'holdV'", TextView.class);
    holder.numV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_num, "field 'numV'", TextView.class);
    holder.orderNumLayout = Utils.findRequiredViewAsType(source, R.id.rt_gds_order_num_l, "field 'orderNumLayout'", RelativeLayout.class);
    holder.orderNumV = Utils.findRequiredViewAsType(source, R.id.rt_gds_order_num, "field 'orderNumV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnsGoodsAdapter.Holder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so repeat calls are caught by the check above.
    this.holder = null;

    holder.imgV = null;
    holder.textV = null;
    holder.optionsV = null;
    holder.priceSignV = null;
    holder.priceV = null;
    holder.unitV = null;
    holder.holdV = null;
    holder.numV = null;
    holder.orderNumLayout = null;
    holder.orderNumV = null;
  }
}
