/*
 * Butter Knife binding for MOrderGoodsFragment. The constructor looks up the list and the three
 * total views in the inflated layout and assigns them to the fragment's fields. A missing id or a
 * wrong view type raises an error naming the field.
 */
package rs.dhb.manager.order.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

public class MOrderGoodsFragment_ViewBinding implements Unbinder {
  private MOrderGoodsFragment target;

  @UiThread
  public MOrderGoodsFragment_ViewBinding(MOrderGoodsFragment target, View source) {
    this.target = target;

    target.pullLV = Utils.findRequiredViewAsType(source, R.id.od_gds_item, "field 'pullLV'", ListView.class);
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    target.tvUnitNumber = Utils.findRequiredViewAsType(source, R.id.tv_unit_number, "field 'tvUnitNumber'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MOrderGoodsFragment target = this.target;
    // unbind may run only once: it clears the target first and throws on a second call, then nulls
    // the four view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullLV = null;
    target.tvGoodsNum = null;
    target.tvUnitNumber = null;
    target.tvPrice = null;
  }
}
