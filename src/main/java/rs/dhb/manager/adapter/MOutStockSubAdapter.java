/*
 * Shows one row per option bean of a shipped good, with stock and pending-quantity texts and an
 * InputView holding the option's cart number. The owner must call setGroupAndUnit before rows
 * render, because getView and buildEditItem read the group index and unit from fields. Edits flow
 * from the InputView back into the bean, and getView re-reads the bean on every bind. When the
 * InputView loads, it pulls its limits from buildEditItem, which takes the maximum from the shared
 * presenter.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.view.InputView;

import java.util.List;

import number.NumberUtils;
import rs.dhb.manager.goods.present.MShowStockChooseDialogPresenter;
import rs.dhb.manager.order.model.MOutStoreCartResult;
import util.StringUtils;

public class MOutStockSubAdapter extends BaseAdapter {
    private boolean editable;
    private MShowStockChooseDialogPresenter presenter;
    private List<MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean> optionsDats;
    /**
     * Group position written onto every InputView as the tag_group tag, so a value change can be
     * traced to its group as well as its child row.
     */
    private int groupIndex;
    private Context context;
    /**
     * Unit suffix added to every quantity text. Until setGroupAndUnit runs it is null, and Java
     * string concatenation then prints "null".
     */
    private String unit;

    public MOutStockSubAdapter(Context context, List<MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean> optionsDats, boolean editable) {
        this.optionsDats = optionsDats;
        this.editable = editable;
        this.context = context;
        // The presenter gets the same editable flag as the adapter and is reused for all rows,
        // both for the stock chooser and for the maximum order number.
        this.presenter = new MShowStockChooseDialogPresenter(context, editable);
    }

    /**
     * Builds the limits for the InputView's edit dialog. The presenter's maximum is parsed to a
     * double and used as both stock cap and limit; for example "12" gives 12.0 for both. The
     * minimum and conversion factor are fixed at 1, both unit keys are "base_units", and the start
     * value is whatever the row's InputView currently shows.
     */
    private SimpleEditItem buildEditItem(MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean bean, Holder holder) {
        double maxNumber = NumberUtils.toDouble(presenter.getCommonMaxOrderNumber(bean));
        // Info line: the stock text and the pending-count text, each followed by the unit.
        String info = AppUtils.appContext.getString(R.string.kucun_tx2)
                +  bean.getStock_number()
                +  unit
                +  AppUtils.appContext.getString(R.string._m0l)
                + bean.getOrders_number() + unit;
        SimpleEditItem item = new SimpleEditItem();
        item.maxStock = maxNumber;
        item.minOrder = 1d;
        item.limitNumber = maxNumber;
        item.cvsNumber = 1d;
        item.orderUnit = "base_units";
        item.chosenUnit = "base_units";
        item.baseUnit = unit;
        item.info = info;
        item.inputNumber = holder.inputView.getNum();
        item.unit = unit;
        item.toastMsg = AppUtils.appContext.getString(R.string.chukushu_or2);
        return item;
    }

    public void setGroupAndUnit(int groupPosition, String unit) {
        groupIndex = groupPosition;
        this.unit = unit;
    }

    @Override
    public int getCount() {
        return optionsDats.size();
    }

    @Override
    public Object getItem(int position) {
        return optionsDats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Recycled rows keep their Holder in the view tag, so inflation and ButterKnife binding
        // happen only for new views.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_m_outstock_sub_layout, null, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean bean = optionsDats.get(position);
        // The stock chooser is rebound on every bind. After a successful switch, the whole list is
        // redrawn so that stock figures taken from the beans refresh.
        presenter.handlerStock(holder.id_stock_choose_ll, bean, new MShowStockChooseDialogPresenter.OnSwithOKListener() {
            @Override
            public void onSwithOk() {
                notifyDataSetChanged();
            }
        });
        holder.optionsName.setText(bean.getOptions_name());
        holder.stockNum.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + bean.getStock_number() + unit);
        holder.willStockNum.setText(AppUtils.appContext.getString(R.string.daichuku_xu0) + bean.getOrders_number() + unit);
        // Group and child tags identify this row to the InputView; putItem below is given the tag
        // keys, not the values.
        holder.inputView.setTag(R.id.tag_group, groupIndex);
        holder.inputView.setTag(R.id.tag_child, position);
        // The number is reset from the bean on each bind, so a typed value shows up again after
        // recycling only because onValueChanged stores it in the bean.
        holder.inputView.setNum(bean.getCart_number());
        holder.inputView.setDialogTitle(AppUtils.appContext.getString(R.string.bencichuku_v15));
        final Holder holderRef = holder;
        // The edit item is built only when the InputView loads, so it uses the unit and input
        // value current at that moment.
        holder.inputView.setLoadCallback(new InputView.LoadCallback() {
            @Override
            public void onLoad() {
                holderRef.inputView.putItem(
                        buildEditItem(bean, holderRef),
                        R.id.tag_group,
                        R.id.tag_child
                );

            }
        });
        holder.inputView.setValueChanged(new InputView.ValueChangedListener() {
            @Override
            public void onValueChanged(String num) {
                // An empty entry is stored as "0", so the bean never holds an empty cart number.
                // Clearing the field shows and saves 0.
                if (StringUtils.isEmpty(num)) num = "0";
                bean.setCart_number(num);
                holderRef.inputView.setNum(num);
            }
        });
        return convertView;
    }

    /**
     * View references for one option row, bound by ButterKnife from the inflated item layout.
     */
    public static class Holder {
        @BindView(R.id.options_name)
        TextView optionsName;
        @BindView(R.id.tv_stock)
        TextView stockNum;
        @BindView(R.id.will_stock_num)
        TextView willStockNum;
        @BindView(R.id.input)
        InputView inputView;
        @BindView(R.id.tv_tips)
        TextView tipsVIew;
        @BindView(R.id.id_stock_choose_ll)
        View id_stock_choose_ll;

        public Holder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
