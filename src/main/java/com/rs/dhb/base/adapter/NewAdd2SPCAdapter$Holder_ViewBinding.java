/*
 * Fills the fields of a NewAdd2SPCAdapter.Holder by looking up views by id in an inflated row, and
 * later releases them. The constructor resolves each of the fifteen fields. Each lookup is
 * required, so the row layout must contain every id. unbind() nulls the same fields and may run
 * only once per binding.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.SaleView;
import com.rs.dhb.view.VolatileInputView;

public class NewAdd2SPCAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields are filled; it is nulled by unbind(), which is how a second
   * unbind is detected.
   */
  private NewAdd2SPCAdapter.Holder target;

  /**
   * Each lookup throws if the id is absent or the view has the wrong type; the quoted field name
   * appears in that error.
   */
  @UiThread
  public NewAdd2SPCAdapter$Holder_ViewBinding(NewAdd2SPCAdapter.Holder target, View source) {
    this.target = target;

    target.tagV = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tagV'", TextView.class);
    target.optionsNameV = Utils.findRequiredViewAsType(source, R.id.name_v, "field 'optionsNameV'", TextView.class);
    target.tipsV = Utils.findRequiredViewAsType(source, R.id.tips_v, "field 'tipsV'", TextView.class);
    target.orderTipsBuilder = Utils.findRequiredViewAsType(source, R.id.orderTipsBuilder, "field 'orderTipsBuilder'", TextView.class);
    target.priceV = Utils.findRequiredViewAsType(source, R.id.priceV, "field 'priceV'", TextView.class);
    target.unitV = Utils.findRequiredViewAsType(source, R.id.unitV, "field 'unitV'", TextView.class);
    target.oldPriceV = Utils.findRequiredViewAsType(source, R.id.oldPrice, "field 'oldPriceV'", TextView.class);
    target.orderUnitV = Utils.findRequiredViewAsType(source, R.id.goods_num_unit, "field 'orderUnitV'", MultiUnitButton.class);
    target.inputV = Utils.findRequiredViewAsType(source, R.id.volatileInputView, "field 'inputV'", VolatileInputView.class);
    target.noGoodsV = Utils.findRequiredViewAsType(source, R.id.goods_no, "field 'noGoodsV'", TextView.class);
    // inputLayout is only toggled for visibility, so it is resolved as a plain View with no cast.
    target.inputLayout = Utils.findRequiredView(source, R.id.input_layout, "field 'inputLayout'");
    target.saleView = Utils.findRequiredViewAsType(source, R.id.saleView, "field 'saleView'", SaleView.class);
    // This id comes from a different R class than the other lookups, so that class must contain
    // the numberPrice id.
    target.numberPrice = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.numberPrice, "field 'numberPrice'", RecyclerView.class);
    target.managerCheckIv = Utils.findRequiredViewAsType(source, R.id.managerCheckIv, "field 'managerCheckIv'", ImageView.class);
    target.tvHelpNum = Utils.findRequiredViewAsType(source, R.id.tvHelpNum, "field 'tvHelpNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAdd2SPCAdapter.Holder target = this.target;
    // A second unbind, or an unbind after the first one, throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagV = null;
    target.optionsNameV = null;
    target.tipsV = null;
    target.orderTipsBuilder = null;
    target.priceV = null;
    target.unitV = null;
    target.oldPriceV = null;
    target.orderUnitV = null;
    target.inputV = null;
    target.noGoodsV = null;
    target.inputLayout = null;
    target.saleView = null;
    target.numberPrice = null;
    target.managerCheckIv = null;
    target.tvHelpNum = null;
  }
}
