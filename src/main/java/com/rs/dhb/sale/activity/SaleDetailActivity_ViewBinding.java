/*
 * Looks up each view of a SaleDetailActivity layout by id, stores it in the matching field of the
 * activity, and sets those same fields back to null on unbind. The one-argument constructor
 * searches the window's decor view, while the two-argument one searches any given root, so the
 * layout must already be inflated when either runs. Each instance handles one bind and one unbind.
 */
package com.rs.dhb.sale.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.zenvidex.dhbplugin.keyboard.DHBKeyBoardView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SaleDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a second unbind
   * is detected.
   */
  private SaleDetailActivity target;

  @UiThread
  public SaleDetailActivity_ViewBinding(SaleDetailActivity target) {
    // The search root is the whole window, so setContentView must have run first or the required
    // lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleDetailActivity_ViewBinding(SaleDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has another type. A layout change that drops or retypes one of these ids therefore breaks
    // the activity at bind time.
    target.buyListV = Utils.findRequiredViewAsType(source, R.id.buy_list, "field 'buyListV'", ListView.class);
    // This id and the keyboard id come from a different R class than the others, and both must
    // still exist in the inflated layout.
    target.refershLayout = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.refershLayout, "field 'refershLayout'", SmartRefreshLayout.class);
    target.priceV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceV'", TextView.class);
    target.totleV = Utils.findRequiredViewAsType(source, R.id.totle_goods, "field 'totleV'", TextView.class);
    target.cartCountV = Utils.findRequiredViewAsType(source, R.id.number, "field 'cartCountV'", TextView.class);
    target.cartbtn = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'cartbtn'", TextView.class);
    target.cartLayout = Utils.findRequiredViewAsType(source, R.id.cart_layout, "field 'cartLayout'", RelativeLayout.class);
    target.rlCart = Utils.findRequiredViewAsType(source, R.id.rl_cart, "field 'rlCart'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'rootLayout'", RelativeLayout.class);
    target.cartIcon = Utils.findRequiredViewAsType(source, R.id.icon_layout, "field 'cartIcon'", RelativeLayout.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.keyBoardView = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.keyBoardView, "field 'keyBoardView'", DHBKeyBoardView.class);
    // Kept as a plain View, with no type check.
    target.kbRootView = Utils.findRequiredView(source, R.id.kbRootView, "field 'kbRootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears the target before touching the views, so a second call throws instead of
    // writing to a released activity.
    SaleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added there must be added here
    // too.
    target.buyListV = null;
    target.refershLayout = null;
    target.priceV = null;
    target.totleV = null;
    target.cartCountV = null;
    target.cartbtn = null;
    target.cartLayout = null;
    target.rlCart = null;
    target.rootLayout = null;
    target.cartIcon = null;
    target.ibBack = null;
    target.keyBoardView = null;
    target.kbRootView = null;
  }
}
