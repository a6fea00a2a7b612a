/*
 * Sends a chosen customer into one of several ordering flows. Order types travel as the string
 * names of the ORDER_TYPE constants. commonJumpOpenOrderByType matches that string and opens the
 * quick-mode route, the online cart for sale or return, or the offline valet screen.
 * showChooseOrderDialog collects the types that ConfigHelper enables; if there are several, it
 * lets the user pick one and feeds the pick back into commonJumpOpenOrderByType, and otherwise it
 * jumps straight to a single flow. getTitleByType picks the order screen's title from the same
 * type strings.
 */
package rs.dhb.manager.goods.present;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.view.BottomListDialog;

import data.dhb.CartManager;

import java.util.ArrayList;

import prefs.ToastUtils;

import rs.dhb.manager.Utils.RouteUtils;
import rs.dhb.manager.home.model.CommonMCustom;
import rs.dhb.manager.order.activity.MOnLineCartActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;

public class MOpenOrderPresenter {
    /**
     * 进入二级菜单 类型
     */
    public enum ORDER_TYPE{
        TYPE_ALL,
        TYPE_MOCK_ONLINE,         //快速模式
        TYPE_OFFLINE,               //纯线下下单
        TYPE_ONLINE,
        TYPE_ONLINE_RERURN,
    }

    //为二级菜单点击事件设置，客户id
    public static final String MOCK_CLIENT_ID="MOC_CLIENT_ID";
    /**
     * Activity used to start screens, show toasts and read string resources in every flow.
     * MOCK_CLIENT_ID is the Bundle key under which onMockOrder passes the client id on.
     */
    private Activity context;

    public MOpenOrderPresenter(Activity act){
        context=act;
    }

    /**
     * 线下下单
     * @param comm
     */
    private void offLineOrder(CommonMCustom comm) {
        if (comm != null) {
            String client_id = comm.getClient_id();
            String client_name = comm.getClient_name();
            // The valet screen opens only for a client that CartManager already holds; otherwise a
            // toast is shown and nothing more happens. A null comm does nothing at all.
            if (CartManager.existsClient(client_id)) {// 先判断CartManager中是否有该clientId
                Intent intent = new Intent(context, MOrderValetActivity.class);
                intent.putExtra("client_id", client_id);
                intent.putExtra("client_name", client_name);
                AppUtils.startActivityWithAnim(intent, context);

            } else {
                ToastUtils.show(context, context.getResources().getString(R.string.meiyougai_ihf));
            }
        }
    }

    /**
     * 根据不同的order类型跳转二级店铺detail 预下单
     */
    public void commonJumpOpenOrderByType(String type,CommonMCustom commonCustom) {

        // type is compared with enum names by calling equals on it, so it must not be null.
        // TYPE_ALL opens the chooser, while TYPE_OFFLINE, or any string that matches no constant,
        // falls through to the offline flow.
        if (type.equals(MOpenOrderPresenter.ORDER_TYPE.TYPE_ALL.toString())) {
            showChooseOrderDialog(commonCustom);
        } else if (type.equals(MOpenOrderPresenter.ORDER_TYPE.TYPE_MOCK_ONLINE.toString())) {
            onMockOrder(commonCustom);
        } else if (type.equals(MOpenOrderPresenter.ORDER_TYPE.TYPE_ONLINE.toString())) {
            // The same online cart entry is used for both types: true is passed for TYPE_ONLINE
            // and false for TYPE_ONLINE_RERURN.
            MOnLineCartActivity.Companion.enterOnline(context,true,commonCustom);
        } else if (type.equals(MOpenOrderPresenter.ORDER_TYPE.TYPE_ONLINE_RERURN.toString())) {
            MOnLineCartActivity.Companion.enterOnline(context,false,commonCustom);
        } else {
            // 线下销售
            offLineOrder(commonCustom);
        }

    }

