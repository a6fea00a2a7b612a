/*
 * Fetches a print preview for one order from the server, shows its title and body text, and can
 * send that text to a printer. onCreate reads the order id, company id, source and a stored print
 * size, then requestPrintInfo posts a showPrint request. networkSuccess puts the returned
 * print_title and print_info into the two text views, and the print button passes whatever those
 * views hold to PrintUtils.
 */
package rs.dhb.manager.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.PrintUtils;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import org.json.JSONObject;

import rs.dhb.manager.order.model.PrintComefromType;

import util.StringUtils;

/**
 * 预览
 */
@Deprecated
public class MPrintPreviewActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {
    private static final String TAG = "MPrintPreviewActivity";

    /**
     * Read from the come_from extra with Come_From_MOrder_Detail as the default; its getDec()
     * value is sent as subject.
     */
    PrintComefromType comeFrom;
    @BindView(R.id.btn_back) ImageButton mBtnBack;
    @BindView(com.rs.bhjkyy.com.R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_right) TextView mTvRight;
    @BindView(com.lihang.R.id.title) TextView mTitle;
    @BindView(com.lihang.R.id.content) TextView mContent;
    /**
     * Taken from the visible extra, default false; decides whether the print button is shown.
     */
    private boolean showRightButton;
    private String companyId;
    private String orderId;

    @Override public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override public void onError(int resultCode, Object message, Exception e) {
        NetworkCallbackHelper.handleError(this, resultCode, message, e);
    }

    /**
     * Posts showPrint with request code 2001, which networkSuccess matches. company_id is added
     * only when non-empty, and val holds the inner map's toString text rather than JSON.
     */
    private void requestPrintInfo(int printSize,String orderId,String companyId){
        LoadingDialog.showLoading(this, "加载中...");
        Map<String, String> osparam = new HashMap<String, String>();
        Map<String, String> sparam = new HashMap<String, String>();
        sparam.put("skey", AppUtils.extraStringTwo);
        sparam.put("print_size", String.valueOf(printSize));
        sparam.put("orders_id", orderId);
        sparam.put("source_device", "android");
        sparam.put("subject", comeFrom.getDec());
        if (!StringUtils.isEmpty(companyId)){
            sparam.put("company_id", companyId);
        }
        osparam.put("c", "MyManager");
        osparam.put("a", "showPrint");
        osparam.put("val", sparam.toString());
        ZenviDexNet.doPostWithHandleError(this, this, C.BaseUrl, 2001, osparam);
    }

    private void initView() {
        mBtnBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvTitle.setText(getString(R.string.dayinyulan_oyz));
        if (showRightButton){
            mTvRight.setVisibility(View.VISIBLE);
        }else{
            mTvRight.setVisibility(View.GONE);
        }
        // The label is set even when the button is hidden.
        mTvRight.setText(getString(R.string.dayindingdan_vj5));
    }

    /**
     * Reads data.print_info and data.print_title from the reply and shows each through toString.
     */
    @Override public void networkSuccess(int resultCode, Object message) {
        if (2001 == resultCode) {
            String printInfo = JsonUtil.getValue(message.toString(), "data", "print_info").toString();
            mContent.setText(printInfo);
            String printTitle = JsonUtil.getValue(message.toString(), "data", "print_title").toString();
            mTitle.setText(printTitle);
        }
    }

    @Override public void networkFailure(int resultCode, Object message) {

    }

    @Override public void onClick(View v) {
        // Printing uses the text on screen at the moment of the press. Title and content go out in
        // GBK; encoding and IO failures are caught and shown as a toast, and the screen stays
        // open.
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.tv_right) {
            try {
                PrintUtils.printDoubleLine(this,mTitle.getText().toString(), mContent.getText().toString(), "GBK",
                        (byte) 17, (byte) 0, (byte) 1, (byte) 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ToastUtils.show(this, "打印异常: 编码");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show(this, "打印异常: IO");
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_printpreview_layout);
        ButterKnife.bind(this);
        // The print size is stored per user, under print_size followed by the saved login_name.
        int printSize = PrefsUtils.getInt(this, "print_size"+PrefsUtils.getString(this, "login_name"));
        // Read as order_id, the key MPrintContentSettingActivity uses when it opens this screen.
        orderId = getIntent().getStringExtra("order_id");
        showRightButton = getIntent().getBooleanExtra("visible", false);
        companyId = getIntent().getStringExtra("company_id");
        comeFrom = getIntent().getSerializableExtra("come_from") != null ? (PrintComefromType) getIntent().getSerializableExtra("come_from") : PrintComefromType.Come_From_MOrder_Detail;
        initView();
        requestPrintInfo(printSize, orderId, companyId);
    }

    /**
     * TAG is reported to MobclickAgent as the page name here and in onResume.
     */
    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
