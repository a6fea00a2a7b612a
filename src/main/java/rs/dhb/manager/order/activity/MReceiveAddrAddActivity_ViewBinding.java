/*
 * Connects each annotated field of MReceiveAddrAddActivity to its view by id, and later undoes
 * that. The constructor looks up every view in the source view, failing through Utils when one is
 * missing or of the wrong type, and wires the back button to onViewClicked. unbind nulls every
 * field and removes the stored back-button listener; it may be called only once per binding.
 */
package rs.dhb.manager.order.activity;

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

public class MReceiveAddrAddActivity_ViewBinding implements Unbinder {
  private MReceiveAddrAddActivity target;

  private View ibtnBackView;

  @UiThread
  public MReceiveAddrAddActivity_ViewBinding(MReceiveAddrAddActivity target) {
    // The one-argument form searches the activity's whole window by passing its decor view as the
    // source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MReceiveAddrAddActivity_ViewBinding(final MReceiveAddrAddActivity target, View source) {
    this.target = target;

    View view;
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.edtContact = Utils.findRequiredViewAsType(source, R.id.edt_contact, "field 'edtContact'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.layDefault = Utils.findRequiredViewAsType(source, R.id.lay_default, "field 'layDefault'", LinearLayout.class);
    target.ivDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'ivDefault'", ImageView.class);
    target.edtClient = Utils.findRequiredViewAsType(source, R.id.edt_client, "field 'edtClient'", EditText.class);
    target.tvDeailAddress = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tvDeailAddress'", TextView.class);
    target.layDetailAddress = Utils.findRequiredViewAsType(source, R.id.lay_detail_address, "field 'layDetailAddress'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    // The back button is first looked up as a plain View so the same reference can be cast into
    // the field, kept for unbind, and given the click listener.
    view = Utils.findRequiredView(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'mIbtnBack' and method 'onViewClicked'");
    target.mIbtnBack = Utils.castView(view, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    ibtnBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps do not call finish repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.idAddressChangeEt = Utils.findRequiredViewAsType(source, R.id.id_address_change_et, "field 'idAddressChangeEt'", EditText.class);
    target.idAddressChangeTv = Utils.findRequiredViewAsType(source, R.id.id_address_change_tv, "field 'idAddressChangeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MReceiveAddrAddActivity target = this.target;
    // Because target is cleared right after this check, a second call hits the check and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.edtContact = null;
    target.edtPhone = null;
    target.layDefault = null;
    target.ivDefault = null;
    target.edtClient = null;
    target.tvDeailAddress = null;
    target.layDetailAddress = null;
    target.tvLocation = null;
    target.mTvConfirm = null;
    target.mIbtnBack = null;
    target.idAddressChangeEt = null;
    target.idAddressChangeTv = null;

    // Removing the listener means the view no longer holds a reference to target after unbind.
    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
  }
}
