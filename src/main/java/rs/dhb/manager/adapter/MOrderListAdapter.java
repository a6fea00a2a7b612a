/*
 * Shows order records, or return records in return mode, as list rows, each with up to four action
 * buttons (buy again, pay, payment record, share). Which buttons show depends on the mode flags,
 * the record's status and pay status, and a permission check. Every click goes back through one
 * AdapterEventCallback. The click handlers find their record by looking up the number shown in the
 * row's orderNumV in orderMap, and they read the row position from that view's tag, so getView
 * must set both on each bind. An optional multi-select mode keeps a list of chosen order ids and
 * reports the new count to an OnSelectListener.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import number.NumberUtils;
import rs.dhb.manager.Utils.PermissionChecker;
import rs.dhb.manager.order.model.OrderListModel.OrderList;
import session.UserSession;
import util.StringUtils;

public class MOrderListAdapter extends BaseAdapter {

    private List<OrderList> orderList;
    private AdapterEventCallback clickCallback;
    /**
     * When true, rows show return numbers and return detail counts, and all four action buttons
     * are hidden.
     */
    private boolean returnMode;
    /**
     * When true, clicks report the parsed sourceType instead of the row position, all action
     * buttons are hidden, and the count suffix uses settle status.
     */
    private boolean settleMode;
    /**
     * Must parse as an integer whenever settleMode is on, because notifyClick runs
     * Integer.parseInt on it for every click.
     */
    private String sourceType;
    /**
     * Only the exact value "F" is tested, in getView, where it switches the count text to the
     * settle total.
     */
    private String flag; //F代表结算订单
    private LayoutInflater layoutInflater;
    /**
     * Keyed by returns_num in return mode or when orders_num is empty, otherwise by orders_num. A duplicate key keeps the
     * last record indexed.
     */
    private Map<String, OrderList> orderMap = new HashMap<>();
    /**
     * Only "1" counts; in settle mode it keeps the client line visible and adds the client number
     * to it.
     */
    String showClientFlag;
    //缓存已选id
    private List<String> selectedIds = new ArrayList<>();
    private OnSelectListener selectListener;

    /**
     * orderList is iterated at once by indexOrders, so it must not be null. The adapter keeps the
     * caller's list rather than a copy.
     */
    public MOrderListAdapter(Context context, List<OrderList> orderList, AdapterEventCallback clickCallback, boolean returnMode, boolean settlemode, String source, String flag, String showClientFlag) {
        this.sourceType = source;
        this.orderList = orderList;
        this.flag = flag;
        this.settleMode = settlemode;
        this.clickCallback = clickCallback;
        this.returnMode = returnMode;
        this.showClientFlag = showClientFlag;
        indexOrders();
        try {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order of checks: settleMode first, then inner-button clicks, then returnMode. Example: in
     * settle mode with sourceType "3", a row click reports 3 and the orders_id. Otherwise a
     * buy-again click reports the whole record, and a plain row click reports the returns_id or
     * the orders_id.
     */
    private void notifyClick(int position, OrderList record, boolean fromInnerButton) {
        if (settleMode) {
            clickCallback.adapterViewClicked(Integer.parseInt(sourceType), null, record.getOrders_id());
        } else if (fromInnerButton) {
            clickCallback.adapterViewClicked(position, null, record);
        } else if (returnMode) {
            clickCallback.adapterViewClicked(position, null, record.getReturns_id());
        } else {
            clickCallback.adapterViewClicked(position, null, record.getOrders_id());
        }
    }

    /**
     * Matches on orders_id, so two records that share an orders_id are selected or cleared
     * together.
     */
    private boolean isSelected(OrderList order) {
        return selectedIds != null && selectedIds.contains(order.getOrders_id());
    }

    /**
     * Passes fromInnerButton as true so the callback gets the whole record rather than just an id.
     */
    private void onBugAgainClick(Holder holder, View view) {
        notifyClick((int) holder.orderNumV.getTag(), orderMap.get(holder.orderNumV.getText().toString()), true);
    }

    /**
     * Sends the order number, the unpaid amount as "price", the order id and the client id. The
     * clicked view is passed as well, so the callback can tell this button from the others.
     */
    private void onPayClick(Holder holder, View view) {
        OrderList record = orderMap.get(holder.orderNumV.getText().toString());
        Map<String, String> params = new HashMap<>();
        params.put("ordersNum", record.getOrders_num());
        params.put("price", record.getAccount_notpaid());
        params.put("orderid", record.getOrders_id());
        params.put("client_id", record.getClient_id());
        clickCallback.adapterViewClicked((int) holder.orderNumV.getTag(), view, params);
    }

    /**
     * Uses the same map as getPayParams. The clicked view carries the "record" tag that was set
     * when the row was created.
     */
    private void onPayRecordClick(Holder holder, View view) {
        Map<String, String> payParams = buildPayParams(orderMap.get(holder.orderNumV.getText().toString()));
        clickCallback.adapterViewClicked((int) holder.orderNumV.getTag(), view, payParams);
    }

    /**
     * Tags the map with action "share_order" alongside the order number, client name and order id.
     */
    private void onShareClick(Holder holder, View view) {
        OrderList record = orderMap.get(holder.orderNumV.getText().toString());
        Map<String, String> input = new HashMap<>();
        input.put("ordersNum", record.getOrders_num());
        input.put("client_name", record.getClient_name());
        input.put("orderid", record.getOrders_id());
        input.put("action", "share_order");
        clickCallback.adapterViewClicked((int) holder.orderNumV.getTag(), view, input);
    }

    /**
     * Does nothing until enableSelect has set a listener. The count passed on is the number of
     * selected ids.
     */
    private void toggleSelect(OrderList record, Holder holder, int position, View view) {
        if (selectListener != null && selectedIds != null) {
            if (isSelected(record)) {
                selectedIds.remove(record.getOrders_id());
            } else {
                selectedIds.add(record.getOrders_id());
            }
            // Redraws the checkbox at once, without waiting for the list to call getView again.
            holder.ivSelect.setImageResource(isSelected(record) ? R.drawable.box_blue_selected : R.drawable.box_default);
            //通知更新
            selectListener.onCountChanged(position, selectedIds.size());
        }
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderList record = orderList.get(position);
        Holder holder;
        // Listeners are attached only when a row is first inflated. They read the position tag and
        // the number text at click time, so a recycled row reports whatever record it currently
        // shows.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_m_order, null);
            holder = new Holder(convertView);
            // An effectively final alias, so that the listeners can capture the holder.
            Holder clickHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyClick((int) clickHolder.orderNumV.getTag(), orderMap.get(clickHolder.orderNumV.getText().toString()), false);
                }
            });

            // returnMode is only checked here, when the row is created. A return-mode row gets no
            // button listeners at all.
            if (!returnMode) {
                // 再来一次
                holder.bugAgainBtn.setOnClickListener(view -> onBugAgainClick(clickHolder, view));
                // 支付
                holder.payBtn.setOnClickListener(view -> onPayClick(clickHolder, view));

                // The tag lets the callback tell the payment-record button apart from the pay
                // button.
                holder.btnPayRecord.setTag("record");

                // 查看回款记录
                holder.btnPayRecord.setOnClickListener(view -> onPayRecordClick(clickHolder, view));
                // 分享
                holder.btnShareOrder.setOnClickListener(view -> onShareClick(clickHolder, view));
            } else {
                holder.bugAgainBtn.setVisibility(View.GONE);
                holder.payBtn.setVisibility(View.GONE);
                holder.btnPayRecord.setVisibility(View.GONE);
                holder.btnShareOrder.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        if (settleMode) {
            holder.bugAgainBtn.setVisibility(View.GONE);
            holder.payBtn.setVisibility(View.GONE);
            holder.btnPayRecord.setVisibility(View.GONE);
            holder.btnShareOrder.setVisibility(View.GONE);
        } else {
            // The buy-again button hides when the status equals the daihejia_ale resource string.
            // Otherwise it is shown only if the user has the "reOrderButton" permission under
            // "OrderManager".
            if (AppUtils.appContext.getString(R.string.daihejia_ale).equals(record.getStatus())) {
                holder.bugAgainBtn.setVisibility(View.GONE);
            } else {
                if (!PermissionChecker.containsPermission(UserSession.getPermissions(), "reOrderButton", "OrderManager")) {
                    holder.bugAgainBtn.setVisibility(View.GONE);
                } else {
                    holder.bugAgainBtn.setVisibility(View.VISIBLE);
                }
            }

            // Example: pay status "部分收款" with an unpaid amount that converts to 0 still hides the
            // pay button, because the zero check comes first.
            if ("已取消".equals(record.getStatus()) || NumberUtils.toDouble(record.getAccount_notpaid()).doubleValue() == 0) {
                holder.payBtn.setVisibility(View.GONE);
            } else {
                if ("待收款".equals(record.getPay_status()) || "部分收款".equals(record.getPay_status())) {
                    holder.payBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.payBtn.setVisibility(View.GONE);
                }
            }

            // The payment-record button shows only for pay status "待确认" or "部分确认", and never for a
            // cancelled order.
            if ("已取消".equals(record.getStatus()) || "已收款".equals(record.getPay_status())) {
                holder.btnPayRecord.setVisibility(View.GONE);
            } else {
                if ("待确认".equals(record.getPay_status()) || "部分确认".equals(record.getPay_status())) {
                    holder.btnPayRecord.setVisibility(View.VISIBLE);
                } else {
                    holder.btnPayRecord.setVisibility(View.GONE);
                }
            }

            if ("已取消".equals(record.getStatus())) {
                holder.btnShareOrder.setVisibility(View.GONE);
            } else {
                holder.btnShareOrder.setVisibility(View.VISIBLE);
            }
        }
        // 退货单模式下不展示再来一次、付款、回款记录、分享按钮
        if (returnMode) {
            // This runs after the status block because that block can set buttons VISIBLE when
            // settleMode is off.
            holder.bugAgainBtn.setVisibility(View.GONE);
            holder.payBtn.setVisibility(View.GONE);
            holder.btnPayRecord.setVisibility(View.GONE);
            holder.btnShareOrder.setVisibility(View.GONE);
        }

        // The tag image shows only when orders_type equals the tepijia_rfb resource string.
        if (!StringUtils.isEmpty(record.getOrders_type()) && AppUtils.appContext.getString(R.string.tepijia_rfb).equals(record.getOrders_type())) {
            holder.tagImgV.setVisibility(View.VISIBLE);
        } else {
            holder.tagImgV.setVisibility(View.GONE);
        }
        // The displayed number and the position tag must be set on every bind, because the click
        // handlers use both to find the record.
        holder.orderNumV.setText(returnMode ? record.getReturns_num() : record.getOrders_num());
        holder.orderNumV.setTag(position);
        if (StringUtils.isEmpty(record.getStatus())) {
            holder.status.setText(AppUtils.appContext.getString(R.string.yiquxiao_gqz));
        } else {
            holder.status.setText(record.getStatus());
        }

        // The client line hides only in settle mode when showClientFlag is not "1". In settle mode
        // with the flag, the line reads "number-name", and the dash appears only when both parts
        // are present. Example: number "C01" with an empty name gives "C01".
        final boolean showClientInfo = "1".equals(showClientFlag);
        holder.orderLvCustomLayout.setVisibility(settleMode && !showClientInfo ? View.GONE : View.VISIBLE);
        if (holder.orderLvCustomLayout.getVisibility() == View.VISIBLE) {
            String num = StringUtils.isEmpty(record.getClient_num()) ? "" : record.getClient_num();
            String name = StringUtils.isEmpty(record.getClient_name()) ? "" : record.getClient_name();
            String val = name;
            if (settleMode && showClientInfo) {
                val = num + ((StringUtils.isEmpty(num) || StringUtils.isEmpty(name)) ? "" : "-") + name;
            }
            holder.name.setText(val);
        }


        String append = AppUtils.appContext.getString(R.string.zhongshangpin_yvv);
        // Built from resource strings, the goods count (or return detail count) and
        // discount_total.
        String data = AppUtils.appContext.getString(R.string.gong_djc)
                + (returnMode ? record.getReturns_details_count() : record.getGoods_count()) + append
                + (returnMode ? AppUtils.appContext.getString(R.string.tuidan_ub2) : AppUtils.appContext.getString(R.string.dingdan_tfm)) + AppUtils.appContext.getString(R.string.jine_sxc) + record.getDiscount_total();
        // The suffix is the settle status in settle mode and the pay status otherwise, wrapped in
        // full-width parentheses. It is empty when that status is empty.
        String suffix;
        if (settleMode) {
            if (!StringUtils.isEmpty(record.getSettle_status()))
                suffix = "（" + record.getSettle_status() + "）";
            else
                suffix = "";
        } else {
            if (!StringUtils.isEmpty(record.getPay_status()))
                suffix = "（" + record.getPay_status() + "）";
            else
                suffix = "";
        }

        String countText;
        // With flag "F" the amount shown is settle_total, and the label is the jiesuan_tfm string
        // unless returnMode is on.
        if ("F".equals(this.flag)) {
            countText = new StringBuilder().append(AppUtils.appContext.getString(R.string.gong_djc))
                    .append((returnMode ? record.getReturns_details_count() : record.getGoods_count()))
                    .append(append).append(returnMode ? AppUtils.appContext.getString(R.string.tuidan_ub2) : AppUtils.appContext.getString(R.string.jiesuan_tfm)).append(AppUtils.appContext.getString(R.string.jine_sxc))
                    .append(record.getSettle_total()).toString();
        } else {
            countText = data;
        }
        // The suffix is added in both branches.
        holder.count.setText(countText + suffix);
        holder.time.setText(record.getCreate_date());

        // The checkbox listener is rebound on every bind, because the lambda captures this bind's
        // record and position.
        if (selectListener != null) {
            //出现多选框
            holder.ivSelect.setVisibility(View.VISIBLE);
            //根据存在性设置被选中状态
            holder.ivSelect.setImageResource(isSelected(record) ? R.drawable.box_blue_selected : R.drawable.box_default);
            //控件添加 选中事件
            holder.ivSelect.setOnClickListener(v -> toggleSelect(record, holder, position, v));
        } else {//隐藏多选框
            holder.ivSelect.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from toggling a record after selection
            // has been turned off.
            holder.ivSelect.setOnClickListener(null);
        }
        return convertView;
    }

    @NonNull
    public Map<String, String> getPayParams(int position) {
        return buildPayParams(orderList.get(position));
    }

    @NonNull
    public Map<String, String> buildPayParams(OrderList record) {
        Map<String, String> payParams = new HashMap<>();
        payParams.put("orderNum", record.getOrders_num());
        payParams.put("should_pay", record.getDiscount_total());
        payParams.put("has_pay", record.getAccount_paid());
        payParams.put("need_pay", record.getAccount_notpaid());
        payParams.put("orders_id", record.getOrders_id());
        boolean canPay = !StringUtils.isEmpty(record.getAccount_paid()) &&
                !StringUtils.isEmpty(record.getAccount_notpaid()) &&
                !"0".equals(record.getDiscount_total());
        payParams.put("canPay", canPay ? "true" : "false");
        return payParams;
    }

    class Holder {
        @BindView(R.id.order_lv_order)
        TextView orderNumV;
        @BindView(R.id.order_lv_tag)
        ImageView tagImgV;
        @BindView(R.id.order_lv_status)
        TextView status;
        @BindView(R.id.buy_again)
        Button bugAgainBtn;
        @BindView(R.id.btn_pay)
        Button payBtn;
        @BindView(R.id.btn_pay_record)
        Button btnPayRecord;
        @BindView(R.id.btn_share_order)
        Button btnShareOrder;
        @BindView(R.id.order_lv_name)
        TextView name;
        @BindView(R.id.order_lv_count)
        TextView count;
        @BindView(R.id.order_lv_time)
        TextView time;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.order_lv_custom_layout)
        View orderLvCustomLayout;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * The map is never cleared here, so calling this again after the list changes adds the new
     * keys but keeps the old ones.
     */
    public void indexOrders() {
        for (OrderList record : orderList) {
            if (returnMode || StringUtils.isEmpty(record.getOrders_num())) {
                orderMap.put(record.getReturns_num(), record);
            } else {
                orderMap.put(record.getOrders_num(), record);
            }
        }
    }

    /**
     * Replaces any earlier selection with a copy of the given ids. It does not refresh the list;
     * rows already drawn keep a hidden checkbox until getView runs again.
     */
    public void enableSelect(List<String> defaultSelectedIds, OnSelectListener listener) {
        this.selectListener = listener;
        selectedIds.clear();
        if (defaultSelectedIds != null) {
            selectedIds.addAll(defaultSelectedIds);
        }
    }

    /**
     * Turns selection on with nothing preselected.
     */
    public void enableSelect(OnSelectListener listener) {
        enableSelect(null, listener);
    }

    public interface OnSelectListener {
        /**
         * Receives the position of the row just toggled and the new total number of selected ids.
         */
        void onCountChanged(int position, int count);
    }

}
