/*
 * Builds the rows of a list of an order's shipments; the constructor may first add one leading row
 * for goods not yet shipped. getView inflates or reuses a row through a ButterKnife-bound Holder.
 * It picks which sections, buttons and title drawable to show by matching the row's status string
 * against four case labels, and it sends every tap to the single AdapterEventCallback. Row taps
 * report the row position, while the logistics button, receive button and attachments area report
 * the fixed codes 200, 300 and 400 with the row object, so the callback tells them apart by its
 * first argument.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.utils.AppConfigFlagsKt;

import util.StringUtils;
import prefs.ToastUtils;

import java.util.List;

public class OutStoreAdapter extends BaseAdapter {

    private Context context;
    private List<OrderDetailResult.OrderShipsList> shipsList;
    private LayoutInflater inflater;
    private AdapterEventCallback callback;
    /**
     * Order-wide shipment summary: its goods count and goods list drive the leading row, and its
     * ships list supplies the shipment id for taps on rows above position 0.
     */
    private OrderDetailResult.OrderShips orderShips;
    private boolean enabled;
    /**
     * Read on every bind, so a change applies to rows bound afterwards; it decides whether the
     * attachments area shows with an arrow and whether tapping it reports code 400.
     */
    private boolean extraVisible;

    public OutStoreAdapter(Context context, OrderDetailResult.OrderShips orderShips, AdapterEventCallback callback) {
        this.context = context;
        this.orderShips = orderShips;
        this.callback = callback;
        // Rows come from the summary's ships list, so getCount and getItem include the row
        // inserted below.
        shipsList = orderShips.getShipslist();
        // An empty goods count adds no leading row. A count of "0" still adds one, but getView
        // then hides its arrow and ignores taps on its header. The inserted row takes its number
        // and status from string resources, and getView lays it out by comparing that status with
        // its case labels.
        if (!orderShips.getGoodscount().equals("")) {
            OrderDetailResult.OrderShipsList orderShipsList = new OrderDetailResult.OrderShipsList();
            orderShipsList.setShips_num(AppUtils.appContext.getString(R.string.daichuku_p1h));
            orderShipsList.setStatus(AppUtils.appContext.getString(R.string.daichuku_g3s));
            shipsList.add(0, orderShipsList);
        }
        // The inflater is fetched once here and reused for every row that is not recycled.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setExtraVisible(boolean extraVisible) {
        this.extraVisible = extraVisible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getCount() {
        return shipsList.size();
    }

    @Override
    public Object getItem(int i) {
        return shipsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        OrderDetailResult.OrderShipsList orderShipsList = shipsList.get(position);
        Holder holder;
        // A null view means there is no recycled row, so a new one is inflated and its Holder is
        // stored as the tag; otherwise the stored Holder is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.out_store_lv_layout, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (OutStoreAdapter.Holder) view.getTag();
        }
        // Listeners are set again on every bind because a recycled row would otherwise keep
        // closures over the position it showed before. At position 0, a header tap does nothing
        // when the goods count is empty or "0", and otherwise passes the goods list. Other
        // positions pass the shipment id at the same index of the summary's ships list.
        holder.clickedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    if (StringUtils.isEmpty(orderShips.getGoodscount()) || orderShips.getGoodscount().equals("0")) {
                        return;
                    }
                    callback.adapterViewClicked(position, v, orderShips.getGoodslist());
                    return;
                }

                callback.adapterViewClicked(position, v, orderShips.getShipslist().get(position).getShips_id());
            }
        });

        // Unlike the header, the info area at position 0 passes the goods list without checking
        // the goods count.
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    callback.adapterViewClicked(position, v, orderShips.getGoodslist());
                    return;
                }
                callback.adapterViewClicked(position, v, orderShips.getShipslist().get(position).getShips_id());
            }
        });

        //物流信息
        holder.shipsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 200, not a position, marks the logistics button; the bound row object goes
                // with it.
                callback.adapterViewClicked(200, view, orderShipsList);
            }
        });

        //收货
        holder.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 300 marks the receive button, again with the bound row object.
                callback.adapterViewClicked(300, view, orderShipsList);
            }
        });

        // A long press copies a non-empty express number and shows a toast. Returning true
        // consumes the long press even when nothing was copied.
        holder.shipsNumV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!StringUtils.isEmpty(orderShipsList.getExpress_num())) {
                    StringUtils.copyText(context, orderShipsList.getExpress_num());
                    ToastUtils.show(context, AppUtils.appContext.getString(R.string.fuzhichenggong_h4g));
                }
                return true;
            }
        });

        // The two leading spaces put a gap between the number and the left drawable that each
        // status case sets.
        holder.titleV.setText("  " + orderShipsList.getShips_num());
        holder.statusV.setText(orderShipsList.getStatus());
        // Each case sets visibility only for the sections it handles and puts its own left
        // drawable on the title.
        switch (orderShipsList.getStatus()) {
            case "待出库":
                holder.infoLayout.setVisibility(View.GONE);
                holder.shipsBtn.setVisibility(View.GONE);
                holder.okBtn.setVisibility(View.GONE);
                holder.btnLayout.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the arrow's space, so rows stay aligned when
                // the goods count is empty or "0".
                if (StringUtils.isEmpty(orderShips.getGoodscount()) || orderShips.getGoodscount().equals("0")) {
                    //0件的隐藏右箭头
                    holder.arrowV.setVisibility(View.INVISIBLE);
                } else {
                    holder.arrowV.setVisibility(View.VISIBLE);
                }
                // The status text set above is replaced by the order-wide goods count plus a
                // resource suffix; for example, a count of "5" shows "5" followed by that suffix.
                holder.statusV.setText(orderShips.getGoodscount() + AppUtils.appContext.getString(R.string.zhong_lui));
                Drawable drawable2 = context.getResources().getDrawable(R.drawable.dcksp);
                // setCompoundDrawables draws only what lies inside the drawable's bounds, so the
                // bounds are set to its minimum size first.
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                holder.titleV.setCompoundDrawables(drawable2, null, null, null);
                break;
            // This case shows the info area with the per-shipment goods count but hides the second
            // detail layout and both buttons.
            case "待发货":
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.shipsBtn.setVisibility(View.GONE);
                holder.okBtn.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.GONE);
                holder.btnLayout.setVisibility(View.GONE);
                holder.arrowV.setVisibility(View.VISIBLE);
                holder.countV.setText(orderShipsList.getGoods_count() + AppUtils.appContext.getString(R.string.zhong_lui));
                Drawable drawable1 = context.getResources().getDrawable(R.drawable.ccrz);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                holder.titleV.setCompoundDrawables(drawable1, null, null, null);
                break;
            // This case always shows the receive button and its button bar, and fills in the ship
            // date, logistics name and express number, with "/" for empty values.
            case "待收货":
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.okBtn.setVisibility(View.VISIBLE);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.btnLayout.setVisibility(View.VISIBLE);
                holder.arrowV.setVisibility(View.VISIBLE);
                holder.countV.setText(orderShipsList.getGoods_count() + AppUtils.appContext.getString(R.string.zhong_lui));
                holder.sendTimeV.setText(orderShipsList.getShips_date());
                if (StringUtils.isEmpty(orderShipsList.getLogistics_name())) {
                    holder.shipsV.setText("/");
                } else {
                    holder.shipsV.setText(orderShipsList.getLogistics_name());
                }
                if (StringUtils.isEmpty(orderShipsList.getExpress_num())) {
                    holder.shipsNumV.setText("/");
                } else {
                    holder.shipsNumV.setText(orderShipsList.getExpress_num());
                }

                // The logistics button appears when there is an express number or the logistics
                // code is "sjps"; for example, an empty express number with code "sjps" still
                // shows it.
                if (StringUtils.isEmpty(orderShipsList.getExpress_num()) && !"sjps".equals(orderShipsList.getLogistics_code())) {
                    holder.shipsBtn.setVisibility(View.GONE);
                } else {
                    holder.shipsBtn.setVisibility(View.VISIBLE);
                }
                Drawable drawable3 = context.getResources().getDrawable(R.drawable.ccrz);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                holder.titleV.setCompoundDrawables(drawable3, null, null, null);
                break;
            // This case hides the receive button and fills the same details as the case above.
            case "已收货":
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.okBtn.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.arrowV.setVisibility(View.VISIBLE);
                holder.countV.setText(orderShipsList.getGoods_count() + AppUtils.appContext.getString(R.string.zhong_lui));
                holder.sendTimeV.setText(orderShipsList.getShips_date());
                if (StringUtils.isEmpty(orderShipsList.getLogistics_name())) {
                    holder.shipsV.setText("/");
                } else {
                    holder.shipsV.setText(orderShipsList.getLogistics_name());
                }
                if (StringUtils.isEmpty(orderShipsList.getExpress_num())) {
                    holder.shipsNumV.setText("/");
                } else {
                    holder.shipsNumV.setText(orderShipsList.getExpress_num());
                }

                // Here the whole button bar is shown or hidden together with the logistics button,
                // by the same express-number and "sjps" test.
                if (StringUtils.isEmpty(orderShipsList.getExpress_num()) && !"sjps".equals(orderShipsList.getLogistics_code())) {
                    holder.shipsBtn.setVisibility(View.GONE);
                    holder.btnLayout.setVisibility(View.GONE);
                } else {
                    holder.shipsBtn.setVisibility(View.VISIBLE);
                    holder.btnLayout.setVisibility(View.VISIBLE);
                }
                Drawable drawable4 = context.getResources().getDrawable(R.drawable.ccrz);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                holder.titleV.setCompoundDrawables(drawable4, null, null, null);
                break;
        }

        // Only the last row hides its divider line.
        if (position == shipsList.size() - 1) {
            holder.layLine.setVisibility(View.GONE);
        } else {
            holder.layLine.setVisibility(View.VISIBLE);
        }

        // The shop row is hidden only when the config flag is on and the collaborator id is
        // neither empty nor "0"; otherwise it shows the collaborator type and name.
        if (AppConfigFlagsKt.isCollaboratorOrderHidden()
                && !TextUtils.isEmpty(orderShipsList.getCollaborator_id())
                && !orderShipsList.getCollaborator_id().equals("0")) {
            holder.shopRl.setVisibility(View.GONE);
        } else {
            holder.shopRl.setVisibility(View.VISIBLE);
            holder.name1.setText(orderShipsList.getCollaborator_type());
            holder.name2.setText(orderShipsList.getCollaborator_name());
        }

        // Both branches set the attachments area's visibility and the count's right drawable, so a
        // recycled row never keeps the other state.
        if (extraVisible) {
            holder.extraLayout.setVisibility(View.VISIBLE);
            Drawable drawable = context.getResources().getDrawable(R.drawable.arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.extraCount.setCompoundDrawables(null, null, drawable, null);
        } else {
            holder.extraLayout.setVisibility(View.GONE);
            holder.extraCount.setCompoundDrawables(null, null, null, null);
        }

        // An empty attachment count shows the literal fallback text instead.
        String s = StringUtils.isEmpty(orderShipsList.getShips_attachment_count()) ? "无" : orderShipsList.getShips_attachment_count();
        holder.extraCount.setText(s);
        holder.extraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is always attached, but it reports code 400 only while extraVisible
                // is true, which matches the area being visible.
                if (extraVisible) {
                    callback.adapterViewClicked(400, view, orderShipsList);
                }
            }
        });

        return view;
    }

    /**
     * Holds the ButterKnife-bound views of one row, so getView does not look them up again when a
     * row is reused.
     */
    class Holder {
        @BindView(R.id.out_st_num)
        TextView titleV;
        @BindView(R.id.out_st_num_status)
        TextView statusV;
        @BindView(R.id.out_st_st_time)
        TextView outTimeV;
        @BindView(R.id.out_st_record_price)
        TextView countV;
        @BindView(R.id.out_st_sd_time)
        TextView sendTimeV;
        @BindView(R.id.out_st_ships_name)
        TextView shipsV;
        @BindView(R.id.out_st_ships_num)
        TextView shipsNumV;
        @BindView(R.id.out_st_btn_wl)
        Button shipsBtn;
        @BindView(R.id.out_st_btn_ok)
        Button okBtn;
        @BindView(R.id.out_st_num_aw)
        ImageView arrowV;
        @BindView(R.id.out_st_num_layout)
        RelativeLayout clickedLayout;
        @BindView(R.id.shop_name)
        TextView name1;
        @BindView(R.id.shop_name2)
        TextView name2;
        @BindView(R.id.shop_rl)
        View shopRl;
        @BindView(R.id.out_st_btn_layout)
        RelativeLayout btnLayout;
        @BindView(R.id.out_st_record_layout)
        LinearLayout infoLayout;
        @BindView(R.id.lay_line)
        RelativeLayout layLine;
        @BindView(R.id.out_st_sd_layout2)
        LinearLayout layout2;
        @BindView(R.id.extra_layout)
        RelativeLayout extraLayout;
        @BindView(R.id.extra_count)
        TextView extraCount;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
