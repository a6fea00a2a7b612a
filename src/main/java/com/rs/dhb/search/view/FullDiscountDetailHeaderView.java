/*
 * Header view for a full-discount promotion detail page. It inflates its layout into itself when
 * constructed and binds the child views once. setViewData then fills those views from a
 * FullDiscountsResult.DataBean. setViewData also stores the bean and the start and end strings
 * that the share button reads later. For that reason, tapping share before setViewData has run
 * throws a NullPointerException on the null data field. The countdown is split into days, hours
 * and minutes. The status code picks the label, its colour and the dot drawable.
 */
package com.rs.dhb.search.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.adapter.FullDiscountsRuleAdapter;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.sale.model.FullDiscountsResult;
import com.rs.dhb.share.view.SharePromotionDialog;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.view.RealHeightListView;

import number.NumberUtils;
import util.StringUtils;

public class FullDiscountDetailHeaderView extends LinearLayout {

    /**
     * Bean from the most recent setViewData call; share reads its image, name and share link from
     * it.
     */
    private FullDiscountsResult.DataBean data;
    //详情及分享要用的开始时间和结束时间
    private String startTime;
    private String endTime;

    /**
     * Child views are looked up once in bindViews from the inflated layout, right after
     * construction.
     */
    SimpleDraweeView imageView;
    TextView startTimeView;
    TextView endTimeView;
    TextView deliveryDateView;
    TextView cutdownView;
    TextView availableDayView;
    TextView availableHourView;
    TextView availableMinuteView;
    TextView statusView;
    TextView nameView;
    TextView descView;
    View descLineView;
    TextView descTextView;
    LinearLayout duringLayout;
    TextView shareButton;
    TextView loopTextView;
    RealHeightListView ruleListView;

    public FullDiscountDetailHeaderView(Context context) {
        this(context, null);
    }

