/*
 * Finds the fragment's three views by id in the given root and assigns them to its fields; a
 * missing view or a view of the wrong type fails at bind time. unbind clears the fields.
 */
package com.rs.dhb.order.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class OrderUpdateFragment_ViewBinding implements Unbinder {
    private OrderUpdateFragment target;

    @UiThread
    public OrderUpdateFragment_ViewBinding(OrderUpdateFragment target, View source) {
        this.target = target;

        // rv is looked up with a different R class than the other two, matching the fragment's own
        // annotations.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.btnAddFile = Utils.findRequiredViewAsType(source, com.rs.push.R.id.btnAddFile, "field 'btnAddFile'", Button.class);
        target.tvMaxUploadLimitHint = Utils.findRequiredViewAsType(source, com.rs.push.R.id.tvMaxUploadLimitHint, "field 'tvMaxUploadLimitHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderUpdateFragment target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind call throws
        // instead of running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.btnAddFile = null;
        target.tvMaxUploadLimitHint = null;
    }
}
