/*
 * Header view for a general promotion detail page that handles group-buy, buy-present and
 * special-price promotions. It inflates and binds its views when constructed. setViewData stores
 * the bean and picks the icon, rule text, placeholder image and delivery line from the promotion
 * type. It then formats the start and end timestamps, the remaining time and the status. The
 * formatted start and end strings are kept in fields for share, which also reads the stored bean,
 * so sharing depends on setViewData having run first.
 */
package com.rs.dhb.search.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.sale.model.SaleDetailResultNew;
import com.rs.dhb.share.view.SharePromotionDialog;
import com.rs.dhb.utils.CommonUtil;

import util.StringUtils;

public class SaleDetailListViewHeaderView extends LinearLayout {

    /**
     * Formatted start and end times from the last setViewData call; set only when both timestamps
     * are non-zero.
     */
    private String startTime;
    private String endTime;

    SimpleDraweeView imageView;
    TextView nameView;
    TextView shareButton;
    ImageView categoryView;
    TextView conditionView;
    TextView joinedNumView;
    TextView startTimeView;
    TextView endTimeView;
    TextView statusView;
    TextView deliveryDateView;
    LinearLayout durationLayout;
    TextView hourView;
    TextView minuteView;
    TextView underwayView;
    TextView descView;

    private SaleDetailResultNew.DataBean data;


    public SaleDetailListViewHeaderView(Context context) {
        this(context, null);
    }

