/*
 * Shows service contacts as a multi-type list. Items of type 1 render a section title and items of
 * type 2 render a contact row. For a contact row, the service type string picks the icon and
 * sometimes the phone text colour. Online service overrides the icon and shows an arrow, and click
 * handling for the row and the phone text is registered with the adapter.
 */
package com.rs.dhb.base.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.me.bean.ServiceListModel;
import com.rs.dhb.utils.CommonUtil;

import java.util.List;

public class ContactProviderAdapter extends BaseMultiItemQuickAdapter<ServiceListModel.ServiceContacts.Contact, BaseViewHolder> {

    /**
     * The item type from each contact's getItemType chooses the layout: 2 for a contact row and 1
     * for a title row.
     */
    public ContactProviderAdapter(@Nullable List<ServiceListModel.ServiceContacts.Contact> data) {
        super(data);
        addItemType(2, R.layout.item_contact_provider);
        addItemType(1, R.layout.item_contact_provider_title);

    }


    /**
     * Compares against a fixed literal, so the service type must be non-null for contact rows.
     */
    private boolean isOnlineService(ServiceListModel.ServiceContacts.Contact item){
        return item.getService_type().equals("在线客服");
    }
    @Override
    protected void convert(BaseViewHolder helper, ServiceListModel.ServiceContacts.Contact item) {
        switch (item.getItemType()) {
            case 2:
                helper.setText(R.id.tv_type, item.getService_name());
                helper.setText(R.id.tv_phone, item.getService_number());
                // Registers these child views for the adapter's item child click listener, so the
                // owner handles taps on the row and on the phone text.
                helper.addOnClickListener(R.id.lay_item);
                helper.addOnClickListener(R.id.tv_phone);
                // Only phone and unmatched types set the phone text colour here; the other
                // branches leave whatever colour the recycled view had.
                if (item.getService_type().equals("电话")) {
                    helper.setImageDrawable(R.id.iv_type, CommonUtil.getDrawable(R.drawable.call));
                    helper.setTextColor(R.id.tv_phone, CommonUtil.getColor(R.color.text_light_logo));
                } else if (item.getService_type().contains("个人QQ")) {
                    helper.setImageDrawable(R.id.iv_type, CommonUtil.getDrawable(R.drawable.qq_contact));
                } else if (item.getService_type().equals( "微信")) {
                    helper.setImageDrawable(R.id.iv_type, CommonUtil.getDrawable(R.drawable.wechat_contact));
                }else if (item.getService_type().equals("旺旺")) {

                    helper.setImageDrawable(R.id.iv_type, CommonUtil.getDrawable(R.drawable.wangwang));
                } else if (item.getService_type().equals(AppUtils.appContext.getString(R.string.qiyeQQ_hoy))) {
                    helper.setImageDrawable(R.id.iv_type, CommonUtil.getDrawable(R.drawable.qqqy));
                } else {
                    helper.setImageDrawable(R.id.iv_type, CommonUtil.getDrawable(R.drawable.avatar_mini));
                    helper.setTextColor(R.id.tv_phone, CommonUtil.getColor(R.color.text_light_logo));
                }
                // The check runs after the chain above, so an online service contact always ends
                // with the online icon whatever branch ran.
                View arrowIv = helper.getView(R.id.arrowIv);
                if(isOnlineService(item)){
                    helper.setImageDrawable(R.id.iv_type, CommonUtil.getDrawable(R.drawable.ic_online_server));
                    arrowIv.setVisibility(View.VISIBLE);
                }else{
                    arrowIv.setVisibility(View.GONE);
                }

                break;
            case 1:
                // This title id comes from a different R class than the layouts registered in the
                // constructor.
                helper.setText(com.rs.bhjkyy.com.R.id.tv_title, item.getTitle());
                break;
        }
    }
}
