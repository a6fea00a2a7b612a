/*
 * Shows the goods of one shipment as the first page of the outbound step, with optional
 * partial-receipt confirmation. One factory passes a ready goods list, which is shown at once; the
 * other two pass a shipment id, and initView loads that shipment's content (request 500). When
 * partial receipt is allowed, the confirm buttons appear. The receive button shows a QR-code step,
 * then a confirmation dialog, whose callback posts the counts built by the adapter (request 520).
 * On success, the page goes back and hands the reply to any MOutStoreFragment in the activity.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.order.model.ShipsContent;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.CommonAlertDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.adapter.MOrderGoodsAdapter2;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.helper.OrderRecvQrCodeHelper;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 商家发货之出库的第一页的fragment
 */
public class MOrderOutGoodsFragment extends DHBFragment implements NetworkCallback {
    private static final String TAG = "MOrderOutGoodsFragment";
    @BindView(R.id.od_gds_item)
    ListView pullLV;
    @BindView(R.id.od_gds_btn_layout_confirm)
    LinearLayout od_gds_btn_layout_confirm;
    @BindView(R.id.order_num)
    TextView orderNumV;
    @BindView(R.id.order_detail_let_msg)
    Button order_detail_let_msg;
    @BindView(R.id.order_detail_recv_ok)
    Button order_detail_recv_ok;
    /**
     * Built once the goods list is known. The confirmation callback reads the entered counts from
     * it through buildReceiptJson.
     */
    private MOrderGoodsAdapter2 adapter;
    private String orderId;
    private String shipsId;
    private boolean isUnion;
    /**
     * Only newInstanceWithPartialReceipt sets this, so it is false for fragments made by the other
     * factories.
     */
    private boolean canPartialReceipt;
    private String wholePriceStatus;
    private OrderButtonListener clickListener;
    /**
     * Non-null before loading only when the fragment was made by newInstanceWithList. Otherwise it
     * is filled from the request-500 reply.
     */
    private List<OrderDetailResult.OrderList> orderList;


    /**
     * 创建一个订单发货出库的第一页
     *
     * @param orderId          订单id
     * @param shipsId          当前正在进行的出库操作的出库id
     */
    public static MOrderOutGoodsFragment newInstance(String orderId, String shipsId, boolean isUnion, String whole_price_status) {
        MOrderOutGoodsFragment f = new MOrderOutGoodsFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("shipsId", shipsId);
        args.putBoolean("isUnion", isUnion);
        args.putString("whole_price_status", whole_price_status);
        f.setArguments(args);
        return f;
    }

    /**
     * 创建一个订单发货出库的第一页（带部分收货功能）
     */
    public static MOrderOutGoodsFragment newInstanceWithPartialReceipt(String orderId, String shipsId, boolean isUnion, boolean canPartialReceipt, String whole_price_status) {
        MOrderOutGoodsFragment f = new MOrderOutGoodsFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("shipsId", shipsId);
        args.putBoolean("isUnion", isUnion);
        args.putBoolean("canPartialReceipt", canPartialReceipt);
        args.putString("whole_price_status", whole_price_status);
        f.setArguments(args);
        return f;
    }

    /**
     * This path sets no shipsId, union flag or price status. submitPartialReceipt therefore does
     * nothing, and initConfirmButtons is never called, so the button row keeps its layout default.
     * The list must be a Serializable List implementation for the cast.
     */
    public static MOrderOutGoodsFragment newInstanceWithList(String orderId, List<OrderDetailResult.OrderList> orderList) {
        MOrderOutGoodsFragment f = new MOrderOutGoodsFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putSerializable("mRefreshListView", (Serializable) orderList);
        f.setArguments(args);
        return f;
    }

    /**启动出库第一页的时候加载订单商品*/
    private void loadShipsContent() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;

        Map<String, Object> aParams = new HashMap<String, Object>();
        aParams.put("skey", AppUtils.extraStringTwo);
        aParams.put("ships_id", shipsId);

