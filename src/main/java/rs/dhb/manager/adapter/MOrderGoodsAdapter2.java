/*
 * Renders order line items as list rows, showing picture, name with model, goods code, a batch
 * dialog, options, price, ordered quantity, remark and a promotion tag. When receipt editing is
 * on, or an item is already received, each row also shows a receipt quantity. That quantity is an
 * EditText when partial receipt is enabled and the item awaits receipt, and plain text otherwise.
 * getView seeds receiptNums per position, and ReceiptTextWatcher writes later edits back through
 * getReceiptNums. buildReceiptJson then turns that map into the submission array. Because rows are
 * recycled, receiptWatchers and position tags on the EditText keep an old row's watcher and filter
 * from touching the new row.
 */
package rs.dhb.manager.adapter;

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
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.MultiOptionsResult;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.order.presenter.PromotionTagPresenter;
import com.rs.dhb.view.TextAlertDialog;
import com.zenvidex.dhbplugin.view.MaxTextLengthFilter;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.home.activity.MHomeActivity;
import util.StringUtils;
import number.NumberUtils;

public class MOrderGoodsAdapter2 extends BaseAdapter {

    /**
     * receiptNums keys and the watchers' positions are indexes into this list, so it must not
     * shrink or reorder while receiptNums holds entries, or buildReceiptJson reads the wrong rows
     * or throws IndexOutOfBoundsException.
     */
    private List<OrderDetailResult.OrderList> orderList;
    private Context context;
    private Fragment fragment;
    private LayoutInflater inflater;
    /**
     * "F" makes rows show the settle price; any other value, including null, shows the order
     * price.
     */
    private String priceMode;
    //以序号作为键，记录每个商品的收货数量，不需要每次都加载
    private TreeMap<Integer, String> receiptNums = new TreeMap<>();
    //以收货数量输入框的hashcode值作为键，记录其文本监听，便于复用时移除
    private TreeMap<Integer, TextWatcher> receiptWatchers = new TreeMap<>();
    /**
     * Stays false when the three-argument constructor is used alone, and then buildReceiptJson
     * always yields "[]".
     */
    private boolean receiptEditable;
    private PromotionTagPresenter promotionPresenter;

    /**
     * 不可编辑收货数量
     */
    public MOrderGoodsAdapter2(List<OrderDetailResult.OrderList> olist, Fragment fragment, String priceMode) {
        this.orderList = olist;
        // Context comes from the fragment's activity, so the fragment must be attached when the
        // adapter is built, or the next line fails on a null context.
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.priceMode = priceMode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        promotionPresenter = new PromotionTagPresenter();
    }

    /**
     * 根据是否可编辑收货数量
     *
     * @param receiptEditable true为可编辑，反之不可编辑
     */
    public MOrderGoodsAdapter2(boolean receiptEditable, List<OrderDetailResult.OrderList> olist, Fragment fragment, String priceMode) {
        this(olist, fragment, priceMode);
        this.receiptEditable = receiptEditable;
    }

    /**
     * Gives ReceiptTextWatcher, a separate top-level class, the live map, so its puts change this
     * adapter's state directly.
     */
    static TreeMap getReceiptNums(MOrderGoodsAdapter2 adapter) {
        return adapter.receiptNums;
    }


