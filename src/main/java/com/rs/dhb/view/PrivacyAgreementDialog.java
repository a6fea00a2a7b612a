/*
 * Shows a non-cancelable consent dialog for the user agreement and privacy policy, where each
 * title inside the text opens the matching web page, and reports the user's choice through a coded
 * callback. onCreate loads both titles from resources, builds the message and hint text with link
 * spans, and starts a countdown on the agree button. A Handler ticks once per interval, lowering
 * the shared countdown field and relabelling the button until the count reaches zero, when the
 * button is enabled; onStop clears the pending ticks. Either button sends RESULT_AGREE or
 * RESULT_CANCEL with the string "ok" and then dismisses the dialog.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;

public class PrivacyAgreementDialog extends Dialog {

    /**
     * Result codes passed as the first callback argument; the second argument is always the string
     * "ok".
     */
    public static final int RESULT_CANCEL = 2;
    public static final int RESULT_AGREE = 1;

    private CodedCallback callback;
    private TextView titleView;
    private TextView messageView;
    private TextView hintView;
    TextView cancelButton;
    TextView okButton;

    /**
     * Milliseconds between countdown ticks, used for the first message and for every later one.
     */
    private int initialDelay = 1000;
    /**
     * Seconds before the agree button unlocks: 10, or 1 when the debug flag is set.
     */
    private int countdown = com.rs.dhb.config.DebugConfig.debug ? 1 : 10;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so the
     * dialog must be built on a thread with a Looper, normally the main thread. Each tick re-posts
     * itself every time, so once the count reaches zero it keeps re-applying the enabled button
     * state every second until onStop removes the messages.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COUNTDOWN) {
                countdown -= 1;
                updateOkButton(countdown);
                countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, initialDelay);
            }
        }
    };

    private static final int MSG_COUNTDOWN = 1001;

    private String userAgreementTitle;
    private String privacyTitle;

    /**
     * Guards startCountdown so that only one message chain is ever posted; a second chain would
     * make the count drop twice per interval.
     */
    private boolean startPending = true;

    public PrivacyAgreementDialog(Context context, int themeResId, CodedCallback callback) {
        super(context, themeResId);
        this.callback = callback;
    }

    private void startCountdown() {
        if (startPending) {
            startPending = false;
            countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, initialDelay);
        }
    }

    private CharSequence buildHintText() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("点击\"同意\", 即视为您已充分理解并同意");
        // The titles are only set in onCreate, so this method and buildMessageText must run after
        // that, or the links would read 《null》.
        SpannableString span1 = new SpannableString("《" + userAgreementTitle + "》");
        AgreementLinkSpan linkSpan1 = new AgreementLinkSpan(userAgreementTitle);
        // SPAN_INCLUSIVE_EXCLUSIVE covers the whole bracketed title, brackets included, so the
        // entire link can be tapped.
        span1.setSpan(linkSpan1, 0, span1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(span1);
        sb.append("和");
        SpannableString span2 = new SpannableString("《" + privacyTitle + "》");
        AgreementLinkSpan linkSpan2 = new AgreementLinkSpan(privacyTitle);
        span2.setSpan(linkSpan2, 0, span2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(span2);
        sb.append("及上述内容");
        return sb;
    }

    private class AgreementLinkSpan extends ClickableSpan {

        String title;

        public AgreementLinkSpan(String title) {
            this.title = title;
        }

        @Override
        public void onClick(@NonNull View widget) {
            openWebPage(title);
        }

        /**
         * Draws links in the theme's link color without the default underline.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    private void openWebPage(String title) {
        // The type parameter picks the page: a span built with privacyTitle contains that title
        // and gives type=privacy, while the user agreement span gives type=agreement.
        String url = C.H5Url + "/private/user-privacy-agreement.html?company_id=" + C.getCurrentCompanyId() + "&type=";
        if (title.contains(privacyTitle)) {
            url += "privacy";
        } else {
            url += "agreement";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the dialog's context may not be an Activity, and starting an
        // activity from a non-Activity context requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void updateOkButton(int countdown) {
        // With countdown 10 the label reads 同意10(S); at 0 or below this label is not used and the
        // button is reset instead.
        String text = "同意" + countdown + "(S)";
        if (countdown <= 0) {
            resetOkButton();
        } else {
            okButton.setText(text);
        }
    }

    /**
     * Only this method calls setEnabled, so until the countdown ends the button keeps whatever
     * enabled state the layout gives it.
     */
    private void resetOkButton() {
        okButton.setText("同意");
        okButton.setBackgroundResource(R.drawable.btn_common_first);
        okButton.setEnabled(true);
        okButton.setTextColor(Color.WHITE);
    }

    private void buildMessageText() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("　　保护用户隐私是本应用的基础政策，请您务必审慎阅读、充分理解" +
                "“服务协议”和“隐私政策”各条款，包括但不限于：\n\n");
        sb.append("　　本应用在取得您的授权后，接收并记录您所使用的设备相关信息，包括设备属性信息（如设备序列号、IMEI、IMSI、设备型号、" +
                "操作系统版本、设备设置、唯一设备标识符等软硬件特征信息）、设备位置信息（如通过GPS、蓝牙或WIFI信号获得的位置信息）、" +
                "设备连接信息（如IP地址、电信运营商、访问日期和时间等）等，以保障您对应用的正常使用，还有账户及交易安全；\n\n");
        sb.append("　　我们的产品集成友盟+SDK（com.umeng），在使用中会收集您的设备信息（IMEI/MAC/Android ID/IDFA/OAID/" +
                "OpenUDID/GUID/SIM卡IMSI/ICCID）、位置信息、网络信息（移动网络、WiFi网络、WIFI的SSID/BSSID或无网状态）、" +
                "软件安装列表（应用列表），用于APP运营统计与分析和社会化分享。您未同意本政策前，我们不会启用该SDK。\n\n");
        sb.append("　　本应用退出后，为及时接收订单和业务通知，经您同意后可能发生自启动或关联启动（含腾讯推送及OPPO、小米等厂商推送通道）。" +
                "您未同意前不会启用上述能力。如需关闭通知，可在系统设置中关闭本应用通知权限。\n\n");
        sb.append("　　您可以在“设置”中查看、变更、删除个人信息并管理你的授权。\n\n");
        sb.append("　　您可阅读");
        SpannableString span1 = new SpannableString("《" + userAgreementTitle + "》");
        AgreementLinkSpan linkSpan1 = new AgreementLinkSpan(userAgreementTitle);
        span1.setSpan(linkSpan1, 0, span1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(span1);
        sb.append("和");
        SpannableString span2 = new SpannableString("《" + privacyTitle + "》");
        AgreementLinkSpan linkSpan2 = new AgreementLinkSpan(privacyTitle);
        span2.setSpan(linkSpan2, 0, span2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(span2);
        sb.append("了解详细信息。如您同意，请点击“同意”开始接受我们的服务。\n\n");
        messageView.setText(sb);
        // LinkMovementMethod is required for the ClickableSpan links to receive taps; without it
        // the titles render but do nothing.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        hintView.setText(buildHintText());
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置Dialog的动画
     *
     * @param resId 动画的资源ID
     */
    public void setWindowAnimation(int resId) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(resId);
        window.setAttributes(wl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        privacyTitle = getContext().getResources().getString(R.string.string_permission_private);
        userAgreementTitle = getContext().getResources().getString(R.string.string_permission_user);

        // Back presses and outside taps cannot close the dialog, so the only ways out are the two
        // buttons, and each reports a result first.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.right_alert_dialog);
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        titleView = (TextView) findViewById(R.id.alert_title);
        titleView.setText(userAgreementTitle + "和" + privacyTitle);
        messageView = (TextView) findViewById(R.id.alert_msg);
        hintView = (TextView) findViewById(R.id.hintTips);
        cancelButton = (TextView) findViewById(R.id.alert_btn_cancel);
        okButton = (TextView) findViewById(R.id.alert_btn_ok);
        // Shows the starting count on the button before the first tick, which arrives one interval
        // later.
        updateOkButton(countdown);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != callback) {
                    callback.callBack(RESULT_CANCEL, "ok");
                }
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != callback) {
                    callback.callBack(RESULT_AGREE, "ok");
                }
                dismiss();
            }
        });
        buildMessageText();
        startCountdown();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending countdown message, which stops the ticks once the
        // dialog leaves the screen.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
