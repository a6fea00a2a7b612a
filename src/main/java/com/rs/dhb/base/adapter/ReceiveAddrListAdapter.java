/*
 * Shows receiving addresses in a ListView with a slide-out delete. Tapping a row's delete circle
 * scrolls that row sideways and reveals its delete button. The openedDeleteView and
 * openedItemLayout pair keeps only one row open at a time. Deleting removes the address from the
 * backing list and refreshes the view before posting a delete request with the address id. Tapping
 * the row reports the address to the callback, and the edit icon opens ReceiveAddrAddActivityNew
 * in edit mode. setShowDelete, setShowEdit and setEditable change only rows bound after the call.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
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
import com.rs.dhb.me.activity.ReceiveAddrAddActivityNew;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringUtils;

class ReceiveAddrListAdapter extends BaseAdapter {
    private Context context;
    private AdapterEventCallback callback;
    private List<AddressModel> addresses;
    /**
     * Read at bind time to show or hide each row's delete circle.
     */
    private boolean showDelete;
    /**
     * Read at bind time; when true, the edit icon gets the edit drawable.
     */
    private boolean showEdit;
    /**
     * Decides the edit icon's visibility at bind time. It defaults to true, so the icon shows
     * unless it is turned off.
     */
    private  boolean editable = true;

    public ReceiveAddrListAdapter(Context context, List<AddressModel> addresses, AdapterEventCallback callback) {
        this.context = context;
        this.callback = callback;
        this.addresses = addresses;
    }
    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * The delete button and row layout opened last, shared by all rows so that opening a new row
     * can close the previous one. Both stay null until the first delete circle is tapped.
     */
    TextView openedDeleteView;
    LinearLayout openedItemLayout;

    // Hides the delete button of the row opened last and scrolls that row back
    private void resetOpenedItem() {
        // Also checking visibility leaves an already closed row alone. openedItemLayout is set in
        // the same click as openedDeleteView, so it is non-null whenever this passes.
        if (openedDeleteView != null && openedDeleteView.getVisibility() == View.VISIBLE) {
            openedDeleteView.setVisibility(View.GONE);
            openedItemLayout.scrollTo(0, 0);
        }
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_receive_addr, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final AddressModel address = addresses.get(i);
        // The detail is added after a comma and the consignee in parentheses, each only when
        // non-empty. Example: address "A", detail "B", consignee "C" gives "A,B(C)", and with an
        // empty detail it gives "A(C)".
        final String s1 = (StringUtils.isEmpty(address.getAddress_detail()) ? "" : "," + address.getAddress_detail());
        final String s2 = (StringUtils.isEmpty(address.getConsignee()) ? "" : "(" + address.getConsignee() + ")");
        holder.tvAddress.setText(address.getAddress() + s1 + s2);
        holder.tvName.setText(address.getContact());
        holder.tvPhone.setText(address.getPhone());
        // Only the exact value "T" marks the default address.
        if (address.getIs_default().equals("T")) {
            holder.tvDefault.setText(AppUtils.appContext.getString(R.string.moren_p3y));
            holder.tvDefault.setVisibility(View.VISIBLE);
        } else {
            holder.tvDefault.setVisibility(View.GONE);
        }

        // Every bind closes the delete button and resets the scroll, since a recycled row may come
        // from an opened item.
        holder.tvDelete.setVisibility(View.GONE);
        holder.layItem.scrollTo(0, 0);
        if (showDelete) {
            holder.ivDeleteCircle.setVisibility(View.VISIBLE);
        } else {
            holder.ivDeleteCircle.setVisibility(View.GONE);
        }
        // showEdit only sets the image. The editable check right after decides visibility, so with
        // editable false the icon stays hidden even when showEdit is true.
        if (showEdit) {
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivEdit.setImageResource(R.drawable.edit);
        }
        if (editable) {
            holder.ivEdit.setVisibility(View.VISIBLE);
        } else {
            holder.ivEdit.setVisibility(View.GONE);
        }

        // The divider is hidden only on the last row.
        if (i == addresses.size() - 1) {
            holder.layLine.setVisibility(View.GONE);
        } else {
            holder.layLine.setVisibility(View.VISIBLE);
        }
        Logger.d("ReceiveAdapter", String.valueOf(i));
        // Tags carry per-row state into the click listeners. The delete button holds the address
        // id, and the delete circle holds its row's delete button, row layout and current position
        // under three tag keys.
        holder.tvDelete.setTag(address.getAddress_id());
        holder.ivDeleteCircle.setTag(R.id.tag_first, holder.tvDelete);
        holder.ivDeleteCircle.setTag(R.id.tag_second, holder.layItem);
        holder.ivDeleteCircle.setTag(R.id.tag_third, i);
        holder.ivDeleteCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the previously opened row first, then scrolls this row's layout to an x
                // offset of 100 pixels. It then plays an AnimationHelper translation on this row's
                // delete button and shows the button.
                resetOpenedItem();
                openedItemLayout = (LinearLayout) view.getTag(R.id.tag_second);
                openedItemLayout.scrollTo(100, 0);
                openedDeleteView = (TextView) view.getTag(R.id.tag_first);
                AnimationSet animationSet = AnimationHelper.toAnimationSet(AnimationHelper.translateAnimation(100, 0, 0, 0, 300, 0));
                openedDeleteView.startAnimation(animationSet);
                openedDeleteView.setVisibility(View.VISIBLE);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetOpenedItem();
                // The position is read from the tag set on the latest bind. The address is removed
                // locally and the list refreshed before the request is built. The request map
                // holds skey, delete_flag "T" and address_id, and it is sent as a JSON string
                // under val next to the c and a entries.
                int position = (int) holder.ivDeleteCircle.getTag(R.id.tag_third);
                addresses.remove(position);
                notifyDataSetChanged();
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
        // A row tap first closes any open delete button, then reports the row's tagged position
        // and its address to the callback.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetOpenedItem();
                callback.adapterViewClicked((int) holder.ivDeleteCircle.getTag(R.id.tag_third), null, address);
            }
        });
        // Starts the editor with this address as the "addressmodel" extra and Edit as the "type"
        // extra. No new-task flag is added, so context must be able to start activities directly.
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReceiveAddrAddActivityNew.class);
                intent.putExtra("addressmodel", address);
                intent.putExtra("type", ReceiveAddrAddActivityNew.AddrAddMode.Edit);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Takes effect on the next bind; rows already on screen change only after
     * notifyDataSetChanged.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    /**
     * Holds one row's child views, bound once by ButterKnife when the row is inflated.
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
        @BindView(R.id.iv_delete_circle)
        ImageView ivDeleteCircle;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
