/*
 * A dialog that shows a title and a body text from the dialog_introduce layout and closes through
 * its close button. The setters only store values. onCreate inflates the layout, widens the window
 * to full width, binds views with ButterKnife and then shows the stored texts. Texts set after
 * onCreate has run are therefore not displayed.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;

public class IntroduceDialog extends Dialog {

    @BindView(R.id.dialog_introduce_title)
    TextView titleTv;
    @BindView(R.id.dialog_introduce_content)
    TextView contentTv;
    private String titleText;
    private String contentText;
    private Spanned contentSpanned;

    public IntroduceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * A non-null plain contentText takes precedence over contentSpanned.
     */
    private void updateViews() {
        titleTv.setText(titleText);
        contentTv.setText(contentText == null ? contentSpanned : contentText);
    }

    /**
     * Anchors the window at the bottom start and applies animStyle; unlike the guarded call in
     * onCreate, this expects getWindow to be non-null.
     */
    public void setWindowAnimation(int animStyle) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.START);
        window.setWindowAnimations(animStyle);
        window.setAttributes(layoutParams);
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setContentSpanned(Spanned contentSpanned) {
        this.contentSpanned = contentSpanned;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_introduce);
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding must follow setContentView so the annotated views exist before updateViews uses
        // them.
        ButterKnife.bind(this);
        updateViews();
    }

    @OnClick(R.id.dialog_introduce_close)
    public void onclick(View v) {
        switch (v.getId()) {
        case R.id.dialog_introduce_close:
            dismiss();
            break;
        }
    }
}
