/*
 * Renders a list of order payment records as ListView rows, one recycled row per OrderPayments
 * entry. getView inflates or reuses a row and its ButterKnife-bound Holder, fills the header
 * (type, status, date, amount), and picks button visibility from the status code. When the item
 * carries pay info that should be shown, it fills the detail block through bindPayInfo. Status
 * text is built as a styled CharSequence so a frozen prepayment can show a tappable icon that
 * opens a tips popup. Buttons do not act here: they report an action string to the
 * PaymentActionListener, while proof-image tags open a full-screen preview.
 */
package com.rs.dhb.base.adapter.homefragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.adapter.ImageResourceFlowAdapter;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.order.model.OrderPaymentResult;
import com.rs.dhb.utils.DrawableSpan;
import com.rs.dhb.view.FullPicPopup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import rs.dhb.manager.order.model.MBudgeResult;
import rs.dhb.manager.view.popup.DHBCenterTipsPopup;

import collection.ListUtils;
import util.StringUtils;

public class MPayRecordAdapter extends BaseAdapter {

    /**
     * Host for the freeze-tip popup opened from the status icon; it is not used for inflation,
     * which takes the parent's context.
     */
    private final FragmentActivity activity;

    /**
     * The second argument receives one of the action strings "more", "revert", "cancel" or
     * "confirm", not an order status.
     */
    public interface PaymentActionListener {
        void onPaymentAction(OrderPaymentResult.OrderPayments intake, String order_status);
    }

    /**
     * May be null; every notify method checks it, so taps on a row then do nothing.
     */
    private PaymentActionListener listener;

    /**
     * Held by reference and read directly by getCount, getItem and getView, so it must be non-null
     * and positions must stay within its size.
     */
    private List<OrderPaymentResult.OrderPayments> payList;

    public MPayRecordAdapter(final FragmentActivity activity, List<OrderPaymentResult.OrderPayments> payList,
                             PaymentActionListener listener) {
        this.activity = activity;
        this.payList = payList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return payList.size();
    }

    @Override
    public Object getItem(int position) {
        return payList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are inserted or removed.
        return position;
    }

    /**
     * Caches the row's child views; it is stored as the row's tag so a recycled row skips the
     * lookups.
     */
    class Holder {
        @BindView(R.id.pay_rcd_title_name)
        TextView numberV;
        @BindView(R.id.pay_rcd_title_status)
        TextView statusV;
        @BindView(R.id.pay_rcd_time)
        TextView timeV;
        @BindView(R.id.pay_rcd_price)
        TextView priceV;
        @BindView(R.id.revert)
        TextView revertBtn;
        @BindView(R.id.cancel)
        TextView cancelBtn;
        @BindView(R.id.confirm_pay)
        TextView confirmBtn;
        @BindView(R.id.more_btn)
        TextView moreBtn;
        @BindView(R.id.pay_info_layout)
        LinearLayout payInfoLayout;
        @BindView(R.id.pay_num)
        TextView pay_num;
        @BindView(R.id.pay_method)
        TextView pay_method;
        @BindView(R.id.pay_money)
        TextView pay_money;
        @BindView(R.id.receive_account)
        TextView receive_account;
        @BindView(R.id.receive_account_name)
        TextView receive_account_name;
        @BindView(R.id.receive_account_bank)
        TextView receive_account_bank;
        @BindView(R.id.submit_time)
        TextView submit_time;
        @BindView(R.id.check_time)
        TextView check_time;
        @BindView(R.id.cancel_time)
        TextView cancel_time;
        @BindView(R.id.cancel_reason)
        TextView cancel_reason;
        @BindView(R.id.tvUnfreezeTime)
        TextView tvUnfreezeTime;
        @BindView(R.id.extra_imgs)
        TagFlowLayout extra_imgs;
        @BindView(R.id.img_layout)
        LinearLayout img_layout;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (null == convertView) {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_pay_reord_lv_layout, parent,
                    false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps every visibility, text and listener from the item it showed
            // before, which is why each branch below sets every view it touches.
            holder = (Holder) convertView.getTag();
        }

