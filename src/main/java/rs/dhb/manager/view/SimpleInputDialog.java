package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;

import prefs.ToastUtils;

import util.StringUtils;

/**
 * Modal dialog for one non-empty text value, which goes to the callback with code 1.
 */
public class SimpleInputDialog extends Dialog {
    private CodedCallback callback;
    private int inputType;
    private String hint;
    private String title;
    private int maxLength;

    public SimpleInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Back and outside touches are ignored, so only the cancel or confirm button closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @BindView(com.lihang.R.id.title)
    TextView mTitleV;

    @BindView(R.id.edt)
    EditText mEdtV;

    @BindView(R.id.cancel)
    Button mCancelV;

    @BindView(R.id.confirm)
    Button mConfirmV;

    @OnClick({R.id.cancel, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // Empty input shows a toast and leaves the dialog open, without calling the
                // callback.
                if (StringUtils.isEmpty(mEdtV.getText().toString())) {
                    ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.guigebu_rr6));
                    return;
                }
                // The callback is optional; confirm still dismisses when none is set.
                if (callback != null) {
                    callback.callBack(1, mEdtV.getText().toString());
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_input);
        // Binding must follow setContentView, because the bound views live in that layout.
        ButterKnife.bind(this);
    }

    public static class Builder {

        private String title;
        private String hint;
        private int inputType;
        private CodedCallback callback;
        private int style;
        private Context context;

        public Builder(Context ctx) {
            // Defaults: title and hint come from string resources, with inputType 2 and style 1.
            title = AppUtils.appContext.getString(R.string.xinzengguige_ipf);
            hint = AppUtils.appContext.getString(R.string.qingshuru_vq1);
            inputType = 2;
            style = 1;
            this.context = ctx;
        }

        /**
         * Each call makes a new dialog from the builder's current values, so setters called later
         * do not change dialogs already built.
         */
        public SimpleInputDialog build() {
            SimpleInputDialog dialog = new SimpleInputDialog(context, R.style.MyDialog);
            SimpleInputDialog.setDialogTitle(dialog, title);
            SimpleInputDialog.setHint(dialog, hint);
            SimpleInputDialog.setInputType(dialog, inputType);
            SimpleInputDialog.setCallback(dialog, callback);
            return dialog;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setCallback(CodedCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setStyle(int sty) {
            this.style = sty;
            return this;
        }
    }

    /**
     * Static helpers that build() uses to copy builder values into the dialog.
     */
    static void setInputType(SimpleInputDialog dialog, int inputType) {
        dialog.inputType = inputType;
    }

    static void setCallback(SimpleInputDialog dialog, CodedCallback callback) {
        dialog.callback = callback;
    }

    static void setHint(SimpleInputDialog dialog, String hint) {
        dialog.hint = hint;
    }

    static void setDialogTitle(SimpleInputDialog dialog, String title) {
        dialog.title = title;
    }
}
