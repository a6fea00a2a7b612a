/*
 * Runs the login screen. It keeps up to three past user names in preference slots and shows them
 * in a dropdown, checks the typed input, and hands most of the login flow to a
 * WeChatLoginPresenter. onCreate binds the views and listeners, builds the privacy-agreement text,
 * registers a receiver for WeChat authorization codes, and requests the ICP number that fills
 * tvCompany. Network replies all arrive in networkSuccess and are routed by request code: a key
 * reply (505) calls login(skey), which posts the credentials through DomainSwitcher, and a login
 * reply (504) updates the name history before passing the JSON to the presenter. onResume clears a
 * fixed set of preference keys, static AppUtils strings and CacheStore every time the screen
 * returns.
 */
package com.rs.dhb.login.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBNewActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.AppIcpNumberResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.privacy.PrivacyInfoCollector;
import com.rs.dhb.push.PushHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.domain.DomainChangeForSubProcess;
import com.rs.dhb.tools.okhttp.domain.DomainModel;
import com.rs.dhb.tools.okhttp.domain.ENV;
import com.rs.dhb.tools.okhttp.domain.DomainSwitcher;
import com.rs.dhb.tools.okhttp.domain.DomainManager;
import com.rs.dhb.tools.okhttp.domain.DomainConfig;
import com.rs.dhb.utils.ImServiceUtil;
import com.rs.dhb.utils.RxDbUtils;
import com.rs.dhb.utils.PrivacyAgreementUtils;
import com.rs.dhb.view.DHBDownloadDialog;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.wxapi.WXEntryActivity;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.cache.CacheStore;

import span.LinkSpan;

import util.StringUtils;

/**
 * <p>
 * 登录页面
 * </p>
 *
 */
