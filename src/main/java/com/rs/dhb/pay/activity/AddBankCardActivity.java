/*
 * Runs a two-step bank card binding screen, with every request posted to C.BaseUrl as c/a/val
 * parameters whose val JSON carries the session key. On creation it requests the supported bank
 * list (tag 1041) and keeps it for a bottom popup; picking a bank there sets bankCode and clears
 * the stored bind ID. The code button checks that five fields are filled, starts a 60-second
 * countdown and posts the card details (tag 1043), and that response supplies the bind ID. Confirm
 * checks the SMS code and the agreement, then posts the bind ID with the code (tag 1044); on
 * success it returns result 200 and finishes. All replies arrive in networkSuccess and are routed
 * by tag.
 */
package com.rs.dhb.pay.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.BankCardListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.pay.model.BankCardResult;
import com.rs.dhb.pay.model.BindBankCardResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkErrorHandler;

/**
 * 新增银行卡页（绑卡 + 短信验证码）
 */
public class AddBankCardActivity extends DHBActivity implements View.OnClickListener, NetworkCallback, PopupWindow.OnDismissListener {

    @BindView(R.id.back)
    View back;// 返回

    @BindView(R.id.tv_confirm)
    TextView btnConfirm; // 确认

    @BindView(R.id.bank_name)
    TextView bankName; // 银行名称

    @BindView(R.id.edit_bank_code)
    EditText editBankCode; //银行卡号

    @BindView(R.id.edit_id_card_name)
    EditText editIdCardName; // 身份证姓名

    @BindView(R.id.edit_id_card_num)
    EditText editIdCardNum; // 身份证号码

    @BindView(R.id.edit_phone_num)
    EditText edtPhone; //银行预留手机号码

    @BindView(R.id.edt_vld)
    EditText yzmV;// 短信验证码

    @BindView(R.id.yzm_btn)
    TextView yzmBtn; // 短信验证码获取按钮

    @BindView(R.id.check_agreement)
    ImageView checkAgreement; // 勾选同意服务协议

    // 查看服务协议
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    // 支持银行列表
    private List<BankCardResult.BankCard> bankCards;
    /**
     * Tap target that hides the keyboard and opens the bank list popup.
     */
    @BindView(R.id.im_bank_list)
    View mImBankList;
    /**
     * Starts as an empty object so verifyAndBindCard can read a bind ID before any SMS reply; it
     * is replaced by the 1043 reply data, and its ID is set to "" whenever another bank is picked.
     */
    private BindBankCardResult.BindBankCard bindBankCard = new BindBankCardResult.BindBankCard();

    /**
     * Set only by choosing a row in the bank popup and sent as bank_code; it stays null until a
     * bank is picked.
     */
    private String bankCode;
    /**
     * True from the moment a code is requested until the countdown reaches 0; while true, further
     * code taps are ignored.
     */
    private boolean countingDown;
    /**
     * Flipped by the check image and required by checkAgreementInput before binding.
     */
    private boolean agreementChecked;
    private ListView bankListView;
    private BankCardListAdapter bankCardAdapter;
    /**
     * Built anew on each showBankPopup call; the close button and a row click dismiss it, and
     * onDismiss restores the window alpha.
     */
    private PopupWindow popupWindow;
    /**
     * Held so onDestroy can cancel a countdown that is still running.
     */
    private ValueAnimator countdownAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // Must run before initView, because the @BindView fields stay null until ButterKnife fills
        // them.
        ButterKnife.bind(this);

