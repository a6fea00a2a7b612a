/*
 * Copies about thirty views out of a return-detail layout into fields of a
 * ReturnGoodsDetailFragment, and later clears them again. The constructor looks up each view by id
 * inside the given source view, casts it to the field's type and writes it straight into the
 * fragment's package-visible field. unbind nulls those same fields and drops the held fragment.
 * The two calls form a pair: one binding instance serves a single bind, and a second unbind
 * throws. Both are meant to run on the UI thread.
 */
package com.rs.dhb.returngoods.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.rs.dhb.view.SkinTextView;

/**
 * Implements the Unbinder contract, so the code that creates this binding keeps it and calls
 * unbind when the fragment's views go away, which lets the view objects be released.
 */
public class ReturnGoodsDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind and is null afterwards; that null is how a repeated
   * unbind is detected.
   */
  private ReturnGoodsDetailFragment target;

  /**
   * Must run after the fragment's layout is inflated, with source as its root, because every
   * lookup below searches inside source only.
   */
  @UiThread
  public ReturnGoodsDetailFragment_ViewBinding(ReturnGoodsDetailFragment target, View source) {
    this.target = target;

    // Every lookup is required. If the id is absent from source, or the view is not of the given
    // class, Butter Knife throws with the quoted field description in the message. A layout edit
    // that drops or retypes one of these views therefore fails here at bind time, not later with a
    // null field.
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_od_status_layout, "field 'statusLayout'", RelativeLayout.class);
    target.shipsLayout = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_method_layout, "field 'shipsLayout'", RelativeLayout.class);
    target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_od_gds_l, "field 'goodsLayout'", RelativeLayout.class);
    target.shipsBtn = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_back, "field 'shipsBtn'", Button.class);
    target.extraLayout = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_extra_layout, "field 'extraLayout'", RelativeLayout.class);
    target.extraCountV = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_extra, "field 'extraCountV'", TextView.class);
    target.extraAWV = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_extra_aw, "field 'extraAWV'", ImageView.class);
    target.operateLayout = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_opr_layout, "field 'operateLayout'", RelativeLayout.class);
    // letMsgV is bound as the app's SkinTextView class, so the layout must use that class for this
    // id and not a plain TextView.
    target.letMsgV = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_letmsg, "field 'letMsgV'", SkinTextView.class);
    target.returnsNum = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_od_number2, "field 'returnsNum'", TextView.class);
    target.returnsStatus = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_od_status2, "field 'returnsStatus'", TextView.class);
    target.returnsPrice = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_od_price, "field 'returnsPrice'", TextView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_gd_price, "field 'goodsPrice'", TextView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_od_g_count, "field 'goodsCount'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_od_time2, "field 'createTime'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.return_detail_remark, "field 'remark'", TextView.class);
    // The name totleLayout must match the fragment's field exactly; renaming one side without the
    // other breaks this assignment.
    target.totleLayout = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_Layout, "field 'totleLayout'", LinearLayout.class);
    target.sendMethodLayout = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_od_method_layout, "field 'sendMethodLayout'", RelativeLayout.class);
    target.recAddrLayout = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_rcv_add_layout, "field 'recAddrLayout'", LinearLayout.class);
    target.contactV = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_rcv_person_name, "field 'contactV'", TextView.class);
    target.contactPhoneV = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_rcv_person_phone, "field 'contactPhoneV'", TextView.class);
    target.contactAddrV = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_gds_rcv_addr, "field 'contactAddrV'", TextView.class);
    target.sendMethodV = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_method_status2, "field 'sendMethodV'", TextView.class);
    target.sendCompany = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_method_number2, "field 'sendCompany'", TextView.class);
    target.sendNum = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_method_time2, "field 'sendNum'", TextView.class);
    target.remarkTag = Utils.findRequiredViewAsType(source, R.id.return_detail_od_get_remark, "field 'remarkTag'", TextView.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_like, "field 'sendBtn'", Button.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.return_detail_detail_cancle, "field 'cancelBtn'", Button.class);
    target.bottomOprLayout = Utils.findRequiredViewAsType(source, R.id.return_detail_bottom_opr_layout, "field 'bottomOprLayout'", LinearLayout.class);
  }

  /**
   * Marked CallSuper, so any subclass that overrides unbind has to call this version, which does
   * the actual clearing.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local first, so the fragment can still be reached for clearing after
    // the field is reset below.
    ReturnGoodsDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Reset before the view fields, so the binding stops holding the fragment while it still
    // writes into it through the local.
    this.target = null;

    // Each field set in the constructor is reset here. A field added to the constructor without a
    // matching line here would keep its view alive after unbind.
    target.statusLayout = null;
    target.shipsLayout = null;
    target.goodsLayout = null;
    target.shipsBtn = null;
    target.extraLayout = null;
    target.extraCountV = null;
    target.extraAWV = null;
    target.operateLayout = null;
    target.letMsgV = null;
    target.returnsNum = null;
    target.returnsStatus = null;
    target.returnsPrice = null;
    target.goodsPrice = null;
    target.goodsCount = null;
    target.createTime = null;
    target.remark = null;
    target.totleLayout = null;
    target.sendMethodLayout = null;
    target.recAddrLayout = null;
    target.contactV = null;
    target.contactPhoneV = null;
    target.contactAddrV = null;
    target.sendMethodV = null;
    target.sendCompany = null;
    target.sendNum = null;
    target.remarkTag = null;
    target.sendBtn = null;
    target.cancelBtn = null;
    target.bottomOprLayout = null;
  }
}