    //下单界面 根据线上线下进行显示title
    public String getTitleByType(String orderType){
        // Starts from the default online title, so a null, empty or unmatched type, including
        // TYPE_OFFLINE, keeps it. The two checks are independent, but at most one of them can
        // match.
        String dstType = AppUtils.getStringRes(R.string.string_online_title);
        if(!TextUtils.isEmpty(orderType)){
            if(orderType.equals(ORDER_TYPE.TYPE_ONLINE.toString())){
                dstType = AppUtils.getStringRes(R.string.string_order_online);
            }
            if(orderType.equals(ORDER_TYPE.TYPE_ONLINE_RERURN.toString())){
                dstType = AppUtils.getStringRes(R.string.string_order_online_return);
            }
        }
        return dstType;
    }

    //点击【快速模式】类型
    public void onMockOrder(CommonMCustom ccustom){
        // Only the client id is passed on. Any exception, including one from a null customer, is
        // caught and printed, and in that case the navigation does not happen.
        try {
            String clientId = ccustom.getClient_id();
            String clientName = ccustom.getClient_name();
            Bundle budle = new Bundle();
            budle.putString(MOCK_CLIENT_ID,clientId);
            RouteUtils.navigate("/m/order/online/transition",budle);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 选择下单类型的多选弹出框
     */
    public void showChooseOrderDialog(CommonMCustom commonCustom) {
        //dialog 底下文字动态
        final ArrayList<BottomListDialog.BottomItem> orderDialogContent = new ArrayList<>();
        // Each enabled type adds one item whose value is the enum name, so the picked value can be
        // passed straight back to commonJumpOpenOrderByType.
        if(ConfigHelper.checkOrderMock()){
            BottomListDialog.BottomItem bmock = new BottomListDialog.BottomItem();
            bmock.setValue(MOpenOrderPresenter.ORDER_TYPE.TYPE_MOCK_ONLINE.toString());
            bmock.setText(this.context.getResources().getString(R.string.string_order_mock));
            orderDialogContent.add(bmock);
        }
        if(ConfigHelper.checkOrderOffLine()){
            BottomListDialog.BottomItem item = new BottomListDialog.BottomItem();
            item.setValue(MOpenOrderPresenter.ORDER_TYPE.TYPE_OFFLINE.toString());
            item.setText(this.context.getResources().getString(R.string.string_order_offline));
            orderDialogContent.add(item);
        }
        if(ConfigHelper.checkOrderOnLine()){
            BottomListDialog.BottomItem borderOnline = new BottomListDialog.BottomItem();
            borderOnline.setValue(MOpenOrderPresenter.ORDER_TYPE.TYPE_ONLINE.toString());
            borderOnline.setText(this.context.getResources().getString(R.string.string_order_online));
            orderDialogContent.add(borderOnline);
        }
        if(ConfigHelper.checkOrderOnLineReturn()){
            BottomListDialog.BottomItem bonlineReturn = new BottomListDialog.BottomItem();
            bonlineReturn.setValue(MOpenOrderPresenter.ORDER_TYPE.TYPE_ONLINE_RERURN.toString());
            bonlineReturn.setText(this.context.getResources().getString(R.string.string_order_online_return));
            orderDialogContent.add(bonlineReturn);
        }

        // The dialog appears only when at least two types are enabled; for example, with quick
        // mode and offline enabled, the user picks one. With one or no type enabled, the code
        // checks mock, then online, then return. If none of these is enabled, the offline flow
        // runs, even when nothing is enabled at all.
        if(orderDialogContent.size()>1) {
            new BottomListDialog(this.context, new BottomListDialog.OnItemPickedListener() {
                @Override
                public void callBack(String data) {
                   // The picked value re-enters the type dispatch, so TYPE_ALL never appears here:
                   // it is not one of the offered items.
                   commonJumpOpenOrderByType(data,commonCustom);
                }
            }, orderDialogContent).show();
        }else{
            //只有一种单据类型的时候，直接跳转
            if(ConfigHelper.checkOrderMock()){
                onMockOrder(commonCustom);
            }else if(ConfigHelper.checkOrderOnLine()) {
                MOnLineCartActivity.Companion.enterOnline(this.context,true,commonCustom);
            }else if(ConfigHelper.checkOrderOnLineReturn()){
                MOnLineCartActivity.Companion.enterOnline(this.context,false,commonCustom);
            }else{
                // 线下销售
                offLineOrder(commonCustom);
            }
        }
    }

}
