/*
 * Lists the goods of an outbound-stock cart in a RecyclerView. An item whose options field is
 * exactly "T" becomes a multi-option row with a nested MOutStockSubAdapter list. Any other item
 * becomes a single-option row with a warehouse chooser and a quantity input. One
 * MShowStockChooseDialogPresenter is shared by all rows. The constructor seeds it with a default
 * stock for each option, after copying the item's stock_id onto that option. Single rows write
 * edited quantities straight into their option bean's cart_number, so the edits live in goodsList
 * itself.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.InputView;
import com.zenvidex.dhbplugin.view.RealHeightListView;

import java.util.List;

import number.NumberUtils;
import rs.dhb.manager.goods.present.MShowStockChooseDialogPresenter;
import rs.dhb.manager.order.model.MOutStoreCartResult;
import util.StringUtils;

public class MOutStockCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns only these two values, and onCreateViewHolder creates a holder for
     * each.
     */
    public static final int TYPE_MULTIPLE = 2;
    public static final int TYPE_SINGLE = 1;

    /**
     * The caller's list, kept by reference; quantity edits are written into its option beans.
     */
    List<MOutStoreCartResult.DataBean.ShipGoodsBean> goodsList;
    private Context context;
    private boolean editable;
    private MShowStockChooseDialogPresenter stockPresenter;

    public MOutStockCartAdapter(Context context, List<MOutStoreCartResult.DataBean.ShipGoodsBean> goodsList, boolean editable) {
        this.goodsList = goodsList;
        this.editable = editable;
        this.context = context;
        // The presenter has to exist before setDefaultStocks, which registers each option's
        // default stock with it.
        stockPresenter = new MShowStockChooseDialogPresenter(context, editable);
        setDefaultStocks(goodsList);
    }

    /**
     * Limits come from the first option only. The maximum and the limit are the presenter's common
     * max order number converted to a double, and the minimum is 1. The info line joins stock and
     * order counts with the base unit, and the current typed number is read from the holder's
     * input view.
     */
    private SimpleEditItem createEditItem(MOutStoreCartResult.DataBean.ShipGoodsBean goodsBean, SingleOptionViewHolder holder) {
        MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean optionsDataBean = goodsBean.getOptions_data().get(0);
        double max = NumberUtils.toDouble(stockPresenter.getCommonMaxOrderNumber(optionsDataBean));
        String info = AppUtils.appContext.getString(R.string.kucun_tx2) + optionsDataBean.getStock_number() + goodsBean.getBase_units() + AppUtils.appContext.getString(R.string._m0l) + optionsDataBean.getOrders_number() + goodsBean.getBase_units();
        SimpleEditItem item = new SimpleEditItem();
        item.maxStock = max;
        item.minOrder = 1.0d;
        item.limitNumber = max;
        item.cvsNumber = 1.0d;
        item.orderUnit = "base_units";
        item.chosenUnit = "base_units";
        item.baseUnit = goodsBean.getBase_units();
        item.info = info;
        item.inputNumber = holder.inputView.getNum();
        item.unit = goodsBean.getBase_units();
        item.toastMsg = AppUtils.appContext.getString(R.string.chukushu_or2);
        return item;
    }

    private void setDefaultStocks(List<MOutStoreCartResult.DataBean.ShipGoodsBean> goodsList) {
        for (MOutStoreCartResult.DataBean.ShipGoodsBean shipGoodsBean : goodsList) {
            // A null, empty or non-"T" options value uses only the first option, so options_data
            // must have at least one entry. A "T" item seeds every option and skips a null or
            // empty list.
            if (TextUtils.isEmpty(shipGoodsBean.getOptions()) || !shipGoodsBean.getOptions().equals("T")) {
                MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean defaultBean = shipGoodsBean.getOptions_data().get(0);
                defaultBean.setStock_id(shipGoodsBean.getStock_id());
                stockPresenter.setDefaultStock(defaultBean);
            } else {
                List<MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean> optionsDataBeans = shipGoodsBean.getOptions_data();
                if (optionsDataBeans != null && optionsDataBeans.size() > 0) {
                    for (MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean optionsDataBean : optionsDataBeans) {
                        optionsDataBean.setStock_id(shipGoodsBean.getStock_id());
                        stockPresenter.setDefaultStock(optionsDataBean);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SINGLE) {
            return new SingleOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_m_out_stock_single_layout, null, false));
        } else if (viewType == MOutStockCartAdapter.TYPE_MULTIPLE) {
            return new MultipleOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_m_out_stock_multiple_layout, null, false));
        }
        // Reached only for a view type other than the two constants, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // Uses the same exact "T" test as setDefaultStocks, so items seeded as multi-option are
        // drawn as multi-option rows.
        if ("T".equals(goodsList.get(pos).getOptions())) {
            return MOutStockCartAdapter.TYPE_MULTIPLE;
        } else {
            return TYPE_SINGLE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MOutStoreCartResult.DataBean.ShipGoodsBean goodsBean = goodsList.get(position);
        if (holder instanceof SingleOptionViewHolder) {
            MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean bean = goodsBean.getOptions_data().get(0);
            final SingleOptionViewHolder singleHolder = (SingleOptionViewHolder) holder;
            //出库时设置可以出库的仓库
            stockPresenter.handlerStock(singleHolder.id_stock_choose_ll, bean, new MShowStockChooseDialogPresenter.OnSwithOKListener() {
                @Override
                public void onSwithOk() {
                    notifyDataSetChanged();
                }
            });
            singleHolder.nameView.setText(goodsBean.getGoods_name());
            singleHolder.codeView.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + goodsBean.getGoods_num());
            singleHolder.willStock.setText(AppUtils.appContext.getString(R.string.daichuku_xu0) + bean.getOrders_number() + goodsBean.getBase_units());
            singleHolder.stockView.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + bean.getStock_number() + goodsBean.getBase_units());
            singleHolder.inputView.setTag(position);
            // The input is refilled from cart_number on each bind, so a recycled holder shows this
            // item's saved quantity.
            singleHolder.inputView.setNum(bean.getCart_number());
            final MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean finalBean = bean;
            // The edit item is built only when the input view asks for it, so it picks up the
            // number typed by then.
            singleHolder.inputView.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    singleHolder.inputView.putItem(createEditItem(goodsBean, singleHolder));
                }
            });

            singleHolder.inputView.setValueChanged(new InputView.ValueChangedListener() {
                @Override
                public void onValueChanged(String input) {
                    // Example: clearing the field stores "0" in cart_number and shows "0", rather
                    // than leaving an empty quantity.
                    if (StringUtils.isEmpty(input)) {
                        input = "0";
                    }
                    finalBean.setCart_number(input);
                    singleHolder.inputView.setNum(input);
                }
            });

        } else if (holder instanceof MOutStockCartAdapter.MultipleOptionViewHolder) {
            MultipleOptionViewHolder multipleHolder = (MultipleOptionViewHolder) holder;
            multipleHolder.nameView.setText(goodsBean.getGoods_name());
            multipleHolder.codeView.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + goodsBean.getGoods_num());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) multipleHolder.listView.getLayoutParams();
            // Falls back to measuring the screen when AppUtils.screenWidth has not been set yet
            // and is 0.
            layoutParams.width = AppUtils.screenWidth == 0 ? CommonUtil.getScreenWidth(multipleHolder.listView.getContext()) : AppUtils.screenWidth;
            // A new sub-adapter is built on each bind. It gets the item's option list by
            // reference, the row position as its group, and the base unit.
            MOutStockSubAdapter stockSubAdapter = new MOutStockSubAdapter(context, goodsBean.getOptions_data(), editable);
            stockSubAdapter.setGroupAndUnit(position, goodsBean.getBase_units());
            multipleHolder.listView.setAdapter(stockSubAdapter);
        }
    }

    public static class SingleOptionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_code)
        TextView codeView;
        @BindView(R.id.tv_stock)
        TextView stockView;
        @BindView(R.id.will_out)
        TextView willStock;
        @BindView(R.id.input)
        InputView inputView;

        @BindView(R.id.tv_tips)
        TextView tipsView;
        @BindView(R.id.id_stock_choose_ll)
        View id_stock_choose_ll;

        public SingleOptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public static class MultipleOptionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_code)
        TextView codeView;
        @BindView(R.id.options_list)
        RealHeightListView listView;

        public MultipleOptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
