/*
 * A confirmation dialog whose text and listener are gathered in a Build object. Those values are
 * read only when the dialog creates its view, in onCreate. onCreate hides the window title and
 * fills in the title, the message and fixed cancel and confirm labels. It wires each button to
 * dismiss first and then call the matching listener method, if a listener is set. ConfirmListener
 * redeclares onCancel with no body, so its implementers must supply both callbacks; plain Listener
 * implementers may skip onCancel.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rs.push.R;

/**
 * 确认对话框: 标题(可空)、内容、取消与确定. Built through {@link Build}; either button closes the
 * dialog before the listener hears of it.
 */
public class DHBDialogNew extends Dialog {

    public interface Listener {
        void onConfirm();

        default void onCancel() {
        }
    }

    public interface ConfirmListener extends Listener {
        @Override
        void onCancel();
    }

    /**
     * The builder object itself is kept, so its setters still take effect if called after build()
     * but before the dialog creates its view.
     */
    private final Build builder;

    private DHBDialogNew(@NonNull Context context, Build builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dhb_new);
        TextView titleTv = findViewById(R.id.dhb_dialog_new_title);
        TextView messageTv = findViewById(R.id.dhb_dialog_new_message);
        TextView cancelTv = findViewById(R.id.dhb_dialog_new_cancel);
        TextView confirmTv = findViewById(R.id.dhb_dialog_new_confirm);
        titleTv.setText(builder.title);
        // A null or empty title removes the title row entirely rather than leaving a blank line.
        titleTv.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        messageTv.setText(builder.message);
        cancelTv.setText("取消");
        confirmTv.setText("确定");
        cancelTv.setOnClickListener(v -> {
            dismiss();
            if (builder.listener != null) {
                builder.listener.onCancel();
            }
        });
        confirmTv.setOnClickListener(v -> {
            dismiss();
            if (builder.listener != null) {
                builder.listener.onConfirm();
            }
        });
    }

    public static class Build {
        private final Context context;
        private String title;
        private String message;
        private Listener listener;

        public Build(Context context) {
            this.context = context;
        }

        public Build setTitle(String title) {
            this.title = title;
            return this;
        }

        public Build setMessage(String message) {
            this.message = message;
            return this;
        }

        public Build setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Build setConfirmListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public DHBDialogNew build() {
            return new DHBDialogNew(context, this);
        }

        /**
         * Same as build(); neither one shows the dialog.
         */
        public DHBDialogNew create() {
            return build();
        }
    }
}
