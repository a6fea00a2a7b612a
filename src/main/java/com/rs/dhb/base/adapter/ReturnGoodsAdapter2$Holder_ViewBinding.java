/*
 * Binds each view field of ReturnGoodsAdapter2.Holder to its view inside an inflated row, and
 * clears those fields again on unbind. The constructor looks up each id under the source view with
 * Utils.findRequiredViewAsType, which fails if a view is missing or has another type. The holder
 * reference is the only shared state: it is set in the constructor and cleared by the first
 * unbind, so unbind may be called once.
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
import com.rs.dhb.view.MinusPlusEditView;

public class ReturnGoodsAdapter2$Holder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; null means the bindings were already
   * cleared.
   */
  private ReturnGoodsAdapter2.Holder holder;

  /**
   * Runs on the UI thread with the row root as source. Every field is required, so a layout
   * without one of these ids fails here at bind time rather than later in getView.
   */
  @UiThread
  public ReturnGoodsAdapter2$Holder_ViewBinding(ReturnGoodsAdapter2.Holder holder, View source) {
    this.holder = holder;

    holder.pictureV = Utils.findRequiredViewAsType(source, R.id.return_gds_l_img, "field 'pictureV'", SimpleDraweeView.class);
    holder.goodsNumV = Utils.findRequiredViewAsType(source, R.id.return_gds_l_gnum, "field 'goodsNumV'", TextView.class);
    holder.titleV = Utils.findRequiredViewAsType(source, R.id.return_gds_l_name, "field 'titleV'", TextView.class);
    holder.checkV = Utils.findRequiredViewAsType(source, R.id.return_gds_check, "field 'checkV'", TextView.class);
    holder.priceSignV = Utils.findRequiredViewAsType(source, R.id.return_gds_l_price_s, "field 'priceSignV'", TextView.class);
    holder.priceV = Utils.findRequiredViewAsType(source, R.id.return_gds_l_price, "field 'priceV'", TextView.class);
    holder.canReturnV = Utils.findRequiredViewAsType(source, R.id.return_gds_l_r_count, "field 'canReturnV'", TextView.class);
    holder.numControllV = Utils.findRequiredViewAsType(source, R.id.return_gds_l_num_unit_l_et, "field 'numControllV'", MinusPlusEditView.class);
    holder.unitV = Utils.findRequiredViewAsType(source, R.id.return_gds_l_unit, "field 'unitV'", TextView.class);
    holder.controllV = Utils.findRequiredViewAsType(source, R.id.return_gds_info_layout, "field 'controllV'", RelativeLayout.class);
    holder.optionsName = Utils.findRequiredViewAsType(source, R.id.return_options_name,"field 'optionsName'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnGoodsAdapter2.Holder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the field writes, so a second unbind call reaches the exception above.
    this.holder = null;

    holder.pictureV = null;
    holder.goodsNumV = null;
    holder.titleV = null;
    holder.checkV = null;
    holder.priceSignV = null;
    holder.priceV = null;
    holder.canReturnV = null;
    holder.numControllV = null;
    holder.unitV = null;
    holder.controllV = null;
    holder.optionsName = null;
  }
}
