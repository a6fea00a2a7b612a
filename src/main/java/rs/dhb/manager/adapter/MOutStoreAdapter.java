/*
 * Shows an order's shipment records, with the constructor adding a synthetic pending row at index
 * 0 when the order still has goods to handle. On every bind, getView rebinds all listeners and
 * then switches on the row's status text to choose which layouts and buttons show. After the
 * switch, the row position, hideOkButton and showCancelButton adjust what it chose. The mode,
 * fixed at construction, changes button sets and labels. Taps go to the single
 * AdapterEventCallback: row taps pass the position, and button taps pass fixed codes (100, 101,
 * 200, 300, 301, 400), while a long press on the express number only copies it.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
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

import java.util.List;

import collection.ListUtils;
import prefs.ToastUtils;
import util.StringUtils;

public class MOutStoreAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDetailResult.OrderShipsList> shipsList;
    private AdapterEventCallback clickCallback;
    /**
     * Set once in the constructor. Mode 0 and mode 1 have their own branches in getView, and any
     * other value follows the fallback branches.
     */
    private int mode;
    /**
     * Source of the goods count and goods list, which the pending row uses instead of its own
     * fields.
     */
    private OrderDetailResult.OrderShips orderShips;
    private LayoutInflater inflater;
    private boolean hideOkButton;
    /**
     * Defaults to true, which makes the cancel button visible for most statuses after the switch
     * in getView.
     */
    private boolean showCancelButton = true;

    public MOutStoreAdapter(Context context, OrderDetailResult.OrderShips ships, AdapterEventCallback clickCallback, int mode, boolean hideOkButton) {
        this.context = context;
        this.orderShips = ships;
        this.clickCallback = clickCallback;
        this.hideOkButton = hideOkButton;
        this.mode = mode;
        // The adapter keeps this list reference and inserts into it, so the pending row is added
        // to the list obtained from the ships object.
        this.shipsList = ships.getShipslist();
        // prepend a pending entry unless the list already starts with one
        if (!(!ListUtils.isEmpty(shipsList) && AppUtils.appContext.getString(R.string.daichuku_g3s).equals(shipsList.get(0).getStatus()))) {
            // An empty count skips the pending row, a parsed 0 skips it too, and a non-numeric
            // count makes Integer.parseInt throw NumberFormatException out of the constructor. For
            // example, "3" adds the row.
            if (!ships.getGoodscount().equals("") && Integer.parseInt(ships.getGoodscount()) != 0) {
                OrderDetailResult.OrderShipsList newList = new OrderDetailResult.OrderShipsList();
                // Label of the pending row: mode 0 puts one middle word resource between the fixed
                // prefix and suffix, and any other mode puts the other.
                newList.setShips_num(AppUtils.appContext.getString(R.string.dai_ahg)
                        + (mode == 0 ?  AppUtils.appContext.getString(R.string.fahuo_uzi) :  AppUtils.appContext.getString(R.string.chuku_on7))
                        +  AppUtils.appContext.getString(R.string.shangpin_ym5));
                newList.setStatus(AppUtils.appContext.getString(R.string.daichuku_g3s));
                // The pending row takes index 0, and the click handlers recognise it by its status.
                shipsList.add(0, newList);
            }
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    @Override
    public int getCount() {
        return shipsList.size();
    }

    @Override
    public Object getItem(int position) {
        return shipsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Taken before the view is inflated or reused and captured by the final listeners below.
        // That is why every listener is replaced on each bind: a recycled view would otherwise
        // report the previous row.
        final OrderDetailResult.OrderShipsList orderShipsList = shipsList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.m_out_store_lv_layout, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.clickedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending row passes the goods list, and it does nothing when the goods
                // count is empty or "0". Other rows pass their ships id.
                if (AppUtils.appContext.getString(R.string.daichuku_g3s).equals(orderShipsList.getStatus())) {
                    if (StringUtils.isEmpty(orderShips.getGoodscount()) || orderShips.getGoodscount().equals("0"))
                        return;
                    clickCallback.adapterViewClicked(position, v, orderShips.getGoodslist());
                } else
                    clickCallback.adapterViewClicked(position, v, orderShips.getShipslist().get(position).getShips_id());
            }
        });
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the header tap, but the pending row is passed on without
                // checking whether the goods count is empty.
                if (AppUtils.appContext.getString(R.string.daichuku_g3s).equals(orderShipsList.getStatus()))
                    clickCallback.adapterViewClicked(position, v, orderShips.getGoodslist());
                else
                    clickCallback.adapterViewClicked(position, v, orderShips.getShipslist().get(position).getShips_id());
            }
        });
        holder.shipsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 200 goes in the position slot and carries the whole row object, so the
                // receiver has to tell it apart from a row-position tap.
                clickCallback.adapterViewClicked(200, v, orderShipsList);
            }
        });
        holder.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 301 also carries the whole row rather than its ships id.
                clickCallback.adapterViewClicked(301, v, orderShipsList);
            }
        });
        holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends 100 or 101 depending on which of two status resources the row
                // matches. For any other status the tap does nothing, even when the button is
                // visible.
                if (AppUtils.appContext.getString(R.string.daifahuo_niu).equals(orderShipsList.getStatus())) {
                    clickCallback.adapterViewClicked(100, v, orderShipsList.getShips_id());
                } else if (AppUtils.appContext.getString(R.string.daishouhuo_mjk).equals(orderShipsList.getStatus())) {
                    clickCallback.adapterViewClicked(101, v, orderShipsList.getShips_id());
                }
            }
        });
        holder.updateInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 300 with the ships id. This button is the one behind updateInfoBtn.
                clickCallback.adapterViewClicked(300, v, orderShipsList.getShips_id());
            }
        });
        holder.shipsNumV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press copies the express number, shows a toast and returns true, so the
                // press is consumed.
                StringUtils.copyToClipboard(context, orderShipsList.getExpress_num());
                ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.fuzhichenggong_h4g));
                return true;
            }
        });
        holder.titleV.setText("  " + orderShipsList.getShips_num());
        holder.statusV.setText(orderShipsList.getStatus());
        // The update-button frame is hidden only in mode 1. Mode never changes after construction,
        // so recycled views never need it made visible again.
        if (mode == 1) holder.flUpdateInfoBtn.setVisibility(View.GONE);
        // The cases compare against string literals, while the constructor and click handlers
        // compare against string resources. Each case sets every visibility it depends on, because
        // recycled views keep the states left by earlier rows.
        switch (orderShipsList.getStatus()) {
            case "已收货":
                holder.llBtnLayout.setVisibility(View.VISIBLE);
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.okBtn.setVisibility(View.GONE);
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.wlNameLayout.setVisibility(View.VISIBLE);
                holder.wlCodeLayout.setVisibility(View.VISIBLE);
                holder.arrowV.setVisibility(View.VISIBLE);
                holder.shipsBtn.setVisibility(View.VISIBLE);
                holder.cancelBtn.setVisibility(View.GONE);
                holder.updateInfoBtn.setVisibility(View.GONE);
                holder.sendTimeName.setText(AppUtils.appContext.getString(R.string.fahuoshijian_d49));
                holder.countV.setText(orderShipsList.getGoods_count() + AppUtils.appContext.getString(R.string.zhong_lui));
                holder.sendTimeV.setText(orderShipsList.getShips_date());
                // Missing logistics name or express number is shown as "/".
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
                // The logistics button stays only when an express number exists or the logistics
                // code is "sjps".
                if (StringUtils.isEmpty(orderShipsList.getExpress_num()) && !"sjps".equals(orderShipsList.getLogistics_code())) {
                    holder.shipsBtn.setVisibility(View.GONE);
                } else {
                    holder.shipsBtn.setVisibility(View.VISIBLE);
                }
                Drawable drawable = context.getResources().getDrawable(R.drawable.ccrz);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.titleV.setCompoundDrawables(drawable, null, null, null);
                holder.titleV.setTextColor(context.getResources().getColor(R.color.mng_long_btn_bl_bg));
                break;
            // Shows the full info block and the OK button. Mode 1 then hides OK, cancel and
            // update; mode 0 and any other mode both show cancel with the same label, plus update.
            case "待收货":
                holder.llBtnLayout.setVisibility(View.VISIBLE);
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.okBtn.setVisibility(View.VISIBLE);
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.wlNameLayout.setVisibility(View.VISIBLE);
                holder.wlCodeLayout.setVisibility(View.VISIBLE);
                holder.arrowV.setVisibility(View.VISIBLE);
                holder.shipsBtn.setVisibility(View.VISIBLE);

                if (mode == 1) {
                    holder.okBtn.setVisibility(View.GONE);
                    holder.cancelBtn.setVisibility(View.GONE);
                    holder.updateInfoBtn.setVisibility(View.GONE);
                } else if (mode == 0) {
                    holder.cancelBtn.setVisibility(View.VISIBLE);
                    holder.cancelBtn.setText(AppUtils.appContext.getString(R.string.quxiaofahuo_wog));
                    holder.updateInfoBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.cancelBtn.setVisibility(View.VISIBLE);
                    holder.cancelBtn.setText(AppUtils.appContext.getString(R.string.quxiaofahuo_wog));
                    holder.updateInfoBtn.setVisibility(View.VISIBLE);
                }
                holder.sendTimeName.setText(AppUtils.appContext.getString(R.string.fahuoshijian_d49));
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
                if (StringUtils.isEmpty(orderShipsList.getExpress_num()) && !"sjps".equals(orderShipsList.getLogistics_code())) {
                    holder.shipsBtn.setVisibility(View.GONE);
                } else {
                    holder.shipsBtn.setVisibility(View.VISIBLE);
                }
                // This reuses the drawable variable declared in the first case. Java scopes it to
                // the whole switch block, so moving that declaration would break this case and the
                // two after it.
                drawable = context.getResources().getDrawable(R.drawable.ccrz);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.titleV.setCompoundDrawables(drawable, null, null, null);
                holder.titleV.setTextColor(context.getResources().getColor(R.color.mng_long_btn_bl_bg));
                break;
            // Logistics name and code rows are hidden, and the logistics button ends up hidden.
            // Which of cancel and update show depends on the mode, with mode 1 also relabelling
            // cancel.
            case "待发货":
                holder.llBtnLayout.setVisibility(View.VISIBLE);
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.shipsBtn.setVisibility(View.VISIBLE);
                holder.okBtn.setVisibility(View.GONE);
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.wlNameLayout.setVisibility(View.GONE);
                holder.wlCodeLayout.setVisibility(View.GONE);
                holder.arrowV.setVisibility(View.VISIBLE);
                holder.shipsBtn.setVisibility(View.GONE);
                holder.sendTimeV.setText(orderShipsList.getShips_date());
                if (mode == 1) {
                    holder.updateInfoBtn.setVisibility(View.GONE);
                    holder.cancelBtn.setVisibility(View.VISIBLE);
                    holder.cancelBtn.setText(AppUtils.appContext.getString(R.string.quxiaochuku_xsv));
                } else if (mode == 0) {
                    holder.updateInfoBtn.setVisibility(View.VISIBLE);
                    holder.cancelBtn.setVisibility(View.GONE);
                } else {
                    holder.cancelBtn.setVisibility(View.VISIBLE);
                    holder.updateInfoBtn.setVisibility(View.VISIBLE);
                }
                holder.sendTimeName.setText(AppUtils.appContext.getString(R.string.chukushijian_z75));
                holder.countV.setText(orderShipsList.getGoods_count() + AppUtils.appContext.getString(R.string.zhong_lui));
                drawable = context.getResources().getDrawable(R.drawable.ccrz);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.titleV.setCompoundDrawables(drawable, null, null, null);
                holder.titleV.setTextColor(context.getResources().getColor(R.color.mng_long_btn_bl_bg));
                break;
            // Pending-row case. The info block and all action buttons are hidden.
            case "待出库":
                holder.infoLayout.setVisibility(View.GONE);
                holder.shipsBtn.setVisibility(View.GONE);
                holder.okBtn.setVisibility(View.GONE);
                holder.updateInfoBtn.setVisibility(View.GONE);
                holder.cancelBtn.setVisibility(View.GONE);
                // With no goods left, the arrow becomes INVISIBLE rather than GONE, so it still
                // takes up its layout space.
                if (StringUtils.isEmpty(orderShips.getGoodscount()) || orderShips.getGoodscount().equals("0")) {
                    holder.arrowV.setVisibility(View.INVISIBLE);
                } else {
                    holder.arrowV.setVisibility(View.VISIBLE);
                }
                // At index 0 the pending row hides the button bar as well; anywhere else the bar
                // stays visible.
                if (position == 0) {
                    holder.llBtnLayout.setVisibility(View.GONE);
                    holder.infoLayout.setVisibility(View.GONE);
                } else
                    holder.llBtnLayout.setVisibility(View.VISIBLE);
                // The status text is replaced by the order-level goods count plus a suffix
                // resource, so this row does not show its own status string.
                holder.statusV.setText(orderShips.getGoodscount() + AppUtils.appContext.getString(R.string.zhong_lui));
                drawable = context.getResources().getDrawable(R.drawable.wait);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.titleV.setCompoundDrawables(drawable, null, null, null);
                holder.titleV.setTextColor(context.getResources().getColor(R.color.manager_text_blue));
                break;
        }
        // The separator is hidden on the last row, except when that row is also the first. A
        // single-row list keeps its line; in a three-row list, only index 2 loses it.
        if (position == (shipsList.size() - 1) && position != 0) {
            holder.layLine.setVisibility(View.GONE);
        } else {
            holder.layLine.setVisibility(View.VISIBLE);
        }
        // Applied after the switch, so this flag hides OK whatever the status case set.
        if (hideOkButton) {
            holder.okBtn.setVisibility(View.GONE);
        }

        //extra_layout
        holder.extraLayout.setVisibility(View.VISIBLE);
        // A separate variable from the one inside the switch, whose scope ended with the switch
        // block; it puts the arrow to the right of the attachment count.
        Drawable drawable = context.getResources().getDrawable(R.drawable.arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.extraCount.setCompoundDrawables(null, null, drawable, null);
        // This overrides the switch. When enabled, cancel shows for every status except the first
        // case's literal, pending row included. When disabled, cancel is hidden except in mode 1,
        // where the switch's choice stands.
        if (showCancelButton) {
            if ("已收货".equals(orderShipsList.getStatus())) {
                holder.cancelBtn.setVisibility(View.GONE);
            } else {
                holder.cancelBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (mode != 1) {
                holder.cancelBtn.setVisibility(View.GONE);
            }
        }

        // An empty attachment count falls back to this literal.
        String text = "无";
        if (!StringUtils.isEmpty(orderShipsList.getShips_attachment_count())) {
            text = orderShipsList.getShips_attachment_count();
        }
        holder.extraCount.setText(text);
        holder.extraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 400 with the whole row opens the attachment action for any status.
                clickCallback.adapterViewClicked(400, v, orderShipsList);
            }
        });
        return convertView;
    }

    /**
     * View references for one shipment row, bound by ButterKnife from the inflated row layout.
     */
    class Holder {
        @BindView(R.id.out_st_num)
        TextView titleV;
        @BindView(R.id.out_st_num_status)
        TextView statusV;
        @BindView(R.id.out_st_num_layout)
        RelativeLayout clickedLayout;
        @BindView(R.id.out_st_record_layout)
        LinearLayout infoLayout;
        @BindView(R.id.out_st_ships_name)
        TextView shipsV;
        @BindView(R.id.out_st_ships_num)
        TextView shipsNumV;
        @BindView(R.id.out_st_st_time)
        TextView outTimeV;
        @BindView(R.id.out_st_sd_time)
        TextView sendTimeV;
        @BindView(R.id.out_st_record_price)
        TextView countV;
        @BindView(R.id.out_st_num_aw)
        ImageView arrowV;
        @BindView(R.id.out_st_btn_layout)
        LinearLayout llBtnLayout;
        @BindView(R.id.wl_code_layout)
        RelativeLayout wlCodeLayout;
        @BindView(R.id.wl_name_layout)
        RelativeLayout wlNameLayout;
        @BindView(R.id.out_st_btn_ok)
        Button okBtn;
        @BindView(R.id.out_st_btn_wl)
        TextView shipsBtn;
        @BindView(R.id.date_layout)
        RelativeLayout dateLayout;
        @BindView(R.id.cancel_out_st_btn)
        Button cancelBtn;
        @BindView(R.id.confirm_received)
        Button updateInfoBtn;
        @BindView(R.id.lay_line)
        RelativeLayout layLine;
        @BindView(R.id.extra_layout)
        RelativeLayout extraLayout;
        @BindView(R.id.extra_count)
        TextView extraCount;
        @BindView(R.id.send_time_name)
        TextView sendTimeName;
        @BindView(R.id.fl_out_st_btn_update)
        FrameLayout flUpdateInfoBtn;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
