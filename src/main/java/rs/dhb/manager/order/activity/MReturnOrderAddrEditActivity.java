/*
 * Edits a return order's contact name, phone and return address, and hands the edited model back
 * as an activity result. A caller uses launchForResult to pass the current MReturnOrderAddrModel.
 * onCreate loads that model, registers a broadcast receiver and fills the fields. The address row
 * is not typed in: tapping it opens CommonMannerAddrActivity, and a
 * BROADCAST_ACTION_COMMON_MANNER_ADDR broadcast writes the picked address into the model and the
 * text view. submit copies the inputs into the model, stops with a toast on the first blank field,
 * and otherwise returns the model with RESULT_OK.
 */
package rs.dhb.manager.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.CommonMannerAddrActivity;
import com.rs.dhb.me.bean.MapContentModel;

import loading.LoadingHelper;

import prefs.ToastUtils;

import rs.dhb.manager.base.MBaseActivity;
import rs.dhb.manager.order.model.MReturnOrderAddrModel;

import util.StringUtils;

public class MReturnOrderAddrEditActivity extends MBaseActivity {


    // 退货单地址页
    public final static String RETURN_ADDR_MODEL_KEY = "KEY_M_RETURN_ORDER_ADD_RMODEL";


    @BindView(R.id.id_mreturn_order_addr_lxr_et)
    EditText idMreturnOrderAddrLxrEt;
    @BindView(R.id.id_mreturn_order_addr_lxdh_et)
    EditText idMreturnOrderAddrLxdhEt;
    @BindView(R.id.id_mreturn_order_addr_thdz_ll)
    LinearLayout idMreturnOrderAddrThdzLl;
    @BindView(R.id.id_mreturn_order_addr_thdz_tv)
    TextView idMreturnOrderAddrThdzTv;
    @BindView(R.id.id_root_ll)
    LinearLayout idRootLl;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;


    /**
     * Working copy of the address. applyAddress and readInputs update it, and submit returns it;
     * it starts as an empty model when no extra is passed.
     */
    MReturnOrderAddrModel addrModel;

    //广播接收器

    private BroadcastReceiver addrReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // The receiver is registered for this action only, so the check guards the cast
                // below. Any exception is printed and the broadcast is dropped.
                if (intent.getAction().equals(
                        "BROADCAST_ACTION_COMMON_MANNER_ADDR")) {

                    MapContentModel mapContentModel = (MapContentModel) intent.getSerializableExtra(
                            "COMMON_RESULT_KEY_COMMON_MANNGER_ADDR_ITEM");
                    applyAddress(mapContentModel);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // region 启动活动，并传递接收值

    private void loadModelFromIntent() {

        // Start from an empty model so the setters still have a target when the activity is opened
        // without the extra.
        addrModel = new MReturnOrderAddrModel();

        Intent intent = getIntent();
        if (intent.hasExtra(RETURN_ADDR_MODEL_KEY)) {
            addrModel = (MReturnOrderAddrModel) intent.getSerializableExtra(RETURN_ADDR_MODEL_KEY);
            fillViews();
        }

    }

    /**
     * @param fragment
     * @param returnsModel 退货信息
     */
    public static void launchForResult(Fragment fragment, MReturnOrderAddrModel returnsModel) {

        Intent intent = new Intent(fragment.getContext(), MReturnOrderAddrEditActivity.class);
        intent.putExtra(MReturnOrderAddrEditActivity.RETURN_ADDR_MODEL_KEY, returnsModel);
        // Request code 1001 is started through the fragment, so the result arrives in that
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 1001);
    }

    // endregion

    private void init() {

        setSmallTitle(getResources().getString(R.string
                .string_addr_edit));
        setRightText(getResources().getString(R.string
                .string_addr_txdz_ok));


        // Registered here and unregistered in onDestroy. The pair must stay balanced, because
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(addrReceiver, new IntentFilter(
                "BROADCAST_ACTION_COMMON_MANNER_ADDR"));


    }

    private void fillViews() {
        String lxrStr = "";
        String lxdhStr = "";
        String thdzStr = "";
        // A null model or empty fields show as blank text rather than the word null.
        if (addrModel != null) {
            lxrStr = !StringUtils.isEmpty(addrModel.getReturns_contact()) ? addrModel.getReturns_contact() : "";
            lxdhStr = !StringUtils.isEmpty(addrModel.getReturns_phone()) ? addrModel.getReturns_phone() : "";
            thdzStr = !StringUtils.isEmpty(addrModel.getReturns_address()) ? addrModel.getReturns_address() : "";
        }
        idMreturnOrderAddrLxrEt.setText(lxrStr);
        idMreturnOrderAddrLxdhEt.setText(lxdhStr);
        idMreturnOrderAddrThdzTv.setText(thdzStr);
    }

    private void readInputs() {
        if (addrModel == null) {
            addrModel = new MReturnOrderAddrModel();
        }
        // Trimmed so that input made only of spaces counts as empty in submit.
        addrModel.setReturns_contact(idMreturnOrderAddrLxrEt.getText().toString().trim());
        addrModel.setReturns_phone(idMreturnOrderAddrLxdhEt.getText().toString().trim());
        addrModel.setReturns_address(idMreturnOrderAddrThdzTv.getText().toString().trim());
    }

    /**
     * @param mapContentModel
     */
    private void applyAddress(MapContentModel mapContentModel) {
        // Joins the two parts with one space: merge address "X District" and detail "Road 5" give
        // "X District Road 5". The text view is refreshed from the model so both hold the same
        // value.
        addrModel.setReturns_address(mapContentModel.getMerge_address() + " " + mapContentModel.getDetailAddr());
        idMreturnOrderAddrThdzTv.setText(addrModel.getReturns_address());
    }


    @Override
    protected void submit() {
        super.submit();

        readInputs();

        // Checks run in the order contact, phone, address. Only the first missing field is
        // reported, and nothing is sent back until all three are filled.
        if (addrModel == null || StringUtils.isEmpty(addrModel.getReturns_contact().trim())) {
            ToastUtils.showToast(this, getString(R.string.string_addr_edit_lxr_hint));
            return;
        }

        if (addrModel == null || StringUtils.isEmpty(addrModel.getReturns_phone().trim())) {
            ToastUtils.showToast(this, getString(R.string.string_addr_edit_lxdh_hint));
            return;
        }

        if (addrModel == null || StringUtils.isEmpty(addrModel.getReturns_address())) {
            ToastUtils.showToast(this, getString(R.string.string_addr_edit_thdz_hint));
            return;
        }

        LoadingHelper.dismiss(this);


        // The model goes back under the same key the address broadcast uses, together with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("COMMON_RESULT_KEY_COMMON_MANNGER_ADDR_ITEM",
                addrModel);
        setResult(RESULT_OK, intent);

        finish();

    }



    /***************************视图响应及业务处理方法部分****************************/

    @OnClick({R.id.id_mreturn_order_addr_thdz_ll})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.id_mreturn_order_addr_thdz_ll:


                // Opens the address picker with the session key and base URL. This activity
                // applies a chosen address only from the broadcast that addrReceiver listens for.
                CommonMannerAddrActivity.launch(this, AppUtils.extraStringTwo, C.BaseUrl);


                break;
            default:
                break;

        }
    }

  /*********************************  生命周期    **************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_mreturn_order_addr);
        // The model is loaded before fillViews below shows it.
        loadModelFromIntent();
        init();

        fillViews();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(addrReceiver);
    }

}
