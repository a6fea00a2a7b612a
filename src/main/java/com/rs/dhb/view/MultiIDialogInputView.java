/*
 * A variant of SingerDialogInputView that only swaps in the multi-line layouts for the dialog and
 * for its center edit text.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rs.push.R;

public class MultiIDialogInputView extends SingerDialogInputView {
    public MultiIDialogInputView(Context context) {
        super(context);
    }

    public MultiIDialogInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiIDialogInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The parent is expected to inflate these IDs in place of its own single-line layouts.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_dialog_input_multi;
    }

    @Override
    protected int getCenterEditTextLayoutId() {
        return R.layout.layout_dialog_input_multi_et;
    }
}
