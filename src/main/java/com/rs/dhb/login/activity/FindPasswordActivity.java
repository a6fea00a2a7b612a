/*
 * Runs the password-recovery screen: the user enters a mobile number, asks for an SMS or voice
 * code, and then submits that code. Code requests go out as task 513 and verification as task 520.
 * networkSuccess tells the two apart by id: it starts a 60-second countdown after 513 and opens
 * the next screen after 520. After two code requests an image captcha appears, and every later
 * request must carry its id and the typed answer. The fields attemptCount, codeId, voiceMode and
 * countingDown carry this state between clicks, network callbacks and the input watcher.
 */
package com.rs.dhb.login.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.login.model.PasswordResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import prefs.ToastUtils;

import util.StringUtils;

import org.json.JSONObject;

/**
 * <p>描述：</p>找回密码
 */

public class FindPasswordActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {
    /**
     * Counts code requests made through onClick, SMS and voice alike. Once it reaches 2 while
     * codeId is still null, the next tap shows the captcha instead of sending.
     */
    private int attemptCount = 0;

    @BindView(R.id.edt_phone)
    ClearEditText etPhone;
    @BindView(R.id.yzm_btn)
    Button btnYzm;
    @BindView(R.id.edt_vld)
    EditText etYzm;
    @BindView(R.id.btn_confirm)
    Button btnNext;
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.voiceLayout)
    LinearLayout voiceLayout;
    @BindView(R.id.voice)
    TextView voiceBtn;
    @BindView(R.id.val_layout)
    LinearLayout valLayout;
    @BindView(R.id.bgt_dtl_img)
    SimpleDraweeView codeImgV;
    @BindView(R.id.valid_code)
    ClearEditText sbmV;

    /**
     * True when the last code request asked for a voice call. startCountdown reads it to show a
     * toast instead of running a countdown.
     */
    private boolean voiceMode;

    /**
     * Captcha id, null until refreshCaptcha first runs and then kept for the life of the screen.
     * Once it is non-null, onClick no longer enforces the two-request limit and sendSmsCode
     * requires a captcha answer.
     */
    private String codeId;

    /**
     * True from the start of a countdown until its value reaches 0. While it is true, the watcher
     * keeps the code button disabled.
     */
    private boolean countingDown;
    /**
     * Held so onDestroy can cancel a countdown that is still running.
     */
    private ValueAnimator countdownAnimator;

    /**
     * Sends all five clickable views to onClick and attaches one shared InputWatcher to both text
     * fields.
     */
    private void initView(){
        ibtnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnYzm.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);
        codeImgV.setOnClickListener(this);
        InputWatcher watcher = new InputWatcher();
        etPhone.addTextChangedListener(watcher);
        etYzm.addTextChangedListener(watcher);
    }

    private class InputWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Both buttons are recomputed from both fields on every change, so one watcher can serve
         * both inputs. The code button needs a valid mobile number and no running countdown.
         * The next button needs a valid mobile number and a non-empty code.
         */
        @Override
        public void afterTextChanged(Editable s) {
            boolean phone = StringUtils.isMobileNumber(etPhone.getText().toString());
            boolean captcha = !etYzm.getText().toString().isEmpty();
            btnYzm.setEnabled(phone && !countingDown);
            btnYzm.setAlpha((phone && !countingDown) ? 1.0f : 0.3f);
            btnNext.setEnabled(phone && captcha);
            btnNext.setAlpha((phone && captcha) ? 1.0f : 0.3f);
        }
    }

    /**
     * Loads the captcha image into codeImgV. The URL carries code_id as "code" plus codeId, which
     * is the same value sendSmsCode later sends along with the typed answer.
     */
    private void refreshCaptcha() {
        String codeBaseUrl = C.BaseUrl;
        String timeStamp = String.valueOf(new Date().getTime());
        String ranString = String.valueOf(1000 + Math.random() * 9000);
        // The id is built only once, from the current time in milliseconds followed by a random
        // number string. Later refreshes therefore ask for a new image under the same id.
        if (codeId == null) codeId = timeStamp + ranString;
        Uri uri = Uri.parse(codeBaseUrl + "?controller=Manager&action=getVerify&error=1&val={\"action\":\"noSkey\",\"code_id\":\"code" + codeId + "\"}");
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The URI is identical on every refresh, so both Fresco caches are cleared first. Without
        // this, setImageURI would show the cached image instead of fetching a new one.
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);

        codeImgV.setImageURI(uri);

    }

    /**
     * Posts a retrievePassword request whose val is a JSON object. isVoiceMode is "T" for a voice
     * call and "F" for SMS, as passed in by onClick.
     */
    private void sendSmsCode(String isVoiceMode){
        String phone = etPhone.getText().toString();
        Map<String, Object> val = new HashMap<>();
        val.put("accounts_mobile", phone);
        val.put("action", "noSkey");
        val.put("is_voice", isVoiceMode);
        // When a captcha id exists and the captcha field is empty, the method stops here with a
        // toast and sends nothing. When no id exists, no captcha fields are sent.
        if(codeId != null) {
            if(!StringUtils.isEmpty(sbmV.getText().toString())) {
                val.put("code_id", "code" + codeId);
                val.put("picture_code", sbmV.getText().toString());
            }else{
                ToastUtils.show(this, getString(R.string.shibiema_jsz));
                return;
            }
        }
        val.put("company_id", C.getCurrentCompanyId());
        Map<String,String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "retrievePassword");
        params.put("val", JsonUtil.mapToJsonString(val));
        // Task id 513 routes the reply to networkSuccess, which then starts the countdown.
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 513, params);
    }

    /**
     * Shows a loading dialog and posts a verificationCode request for the typed number and code;
     * the reply arrives as task 520.
     */
    private void verifyCode() {
        String phone = etPhone.getText().toString();
        LoadingDialog.show(this, "加载中...");
        Map<String, Object> val = new HashMap<>();
        val.put("accounts_mobile", phone);//phone
        val.put("verification_code", etYzm.getText().toString());
        val.put("action", "noSkey");
        Map<String,String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "verificationCode");
        params.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 520,params);
    }

    /**
     * A voice request only gets a toast, and a countdown already in progress is left alone.
     * Otherwise the code button is locked and a new countdown begins.
     */
    private void startCountdown() {
        if (voiceMode || countingDown) {
            if (voiceMode) {
                ToastUtils.show(this, getString(R.string.yanzhengma_ka7));
            }
        } else {
            countingDown = true;
            btnYzm.setEnabled(false);
            btnYzm.setAlpha(0.3f);
            // Counts from 59 down to 0 over 60000 ms, so the label changes about once a second:
            // 59S, 58S, and so on down to 0.
            animateCountdown(59, 0,60 * 1000);
        }
    }

    private void animateCountdown(int start, int end, int time) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                btnYzm.setText(valueAnimator.getAnimatedValue() + "S");
                // At 0 the button is usable again for a valid number, and the voice option is
                // shown as an alternative.
                if (((Integer)valueAnimator.getAnimatedValue()).intValue() == 0) {
                    countingDown = false;
                    boolean phone = StringUtils.isMobileNumber(etPhone.getText().toString());
                    btnYzm.setEnabled(phone);
                    btnYzm.setAlpha(phone ? 1.0f : 0.3f);
                    btnYzm.setText(getString(R.string.huoquyan_sw6));
                    voiceLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Linear interpolation spaces the 60 integer values evenly across the duration, so each
        // one shows for about a second.
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(time);
        countdownAnimator = valueAnimator;
        valueAnimator.start();
    }

    @Override
    public void networkSuccess(int taskId, Object dataObject) {
        switch (taskId){
            case 513 ://验证码
                //开始计时
                startCountdown();
                break;
            case 520 ://verification_code
                // Only a reply that JsonUtil reports as successful is parsed. The account list
                // comes from data.accounts_list and the count from data.count.
                if(JsonUtil.isSuccess(dataObject.toString())){
                    PasswordResult passwordResult =  JsonUtil.parseObject(dataObject.toString(),PasswordResult.class);
                    List<PasswordResult.Accounts> accountsList = passwordResult.getData().getAccounts_list();
                    int acCount =(int) JsonUtil.getJsonValue(dataObject.toString(),"data","count");

                    // A count of exactly 1 opens SetNewPasswordActivity with that single account
                    // as the "phone" extra. A count above 1 opens ChoiseFindStyleActivity with the
                    // whole list as "accounts". A count of 0 opens nothing.
                    if(acCount==1){
                        Intent intent = new Intent(FindPasswordActivity.this, SetNewPasswordActivity.class);
                        intent.putExtra("phone",accountsList.get(0));
                        AppUtils.startActivityWithAnim(intent, FindPasswordActivity.this);
                    }else if(acCount>1){
                        Intent intent = new Intent(FindPasswordActivity.this, ChoiseFindStyleActivity.class);
                        intent.putExtra("accounts", (Serializable) accountsList);
                        AppUtils.startActivityWithAnim(intent, FindPasswordActivity.this);
                    }

                }
                break;
        }
    }

    @Override
    public void networkFailure(int taskId, Object dataObject) {

    }

    @Override
    public void onRequestError(int taskId, Object errorMsg, Exception e) {
        NetworkCallbackHelper.handleRequestError(this,taskId, errorMsg, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case com.rs.bhjkyy.com.R.id.ibtn_back://返回
                finish();
                break;
            case R.id.btn_confirm://下一步
                verifyCode();
                break;
            case R.id.yzm_btn://验证码
                // The first two taps send freely. On the third tap attemptCount is 2 and codeId is
                // still null, so the captcha row is shown and refreshCaptcha sets codeId. From
                // then on every tap sends, and sendSmsCode checks the captcha.
                if(attemptCount<2||codeId!=null){
                    sendSmsCode("F");
                    voiceMode = false;
                    attemptCount ++;
                }else{
                    valLayout.setVisibility(View.VISIBLE);
                    refreshCaptcha();
                }
                break;
            // Uses the same gating as the SMS button but requests a voice call, after which
            // startCountdown only shows a toast.
            case R.id.voice://语音验证码
                if(attemptCount<2||codeId!=null){
                    sendSmsCode("T");
                    voiceMode = true;
                    attemptCount ++;
                }else{
                    valLayout.setVisibility(View.VISIBLE);
                    refreshCaptcha();
                }
                break;
            // Fetches a fresh captcha image under the same codeId.
            case R.id.bgt_dtl_img://重新获取验证码

                refreshCaptcha();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its update listener stops changing this activity's views after
        // it is destroyed.
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
        }
        super.onDestroy();
    }
}
