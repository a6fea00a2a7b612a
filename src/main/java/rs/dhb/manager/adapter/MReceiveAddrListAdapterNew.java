/*
 * Shows each address in a list row with its address text, contact, phone, a default marker and a
 * divider. Each row's controls report to the AdapterEventCallback and post an addressSubmit
 * request through ZenviDexNet. The default marker and the default label both send is_default T for
 * that address. Delete removes the entry from the shared list, redraws, sets
 * ReceiveAddrListActivityNew.deleteFlag and then sends delete_flag T. Tapping the whole row passes
 * the address object itself to the callback.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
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

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.ReceiveAddrListActivityNew;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import util.StringUtils;

import data.dhb.db.CommonAddress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MReceiveAddrListAdapterNew extends BaseAdapter {
    private Context context;
    private AdapterEventCallback callback;
    /**
     * This is the same list object the caller passed in, so a delete here also removes the entry
     * from the caller's list.
     */
    private List<CommonAddress> addresses ;

    public MReceiveAddrListAdapterNew(Context context, List<CommonAddress> addressList,
                                      AdapterEventCallback callback) {
        this.context = context;
        this.callback = callback;
        addresses = addressList;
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
        // The id is just the row position, so it shifts when an earlier address is deleted.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        // Recycled rows reuse the holder stored in the tag, so every view state below is set in
        // both branches to keep a previous row's values from leaking in.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_m_receive_addr_new,
                    null);
            holder = new ViewHolder(view);
            view.setTag(holder) ;
        }else {
            holder = (ViewHolder)view.getTag() ;
        }
        final CommonAddress address = addresses.get(position);
        // The detail gets a leading comma and the consignee is wrapped in parentheses, so address
        // "A", detail "B" and consignee "C" show as "A,B(C)". With detail and consignee empty the
        // row shows just "A".
        String add_detail = StringUtils.isEmpty(address.getAddress_detail()) ? "": ","+address.getAddress_detail();
        String consignee = StringUtils.isEmpty(address.getConsignee()) ? "": "("+address.getConsignee()+")";
        holder.tvAddress.setText(address.getAddress()+add_detail + consignee);
        holder.tvName.setText(address.getContact());
        holder.tvPhone.setText(address.getPhone());
        // The constant comes first, so a null is_default counts as not default.
        if("T".equals(address.getIs_default())){
            holder.checkBox.setSelected(true) ;
        }else {
            holder.checkBox.setSelected(false) ;
        }
        // The divider is hidden only under the last row.
        if(position == addresses.size() - 1){
            holder.layLine.setVisibility(View.GONE);
        }else{
            holder.layLine.setVisibility(View.VISIBLE);
        }

        com.orhanobut.logger.Logger.d("ReceiveAdapter",String.valueOf(position));
        holder.tvDelete.setTag(address.getAddress_id()) ;
        //默认选中
        final ViewHolder finalHolder = holder;
        // The listeners are re-created on every bind, so the captured position and address always
        // match the row currently shown.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a marker that is already selected does nothing: no callback and no
                // request.
                if(finalHolder.checkBox.isSelected()) return;
                // The callback gets the marker view and 0 before the request is sent. This
                // listener itself never changes the marker's selected state.
                callback.adapterViewClicked(position, finalHolder.checkBox, 0);
                // The inner map is serialized to JSON under "val", while "c" and "a" name the
                // server call.
                Map<String,String> stringMap = new HashMap<>() ;
                stringMap.put("skey",AppUtils.extraStringOne) ;
                stringMap.put("is_default","T");
                stringMap.put("delete_flag","F");
                stringMap.put("update_default","T") ;
                stringMap.put("address_id",address.getAddress_id());

                Map<String,String> jsonParams = new HashMap<>() ;
                jsonParams.put("c","DingHuo") ;
                jsonParams.put("a","addressSubmit") ;
                jsonParams.put("val", JsonUtil.mapToJsonString(stringMap));
                ZenviDexNet.doPostWithHandleError(context,C.BaseUrl, 508,jsonParams);
            }
        });

        holder.tvDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends the same request as the marker, but without the already-default
                // check, so it fires even for the current default.
                callback.adapterViewClicked(position, finalHolder.checkBox, 0);
                Map<String,String> stringMap = new HashMap<>() ;
                stringMap.put("skey",AppUtils.extraStringOne) ;
                stringMap.put("is_default","T");
                stringMap.put("delete_flag","F");
                stringMap.put("update_default","T") ;
                stringMap.put("address_id",address.getAddress_id());

                Map<String,String> jsonParams = new HashMap<>() ;
                jsonParams.put("c","DingHuo") ;
                jsonParams.put("a","addressSubmit") ;
                jsonParams.put("val", JsonUtil.mapToJsonString(stringMap));
                ZenviDexNet.doPostWithHandleError(context,C.BaseUrl, 508,jsonParams);
            }
        });
        //删除
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed and the list redrawn before the request goes out, so the row
                // disappears without waiting for a server response.
                addresses.remove(position);
                notifyDataSetChanged();
                ReceiveAddrListActivityNew.deleteFlag = true;
                Map<String,String> stringMap = new HashMap<>() ;
                stringMap.put("skey",AppUtils.extraStringOne) ;
                // A delete sends only skey, delete_flag and address_id, with no is_default.
                stringMap.put("delete_flag","T");
                stringMap.put("address_id",address.getAddress_id());

                Map<String,String> jsonParams = new HashMap<>() ;
                jsonParams.put("c","DingHuo") ;
                jsonParams.put("a","addressSubmit") ;
                jsonParams.put("val", JsonUtil.mapToJsonString(stringMap));
                ZenviDexNet.doPostWithHandleError(context,C.BaseUrl, 508,jsonParams);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null as the view and the address as the third argument lets the callback
                // tell a row tap apart from the marker taps, which pass the marker and 0.
                callback.adapterViewClicked(position, null, address);
            }
        });

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return view ;
    }


    /**
     * ButterKnife fills these fields from ids in item_m_receive_addr_new, so each id must exist in
     * that layout.
     */
    class ViewHolder{
        @BindView(R.id.iv_default)
        ImageView checkBox;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_default)
        TextView tvDefault;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.line)
        RelativeLayout layLine;
        @BindView(R.id.tv_edit)
        TextView tvEdit;

        public ViewHolder(View view){
            ButterKnife.bind(this,view) ;
        }
    }
}
