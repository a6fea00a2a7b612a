/*
 * Ties a list of EditTexts to one submit view. With autoCheck on, the constructor attaches one
 * shared watcher to every input and runs check once. After that, every text change reruns check,
 * which enables the submit view only when each input holds non-blank text. Without autoCheck
 * nothing is attached and the submit view is left as it is. release detaches the watcher and
 * enables the submit view again.
 */
package rs.dhb.manager.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组发票输入框与提交按钮: 开启自动检查时, 只有全部输入框都填了内容提交按钮才可点.
 * release() stops watching, so another group can take over the same button.
 */
public class InvoiceInputGroup {

    private final List<EditText> inputs;
    private final View submitView;
    private final boolean autoCheck;
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            check();
        }
    };

    private InvoiceInputGroup(Builder builder) {
        this.inputs = builder.inputs;
        this.submitView = builder.submitView;
        this.autoCheck = builder.autoCheck;
        if (autoCheck) {
            for (EditText input : inputs) {
                input.addTextChangedListener(watcher);
            }
            check();
        }
    }

    private void check() {
        if (submitView == null) {
            return;
        }
        // An empty input list leaves filled true, so the submit view ends up enabled.
        boolean filled = true;
        for (EditText input : inputs) {
            // Whitespace-only text counts as empty because of the trim.
            if (TextUtils.isEmpty(input.getText().toString().trim())) {
                filled = false;
                break;
            }
        }
        submitView.setEnabled(filled);
    }

    public void release() {
        for (EditText input : inputs) {
            input.removeTextChangedListener(watcher);
        }
        if (submitView != null) {
            submitView.setEnabled(true);
        }
    }

    public static class Builder {
        private final List<EditText> inputs = new ArrayList<>();
        private View submitView;
        private boolean autoCheck;

        private Builder() {
        }

        /**
         * The context is not used. The builder starts with no inputs, no submit view and autoCheck
         * off.
         */
        public static Builder with(Context context) {
            return new Builder();
        }

        public Builder addInput(EditText input) {
            // Null inputs are skipped, so optional fields can be passed in without a check.
            if (input != null) {
                inputs.add(input);
            }
            return this;
        }

        public Builder setSubmitView(View submitView) {
            this.submitView = submitView;
            return this;
        }

        public Builder setAutoCheck(boolean autoCheck) {
            this.autoCheck = autoCheck;
            return this;
        }

        public InvoiceInputGroup build() {
            return new InvoiceInputGroup(this);
        }
    }
}
