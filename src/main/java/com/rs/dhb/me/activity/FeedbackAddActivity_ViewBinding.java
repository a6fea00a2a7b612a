/*
 * Wires the feedback-creation screen's view fields to views in its layout, and later clears them.
 * The two-argument constructor looks up each id under the given root view and casts it to the
 * field's type, and ButterKnife's Utils fails at once if a view is missing or has another type.
 * The one-argument form uses the activity window's decor view as that root. unbind may run at most
 * once, and after it every bound field of the activity is null.
 */
package com.rs.dhb.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.rs.dhb.view.SkinTextView;

/**
 * 新建反馈
 */
public class FeedbackAddActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind runs; null afterwards marks the binding as cleared.
     */
    private FeedbackAddActivity activity;

    @UiThread
    public FeedbackAddActivity_ViewBinding(FeedbackAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackAddActivity_ViewBinding(FeedbackAddActivity target, View source) {
        this.activity = target;

        target.edtSuggestion = Utils.findRequiredViewAsType(source, R.id.edt_suggestion, "field 'edtSuggestion'", EditText.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.ibtnBack = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
        target.typeChoiseLayout = Utils.findRequiredViewAsType(source, R.id.lay_fdbk_type, "field 'typeChoiseLayout'", RelativeLayout.class);
        target.typeV = Utils.findRequiredViewAsType(source, R.id.fdbk_type_tv, "field 'typeV'", TextView.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'okBtn'", SkinTextView.class);
        target.inputLayout = Utils.findRequiredViewAsType(source, R.id.add_extra_remark_l, "field 'inputLayout'", RelativeLayout.class);
        target.mRvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'mRvType'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackAddActivity target = this.activity;
        // A second unbind finds null here and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.edtSuggestion = null;
        target.tvCount = null;
        target.ibtnBack = null;
        target.typeChoiseLayout = null;
        target.typeV = null;
        target.okBtn = null;
        target.inputLayout = null;
        target.mRvType = null;
    }
}