        Map rootParams = new HashMap<>();
        if (isUnion) {
            rootParams.put("a", "getAffShipsInfo");
            aParams.put("company_id", MHomeActivity.systemInfo.getCompany_union_id());
        } else {
            rootParams.put("a", "shipsContent");
        }
        rootParams.put("c", "OrderManager");
        rootParams.put("val", JsonUtil.mapToJsonString(aParams));
        ZenviDexNet.doPostWithHandleError(this, url, 500, rootParams);

    }

    /**提交数据到服务器进行部分收货*/
    private void submitPartialReceipt(String enteredCountListJsonStr) {
        if (shipsId != null) {
            LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
            String url = C.BaseUrl;

            Map<String, Object> aParams = new HashMap<String, Object>();
            aParams.put("skey", AppUtils.extraStringTwo);
            aParams.put("ships_id", shipsId);
            aParams.put("ships_data", enteredCountListJsonStr);

            Map rootParams = new HashMap<>();
            rootParams.put("c", "OrderManager");

            if (isUnion) {
                rootParams.put("a", "partialReceiptForAff");
                aParams.put("company_id", MHomeActivity.systemInfo.getCompany_union_id());
            } else {
                rootParams.put("a", "partialReceipt");
            }
            rootParams.put("val", JsonUtil.mapToJsonString(aParams));
            ZenviDexNet.doPostWithHandleError(this, url, 520, rootParams);
        }
    }

    /**
     * Only callback type 1 submits the counts. The adapter check guards the case where the goods
     * list has not loaded yet.
     */
    private CodedCallback callback = new CodedCallback() {
        @Override
        public void callBack(int type, Object data) {
            if (type == 1) {
                if(adapter!=null){
                    submitPartialReceipt(adapter.buildReceiptJson());
                }

            }
        }
    };

    /**确认部分收货的按钮*/
    private void initConfirmButtons() {
        if (canPartialReceipt) {
            od_gds_btn_layout_confirm.setVisibility(View.VISIBLE);
            order_detail_let_msg.setOnClickListener(clickListener);
            order_detail_recv_ok.setOnClickListener(clickListener);//部分收货
        } else {
            od_gds_btn_layout_confirm.setVisibility(View.GONE);
        }
    }

    /**
     * On the list path, the adapter is built without the partial-receipt flag, and the count line
     * is filled straight from the passed list.
     */
    private void initView() {
        clickListener = new OrderButtonListener();
        if (orderList == null) {
            loadShipsContent();
        } else {
            adapter = new MOrderGoodsAdapter2(orderList, this, wholePriceStatus);
            pullLV.setAdapter(adapter);
            // The text is a prefix string, then the list size, then a suffix string. With 3 goods,
            // the size in the middle reads 3.
            orderNumV.setText(MOrderOutGoodsFragment.this.getString(R.string.gong_djc) + orderList.size() + MOrderOutGoodsFragment.this.getString(R.string.zhongshangpin_sx3));
        }
    }

    @Override
    public void networkError(int requestCode, Object info, Exception e) {
        NetworkCallbackHelper.networkError(this,requestCode,info,e);
    }

    @Override
    public void networkSuccess(int requestCode, Object info) {
        switch (requestCode) {
            case 500: //获取发货出库的订单
                ShipsContent shipsContent = JsonUtil.parseObject(info.toString(), ShipsContent.class);
                orderList = shipsContent.getData().getOrderslist();
                // The request-500 adapter gets canPartialReceipt, so it can take entered counts
                // for buildReceiptJson.
                adapter = new MOrderGoodsAdapter2(canPartialReceipt,orderList, MOrderOutGoodsFragment.this, wholePriceStatus);
                pullLV.setAdapter(adapter);
                orderNumV.setText(MOrderOutGoodsFragment.this.getString(R.string.gong_djc) + orderList.size() + MOrderOutGoodsFragment.this.getString(R.string.zhongshangpin_sx3));
                initConfirmButtons();
                break;

            case 520://部分收货状态提交服务器的返回
                // A detached fragment ignores the reply, because both the toast and the navigation
                // need the activity.
                if (getActivity() == null) {
                    break;
                }
                ToastUtils.show(MOrderOutGoodsFragment.this.getContext(), MOrderOutGoodsFragment.this.getString(R.string.shouhuochenggong_lda));
                // Going back can detach this fragment, so the activity is checked again. Then the
                // reply goes only to the first MOutStoreFragment found.
                MOrderOutGoodsFragment.this.getActivity().onBackPressed();
                if (getActivity() != null) {
                    List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                    for (Fragment f : fragments) {
                        if (f instanceof MOutStoreFragment) {
                            ((MOutStoreFragment) f).handleConfirmReceiptResult(info);
                            break;
                        }
                    }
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
        View view = inflater.inflate(R.layout.fgm_m_out_od_gds, null);
        ButterKnife.bind(this, view);
        shipsId = getArguments().getString("shipsId");
        isUnion = getArguments().getBoolean("isUnion");
        canPartialReceipt = getArguments().getBoolean("canPartialReceipt");
        orderId = getArguments().getString("orderId");
        wholePriceStatus = getArguments().getString("whole_price_status");
        // Null unless newInstanceWithList stored a list. That null value is what decides, in
        // initView, whether to load from the server.
        orderList = (List<OrderDetailResult.OrderList>) getArguments().getSerializable("mRefreshListView");
        // Loading starts here, once per view creation, and not on each resume.
        initView();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this,response,requestCode,code,message);
    }

    /**
     * The first button only goes back. The receive button passes the order and shipment ids to the
     * QR-code helper, with showConfirmDialog as the step that follows.
     */
    private class OrderButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.order_detail_let_msg:
                    MOrderOutGoodsFragment.this.getActivity().onBackPressed();
                    break;
                case R.id.order_detail_recv_ok:
                    OrderRecvQrCodeHelper.showRecvQrCode(getActivity(), MOrderOutGoodsFragment.this, orderId, shipsId, this::showConfirmDialog);
                    break;
            }
        }

        /**
         * Returns Unit so it fits the Kotlin function type that showRecvQrCode takes; the value
         * returned is null. The dialog reports its result through the fragment's callback field.
         */
        private Unit showConfirmDialog() {
            new CommonAlertDialog(getContext(), R.style.MyDialog, callback, getString(R.string.querenshouhuo_vch), getString(R.string.querenshou_qos), null, true).show();
            return null;
        }
    }


}
