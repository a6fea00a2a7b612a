/*
 * Collects a six-digit verification code for a payment step, built through the nested Builder,
 * which supplies the title, hint, phone tip and a PayCodeListener. onCreate inflates the layout,
 * and initViews applies those strings and wires the clicks, so every view-touching method needs
 * onCreate to have run. Tapping the countdown label asks the listener to send a code and starts a
 * 60-second countdown that blocks further taps until it ends. Confirm and cancel are only
 * forwarded to the listener, which can then call validateCode, getCode or showError. onStop resets
 * the countdown once one has been started.
 */
package com.rs.dhb.view;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;

import util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayCodeInputDialog extends Dialog implements android.view.View.OnClickListener {
    private EditText codeInput;
    private TextView countdownText, tipsText, titleText, phoneTipText;
    private SkinTextView confirmButton;
    private Button cancelButton;
    private PayCodeListener listener;
    private String hint, title, phoneTip;
    private ValueAnimator countdownAnimator;

    public PayCodeInputDialog(Builder builder) {
        super(builder.context, R.style.MyDialog);
        // Back presses and outside taps leave the dialog open; cancelling has to go through the
        // cancel button and the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The builder's defaultTitle holds either its localized default or the value passed to
        // setTitle.
        this.title = builder.defaultTitle;
        this.hint = builder.hint;
        this.listener = builder.listener;
        this.phoneTip = builder.phoneTip;
    }

    private void initViews() {
        codeInput = (EditText) findViewById(R.id.edt);
        countdownText = (TextView) findViewById(R.id.time);
        tipsText = (TextView) findViewById(R.id.tips);
        titleText = (TextView) findViewById(R.id.title);
        phoneTipText = (TextView) findViewById(R.id.phone_tip);
        confirmButton = (SkinTextView) findViewById(R.id.confirm);
        cancelButton = (Button) findViewById(R.id.cancel);
        if (title != null) {
            titleText.setText(title);
        }
        // phoneTip stays null unless setPhoneTip received non-empty text, in which case the
        // layout's own text is kept.
        if (phoneTip != null) {
            phoneTipText.setText(phoneTip);
        }
        if (hint != null) {
            codeInput.setHint(hint);
        }
        // Only the keyboard type changes here; the field can still receive other characters, which
        // is why validateCode checks the pattern.
        codeInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);//显示数字键盘
        confirmButton.setOnClickListener(this);
        countdownText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing clears both the error background and the tip text set by showError.
                setInputError(false);
                tipsText.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void setInputError(boolean hasError) {
        if (hasError) {
            codeInput.setBackgroundResource(R.drawable.bg_new_input_error);
        } else {
            codeInput.setBackgroundResource(R.drawable.bg_new_input_normal);
        }
    }

    private void startCountdown() {
        // Counts from 59 down to 0 linearly over 60000 ms, about one step per second; halfway, at
        // fraction 0.5, the int value is (int)(59 - 29.5) = 29.
        countdownAnimator = ValueAnimator.ofInt(59, 0);
        countdownAnimator.setDuration(60000);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // At 0 the label returns to the get-code text, which is also the condition that
                // makes the R.id.time click handler act again.
                if ((int) animation.getAnimatedValue() == 0) {
                    countdownText.setText(AppUtils.appContext.getString(R.string.huoquyan_sw6));
                    countdownText.setTextColor(getContext().getResources().getColor(R.color.new_logo_text_color));
                } else {
                    countdownText.setTextColor(getContext().getResources().getColor(R.color.new_black_text_color));
                    // Shows the remaining seconds followed by the localized suffix, for example 42
                    // and then the suffix.
                    countdownText.setText(animation.getAnimatedValue() + AppUtils.appContext.getString(R.string.miaohouzhongfa_ubf));
                }
            }
        });
        countdownAnimator.start();
    }

    /**
     * 获取输入的验证码
     */
    public String getCode() {
        // Returns a single space rather than an empty string when nothing has been typed.
        return TextUtils.isEmpty(codeInput.getText()) ? " " : codeInput.getText().toString();
    }

    /**
     * 校验验证码是否为六位数字
     */
    public boolean validateCode() {
        String str = codeInput.getText().toString();
        if (TextUtils.isEmpty(str)) {
            showError(getContext().getString(R.string.verification_code_cant_null));
            return false;
        }
        // Accepts exactly six digits: "123456" passes, while "12345" and "12a456" both fail and
        // show the matching error.
        Pattern p = Pattern.compile("^\\d{6}$");
        Matcher m = p.matcher(str);
        if (!m.matches()) {
            showError(getContext().getString(R.string.verification_code_only_six_num));
            return false;
        }
        return true;
    }

    /**
     * 重置倒计时
     */
    public void resetCountdown() {
        // Requires startCountdown to have created the animator; cancelling stops the update
        // callbacks, so the label is set back here instead of waiting for value 0.
        if (countdownAnimator.isRunning()) {
            countdownAnimator.cancel();
        }
        countdownText.setText(AppUtils.appContext.getString(R.string.huoquyan_sw6));
        countdownText.setTextColor(getContext().getResources().getColor(R.color.new_logo_text_color));
    }

    public void showError(String str) {
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(str);
        setInputError(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm://确认
                // An empty field only reveals the tip view with whatever text it already holds;
                // the listener is still notified so it can run its own validation.
                if (TextUtils.isEmpty(codeInput.getText())) {
                    tipsText.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.time://获取验证码
                // Comparing the label with the get-code text makes taps during a running countdown
                // do nothing, so no repeated send requests go out.
                if (countdownText.getText().equals(AppUtils.appContext.getString(R.string.huoquyan_sw6))) {
                    setInputError(false);
                    if (listener != null) {
                        listener.onSendCode();
                    }
                    // Each call creates a new animator and replaces the reference held in
                    // countdownAnimator.
                    startCountdown();
                }
                break;
            case R.id.cancel://取消
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_code_input);
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skips the reset when no code was ever requested, because resetCountdown dereferences the
        // animator.
        if (countdownAnimator != null) {
            resetCountdown();
        }
    }

    /**
     * Fields start from localized defaults, and each setter ignores null or empty input, so a
     * default is never replaced by nothing.
     */
    public static class Builder {
        private Context context;
        private int color = Color.parseColor("#ff6645");
        private PayCodeListener listener;
        private String phoneTip;
        private String defaultHint = AppUtils.appContext.getString(R.string.qingshuru_x27);
        private String defaultTitle = AppUtils.appContext.getString(R.string.shuruyan_tjp);
        private String hint = AppUtils.appContext.getString(R.string.qingshuru_x27);

        public Builder(Context context) {
            this.context = context;
        }

        public PayCodeInputDialog build() {
            return new PayCodeInputDialog(this);
        }

        public Builder setListener(PayCodeListener listener) {
            if (listener != null) {
                this.listener = listener;
            }
            return this;
        }

        public Builder setHint(String hint) {
            if (!StringUtils.isEmpty(hint)) {
                this.hint = hint;
            }
            return this;
        }

        public Builder setPhoneTip(String phoneTip) {
            if (!StringUtils.isEmpty(phoneTip)) {
                this.phoneTip = phoneTip;
            }
            return this;
        }

        public Builder setTitle(String title) {
            if (!StringUtils.isEmpty(title)) {
                this.defaultTitle = title;
            }
            return this;
        }
    }

    /**
     * Callbacks for the three buttons; onSendCode fires only while the countdown label shows the
     * get-code text.
     */
    public interface PayCodeListener {
        void onSendCode();

        void onCancel();

        void onConfirm();
    }
}
