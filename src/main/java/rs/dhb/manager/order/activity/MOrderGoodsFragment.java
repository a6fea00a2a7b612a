/*
 * Shows the goods of one manager-side order in a ListView, with a footer of gift items and totals
 * for goods count, unit number and price. newInstance stores the order detail and the union flag
 * as arguments, and onCreateView reads them back into orderData and isUnion. Each onResume calls
 * initView, which drops any earlier gift footer, shows the totals held in orderData, and posts a
 * goods-list request. networkSuccess then parses the reply into shipsData, sets the adapter, adds
 * the gift footer, replaces the totals with server values, and updates the host
 * MOrderDetailActivity.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.MultiOptionsResult;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.order.model.ShipsContent;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import collection.ListUtils;

import rs.dhb.manager.adapter.MOrderGoodsAdapter;
import rs.dhb.manager.order.model.MOrderDetailResult;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * Description: (订单物品fragment)<br>
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class MOrderGoodsFragment extends DHBFragment implements NetworkCallback {

    private static final String TAG = "OrderGoodsFragment";
    @BindView(R.id.od_gds_item)
    ListView pullLV;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_unit_number)
    TextView tvUnitNumber;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    private List<OrderDetailResult.OrderList> orderList;
    private MOrderDetailResult.MOrderDetailData orderData;
    private ShipsContent.ShipsContentData shipsData;
    private boolean isUnion;
    // Returns the last parsed shipment content, or null until a goods-list request has succeeded.
    public ShipsContent.ShipsContentData getShipsData() {
        return shipsData;
    }
    // Holds the gift footer so that initView can remove it before the next load.
    LinearLayout footerLayout;
    /**加载礼品列表*/
    private void addGiftFooters(List<OrderDetailResult.OrderList> giftList) {
        // The footer is built only when the list has no footer, so repeated replies do not stack
        // gift sections. initView removes the previous footer on every resume, which lets this
        // check pass again.
        if (pullLV.getFooterViewsCount() == 0) {

            int headerHeight = (int) getContext().getResources().getDimension(R.dimen.dimen_29_dip);
            int titleTextHeight = (int) getContext().getResources().getDimension(R.dimen.dimen_24_dip);
            int eachGoodHeight = (int) getContext().getResources().getDimension(R.dimen.dimen_29_dip);
            int eachTextHeight = (int) getContext().getResources().getDimension(R.dimen.dimen_29_dip);
            int payType = (int) getContext().getResources().getDimension(R.dimen.dimen_19_dip);
            int payTypePadding = (int) getContext().getResources().getDimension(R.dimen.dimen_19_dip);

            // A vertical container: a spacer row, a 1px divider, then one inflated row per gift.
            footerLayout = new LinearLayout(getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);

            TextView header = new TextView(getContext());
            header.setBackgroundResource(R.color.list_selector);
            header.setHeight(headerHeight);
            footerLayout.addView(header);
            TextView linne_Header = new TextView(getContext());
            linne_Header.setBackgroundResource(R.color.line_listview);
            linne_Header.setHeight(1);
            footerLayout.addView(linne_Header);

            // Each gift's option names are joined into a label with full-width brackets and
            // commas. For example, options A and B give "（A，B）" and a single option C gives "（C）".
            // When there are no options, the label stays empty.
            for (OrderDetailResult.OrderList good : giftList) {
                StringBuilder label = new StringBuilder();
                if (good.getGoods().getMulti_data() == null || good.getGoods().getMulti_data().size() <= 0) {
                } else {
                    for (int j = 0; j < good.getGoods().getMulti_data().size(); j++) {
                        MultiOptionsResult.MultiOptions option = good.getGoods().getMulti_data().get(j);
                        if (j == 0) {
                            label.append("（");
                        }
                        label.append(option.getOptions_name());
                        if (j == good.getGoods().getMulti_data().size() - 1) {
                            label.append("）");
                        } else {
                            label.append("，");
                        }
                    }
                }
                LinearLayout ll_gift_good = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.gift_footer_layout, null);
                TextView giftnameView = (TextView) ll_gift_good.findViewById(R.id.giftname);
                TextView priceView = (TextView) ll_gift_good.findViewById(R.id.priceView);
                TextView sumView = (TextView) ll_gift_good.findViewById(R.id.num);
                TextView giftRemarkView = (TextView) ll_gift_good.findViewById(R.id.gift_remark);
                // The gift tag is rendered through Html.fromHtml so that only the tag is coloured.
                // The goods name and label follow it as plain text.
                giftnameView.setText(Html.fromHtml("<font color=\"#fe4600\">【赠品】 </font>"+good.getGoods().getGoods_name()+label.toString()));
                priceView.setText( good.getOrders_price() + "/" + good.getOrders_units());
                // The price is shown struck through, as price per unit. The quantity is shown as
                // "X " followed by the number and the unit.
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                sumView.setText("X " + good.getOrders_number() + good.getOrders_units());
                // When the remark is empty, the remark view keeps the visibility set in the gift
                // row layout.
                if (!StringUtils.isEmpty(good.getRemark())){
                    giftRemarkView.setVisibility(View.VISIBLE);
                    giftRemarkView.setText("赠品备注：" + good.getRemark());
                }
                footerLayout.addView(ll_gift_good);
            }
            pullLV.addFooterView(footerLayout);
        }
    }

    // The order detail goes into the Bundle with putSerializable, so it must be Serializable.
    // onCreateView reads it back under the same "mOrderDetail" and "isUnion" keys.
    public static MOrderGoodsFragment newInstance(MOrderDetailResult.MOrderDetailData orderData, boolean isUnion) {
        MOrderGoodsFragment f = new MOrderGoodsFragment();
        Bundle args = new Bundle();
        args.putSerializable("mOrderDetail", orderData);
        args.putBoolean("isUnion",isUnion);
        f.setArguments(args);
        return f;
    }

    /**
     * 促销活动显示
     */
    private Spanned buildPromotionSpan(String type, String name) {
        int textColor = Color.parseColor("#ffffff");
        int bgColor = Color.parseColor("#ff6645");
        List<String> textSpans = new ArrayList<>();
        if (type.equals("special")) {
            textSpans.add(this.getString(R.string.tejia_kpm));
        } else if (type.equals("buy_present")) {
            textSpans.add(this.getString(R.string.maizeng_z2u));
        } else if (type.equals("group_buy")) {
            textSpans.add(this.getString(R.string.tuangou_q1r));
        } else if (type.equals("package")) {
            textSpans.add(this.getString(R.string.taocan_z7o));
        }

        if (ListUtils.isEmpty(textSpans)) {
            return new SpannedString(name);
        }

        return CommonUtil.setSapnRect(name, textSpans, textColor, bgColor, 0);
    }

    // Runs on every resume, so the goods list is fetched again each time the fragment comes back
    // into view.
    private void initView() {
        if (pullLV != null && footerLayout != null) {
            pullLV.removeFooterView(footerLayout);
        }

        // The request is sent only when the order has an id. Without one, the list stays as it
        // was, but the totals below are still filled in.
        if (orderData != null) {
            if (orderData.getOrders_id() != null) {
                loadOrderGoods();
            }
        }

        if (orderData != null) {
            // These order-detail totals show at once. networkSuccess overwrites them with the
            // server's values when the reply arrives.
            tvGoodsNum.setText(orderData.getGoods_count());
            tvPrice.setText(orderData.getOrders_total());
        }
    }

    @Override
    public void networkError(int requestCode, Object info, Exception e) {
        NetworkCallbackHelper.networkError(this,requestCode,info,e);
    }

    /**
     * 获取订单商品
     */
    public void loadOrderGoods() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;

        Map<String, Object> aParams = new HashMap<String, Object>();
        aParams.put("skey", AppUtils.extraStringTwo);
        aParams.put("orders_id", orderData.getOrders_id());
        
        Map rootParams = new HashMap<>();
        if(isUnion){
            aParams.put("company_id", orderData.getCompany_id());
            rootParams.put("a", "getAffOrderGoodsList");
        } else {
            rootParams.put("a", "ordersGoodsList");
        }
        rootParams.put("c", "OrderManager");
        rootParams.put("val", JsonUtil.mapToJsonString(aParams));
        ZenviDexNet.doPostWithHandleError(this, url, 503, rootParams);

    }

    @Override
    public void networkSuccess(int requestCode, Object info) {
        switch (requestCode) {
            case 503:
                try {
                    // All parsing and view updates sit inside the try, so any exception here,
                    // including a failed cast of the host activity, is printed and the rest of the
                    // update is skipped.
                    ShipsContent fromJson = JsonUtil.parseObject(info.toString(), ShipsContent.class);
                    orderList = fromJson.getData().getOrderslist();
                    shipsData = fromJson.getData();
                    // A new adapter is set on every reply. It receives this fragment and the
                    // order's whole-price status.
                    pullLV.setAdapter(new MOrderGoodsAdapter(orderList,MOrderGoodsFragment.this, orderData.getWhole_price_status()));
                    // Gift footers are added only when the reply carries a non-empty gift list.
                    if(fromJson.getData().getGiftlist()!=null&&fromJson.getData().getGiftlist().size()>0) {
                        addGiftFooters(fromJson.getData().getGiftlist());
                    }
                    tvGoodsNum.setText(shipsData.getOrderslist_count());
                    tvUnitNumber.setText(shipsData.getCalc_total_unit_number());
                    tvPrice.setText(shipsData.getOrders_total());
                    // The host is cast to MOrderDetailActivity. Its btn2 is shown only when the
                    // server reports the order as editable, and the goods count is passed on
                    // through setPendingParam.
                    if(shipsData.getCanEdit()){
                        ((MOrderDetailActivity)getActivity()).btn2.setVisibility(View.VISIBLE);
                    } else {
                        ((MOrderDetailActivity)getActivity()).btn2.setVisibility(View.GONE);
                    }

                    ((MOrderDetailActivity)getActivity()).setPendingParam(shipsData.getGoods_count());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void networkFailure(int requestCode, Object info) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_od_gds, null);
        ButterKnife.bind(this, view);
        // Arguments are read here, before onResume calls initView, so orderData and isUnion are
        // set when loading starts. A fragment created without newInstance has no arguments and
        // fails here.
        orderData = (MOrderDetailResult.MOrderDetailData) getArguments().getSerializable("mOrderDetail");
        isUnion = getArguments().getBoolean("isUnion");
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking is started in onResume and ended in onPause under the same TAG, so the two
        // calls pair up.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        initView();
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this,response,requestCode,code,message);
    }
}
