/*
 * Shows a two-button confirmation dialog whose content is fixed at construction and applied in
 * onCreate. The constructors only store their arguments. onCreate picks the fee layout when both
 * feeAmount and totalFee are nonzero, and the plain dialog layout otherwise. It then binds the
 * views, lets updateViews fill in text and styling, and calls setupWindow to size the window and
 * set up back-key handling. Button taps go through onClick to the ButtonCallback, which receives
 * this dialog and decides whether to dismiss it. Setters that touch views or gravity only work
 * when called on the right side of onCreate.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.utils.CommonUtil;

import number.NumberUtils;

public class DHBConfirmDialog extends Dialog implements View.OnClickListener {
    TextView contentView;
    TextView leftButton;
    SkinTextView rightButton;
    private Context context;
    private String contentText;
    private String leftText;
    private String rightText;
    private ButtonCallback callback;
    private TextView feeTipView;
    private TextView totalMoneyView;
    private TextView feeMoneyView;
    private TextView payMoneyView;
    /**
     * When totalFee and feeAmount are both nonzero, the fee layout and fee rows are used; if
     * either is zero, the plain dialog layout is used.
     */
    private double totalFee;
    private double feeAmount;
    /**
     * Used as the window animation in setupWindow; it stays 0 when the dialog is built with the
     * layoutType constructors.
     */
    private int animStyle;
    /**
     * Holds the constructors' size argument, not the theme; when it equals STYLE_PLAIN,
     * updateViews switches to the plain margins, hidden divider and plain button background.
     */
    private int layoutType;
    private String titleText;
    private TextView titleView;
    private LinearLayout textContainer;
    private TextView dividerLine;
    private String processName;
    public static final int STYLE_PLAIN = 1;

    /**
     * Read only in updateViews, so setGravity must be called before the dialog is first created.
     */
    private int gravity = Gravity.CENTER;

    public DHBConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void setupWindow(Context context) {
        this.setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });

        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The screen width is divided by 6.5 and multiplied by 5, about 77% of the screen; for
        // example, 1080 / 6.5 = 166.15, times 5 = 830.77, truncated to 830.
        lp.width = (int) ((d.getWidth() * 1 / 6.5) * 5);
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(animStyle);  //设置窗口弹出动画
        // On the first back press (repeat count 0) the dialog is dismissed; returning false still
        // lets the default back handling run.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                    dialog.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * animStyle 同时作为对话框的主题和窗口动画样式
     */
    public DHBConfirmDialog(Context context, int animStyle, String contentText, String leftText, String rightText, ButtonCallback callback) {
        super(context, animStyle);
        this.animStyle = animStyle;
        this.context = context;
        this.contentText = contentText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.callback = callback;
    }
    public DHBConfirmDialog(Context context, int animStyle, String titleText,String contentText, String leftText, String rightText, ButtonCallback callback) {
        super(context, animStyle);
        this.animStyle = animStyle;
        this.context = context;
        this.titleText = titleText;
        this.contentText = contentText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.callback = callback;
    }

    /**
     * The int named layoutType is the theme resource passed to Dialog, while size is what ends up
     * in the layoutType field.
     */
    public DHBConfirmDialog(Context context, int layoutType, String contentText, String leftText, String rightText, ButtonCallback callback, int size) {
        super(context, layoutType);
        this.context = context;
        this.contentText = contentText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.callback = callback;
        this.layoutType = size;
    }

    /**
     * Fee variant: contentText is not set here, so the content view receives null text, and the
     * money rows are derived from totalFee and feeAmount.
     */
    public DHBConfirmDialog(Context context, int layoutType, String titleText, double totalFee, double feeAmount, String leftText, String rightText, ButtonCallback callback, int size) {
        super(context, layoutType);
        this.context = context;
        this.totalFee = totalFee;
        this.feeAmount = feeAmount;
        this.leftText = leftText;
        this.rightText = rightText;
        this.callback = callback;
        this.layoutType = size;
        this.titleText = titleText;
    }

    /**
     * 设置dialog内容的gravity参数
     *
     * @param gravity android.Gravity 类
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }


    /**
     * 设置两个button的字体大小
     */
    public void setButtonTextSize(int sizes) {
        // leftButton and rightButton are assigned in onCreate, so this must run after the dialog
        // has been created, for example after show().
        leftButton.setTextSize(sizes);
        rightButton.setTextSize(sizes);
    }

    @Override
    public void onBackPressed() {
        // Dismissing first closes the dialog even when it is not cancelable, since
        // super.onBackPressed only cancels a cancelable dialog.
        dismiss();
        super.onBackPressed();
    }

    public interface ButtonCallback {
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }

    @Override
    public void onClick(View v) {
        // Only the two button ids are handled; callback must be non-null, and the dialog is not
        // dismissed here, so the callback has to do it.
        switch (v.getId()) {
            case R.id.dialog_textViewID:
                callback.onLeftClick(this);
                break;
            case R.id.dialog_textViewID1:
                callback.onRightClick(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(feeAmount!=0 && totalFee!=0) {
            setContentView(R.layout.dialog_pay_service);
            feeTipView = (TextView) findViewById(R.id.tv_pay_fee_tip);
            totalMoneyView = (TextView) findViewById(R.id.tv_pay_money_total);
            feeMoneyView = (TextView) findViewById(R.id.tv_pay_money_fee);
            payMoneyView = (TextView) findViewById(R.id.tv_pay_money);
            titleView  = findViewById(com.rs.bhjkyy.com.R.id.tv_title);
        }else{
            setContentView(R.layout.dialog);
        }
        // Looked up after either layout so the plain dialog also gets its title view; this id
        // comes from a different R class than the other views.
        titleView  = findViewById(com.rs.bhjkyy.com.R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_restinfo_pop_tel_content);
        rightButton = (SkinTextView) findViewById(R.id.dialog_textViewID1);
        leftButton = (TextView) findViewById(R.id.dialog_textViewID);
        textContainer = findViewById(R.id.ll_text);
        dividerLine   = findViewById(R.id.line);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Read here so that updateViews can choose the manager button background.
        processName = CommonUtil.getCurProcessName(context);
        updateViews();
        // Runs after setContentView so the window attributes and animation apply to the inflated
        // dialog.
        setupWindow(context);
    }

    private void updateViews(){
        // STYLE_PLAIN widens the text margins, hides the divider without collapsing its space, and
        // changes the right button's background.
        if (layoutType == STYLE_PLAIN){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textContainer.getLayoutParams();
            layoutParams.bottomMargin = CommonUtil.getDimens(R.dimen.dimen_35_dip);
            layoutParams.rightMargin = CommonUtil.getDimens(R.dimen.dimen_30_dip);
            layoutParams.leftMargin = CommonUtil.getDimens(R.dimen.dimen_30_dip);
            textContainer.setLayoutParams(layoutParams);
            dividerLine.setVisibility(View.INVISIBLE);
            rightButton.setBackgroundResource(R.drawable.shape_dialog_confirm_button1);
        }
        // Checked after the STYLE_PLAIN block, so when both apply the manager background wins.
        if (processName != null && processName.contains("manager")){
            rightButton.setBackgroundResource(R.drawable.shape_dialog_confirm_button1_manager);
        }
        contentView.setText(contentText);
        contentView.setGravity(gravity);
        // leftText and rightText must be non-null; an empty string hides that button with GONE,
        // which collapses its space.
        if (leftText.equals("")){
            leftButton.setVisibility(View.GONE);
        }else {
            leftButton.setText(leftText);
        }
        if (rightText.equals("")){
            rightButton.setVisibility(View.GONE);
        }else {
            rightButton.setText(rightText);
        }
        // The paid amount is the total minus the fee; for example, total 100 and fee 0.6 give
        // 99.4, and each amount is passed to NumberUtils.format with 2.
        if(feeAmount!=0&&totalFee!=0){
            payMoneyView.setText(NumberUtils.format(totalFee - feeAmount,2));
            feeMoneyView.setText(NumberUtils.format(feeAmount,2));
            feeTipView.setText(AppUtils.appContext.getString(R.string.meibishou_d51));
            totalMoneyView.setText(NumberUtils.format(totalFee,2));
            titleView.setText(titleText);
        }else if (titleText != null && !titleText.equals("")){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
    }
}
