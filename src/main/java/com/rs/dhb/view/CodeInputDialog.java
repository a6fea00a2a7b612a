/*
 * Shows a modal dialog that asks for an SMS verification code or, in password mode, an account
 * password, posts it to the server and reports the outcome through a CodedCallback. A Builder
 * collects settings, the constructor copies them, and onCreate builds the views. Taps on the
 * confirm, time and close views start the requests. All three requests go through
 * ZenviDexNet.doPost with this dialog as the NetworkCallback, and networkSuccess tells their
 * replies apart by request code 2024, 2025 or 2026. A ValueAnimator countdown keeps taps on the
 * time view from sending a new SMS request until it reaches zero, and dismiss cancels it.
 */
package com.rs.dhb.view;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import prefs.ToastUtils;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeInputDialog extends Dialog implements android.view.View.OnClickListener, NetworkCallback{
    /**
     * Receives the outcome: 0 with the session key on close, 1 with the session key after an
     * accepted code, and 2 with {skey, company_var} after a password check whose data type is "M".
     * It may be null, so every use is guarded.
     */
    private CodedCallback callback;
    private DialogType dialogType;
    private int buttonColor;
    private String codeTitle;
    private String hint;
    /**
     * Sent as skey in every request body and handed back to the callback; the Builder stores it
     * unchecked, so it may be null.
     */
    private String sessionKey;
    /**
     * Null unless the Builder got a non-empty number; initViews overwrites it with the masked
     * form.
     */
    private String phone;
    private String titleText;
    private TextView tipsView;
    private SkinTextView confirmButton;
    private SkinTextView closeButton;
    private TextView timeView;
    private EditText codeEdit;
    private TextView titleView;
    private TextView phoneTipView;
    /**
     * Created anew by each successful SMS request and null until the first one.
     */
    private ValueAnimator valueAnimator;

    /**
     * Cancels the countdown after closing, so its update listener stops writing to the time view
     * of a dismissed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    /**
     * 请求结果
     *
     * @param requestCode 请求码
     * @param obj         返回数据
     * @param exception   异常信息
     */
    @Override
    public void onResult(int requestCode, Object obj, Exception exception) {
        NetworkCallbackHelper.onResult(this, requestCode, obj, exception);
    }

    /**
     * 网络请求成功的回调
     */
    @Override
    public void networkSuccess(int requestCode, Object obj) {
        // Replies that arrive after the dialog was dismissed are dropped, so no toast or view
        // update happens for a closed dialog.
        if (getContext() == null || !isShowing()) {
            return;
        }
        switch (requestCode) {
            case 2025:
                // 请求获取短信验证码， 请求服遵务器发送短信验证码
                if (JsonUtil.isSuccess(obj.toString())) {
                    ToastUtils.show(getContext(),
                            AppUtils.appContext.getString(R.string.fasongchenggong_ow4));
                    startCountdown();
                    String msg = JsonUtil.getJsonValue(obj.toString(), "message").toString();
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText(msg);
                } else {
                    String msg = JsonUtil.getJsonValue(obj.toString(), "message").toString();
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText(msg);
                    setInputError(true);
                }
                break;
            case 2026:
                // 校验帐号密码
                handleValidateResponse(obj.toString());
                break;
            case 2024:
                // 验证短信验证码是否正确
                if (JsonUtil.isSuccess(obj.toString())) {
                    // Code 1 tells the caller the device code was accepted. The dialog closes only
                    // on success; a rejected code keeps it open with the server message.
                    if (callback != null) {
                        this.callback.callBack(1,sessionKey);
                    }
                    dismiss();

                } else {
                    //设置验证错误提示
                    String msg = JsonUtil.getJsonValue(obj.toString(), "message").toString();
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText(msg);
                    setInputError(true);
                }
                break;
        }
    }

    /**
     * Only a reply whose code is "100" gets past the toast. Then data must hold skey and type: an
     * empty skey ends silently, and only type "M" with a callback set reports code 2 with skey and
     * company_var. A missing key makes getString throw a JSONException, which is printed and
     * otherwise ignored. No branch here dismisses the dialog.
     */
    private void handleValidateResponse(String json) {
        if (!"100".equals(
                JsonUtil.getJsonValue(json, "code").toString())) {
            String msg = JsonUtil.getJsonValue(json, "message").toString();
            ToastUtils.show(getContext(), msg);
        } else {
            try {
                JSONObject jsonObj = new JSONObject(json);
                JSONObject data = jsonObj.getJSONObject("data");
                String skey = data.getString("skey");
                if (StringUtils.isEmpty(skey)) {
                    return;
                }
                String type = data.getString("type");
                if (type.equals("M") && callback != null) {
                    String company_var = data.getString("company_var");
                    callback.callBack(2, new String[]{skey, company_var});
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 网络请求失败的回调
     */
    @Override
    public void networkFailure(int requestCode, Object obj) {

    }


    /**
     * 权限错误提示
     *
     * @param errorObj
     * @param requestCode
     * @param error_code
     * @param msg
     */
    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }


    /**
     * 从 Builder 读取参数
     */
    public CodeInputDialog(Builder builder) {
        // Neither the back key nor a touch outside closes the dialog. It ends through the close
        // view, an accepted code, or a caller's dismiss.
        super(Builder.getContext2(builder), R.style.MyDialog);
        setCancelable(false);// 不允许手动关闭
        setCanceledOnTouchOutside(false);// 点击界面不允许关闭
        // Builder values already carry their defaults, because its setters ignore zero, null and
        // empty strings.
        this.buttonColor = Builder.getButtonColor(builder);
        this.codeTitle = Builder.getCodeTitle(builder);
        this.titleText = Builder.getTitle(builder);
        this.hint = Builder.getHint(builder);
        this.dialogType = Builder.getDialogType(builder);
        this.callback = Builder.getCallback(builder);
        this.sessionKey = Builder.getSessionKey(builder);
        this.phone = Builder.getPhone(builder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Password mode submits the field as a password; both SMS types submit it as a
                // verification code.
                if (DialogType.PASSWORD_CHECK == dialogType) {
                    submitPassword();
                } else {
                    submitCode();
                }
                break;
            case R.id.close:
                // Closing reports code 0 with the session key before dismissing.
                if (callback != null) {
                    callback.callBack(0,sessionKey);
                }
                dismiss();
                break;
            case R.id.time:
                // A new code is requested only while the time view shows the huoquyan_sw6 text.
                // During the countdown it shows the remaining seconds, so taps do nothing. The
                // error state and tip are cleared before the request.
                if (timeView.getText().equals(AppUtils.appContext.getString(R.string.huoquyan_sw6))) {
                    setInputError(false);
                    tipsView.setVisibility(View.INVISIBLE);
                    requestVerificationCode();
                }
                break;
            default:
                break;
        }
    }


    /**
     * An empty field shows the input prompt and the error background and sends nothing. Otherwise
     * c and a go as plain fields, and val is a JSON string of skey and verification_code, posted
     * with request code 2024.
     */
    private void submitCode() {
        String code = codeEdit.getText().toString();
        if (StringUtils.isEmpty(code)) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(AppUtils.appContext.getString(R.string.qingshuru_x27));
            setInputError(true);
            return;
        }

        LoadingDialog.show(getContext(), "加载中...");
        Map<String,Object> obj = new HashMap<String,Object>();
        obj.put("skey",this.sessionKey);
        obj.put("verification_code",code);
        Map<String,String> obj1 = new HashMap<String,String>();
        obj1.put("c","DingHuo");
        obj1.put("a","deviceVerificationSave");
        obj1.put("val",JsonUtil.mapToJsonString(obj));
        ZenviDexNet.doPost(getContext(), this,
                C.BaseUrl,
                2024, obj1);
    }

    /**
     * Follows the same flow as submitCode but sends accounts_pass under action swapManager with
     * request code 2026. An empty field shows the mimacuo_jph text instead.
     */
    private void submitPassword() {
        String code = codeEdit.getText().toString();
        if (StringUtils.isEmpty(code)) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(AppUtils.appContext.getString(R.string.mimacuo_jph));
            setInputError(true);
            return;
        }

        LoadingDialog.show(getContext(), "加载中...");
        Map<String,Object> obj = new HashMap<String,Object>();
        obj.put("skey",this.sessionKey);
        obj.put("accounts_pass",code);
        Map<String,String> obj1 = new HashMap<String,String>();
        obj1.put("c","DingHuo");
        obj1.put("a","swapManager");
        obj1.put("val",JsonUtil.mapToJsonString(obj));
        ZenviDexNet.doPost(getContext(), this,
                C.BaseUrl,
                2026, obj1);
    }


    /**
     * 获取手机短信验证码
     */
    private void requestVerificationCode() {
        // Only skey goes in the body. The reply comes back as request code 2025, whose success
        // branch starts the countdown.
        LoadingDialog.show(getContext(), "加载中...");
        Map<String,Object> obj = new HashMap<String,Object>();
        obj.put("skey",this.sessionKey);
        Map<String,String> obj1 = new HashMap<String,String>();
        obj1.put("c","DingHuo");
        obj1.put("a","deviceVerificationCode");
        obj1.put("val",JsonUtil.mapToJsonString(obj));
        ZenviDexNet.doPost(getContext(), this,
                C.BaseUrl,
                2025, obj1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_code_input);
        // The views must exist before initViews looks them up, so setContentView has to come
        // first.
        initViews();
    }



    private void initViews() {
        codeEdit = (EditText) findViewById(R.id.edt);
        timeView = (TextView) findViewById(R.id.time);
        tipsView = (TextView) findViewById(R.id.tips);
        titleView = (TextView) findViewById(R.id.title);
        phoneTipView = (TextView)findViewById(R.id.phone_tip);
        confirmButton = (SkinTextView) findViewById(R.id.confirm);
        closeButton = (SkinTextView) findViewById(R.id.close);
        if (titleText != null) {
            titleView.setText(titleText);
        }
        if (phone != null) {
            // Masks the middle four digits of each run of three, four and four digits, e.g.
            // 13812345678 becomes 138****5678.
            phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            String content = getContext().getString(R.string.double_code_phone, phone);
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            // The colour span starts at index 13 of the formatted string and covers the masked
            // number's length. For 138****5678 (11 chars) it spans 13 to 24, so the colour lands
            // on the number only if the double_code_phone text puts it at index 13.
            spannableString.setSpan(colorSpan, 13, phone.length() + 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneTipView.setText(spannableString);
        }
        if (hint != null) {
            codeEdit.setHint(hint);
        }
        // Only non-zero values are applied. The manager type below overrides this color because
        // it runs afterwards.
        if (buttonColor != 0) {
            confirmButton.setBackgroundColor(buttonColor);
        }

        // Manager type replaces the confirm background and the time view colour with
        // manager_text_blue.
        if (dialogType == DialogType.CODE_VALIDATE_MANAGER) {
            confirmButton.setBackgroundColor(this.getContext().getResources().getColor(R.color.manager_text_blue));
            timeView.setTextColor(this.getContext().getResources().getColor(R.color.manager_text_blue));
        }
        // Password mode hides the time view, so no SMS request can be started, and it masks the
        // typed text.
        if (dialogType == DialogType.PASSWORD_CHECK) {
            timeView.setVisibility(View.GONE);
            codeEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        confirmButton.setOnClickListener(this);
        timeView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error background and hides the tip, so the message from the
                // last failed attempt goes away once the user types.
                setInputError(false);
                tipsView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Manager type gets its own error background; client type and password mode share the other
     * one. Passing false always restores the normal background.
     */
    private void setInputError(boolean isError) {
        if (isError) {
            if (dialogType == DialogType.CODE_VALIDATE_CLIENT) {
                codeEdit.setBackgroundResource(R.drawable.bg_new_input_error);
            } else if (dialogType == DialogType.CODE_VALIDATE_MANAGER) {
                codeEdit.setBackgroundResource(R.drawable.bg_new_input_error_m);
            } else {
                codeEdit.setBackgroundResource(R.drawable.bg_new_input_error);
            }
        } else {
            codeEdit.setBackgroundResource(R.drawable.bg_new_input_normal);
        }
    }

    private void startCountdown() {
        // Counts 59 down to 0 linearly over 60 seconds, so the value drops about once a second.
        // Each frame with a non-zero value shows it with an S suffix in the black text colour,
        // e.g. 42S.
        valueAnimator = ValueAnimator.ofInt(59, 0);
        valueAnimator.setDuration(60000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // At 0 the huoquyan_sw6 text comes back, which lets onClick request again. Its
                // colour depends on type, and password mode keeps the black colour set on earlier
                // frames.
                if ((int) animation.getAnimatedValue() == 0) {
                    timeView.setText(AppUtils.appContext.getString(R.string.huoquyan_sw6));
                    if (dialogType == DialogType.CODE_VALIDATE_CLIENT) {
                        timeView.setTextColor(getContext().getResources().getColor(R.color.new_logo_text_color));
                    } else if (dialogType == DialogType.CODE_VALIDATE_MANAGER) {
                        timeView.setTextColor(getContext().getResources().getColor(R.color.manager_text_blue));
                    }
                } else {
                    timeView.setTextColor(getContext().getResources().getColor(R.color.new_black_text_color));
                    timeView.setText(animation.getAnimatedValue() + "S");
                }
            }
        });
        valueAnimator.start();
    }



    /**
     * Chooses the colours, the error background, and whether confirm submits a code or a password.
     */
    public enum DialogType{
        CODE_VALIDATE_CLIENT,//客户短信验证
        CODE_VALIDATE_MANAGER,//员工短信验证
        PASSWORD_CHECK//密码验证
    }

    public static class Builder {
        /**
         * The defaults here apply whenever a setter is not called or is given zero, null or an
         * empty string.
         */
        private int buttonColor = Color.parseColor("#ff6645");

        private CodedCallback callback;
        private DialogType dialogType = DialogType.CODE_VALIDATE_CLIENT;
        /**
         * These defaults read from AppUtils.appContext when the Builder is created, so it must be
         * set by then.
         */
        private String codeTitle = AppUtils.appContext.getString(R.string.yanzhengma_och);
        private String title = AppUtils.appContext.getString(R.string.ercian_bnx);
        private String hint = AppUtils.appContext.getString(R.string.qingshuru_x27);
        private Context context;
        private String sessionKey;
        private String phone;
        public Builder(Context context){
            this.context = context;
        }
        public Builder setButtonColor(int buttonColor){
            if(buttonColor!=0){
                this.buttonColor = buttonColor;
            }
            return this;
        }
        public Builder setCallback(CodedCallback callback){
            if(callback!=null){
                this.callback = callback;
            }
            return this;
        }
        public Builder setDialogType(DialogType dialogType){
            if(dialogType!=null){
                this.dialogType = dialogType;
            }
            return this;
        }
        public Builder setCodeTitle(String codeTitle){
            if(!StringUtils.isEmpty(codeTitle)){
                this.codeTitle = codeTitle;
            }
            return this;
        }
        public Builder setHint(String hint){
            if(!StringUtils.isEmpty(hint)){
                this.hint = hint;
            }
            return this;
        }
        /**
         * Unlike the other setters, this one stores null or empty values as given.
         */
        public Builder setSessionKey(String sessionKey){
            this.sessionKey = sessionKey;
            return this;
        }
        public Builder setPhone(String phone){
            if(!StringUtils.isEmpty(phone)){
                this.phone = phone;
            }
            return this;
        }
        public Builder setTitle(String title){
            if(!StringUtils.isEmpty(title)){
                this.title = title;
            }
            return this;
        }
        /**
         * Static getters let the dialog constructor read the Builder's private fields.
         */
        static int getButtonColor(Builder builder){
            return builder.buttonColor;
        }
        static Context getContext2(Builder builder){
            return builder.context;
        }
        static CodedCallback getCallback(Builder builder){
            return builder.callback;
        }
        static DialogType getDialogType(Builder builder){
            return builder.dialogType;
        }
        static String getCodeTitle(Builder builder){
            return builder.codeTitle;
        }
        static String getHint(Builder builder){
            return builder.hint;
        }
        static String getSessionKey(Builder builder){
            return builder.sessionKey;
        }
        static String getPhone(Builder builder){
            return builder.phone;
        }
        static String getTitle(Builder builder){
            return builder.title;
        }
        /**
         * Each call creates a new dialog from the current settings, so one Builder can build
         * several dialogs.
         */
        public CodeInputDialog build(){
            return new CodeInputDialog(this);
        }
    }
}