    /**
     * Walks receiptNums in ascending position order and emits one object per stored row, with the
     * quantity as a string. Example: {0:"3", 2:""} gives [{"ships_list_id":<row 0
     * id>,"number":"3"},{"ships_list_id":<row 2 id>,"number":"0"}]. Only rows that getView has
     * already bound with the receipt section have entries. On JSONException, the objects added so
     * far are returned.
     */
    public String buildReceiptJson() {
        JSONArray array = new JSONArray();
        try {
            if (receiptEditable && orderList.size() > 0 && receiptNums.size() > 0) {
                for (Integer index : receiptNums.keySet()) {
                    JSONObject jsonObject = new JSONObject();
                    OrderDetailResult.OrderList orderList1 = orderList.get(index);
                    String receiptModel = receiptNums.get(index);
                    jsonObject.put("ships_list_id", orderList1.getShips_list_id());
                    jsonObject.put("number", StringUtils.isEmpty(receiptModel) ? "0" : receiptNums.get(index));
                    array.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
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

    /**
     * Each row is fully rebound on every call, so every visibility and listener is set in both
     * branches to clear state left by the recycled view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final OrderDetailResult.OrderList orderModel = this.orderList.get(position);
        Holder mHolder;

        View currentView = convertView;
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.od_gds_lv_layout, null);
            mHolder = new Holder(currentView);
            mHolder.textV.setTag(orderModel.getGoods_id());
            currentView.setTag(mHolder);
        } else {
            mHolder = (Holder) currentView.getTag();
            mHolder.textV.setTag(orderModel.getGoods_id());
        }

        //显示备注
        setRemark(orderModel.getRemark(), mHolder.id_remark_ll, mHolder.id_remark_tv);

        // A null or empty picture falls back to the invalid2 drawable instead of loading a URI.
        mHolder.imgV.setTag(orderModel.getGoods().getGoods_picture());
        if (orderModel.getGoods().getGoods_picture() != null && !orderModel.getGoods().getGoods_picture().equals("")) {
            mHolder.imgV.setImageURI(Uri.parse(orderModel.getGoods().getGoods_picture()));
        } else {
            mHolder.imgV.setImageResource(R.drawable.invalid2);
        }
        //名称后加上规格
        if (StringUtils.isEmpty(orderModel.getGoods().getGoods_model())) {
            mHolder.textV.setText(orderModel.getGoods().getGoods_name());
        } else {
            // The model is appended in full-width parentheses, e.g. name "Tea" and model "500g"
            // show "Tea（500g）".
            mHolder.textV.setText(orderModel.getGoods().getGoods_name() + "（"
                    + orderModel.getGoods().getGoods_model() + "）");
        }
        mHolder.textCode.setText(AppUtils.appContext.getString(R.string.string_goods_bianhao_l1h) + orderModel.getGoods().getGoods_num());
        final String batchNum = orderModel.getBatch_num();
        // The batch detail link appears only when a batch number exists, and its click listener is
        // replaced on each bind so it always shows this row's batch text.
        if (!TextUtils.isEmpty(batchNum)) {
            mHolder.id_dhd_pcxq_tv.setVisibility(View.VISIBLE);
            mHolder.id_dhd_pcxq_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextAlertDialog dialog = new TextAlertDialog(context, R.style.Translucent_NoTitle, batchNum);
                    dialog.show();
                }
            });
        } else {
            mHolder.id_dhd_pcxq_tv.setVisibility(View.GONE);
        }

        //显示多属性
        StringBuilder options = new StringBuilder();
        if (orderModel.getGoods().getMulti_data() != null && orderModel.getGoods().getMulti_data().size() > 0) {
            mHolder.optionsV.setVisibility(View.VISIBLE);
            for (MultiOptionsResult.MultiOptions multiOption : orderModel.getGoods().getMulti_data()) {
                options.append(multiOption.getOptions_name()).append(" ");
            }
        } else {
            mHolder.optionsV.setVisibility(View.GONE);
        }
        mHolder.optionsV.setText(options.toString());

        //价格
        String strPrice = orderModel.getOrders_price();
        if ("F".equals(priceMode)) {
            strPrice = orderModel.getSettle_price();
        }

        mHolder.priceV.setText(strPrice);

        mHolder.unitV.setText(orderModel.getGoods().getBase_units());
        String base_units = orderModel.getGoods().getBase_units();
        // The ordered number must be a numeric string; null or non-numeric input throws here,
        // outside any catch.
        mHolder.holdV.setText(NumberUtils.formatNumber(Double.valueOf(orderModel.getOrders_number())) + base_units);
        // Only the last row hides its bottom separator.
        if (position == orderList.size() - 1) {
            mHolder.layLine.setVisibility(View.GONE);
        } else {
            mHolder.layLine.setVisibility(View.VISIBLE);
        }

        //可编辑收货数量列表视图显示
        if (receiptEditable || isReceived(orderModel)) {
            mHolder.ll_input_receipt_num.setVisibility(View.VISIBLE);
            // Input is allowed only when partial receipt is enabled and the ship status is
            // awaiting receipt; otherwise the read-only text view is shown.
            if (isPartialReceiptEnabled(orderModel) && isAwaitingReceipt(orderModel)) {
                mHolder.input_receipt_num.setVisibility(View.VISIBLE);
                mHolder.tv_input_receipt_num.setVisibility(View.GONE);
            } else {
                mHolder.input_receipt_num.setVisibility(View.GONE);
                mHolder.tv_input_receipt_num.setVisibility(View.VISIBLE);
            }
            // Any failure below, such as a non-numeric quantity or accuracy setting, hides the
            // whole receipt section for this row.
            try {
                // Filters and the old watcher are dropped before setText, because setText passes
                // through input filters and would clip the new value to the previous row's limit;
                // removing the watcher also stops watchers piling up on a reused field.
                clearFilters(mHolder.input_receipt_num);
                mHolder.input_receipt_num.removeTextChangedListener(receiptWatchers.remove(mHolder.input_receipt_num.hashCode()));
                // For a received item the limit is its recorded partial receipt number, otherwise
                // the ordered number.
                Double maxReceiptNum = getReceiptAmount(orderModel);
                // A value the user already entered for this position wins; with none stored, the
                // field defaults to the maximum, e.g. ordered "10" shows the formatted 10.
                String receiptNum = receiptNums.get(position);
                if (TextUtils.isEmpty(receiptNum)) {
                    receiptNum = NumberUtils.formatNumber(maxReceiptNum);
                }
                //设置tag为位置，监听更新时校验位置是否一致
                mHolder.input_receipt_num.setTag(position);
                mHolder.input_receipt_num.setText(receiptNum);
                mHolder.tv_input_receipt_num.setTag(position);
                mHolder.tv_input_receipt_num.setText(receiptNum+mHolder.unitV.getText());
                orderModel.setPartial_receipt_number(receiptNum);
                //设置小数位数
                applyQuantityFilter(mHolder.input_receipt_num, 2, maxReceiptNum, mHolder.input_receipt_num.getVisibility() == View.VISIBLE);
                // Storing the default here means buildReceiptJson includes rows the user never
                // edited.
                receiptNums.put(position, mHolder.input_receipt_num.getText().toString());

                // The new watcher is recorded under the field's hashCode so the next bind of this
                // recycled EditText can find and remove it.
                ReceiptTextWatcher changedListener = new ReceiptTextWatcher(this, mHolder, position);
                mHolder.input_receipt_num.addTextChangedListener(changedListener);
                receiptWatchers.put(mHolder.input_receipt_num.hashCode(), changedListener);
            } catch (Exception e) {
                e.printStackTrace();
                mHolder.ll_input_receipt_num.setVisibility(View.GONE);
            }
        } else {
            mHolder.ll_input_receipt_num.setVisibility(View.GONE);
        }

        //显示标签
        promotionPresenter.showTag(orderModel.getPromotion(), mHolder.id_promotion_tv);

        return currentView;
    }


    /**
     * 设置备注的显示与隐藏
     */
    private void setRemark(String remark, LinearLayout llRemark, TextView tvRemark) {
        if (!TextUtils.isEmpty(remark)) {
            llRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(remark);
        } else {
            llRemark.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the row layout's views via ButterKnife once per inflated row; getView stores it as the
     * row's tag for reuse.
     */
    class Holder {
        @BindView(R.id.od_gds_l_name)
        TextView textV;
        @BindView(R.id.od_gds_l_num)
        TextView textCode;
        @BindView(R.id.od_gds_l_price)
        TextView priceV;
        @BindView(R.id.od_gds_l_hold)
        TextView holdV;
        @BindView(R.id.od_gds_l_img)
        SimpleDraweeView imgV;
        @BindView(R.id.od_gds_l_unit1)
        TextView unitV;
        @BindView(R.id.od_gds_deliver)
        RelativeLayout layLine;
        @BindView(R.id.id_dhd_pcxq_tv)
        TextView id_dhd_pcxq_tv;
        @BindView(R.id.od_gds_l_dgg)
        TextView optionsV;
        @BindView(R.id.id_promotion_tv)
        TextView id_promotion_tv;
        @BindView(R.id.id_remark_ll)
        LinearLayout id_remark_ll;
        @BindView(R.id.id_remark_tv)
        TextView id_remark_tv;

        //可编辑收货数量，列表展示
        @BindView(R.id.ll_input_receipt_num)
        LinearLayout ll_input_receipt_num;
        @BindView(R.id.input_receipt_num)
        EditText input_receipt_num;
        @BindView(R.id.tv_input_receipt_num)
        TextView tv_input_receipt_num;//当状态为已收货或不允许收部分货时候的展示

        public Holder(View v) {
            ButterKnife.bind(this, v);
        }
    }


    private void openGoodsDetail(String goodsId) {
        Intent i = new Intent(fragment.getActivity(), NewGoodsDetailActivity.class);
        i.putExtra("goodsItemId", goodsId);
        AppUtils.startFragmentForResultWithAnim(i, fragment, 0);
    }

    /**
     * Awaiting-receipt status is detected by the exact Chinese status label; a missing ship info
     * counts as not awaiting.
     */
    private boolean isAwaitingReceipt(OrderDetailResult.OrderList orderList) {
        return orderList.getShip_info() != null
                && "待收货".equals(orderList.getShip_info().getStatus_cn());
    }

    /**
     * Only the exact flag "T" enables partial receipt.
     */
    private boolean isPartialReceiptEnabled(OrderDetailResult.OrderList orderList) {
        return !TextUtils.isEmpty(orderList.getPartial_receipt_goods_enable())
                && "T".equals(orderList.getPartial_receipt_goods_enable());
    }

    private boolean isReceived(OrderDetailResult.OrderList orderList) {
        return orderList.getShip_info() != null
                && "已收货".equals(orderList.getShip_info().getStatus_cn());
    }


    /**
     * An empty array removes every filter, including any MaxTextLengthFilter left by a previous
     * bind.
     */
    public void clearFilters(EditText editText) {
        editText.setFilters(new InputFilter[]{});
    }

    /**
     * 设置EditText输入框的限制条件
     *
     * @param limit 默认小数位数
     */
    public void applyQuantityFilter(final EditText editText, final int limit, final double maxReceiptNum, final boolean needHideReturn) {
        // The decimal places default to limit (2 from getView) but are overridden by the global
        // quantitative_accuracy setting. A non-integer setting throws NumberFormatException, which
        // getView catches.
        int temp = limit;
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy())) {
            temp = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy());
        }
        // Besides the static maximum, the filter gets a provider that recomputes the limit when
        // asked, so it follows whichever row the recycled field is bound to at that moment.
        InputFilter[] filters = new InputFilter[]{new MaxTextLengthFilter(inflater.getContext(),
                temp,
                maxReceiptNum,
                needHideReturn,
                new MaxTextLengthFilter.MaxValueProvider() {
                    @Override
                    public double getMaxValue() {
                        // The tag holds the row position set in getView; the item at that position
                        // gives the current limit.
                        OrderDetailResult.OrderList currentItem = orderList.get(Integer.valueOf(editText.getTag().toString()));
                        return getReceiptAmount(currentItem);
                    }
                })};
        editText.setFilters(filters);
    }

    /**
     * Expects a numeric string; null or non-numeric input throws, and getView handles that by
     * hiding the receipt section.
     */
    private Double getReceiptAmount(OrderDetailResult.OrderList orderList) {
        return Double.valueOf(isReceived(orderList) ? orderList.getPartial_receipt_number() : orderList.getOrders_number());
    }


    /**
     * 收货数量输入监听
     */
    abstract class HolderTextWatcher implements TextWatcher {
        Holder holder;

        public HolderTextWatcher(Holder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onHolderChanged(holder);
        }


        public abstract void onHolderChanged(Holder holder);
    }
}