    public SaleDetailListViewHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaleDetailListViewHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        removeAllViews();
        View.inflate(getContext(), R.layout.layout_sale_detail_headerview, this);
        bindViews();
    }

    private void bindViews() {
        imageView = (SimpleDraweeView) findViewById(R.id.img);
        nameView = (TextView) findViewById(R.id.name);
        shareButton = (TextView) findViewById(R.id.share_btn);
        categoryView = (ImageView) findViewById(R.id.category);
        conditionView = (TextView) findViewById(R.id.condition);
        joinedNumView = (TextView) findViewById(R.id.tv_joined_num);
        startTimeView = (TextView) findViewById(R.id.tv_starttime);
        endTimeView = (TextView) findViewById(R.id.tv_endtime);
        statusView = (TextView) findViewById(R.id.tv_status);
        deliveryDateView = (TextView) findViewById(R.id.tv_delivery_date);
        durationLayout = (LinearLayout) findViewById(R.id.ll_during);
        hourView = (TextView) findViewById(R.id.tv_available_hour);
        minuteView = (TextView) findViewById(R.id.tv_available_minute);
        underwayView = (TextView) findViewById(R.id.tv_status_underway);
        descView = (TextView) findViewById(R.id.desc);
        shareButton.setOnClickListener(this::onShareClick);
    }

    private void onShareClick(View view) {
        share();
    }

    /**
     * 分享
     */
    private void share() {
        // Builds the share payload from the stored bean and time strings and opens a
        // SharePromotionDialog.
        ShareDataInfo shareDataInfo = new ShareDataInfo();
        if(DhbApplication.appConfig !=null && !StringUtils.isEmpty(DhbApplication.appConfig.getCompany_name())) {
            shareDataInfo.share_title =  DhbApplication.appConfig.getCompany_name();
        }
        // special maps to dft_tj and group_buy to dft_tg; buy_present and every other type fall
        // through to dft_mz. A null type throws from the string switch.
        switch (data.getPromotion_type()) {
            case "special":
                shareDataInfo.pictureRes = R.drawable.dft_tj;
                break;
            case "group_buy":
                shareDataInfo.pictureRes = R.drawable.dft_tg;
                break;
            case "buy_present":
            default:
                shareDataInfo.pictureRes = R.drawable.dft_mz;
                break;
        }
        shareDataInfo.picture = data.getPicture_url();
        shareDataInfo.promotionName = data.getPromotion_name();
        shareDataInfo.startTime = startTime;
        shareDataInfo.endTime = endTime;
        shareDataInfo.qrLink = data.getShare_link();
        shareDataInfo.dialogType = 0;
        SharePromotionDialog dialog = new SharePromotionDialog(this.getContext(), shareDataInfo);
        dialog.show();
    }

    /**
     * The promotion type drives the header icon, rule text and placeholder. The timestamps drive
     * the time and status views. Name, rule and description are set last on every call.
     */
    public void setViewData(SaleDetailResultNew.DataBean dataBean) {
        String rule = null;
        // Default placeholder, kept for buy_present and for any type not listed in the switch.
        int dftName = R.drawable.dft_mz;
        this.data = dataBean;
        // An unlisted type sets no icon, leaves rule null, so the condition text is cleared, and
        // does not change the delivery line's visibility.
        switch (data.getPromotion_type()) {
            case "group_buy":
                categoryView.setImageResource(R.drawable.tg01);
                rule = data.getPromotion_rule();
                dftName = R.drawable.dft_tg;
                deliveryDateView.setVisibility(View.VISIBLE);
                deliveryDateView.setText(getContext().getString(R.string.fahuo_hp1) + data.getDelivery_date());
                // The parentheses make the two counts add as numbers before concatenation: joined
                // 3 and virtual 10 show 13. Without them the result would be the text 310.
                joinedNumView.setText(getContext().getString(R.string.yicantuan_ljl)
                        + (data.getJoined_count() + data.getVirtual_joined_count())
                        + getContext().getString(R.string.ren_f6h));
                joinedNumView.setVisibility(View.VISIBLE);
                break;
            case "buy_present":
                categoryView.setImageResource(R.drawable.mz01);
                rule = data.getPromotion_rule();
                deliveryDateView.setVisibility(View.GONE);
                break;
            case "special":
                categoryView.setImageResource(R.drawable.tj01);
                dftName = R.drawable.dft_tj;
                rule = "";
                deliveryDateView.setVisibility(View.GONE);
                break;
        }
        GenericDraweeHierarchy genericDraweeHierarchy = imageView.getHierarchy();
        // Scale type and placeholder are set before the image URL, so the type-specific
        // placeholder shows while loading or when no URL is present.
        genericDraweeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        genericDraweeHierarchy.setPlaceholderImage(dftName);
        imageView.setHierarchy(genericDraweeHierarchy);

        if (!StringUtils.isEmpty(data.getPicture_url())) {
            imageView.setImageURI(Uri.parse(data.getPicture_url()));
        }
        // A zero start or end timestamp skips all time, countdown and status updates.
        if (data.getBegin_timestamp() != 0 && data.getEnd_timestamp() != 0) {
            int start = data.getBegin_timestamp();
            int end = data.getEnd_timestamp();
            int now = data.getNow_timestamp();
            // Both times are formatted with a pattern taken from a string resource and also stored
            // for share.
            String start1 = CommonUtil.formatTime(start, getContext().getString(R.string.yyy_bxf));
            startTime = start1;
            String word = getContext().getString(R.string.kaishi_sq2);
            startTimeView.setText(word + start1);
            String end1 = CommonUtil.formatTime(end, getContext().getString(R.string.yyy_bxf));
            endTime = end1;
            String word2 = getContext().getString(R.string.jieshu_j2s);
            endTimeView.setText(word2 + end1);
            // The remaining time is end minus the server's now timestamp; for example, end 7200
            // and now 3600 give 3600, which CommonUtil splits into hours and minutes.
            long during = end - now;
            String formDuringHour = CommonUtil.formatDuringHour(during);
            String formDuringMinute = CommonUtil.formatDuringMinutes(during);
            hourView.setText(formDuringHour);
            minuteView.setText(formDuringMinute);
            // The status string is compared with the localized in-progress string. A match shows a
            // green label with the countdown. Anything else shows a grey status label and hides
            // the countdown. A null status throws here.
            if (data.getPromotion_status().equals(getContext().getString(R.string.jinxingzhong_kwa))) {
                underwayView.setTextColor(Color.GREEN);
                underwayView.setText(data.getPromotion_status());
                durationLayout.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setText(data.getPromotion_status());
                underwayView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setTextColor(Color.GRAY);
                durationLayout.setVisibility(View.GONE);
            }
        }
        nameView.setText(data.getPromotion_name());
        conditionView.setText(rule);
        // Description and about text are joined with a newline; through string concatenation a
        // null part appears as the text null.
        descView.setText(data.getPromotion_desc() + "\n" + data.getPromotion_about());
    }
}
