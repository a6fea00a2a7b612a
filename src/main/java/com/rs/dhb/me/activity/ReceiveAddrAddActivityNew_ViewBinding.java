/*
 * Binds the views of the receive-address add screen into the fields of a ReceiveAddrAddActivityNew
 * and clears them again. A constructor does all lookups at once, each through
 * Utils.findRequiredViewAsType, which throws if the id is not found or the view has another type,
 * naming the quoted field in the message. unbind reverses the work and may run only once per
 * binding.
 */
package com.rs.dhb.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class ReceiveAddrAddActivityNew_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the bound fields; it is set to null on the first unbind, which lets a
   * second call be detected.
   */
  private ReceiveAddrAddActivityNew target;

  @UiThread
  public ReceiveAddrAddActivityNew_ViewBinding(ReceiveAddrAddActivityNew target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveAddrAddActivityNew_ViewBinding(ReceiveAddrAddActivityNew target, View source) {
    this.target = target;

    // The back button and title ids come from com.rs.bhjkyy.com.R and all other ids from
    // com.rs.push.R; every lookup searches the same source view.
    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, com.rs.push.R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.edtContact = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_contact, "field 'edtContact'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.layDefault = Utils.findRequiredViewAsType(source, com.rs.push.R.id.lay_default, "field 'layDefault'", LinearLayout.class);
    target.ivDefault = Utils.findRequiredViewAsType(source, com.rs.push.R.id.iv_default, "field 'ivDefault'", ImageView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, com.rs.push.R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.edtClient = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_client, "field 'edtClient'", EditText.class);
    target.tvDeailAddress = Utils.findRequiredViewAsType(source, com.rs.push.R.id.tv_detail_address, "field 'tvDeailAddress'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layDetailAddress = Utils.findRequiredViewAsType(source, com.rs.push.R.id.lay_detail_address, "field 'layDetailAddress'", RelativeLayout.class);
    target.lineAddrDetail = Utils.findRequiredViewAsType(source, com.rs.push.R.id.line_addr_detail, "field 'lineAddrDetail'", TextView.class);
    target.areTipsV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.are_tips, "field 'areTipsV'", TextView.class);
    target.idAddressChangeEt = Utils.findRequiredViewAsType(source, com.rs.push.R.id.id_address_change_et, "field 'idAddressChangeEt'", EditText.class);
    target.idAddressChangeTv = Utils.findRequiredViewAsType(source, com.rs.push.R.id.id_address_change_tv, "field 'idAddressChangeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveAddrAddActivityNew target = this.target;
    // The target is read and checked before the field is cleared, so a repeated unbind throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the views once unbinding is
    // done.
    target.ibtnBack = null;
    target.tvAddress = null;
    target.edtContact = null;
    target.edtPhone = null;
    target.layDefault = null;
    target.ivDefault = null;
    target.tvConfirm = null;
    target.edtClient = null;
    target.tvDeailAddress = null;
    target.tvTitle = null;
    target.layDetailAddress = null;
    target.lineAddrDetail = null;
    target.areTipsV = null;
    target.idAddressChangeEt = null;
    target.idAddressChangeTv = null;
  }
}
