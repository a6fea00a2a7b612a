/*
 * An activity for choosing one delivery mode for an order and saving it to the server. start packs
 * the order id, the current mode name and the client id into the intent. onCreate calls initData,
 * which reads these extras and asks DistributionModePresenter to load the modes; they come back
 * through showDistributionItems. That callback stores the list, restores the matching selection
 * and binds the rows. Tapping a row updates selectedMode and selectedIndex, and the add button
 * posts the choice. On success the activity shows a toast and finishes.
 */
package rs.dhb.manager.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.shoppingcar.model.DistributionMode.DistributionItemMode;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import org.json.JSONObject;

import rs.dhb.manager.base.MBaseActivity;
import rs.dhb.manager.order.presenter.DistributionModePresenter;
import rs.dhb.manager.order.view.DistributionView;

import prefs.ToastUtils;

public class MChooseDeliveryMethodsActivity extends MBaseActivity implements NetworkCallback,DistributionView {

    @BindView(R.id.id_choose_deliery_lv)
    ListView idChooseDelieryLv;
    @BindView(R.id.btn_add)
    Button btnAdd;

    private ArrayList<DistributionItemMode> modes;

    private String orderId;
    private String selectedMethodName;
    private String clientId;
    /**
     * -1 means nothing is selected. This field and selectedMode are always updated together so the
     * row highlight and the submitted values agree.
     */
    private int selectedIndex = -1;
    private DistributionItemMode selectedMode ;


    private void initData() {
        Intent intent = getIntent();
        this.orderId = intent.getStringExtra("orders_id");
        this.selectedMethodName = intent.getStringExtra("selectMethodStr");
        this.clientId = intent.getStringExtra("client_id");
        new DistributionModePresenter(this,this ,clientId).loadDistributionModes();
    }

    /**
     * Matches by mode name and stops at the first hit. A null or empty passed-in name leaves the
     * selection unset. Example: for modes [A, B] and name "B", selectedIndex becomes 1.
     */
    private void restoreSelection(){
        // 恢复选择
        if (null == modes || modes.size()<= 0)
            return;
        for (int i = 0; i < modes.size(); i++) {
            String name = modes.get(i).getName();
            if (!TextUtils.isEmpty(selectedMethodName) && selectedMethodName.equals(name)) {
                selectedIndex = i;
                selectedMode = modes.get(i);
                break;
            }
        }
    }

    /**
     * Returns an empty string when nothing is selected, so submitDelivery sends "" rather than
     * null for the id. getSelectedName behaves the same way for the name.
     */
    private String getSelectedId(){
        if (null != selectedMode)
            return selectedMode.getId();
        return "";
    }

    private String getSelectedName(){
        if (null != selectedMode)
            return selectedMode.getName();
        return "";
    }

    public static void start(Activity activity, String orderId, String
            selectMethodStr, String clientId) {
        Intent intent = new Intent(activity, MChooseDeliveryMethodsActivity.class);
        intent.putExtra("orders_id", orderId);
        intent.putExtra("selectMethodStr", selectMethodStr);
        intent.putExtra("client_id", clientId);
        activity.startActivity(intent);
    }

    /**
     * With a null or empty list no adapter is set, and the ListView stays blank.
     */
    private void setupList() {
        if (null == modes ||modes.size() <= 0)
            return;

        idChooseDelieryLv.setAdapter(new CommonAdapter<DistributionItemMode>(context, R.layout.item_choose_delivery, modes) {
            @Override
            protected void convert(ViewHolder holder, final DistributionItemMode item, final int position) {
                holder.setText(R.id.id_choose_deliery_tv, item.getName());
                holder.setOnClickListener(R.id.id_choose_deliery_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // notifyDataSetChanged rebinds every row, so only the row whose position
                        // equals selectedIndex shows its image as selected.
                        selectedMode = item ;
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                });
                ImageView imageView = (ImageView) holder.getView(R.id.id_choose_deliery_iv);
                if (selectedIndex >= 0 && selectedIndex == position)
                    imageView.setSelected(true);
                else
                    imageView.setSelected(false);
            }

        });
    }

    /**
     * The order id, chosen name and chosen id are JSON-encoded into "val", alongside the "c"/"a"
     * controller and action parameters. This runs even when nothing is selected, in which case
     * both values are empty strings.
     */
    private void submitDelivery() {
        String wxBaseUrl = C.BaseUrl;
        LoadingDialog.show(this,"");
        Map<String,Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringTwo);
        map.put("orders_id",orderId);
        map.put("distrib_mode",getSelectedName());
        map.put("distribution_mode_id",getSelectedId());
        Map<String, String> params=new HashMap<>();
        params.put("c","OrderManager");
        params.put("a","modifyOrderDistribMode");
        params.put("val", JsonUtil.toJson(map));
        // 2039 is the request code that networkSuccess checks; the loading dialog is shown just
        // before the post.
        ZenviDexNet.doPostWithHandleError(this,wxBaseUrl,2039,params);
    }

    @Override
    public void onError(int requestCode, Object data, Exception e) {
        NetworkCallbackHelper.handleError(this,requestCode, data, e);
    }

    @Override
    public void networkSuccess(int requestCode, Object data) {
        // Only the modify-mode response is handled; finishing the activity after the toast returns
        // the user to the previous screen.
        if(2039==requestCode){
            ToastUtils.show(getResources().getString(R.string.string_choose_delivery_success));
            finish();
        }
    }

    @Override
    public void networkFailure(int requestCode, Object data) {

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this,response, requestCode, code, message);
    }

    @OnClick(R.id.btn_add)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                submitDelivery();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_m_choose_delivery_methods);
        setTitleText(getResources().getString(R.string.string_psfs));
        initData();

    }

    @Override
    public void showDistributionItems(ArrayList<DistributionItemMode> distributionModes) {
        // restoreSelection must run before setupList, because row binding reads selectedIndex to
        // decide which image is selected.
        this.modes = distributionModes;
        restoreSelection();
        setupList();
    }

    @Override
    public void onDistributionSaved(Object data) {

    }
}
