/*
 * Shows a non-cancelable text entry dialog with a title, a hint, a live character counter and
 * length limits, and returns the text through a CodedCallback tagged with the caller's
 * requestCode. Either constructor stores the configuration, and onCreate applies it: the length
 * filter, the counter, and the optional default text. Confirm validates only when input is
 * required. Empty input shows emptyTip, and input shorter than minLength shows a range message.
 * Otherwise the callback receives the text and the dialog closes.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;

import prefs.ToastUtils;

import util.StringUtils;

public class InputDialog extends Dialog {

    EditText inputEdit;
    TextView countText;

    private String defaultText;

    private String title;
    private String hint;
    private String emptyTip;
    private int requestCode;

    private boolean required;

    private CodedCallback callback;

    /**
     * Defaults kept by the shorter constructor: required input needs at least 4 characters, and at
     * most 100 are accepted.
     */
    private int minLength = 4;
    private int maxLength = 100;

    /**
     * Full constructor; minLength applies only when required is true, while maxLength always caps
     * input and drives the counter.
     */
    public InputDialog(Context context, int themeResId, String title,
                       String defaultText, String hint, String emptyTip,
                       boolean required, CodedCallback callback, int requestCode, int minLength, int maxLength) {
        super(context, themeResId);
        // Back key and outside taps are ignored, so the two buttons are the only way to close.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.title = title;
        this.hint = hint;
        this.callback = callback;
        this.required = required;
        this.requestCode = requestCode;
        this.emptyTip = emptyTip;
        this.defaultText = defaultText;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_m_1input);
        countText = (TextView) findViewById(R.id.dialog1_tv_count);


        TextView titleView = (TextView) findViewById(R.id.dialog1_title);
        inputEdit = (EditText) findViewById(R.id.dialog1_edt_suggestion);
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // The counter shows length over the cap; for example, "hello" with maxLength 100 shows
            // 5/100. It also runs when defaultText is set in onCreate.
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                countText.setText(length + "/" + maxLength);
            }
        });
        // LengthFilter truncates typed, pasted and programmatically set text beyond maxLength, so
        // the counter never goes past the cap.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        Button cancelBtn = (Button) findViewById(R.id.dialog1_btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputDialog.this.dismiss();
            }
        });
        Button confirmBtn = (Button) findViewById(R.id.dialog1_btn_ok);
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no callback, the confirm button does nothing, not even dismiss.
                if (callback != null) {
                    if (StringUtils.isEmpty(inputEdit.getText()
                            .toString()) && required) {
                        ToastUtils.showToast(getContext().getApplicationContext(), emptyTip);
                    } else {
                        String input = inputEdit.getText()
                                .toString();
                        // Example: with required true and minLength 4, "abc" (length 3) shows the
                        // range message and keeps the dialog open. When not required, any text,
                        // even empty, is accepted.
                        if (required && input.length() < minLength) {
                            ToastUtils.showToast(getContext(), String.format(AppUtils.appContext.getString(R.string.qingshuru_odi), minLength, maxLength));
                            return;
                        }
                        callback.callBack(requestCode, input);
                        InputDialog.this.dismiss();
                    }

                }
            }
        });


        titleView.setText(title);
        inputEdit.setHint(hint);
        // Initial counter value; the watcher replaces it if defaultText is filled in next.
        countText.setText("0/" + maxLength);
        if (defaultText != null) {
            inputEdit.setText(defaultText);
        }
    }


    /**
     * Shorter constructor: no default text, and the field defaults for minLength and maxLength (4
     * and 100) stay in effect.
     */
    public InputDialog(Context context, int themeResId, String title, String hint, String emptyTip, boolean required, CodedCallback callback, int requestCode) {
        super(context, themeResId);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.title = title;
        this.hint = hint;
        this.callback = callback;
        this.required = required;
        this.requestCode = requestCode;
        this.emptyTip = emptyTip;
    }


}
