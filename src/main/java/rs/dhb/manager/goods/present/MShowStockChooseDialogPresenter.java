/*
 * Handles the warehouse choice for one line of an outbound order. handlerStock binds the line's
 * text and arrow views. With more than one warehouse, it makes the line open a wheel picker. A
 * pick sets the stock id, and setDefaultStock copies that warehouse's name, id and stock into the
 * line. adjustNumber then caps the quantity, the view is redrawn and the listener is told. The
 * view and listener fields hold those of the line last passed to handlerStock.
 */
package rs.dhb.manager.goods.present;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.view.WheelPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.order.model.MOutStoreCartResult;

import util.StringUtils;
import number.NumberUtils;

/**
 * 出库单--多仓库的选择显示
 */
public class MShowStockChooseDialogPresenter {

    private Context context;
    private OnSwithOKListener listener;
    private ImageView id_stock_choose_iv;
    private TextView id_stock_choose_tv;
    /**
     * When true, the ordered quantity is kept even above stock or below zero.
     */
    private boolean canBuyBelow0 = false;//是否可以超卖

    public MShowStockChooseDialogPresenter(Context context, boolean canBuyBelow0) {
        this.context = context;
        this.canBuyBelow0 = canBuyBelow0;

    }

    /**
     * Picker order follows the HashMap's iteration order, which is not defined.
     */
    private ArrayList<WheelPickerDialog.PickerItem> getDialogListByStocks(HashMap<String, MOutStoreCartResult.DataBean.StockListBean> stocks) {
        ArrayList<WheelPickerDialog.PickerItem> list = new ArrayList<>();
        for (Map.Entry<String, MOutStoreCartResult.DataBean.StockListBean> entry : stocks.entrySet()) {
            MOutStoreCartResult.DataBean.StockListBean stockListBean = entry.getValue();
            WheelPickerDialog.PickerItem pickerItem = new WheelPickerDialog.PickerItem();
            pickerItem.setCode(stockListBean.getStock_id());
            pickerItem.setLabel(stockListBean.getStock_name());
            list.add(pickerItem);
        }
        return list;

    }

    /**
     * A null bean leaves the views unchanged. Multiple warehouses show highlighted text with the
     * arrow; a single one shows gray text with no arrow.
     */
    private void setViewData(MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean dataBean, boolean isMultiStocks) {
        if (dataBean != null) {
            id_stock_choose_tv.setText(dataBean.getStock_name());

            if (isMultiStocks) {
                id_stock_choose_tv.setTextColor(context.getResources().getColor(R.color.mng_long_btn_bl_bg));
                id_stock_choose_iv.setVisibility(View.VISIBLE);
            } else {
                id_stock_choose_tv.setTextColor(context.getResources().getColor(R.color.text_gray));
                id_stock_choose_iv.setVisibility(View.GONE);
            }


        }
    }

    /**
     * 调整当前的单品的数量
     *
     * @param currentItem
     */
    public void adjustNumber(MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean currentItem) {
        currentItem.setCart_number(getCommonMaxOrderNumber(currentItem));
    }

    /**
     * Takes the smaller of ordered and stock quantity as a double string: 10 ordered and 6 in
     * stock gives "6.0". If StringUtils.isNumeric accepts a result below zero, "0" is returned
     * instead. With canBuyBelow0 the ordered string comes back as given.
     */
    public String getCommonMaxOrderNumber(MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean currentItem) {
        double orders_number = NumberUtils.toDouble(currentItem.getOrders_number());
        double stock_num = NumberUtils.toDouble(currentItem.getStock_number());
        String adjust = String.valueOf(orders_number > stock_num ? stock_num : orders_number);
        String lowZeroStr = StringUtils.isNumeric(adjust) && Double.valueOf(adjust) < 0 ? "0" : adjust;
        return canBuyBelow0 ? currentItem.getOrders_number() : lowZeroStr;
    }


    public void handlerStock(View parentView, final MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean currentItem, OnSwithOKListener listener) {
        // Any exception is printed and swallowed, leaving the line as it was.
        try {
            id_stock_choose_tv = (TextView) parentView.findViewById(R.id.id_stock_choose_tv);
            id_stock_choose_iv = (ImageView) parentView.findViewById(R.id.id_stock_choose_iv);
            this.listener = listener;
            //开始处理单个商品的逻辑
            final HashMap<String, MOutStoreCartResult.DataBean.StockListBean> stocks = currentItem.getStocks();
            // No or empty stocks leave the views and any earlier click listener unchanged.
            if (stocks != null && stocks.size() > 0) {
                if (stocks.size() > 1) {
                    //多仓库的
                    setViewData(currentItem, true);
                    parentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The line's current warehouse is the picker's starting selection.
                            WheelPickerDialog.PickerItem first_item = new WheelPickerDialog.PickerItem();
                            first_item.setLabel(currentItem.getStock_name());
                            first_item.setCode(currentItem.getStock_id());

                            WheelPickerDialog wpd = new WheelPickerDialog(context, getDialogListByStocks(stocks), first_item, new CodedCallback() {
                                @Override
                                public void callBack(int i, Object o) {
                                    WheelPickerDialog.PickerItem pickerItem = (WheelPickerDialog.PickerItem) o;
                                    currentItem.setStock_id(pickerItem.getCode());
                                    setDefaultStock(currentItem);
                                    setViewData(currentItem, true);
                                    if (listener != null) {
                                        listener.onSwithOk();
                                    }

                                }
                            });
                            wpd.show();
                        }
                    });
                } else {
                    //单仓库的
                    setViewData(currentItem, false);
                    // Clears any click listener from an earlier binding, so a single-warehouse
                    // line opens no picker.
                    parentView.setOnClickListener(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Does nothing when the line's stock id is not a key in its stocks map; otherwise the
     * warehouse data is copied before the quantity is capped against the new stock.
     */
    public void setDefaultStock(MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean currentItem) {
        HashMap<String, MOutStoreCartResult.DataBean.StockListBean> stocks = currentItem.getStocks();
        if (stocks != null) {
            MOutStoreCartResult.DataBean.StockListBean bean = stocks.get(currentItem.getStock_id());
            if (bean != null) {
                updateDefault(currentItem, bean);
                adjustNumber(currentItem);
            }
        }
    }

    public void updateDefault(MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean currentItem, MOutStoreCartResult.DataBean.StockListBean defaultStockBean) {
        currentItem.setStock_name(defaultStockBean.getStock_name());
        currentItem.setStock_id(defaultStockBean.getStock_id());
        currentItem.setStock_number(defaultStockBean.getStock_number());
    }

    /**
     * Called after a warehouse is picked and the line updated.
     */
    public interface OnSwithOKListener {
        void onSwithOk();
    }
}
