/*
 * Connects the about screen's fields to its layout: the constructor looks up each view by id under
 * the given root and assigns it to the matching activity field, and unbind clears those fields
 * again. The one-argument constructor uses the activity window's decor view as the root. A binding
 * can be cleared only once; a second unbind throws.
 */
package com.rs.dhb.me.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;

public class AboutDhbActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private AboutDhbActivity target;

  @UiThread
  public AboutDhbActivity_ViewBinding(AboutDhbActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutDhbActivity_ViewBinding(AboutDhbActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type, and the quoted field
    // name goes into that error message. Plain View fields use findRequiredView, which has no type
    // check.
    target.layCheck = Utils.findRequiredViewAsType(source, R.id.lay_check, "field 'layCheck'", RelativeLayout.class);
    target.layShare = Utils.findRequiredViewAsType(source, R.id.lay_share, "field 'layShare'", RelativeLayout.class);
    target.shareLineView = Utils.findRequiredView(source, R.id.shareLineView, "field 'shareLineView'");
    target.layShowOfficial = Utils.findRequiredViewAsType(source, R.id.lay_show_official, "field 'layShowOfficial'", RelativeLayout.class);
    // The back button id comes from a different R class than the other ids.
    target.ibtnBack = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.lay_pb_progressbar, "field 'progressBar'", ProgressBar.class);
    target.updateHitV = Utils.findRequiredViewAsType(source, R.id.lay_level, "field 'updateHitV'", TextView.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.company_info_title, "field 'titleV'", TextView.class);
    target.qrCodeV = Utils.findRequiredViewAsType(source, R.id.about_qr_code, "field 'qrCodeV'", SimpleDraweeView.class);
    target.userPocolRl = Utils.findRequiredView(source, R.id.userPocolRl, "field 'userPocolRl'");
    target.privateRl = Utils.findRequiredView(source, R.id.privateRl, "field 'privateRl'");
    target.rlThirdPartyInfoSharingList = Utils.findRequiredView(source, R.id.rlThirdPartyInfoSharingList, "field 'rlThirdPartyInfoSharingList'");
    target.rlPersonalInfoCollectionList = Utils.findRequiredView(source, R.id.rlPersonalInfoCollectionList, "field 'rlPersonalInfoCollectionList'");
    target.helpRl = Utils.findRequiredView(source, R.id.helpRl, "field 'helpRl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutDhbActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that any later call hits the exception above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.layCheck = null;
    target.layShare = null;
    target.shareLineView = null;
    target.layShowOfficial = null;
    target.ibtnBack = null;
    target.progressBar = null;
    target.updateHitV = null;
    target.titleV = null;
    target.qrCodeV = null;
    target.userPocolRl = null;
    target.privateRl = null;
    target.rlThirdPartyInfoSharingList = null;
    target.rlPersonalInfoCollectionList = null;
    target.helpRl = null;
  }
}
