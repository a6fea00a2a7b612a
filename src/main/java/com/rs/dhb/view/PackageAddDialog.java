/*
 * Shows a small input dialog where the user types a quantity, and hands the typed text to a
 * CodedCallback once it passes a non-empty, non-zero check. onCreate inflates the layout, binds
 * the views through ButterKnife, fetches the input method service and then wires the editor
 * listeners, so the other methods assume those views exist. Pressing the keyboard's action key
 * goes through the same OK click handler, any edit clears a tip set through setTips, and dismiss
 * also hides the soft keyboard.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;

import number.NumberUtils;
import prefs.ToastUtils;
import util.StringUtils;

public class PackageAddDialog extends Dialog {

    /**
     * Looked up in onCreate and used by dismiss, so dismiss expects onCreate to have run first.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Receives code 0 plus the raw input text on a valid OK; when null, OK only performs the
     * validation.
     */
    private CodedCallback callback;

    @BindView(R.id.cancel)
    TextView mCancelBtn;

    @BindView(R.id.ok)
    SkinTextView mOkBtn;

    @BindView(R.id.num_input)
    EditText mNumInput;

    @BindView(R.id.tips)
    TextView mTipsText;

    @BindView(R.id.unit)
    TextView mUnitText;

    public PackageAddDialog(@NonNull Context context) {
        super(context, R.style.Translucent_NoTitle_Input);
    }

    private void bindListeners() {
        mNumInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done, Next and unspecified actions all count as confirming the
                // entry.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_NEXT) {
                    // A soft keyboard sends a null event, while a hardware Enter sends a down and
                    // then an up; clicking only on null or down fires OK once per press, and
                    // returning true still consumes the up event.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        mOkBtn.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        mNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit hides a previously shown tip, so an error message doesn't stay after
                // the user changes the number.
                showTips(null);
            }
        });
    }

    private void showTips(String content){
        if(StringUtils.isEmpty(content)){
            // INVISIBLE rather than GONE keeps the tip's space, so the dialog doesn't change
            // height when a tip appears or goes.
            mTipsText.setVisibility(View.INVISIBLE);
            mTipsText.setText(null);
        }else {
            mTipsText.setVisibility(View.VISIBLE);
            mTipsText.setText(content);
        }
    }

    public void setCallback(CodedCallback callback) {
        this.callback = callback;
    }

    public void setTips(String tips){
        showTips(tips);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the keyboard using the input field's window token; Cancel reaches this too,
        // through the dismiss call in the click handler.
        inputMethodManager.hideSoftInputFromWindow(mNumInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_package_add_layout);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        bindListeners();
    }

    @OnClick({R.id.cancel, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                // Rejects an empty field, or one whose numeric value is zero such as "0" or
                // "0.00", with a toast; "2.5" passes.
                if(!StringUtils.isNotEmpty(mNumInput.getText().toString()) || NumberUtils.toDouble(mNumInput.getText().toString()).doubleValue() == 0.0){
                    ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.qingshuru_z7f));
                    return;
                }
                if(callback != null){
                    // The dialog stays open after a valid OK, so closing it is left to whoever
                    // handles the callback.
                    callback.callBack(0, mNumInput.getText().toString());
                }
                break;
        }
    }
}
