/*
 * Binds the fragment's five view fields to their views in the inflated layout and clears them
 * again on unbind. Each lookup uses the same resource class and id as the matching @BindView
 * annotation on the fragment.
 */
package rs.dhb.manager.order.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.rs.bhjkyy.com.R;

public class MOrderAttachmentFragment_ViewBinding implements Unbinder {
    private MOrderAttachmentFragment target;

    @UiThread
    public MOrderAttachmentFragment_ViewBinding(MOrderAttachmentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing from the layout or has a different
        // type, naming the field in the message.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.addV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.extra_file_add, "field 'addV'", Button.class);
        target.tipsV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.extra_file_tips, "field 'tipsV'", TextView.class);
        target.addLayout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.extra_file_add_layout, "field 'addLayout'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MOrderAttachmentFragment target = this.target;
        // Calling unbind a second time throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is released first, and then each bound field is set to null.
        this.target = null;

        target.rv = null;
        target.addV = null;
        target.tipsV = null;
        target.addLayout = null;
        target.refreshLayout = null;
    }
}
