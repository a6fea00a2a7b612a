/*
 * Shows receiving addresses in a ListView where each row can be made the default, deleted, edited
 * or tapped. Making an address the default or deleting it first reports to the callback or changes
 * the local list. It then posts an addressSubmit request. That request is built the same way each
 * time: the fields go into a map, which is sent as a JSON string under val next to the c and a
 * entries. Each delete also sets the static ReceiveAddrListActivityNew.deleteFlag to true. Row
 * taps hand the address to the caller's AdapterEventCallback, and the edit button opens
 * ReceiveAddrAddActivityNew in edit mode.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.me.activity.ReceiveAddrAddActivityNew;
import com.rs.dhb.me.activity.ReceiveAddrListActivityNew;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringUtils;

public class ReceiveAddrListAdapterNew extends BaseAdapter {
    private Context context;
    private AdapterEventCallback callback;
    private List<AddressModel> addresses;

    public ReceiveAddrListAdapterNew(Context context, List<AddressModel> addresses, AdapterEventCallback callback) {
        this.context = context;
        this.callback = callback;
        this.addresses = addresses;
    }


    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_receive_addr_new, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The address line joins the address, a comma-led detail and a parenthesized consignee,
        // leaving out empty parts. For example, "A", "", "C" gives "A(C)".
        final AddressModel address = addresses.get(i);
        final String s1 = (StringUtils.isEmpty(address.getAddress_detail()) ? "" : "," + address.getAddress_detail());
        final String s2 = (StringUtils.isEmpty(address.getConsignee()) ? "" : "(" + address.getConsignee() + ")");
        holder.tvAddress.setText(address.getAddress() + s1 + s2);
        holder.tvName.setText(address.getContact());
        holder.tvPhone.setText(address.getPhone());
        // The default marker is shown through the image's selected state, and only the exact value
        // "T" counts. Both branches set it so a recycled row does not keep the previous state.
        if (address.getIs_default().equals("T")) {
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setSelected(false);
        }

        // The divider is hidden only on the last row.
        if (i == addresses.size() - 1) {
            holder.layLine.setVisibility(View.GONE);
        } else {
            holder.layLine.setVisibility(View.VISIBLE);
        }
        Logger.d("ReceiveAdapter", String.valueOf(i));
        holder.tvDelete.setTag(address.getAddress_id());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected marker means this address is already the default, so the tap does
                // nothing. Otherwise the callback gets the position, the marker view and 0, and
                // then a request goes out with is_default and update_default "T" and delete_flag
                // "F".
                if (holder.checkBox.isSelected()) {
                    return;
                }
                callback.adapterViewClicked(i, holder.checkBox, 0);
                Map map = new HashMap();
                map.put("skey", AppUtils.extraStringOne);
                map.put("is_default", "T");
                map.put("delete_flag", "F");
                map.put("update_default", "T");
                map.put("address_id", address.getAddress_id());
                Map map1 = new HashMap();
                map1.put("c", "DingHuo");
                map1.put("a", "addressSubmit");
                map1.put("val", JsonUtil.mapToJsonString(map));
                ZenviDexNet.doPostWithHandleError(context, C.BaseUrl, ZenviDexNet.ADDRESSSUBMIT, map1);
            }
        });
        holder.tvDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This label has no already-default check. Tapping it on the current default still
                // calls the callback and sends the same request again.
                callback.adapterViewClicked(i, holder.checkBox, 0);
                Map map = new HashMap();
                map.put("skey", AppUtils.extraStringOne);
                map.put("is_default", "T");
                map.put("delete_flag", "F");
                map.put("update_default", "T");
                map.put("address_id", address.getAddress_id());
                Map map1 = new HashMap();
                map1.put("c", "DingHuo");
                map1.put("a", "addressSubmit");
                map1.put("val", JsonUtil.mapToJsonString(map));
                ZenviDexNet.doPostWithHandleError(context, C.BaseUrl, ZenviDexNet.ADDRESSSUBMIT, map1);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is removed and the list refreshed before the request is built.
                // deleteFlag is a static field on the list activity and is set to true on every
                // delete.
                addresses.remove(i);
                notifyDataSetChanged();
                ReceiveAddrListActivityNew.deleteFlag = true;
                Map map = new HashMap();
                map.put("skey", AppUtils.extraStringOne);
                map.put("delete_flag", "T");
                map.put("address_id", address.getAddress_id());
                Map map1 = new HashMap();
                map1.put("c", "DingHuo");
                map1.put("a", "addressSubmit");
                map1.put("val", JsonUtil.mapToJsonString(map));
                ZenviDexNet.doPostWithHandleError(context, C.BaseUrl, ZenviDexNet.ADDRESSSUBMIT, map1);
            }
        });
        // A row tap passes the bound position and address to the callback.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.adapterViewClicked(i, null, address);
            }
        });
        // Starts the editor with this address as "addressmodel" and Edit as "type". The context
        // must be able to start activities, since no new-task flag is added.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReceiveAddrAddActivityNew.class);
                intent.putExtra("addressmodel", address);
                intent.putExtra("type", ReceiveAddrAddActivityNew.AddrAddMode.Edit);
                context.startActivity(intent);
            }
        });
        // Hides the edit area when ConfigHelper reports that adding addresses is forbidden.
        if (ConfigHelper.isForbiddenAddAddress()){
            holder.id_edit_address_ll.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds one row's views, bound once by ButterKnife. The iv_default image acts as the default
     * marker through its selected state.
     */
    class ViewHolder {
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tv_default)
        TextView tvDefault;
        @BindView(R.id.line)
        RelativeLayout layLine;
        @BindView(R.id.iv_default)
        ImageView checkBox;
        @BindView(R.id.id_edit_address_ll)
        View id_edit_address_ll;
        @BindView(R.id.tv_edit)
        TextView tvEdit;


        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
