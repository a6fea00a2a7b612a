/*
 * Builds its content in onCreate: a title, a multi-line field prefilled with the remark, and a row
 * of two equal buttons whose texts come from the constructor. The window is centred and 85% of the
 * screen wide. Each button reports to the listener when one is given; with no listener, either
 * button just dismisses.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 备注：edits the remark of a cart line. The buttons report to the listener with the dialog (and
 * the text entered); the listener closes the dialog.
 */
public class RemarkDialog extends Dialog {

    /**
     * The filter is set before the remark is filled in, so a longer remark is also cut to 200
     * characters.
     */
    private static final int MAX_LENGTH = 200;

    public interface RemarkDialogListener {
        void onConfirm(Dialog dialog, String text);

        void onCancel(Dialog dialog);
    }

    private final String cancelText;
    private final String confirmText;
    private final String remark;
    private final RemarkDialogListener listener;

    public RemarkDialog(Context context, int theme, String cancelText, String confirmText, String remark,
                        RemarkDialogListener listener) {
        super(context, theme);
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.remark = remark;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // No bottom padding, so the button row sits at the dialog's lower edge.
        root.setPadding(pad, pad, pad, 0);

        TextView title = new TextView(context);
        title.setText("备注");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        final EditText input = new EditText(context);
        input.setMinLines(3);
        input.setGravity(Gravity.TOP | Gravity.START);
        input.setHint("请输入备注");
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // Both null and the text "null" leave the field empty, showing the hint.
        if (remark != null && !"null".equals(remark)) {
            input.setText(remark);
            // Puts the cursor after the prefilled text.
            input.setSelection(input.getText().length());
        }
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLp.topMargin = pad / 2;
        root.addView(input, inputLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, cancelText, Color.parseColor("#666666"));
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel(this);
            } else {
                dismiss();
            }
        });
        TextView confirm = button(context, confirmText, Color.parseColor("#FE4600"));
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                // The text is trimmed, so "  加急 " reaches the listener as "加急"; the dialog stays
                // open until the listener closes it.
                listener.onConfirm(this, input.getText().toString().trim());
            } else {
                dismiss();
            }
        });
        // Width 0 with weight 1 gives each button half the row, 48dp high.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        root.addView(buttons);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // On a 1080 px wide screen the window is 918 px wide.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f),
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Sets only text, colour, size and centring; the caller sets the click listener.
     */
    private TextView button(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