    public FullDiscountDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so initView runs exactly once per instance whichever
     * constructor is used.
     */
    public FullDiscountDetailHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        removeAllViews();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
        setLayoutParams(new LayoutParams(-1,-2));
        // Inflating with this as root attaches the layout's children to this view, which is what
        // lets the findViewById calls in bindViews find them.
        View.inflate(getContext(), R.layout.layout_full_discount_detail_header_view,this);
        bindViews();
    }

    private void bindViews() {
        imageView = findViewById(R.id.img);
        startTimeView = findViewById(R.id.tv_starttime);
        endTimeView = findViewById(R.id.tv_endtime);
        deliveryDateView = findViewById(R.id.tv_delivery_date);
        cutdownView = findViewById(R.id.cutdown_text);
        availableDayView = findViewById(R.id.tv_available_day);
        availableHourView = findViewById(R.id.tv_available_hour);
        availableMinuteView = findViewById(R.id.tv_available_minute);
        statusView = findViewById(R.id.tv_status_underway);
        nameView = findViewById(R.id.name);
        descView = findViewById(R.id.desc);
        descLineView = findViewById(R.id.desc_line);
        descTextView = findViewById(R.id.desc_text);
        duringLayout = findViewById(R.id.ll_during);
        loopTextView = findViewById(R.id.loop_text);
        ruleListView = findViewById(R.id.rule_list);
        shareButton = findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this::onShareClick);
    }

    private void onShareClick(View view) {
        share();
    }

    /**
     * 分享
     */
    private void share() {
        // Builds the share payload from the stored bean and times and shows a
        // SharePromotionDialog; dialogType 0 is the only value passed here.
        ShareDataInfo shareDataInfo = new ShareDataInfo();
        // share_title is set only when the app config exists and has a non-empty company name;
        // otherwise it keeps ShareDataInfo's default.
        if (DhbApplication.appConfig != null && !StringUtils.isEmpty(DhbApplication.appConfig.getCompany_name())){
            shareDataInfo.share_title = DhbApplication.appConfig.getCompany_name();
        }
        shareDataInfo.pictureRes = R.drawable.icon_mlh;
        shareDataInfo.picture = data.getImg();
        shareDataInfo.promotionName = data.getName();
        shareDataInfo.startTime = startTime;
        shareDataInfo.endTime = endTime;
        shareDataInfo.qrLink = data.getShare_link();
        shareDataInfo.dialogType = 0;
        SharePromotionDialog dialog = new SharePromotionDialog(this.getContext(), shareDataInfo);
        dialog.show();
    }

    /**
     * Stores the bean, then fills image, name, dates, countdown, status, description, rule list
     * and loop text in that order; parts whose data is missing keep whatever the views already
     * showed.
     */
    public void setViewData(FullDiscountsResult.DataBean dataBean) {
        this.data = dataBean;
        // An empty image string skips setImageURI, so the image view keeps its previous content.
        if (!StringUtils.isEmpty(data.getImg())) {
            this.imageView.setImageURI(Uri.parse(data.getImg()));
        }
        this.nameView.setText(data.getName());
        // The whole date, countdown and status block runs only when both dates are non-empty.
        if(!StringUtils.isEmpty(data.getStart_date()) && !StringUtils.isEmpty(data.getEnd_date())) {
            startTime = data.getStart_date();
            endTime = data.getEnd_date();
            this.startTimeView.setText("开始：" +this.startTime);
            this.endTimeView.setText("结束：" + this.endTime);
            // cutdownView is updated only in the branch where a daily time window exists.
            if(StringUtils.isEmpty(dataBean.getScope_time())) {
                deliveryDateView.setVisibility(View.GONE);
            }else {
                deliveryDateView.setVisibility(View.VISIBLE);
                deliveryDateView.setText("每天：" + dataBean.getScope_time());
                this.cutdownView.setText(data.getCountdown_trans());
            }
            // Both strings are derived from the same countdown value; the hour string is parsed
            // back to an int so it can be split into days.
            String formDuringHour = CommonUtil.formatDuringHour(data.getCountdown());
            String formDuringMinute = CommonUtil.formatDuringMinutes(data.getCountdown());
            int hour = NumberUtils.toInteger(formDuringHour).intValue();
            int day = 0;
            // For example, 50 hours gives day 2 and hour 2; anything under 24 leaves day at 0.
            if(hour >= 24) {
                day = hour/24;
                hour = hour%24;
            }
            this.availableDayView.setText(String.valueOf(day));
            this.availableHourView.setText(String.valueOf(hour));
            this.availableMinuteView.setText(formDuringMinute);
            int status = data.getStatus();
            // Status 1 shows a grey not-started label, 2 a green in-progress label, and 3 a grey
            // ended label with the countdown layout hidden. Any other value leaves statusView
            // untouched.
            switch (status) {
                case 1:
                    duringLayout.setVisibility(View.VISIBLE);
                    statusView.setTextColor(Color.GRAY);
                    statusView.setText("未开始");
                    Drawable down = this.getResources().getDrawable(R.drawable.shape_sale_un_point);
                    // setCompoundDrawables draws a drawable using its own bounds, so the bounds
                    // must be set first or the dot is not drawn.
                    down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                    statusView.setCompoundDrawables(down,null,null,null);
                    break;
                case 2:
                    duringLayout.setVisibility(View.VISIBLE);
                    statusView.setTextColor(Color.parseColor("#0ba62c"));
                    statusView.setText("进行中");
                    Drawable down1 = this.getResources().getDrawable(R.drawable.shape_sale_point);
                    down1.setBounds(0, 0, down1.getMinimumWidth(), down1.getMinimumHeight());
                    statusView.setCompoundDrawables(down1,null,null,null);
                    break;
                case 3:
                    duringLayout.setVisibility(View.GONE);
                    statusView.setTextColor(Color.GRAY);
                    statusView.setText("已结束");
                    Drawable down2 = this.getResources().getDrawable(R.drawable.shape_sale_un_point);
                    down2.setBounds(0, 0, down2.getMinimumWidth(), down2.getMinimumHeight());
                    statusView.setCompoundDrawables(down2,null,null,null);
                    break;
            }
        }

        // An empty description hides all three description views; a non-empty one only sets the
        // text and does not make hidden views visible again.
        if (StringUtils.isEmpty(data.getDesc())) {
            descView.setVisibility(View.GONE);
            descLineView.setVisibility(View.GONE);
            descTextView.setVisibility(View.GONE);
        }else {
            descView.setText(data.getDesc());
        }

        // A new adapter is created for the rule list on every call.
        ruleListView.setAdapter(new FullDiscountsRuleAdapter(data.getPromotion_rule()));
        // Loop text is shown only for the value "T"; for any other value its visibility is not
        // changed.
        if("T".equals(data.getIs_day_loop())) {
            loopTextView.setVisibility(VISIBLE);
            loopTextView.setText(data.getLoop_trans());
        }
    }
}
