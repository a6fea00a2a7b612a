/*
 * Binds order goods rows for a ListView: picture, name, option names, price, unit, goods number
 * and ordered quantity, plus an optional remark, batch-details link, collaborator block and
 * promotion tag. When the adapter is editable or the row is received, a receipt-quantity section
 * appears. It is an edit box when partial receipt is enabled and the row awaits receipt, and
 * read-only text otherwise. Quantities live in receiptNumbers by row position, updated by one
 * ReceiptQuantityWatcher per edit box and tracked in receiptWatchers so a recycled box drops its
 * old watcher. getReceiptJson serializes that map to a JSON array.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.MultiOptionsResult;
import com.rs.dhb.order.model.OrderDetailResult.OrderList;
import com.rs.dhb.order.presenter.PromotionTagPresenter;
import com.rs.dhb.view.TextAlertDialog;
import com.zenvidex.dhbplugin.view.MaxTextLengthFilter;
import util.StringUtils;
import number.NumberUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<OrderList> orderList;
    private LayoutInflater inflater;
    private PromotionTagPresenter promotionPresenter;
    private boolean editable;
    /**
     * Collaborator id of the last row whose collaborator block was decided as shown. A following
     * row with the same id is hidden, so consecutive goods of one collaborator share one block.
     */
    private String collaboratorId;
    /**
     * Position to receipt quantity text, as shown or typed. It is a TreeMap so getReceiptJson
     * emits rows in position order, and only rows that have been bound get an entry.
     */
    private TreeMap<Integer, String> receiptNumbers = new TreeMap<>();
    /**
     * Watchers are keyed by the hash code of the EditText they are attached to. This lets a rebind
     * of a recycled row find and remove the watcher left by its previous position.
     */
    private TreeMap<Integer, TextWatcher> receiptWatchers = new TreeMap<>();
    /**
     * Per-position decision whether to show the collaborator block. It is fixed the first time a
     * position is bound, so scrolling back gives the same answer even though collaboratorId
     * depends on bind order.
     */
    private Map<Integer, Boolean> unicomShown = new HashMap<>();
    private Fragment fragment;

    /**
     * The fragment must be attached to an activity, since the context and inflater come from
     * fragment.getActivity(). With this constructor editable stays false.
     */
    public OrderGoodsAdapter(List<OrderList> list, Fragment fragment) {
        this.orderList = list;
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        promotionPresenter = new PromotionTagPresenter();
    }

    public OrderGoodsAdapter(boolean editable, List<OrderList> list, Fragment fragment) {
        this(list, fragment);
        this.editable = editable;
    }

    /**
     * Package-level accessor so ReceiptQuantityWatcher, a separate class, can write into the
     * private receiptNumbers map.
     */
    static TreeMap<Integer, String> getReceiptNumbers(OrderGoodsAdapter adapter) {
        return adapter.receiptNumbers;
    }

    /**
     * Example in bind order: rows 0 and 1 with collaborator id 5 and row 2 with id 7 give shown,
     * hidden (id equals collaboratorId), shown. An empty or 0 id, or a null collaborator, decides
     * hidden on a position's first bind.
     */
    private void bindCollaborator(Holder holder, OrderList orderItem, int position) {
        if (StringUtils.isEmpty(orderItem.getCollaborator_id())
                || "0".equals(orderItem.getCollaborator_id())
                || orderItem.getCollaborator() == null
                || orderItem.getCollaborator_id().equals(this.collaboratorId)) {
            if (unicomShown.get(position) == null) {
                unicomShown.put(position, false);
            }
        } else {
            if (unicomShown.get(position) == null) {
                unicomShown.put(position, true);
            }
            collaboratorId = orderItem.getCollaborator_id();
        }
        if (unicomShown.get(position) == null || !unicomShown.get(position)) {
            holder.unicomLayout.setVisibility(View.GONE);
        } else {
            holder.unicomLayout.setVisibility(View.VISIBLE);
            holder.unicomName.setText(String.format("联营商：%s", orderItem.getCollaborator().getCollaborator_name()));
            holder.unicomContact.setText(String.format("联系人：%s", orderItem.getCollaborator().getContact()));
            holder.unicomPhone.setText(String.format("联系电话：%s", orderItem.getCollaborator().getPhone()));
        }
    }

    /**
     * Turns TextWatcher into a single callback, onHolderChanged, fired after each text change with
     * the Holder the watcher was made for. The other two callbacks do nothing.
     */
    abstract class HolderTextWatcher implements TextWatcher {
        Holder holder;

        public HolderTextWatcher(Holder holder) {
            this.holder = holder;
        }

        @Override
        public void afterTextChanged(Editable s) {
            onHolderChanged(holder);
        }

        public abstract void onHolderChanged(Holder holder);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    ;

    class Holder {
        public Holder(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        @BindView(R.id.od_gds_l_img)
        SimpleDraweeView imgV;
        @BindView(R.id.od_gds_l_name)
        TextView textV;
        @BindView(R.id.id_dhd_pcxq_tv)
        TextView id_dhd_pcxq_tv;
        @BindView(R.id.id_promotion_tv)
        TextView id_promotion_tv;
        @BindView(R.id.od_gds_l_dgg)
        TextView optionsV;
        @BindView(R.id.od_gds_l_price)
        TextView priceV;
        @BindView(R.id.od_gds_l_unit1)
        TextView unitV;
        @BindView(R.id.od_gds_l_num)
        TextView numV;
        @BindView(R.id.od_gds_l_hold)
        TextView holdV;
        @BindView(R.id.od_gds_deliver)
        RelativeLayout layLine;
        @BindView(R.id.ll_input_receipt_num)
        LinearLayout ll_input_receipt_num;
        @BindView(R.id.input_receipt_num)
        EditText input_receipt_num;
        @BindView(R.id.tv_input_receipt_num)
        TextView tv_input_receipt_num;
        @BindView(R.id.unicom_layout)
        View unicomLayout;
        @BindView(R.id.unicom_name)
        TextView unicomName;
        @BindView(R.id.unicom_contact)
        TextView unicomContact;
        @BindView(R.id.unicom_phone)
        TextView unicomPhone;
        @BindView(R.id.id_remark_ll)
        LinearLayout id_remark_ll;
        @BindView(R.id.id_remark_tv)
        TextView id_remark_tv;
    }

    /**
     * @return 已收货的写来货数量，待收货的写发货数量
     */
    private Double getReceiptQuantity(OrderList item) {
        // Received rows use the partial receipt number, others the ordered number. Double.valueOf
        // throws on null or non-numeric text.
        return Double.valueOf(isReceived(item)?item.getPartial_receipt_number():item.getOrders_number());
    }

    /**
     * @return 是否已收货
     */
    private boolean isReceived(OrderList item) {
        return item.getShip_info() != null && "已收货".equals(item.getShip_info().getStatus_cn());
    }

    /**
     * @return 是否待收货
     */
    private boolean isAwaitingReceipt(OrderList item){
        return item.getShip_info() != null && "待收货".equals(item.getShip_info().getStatus_cn());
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
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        final OrderList orderItem = orderList.get(position);
        Holder holder;
        if (convertview == null) {
            convertview = inflater.inflate(R.layout.od_gds_lv_layout, null);
            holder = new Holder(convertview);
            // The goods id is kept in the name view's tag and refreshed on every bind. The click
            // listener, set once per new row, therefore opens the goods of whatever row the view
            // currently shows.
            holder.textV.setTag(orderItem.getGoods_id());
            final Holder clickHolder = holder;
            convertview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGoodsDetail(clickHolder.textV.getTag().toString());
                }
            });
            convertview.setTag(holder);
        } else {
            holder = (Holder) convertview.getTag();
            holder.textV.setTag(orderItem.getGoods_id());
        }
        bindRemark(orderItem.getRemark(), holder.id_remark_ll, holder.id_remark_tv);

        holder.imgV.setTag(orderItem.getGoods().getGoods_picture());
        if (orderItem.getGoods().getGoods_picture() != null
                && !orderItem.getGoods().getGoods_picture().equals("")) {
            holder.imgV.setImageURI(Uri.parse(orderItem.getGoods()
                    .getGoods_picture()));
        } else {
            holder.imgV.setImageResource(R.drawable.invalid2);
        }
        holder.textV.setText(orderItem.getGoods().getGoods_name());
        final String batchNum = orderItem.getBatch_num();
        if (!StringUtils.isEmpty(batchNum)) {
            //展示【批次详情】
            holder.id_dhd_pcxq_tv.setVisibility(View.VISIBLE);
            holder.id_dhd_pcxq_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextAlertDialog dialog = new TextAlertDialog(context, R.style.Translucent_NoTitle, batchNum);
                    dialog.show();
                }
            });
        } else {
            holder.id_dhd_pcxq_tv.setVisibility(View.GONE);

        }

        StringBuilder sb = new StringBuilder();
        if (orderItem.getGoods().getMulti_data() != null
                && orderItem.getGoods().getMulti_data().size() > 0) {
            holder.optionsV.setVisibility(View.VISIBLE);
            for (MultiOptionsResult.MultiOptions params : orderItem.getGoods()
                    .getMulti_data()) {
                sb.append(params.getOptions_name()).append("，");
            }
            // Drops the trailing separator added by the loop. The list is non-empty here, so at
            // least one name and separator were appended; for example, names A and B give A，B.
            String options = sb.substring(0, sb.length() - 1);
            holder.optionsV.setText(options);
        } else {
            holder.optionsV.setVisibility(View.GONE);
        }
        holder.priceV.setText(ConfigHelper.formatClientMoney(orderItem.getOrders_price(), holder.priceV));
        holder.unitV.setText(orderItem.getOrders_units());
        holder.numV.setText(AppUtils.appContext
                .getString(R.string.string_goods_bianhao_l1h)
                + orderItem.getGoods().getGoods_num());

        String unit1 = orderItem.getOrders_units();

        holder.holdV.setText(NumberUtils.formatNumber(Double.valueOf(orderItem.getOrders_number()))
                + unit1);

        // The divider row is hidden only under the last item.
        if (position == orderList.size() - 1) {
            holder.layLine.setVisibility(View.GONE);
        } else {
            holder.layLine.setVisibility(View.VISIBLE);
        }

        // A received row in a non-editable adapter still shows its quantity, as read-only text.
        if (!editable && !isReceived(orderItem)) {
            holder.ll_input_receipt_num.setVisibility(View.GONE);
        } else {
            //收货数量
            holder.ll_input_receipt_num.setVisibility(View.VISIBLE);
            // Only rows with partial receipt set to T and still awaiting receipt get the edit box.
            // Every other row shows the same number as text followed by the unit.
            if (isPartialReceiptEnabled(orderItem) && isAwaitingReceipt(orderItem)) {
                holder.input_receipt_num.setVisibility(View.VISIBLE);
                holder.tv_input_receipt_num.setVisibility(View.GONE);
            } else {
                holder.input_receipt_num.setVisibility(View.GONE);
                holder.tv_input_receipt_num.setVisibility(View.VISIBLE);
            }
            try {
                // The watcher left on this recycled box must go before any setText, otherwise it
                // would fire on the new text and record it under its old position.
                holder.input_receipt_num.removeTextChangedListener(receiptWatchers.remove(holder.input_receipt_num.hashCode()));
                Double receiptQuantity = getReceiptQuantity(orderItem);
                // A value already recorded for this position wins over the model, so scrolling
                // away and back keeps the user's entry. Otherwise the formatted quantity from
                // getReceiptQuantity is used.
                String receiptNumber = receiptNumbers.get(position);
                if (TextUtils.isEmpty(receiptNumber)) {
                    receiptNumber = NumberUtils.formatNumber(receiptQuantity);
                }
                // The tag is set to the current position before setText, so watchers and the
                // max-value provider resolve this row.
                holder.input_receipt_num.setTag(position);
                holder.input_receipt_num.setText(String.valueOf(receiptNumber));

                holder.tv_input_receipt_num.setTag(position);
                holder.tv_input_receipt_num.setText(receiptNumber + holder.unitV.getText());

                // Writes the shown number back into the model; for received rows it is what
                // getReceiptQuantity reads on later calls.
                orderItem.setPartial_receipt_number(receiptNumber);

                // Default precision is 2 unless app config sets one. The maximum is enforced only
                // when the edit box, not the read-only text, is visible.
                applyQuantityFilter(holder.input_receipt_num, 2,
                        receiptQuantity, holder.input_receipt_num.getVisibility() == View.VISIBLE);

                // Recording the shown value here means getReceiptJson includes every bound row,
                // even one the user never edits.
                receiptNumbers.put(position, holder.input_receipt_num.getText().toString());
                // A new watcher for this position, stored under the box's hash code so the next
                // rebind of this box removes it.
                TextWatcher watcher = new ReceiptQuantityWatcher(this, holder, position);
                holder.input_receipt_num.addTextChangedListener(watcher);
                receiptWatchers.put(holder.input_receipt_num.hashCode(), watcher);
            } catch (Exception e) {
                e.printStackTrace();
                holder.ll_input_receipt_num.setVisibility(View.GONE);
            }
        }
        // Runs on every bind, so collaboratorId follows whichever positions the list binds, in
        // that order.
        bindCollaborator(holder, orderItem, position);
        promotionPresenter.showTag(orderItem.getPromotion(), holder.id_promotion_tv);
        return convertview;
    }

    /**
     * Replaces the box's filters with a single MaxTextLengthFilter. Precision comes from the app
     * config's quantitative accuracy when it is non-empty, parsed as an int, which throws on
     * non-numeric text; otherwise defaultPrecision is used.
     */
    public void applyQuantityFilter(
            final EditText editText,
            int defaultPrecision,
            double maxValue,
            boolean applyMax) {
        int precision;
        if (DhbApplication.appConfig != null
                && DhbApplication.appConfig.getGoods_set() != null
                && !StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy())) {
            precision = Integer.parseInt(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy());
        } else {
            precision = defaultPrecision;
        }
        InputFilter[] filters = new InputFilter[]{
                new MaxTextLengthFilter(context, precision, maxValue, applyMax,
                        new MaxTextLengthFilter.MaxValueProvider() {
                            // The maximum is looked up at filter time from the row in the box's
                            // tag. After recycling, the limit follows the row the box now shows.
                            @Override
                            public double getMaxValue() {
                                OrderList orderList1 = orderList
                                        .get(Integer
                                                .valueOf(editText
                                                        .getTag()
                                                        .toString()));
                                return getReceiptQuantity(orderList1);
                            }
                        })
        };
        editText.setFilters(filters);
    }

    /**
     * Builds one {ships_list_id, number} object per recorded position, in ascending order, with
     * number 0 for an empty entry. For example, {0: 2, 1: empty} gives 2 then 0. The result is []
     * when the adapter is not editable or nothing was recorded.
     */
    public String getReceiptJson() {
        JSONArray array = new JSONArray();
        try {
            if (editable && orderList.size() > 0 && receiptNumbers.size() > 0) {
                for (Integer index : receiptNumbers.keySet()) {
                    JSONObject object = new JSONObject();
                    String receiptNumber;
                    String shipsListId;
                    OrderList orderItem = orderList.get(index);
                    receiptNumber = receiptNumbers.get(index);
                    shipsListId = orderItem.getShips_list_id();

                    object.put("ships_list_id", shipsListId);
                    object.put("number",
                            StringUtils.isEmpty(receiptNumber)
                                    ? "0"
                                    : receiptNumbers.get(index));
                    array.put(object);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array.toString();
    }

    /**
     * True only for the exact value T; a null or empty value gives false.
     */
    private boolean isPartialReceiptEnabled(OrderList orderList) {
        return !TextUtils.isEmpty(orderList.getPartial_receipt_goods_enable())
                && "T".equals(orderList.getPartial_receipt_goods_enable());
    }

    /**
     * Passes the goods id as the goodsItemId extra and starts the detail screen through the
     * fragment with request code 0.
     */
    private void openGoodsDetail(String goodsId) {
        Intent intent = new Intent(fragment.getActivity(),
                NewGoodsDetailActivity.class);
        intent.putExtra("goodsItemId", goodsId);
        AppUtils.startFragmentForResultWithAnim(intent, fragment, 0);
    }

    /**
     * 绑定订单备注
     */
    private void bindRemark(String remark, LinearLayout layout, TextView tv) {
        if (!TextUtils.isEmpty(remark)) {
            layout.setVisibility(View.VISIBLE);
            tv.setText(remark);
        } else {
            layout.setVisibility(View.GONE);
        }
    }
}
