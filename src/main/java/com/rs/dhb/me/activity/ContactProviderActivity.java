/*
 * Fetches the supplier's contact list once on creation, shows it as a sectioned list and acts on
 * taps according to the contact's type. requestServiceList posts request 510. networkSuccess
 * parses the reply with Gson and switches between the list and an empty-state layout. It then
 * flattens online, staff and other contacts into one list, with a title row before each non-empty
 * group. Taps on non-title rows open a QQ chat, dial a number, copy a WeChat id to the clipboard,
 * or load an IM account using the flag passed at launch. Page start and end are reported to the
 * Umeng analytics agent in onResume and onPause.
 */
package com.rs.dhb.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.ContactProviderAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.ServiceListModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.ClipboardUtils;
import com.rs.dhb.view.imicon.IMIconController;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import prefs.ToastUtils;

import org.json.JSONObject;

public class ContactProviderActivity extends DHBActivity implements View.OnClickListener, NetworkCallback{

    @BindView(R.id.lv)
    RecyclerView lv;
    /**
     * Created on the first successful reply and then kept. Later replies only call
     * notifyDataSetChanged.
     */
    private ContactProviderAdapter adapter;

    @BindView(R.id.contact_p_no_data)
    LinearLayout failLoadLayout;
    @BindView(R.id.load_f_tips)
    TextView failureTipsV;
    // 返回按钮
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtnBack ;
    /**
     * The page name sent to MobclickAgent on resume and pause.
     */
    private static final String PAGE_NAME = "ContactProviderActivity";
    /**
     * 跳转标记
     */
    private String flag;
    /**
     * im 图标控制器
     */
    private IMIconController imIconController;

    /**
     * Adds up the three group sizes. The result is true only when all three groups are empty.
     */
    private boolean isServiceListEmpty(ServiceListModel model) {
        return    model.getData().getServiceList().size()
                + model.getData().getStaffList().size()
                + model.getData().createOnLineService().size() == 0;
    }

