/*
 * Builds one row per AddressModel from the given layout, showing contact, phone, consignee and the
 * joined address, and wires the row's buttons. Delete and default-toggle clicks change the list in
 * place, redraw at once with notifyDataSetChanged, and then pass the change to a
 * CommonAddrListPresent along with the customer id. Edit clicks go to an optional
 * AddressEditListener with the row position and model. The constructor hands its list to
 * CommonAdapter and also keeps it here, so getAddresses returns that same list reference.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rs.push.R;
import com.rs.dhb.me.bean.AddressModel;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import rs.dhb.manager.common.addr.present.CommonAddrListPresent;

/**
 * 常用地址适配器
 */
public class AddressListAdapter extends CommonAdapter {

    /**
     * Same list reference that was passed to the base adapter; delete and toggle change it
     * directly.
     */
    private List<AddressModel> addresses;
    private CommonAddrListPresent presenter;
    private AddressEditListener clickListener;

    /**
     * Sent with every presenter call so the server change applies to this customer's addresses.
     */
    private String customerId;
    /**
     * Controls whether each row shows or hides its edit area.
     */
    private boolean editable;

    public AddressListAdapter(Context context, int layoutId, List<AddressModel> datas, String customerId, boolean editable) {
        super(context, layoutId, datas);
        this.addresses = datas;
        this.customerId = customerId;
        this.editable = editable;
        presenter = new CommonAddrListPresent(context);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        final AddressModel data = (AddressModel) item;
        holder.setText(R.id.id_item_common_addr_xm, data.getContact());
        holder.setText(R.id.id_item_common_addr_dhhm, data.getPhone());
        holder.setText(R.id.id_item_common_addr_gsmc, data.getConsignee());
        // The region part and the detail part are joined with a single space.
        holder.setText(R.id.id_item_common_addr_lxdz, data.getAddress() + " " + data.getAddress_detail());

        holder.setVisible(R.id.id_edit_address_ll, editable);

        ImageView iv = (ImageView) holder.getView(R.id.iv_default);
        // Only the exact string "T" marks the default address; any other value, including "F",
        // shows the icon as unselected.
        if (data.getIs_default().equals("T")) {
            iv.setSelected(true);
        } else {
            iv.setSelected(false);
        }

        // The icon and its label both run the same toggle, so tapping either one has the same
        // effect.
        holder.setOnClickListener(R.id.iv_default, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDefault(data);
            }
        });
        holder.setOnClickListener(R.id.tv_default, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDefault(data);
            }
        });
        holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddress(data);
            }
        });

        // The position is captured when the row is bound; if no listener is set, edit taps do
        // nothing.
        holder.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onEditClick(position, data);
                }
            }
        });
    }

    /**
     * 删除地址
     */
    private void deleteAddress(AddressModel data) {
        // The row is removed from the list and redrawn before the presenter is asked to delete it,
        // so it disappears from the screen right away.
        getAddresses().remove(data);
        notifyDataSetChanged();
        presenter.deleteAddress(data, customerId);
    }

    /**
     * Keeps at most one address marked "T". Example: tapping an address already marked "T" sets
     * every entry to "F" and sends "F". Tapping one marked "F" clears all the others, sets it to
     * "T" and sends "T".
     */
    private void toggleDefault(AddressModel data) {//默认
        String isDefault = "T";
        if (data.getIs_default().equals(isDefault)) {
            isDefault = "F";
        }

        List<AddressModel> addresses = getAddresses();
        for (AddressModel item : addresses) {
            item.setIs_default("F");
        }
        data.setIs_default(isDefault);
        notifyDataSetChanged();

        presenter.setDefaultAddress(data, customerId, isDefault);
    }

    public List<AddressModel> getAddresses() {
        return addresses;
    }

    public interface AddressEditListener {

        void onEditClick(int position, AddressModel data);
    }

    /**
     * Can be set or replaced at any time, because the click handlers read the field when the click
     * happens.
     */
    public void setClickListener(AddressEditListener listener) {
        this.clickListener = listener;
    }


}
