/*
 * Renders a checkout list of payment methods: header rows, marked by a sentinel paytype value, get
 * a bare layout, and every other row is filled in from its PayMethods entry. For item rows,
 * getView picks the badges and tip text by paytype_value and greys out methods not enabled on both
 * the manager and client side. It then calls adjustTopMargins, which reads the visibility just
 * set, so that call must come last. For "MYBANK_BALANCE" rows, showBalance shows a cloud-funds
 * balance and wires the recharge button to the listener registered through setBalanceListener.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.pay.model.PayMethodsResult.PayMethods;
import com.rs.dhb.tools.okhttp.response.CloudFundsAccountBalanceResp;

import java.math.BigDecimal;
import java.util.List;

import rs.dhb.manager.Utils.DecimalFormatter;

public class PayMethodListAdapter extends BaseAdapter {
    private Context context;
    private List<PayMethods> methods;

    /**
     * getItemViewType returns one of these two values. A row is a header only when its
     * paytype_value exactly equals HEAD_PAYTYPE, leading space included.
     */
    public static int TYPE_HEAD = 1;
    public static int TYPE_ITEM = 2;
    public static String HEAD_PAYTYPE = " HEHEAD_TYPE";
    /**
     * Optional. When null, taps on recharge do nothing. Click handlers read this field at tap
     * time, so setting it after rows are drawn still reaches rows already on screen.
     */
    private OnBalanceClickListener balanceListener;

    public interface OnBalanceClickListener {
        /**
         * Receives the tapped method together with the balance object that showBalance took from
         * its extras.
         */
        void onBalanceClick(PayMethods methods, CloudFundsAccountBalanceResp extra);
    }

    public void setBalanceListener(OnBalanceClickListener balanceListener) {
        this.balanceListener = balanceListener;
    }

    public PayMethodListAdapter(Context context, List<PayMethods> methods) {
        super();
        this.context = context;
        // The list is stored by reference, so later changes to it show up once the list view
        // redraws.
        this.methods = methods;
    }

    @Override
    public int getCount() {
        return methods.size();
    }

    @Override
    public Object getItem(int position) {
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // This dereferences the element, so a null entry in the list throws here.
        if (HEAD_PAYTYPE.equals(methods.get(position).getPaytype_value()))
            return TYPE_HEAD;
        return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView;
        // Header rows get only the inflated layout with no data bound. convertView is never
        // reused; every call inflates a fresh view, so no state from an earlier row can leak in.
        if (getItemViewType(position) == TYPE_HEAD) {
            mView = LayoutInflater.from(context).inflate(R.layout.paymethod_lv_head_layout, null);
        } else {
            mView = LayoutInflater.from(context).inflate(R.layout.paymethod_lv_layout, null);

            ImageView icon_img = mView.findViewById(R.id.pay_method_lv_img);
            RelativeLayout root_layout = mView.findViewById(R.id.root_layout);
            ImageView aw_img = mView.findViewById(R.id.pay_method_lv_aw);
            TextView title_tv = mView.findViewById(R.id.pay_method_name);
            ImageView right_icon = mView.findViewById(R.id.pay_method_name_right_icon);
            TextView suggest_tv = mView.findViewById(R.id.pay_method_lv_sug_img);
            TextView opened_tv = mView.findViewById(R.id.pay_method_opened);
            TextView promote_tv = mView.findViewById(R.id.pay_method_promote);
            TextView tips_tv = mView.findViewById(R.id.pay_method_tips);
            TextView new_tv = mView.findViewById(R.id.pay_method_lv_new2);
            LinearLayout tips_ll_tips_contanir = mView.findViewById(R.id.ll_tips_contanir);
            LinearLayout suggest_ll_suggest = mView.findViewById(R.id.ll_suggest);
            LinearLayout ll_promote = mView.findViewById(R.id.ll_promote);

            // 余额布局
            View ll_balance = mView.findViewById(R.id.ll_balance);
            TextView pay_method_balance = mView.findViewById(R.id.pay_method_balance);
            TextView pay_method_recharge = mView.findViewById(R.id.pay_method_recharge);


            PayMethods payMethod = methods.get(position);
            String title = payMethod.getPaytype();
            // The suggestion badge is shown only for "T". For any other value it keeps whatever
            // visibility the layout gives it.
            if ("T".equals(payMethod.getIs_recom())) {
                suggest_tv.setVisibility(View.VISIBLE);
            }

            String paytype_value = payMethod.getPaytype_value();

            // 余额布局
            ll_balance.setVisibility(View.GONE);
            final String desc = payMethod.getDesc();

            if (right_icon != null)
                right_icon.setVisibility(View.GONE);
            // A switch on a null String throws NullPointerException, so item rows need a non-null
            // paytype_value. Most cases put desc into the tip text and align the title to the
            // bottom. "Zhongjin" and "Quick" only toggle visibility.
            switch (paytype_value) {
                case "MYBANK_BALANCE":
                    tips_tv.setText(desc);
                    title_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                    // 显示余额
                    showBalance(payMethod, ll_balance, pay_method_balance, pay_method_recharge);
                    break;
                case "Offline":
                    tips_tv.setText(desc);
                    title_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                    break;
                case "Zhongjin":// 中金
                    tips_tv.setVisibility(View.VISIBLE);
                    title_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                    new_tv.setVisibility(View.VISIBLE);
                    break;
                case "Quick":

                    promote_tv.setVisibility(View.VISIBLE);
                    tips_tv.setVisibility(View.VISIBLE);
                    title_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                    break;
                case "HHT":
                    // The tip is set only when money is non-empty; it is formatted into the
                    // available-balance string with a "¥" sign.
                    if (!TextUtils.isEmpty(payMethod.getMoney())) {
                        String str = context.getString(R.string.available_balance, "¥", payMethod.getMoney());
                        tips_tv.setText(str);
                    }
                    break;
                case "Mse":
                    tips_tv.setText(desc);
                    break;
                case "Delivery":// 货到付款
                    tips_tv.setText(desc);
                    title_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                    break;
                case "MyBank":
                    // 网商移动支付
                    tips_tv.setText(desc);
                    title_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                    break;
                case "YW_PAY":
                case "TPPAY_UNIFIED_ALIPAY":
                case "TPPAY_UNIFIED_WX_SCAN_POS":
                case "TPPAY_UNIFIED_WX_FRIEND":
                case "TPPAY_UNIFIED_YT_PAY":
                case "TPPAY_UNIFIED_ALIPAY_SCAN_POS":
                case "TPPAY_MINI_PAY_ALIPAY":
                case "TPPAY_UNIFIED_QUICK":
                case "TPPAY_UNIFIED_WX_PRE_PAY":
                case "TPPAY_MINI_PAY_WECHAT":
                    tips_tv.setText(desc);
                    title_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                    break;
                case "Mybank_Cloud":
                    // 云资金
                    tips_tv.setText(desc);
                    title_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                    break;

                case "Zhongjin_Alipay":
                case "Zhongjin_Micro":
                    tips_tv.setText(desc);
                    title_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                    break;
                case "Zhongjin_Micro_Other":
                    tips_tv.setText(desc);
                    title_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                    break;
                default:
                    break;
            }

            // Only these two types show the extra right-hand icon. right_icon is null-checked, so
            // the row still binds when the layout has no such view.
            if ("YW_PAY".equals(paytype_value) || "TPPAY_UNIFIED_YT_PAY".equals(paytype_value)) {
                if (right_icon != null) {
                    right_icon.setVisibility(View.VISIBLE);
                    right_icon.setImageResource(R.drawable.pay_icon_ysf);
                }
            }

            // The final tip visibility comes from its text. This overrides the VISIBLE set in the
            // "Zhongjin" and "Quick" cases whenever the text is empty. For example, "Mse" with an
            // empty desc ends up GONE.
            tips_tv.setVisibility(tips_tv.getText().length() > 0 ? View.VISIBLE : View.GONE);

            icon_img.setImageResource(payMethod.getImgIcon());
            title_tv.setText(title);

            // A row is enabled only when both flags are exactly "T". Selection highlighting
            // applies only to enabled rows.
            if ("T".equals(payMethod.getIs_manager()) && "T".equals(payMethod.getIs_client())) {
                mView.setEnabled(true);
                aw_img.setEnabled(true);
                suggest_tv.setTextColor(context.getResources().getColor(R.color.bg_text_confirm));
                suggest_tv.setBackground(context.getResources().getDrawable(R.drawable.bg_pay_method01));
                title_tv.setTextColor(Color.parseColor("#222222"));
                tips_tv.setTextColor(context.getResources().getColor(R.color.text_gray));
                if (payMethod.isSelected()) {
                    aw_img.setSelected(true);
                    root_layout.setBackgroundResource(R.color.pay_type_sel_bg);
                } else {
                    aw_img.setSelected(false);
                    root_layout.setBackgroundResource(R.color.white);
                }
            } else {
                // Disabled rows are greyed out and show opened_tv. The message depends on which
                // flag is not "T". If neither flag pattern matches, for example both are "F", the
                // layout's own text stays.
                mView.setEnabled(false);
                aw_img.setEnabled(false);
                suggest_tv.setTextColor(context.getResources().getColor(R.color.text_gray4));
                suggest_tv.setBackground(context.getResources().getDrawable(R.drawable.bg_pay_method02));
                title_tv.setTextColor(Color.parseColor("#999999"));
                tips_tv.setTextColor(context.getResources().getColor(R.color.text_gray4));
                if ("T".equals(payMethod.getIs_manager()) && "F".equals(payMethod.getIs_client())) {
                    opened_tv.setText(AppUtils.appContext.getString(R.string.jingxiaoshang_wg0));
                }
                if ("F".equals(payMethod.getIs_manager()) && "T".equals(payMethod.getIs_client())) {
                    opened_tv.setText(AppUtils.appContext.getString(R.string.gonghuoshang_c5f));
                }
                opened_tv.setVisibility(View.VISIBLE);
                // This is checked after the flag messages, so "Baitiao" always shows its own
                // message instead.
                if (payMethod.getPaytype_value().equals("Baitiao")) {
                    opened_tv.setText(AppUtils.appContext.getString(R.string.jijiangtuichu_mpu));
                }
            }

            // Runs after all visibility changes because it decides the margins from the final tip
            // and balance visibility.
            adjustTopMargins(aw_img, icon_img, tips_tv, ll_balance, tips_ll_tips_contanir);
        }
        return mView;
    }


    /**
     * 根据子项内容动态调整图标的顶部边距(兼容文字换行显示问题)
     *
     * @param aw_img
     * @param icon_img
     * @param tips_tv
     */
    private void adjustTopMargins(ImageView aw_img, ImageView icon_img, TextView tips_tv, View ll_balance, LinearLayout ll_tips_contanir) {
        // 决定是否要设置更宽的顶边距
        boolean shouldAddExtraTopMargin = false;
        // Tips take precedence in this check, but either visible tips or a visible balance block
        // calls for the wider margin.
        if (tips_tv != null && tips_tv.getVisibility() == View.VISIBLE) {
            shouldAddExtraTopMargin = true; // 如果提示文本可见，设置更大的顶部边距
        } else if (ll_balance != null && ll_balance.getVisibility() == View.VISIBLE) {
            shouldAddExtraTopMargin = true;
        }

        // The measured height is 0 until the view has been measured. On the freshly inflated views
        // that getView passes in, this check adds nothing before layout.
        if (ll_tips_contanir != null && ll_tips_contanir.getMeasuredHeight() > 0) {
            shouldAddExtraTopMargin = true;
        }

        // 根据条件，计算顶部边距的像素值（单位：像素）
        int dp40 = context.getResources().getDimensionPixelSize(R.dimen.dimen_40_dip);


        // getDimensionPixelSize converts dp to pixels for the current density. For example, at
        // density 3 the narrow margin is 60 px and the wide one is 120 px.
        int dp20 = context.getResources().getDimensionPixelSize(R.dimen.dimen_20_dip);

        // 如果条件满足 使用更大的顶部边距
        int topMargin = shouldAddExtraTopMargin ? dp40 : dp20;


        if (aw_img != null) {
            // The cast requires the icon's parent to be a RelativeLayout, otherwise it throws
            // ClassCastException. setLayoutParams is needed so that the changed margin triggers a
            // new layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) aw_img.getLayoutParams();
            layoutParams.topMargin = topMargin;
            aw_img.setLayoutParams(layoutParams);
        }


        // 对icon_img做同样的处理（如果需要的话）
        if (icon_img != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon_img.getLayoutParams();
            layoutParams.topMargin = topMargin;
            icon_img.setLayoutParams(layoutParams);
        }
    }

    /**
     * The balance block is revealed only when extras is a CloudFundsAccountBalanceResp whose
     * isPay() is Boolean true. Otherwise it stays GONE as getView left it, and recharge gets no
     * handler.
     */
    private void showBalance(final PayMethods payMethod, View ll_balance, TextView pay_method_balance, TextView pay_method_recharge) {

        if (payMethod.getExtras() != null && payMethod.getExtras() instanceof CloudFundsAccountBalanceResp) {
            // isPay() can be null, so it is null-checked before equals to avoid a
            // NullPointerException.
            if (((CloudFundsAccountBalanceResp) payMethod.getExtras()).isPay() != null && ((CloudFundsAccountBalanceResp) payMethod.getExtras()).isPay().equals(true)) {

                final CloudFundsAccountBalanceResp balance = (CloudFundsAccountBalanceResp) payMethod.getExtras();
                ll_balance.setVisibility(View.VISIBLE);
                String s = DecimalFormatter.INSTANCE.centsToYuanDefault(balance.getBalance());
                String balanceText = context.getString(R.string.balance_fmt, s);
                SpannableString spannableString = new SpannableString(balanceText);
                // Finds where the formatted amount sits inside the localized message. A result of
                // -1 means the text is shown without styling.
                int startIndex = balanceText.indexOf(s);
                // Throws NumberFormatException if the formatted amount is not a plain decimal
                // string.
                BigDecimal bigDecimal = new BigDecimal(s);


                // 查找需要设置颜色的数字部分
                if (startIndex >= 0) {
                    int endIndex = startIndex + s.length();
                    // 设置颜色，余额为0时显示红色
                    int color = context.getColor(R.color.color_191919);
                    // compareTo ignores scale, so "0.00" counts as zero and turns red, whereas
                    // equals would treat 0.00 and 0 as different.
                    if (bigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                        color = Color.RED;
                    }
                    spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 设置粗体
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                pay_method_balance.setText(spannableString);
                // Passes the balance captured at bind time, not a value re-read at tap time.
                pay_method_recharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (balanceListener != null) {
                            balanceListener.onBalanceClick(payMethod, balance);
                        }
                    }
                });
            }
        }
    }

}