    /**
     * 外部引导方法
     *
     * @param activity 上下文
     */
    public static void start(Context activity) {
        // Puts no flag extra, so flag stays null and loadIMAccount later receives null.
        Intent intent = new Intent(activity, ContactProviderActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 外部引导方法
     *
     * @param activity 上下文
     * @param flag     跳转标记
     */
    public static void startWithFlag(Context activity,String flag) {
        Intent intent = new Intent(activity, ContactProviderActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    /**
     * Posts c=DingHuo, a=customServiceList with the session skey to C.BaseUrl as request type 510,
     * which is the type networkSuccess matches.
     */
    private void requestServiceList() {
        LoadingDialog.showLoading(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        Map<String, String> bm = new HashMap<>();
        bm.put("c", "DingHuo");
        bm.put("a", "customServiceList");
        bm.put("val", JsonUtil.toJson(params));
        ZenviDexNet.doPostWithHandleError(this, url, 510, bm);
    }

    private List<ServiceListModel.ServiceContacts.Contact> buildContactList(ServiceListModel model) {
        // Groups come in the order online, staff, other, and each non-empty group is preceded by a
        // title-only Contact. For example, 1 online, 0 staff and 2 other contacts give 5 rows:
        // title, online, title, other, other.
        final List<ServiceListModel.ServiceContacts.Contact> list = new ArrayList<>();
        // 在线客服设置标题
        final List<ServiceListModel.ServiceContacts.Contact> onLineService = model.getData().createOnLineService();
        if (onLineService.size() > 0) {
            ServiceListModel.ServiceContacts.Contact title = new ServiceListModel.ServiceContacts.Contact();
            title.setTitle("在线客服");
            list.add(title);
            list.addAll(onLineService);
        }

        // 员工联系人设置标题

        final List<ServiceListModel.ServiceContacts.Contact> staffList = model.getData().getStaffList();
        if (staffList.size() > 0) {
            ServiceListModel.ServiceContacts.Contact title = new ServiceListModel.ServiceContacts.Contact();
            title.setTitle(getString(R.string.zhuanshuye_twd));
            list.add(title);
            list.addAll(staffList);
        }
        // 服务联系人设置标题
        final List<ServiceListModel.ServiceContacts.Contact> serviceList = model.getData().getServiceList();
        if (serviceList.size() > 0) {
            ServiceListModel.ServiceContacts.Contact title = new ServiceListModel.ServiceContacts.Contact();
            title.setTitle(getString(R.string.qitalian_gpr));
            list.add(title);
            list.addAll(serviceList);
        }
        return list;
    }

    private void initView() {
        ibtnBack.setOnClickListener(this);
    }

    @Override
    public void networkException(int requestType, Object result,
                           Exception e) {
        NetworkCallbackHelper.handleNetworkException(this, requestType, result, e);
    }

    @Override
    public void networkFailure(int requestType, Object result) {
    }

    @Override
    public void networkSuccess(int requestType, Object result) {
        if (requestType == 510) {// 加载服务商联系方式
            ServiceListModel model  = new Gson().fromJson(result.toString(), ServiceListModel.class);
            // With no contacts at all, the list is hidden and the empty-state tip is shown. The
            // list is still built and bound below, just not visible.
            if(isServiceListEmpty(model)){ //  没有任何联系方式
                lv.setVisibility(View.GONE);
                failLoadLayout.setVisibility(View.VISIBLE);
                failureTipsV.setText(getString(R.string.zanwugong_ya9));
            }else{
                lv.setVisibility(View.VISIBLE);
                failLoadLayout.setVisibility(View.GONE);
            }

            final List<ServiceListModel.ServiceContacts.Contact> list = buildContactList(model);

            // Only the first reply creates the adapter, the layout manager and the click listener,
            // all tied to that reply's list. Later replies go to the else branch.
            if (adapter == null) {
                adapter = new ContactProviderAdapter(list);
                lv.setLayoutManager(new DHBLinearLayoutManager(this));
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // 判断是否为标题
                        if (list.get(position).getItemType() == 1){
                            // Rows of item type 1 are skipped, so tapping them does nothing.
                            return;
                        }
                        // service_type is compared with resource strings for QQ, phone and WeChat,
                        // so the server's type text must equal those strings. The online-service
                        // type is compared with a literal, as used for the online title in
                        // buildContactList.
                        String service_type = list.get(position).getService_type();
                        if (service_type.equals(getString(R.string.gerenQQ_n02))) {// QQ
                            ToastUtils.openQQChat(ContactProviderActivity.this,
                                    list.get(position).getService_number());
                        } else if (service_type.equals(getString(R.string.dianhua_eis))) {// 电话
                            ToastUtils.dialPhone(ContactProviderActivity.this,
                                    list.get(position).getService_number());
                        } else if (service_type.equals(getString(R.string.weixin_na0))) {// 微信
                            ClipboardUtils.copyText(ContactProviderActivity.this,
                                    list.get(position).getService_number());
                            ToastUtils.showToast(ContactProviderActivity.this,
                                    getString(R.string.yifuzhi_x7o));
                        } else if (service_type.equals("在线客服")) {// 在线客服
                            // The IM controller is created on first use and reused on later taps.
                            if (ContactProviderActivity.this.imIconController == null) {
                                imIconController = new IMIconController(ContactProviderActivity.this.context);

                            }
                            // flag is null when the page was opened through start, because only
                            // startWithFlag puts it.
                            imIconController.loadIMAccount(flag);
                        }
                    }
                });

                lv.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, in initView.
        if (view.getId() == com.rs.bhjkyy.com.R.id.ibtn_back) {// 返回
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_dhb);
        ButterKnife.bind(this);
        // Read before requestServiceList, so it is set before any row can be tapped.
        flag = getIntent().getStringExtra("flag");
        initView();
        requestServiceList();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so each visible period is reported under PAGE_NAME.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code,
                                 String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

}
