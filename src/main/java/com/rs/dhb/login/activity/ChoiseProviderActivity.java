/*
 * Lets the user pick which supplier company to work with. onCreate resolves a key into the shared
 * AppUtils.extraStringOne and requests the company list under code 550. The response builds the
 * list, flags the company passed in, restores the last saved choice and wires the click handler.
 * Tapping a company asks DomainSwitcher to switch to it. Once request code 555 reports success,
 * the choice is saved and HomeActivity opens after a short delay. Back navigation depends on
 * whether this is the first launch.
 */
package com.rs.dhb.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.model.ProviderItemResult;
import com.rs.dhb.login.model.ProviderItemResult.ProviderItem;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.domain.DomainSwitcher;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.CartManager;
import network.NetworkCallback;
import util.StringUtils;
import prefs.PrefsUtils;

/**
 * 选择供应商页面
 */
public class ChoiseProviderActivity extends DHBActivity
        implements NetworkCallback, View.OnClickListener {

    @BindView(R.id.choise_p_back)
    ImageView ibtnBack;
    @BindView(R.id.choise_p_lv)
    ListView listView;
    /**
     * Null until the 550 response arrives; the adapter and click listener are only created after
     * it is filled.
     */
    private List<ProviderItemResult.ProviderItem> providers;
    private String selectedCompanyId;
    private BaseAdapter adapter;

    /**
     * True unless the intent says otherwise. It decides whether leaving goes to LoginActivity and
     * whether the change broadcast is sent.
     */
    private boolean firstLaunch = true;

    /**
     * Company id from the intent; the matching list item gets its badge shown.
     */
    private String companyId;
    //经营采购门店登录标记
    private String f_m_skey;

    /**
     * 初始化控件
     */
    private void initView() {
        ibtnBack.setOnClickListener(this);
    }

    /**
     * Reads providers directly, so it must only be attached once that list is set.
     */
    private class ProviderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return providers.size();
        }

        @Override
        public Object getItem(int position) {
            return providers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.choise_provider_lv, null);
            }

            TextView name = (TextView) convertView
                    .findViewById(R.id.choise_p_lv_name);
            TextView desc = (TextView) convertView
                    .findViewById(R.id.choise_p_lv_desc);
            TextView msgNum = (TextView) convertView
                    .findViewById(R.id.choise_msg_lv_num);
            ImageView select = (ImageView) convertView.findViewById(R.id.select);
            SimpleDraweeView logoView = convertView.findViewById(R.id.logo);
            TextView aboutV = convertView.findViewById(R.id.choise_p_lv_desc_nrm);

            ProviderItem item = providers.get(position);

            name.setText(item.getName());

            // Only "T" hides the message line; any other value, including "F", shows the item's
            // message.
            if (item.getIs_login().equals("T")) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setVisibility(View.VISIBLE);
                desc.setText(item.getMessage());
            }

            if (item.isShow()) {
                msgNum.setVisibility(View.VISIBLE);
            } else {
                msgNum.setVisibility(View.GONE);
            }

            if (item.isSelected()) {
                select.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the check mark's space, so the row does not
                // shift when selection changes.
                select.setVisibility(View.INVISIBLE);
            }

            if (!StringUtils.isEmpty(item.getLogo_url())) {
                logoView.setImageURI(Uri.parse(item.getLogo_url()));
            } else {
                // Clearing the image matters because convertView is reused, and a recycled row
                // would otherwise keep the previous company's logo.
                logoView.setImageURI((Uri) null);
            }

            aboutV.setText(item.getAbout());

            return convertView;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choise_p);

        ButterKnife.bind(this);

        initView();

        firstLaunch = getIntent().getBooleanExtra("isfirst", true);
        // 传进来公司ID
        companyId = getIntent().getStringExtra("company_id");
        f_m_skey = getIntent().getStringExtra("from");

        // Fills the shared key only while it is still null: first from the stored "p_skey", then
        // from the "f_m_skey" extra. A value already set elsewhere is kept.
        if (AppUtils.extraStringOne == null) {
            AppUtils.extraStringOne = PrefsUtils.get(getApplicationContext(), "p_skey");
            if (AppUtils.extraStringOne == null) {
                AppUtils.extraStringOne = getIntent().getStringExtra("f_m_skey");
            }
        }

        requestProviderList();
    }

    /**
     * 获取公司列表
     */
    private void requestProviderList() {
        LoadingDialog.show(this, "加载中...");
        String URL = C.BaseUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("action", "noSkey");

        Map<String, String> v = new HashMap<String, String>();
        v.put("c", "DingHuo");
        v.put("a", "getAllCompanyInfo");
        v.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(this, URL, 550, v);
    }

    private void handleProviderResponse(Object string) {
        ProviderItemResult result = JsonUtil.parseObject(string.toString(),
                ProviderItemResult.class);
        // A null parse leaves the list empty, with no adapter or click listener attached.
        if (result == null) {
            return;
        }
        providers = result.getData().getCompany();

        if(!StringUtils.isEmpty(companyId)) {
            // Only the first item whose id matches gets the badge.
            for (ProviderItem item : providers
                    ) {
                if(item.getCompany_id().equals(companyId)){
                    item.setShow(true);
                    break;
                }
            }
        }
        // Restores the company that saveCompanyAndOpenHome stored on an earlier visit.
        String selected=PrefsUtils.getString(getApplicationContext(),"choise.select");
        if(!StringUtils.isEmpty(selected)){
            markProviderSelected(selected);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                ProviderItem item = providers.get(position);

                //禁止点击登陆失败
                if (item.getIs_login().equals("F")) {
                    return;
                }

                selectedCompanyId = item.getCompany_id();

                markProviderSelected(selectedCompanyId);

                // Redraws the rows so the check mark moves to the tapped company.
                adapter.notifyDataSetChanged();

                // Both branches load the company; a non-null AppUtils.stringOne only adds clearing
                // the cart cache first.
                if (AppUtils.stringOne == null) {
                    loadSelectedCompany();

                } else {
                    CartManager.clearCache();

                    loadSelectedCompany();
                }
            }
        });
        adapter = new ProviderAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * 加载当前公司
     */
    private void loadSelectedCompany() {
        LoadingDialog.show(this, "加载中...");
        DomainSwitcher.requestChooseCompany(this,this,AppUtils.extraStringOne,selectedCompanyId);
    }

    /**
     * Resets three saved filters and stores the chosen id under "companyid" and under
     * "choise.select", which handleProviderResponse reads back later. When this is not the first
     * launch, it broadcasts "com.rs.dhb.choise". HomeActivity starts 500 ms later on the main
     * thread.
     */
    private void saveCompanyAndOpenHome() {
        PrefsUtils.put(this, "budgetFilter", null);
        PrefsUtils.put(this, "order_screening", null);
        PrefsUtils.put(this, "paymentrecordFilter", null);
        PrefsUtils.putValue(this, "companyid", selectedCompanyId);

        PrefsUtils.put(getApplicationContext(), "choise.select", selectedCompanyId);
        if (!firstLaunch) {
            Intent intent = new Intent();
            intent.setAction("com.rs.dhb.choise");
            // 发送 一个无序广播
            sendBroadcast(intent);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //选择门店完成,进主页
                AppUtils.startActivityWithAnim(new Intent(ChoiseProviderActivity.this, HomeActivity.class),ChoiseProviderActivity.this);
                finish();
            }
        }, 500);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {

        switch (requestCode) {
            case 555:
                // The switch only continues when the reply reports success; otherwise the screen
                // stays as it is.
                if (JsonUtil.isSuccess(result.toString())) {
                    DomainSwitcher.runSafely(this,AppUtils.extraStringOne,selectedCompanyId,()->onCompanySwitchDone());
                }

                break;
            case 550:
                handleProviderResponse(result);
                break;
            // Clears cart data and the cart count, then asks again to load the selected company.
            case 424:

                //清空购物车数据
                CartManager.clearCache();
                //清空购物车数量
                if (DhbApplication.appConfig != null) {
                    DhbApplication.appConfig.setCart_count("0");
                }

                loadSelectedCompany();
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choise_p_back:
                leaveProviderPage();
                break;
        }
    }

    /**
     * First launch always returns to LoginActivity. Otherwise, a non-empty f_m_skey goes to
     * HomeActivity and an empty one just closes.
     */
    private void leaveProviderPage() {
        if (!firstLaunch) {
            if (StringUtils.isEmpty(f_m_skey)) {
                finish();
            } else {
                AppUtils.startActivityWithAnim(new Intent(this,HomeActivity.class),this);
                finish();
            }
        } else {
            AppUtils.startActivityWithAnim(new Intent(this, LoginActivity.class),this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then leaveProviderPage may start another screen.
        super.onBackPressed();

        leaveProviderPage();
    }

    /**
     * Declared with throws Exception, so the functional type that runSafely accepts must allow
     * checked exceptions.
     */
    private void onCompanySwitchDone() throws Exception {
        saveCompanyAndOpenHome();
    }
    /**
     * Sets selected on every item: true for each item with a matching id, false for the rest.
     */
    private void markProviderSelected(String companyId){
        for(ProviderItem item:providers){
            if(item.getCompany_id().equals(companyId)){
                item.setSelected(true);
            }else {
                item.setSelected(false);
            }
        }
    }
}
