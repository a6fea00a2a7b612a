/*
 * Shows a centered dialog inviting the user to take a questionnaire. Closing only dismisses it;
 * accepting starts the questionnaire screen from the dialog's own context and then dismisses it.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;

import rs.dhb.manager.home.activity.QuestionnaireActivity;

public class QuestionnaireDialog extends Dialog {

    public QuestionnaireDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Centers the window and applies the animation style; writing the unchanged attributes back
     * pushes them to the window.
     */
    public void setWindowAnimation(int style) {
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(style);
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_questionnaire);
        // Binding in onCreate, after the layout is set, connects both buttons to onclick.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.questionnaire_close_btn, R.id.questionnaire_accept_btn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.questionnaire_close_btn:
                dismiss();
                break;
            case R.id.questionnaire_accept_btn:
                // The activity is started before the dialog is dismissed, so the context it uses
                // is still live.
                Intent intent = new Intent(getContext(), QuestionnaireActivity.class);
                getContext().startActivity(intent);
                dismiss();
                break;
        }
    }
}