        final OrderPaymentResult.OrderPayments item = payList.get(position);

        holder.numberV.setText(item.getType_id());
        // 构建状态文本
        holder.statusV.setText(buildStatusText(item));
        // Needed for the ClickableSpan added by appendRuleIcon to receive taps; it is set on every
        // row, even when the status is plain text.
        holder.statusV.setMovementMethod(LinkMovementMethod.getInstance());
        holder.timeV.setText(item.getCreate_date());
        holder.priceV.setText(item.getAmount());

        // Color is chosen from the display text, not the status code; a switch on a null String
        // throws NullPointerException, so getStatus must be non-null. Any text other than the two
        // listed falls to gray.
        switch (item.getStatus()) {
            case "待确认":
                holder.statusV.setTextColor(Color.parseColor("#FF6645"));
                break;
            case "已确认":
                holder.statusV.setTextColor(Color.parseColor("#000000"));
                break;
            default: {
                holder.statusV.setTextColor(Color.parseColor("#999999"));
            }
        }

        // Any other status code hides all three buttons for that row.
        switch (item.getStatus_code()) {
            case "pend_receipted":
                // 显示撤回按钮，隐藏取消按钮和确认支付按钮
                holder.revertBtn.setVisibility(View.VISIBLE);
                holder.cancelBtn.setVisibility(View.GONE);
                holder.confirmBtn.setVisibility(View.GONE);
                break;
            case "pend_receipt":
                // 收款待审核状态，显示取消按钮和确认支付按钮
                holder.revertBtn.setVisibility(View.GONE);
                holder.cancelBtn.setVisibility(View.VISIBLE);
                holder.confirmBtn.setVisibility(View.VISIBLE);
                break;
            case "canceled":
                // 已取消状态，隐藏撤回、取消和确认支付按钮
                holder.revertBtn.setVisibility(View.GONE);
                holder.cancelBtn.setVisibility(View.GONE);
                holder.confirmBtn.setVisibility(View.GONE);
                break;
            default:
                holder.revertBtn.setVisibility(View.GONE);
                holder.cancelBtn.setVisibility(View.GONE);
                holder.confirmBtn.setVisibility(View.GONE);
                break;
        }

        //设置收款信息，没数据时隐藏收款信息布局
        if (item.getPayInfo() != null && item.isNeedShowPayInfo()) {
            holder.payInfoLayout.setVisibility(View.VISIBLE);
            bindPayInfo(holder, item);
        } else {
            holder.payInfoLayout.setVisibility(View.GONE);
        }

        // Listeners are reassigned on every bind so each lambda captures this row's current item
        // rather than the one a recycled row showed earlier.
        holder.moreBtn.setOnClickListener(view -> notifyMore(item, view));
        holder.revertBtn.setOnClickListener(view -> notifyRevert(item, view));
        holder.cancelBtn.setOnClickListener(view -> notifyCancel(item, view));
        holder.confirmBtn.setOnClickListener(view -> notifyConfirm(item, view));

        return convertView;
    }

    /**
     * 构建状态文本
     * 处理预收款状态，非预收款状态直接显示普通文本
     */
    public CharSequence buildStatusText(OrderPaymentResult.OrderPayments item) {
        // 如果预收款状态为空，直接显示普通文本
        if (TextUtils.isEmpty(item.getPrePayStatus())) {
            // Returned as a plain String, so only the color set at the status switch applies.
            return item.getStatus();
        }

        // 预收款状态不为空，构建包含图标和冻结信息的文本
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // 如果是冻结状态，添加图标
        if ("FREEZED".equals(item.getPrePayStatus())) {
            appendRuleIcon(spannableStringBuilder);
        }
        // For prePayStatus "FREEZED" and status "已确认", the result is a space, the two-space icon
        // placeholder, a space, then "已确认(冻结)"; any other non-empty prePayStatus gives "已确认(已解冻)"
        // with no icon.
        spannableStringBuilder.append(item.getStatus());
        appendFreezeState(spannableStringBuilder, item.getPrePayStatus());

        return spannableStringBuilder;
    }

