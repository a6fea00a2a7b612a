/*
 * Wires the annotated fields of CustomizedBindWxAccountActivity to views found in its layout and
 * routes clicks on the four clickable views to its onClick. The constructor looks up each view,
 * assigns it to the activity and keeps the clickable ones in its own fields. unbind later clears
 * the activity's references and detaches those listeners, and it may run only once.
 */
package com.rs.dhb.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.rs.dhb.view.SkinTextView;

public class CustomizedBindWxAccountActivity_ViewBinding implements Unbinder {
  private CustomizedBindWxAccountActivity target;

  private View viewAccountClear;

  private View viewPsdClear;

  private View viewLogin;

  private View viewBack;

  @UiThread
  public CustomizedBindWxAccountActivity_ViewBinding(CustomizedBindWxAccountActivity target) {
    // Without an explicit root, views are searched from the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomizedBindWxAccountActivity_ViewBinding(final CustomizedBindWxAccountActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field and method description if the id is missing
    // or the view has the wrong type.
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edtUsername'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_account_clear, "field 'ivAccountClear' and method 'onClick'");
    target.ivAccountClear = Utils.castView(view, R.id.iv_account_clear, "field 'ivAccountClear'", ImageView.class);
    viewAccountClear = view;
    // ButterKnife's debouncing listener ignores repeat clicks until the next frame, then forwards
    // the view to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_psd_clear, "field 'ivPsdClear' and method 'onClick'");
    target.ivPsdClear = Utils.castView(view, R.id.iv_psd_clear, "field 'ivPsdClear'", ImageView.class);
    viewPsdClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", SkinTextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tipsV = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsV'", TextView.class);
    target.idTipsLl = Utils.findRequiredViewAsType(source, R.id.id_tips_ll, "field 'idTipsLl'", LinearLayout.class);
    // The back button's id comes from the com.rs.bhjkyy.com R class rather than com.rs.push.R, and
    // it must match the id that onClick switches on.
    view = Utils.findRequiredView(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'ibtn_back' and method 'onClick'");
    target.ibtn_back = Utils.castView(view, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'ibtn_back'", ImageButton.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizedBindWxAccountActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtUsername = null;
    target.ivAccountClear = null;
    target.edtPassword = null;
    target.ivPsdClear = null;
    target.btnLogin = null;
    target.tipsV = null;
    target.idTipsLl = null;
    target.ibtn_back = null;

    // Listeners are removed so that the views no longer hold references back to the activity
    // through the anonymous listeners.
    viewAccountClear.setOnClickListener(null);
    viewAccountClear = null;
    viewPsdClear.setOnClickListener(null);
    viewPsdClear = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
