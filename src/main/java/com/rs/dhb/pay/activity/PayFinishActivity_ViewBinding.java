/*
 * Connects PayFinishActivity's twenty view fields to their layout ids and later releases them. The
 * constructor looks up each view under a root view and casts it to the field's type. unbind clears
 * the target and every field exactly once.
 */
package com.rs.dhb.pay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.rs.dhb.view.SkinTextView;

public class PayFinishActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private PayFinishActivity target;

  @UiThread
  public PayFinishActivity_ViewBinding(PayFinishActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView, as
    // PayFinishActivity.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayFinishActivity_ViewBinding(PayFinishActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type; the quoted field name
    // goes into that error message.
    target.buttonLeft = Utils.findRequiredViewAsType(source, R.id.pay_finish_left, "field 'buttonLeft'", TextView.class);
    target.buttonRight = Utils.findRequiredViewAsType(source, R.id.pay_finish_right, "field 'buttonRight'", SkinTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.pay_finish_title, "field 'title'", TextView.class);
    target.descV = Utils.findRequiredViewAsType(source, R.id.pay_finish_desc, "field 'descV'", TextView.class);
    target.priceV = Utils.findRequiredViewAsType(source, R.id.pay_finish_czje, "field 'priceV'", TextView.class);
    target.priceV1 = Utils.findRequiredViewAsType(source, R.id.pay_finish_czje1, "field 'priceV1'", TextView.class);
    target.tipsV = Utils.findRequiredViewAsType(source, R.id.pay_finish_tips, "field 'tipsV'", TextView.class);
    target.failTipsV = Utils.findRequiredViewAsType(source, R.id.pay_finish_czje_fail, "field 'failTipsV'", TextView.class);
    target.tipsV1 = Utils.findRequiredViewAsType(source, R.id.pay_finish_tips1, "field 'tipsV1'", TextView.class);
    target.methoddLayout = Utils.findRequiredViewAsType(source, R.id.pay_finish_yck_layout, "field 'methoddLayout'", LinearLayout.class);
    target.llPayDepositTip = Utils.findRequiredViewAsType(source, R.id.ll_pay_deposit_tip, "field 'llPayDepositTip'", LinearLayout.class);
    target.methodV = Utils.findRequiredViewAsType(source, R.id.pay_finish_yck, "field 'methodV'", TextView.class);
    target.mTvAccountBank = Utils.findRequiredViewAsType(source, R.id.tv_account_bank, "field 'mTvAccountBank'", TextView.class);
    target.mTvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'mTvAccountName'", TextView.class);
    target.mTvAccountBankNum = Utils.findRequiredViewAsType(source, R.id.tv_account_bank_num, "field 'mTvAccountBankNum'", TextView.class);
    target.redPack = Utils.findRequiredViewAsType(source, R.id.red_pack, "field 'redPack'", ImageView.class);
    target.payFinishImg = Utils.findRequiredViewAsType(source, R.id.pay_finish_img, "field 'payFinishImg'", ImageView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.line, "field 'tvLine'", TextView.class);
    target.mLlOfflineInfo = Utils.findRequiredViewAsType(source, R.id.ll_offline_pay_info, "field 'mLlOfflineInfo'", LinearLayout.class);
    target.buttonContinuePay = Utils.findRequiredViewAsType(source, R.id.pay_continue_pay, "field 'buttonContinuePay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayFinishActivity target = this.target;
    // A second unbind call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a repeated call fails at the check
    // above.
    this.target = null;

    // After this, any use of these fields inside PayFinishActivity sees null.
    target.buttonLeft = null;
    target.buttonRight = null;
    target.title = null;
    target.descV = null;
    target.priceV = null;
    target.priceV1 = null;
    target.tipsV = null;
    target.failTipsV = null;
    target.tipsV1 = null;
    target.methoddLayout = null;
    target.llPayDepositTip = null;
    target.methodV = null;
    target.mTvAccountBank = null;
    target.mTvAccountName = null;
    target.mTvAccountBankNum = null;
    target.redPack = null;
    target.payFinishImg = null;
    target.tvLine = null;
    target.mLlOfflineInfo = null;
    target.buttonContinuePay = null;
  }
}