    private void appendRuleIcon(SpannableStringBuilder ssb) {
        Drawable integral_ic_rule = ContextCompat.getDrawable(DhbApplication.instance, R.drawable.integral_ic_rule);
        // The drawable is given its intrinsic size as bounds before it is wrapped, so the span has
        // a size to lay out and draw.
        integral_ic_rule.setBounds(0, 0, integral_ic_rule.getIntrinsicWidth(), integral_ic_rule.getIntrinsicHeight());
        DrawableSpan drawableSpan = new DrawableSpan(integral_ic_rule);

        ClickableSpan icTipSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The tip text comes from a string resource, and the popup is hosted by the
                // adapter's activity.
                new DHBCenterTipsPopup(activity, DhbApplication.instance.getString(R.string.tips_pay_freeze)).createPopupView();
            }
        };

        // Both spans cover the same two-character placeholder, so the image and its tap target sit
        // on the same characters; EXCLUSIVE_EXCLUSIVE keeps the spans from stretching over text
        // appended after it.
        SpannableString spannableString = new SpannableString("  ");
        spannableString.setSpan(drawableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(icTipSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" ").append(spannableString).append(" ");
    }

    private void appendFreezeState(SpannableStringBuilder ssb, String status) {
        // Only the exact value "FREEZED" reads as frozen; every other value reads as unfrozen.
        // buildStatusText calls this only when the value is non-empty.
        String state = "FREEZED".equals(status) ? "冻结" : "已解冻";
        SpannableString freezeState = new SpannableString(String.format("(%s)", state));
        // The color span covers the whole parenthesized suffix, so it stands out from the status
        // text, which keeps the row's text color.
        freezeState.setSpan(new ForegroundColorSpan(DhbApplication.instance.getResources().getColor(R.color.bg_text_confirm)),
                0, freezeState.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(freezeState);
    }


    private void notifyMore(OrderPaymentResult.OrderPayments intake, View view) {
        if (null != listener) {
            listener.onPaymentAction(intake, "more");
        }
    }

    private void notifyRevert(OrderPaymentResult.OrderPayments intake, View view) {
        if (null != listener) {
            listener.onPaymentAction(intake, "revert");
        }
    }

    private void notifyCancel(OrderPaymentResult.OrderPayments intake, View view) {
        if (null != listener) {
            listener.onPaymentAction(intake, "cancel");
        }
    }

    private void notifyConfirm(OrderPaymentResult.OrderPayments intake, View view) {
        if (null != listener) {
            listener.onPaymentAction(intake, "confirm");
        }
    }

    // 图片标签点击，打开图片预览
    private boolean onImageTagClick(MBudgeResult.MBudgeData payInfo,
                                    View parent, int position, FlowLayout flowLayout) {
        // Paths are copied in list order, so the tapped tag's position indexes the same image in
        // the preview array.
        int size = payInfo.getResource().size();
        String[] images = new String[size];
        for (int i = 0; i < size; i++) {
            images[i] = payInfo.getResource().get(i).getFile_path();
        }
        showImagePreview(position, parent, images);
        // Always returns true as the tag-click listener's result.
        return true;
    }

    /**
     * 绑定支付信息
     */
    private void bindPayInfo(Holder holder, OrderPaymentResult.OrderPayments item) {
        MBudgeResult.MBudgeData payInfo = item.getPayInfo();

        // The order number is set without an empty check, unlike every other field below.
        holder.pay_num.setText(payInfo.getOrders_num());

        // 支付方式
        if (!StringUtils.isEmpty(payInfo.getType_id())) {
            holder.pay_method.setVisibility(View.VISIBLE);
            holder.pay_method.setText("支付方式：" + payInfo.getType_id());
        } else {
            holder.pay_method.setVisibility(View.GONE);
        }

        // 支付金额
        if (!StringUtils.isEmpty(payInfo.getAmount())) {
            holder.pay_money.setVisibility(View.VISIBLE);
            holder.pay_money.setText("支付金额：" + payInfo.getAmount());
        } else {
            holder.pay_money.setVisibility(View.GONE);
        }

        // 收款账号
        if (!StringUtils.isEmpty(payInfo.getAccount_number())) {
            holder.receive_account.setVisibility(View.VISIBLE);
            holder.receive_account.setText("收款账号：" + payInfo.getAccount_number());
        } else {
            holder.receive_account.setVisibility(View.GONE);
        }

        // 账号名称
        if (!StringUtils.isEmpty(payInfo.getAccount_name())) {
            holder.receive_account_name.setVisibility(View.VISIBLE);
            holder.receive_account_name.setText("账号名称：" + payInfo.getAccount_name());
        } else {
            holder.receive_account_name.setVisibility(View.GONE);
        }

        // 开户银行
        if (!StringUtils.isEmpty(payInfo.getBank_name())) {
            holder.receive_account_bank.setVisibility(View.VISIBLE);
            holder.receive_account_bank.setText("开户银行：" + payInfo.getBank_name());
        } else {
            holder.receive_account_bank.setVisibility(View.GONE);
        }

        // 提交支付时间
        if (!StringUtils.isEmpty(payInfo.getCreate_date())) {
            holder.submit_time.setVisibility(View.VISIBLE);
            holder.submit_time.setText("提交支付时间：" + payInfo.getCreate_date());
        } else {
            holder.submit_time.setVisibility(View.GONE);
        }

        // 取消时间
        if (!StringUtils.isEmpty(payInfo.getCancel_date())) {
            holder.cancel_time.setVisibility(View.VISIBLE);
            holder.cancel_time.setText("取消时间：" + payInfo.getCancel_date());
        } else {
            holder.cancel_time.setVisibility(View.GONE);
        }

        // 审核确认时间
        if (!StringUtils.isEmpty(payInfo.getVerify_date()) && "pend_receipted".equals(item.getStatus_code())) {
            holder.check_time.setVisibility(View.VISIBLE);
            holder.check_time.setText("审核确认时间：" + payInfo.getVerify_date());
        } else {
            holder.check_time.setVisibility(View.GONE);
        }


        //解冻时间
        if (!StringUtils.isEmpty(item.getUnfreezeTime())) {
            holder.tvUnfreezeTime.setVisibility(View.VISIBLE);
            holder.tvUnfreezeTime.setText(DhbApplication.instance.getString(R.string.unfreeze_time, item.getUnfreezeTime()));
        } else {
            holder.tvUnfreezeTime.setVisibility(View.GONE);
        }

        // 取消原因
        if (!StringUtils.isEmpty(payInfo.getCancel_reason())) {
            holder.cancel_reason.setVisibility(View.VISIBLE);
            holder.cancel_reason.setText("取消原因：" + payInfo.getCancel_reason());
        } else {
            holder.cancel_reason.setVisibility(View.GONE);
        }


        // 支付凭证
        if (!ListUtils.isEmpty(payInfo.getResource())) {
            holder.img_layout.setVisibility(View.VISIBLE);
            // A new adapter is set on each bind, replacing the images of the item the recycled row
            // showed before.
            holder.extra_imgs.setAdapter(new ImageResourceFlowAdapter(payInfo.getResource()));
            // The library passes the tapped tag view, its position and the FlowLayout, in that
            // order, which become onImageTagClick's parent, position and flowLayout.
            holder.extra_imgs.setOnTagClickListener((view, position, parent) ->
                    onImageTagClick(payInfo,
                            view,
                            position,
                            parent
                    ));
        } else {
            holder.img_layout.setVisibility(View.GONE);
        }
    }


    // 图片预览显示方法
    private void showImagePreview(int position, @NonNull View parent, String... images) {
        // The popup is built from the tapped tag view's context and anchored to that view;
        // position picks the image it opens on.
        FullPicPopup popup = new FullPicPopup(parent.getContext(), images);
        popup.setAnimationStyle(R.style.DialogAnim);
        popup.show(parent, position);
    }
}
