/*
 * Shows the goods lines of return requests in a list. When built from a Fragment, a tap opens the
 * goods detail or the source order. getView reuses rows through a Holder kept in the view tag and
 * writes the current goods id and order number into tags on textV and priceV. The click listeners,
 * attached once per inflated row, read those tags at click time, so a reused row opens the item it
 * now shows. The order number bar shows on a row only when the next row has another order number
 * or there is no next row, so it ends each run of rows from one order.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.MultiOptionsResult;
import com.rs.dhb.order.activity.OrderDetailActivity;
import com.rs.dhb.returngoods.model.ReturnsListResult;
import number.NumberUtils;

import java.util.List;

public class ReturnsGoodsAdapter extends BaseAdapter {

    private List<ReturnsListResult.RetuenList> returnsList;
    private LayoutInflater inflater;
    /**
     * Null when built with the Context constructor. A null fragment turns off both click targets
     * and hides the order number bar.
     */
    private Fragment fragment;

    public ReturnsGoodsAdapter(List<ReturnsListResult.RetuenList> returnsList, Context context) {
        this.returnsList = returnsList;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ReturnsGoodsAdapter(List<ReturnsListResult.RetuenList> returnsList, Fragment context) {
        this.returnsList = returnsList;
        // The fragment must be attached, since its activity supplies the inflater.
        Context con = context.getActivity();
        this.fragment = context;
        this.inflater = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return returnsList.size();
    }

    @Override
    public Object getItem(int position) {
        return returnsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReturnsListResult.RetuenList returns = returnsList
                .get(position);
        final Holder holder;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.rt_gds_lv_layout, null);
            holder = new Holder(convertView);
            // The tags carry this row's ids for the click listeners and are rewritten on reuse
            // below.
            holder.textV.setTag(returns.getGoods_id() );
            holder.priceV.setTag(returns.getOrders_num());
            final Holder clickHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the goods id from the tag when clicked rather than capturing it, so a
                    // reused row follows its current item.
                    if (fragment!=null) {
                        startGoodsDetail(clickHolder.textV.getTag().toString());
                    }
                }
            });
            holder.orderNumLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(fragment!=null){
                        // Reads the order number stored on priceV's tag and opens that order.
                        startOrderDetail(clickHolder.priceV.getTag().toString());
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            holder.textV.setTag(returns.getGoods_id() );
            holder.priceV.setTag(returns.getOrders_num());
        }

        // getGoods() is dereferenced with no null check, so each item needs its goods set. The
        // picture URL also becomes the image view's tag.
        holder.imgV.setTag(returns.getGoods().getGoods_picture());
        // A null or empty picture URL shows the invalid2 drawable; otherwise the URL is parsed and
        // loaded.
        if(returns.getGoods().getGoods_picture()==null||returns.getGoods().getGoods_picture().equals("")){
            holder.imgV.setImageResource(R.drawable.invalid2);
        }else
            holder.imgV.setImageURI(Uri.parse(returns.getGoods().getGoods_picture()));

        holder.textV.setText(returns.getGoods().getGoods_name());
        StringBuilder stringBuilder=new StringBuilder();
        // Each option name is followed by a space, e.g. Red and L give "Red L ". With no options
        // the view becomes INVISIBLE, keeping its space, and its text is set to empty.
        if (returns.getGoods().getMulti_data()!= null && returns.getGoods().getMulti_data().size()>0){
            holder.optionsV.setVisibility(View.VISIBLE);
            for (MultiOptionsResult.MultiOptions multiData:returns.getGoods().getMulti_data()){
                stringBuilder.append(multiData.getOptions_name()+" ");
            }
        }else{
            holder.optionsV.setVisibility(View.INVISIBLE);
        }
        holder.optionsV.setText(stringBuilder.toString());
        holder.priceSignV
                .setText(ConfigHelper.getClientCurrencySymbol());
        holder.priceV.setText(returns.getReturns_price());
        holder.unitV.setText(returns.getGoods().getBase_units());
        holder.numV.setText(returns.getGoods().getGoods_num());
        // Held text is returns_number run through NumberUtils.parse and format, with the goods'
        // base unit appended directly after.
        holder.holdV.setText(NumberUtils.format(NumberUtils.parse(returns
                .getReturns_number()).doubleValue())
                + returns.getGoods().getBase_units());
        if (fragment != null) {
            // The last row always shows the bar, since it has no next row.
            if (position==returnsList.size()-1){
                holder.orderNumLayout.setVisibility(View.VISIBLE);
                holder.orderNumV.setText(returns.getOrders_num());
            }else {
                // Compares with the next row. For order numbers A, A, B the bar shows on the
                // second and third rows and is hidden on the first.
                ReturnsListResult.RetuenList rReturnsList=returnsList.get(position + 1);
                if (!returns.getOrders_num().equals(rReturnsList.getOrders_num())){
                    holder.orderNumLayout.setVisibility(View.VISIBLE);
                    holder.orderNumV.setText(returns.getOrders_num());
                }else {
                    holder.orderNumLayout.setVisibility(View.GONE);
                }
            }

        }else {
            // Adapters built from a Context never show the bar.
            holder.orderNumLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Opens NewGoodsDetailActivity with the extra goodsItemId. Called only when fragment is
     * non-null.
     */
    private void startGoodsDetail(String id) {
        Intent intent = new Intent(fragment.getActivity(),
                NewGoodsDetailActivity.class);
        intent.putExtra("goodsItemId", id);
        AppUtils.startFragmentForResultWithAnim(intent, fragment, 0);
    }
    /**
     * 进入订单详情
     *
     */
    private void startOrderDetail(String ordersId){
        // Opens OrderDetailActivity with the order number passed as the extra orderid and request
        // code 0, as the goods detail does.
        Intent intent = new Intent(fragment.getActivity(),
              OrderDetailActivity.class);
        intent.putExtra("orderid", ordersId);
        AppUtils.startFragmentForResultWithAnim(intent, fragment, 0);
    }
    class Holder {
        @BindView(R.id.od_gds_l_img)
        SimpleDraweeView imgV; //图片
        @BindView(R.id.od_gds_l_name)
        TextView textV; //标题
        @BindView(R.id.od_gds_l_dgg)//图片下面多规格
                TextView optionsV;
        @BindView(R.id.od_gds_l_price_s)//价格标记
                TextView priceSignV;
        @BindView(R.id.od_gds_l_price)//价格
                TextView priceV;
        @BindView(R.id.od_gds_l_unit1)
        TextView unitV; //单位
        @BindView(R.id.od_gds_l_hold)
        TextView holdV;//持有
        @BindView(R.id.od_gds_l_num)
        TextView numV;

        @BindView(R.id.rt_gds_order_num_l)
        RelativeLayout orderNumLayout;

        @BindView(R.id.rt_gds_order_num)
        TextView orderNumV;
        public Holder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