        initView();
        // The list is fetched once here; if the popup opens before the reply arrives, bankCards is
        // null and the popup list gets no adapter.
        loadBankList();
    }

    @Override
    protected void onDestroy() {
        if (countdownAnimation != null) {
            // Stops the update listener from changing yzmBtn after the activity is gone.
            countdownAnimation.cancel();
        }
        super.onDestroy();
    }


    private void initView() {
        mImBankList.setOnClickListener(this);
        yzmBtn.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        checkAgreement.setOnClickListener(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the card number, phone and code fields get a numeric keyboard; the name and ID
        // number fields keep their default input type.
        setNumericInputType(editBankCode, edtPhone, yzmV);
    }


    /**
     * 获取支持银行列表
     */
    private void loadBankList() {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);     // session key

        Map<String, String> params = new HashMap<>();
        params.put("c", "ZhongjinPayApi");   //c：控制器
        params.put("a", "getBankList");		 //a：对应的方法
        params.put("val", JsonUtil.mapToJsonString(map)); //val：传递的参数

        // Tag 1041 routes the reply to the matching case in networkSuccess.
        ZenviDexNet.doPostWithHandleError(this, url, 1041, params);
    }

    /**
     * 请求绑卡的短信验证码
     */
    private void sendBindCardSms() {
        // The local copy shadows the field; it is null if no bank has been picked.
        String bankCode = this.bankCode;
        String cardName = editIdCardName.getText().toString();
        String cardNum = editBankCode.getText().toString();
        String phone = edtPhone.getText().toString();
        String idCard = editIdCardNum.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("bank_code", bankCode);
        map.put("card_name", cardName);
        map.put("card_num", cardNum);
        map.put("phone", phone);
        map.put("id_card", idCard);
        map.put("skey", AppUtils.extraStringOne);     // session key

        Map<String, String> params = new HashMap<>();
        params.put("c", "ZhongjinPayApi");   //c：控制器
        params.put("a", "sendBindCardSms");		 //a：对应的方法
        params.put("val", JsonUtil.mapToJsonString(map)); //val：传递的参数

        // Tag 1043; the reply's data becomes bindBankCard, which supplies the bind ID for the
        // confirm step. No loading dialog is shown for this request.
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 1043, params);
    }


    /**
     * Validates the code and agreement, then sends the bind ID from the last SMS reply; if no
     * reply has come, or a bank was re-picked since, the ID sent is the default or "".
     */
    private void verifyAndBindCard() {
        if (!checkAgreementInput()) return;
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);     // session key
        map.put("bind_id", bindBankCard.getBindID());
        map.put("verify_sms_code", yzmV.getText().toString());

        Map<String, String> params = new HashMap<>();
        params.put("c", "ZhongjinPayApi");   //c：控制器
        params.put("a", "verifyAndBindCard");		 //a：对应的方法
        params.put("val", JsonUtil.mapToJsonString(map)); //val：传递的参数

        ZenviDexNet.doPostWithHandleError(this, url, 1044, params);
    }

    @Override
    public void networkSuccess(int eventTag, Object object) {
        switch (eventTag) {
            case 1041:
                BankCardResult bankCardResult = JsonUtil.parseObject(object.toString(), BankCardResult.class);
                if (bankCardResult != null) {
                    // A null parse result leaves any earlier bankCards unchanged.
                    setBankCards(bankCardResult.getData());
                }
                break;
            case 1043:
                BindBankCardResult bindBankCardResult = JsonUtil.parseObject(object.toString(), BindBankCardResult.class);
                // The bind data is replaced only when the reply has data, so an empty reply keeps
                // the previous bind ID.
                if (bindBankCardResult != null && bindBankCardResult.getData() != null) {
                    bindBankCard = bindBankCardResult.getData();
                }
                break;
            case 1044:
                ToastUtils.showToast(this, getString(R.string.bangqiachenggong_x84));
                // Result code 200 tells the calling activity that a card was bound.
                setResult(200);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int eventTag, Object object) {

    }

    @Override
    public void networkError(int eventTag, Object object, Exception objectError) {
        NetworkErrorHandler.handleError(this, eventTag, object, objectError);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Access-denied replies are handed to the shared handler along with the request code.
        NetworkErrorHandler.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.yzm_btn:  // 获取验证码

                requestSmsCode();
                break;
            case R.id.tv_confirm:// 点击确认按钮

                verifyAndBindCard();
                break;
            case R.id.im_bank_list:
                // Closes the soft keyboard before the popup is shown at the bottom of the screen.
                hideSoftInput();
                showBankPopup(v);
                break;
            case R.id.tv_agreement: // 查看服务协议

                openAgreement();
                break;
            // The check image and the tip text both flip the agreement state.
            case R.id.check_agreement:
            case R.id.tv_tip:
                toggleAgreement();
                break;
            default:
                break;
        }
    }

    private void hideSoftInput() {
        // peekDecorView can return null before the window is set up; in that case nothing is
        // hidden.
        View decorView = getWindow().peekDecorView();
        if (decorView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    private void openAgreement() {
        Intent intent = new Intent(this, AgreementDetailActivity.class);
        // Opens the agreement page with request code 100.
        AppUtils.startActivityForResultWithAnim(intent, this, 100);

    }

    private void toggleAgreement() {

        agreementChecked = !agreementChecked;
        // The selected state drives how the check image is drawn.
        checkAgreement.setSelected(agreementChecked);
        checkAgreement.invalidate();
    }

    private void requestSmsCode() {
        // Checks bank name, card number, holder name, ID number and phone; the SMS code itself is
        // not needed yet.
        if (areFieldsFilled(bankName, editBankCode, editIdCardName, editIdCardNum, edtPhone)) {

            if (!countingDown) {
                countingDown = true;
                yzmBtn.setEnabled(false); // 禁用按钮
                // 60S倒计时验证码
                startCountdown(59, 0, 60000);
                // The countdown starts before the request is sent.
                sendBindCardSms();
            }

        } else {
            ToastUtils.showToast(this, getString(R.string.biaodanwei_qxm));
        }
    }


    private void initBankListView(View view) {
        view.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Looked up from the freshly inflated popup view, so it is a new ListView each time.
        bankListView = (ListView) view.findViewById(R.id.listView_bank_card);
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 更改选中的银行
                bankName.setText(bankCards.get(position).getBankName());

                bankCode = bankCards.get(position).getBankCode();

                // 重置绑卡ID
                bindBankCard.setBindID("");

                popupWindow.dismiss();
            }
        });

        // With no list loaded yet, the popup opens empty.
        if (bankCards != null) {
            bankCardAdapter = new BankCardListAdapter(this, bankCards);
            bankListView.setAdapter(bankCardAdapter);
        }

    }


    /**
     * 设置银行卡列表
     */
    private void setBankCards(List<BankCardResult.BankCard> bankCards) {
        this.bankCards = bankCards;
    }

    /**
     * 弹出层
     */
    private void showBankPopup(View view) {
        // Prevents a second popup while one is already showing.
        if (popupWindow != null && popupWindow.isShowing()) return;

        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_bank_card_list, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景，点击弹出层旁边，可收起
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindow);
        // The activity is the dismiss listener, so any way of closing the popup restores the
        // alpha.
        popupWindow.setOnDismissListener(this);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Runs after popupWindow is assigned, because the listeners set here dismiss that field.
        initBankListView(popupView);

        // Dims the whole activity window to half opacity while the popup is open.
        setWindowAlpha(0.5f);
    }


    /**
     * 设置透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);

    }


    // 指定的该edittext设置为纯数字输入键盘
    private void setNumericInputType(EditText... editTexts) {
        for (EditText editText : editTexts) {
            // setRawInputType changes only the keyboard shown, not how the text is displayed.
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * 验证输入框是否填写信息
     */
    private boolean areFieldsFilled(TextView... textViews) {
        // Returns false at the first field whose text is null or empty; whitespace counts as
        // filled, and an empty argument list returns true.
        for (TextView view : textViews) {
            if (TextUtils.isEmpty((view.getText()))) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }


    private void startCountdown(int startValue, int endValue, int duration) {
        //创建从startValue至endValue的动画值
        countdownAnimation = new ValueAnimator();
        countdownAnimation = ValueAnimator.ofInt(startValue, endValue);

        countdownAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();

                // The value reaches 0 only at the end of the animation, which re-enables the
                // button and restores its label and colour.
                if (animatedValue == 0) {
                    countingDown = false;
                    yzmBtn.setEnabled(true);
                    yzmBtn.setText(getString(R.string.huoquyan_sw6));

                    yzmBtn.setTextColor(getResources().getColor(R.color.new_logo_text_color));

                } else {
                    // Shows the remaining number followed by the seconds-suffix string.
                    yzmBtn.setText(animation.getAnimatedValue() + getString(R.string.miaohouzhong_kzg));
                    yzmBtn.setTextColor(getResources().getColor(R.color.edit_hit_text_color));

                }
            }
        });

        countdownAnimation.setInterpolator(new LinearInterpolator());
        countdownAnimation.setDuration(duration);
        countdownAnimation.start();
    }

    /**
     * 输入校验
     */
    private boolean checkAgreementInput() {
        // The SMS code must be filled before the agreement check is made.
        if (!areFieldsFilled(yzmV)) {
            ToastUtils.showToast(this, getString(R.string.qingtianxie_l72));
            return false;
        }

        if (!agreementChecked) {
            ToastUtils.showToast(this, getString(R.string.qinggouxuan_eay));
            return false;
        }

        return true;
    }


}
