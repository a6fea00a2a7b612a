/*
 * Flattens a list of promotion rules into one row list for a ListView. Each rule becomes a title
 * row, then its gift entries, then a divider row, and all of these are GiftListBean objects told
 * apart by their type string. Every row uses one layout that holds a title section, a goods
 * section, a rule card and a divider. getView picks the section from the type and fills it through
 * the matching bind method. applyVisibility then shows that section and hides the rest.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.sale.model.FullDiscountsResult;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.SkinTextView;
import collection.ListUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FullDiscountsRuleAdapter extends BaseAdapter {
    /**
     * Built once in the constructor. No method replaces it, so a new rule set needs a new adapter.
     */
    private List<FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean> items;

    /**
     * The rule list and each rule's gift list must be non-null, because iterating or calling
     * addAll on null throws. Example: two rules with 2 and 1 gifts give 1+2+1 plus 1+1+1, which is
     * 7 rows.
     */
    public FullDiscountsRuleAdapter(List<FullDiscountsResult.DataBean.PromotionRuleBean> items){
        if(this.items==null){
            this.items=new ArrayList<>();
        }
        for(FullDiscountsResult.DataBean.PromotionRuleBean item:items){
            FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean temp=
                    new FullDiscountsResult.DataBean
                            .PromotionRuleBean
                            .GiftListBean();
            temp.setTitle(item.getTitle());
            // The rows added here are marked "title" or "line" so getView can tell them apart from
            // gift rows, whose type comes from the rule data.
            temp.setType("title");
            this.items.add(temp);
            this.items.addAll(item.getGift_list());

            //添加分割线
            temp=
                    new FullDiscountsResult.DataBean
                            .PromotionRuleBean
                            .GiftListBean();
            temp.setType("line");
            this.items.add(temp);
        }
    }

    @Override
    public int getCount() {
        // Returns 0 for an empty list. getItem likewise returns null in that case.
        if(!ListUtils.isEmpty(items)){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(!ListUtils.isEmpty(items)){
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FullDiscountsRuleViewHolder viewHolder=null;
        if(convertView==null){
            LayoutInflater inflater= LayoutInflater.from(parent.getContext());
            convertView=inflater.inflate(R.layout.item_disscounts_rule_layout,parent,false);
            viewHolder=new FullDiscountsRuleViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (FullDiscountsRuleViewHolder) convertView.getTag();
        }

        final FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean item=items.get(position);
        // All sections start hidden so that only the one matched below is shown. A type that
        // matches no case leaves the row blank, and a null type throws from the switch.
        int tipsVisible=android.view.View.GONE;
        int goodsVisible=android.view.View.GONE;
        int ruleImgVisible=android.view.View.GONE;
        int ruleValueVisible=android.view.View.GONE;
        int lineVisible=android.view.View.GONE;

        switch (item.getType()){
            case "title":
                tipsVisible=android.view.View.VISIBLE;
                bindTitle(viewHolder,item);
                break;
            case "goods":
                goodsVisible=android.view.View.VISIBLE;
                bindGoods(viewHolder,item);
                break;
            case "goods_self":
                ruleImgVisible=android.view.View.VISIBLE;
                bindGoodsSelf(viewHolder,item);
                break;
            case "coupon":
                ruleValueVisible=android.view.View.VISIBLE;
                bindCoupon(viewHolder,item);
                break;
                case "line":
                lineVisible=android.view.View.VISIBLE;
                break;
        }
        // Runs on every bind so a recycled row never keeps the section of its previous type.
        applyVisibility(viewHolder,tipsVisible,goodsVisible,ruleImgVisible,ruleValueVisible,lineVisible);
        return convertView;
    }

    private void applyVisibility(FullDiscountsRuleViewHolder viewHolder,
                                 int tipsVisible,
                                 int goodsVisible,
                                 int ruleImgVisible,
                                 int ruleValueVisible,
                                 int lineVisible){
        viewHolder.tipsLayout.setVisibility(tipsVisible);
        viewHolder.goodsLayout.setVisibility(goodsVisible);
        viewHolder.lineV.setVisibility(lineVisible);

        // The rule card serves both goods_self and coupon rows. A goods_self row shows the card
        // with its image and hides the value, threshold text and second tip. A coupon row shows
        // those three and hides the image.
        if(ruleImgVisible==android.view.View.VISIBLE || ruleValueVisible==android.view.View.VISIBLE){
            viewHolder.infoLayout.setVisibility(android.view.View.VISIBLE);
            viewHolder.ruleImgV.setVisibility(ruleImgVisible);
            viewHolder.ruleValueV.setVisibility(ruleValueVisible);
            viewHolder.ruleValueTipsV.setVisibility(ruleValueVisible);
            viewHolder.ruleTips2V.setVisibility(ruleValueVisible);
        }else{
            viewHolder.infoLayout.setVisibility(android.view.View.GONE);
        }
    }

    private void bindTitle(FullDiscountsRuleViewHolder viewHolder,
                           FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean item){
        viewHolder.tipsV.setText(item.getTitle());
    }

    /**
     * The image is set when a URL is present and cleared otherwise.
     */
    private void bindGoods(FullDiscountsRuleViewHolder viewHolder,
                           FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean item){
        if(!StringUtils.isEmpty(item.getImg())){
            viewHolder.imgV.setImageURI(Uri.parse(item.getImg()));
        }else{
            viewHolder.imgV.setImageURI((Uri) null);
        }
        viewHolder.nameV.setText(item.getGoods_name());
        if(StringUtils.isEmpty(item.getOptions_name_value())){
            viewHolder.optionV.setVisibility(android.view.View.GONE);
        }else{
            viewHolder.optionV.setVisibility(android.view.View.VISIBLE);
            viewHolder.optionV.setText(item.getOptions_name_value());
        }
        // The whole price is first rounded by the system rule, then formatted as client currency
        // for the price view.
        viewHolder.priceV.setText(ConfigHelper.formatClientMoney(CommonUtil.roundPriceBySystem(item.getWhole_price()),viewHolder.priceV));
        // Example: unit "box" and num 3 show "/box" and "X3".
        viewHolder.unitV.setText("/"+item.getUnit_trans());
        viewHolder.countV.setText("X"+item.getNum());
    }

    private void bindGoodsSelf(FullDiscountsRuleViewHolder viewHolder,
                           FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean item){
        if(item.getType().equals("coupon")){
            viewHolder.infoLayout2.setSkinBackground("skin_left_round_rect",R.drawable.gradient_bg_red2_half);
        }else{
            viewHolder.infoLayout2.setBackgroundResource(R.drawable.gradient_bg_org_half);
        }
        if(!StringUtils.isEmpty(item.getImg())){
            viewHolder.ruleImgV.setImageURI(Uri.parse(item.getImg()));
        }
        // Fixed labels for a gift that is the purchased product itself; they say it is given when
        // any activity product meets the condition. Only the quantity comes from the entry.
        viewHolder.ruleNameV.setText("商品本品");
        viewHolder.ruleTips1V.setText("购买任一活动单品满足条件即送");
        viewHolder.ruleCountV.setText("X"+item.getNum());
    }

    private void bindCoupon(FullDiscountsRuleViewHolder viewHolder,
                           FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean item){
        if(item.getType().equals("coupon")){
            viewHolder.infoLayout2.setSkinBackground("skin_left_round_rect",R.drawable.gradient_bg_red2_half);
        }else{
            viewHolder.infoLayout2.setBackgroundResource(R.drawable.gradient_bg_org_half);
        }
        // Coupon rows take the value, threshold text, name, goods scope and date scope from the
        // entry. ruleTips2V is visible only on coupon rows, as set in applyVisibility.
        viewHolder.ruleValueV.setText(item.getValue());
        viewHolder.ruleValueTipsV.setText(item.getThreshold_value_trans());
        viewHolder.ruleNameV.setText(item.getCoupon_name());
        viewHolder.ruleTips1V.setText(item.getCoupon_goods_scope());
        viewHolder.ruleTips2V.setText(item.getCoupon_date_scope());
        viewHolder.ruleCountV.setText("X"+item.getNum());
    }

    /**
     * Binds the views of all four sections at once, since every row type shares one layout.
     */
    public class FullDiscountsRuleViewHolder{
        @BindView(R.id.tips_layout)
        LinearLayout tipsLayout;
        @BindView(R.id.goods_layout)
        LinearLayout goodsLayout;
        @BindView(R.id.info_layout)
        ConstraintLayout infoLayout;
        @BindView(R.id.rule_p_layout2)
        SkinTextView infoLayout2;
        @BindView(R.id.line)
        TextView lineV;

        @BindView(R.id.tips)
        TextView tipsV;

        @BindView(R.id.img)
        SimpleDraweeView imgV;
        @BindView(R.id.name)
        TextView nameV;
        @BindView(R.id.option_name)
        TextView optionV;
        @BindView(R.id.money)
        TextView priceV;
        @BindView(R.id.unit)
        TextView unitV;
        @BindView(R.id.count)
        TextView countV;

        @BindView(R.id.rule_p_img)
        SimpleDraweeView ruleImgV;
        @BindView(R.id.rule_p_value)
        TextView ruleValueV;
        @BindView(R.id.rule_p_value_tips)
        TextView ruleValueTipsV;
        @BindView(R.id.rule_p_name)
        TextView ruleNameV;
        @BindView(R.id.rule_p_tips1)
        TextView ruleTips1V;
        @BindView(R.id.rule_p_tips2)
        TextView ruleTips2V;
        @BindView(R.id.rule_p_count)
        TextView ruleCountV;

        public FullDiscountsRuleViewHolder(android.view.View view){
            ButterKnife.bind(this,view);
        }
    }
}
