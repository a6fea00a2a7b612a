/*
 * Assigns each view field of MGoodsListScreenningActivity from its view id in the content layout,
 * and clears those fields on unbind. The ids match the activity's @BindView annotations: the back
 * button's id comes from the app's R, the rest from com.rs.push.R.
 */
package rs.dhb.manager.goods.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.zenvidex.dhbplugin.view.RealHeightGridView;

public class MGoodsListScreenningActivity_ViewBinding implements Unbinder {
  private MGoodsListScreenningActivity target;

  @UiThread
  public MGoodsListScreenningActivity_ViewBinding(MGoodsListScreenningActivity target) {
    // Views are searched under the activity's window decor view, so setContentView must run first,
    // as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MGoodsListScreenningActivity_ViewBinding(MGoodsListScreenningActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // string names the field in that error.
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.dialog2_btn_cancel, "field 'clearBtn'", Button.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.dialog2_btn_ok, "field 'okBtn'", Button.class);
    target.backBtn = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'backBtn'", ImageButton.class);
    target.gv1 = Utils.findRequiredViewAsType(source, R.id.dialog2_filter1, "field 'gv1'", RealHeightGridView.class);
    target.ppLayout = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'ppLayout'", RelativeLayout.class);
    target.ztLayout = Utils.findRequiredViewAsType(source, R.id.layout4, "field 'ztLayout'", RelativeLayout.class);
    target.ckLayout = Utils.findRequiredViewAsType(source, R.id.layout6, "field 'ckLayout'", RelativeLayout.class);
    target.ppV = Utils.findRequiredViewAsType(source, R.id.agent, "field 'ppV'", TextView.class);
    target.zzV = Utils.findRequiredViewAsType(source, R.id.status, "field 'zzV'", TextView.class);
    target.ckV = Utils.findRequiredViewAsType(source, R.id.store, "field 'ckV'", TextView.class);
    target.navgationBar = Utils.findRequiredViewAsType(source, R.id.home_nav, "field 'navgationBar'", RelativeLayout.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'titleV'", TextView.class);
    target.id_goods_type_rl = Utils.findRequiredViewAsType(source, R.id.id_goods_type_rl, "field 'id_goods_type_rl'", RelativeLayout.class);
    target.id_goods_type_tv = Utils.findRequiredViewAsType(source, R.id.id_goods_type_tv, "field 'id_goods_type_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MGoodsListScreenningActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clearBtn = null;
    target.okBtn = null;
    target.backBtn = null;
    target.gv1 = null;
    target.ppLayout = null;
    target.ztLayout = null;
    target.ckLayout = null;
    target.ppV = null;
    target.zzV = null;
    target.ckV = null;
    target.navgationBar = null;
    target.titleV = null;
    target.id_goods_type_rl = null;
    target.id_goods_type_tv = null;
  }
}
