/*
 * Builds a message dialog on top of CommonDialog by adding a message view to the shared content
 * container. create refuses an empty message. Confirm and cancel clicks first apply the
 * auto-dismiss rule and then call the optional ButtonListener with the dialog.
 */
package rs.dhb.manager.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.rs.push.R;

public final class MessageDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView messageView;

        @Nullable
        private ButtonListener listener;

        public Builder(Context context) {
            super(context);
            // Adds the message layout through the parent's content container before binding
            // messageView from it.
            setContentLayout(R.layout.message_dialog);
            messageView = findViewById(R.id.tv_message_message);
        }

        public Builder setListener(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMessageRes(@StringRes int id) {
            return setMessageText(getString(id));
        }

        public Builder setMessageText(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        @Override
        public BaseDialog create() {
            // Rejects an empty message with IllegalArgumentException, so setMessageText or
            // setMessageRes has to be called before create.
            if ("".equals(messageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @Override
        public void onClick(View view) {

            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // The dialog is dismissed first, when auto-dismiss is on, and only then is the
                // listener called; with no listener the click just dismisses.
                dismissIfAutoDismiss();
                if (listener == null) {
                    return;
                }
                listener.onConfirm(getDialog());

            } else if (viewId == R.id.tv_ui_cancel) {
                dismissIfAutoDismiss();

                if (listener == null) {
                    return;
                }
                listener.onCancel(getDialog());
            }
        }
    }

    /**
     * Both callbacks receive the dialog, so a listener can close it itself when auto-dismiss is
     * off.
     */
    public interface ButtonListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        void onCancel(BaseDialog dialog);
    }
}
