package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place of a row's quantity input: holds the SingerDialogInputView the row types into.
 */
public class VolatileInputView extends FrameLayout {

    private final SingerDialogInputView inputView;

    public VolatileInputView(Context context) {
        this(context, null);
    }

    public VolatileInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolatileInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inputView = new SingerDialogInputView(context);
        // A resource id of the app: the rows' adapter keys a tag by this id (View.setTag(int, Object)).
        inputView.setId(com.rs.push.R.id.volatileInputViewInput);
        addView(inputView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public SingerDialogInputView getInputView() {
        return inputView;
    }
}
