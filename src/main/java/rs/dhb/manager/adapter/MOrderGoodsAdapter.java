/*
 * Shows the goods lines of an order as list rows. Each row has a picture, name and model, goods
 * number, option names, remark, price, quantity with unit and a promotion tag. getView fills each
 * new or recycled row from the OrderList at its position. bindCollaborator adds a collaborator
 * header with name, contact and phone above the first row of each run of lines sharing a
 * collaborator. The header decision for a position is made once and cached in checkedStates, with
 * lastCollaboratorId carrying the scan result into the check. The priceType given to the
 * constructor picks order price or settle price for every row.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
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
import com.rs.dhb.goods.model.MultiOptionsResult;
import com.rs.dhb.order.model.OrderDetailResult.OrderList;
import com.rs.dhb.order.presenter.PromotionTagPresenter;
import com.rs.dhb.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringUtils;

public class MOrderGoodsAdapter extends BaseAdapter {

    private List<OrderList> orders;
    private Context context;
    private Fragment fragment;
    private LayoutInflater inflater;
    private String priceType;
    private PromotionTagPresenter promotionPresenter;

    /**
     * Keyed by position in orders, it records whether that row shows the collaborator header.
     * Later rebinds while scrolling skip the backward scan and give the same answer.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * Id of the last row that got a header, found again from the earlier rows on each position's
     * first bind.
     */
    private String lastCollaboratorId;

    public MOrderGoodsAdapter(List<OrderList> orders, Fragment fragment, String priceType) {
        this.orders = orders;
        // The inflater comes from the fragment's activity, so the adapter has to be created while
        // the fragment is attached.
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.priceType = priceType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        promotionPresenter = new PromotionTagPresenter();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        OrderList order = orders.get(position);

        View rowView = view;

        Holder holder = null;
        if (rowView == null) {

            rowView = inflater.inflate(R.layout.od_m_gds_lv_layout, null);
            holder = new Holder(rowView);
            // The goods id is set as the name view's tag on both paths, so a recycled row carries
            // the id of the item it now shows.
            holder.textV.setTag(order.getGoods_id());
            rowView.setTag(holder);
        } else {

            holder = (Holder) rowView.getTag();
            holder.textV.setTag(order.getGoods_id());
        }

        holder.imgV.setTag(order.getGoods().getGoods_picture());
        // A null or empty picture URL falls back to the local invalid2 drawable. The URL is also
        // kept in the image view's tag.
        if (order.getGoods().getGoods_picture() != null && !order.getGoods().getGoods_picture().equals("")) {
            holder.imgV.setImageURI(Uri.parse(order.getGoods().getGoods_picture()));
        } else {
            if (position % 2 == 0) {
                holder.imgV.setImageResource(R.drawable.invalid2);
            } else {
                holder.imgV.setImageResource(R.drawable.invalid2);
            }
        }

        if (StringUtils.isEmpty(order.getGoods().getGoods_model())) {

            holder.textV.setText(order.getGoods().getGoods_name());
        } else {

            // When present, the model is appended in full-width parentheses after the name.
            holder.textV.setText(order.getGoods().getGoods_name() + "（" + order.getGoods().getGoods_model() + "）");
        }

        holder.textCode.setText(AppUtils.appContext.getString(R.string.string_goods_bianhao_l1h) + order.getGoods().getGoods_num());

        StringBuilder sb = new StringBuilder();

        if (order.getGoods().getMulti_data() != null&&order.getGoods().getMulti_data().size()>0) {

            holder.optionsV.setVisibility(View.VISIBLE);

            for (MultiOptionsResult.MultiOptions multi : order.getGoods().getMulti_data()) {
                sb.append(multi.getOptions_name());
                sb.append("，");
            }
            // The list is non-empty here, so the last character is always the trailing separator.
            // For example, option names A and B give "A，B".
            sb = sb.delete(sb.length() - 1, sb.length());
            String s = sb.toString();
            holder.optionsV.setText(s);
        } else {
            holder.optionsV.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(order.getRemark())) {
            holder.remarkV.setVisibility(View.GONE);
        } else {
            holder.remarkV.setVisibility(View.VISIBLE);
            holder.remarkV.setText("商品备注：" + order.getRemark());
        }

        String tempPrice = order.getOrders_price();

        // Only the exact value "F" switches to the settle price. Any other or null priceType keeps
        // the order price.
        if ("F".equals(priceType)) {//显示结算价

            tempPrice = order.getSettle_price();
        }

        holder.priceV.setText(tempPrice);
        holder.unitV.setText(order.getOrders_units());
        String dw = order.getOrders_units();
        // A quantity is formatted by CommonUtil.setNumberDecimalLimit and joined to the unit with
        // a space. An empty one shows "0.00" followed directly by the unit.
        if (!TextUtils.isEmpty(order.getOrders_number())) {
            holder.holdV.setText(CommonUtil.setNumberDecimalLimit(order.getOrders_number()) + " " + dw);
        } else {
            holder.holdV.setText("0.00" + dw);
        }

        // Only the last row hides the bottom divider.
        if (position == orders.size() - 1) {

            holder.layLine.setVisibility(View.GONE);
        } else {

            holder.layLine.setVisibility(View.VISIBLE);
        }
        // Runs on every bind, so a recycled row drops a header it showed for another position.
        bindCollaborator(holder,order,position);

        promotionPresenter.showTag(order.getPromotion(), holder.id_promotion_tv);
        return rowView;
    }

    private void bindCollaborator(Holder holder,OrderList order,int position ) {
        // 判断是否要显示联营商信息
        String collaborator_id = order.getCollaborator_id();
        // On a position's first bind, the scan walks back to the nearest earlier row with a real
        // collaborator: id not empty, not "0", and object present. Rows without one are skipped,
        // so they do not split a run.
        if (checkedStates.get(position) == null) {
            lastCollaboratorId = null;
            for (int i = position - 1; i >= 0 && lastCollaboratorId == null; i--) {
                OrderList prev = orders.get(i);
                String prevId = prev.getCollaborator_id();
                if (!StringUtils.isEmpty(prevId) && !"0".equals(prevId) && prev.getCollaborator() != null) {
                    lastCollaboratorId = prevId;
                }
            }
        }
        // No header when the row has no real collaborator or shares the id found by the scan. For
        // example, ids 5, 5, 0, 5, 7 (all with collaborator objects) give headers only on the
        // first and last rows.
        if ((StringUtils.isEmpty(collaborator_id) || "0".equals(collaborator_id))
                || (order.getCollaborator() == null || collaborator_id.equals(lastCollaboratorId))) {
            if (checkedStates.get(position) == null) {
                checkedStates.put(position, false);
            }
        } else {// 不同的联营商，当前条目显示
            if (checkedStates.get(position) == null) {
                checkedStates.put(position, true);
            }
            // Set even when the cached answer is reused. The next first bind resets it through the
            // scan, so it matters only within this call.
            lastCollaboratorId = collaborator_id;
        }

        // A true entry is stored only when getCollaborator() was non-null, so the header fields
        // below can read it.
        if (checkedStates.get(position) != null && checkedStates.get(position)) {
            holder.unicomLayout.setVisibility(View.VISIBLE);
            holder.unicomName.setText(String.format("联营商：%s", order.getCollaborator().getCollaborator_name()));
            holder.unicomContact.setText(String.format("联系人：%s", order.getCollaborator().getContact()));
            holder.unicomPhone.setText(String.format("联系电话：%s", order.getCollaborator().getPhone()));
        } else {
            holder.unicomLayout.setVisibility(View.GONE);
        }
    }

    class Holder {

        @BindView(R.id.unicom_layout)
        View unicomLayout;
        @BindView(R.id.unicom_name)
        TextView unicomName;
        @BindView(R.id.unicom_contact)
        TextView unicomContact;
        @BindView(R.id.unicom_phone)
        TextView unicomPhone;
        @BindView(R.id.od_gds_l_img)
        SimpleDraweeView imgV;
        @BindView(R.id.od_gds_l_name)
        TextView textV;
        @BindView(R.id.od_gds_l_code)
        TextView textCode;
        @BindView(R.id.od_gds_l_dgg)
        TextView optionsV;
        @BindView(R.id.od_gds_l_price)
        TextView priceV;
        @BindView(R.id.remark)
        TextView remarkV;
        @BindView(R.id.od_gds_deliver)
        RelativeLayout layLine;
        @BindView(R.id.od_gds_l_unit1)
        TextView unitV;
        @BindView(R.id.od_gds_l_hold)
        TextView holdV;
        @BindView(R.id.id_promotion_tv)
        TextView id_promotion_tv;


        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