public class LoginActivity extends DHBNewActivity
        implements View.OnClickListener, NetworkCallback, View.OnLayoutChangeListener {

    private static final String TAG = "LoginActivity";

    @BindView(R.id.edt_username)
    EditText edtUsername;
    @BindView(R.id.iv_account_clear)
    ImageView ivAccountClear;
    @BindView(R.id.iv_psd_clear)
    ImageView ivPsdClear;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.btn_login)
    SkinTextView btnLogin;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    @BindView(R.id.tv_envinorment)
    TextView tvEnvinorment;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.tips)
    TextView tipsV;

    /**
     * Holds the account text after ToastUtils.formatAccount. login posts this value, and the 504
     * branch passes it to presenter.handleLoginData.
     */
    private String encryptedUsername;

    /**
     * Holds the trimmed input exactly as typed. The 504 branch writes this unformatted value into
     * the name-history slots.
     */
    private String rawUsername;

    /**
     * nameFirst, nameSecond and nameThird cache the preference slots LoginActivitynameFirst,
     * LoginActivitynameSecond and LoginActivitynameThird. Only loadAccountList refreshes them, and
     * the 504 and delete handlers compare against these cached values.
     */
    private String nameFirst;

    private String nameSecond;

    private String nameThird;

    /**
     * A new popup is assigned each time showAccountDropdown runs with a non-empty history. It is
     * set to null after the last history entry is deleted.
     */
    PopupWindow dropdownPopup;

    @BindView(R.id.iv_shang)
    ImageView ivShang;

    @BindView(R.id.lay_info)
    RelativeLayout layInfo;

    /**
     * The index order here is the item order of the environment dialog and the which argument that
     * switchEnvironment receives.
     */
    private String[] envNames = {
            DomainConfig.getApiUrl(ENV.online),
            DomainConfig.getApiUrl(ENV.demo),
            DomainConfig.getApiUrl(ENV.test)
    };

    /**
     * Built on the first tv_envinorment click and reused on later clicks.
     */
    AlertDialog envDialog;

    /**
     * True while a keyboard-shift animation runs. animatorListener clears it when the animation
     * ends, and adjustLayoutForKeyboard clears it at once on short screens.
     */
    private boolean layoutAdjusted;

    @BindView(R.id.id_private_cb)
    TextView id_private_cb;
    @BindView(R.id.id_private_tv)
    TextView id_private_tv;
    @BindView(R.id.id_weixini_login)
    TextView idWeixiniLogin;
    // 是否同意隐私协议
    private boolean isAgressPrivate;

    private com.rs.dhb.login.presenter.WeChatLoginPresenter presenter;

    @BindView(R.id.tv_company)
    TextView tvCompany;

    @BindView(R.id.scroll_container)
    ScrollView scContainer;

    /**
     * Layout params of scContainer, captured in initViews after ButterKnife has bound the views.
     */
    private RelativeLayout.LayoutParams params;

    @BindView(R.id.iv_dhb)
    ImageView ivDhb;
    @BindView(R.id.tv_douyin)
    TextView dyBtn;

    /**
     * Backing data for the account dropdown. loadAccountList rebuilds it in place, third slot
     * first, and AccountAdapter holds this same list object.
     */
    private List<Map<String, Object>> list = new ArrayList<>();

    /**
     * height is the display height in pixels and height1 is a third of it; both are set in
     * initViews.
     */
    private int height = 0;

    /**
     * Screen y of the username field, recorded on the first touch of either input while it is
     * still 0.
     */
    private int top = 0;

    private int height1 = 0;

    /**
     * height3 is tvCompany's screen y and max is ivDhb's height; both are set once after the first
     * layout. max caps the upward keyboard shift.
     */
    private int height3;

    private int max = 0;

    private String homeUrl = "http://www.ordering.example";
    /**
     * Registered in onCreate and unregistered in onDestroy. It forwards a non-empty CODE_WX extra
     * to the presenter, so presenter must already exist before this receiver is registered.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(
                Context context, Intent intent) {
            if (intent
                    .getAction()
                    .equals(
                            "BROADCAST_ACTION_GET_WX_CODE")) {
                String code = intent.getStringExtra("CODE_WX");
                if (!TextUtils.isEmpty(code)) {
                    presenter.requestWeChatOpenId(code);
                }
            }
        }
    };

    private void hideExperience() {
        tvExperience.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the display height, restores the last saved login_name into the username field, and
     * keeps scContainer's layout params.
     */
    private void initViews() {
        height = this.getWindowManager().getDefaultDisplay().getHeight();
        height1 = height / 3;

        layInfo.addOnLayoutChangeListener(this);

        String str = PrefsUtils.getString(LoginActivity.this, "login_name");
        if (!StringUtils.isEmpty(str)) {
            edtUsername.setText(str);
        }
        edtUsername.setTextColor(Color.parseColor("#222222"));
        params = (RelativeLayout.LayoutParams) scContainer.getLayoutParams();
    }

    /**
     * Builds a ListView and a focusable PopupWindow as wide as the username field from list, but
     * does not show it; the iv_shang click shows it. With an empty history it only shows a toast
     * and restores the text color, and any earlier dropdownPopup is left in place.
     */
    private void showAccountDropdown() {
        if (list != null && list.size() != 0) {
            AccountAdapter adapter = new AccountAdapter(this, list, R.layout.login_dropdown_item, new String[]{"name", "drawable"},
                    new int[]{R.id.tv, R.id.delete});
            ListView listView = new ListView(this);
            listView.setDivider(getResources().getDrawable(R.drawable.login_popup_line_bg));
            listView.setDividerHeight(1);
            listView.setAdapter(adapter);
            dropdownPopup = new PopupWindow(listView, edtUsername.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            dropdownPopup.setOutsideTouchable(true);
            dropdownPopup.setFocusable(true);
            dropdownPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_transparent));
            // Dismissal by outside touch also goes through resetDropdown, so the arrow icon and
            // field background are restored either way.
            dropdownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @SuppressLint("NewApi")
                @Override
                public void onDismiss() {
                    resetDropdown();
                    edtUsername.setTextColor(Color.parseColor("#222222"));
                }
            });
        } else {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.wulishi_e3l));
            edtUsername.setTextColor(Color.parseColor("#222222"));
        }
    }

    /**
     * Posts c, a and a JSON val holding action and company_id. Request code 2078 routes the reply
     * in networkSuccess to setCompanyText.
     */
    private void requestIcpNumber() {
        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("action", "noSkey");
        map.put("company_id", C.getCurrentCompanyId());
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", "getIcpNumber");
        String jsonStr = JsonUtil.toJson(map);
        params.put("val", jsonStr);
        ZenviDexNet.doPostNoHandleError(this, url, 2078, params);
    }

    /**
     * 登录
     */
    private void login(String skey) {
        // Runs after the 505 key reply. skey comes from that reply's data.key.
        rawUsername = edtUsername.getText().toString().trim();
        encryptedUsername = rawUsername;

        encryptedUsername = ToastUtils.formatAccount(rawUsername);

        String pwd = edtPassword.getText().toString().trim();
        // Both values are written before the empty checks, so empty input is stored too.
        // onCreate's clearLoginCache sets these keys back to null.
        PrefsUtils.putString(
                LoginActivity.this,
                "domain_lg_a",
                encryptedUsername);
        PrefsUtils.putString(
                LoginActivity.this,
                "domain_lg_p",
                pwd);
        // Each failed check dismisses the loading dialog, because this path ends the login attempt
        // without a network call.
        if (StringUtils.isEmpty(encryptedUsername)) {
            ToastUtils.showToast(getApplicationContext(),
                    getString(R.string.qingshuru_rgz));
            LoadingDialog.dismiss();
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.showToast(getApplicationContext(),
                    getString(R.string.qingshuru_ht9));
            LoadingDialog.dismiss();
            return;
        }
        LoadingDialog.show(
                LoginActivity.this,
                getString(R.string.jiazaizhong_kh6));
        // this is passed as the NetworkCallback, so the server reply comes back through
        // networkSuccess or networkFailure.
        DomainSwitcher.postLogin(LoginActivity.this, this, skey, pwd, encryptedUsername);

        PrivacyInfoCollector.getInstance().collect(encryptedUsername);
    }

    /**
     * Formats an 11-character msg.launch.appCtx extra as 3-4-4 groups; for example 12345678901
     * becomes "123 4567 8901", which is 13 characters long. Other lengths and a missing extra are
     * ignored.
     */
    private void fillPhoneFromIntent() {
        Intent getIntent = getIntent();
        String contexts = getIntent.getStringExtra("msg.launch.appCtx");
        if (contexts != null && contexts.length() == 11) {
            String ssStr = contexts.substring(0, 3) + " " + contexts.substring(3, 7) + " " + contexts.substring(7);
            edtUsername.setText(ssStr);
            edtUsername.setSelection(ssStr.length());
        }
    }

    /**
     * Returns true only when a saved login_name exists and differs from the current field text.
     * With no saved name it returns false, so no cache clearing happens.
     */
    private boolean hasAccountChanged() {
        String lastName = PrefsUtils.get(
                LoginActivity.this,
                "login_name");
        if (edtUsername.getText().toString() != null
                && lastName != null
                && !edtUsername.getText().toString().equals(lastName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Nulls the credential keys that login writes and the domain_lg_c key.
     */
    private void clearLoginCache() {
        PrefsUtils.putString(LoginActivity.this,
                "domain_lg_a", null);
        PrefsUtils.putString(LoginActivity.this,
                "domain_lg_p", null);
        PrefsUtils.putString(LoginActivity.this,
                "domain_lg_c", null);
    }

    /**
     * Maps the chosen URL back to an ENV name by comparing it with each environment's URL in the
     * order online, demo, test, so the first match wins. An index outside 0..2 fails earlier, at
     * envNames[which]. The result is applied locally and also sent to the other processes through
     * sendDomainChange.
     */
    private void switchEnvironment(int which) {
        String env = envNames[which];
        tvEnvinorment.setText(env);
        DomainModel dm = new DomainModel();
        if (DomainConfig.getApiUrl(ENV.online).equals(env)) {
            dm.setEnvCode(ENV.online.name());
        } else if (DomainConfig.getApiUrl(ENV.demo).equals(env)) {
            dm.setEnvCode(ENV.demo.name());
        } else if (DomainConfig.getApiUrl(ENV.test).equals(env)) {
            dm.setEnvCode(ENV.test.name());
        } else {
            throw new IllegalArgumentException("illegal serv env index");
        }
        DomainManager.setDomainModel(dm);
        DomainChangeForSubProcess.sendDomainChange(dm);
    }

    /**
     * initViews registers this listener on layInfo; the body does nothing, so layout changes there
     * cause no action.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight,
                               int oldBottom) {

    }

    /**
     * Runs only on displays taller than 960 pixels. When disappear is true it animates scContainer
     * back to translationY 0 over 300 ms. Otherwise it shifts the container up by the username
     * field's screen y minus the status-bar height, capped at max. For example, y 700, status bar
     * 60 and max 400 give 640, which is capped to 400, so translationY becomes -400.
     */
    private void adjustLayoutForKeyboard(boolean disappear) {
        layoutAdjusted = true;
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        float v = outMetrics.heightPixels;
        if (v > 960) {
            if (disappear) {
                Animator animator = ObjectAnimator.ofFloat(scContainer, "translationY", 0).setDuration(300);
                animator.addListener(animatorListener);
                animator.start();
            } else {
                int[] intTwo = new int[2];
                edtUsername.getLocationOnScreen(intTwo);
                Log.e("test", "------>Y:" + intTwo[1]);
                int statusBarHeight = AppUtils.getStatusBarHeight(this);
                int distant = intTwo[1] - statusBarHeight;
                if (distant > max) {
                    distant = max;
                }
                tipsV.setText("");
                Animator animator = ObjectAnimator.ofFloat(scContainer, "translationY", -distant).setDuration(300);
                animator.addListener(animatorListener);
                animator.start();
            }
        } else {
            layoutAdjusted = false;
        }
    }

    /**
     * Only onAnimationEnd acts. A cancelled animation still reaches onAnimationEnd under Android's
     * Animator contract, so layoutAdjusted is cleared then too.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            layoutAdjusted = false;
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Adds the translucent-status flag only when a navigation bar is detected and
     * AppUtils.isFeatureEnabled() is true. onCreate calls this before setContentView.
     */
    private void setupNavigationBar() {
        if (hasNavigationBar(this)) {
            if (AppUtils.isFeatureEnabled()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Joins four string resources: parts 1 and 3 are gray text, and parts 2 and 4 are links that
     * open the "agreement" and "privacy" pages. LinkMovementMethod is what lets taps reach the
     * LinkSpan onClick handlers.
     */
    private void setupPrivacyText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString spannableString1 = new SpannableString(getResources().getString(R.string.string_private1));
        spannableString1.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.login_private_gray)), 0, spannableString1.length(),
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString spannableString2 = new SpannableString(getResources().getString(R.string.string_private2));
        spannableString2.setSpan(new LinkSpan() {
                                     @Override
                                     public void onClick(@org.jetbrains.annotations.NotNull View v) {
                                         super.onClick(v);
                                         PrivacyAgreementUtils.INSTANCE.openPrivacyAgreement(LoginActivity.this, "agreement");
                                     }

                                     @Override
                                     public void updateDrawState(@org.jetbrains.annotations.NotNull TextPaint ds) {
                                         super.updateDrawState(ds);
                                         applyLinkPaint(ds);
                                     }
                                 }
                , 0, spannableString2.length(),
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString spannableString3 = new SpannableString(getResources().getString(R.string.string_private3));
        spannableString3.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.login_private_gray)), 0, spannableString3.length(),
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString spannableString4 = new SpannableString(getResources().getString(R.string.string_private4));
        spannableString4.setSpan(new LinkSpan() {
                                     @Override
                                     public void onClick(@org.jetbrains.annotations.NotNull View v) {
                                         super.onClick(v);
                                         PrivacyAgreementUtils.INSTANCE.openPrivacyAgreement(LoginActivity.this, "privacy");
                                     }

                                     @Override
                                     public void updateDrawState(@org.jetbrains.annotations.NotNull TextPaint ds) {
                                         super.updateDrawState(ds);
                                         applyLinkPaint(ds);
                                     }
                                 }
                , 0, spannableString4.length(),
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append(spannableString1).append(spannableString2).append(spannableString3).append(spannableString4);
        id_private_tv.setText(builder);
        id_private_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // isAgressPrivate starts false, and each tap flips it and mirrors it in the selected
        // state. The login button checks this flag before anything else.
        id_private_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgressPrivate = !isAgressPrivate;
                id_private_cb.setSelected(isAgressPrivate);
            }
        });
        // Debug builds tick the agreement box automatically by simulating a tap.
        if (com.rs.dhb.config.DebugConfig.debug) {
            id_private_cb.performClick();
        }
    }

    /**
     * Runs after fillPhoneFromIntent, so a finishReg name in the launch intent replaces any phone
     * number set there.
     */
    private void fillFromRegister() {
        String userName = getIntent().getStringExtra("finishReg");
        if (!StringUtils.isEmpty(userName)) {
            edtUsername.setText(userName);
            edtUsername.setSelection(userName.length());
        }
    }

    /**
     * Overrides the link paint after the superclass sets it, giving the links the
     * login_private_text_bg color with no underline.
     */
    private void applyLinkPaint(@org.jetbrains.annotations.NotNull TextPaint ds) {
        ds.setColor(getResources().getColor(R.color.login_private_text_bg));
        ds.setUnderlineText(false);
    }

    /**
     * The debug block shows the current dhb168-api domain and runs the tv_envinorment click once.
     * That first click only builds envDialog, so the dialog appears on a later tap. Release builds
     * hide the environment label.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        if (com.rs.dhb.config.DebugConfig.debug) {
            tvEnvinorment
                    .setText((CharSequence) DomainManager.getDomains().get("dhb168-api"));
            tvEnvinorment.setOnClickListener(this);
            tvEnvinorment.performClick();
        } else {
            tvEnvinorment.setVisibility(View.GONE);
        }

        ivShang.setOnClickListener(this);
        ivAccountClear.setOnClickListener(this);
        updateUsernameClear();

        ivPsdClear.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
        // The register link is hidden when C.needExtraDeal matches either of these two IDs.
        if (C.needExtraDeal("143368") ||
                C.needExtraDeal("167616")) {
            tvRegist.setVisibility(View.INVISIBLE);
        }
        tvForgetPassword.setOnClickListener(this);
        tvCompany.setOnClickListener(this);
        dyBtn.setOnClickListener(this);

        // A one-shot listener that removes itself first. It records tvCompany's screen y and
        // ivDhb's height once layout has given the views real sizes; until then max stays 0.
        tvCompany.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tvCompany.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int[] intOne = new int[2];
                        tvCompany.getLocationOnScreen(intOne);
                        height3 = intOne[1];
                        max = ivDhb.getHeight();
                    }
                });

        // Returns false so the EditText still receives the touch and gets focus and a cursor.
        // isLoginEnabled's result is discarded here; the call is made only for what the presenter
        // does. The touched field is highlighted and the other field's clear icon is hidden.
        edtUsername.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isLoginEnabled();
                    edtUsername.setBackgroundResource(R.drawable.bg_new_input_focus);
                    edtPassword.setBackgroundResource(R.color.transparent);

                    ivPsdClear.setVisibility(View.INVISIBLE);

                    updateUsernameClear();

                    if (top == 0) {
                        int[] integer = new int[2];
                        edtUsername.getLocationOnScreen(integer);
                        top = integer[1];
                    }
                }

                return false;
            }
        });

        // Mirrors the username handler, but still records the username field's position into top.
        edtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isLoginEnabled();
                    edtPassword.setBackgroundResource(R.drawable.bg_new_input_focus);
                    edtUsername.setBackgroundResource(R.color.transparent);

                    ivAccountClear.setVisibility(View.INVISIBLE);

                    updatePasswordClear();

                    if (top == 0) {
                        int[] integer = new int[2];
                        edtUsername.getLocationOnScreen(integer);
                        top = integer[1];
                    }
                }
                return false;
            }
        });

        // Any edit hides the error text in tipsV, refreshes the clear icon, and re-runs the
        // presenter check.
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tipsV.setVisibility(View.GONE);
                updatePasswordClear();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isLoginEnabled();
            }
        });

        edtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tipsV.setVisibility(View.GONE);

                updateUsernameClear();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isLoginEnabled();
            }
        });
        // The keyboard Done action runs the full login-button path, including the privacy check.
        // Returning true consumes the action.
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnLogin.performClick();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Shows the clear icon only while the username field has input, as judged by
     * StringUtils.isEmptyInput.
     */
    private void updateUsernameClear() {
        if (!StringUtils.isEmptyInput(edtUsername)) {
            ivAccountClear.setVisibility(View.VISIBLE);
        } else {
            ivAccountClear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only hides; passing false leaves the current visibility unchanged.
     */
    private void hideTopLinks(boolean hide) {
        if (hide) {
            tvExperience.setVisibility(View.INVISIBLE);
            tvCompany.setVisibility(View.INVISIBLE);
        }
    }

    private void updatePasswordClear() {
        if (!StringUtils.isEmptyInput(edtPassword)) {
            ivPsdClear.setVisibility(View.VISIBLE);
        } else {
            ivPsdClear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * At most one item is collected, so the text is either the ICP string or empty. onCreate
     * passes "" to blank the label until the 2078 reply arrives. String.join needs API level 26 or
     * higher.
     */
    private void setCompanyText(String icp) {
        List<String> items = new ArrayList<>();
        if (!TextUtils.isEmpty(icp)) {
            items.add(icp);
        }
        String joinedItems = String.join(" | ", items.toArray(new String[0]));
        tvCompany.setText(joinedItems);
    }

    /**
     * 判断登录是否可用
     */
    private boolean isLoginEnabled() {
        // Depends on presenter, created in onCreate, and on wxLoginAllowed from
        // setWxLoginVisibility.
        return presenter.checkLoginOrShowDialog(wxLoginAllowed);
    }

    /**
     * getView inflates login_dropdown_item itself and sets the row's text and listeners, instead
     * of using SimpleAdapter's from/to binding. list is the same object as the activity's list.
     */
    class AccountAdapter extends SimpleAdapter {

        private List<Map<String, Object>> list;

        public AccountAdapter(Context context, List<Map<String, Object>> data,
                              int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.list = data;
        }

        @Override
        public int getCount() {
            return list.size();

        }

        @Override
        public Object getItem(int position) {
            return list.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;

        }

        /**
         * Reuses convertView through the ViewHolder tag, so listeners are reassigned on every bind
         * to match the current position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(LoginActivity.this).inflate(
                        R.layout.login_dropdown_item,
                        null);
                holder.label = (TextView) convertView.findViewById(R.id.tv);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == list.size() - 1) {
                convertView.setBackgroundResource(R.color.new_normal_bgcolor);
            } else {
                convertView.setBackgroundResource(R.color.new_normal_bgcolor);
            }

            final Map<String, Object> item = list.get(position);
            holder.label.setText(item.get("name").toString());
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a pick, the cursor is moved to the end only for 13-character names,
                    // the length of a 3-4-4 formatted phone number. Other lengths keep the cursor
                    // where setText leaves it.
                    edtUsername.setText(item.get("name").toString());
                    int ln = item.get("name").toString().length();
                    if (ln == 13) {
                        edtUsername.setSelection(ln);
                    }
                    resetDropdown();
                    edtUsername.setBackgroundResource(R.drawable.bg_new_input_focus);
                }

            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slots are compared in the order first, second, third, and only the first
                    // match is cleared. For example, history [C, B, A] with B deleted clears the
                    // second slot, and the reload yields [C, A].
                    if (item.get("name").equals(nameFirst)) {
                        PrefsUtils.put(getApplicationContext(), "LoginActivitynameFirst", null);
                    } else if (item.get("name").equals(nameSecond)) {
                        PrefsUtils.put(getApplicationContext(), "LoginActivitynameSecond", null);
                    } else if (item.get("name").equals(nameThird)) {
                        PrefsUtils.put(getApplicationContext(), "LoginActivitynameThird", null);
                    }
                    // loadAccountList clears and rebuilds this same list from the preferences, so
                    // the preferences decide the final contents. A name that matched no slot
                    // reappears after the reload.
                    list.remove(position);
                    AccountAdapter.this.notifyDataSetChanged();
                    loadAccountList();
                    // When the last entry is gone, the popup is dismissed and set to null, so the
                    // next arrow tap builds a new one or shows the empty-history toast.
                    if (LoginActivity.this.list == null || LoginActivity.this.list.size() == 0) {
                        if (dropdownPopup != null) {
                            resetDropdown();
                            dropdownPopup = null;
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView label;
        ImageButton deleteButton;
    }

    /**
     * Comes from custAccountPermission, not from the WeChat permission, and is passed to the
     * presenter's login check.
     */
    private boolean wxLoginAllowed;

    /**
     * Shows the WeChat button and wires it to presenter.resetWeChatSession only when
     * wxLoginPermission is true; otherwise the button is removed from layout.
     */
    public void setWxLoginVisibility(boolean wxLoginPermission, boolean custAccountPermission) {
        wxLoginAllowed = custAccountPermission;
        if (wxLoginPermission) {
            idWeixiniLogin.setVisibility(View.VISIBLE);
            idWeixiniLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.resetWeChatSession();
                }
            });
        } else {
            idWeixiniLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFailure(int actionId, Object data, Exception e) {
        NetworkCallbackHelper.requestFailure(this, actionId, data, e);
    }

    /**
     * Schedules an activity, named by class string, to launch one second later through
     * AlarmManager.RTC. FLAG_CANCEL_CURRENT replaces any pending intent with request code 0. This
     * method does not end the current process.
     */
    public void restartApp() {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), "com.dhb.andfixdemo.MainActivity");
        PendingIntent restartIntent = PendingIntent.getActivity(
                this.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) this
                .getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
    }

    /**
     * Only request code 2036 shows the request-failed message; failures for other codes produce no
     * UI here.
     */
    @Override
    public void networkFailure(int requestCode, Object obj) {
        switch (requestCode) {
            case 2036: {
                ToastUtils.showMessage(getResources().getString(R.string.request_fail));
            }
            break;
        }

    }

    @Override
    public void networkSuccess(int requestCode, Object obj) {
        // A null reply dismisses the loading dialog and shows the same toast whatever the request
        // code.
        if (obj == null) {
            LoadingDialog.dismiss();
            ToastUtils.showToast(LoginActivity.this,
                    getString(R.string.shujuhuo_k4l));
            return;
        }
        switch (requestCode) {
            case 2036:
                presenter.handleLoginResponse(obj);
                break;
            // A code of "200" takes data.key as skey. If the account differs from the saved
            // login_name, the local cache is cleared asynchronously first and login runs in the
            // subscriber. A missing or different code dismisses the dialog and shows the
            // key-failure toast.
            case 505: {// 获取密钥
                if (JsonUtil.getValue(obj.toString(), "code") != null) {
                    String code = JsonUtil.getValue(obj.toString(), "code")
                            .toString();
                    if ("200".equals(code)) {
                        final String skey = JsonUtil
                                .getValue(obj.toString(), "data", "key").toString();
                        if (hasAccountChanged()) {
                            RxDbUtils.clearLocalCache(LoginActivity.this, true).subscribe(new io.reactivex.functions.Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    login(skey);
                                }
                            });
                        } else {
                            login(skey);
                        }
                    } else {
                        LoadingDialog.dismiss();
                        ToastUtils.showToast(LoginActivity.this,
                                getString(R.string.miyaohuo_n3k));
                    }
                } else {
                    LoadingDialog.dismiss();
                    ToastUtils.showToast(LoginActivity.this,
                            getString(R.string.miyaohuo_n3k));
                }
            }
            break;
            case 504: {
                // Any code other than "100" puts the server message in tipsV and returns, without
                // touching the name history.
                if (!"100".equals(JsonUtil.getValue(obj.toString(), "code")
                        .toString())) {
                    String msg = JsonUtil.getValue(obj.toString(), "message")
                            .toString();

                    tipsV.setVisibility(View.VISIBLE);
                    tipsV.setText(msg);

                    return;
                }
                try {
                    // The JSON is parsed before the history writes, so a parse failure skips both
                    // the history update and handleLoginData.
                    JSONObject jo = new JSONObject(obj.toString());
                    // 若first为空，则赋值first
                    if (StringUtils.isEmpty(nameFirst)) {
                        PrefsUtils.put(
                                getApplicationContext(),
                                "LoginActivitynameFirst",
                                rawUsername);
                        // 若second为空且当前输入不等于first，则赋值second
                    } else if (StringUtils.isEmpty(nameSecond)
                            && !rawUsername.equals(nameFirst)) {
                        PrefsUtils
                                .put(getApplicationContext(),
                                        "LoginActivitynameSecond",
                                        rawUsername);
                        // 若third为空且当前输入不等于first且不等于second，则赋值third
                    } else if (StringUtils.isEmpty(nameThird)
                            && !rawUsername.equals(nameFirst)
                            && !rawUsername.equals(nameSecond)) {
                        PrefsUtils.put(getApplicationContext(),
                                "LoginActivitynameThird", rawUsername);
                    }
                    // 若first,second,third都不为空且当前输入不等于first,second,third，则将second的值赋给first，third的值赋给second，当前输入为third
                    if (!StringUtils.isEmpty(nameFirst)
                            && !StringUtils.isEmpty(nameSecond)
                            && !StringUtils.isEmpty(nameThird)
                            && !rawUsername.equals(nameFirst)
                            && !rawUsername.equals(nameSecond)
                            && !rawUsername.equals(nameThird)) {
                        PrefsUtils.put(
                                getApplicationContext(),
                                "LoginActivitynameFirst",
                                nameSecond);
                        PrefsUtils.put(
                                getApplicationContext(),
                                "LoginActivitynameSecond",
                                nameThird);
                        PrefsUtils.put(
                                getApplicationContext(),
                                "LoginActivitynameThird",
                                rawUsername);
                    }
                    presenter.handleLoginData(jo, encryptedUsername);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 2078: {
                // A null result or null data leaves tvCompany as it is.
                AppIcpNumberResult result = JsonUtil.fromJson(obj.toString(), AppIcpNumberResult.class);
                if (result != null && result.getData() != null) {
                    setCompanyText(result.getData().getApp_icp_number());
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Code 100 matches the register launch in onClick and
        // fills the returned name; code 291 opens the file at DHBDownloadDialog's cached APK path.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    String userName = data.getStringExtra("finishReg");
                    if (userName != null) {
                        edtUsername.setText(userName);
                        edtUsername.setSelection(userName.length());
                    }
                    break;

                case 291:
                    FileHelper.openFile(DHBDownloadDialog.apkCacheDir +
                            DHBDownloadDialog.apkFileName, this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_experience: {
                CommonWebViewActivity.start(this, C.H5Url + "/html/common/experience.html?utm_source=appty");
            }
            break;
            case R.id.iv_account_clear:// 清空帐号
                edtUsername.setText("");
                break;
            case R.id.iv_psd_clear:// 清空密码
                edtPassword.setText("");
                break;
            case R.id.btn_login:// 登录按钮
                // The agreement box must be ticked before the presenter check runs. A passing
                // check starts the flow with presenter.requestLoginConfig.
                if (!isAgressPrivate) {
                    ToastUtils.showMessage(getResources().getString(R.string.string_login_private));
                    return;
                }
                if (isLoginEnabled()) {
                    presenter.requestLoginConfig();
                }
                break;
            case R.id.tv_forget_password:// 忘记密码
                AppUtils.startActivityWithAnim(new Intent(LoginActivity.this, FindPasswordActivity.class),
                        LoginActivity.this);
                break;
            case R.id.tv_regist:// 注册帐号
                AppUtils.startActivityForResultWithAnim(new Intent(LoginActivity.this, RegistH5Activity.class),
                        LoginActivity.this,
                        100);
                break;
            case R.id.tv_envinorment:
                // The dialog is created on the first click and shown on later clicks.
                if (envDialog != null) {
                    envDialog.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.xuanzehuanjing_ktr))
                            .setItems(envNames, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switchEnvironment(which);
                                    dialog.dismiss();
                                }
                            });
                    envDialog = builder.create();
                }
                break;
            case R.id.iv_shang: {
                // Grays the field text while the list is open; dismissal restores the dark color.
                // Showing the popup also swaps the arrow icon to down_up, and resetDropdown swaps
                // it back.
                edtUsername.setTextColor(Color.parseColor("#999999"));
                showAccountDropdown();
                if (dropdownPopup != null) {
                    if (!dropdownPopup.isShowing()) {
                        dropdownPopup.showAsDropDown(edtUsername);
                        ivShang.setImageDrawable(getResources().getDrawable(R.drawable.down_up));
                    } else {
                        resetDropdown();
                    }
                }
            }
            break;
            case R.id.tv_douyin:
                // startActivity throws when no installed app handles this URI scheme. The catch
                // turns that into a toast asking the user to install the app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk1128://live?room_id=1000000000000000001"));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(this, "请先安装抖音");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requires a non-null dropdownPopup. It is also reached from the popup's own dismiss listener,
     * where calling dismiss again has no effect.
     */
    private void resetDropdown() {
        dropdownPopup.dismiss();
        edtUsername.setBackgroundResource(R.color.transparent);
        ivShang.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first, because isLoginEnabled, setWxLoginVisibility and loginReceiver all call
        // into the presenter.
        presenter = new com.rs.dhb.login.presenter.WeChatLoginPresenter(this);

        AppUtils.flagOne = false;

        // The window flag and the credential cleanup run before setContentView, and
        // ButterKnife.bind must come before any bound view is used.
        clearLoginCache();

        setupNavigationBar();

        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);
        setCompanyText("");

        hideExperience();

        initViews();
        bindListeners();
        // Text sources are applied in order: the saved login_name from initViews, then the
        // launch-intent phone number, then the registration name. Each later one overwrites the
        // field.
        loadAccountList();
        fillPhoneFromIntent();

        fillFromRegister();
        PushHelper.stopRemoteService();
        setupPrivacyText();
        // From API level 33, registerReceiver needs an export flag; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, new IntentFilter(
                    "BROADCAST_ACTION_GET_WX_CODE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, new IntentFilter(
                    "BROADCAST_ACTION_GET_WX_CODE"));
        }
        setWxLoginVisibility(
                ConfigHelper.havaCustomizationWxLoginPermission(this),
                ConfigHelper.havaCustomizationAccountLoginPermission(this)
        );
        requestIcpNumber();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(loginReceiver);
        WXEntryActivity.setLoginFlag(this, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A phone extra on a new intent fills the username field with the cursor at the end; an
        // empty or missing extra changes nothing.
        String number = intent.getStringExtra("phone");
        if (StringUtils.isEmpty(number)) return;
        edtUsername.setText(number);
        edtUsername.setSelection(number.length());
    }

    private void loadAccountList() {
        // Clears the list in place, because AccountAdapter holds the same object, then adds slots
        // in the order third, second, first and skips empty ones. After a rotation the third slot
        // holds the newest name, so the newest login is listed first.
        list.clear();
        nameFirst = PrefsUtils.getString(getApplicationContext(),
                "LoginActivitynameFirst");
        nameSecond = PrefsUtils.getString(getApplicationContext(),
                "LoginActivitynameSecond");
        nameThird = PrefsUtils.getString(getApplicationContext(),
                "LoginActivitynameThird");
        if (!StringUtils.isEmpty(nameThird)) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", nameThird);
            list.add(map);
        }
        if (!StringUtils.isEmpty(nameSecond)) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", nameSecond);
            list.add(map);
        }
        if (!StringUtils.isEmpty(nameFirst)) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", nameFirst);
            list.add(map);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent page-start and resume calls in onResume.
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);

        // These resets run on every return to this screen, not only on first creation. They clear
        // stored keys, static AppUtils strings and CacheStore, then disable push and log out of
        // the IM service.
        PrefsUtils.putString(getApplicationContext(), "trade_id", "");
        PrefsUtils.put(getApplicationContext(), "union_id", null);
        PrefsUtils.put(getApplicationContext(), "choise.select", null);
        PrefsUtils.put(getApplicationContext(), "open_id", null);
        PrefsUtils.remove(getApplicationContext(), "count");
        PrefsUtils.remove(getApplicationContext(), "time");
        PrefsUtils.remove(getApplicationContext(), "brand");
        PrefsUtils.remove(getApplicationContext(), "is_guest");
        PrefsUtils.putString(getApplicationContext(), "p_skey", null);
        PrefsUtils.putString(getApplicationContext(), "p_mskey", null);

        AppUtils.extraStringOne = null;
        AppUtils.extraStringTwo = null;
        AppUtils.stringOne = null;

        CacheStore.getInstance().clear();

        PushHelper.disablePush(this);

        ImServiceUtil.logout();

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Delegates to the shared NetworkCallbackHelper, as onRequestFailure does.
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    /**
     * 判断是否显示虚拟导航栏
     */
    @SuppressLint("NewApi")
    private static boolean hasNavigationBar(Context context) {
        // Reads the framework boolean config_showNavigationBar. The qemu.hw.mainkeys property
        // overrides it: "1" forces false and "0" forces true, while null or any other value keeps
        // the resource value. If the resource does not exist, it reports a navigation bar when the
        // device has no permanent menu key.
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getSystemKeyProperty();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * 获取系统设备属性
     */
    private static String getSystemKeyProperty() {
        // Calls the hidden android.os.SystemProperties.get through reflection. Any Throwable is
        // swallowed and null is returned, which hasNavigationBar treats as no override.
        String status = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            status = (String) method.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
        }
        return status;
    }

}
