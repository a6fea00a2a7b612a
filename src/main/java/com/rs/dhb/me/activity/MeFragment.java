/*
 * Runs the account page that a buyer sees: it binds the page's views, loads the buyer's account
 * info from the server, builds a four-column grid menu whose entries depend on flags in that reply
 * and in the global app config, and sends each tap to its own screen or web page. loadMyInfo posts
 * request 901, or first waits for the app config to arrive; a 901 reply fills the labels, rebuilds
 * the menu and then sends request 909, whose reply shows or hides the associated-account row and
 * clears the loading gate. The confirmed logout goes through LogoutHelper, and a 902 reply clears
 * the login data and opens the login screen. A broadcast receiver changes the account name or the
 * points text in place, and the menuItems list backs the grid adapter throughout.
 */
package com.rs.dhb.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.rs.dhb.config.DebugConfig;
import com.rs.push.R;
import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.login.activity.CommonWebViewActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.me.bean.ClientRelationModel;
import com.rs.dhb.me.bean.MyInfoResult;
import com.rs.dhb.pay.activity.DistinguishReceiptActivity;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;
import com.rs.dhb.share.view.ShareStoreDialog;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.domain.DomainManager;
import com.rs.dhb.tools.okhttp.response.BaseResponse;
import com.rs.dhb.utils.BooleanUtils;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.LogoutHelper;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.CodeInputDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ActivityHelper;
import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.Utils.AccountNameMasker;
import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.custom.model.BillingCycleBean;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.view.DHBDialog;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import number.NumberUtils;

/**
 * 我的页面
 */
public class MeFragment extends DHBFragment implements NetworkCallback {

    public static final int REQUEST_ID_MAIN = 104;
    private final static String TAG = "MeFragment";
    /**
     * Request code for SettingActivity, which opens from the settings row, the account text, the
     * info label and the photo.
     */
    private final static int REQUEST_SETTING = 200;
    /**
     * Request code used both for the address list and for the invoice screen opened from the menu.
     */
    private final static int REQUEST_ADDR_LIST = 201;
    /**账户名*/
    public final static int TYPE_ACCOUNT_NAME = 1;
    /**积分*/
    public final static int TYPE_INTEGRAL = 2;
    /**
     * Intent extra key that the account receiver reads to choose which label to update:
     * TYPE_ACCOUNT_NAME or TYPE_INTEGRAL.
     */
    public static final String EXTRA_CHANGE_ACCOUNT_TYPE = "changAccountType";
    @BindView(R.id.me_photo)
    ImageView photoImg;
    @BindView(R.id.me_info_layout)
    TextView meLayout;
    @BindView(R.id.me_pay)
    RelativeLayout mePayLayout;
    @BindView(R.id.me_about_layout)
    RelativeLayout aboutLayout;
    @BindView(R.id.me_setting_layout)
    RelativeLayout settingLayout;
    @BindView(R.id.me_fadeback_layout)
    RelativeLayout fadebackLayout;
    @BindView(R.id.check_account_btn)
    Button checkBtn;
    @BindView(R.id.rv_icons)
    RecyclerView rvIcons;
    @BindView(R.id.me_contact_provider)
    RelativeLayout meContactProvider;
    @BindView(R.id.me_pay_line)
    TextView mePayLine;
    @BindView(R.id.me_user_account)
    TextView userAccountV;
    @BindView(R.id.me_ready_money_tv)
    TextView blanceV;
    @BindView(R.id.me_ready_money)
    LinearLayout accountMoneyLayout;
    @BindView(R.id.me_switch)
    TextView changeRole;
    @BindView(R.id.me_quik_fct)
    TextView quickV;
    @BindView(R.id.ll_me_discounts)
    LinearLayout mRlMeDiscounts;
    @BindView(R.id.me_integral_mall)
    LinearLayout IntegralLayout;
    @BindView(R.id.iv_shop)
    ImageView mIvShop;
    @BindView(R.id.me_integral_mall_tv)
    TextView IntegralTv;
    @BindView(R.id.me_rebate_account)
    LinearLayout rebateAccountLayout;
    @BindView(R.id.me_rebate_account_tv)
    TextView rebateAccountTv;
    @BindView(R.id.tv_discounts_count)
    TextView mTvDiscountsCount;//优惠券张数
    @BindView(R.id.me_red_pack_record)
    LinearLayout redPackRecord;
    @BindView(R.id.tv_red_pack_count)
    TextView tvRedPackCount;//红包张数
    @BindView(R.id.id_mmine_dhblogo_iv)
    ImageView id_mmine_dhblogo_iv;
    @BindView(R.id.id_me_about_layout_tv)
    TextView id_me_about_layout_tv;
    @BindView(R.id.me_associated_account_layout)
    View associatedAccountLayout;
    /**
     * Set from the 901 reply and passed to SettingActivity as "WX_NICK", but only when it is
     * non-empty.
     */
    private String nickName;
    /**
     * Holds the last parsed 901 reply, and many menu and click handlers read their URLs and flags
     * from it. It stays null until the first successful load.
     */
    private MyInfoResult.MyInfoData myInfo;
    private DHBDialog dialog;
    private LogoutHelper logoutHelper;
    /**
     * Both flags are filled in by the 901 reply and passed on as extras: quickOpened to the
     * quick-pay screen and shansudaiOpen to the ad page.
     */
    private boolean quickOpened,shansudaiOpen;
    /**
     * Read from resources in onCreateView, before any menu is built. It serves as the title of the
     * receipt-transfer menu entry and as its click key.
     */
    private String accountLabel;
    @BindView(R.id.layoutAccountInfo1)
    View layoutAccountInfo1;
    @BindView(R.id.layoutBillingCycleParent)
    View layoutBillingCycleParent;
    @BindView(R.id.tvBillingCycle)
    TextView tvBillingCycle;
    @BindView(R.id.tvCreditAmount)
    TextView tvCreditAmount;
    @BindView(R.id.tvResidualAmount)
    TextView tvResidualAmount;
    @BindView(R.id.tvOverdueDays)
    TextView tvOverdueDays;

    /**
     * Created once by the first initMenu call, and later refreshes only notify it. Its data list
     * is the menuItems field itself, so changes to that list show in the grid after a notify call.
     */
    private MenuAdapter adapter;
    /**
     * 避免出现请求多次的情况
     */
    private boolean loading = false;
    /**
     * Holds the subscription that waits for the app config. It is cleared in onDestroyView, so a
     * pending wait does not fire once the views are gone.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Listens for the "com.me.change.account" action and is registered in onCreateView. An empty
     * or missing "account" extra is ignored.
     */
    private BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String account = intent.getStringExtra("account");
            // A missing type defaults to -1, which matches no case, so nothing changes. Type 1
            // shows the value masked as the account name, and type 2 shows it as the points text.
            int changeAccountType = intent.getIntExtra(EXTRA_CHANGE_ACCOUNT_TYPE, -1);
            if (!StringUtils.isEmpty(account)) {
                switch (changeAccountType) {
                    case TYPE_ACCOUNT_NAME:
                        meLayout.setText(AccountNameMasker.mask(account));
                        break;
                    case TYPE_INTEGRAL:
                        IntegralTv.setText(account);
                        break;
                }
            }
        }
    };

    /**
     * Rebuilds menuItems from scratch on each call, so the additions made by networkSuccess start
     * again from this base list: two fixed entries, an optional invoice entry, the favorites
     * entry, an optional referral entry and the share entry last. The share entry stays last here,
     * and the later insert of the shansudai entry relies on that.
     */
    private void initMenu() {
        menuItems.clear();
        menuItems.add(new MenuItem(getString(R.string.shouhuodizhi_nmg), R.drawable.me_icon02));
        menuItems.add(new MenuItem(getString(R.string.tuihuodan_iqo), R.drawable.me_icon03));
        //开通了发票管理功能时显示
        if(ConfigHelper.showInvoice()){
            menuItems.add(new MenuItem(getString(R.string.my_invoice), R.drawable.me_icon04));
        }
        menuItems.add(new MenuItem(getString(R.string.wodeshoucang_l77), R.drawable.me_icon06));
        if(ConfigHelper.getNewClientRebate()){
            menuItems.add(new MenuItem(getString(R.string.wodelaxin_l77), R.drawable.lxin));
        }
        menuItems.add(new MenuItem("分享商城", R.drawable.share_store_icon));

        // The grid is set up only on the first call; later calls just notify the existing adapter
        // that the list it already holds has changed.
        RecyclerView.Adapter mAdapter = adapter;
        if(mAdapter == null) {
            adapter = new MenuAdapter(menuItems, getContext());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The click handler works by title text, not by position. An entry built from
                    // a string resource responds only if its text equals the literal or resource
                    // string it is compared with here, and a title that matches nothing does
                    // nothing.
                    String title = menuItems.get(position).getTitle();
                    if ("收货地址".equals(title)) {
                        AppUtils.startFragmentForResultWithAnim(
                                new Intent(getActivity(), ReceiveAddrListActivityNew.class), MeFragment.this, REQUEST_ADDR_LIST);
                    } else if ("退货单".equals(title)) {
                        AppUtils.startActivityWithAnim(new Intent(getActivity(), ReturnGoodsActivity.class), getActivity());
                    } else if ("我的发票".equals(title)) {
                        Intent intent = new Intent(getActivity(), ClientMyInvoiceActivity.class);
                        intent.putExtra("invoice_type", "A");
                        AppUtils.startFragmentForResultWithAnim(
                                intent, MeFragment.this, REQUEST_ADDR_LIST);
                    } else if ("我的收藏".equals(title)) {
                        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                        intent.putExtra("tag_id", "-2");
                        intent.putExtra("title", menuItems.get(position).getTitle());
                        startActivity(intent);
                    } else if ("闪速贷".equals(title)) {
                        Intent intent = new Intent(getActivity(), ADActivity.class);
                        intent.putExtra("adUrl", C.H5Url + "/html/common/ssd_reg.html?from=android&skey=" + AppUtils.extraStringOne);
                        intent.putExtra("isOpenShansu", shansudaiOpen);
                        startActivity(intent);
                    } else if ("邀请有奖".equals(title)) {
                        Intent intent = new Intent(getActivity(), InviteActivity.class);
                        startActivity(intent);
                    } else if ("我的拉新".equals(title)) {
                        Intent intent = new Intent(getActivity(), ADActivity.class);
                        intent.putExtra("adUrl", C.H5Url + "/html/client/index.html#/my/inviteNew?from=android&skey=" + AppUtils.extraStringOne);
                        startActivity(intent);
                    } else if("分享商城".equals(title)) {
                        ShareDataInfo shareDataInfo = new ShareDataInfo();
                        // The share title and picture come from the global app config and are set
                        // only when that config exists and the value is non-empty. The QR link
                        // always comes from the loaded account info.
                        if (DhbApplication.appConfig != null && !StringUtils.isEmpty(DhbApplication.appConfig.getCompany_name())) {
                            shareDataInfo.share_title = DhbApplication.appConfig.getCompany_name();
                        }
                        if (DhbApplication.appConfig != null && !StringUtils.isEmpty(DhbApplication.appConfig.getCompany_logo())) {
                            shareDataInfo.picture = DhbApplication.appConfig.getCompany_logo();
                        }
                        shareDataInfo.qrLink = myInfo.getHome_share_link();
                        new ShareStoreDialog(getActivity(), shareDataInfo).show();
                    } else if (accountLabel.equals(title)) {
                        DistinguishReceiptActivity.start(getActivity());
                    }else if (title.equals(getResources().getString(R.string.string_me_yzj))) {
                        Map domains = DomainManager.getDomains();
                        // The page URL is the "dhbfront-mobile" domain from DomainManager, joined
                        // with the path that the 901 reply supplied.
                        CommonX5ClientWebViewActivity.start(getActivity(), (String) domains.get("dhbfront-mobile") + myInfo.getAlipay_cloud_cash_accounts_url_v2());
                    }else if (title.equals(getResources().getString(R.string.string_me_zzrz))) {
                        CommonWebViewActivity.start(getActivity(), DebugConfig.url(C.H5Url + "/html/common/reg_dealer_qualifications.html?skey=" + AppUtils.extraStringOne));
                    }else if (title.equals(getResources().getString(R.string.string_shop_bill))) {
                        CommonX5ClientWebViewActivity.start(getActivity(), DebugConfig.url(C.H5Url + "/mobile-index/billing?platform=android&skey=" + AppUtils.extraStringOne));
                    }else if (title.equals(getResources().getString(R.string.my_qualification))) {
                        Intent intent = new Intent(getContext(), MyQualificationActivity.class);
                        startActivity(intent);
                    }else if (title.equals("发票抬头")) {
                        CommonX5ClientWebViewActivity.start(getActivity(), DebugConfig.url(C.H5Url + "/mobile-index/invoice/title"));
                    }else if (title.equals(myInfo.getHht_pay_type_name())) {
                        CommonX5ClientWebViewActivity.start(getActivity(), DebugConfig.url(C.H5Url + "/mobile-index/hhtAccountDetail?platform=android&skey=" + AppUtils.extraStringOne));
                    }
                }
            });
            // Four columns, so for example eight entries fill two full rows.
            rvIcons.setLayoutManager(new DHBGridLayoutManager(getContext(), 4));
            rvIcons.setAdapter(adapter);
        }else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans menuItems in order and compares titles exactly. getTitle never returns null, so an
     * entry with no title compares as "" and does not throw.
     */
    private boolean containsMenuItem(String title) {
        if (menuItems != null) {
            for (MenuItem item : menuItems) {
                if (item.getTitle().equals(title)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isFavoriteItem(MenuItem item) {
        return "我的收藏".equals(item.title);
    }

    /**
     * One grid entry: a display title, which is also the click key, and a drawable resource id
     * that the adapter passes through the skin manager.
     */
    private static class MenuItem {
        String title;
        int iconRes;

        public MenuItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        /**
         * Returns "" instead of null, so the callers' title.equals comparisons are always made on
         * a non-null value.
         */
        public String getTitle() {
            return null == title ? "" : title;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    private ArrayList<MenuItem> menuItems = new ArrayList<>();

    /**
     * Binds each MenuItem to the item_me_icon layout, using the context it was created with to
     * resolve skinned drawables.
     */
    private static class MenuAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

        private Context context;

        public MenuAdapter(@Nullable List<MenuItem> data, Context context) {
            super(R.layout.item_me_icon, data);
            this.context = context;
        }

        /**
         * The icon is resolved through SkinManager rather than set directly, so the active skin
         * can replace the drawable for the same resource id.
         */
        @Override
        protected void convert(BaseViewHolder helper, MenuItem item) {
            helper.setText(R.id.tv_icon, item.getTitle())
                    .setImageDrawable(R.id.iv_icon, SkinManager.getInstance().getSkinDrawable(context, item.getIconRes()));
        }
    }

    private void openStore(){
        Intent intent = new Intent(getActivity(), StoreActivity.class);
        // Adds "&from=android" to the store URL from the 901 reply, which assumes that URL already
        // has a query string.
        intent.putExtra("adUrl", myInfo.getStore_url() + "&from=android");
        startActivity(intent);
    }

    /**
     * Sends the same 901 request as the direct path once the app config has been emitted, so its
     * reply is handled by the same branch of networkSuccess.
     */
    private void postMyInfoRequest(String url, Map<String, String> form, APPConfigResult.APPConfigData config) throws Throwable {
        ZenviDexNet.doPostWithHandleError(MeFragment.this, url, 901, form);
    }

    /**
     * Asks the server for the buyer's related client accounts and uses request code 909.
     * networkSuccess sends this after each successful 901 reply, and its reply or failure resets
     * the loading gate.
     */
    private void requestClientRelation() {
        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        Map<String, String> form = new HashMap<String, String>();
        form.put("c", "Client");
        form.put("a", "clientRelation");
        form.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(this, url, 909, form);
    }

    /**
     * Switches into the manager home for another company with the session key and company value
     * from the password dialog. It runs CommonUtil.outClearn first, then writes both values to
     * preferences, and then finishes the host activity, so this page does not stay on the back
     * stack.
     */
    private void enterCompany(String mskey,String company_var) throws JSONException {
        CommonUtil.outClearn(getContext(), true);

        Intent intent = new Intent(getActivity(), MHomeActivity.class);
        intent.putExtra("p_mskey", mskey);
        intent.putExtra("company_var", company_var);
        startActivity(intent);
        PrefsUtils.putString(getContext(),"p_mskey",mskey);
        PrefsUtils.putString(getContext(), "company_var", company_var);
        getActivity().finish();

    }

    /**
     * Sends the outLogin call with request code 902. A success clears the login data and opens
     * LoginActivity, and a failure shows a toast.
     */
    private void requestLogout(){
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        Map<String, String> form = new HashMap<String, String>();
        form.put("c", "DingHuo");
        form.put("a", "outLogin");
        form.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(this, url, 902, form);
    }

    /**
     * Shows the masked account name from the global app config. If there is no config or no name
     * yet, it leaves the label as it was.
     */
    private void refreshAccountName() {
        if (DhbApplication.appConfig!=null&&!StringUtils.isEmpty(DhbApplication.appConfig.getAccounts_name())) {
            meLayout.setText(AccountNameMasker.mask(DhbApplication.appConfig.getAccounts_name()));
        }
    }

    /**
     * One shared MenuClickListener serves every clickable row and picks its action from the view
     * id.
     */
    private void initView() {

        MenuClickListener ml = new MenuClickListener();
        mRlMeDiscounts.setOnClickListener(ml);
        mePayLayout.setOnClickListener(ml);
        aboutLayout.setOnClickListener(ml);
        settingLayout.setOnClickListener(ml);
        fadebackLayout.setOnClickListener(ml);
        checkBtn.setOnClickListener(ml);
        meContactProvider.setOnClickListener(ml);
        accountMoneyLayout.setOnClickListener(ml);
        IntegralLayout.setOnClickListener(ml);
        rebateAccountLayout.setOnClickListener(ml);
        redPackRecord.setOnClickListener(ml);
        mIvShop.setOnClickListener(ml);
        changeRole.setOnClickListener(ml);
        meLayout.setOnClickListener(ml);
        photoImg.setOnClickListener(ml);
        userAccountV.setOnClickListener(ml);
        associatedAccountLayout.setOnClickListener(ml);
        refreshAccountName();

        PrefsUtils.getString(getActivity(), "hometitleimg");
        // This cast needs checkBtn's parent to be a LinearLayout. The button then gets a left and
        // right margin of the dimen_29_dip value.
        ViewGroup.MarginLayoutParams lpc = (LinearLayout.LayoutParams) checkBtn.getLayoutParams();
        int margin = (int) getResources().getDimension(R.dimen.dimen_29_dip);
        lpc.setMargins(margin, 0, margin, 0);
        id_mmine_dhblogo_iv.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles taps on the fixed page controls, as opposed to the grid entries. Several ids lead to
     * SettingActivity with the same extras and request code.
     */
    private class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.me_about_layout) {
                AppUtils.startActivityWithAnim(
                        new Intent(getActivity(), AboutDhbActivity.class), getActivity());
            } else if (id == R.id.me_setting_layout
                    || id == R.id.me_user_account) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                if(!TextUtils.isEmpty(nickName)) {
                    intent.putExtra("WX_NICK", nickName);
                }
                AppUtils.startFragmentForResultWithAnim(intent, MeFragment.this, REQUEST_SETTING);
            } else if (id == R.id.me_info_layout) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                if(!TextUtils.isEmpty(nickName)) {
                    intent.putExtra("WX_NICK", nickName);
                }
                AppUtils.startFragmentForResultWithAnim(intent, MeFragment.this, REQUEST_SETTING);
            } else if (id == R.id.me_fadeback_layout) {
                AppUtils.startActivityWithAnim(new Intent(getActivity(), FeedbackAddActivity.class), getActivity());
            } else if (id == R.id.me_pay) {
                Intent intent= new Intent(getActivity(), NotifyQuikPayActivity.class);
                intent.putExtra("isopenquickpay",quickOpened);
                AppUtils.startActivityWithAnim(intent, getActivity());
            } else if (id == R.id.me_contact_provider) {
                AppUtils.startActivityWithAnim(
                        new Intent(getActivity(), ContactProviderActivity.class), getActivity());
            } else if (id == R.id.me_associated_account_layout) {
                ActivityHelper.record(ClientRelationActivity.class.getSimpleName());
                startActivity(new Intent(getActivity(), ClientRelationActivity.class));
            } else if (id == R.id.me_ready_money) {
                Intent intent = new Intent(getActivity(), MoneyAccountActivity.class);
                intent.putExtra("account", blanceV.getText());
                // The balance text and a copy of it kept in the view tag are both passed on.
                // Before the first 901 reply there is no tag, so "" is sent.
                intent.putExtra("balance_account", blanceV.getTag() != null ? blanceV.getTag().toString() : "");
                AppUtils.startActivityWithAnim(intent, getActivity());
            } else if (id == R.id.me_rebate_account) {
                Intent intent = new Intent(getActivity(), MoneyAccountActivity.class);
                intent.putExtra("account", blanceV.getText());
                intent.putExtra("balance_account", blanceV.getTag() != null ? blanceV.getTag().toString() : "");
                AppUtils.startActivityWithAnim(intent, getActivity());
            } else if (id == R.id.me_photo) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                if(!TextUtils.isEmpty(nickName)) {
                    intent.putExtra("WX_NICK", nickName);
                }
                AppUtils.startFragmentForResultWithAnim(intent, MeFragment.this, REQUEST_SETTING);
            } else if (id == R.id.me_integral_mall) {
                CommonX5ClientWebViewActivity.start(getActivity(), DebugConfig.url(C.H5Url + "/mobile-index/my/points"));
            } else if (id == R.id.me_red_pack_record) {
                AppUtils.startActivityWithAnim(new Intent(getActivity(), RedPackRecordActivity.class), getActivity());
            } else if (id == R.id.me_switch) {
                // Opens a password-check dialog for the current session. Its callback gets a
                // String array of the session key and the company value and hands both to
                // enterCompany.
                new CodeInputDialog.Builder(getContext())
                        .setDialogType(CodeInputDialog.DialogType.PASSWORD_CHECK)
                        .setCodeTitle(getString(R.string.mimashu_v2o))
                        .setTitle(getString(R.string.dengludao_jnj))
                        .setHint(getString(R.string.qingshuru_ht9))
                        .setSessionKey(AppUtils.extraStringOne)
                        .setCallback(new CodedCallback() {
                            @Override
                            public void callBack(int key, Object data) {
                                // Callbacks that bring anything other than a String array are
                                // ignored.
                                if (data != null && data instanceof String[]) {
                                    String[] strings = (String[]) data;
                                    try {
                                        enterCompany(strings[0], strings[1]);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
                        .build().show();
            } else if (id == R.id.check_account_btn) {
                // The confirm dialog reports to dialogCallback, where the positive button starts
                // the remote logout.
                dialog = DialogFactory.showSimpleDialog(getContext(),dialogCallback,getString(R.string.querentui_yzr));
                dialog.show();
            } else if (id == R.id.iv_shop) {
                // With no remaining-days value, the tap does nothing.
                if (!StringUtils.isNotEmpty(myInfo.getStore_remain_days()))
                    return;
                // With more than 7 remaining days the store opens at once. With 7 or fewer, the
                // server's remaining-days message is shown first: for "3", confirming opens the
                // store, while for "0" confirming only closes the prompt.
                final int remainDays = NumberUtils.toInteger(myInfo.getStore_remain_days()).intValue();
                if (remainDays > 7) {
                    openStore();
                    return;
                }
                DHBDialog shopDialog = DialogFactory.showPromptDialog(getActivity(), new DHBDialog.ButtonClickListener() {
                    @Override
                    public void onNegativeClick(DHBDialog dialog, View v, Object tag) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick(DHBDialog dialog, View v, Object tag) {
                        if (remainDays != 0) {
                            openStore();
                        }
                        dialog.dismiss();
                    }
                }, myInfo.getStore_remain_msg());
                shopDialog.show();
            } else if (id == R.id.ll_me_discounts) {
                Intent intent = new Intent(getActivity(), DiscountActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before initView, which needs the bound fields. accountLabel is read
        // before any menu is built, because the click and contains checks compare against it.
        View view = inflater.inflate(R.layout.fgm_me, null);
        ButterKnife.bind(this, view);
        accountLabel = getString(R.string.string_me_account);
        initView();
        // With no app config yet, the info request waits for the config subject to emit; otherwise
        // it is posted at once.
        loadMyInfo(DhbApplication.appConfig==null);
        getActivity().registerReceiver(accountReceiver, new IntentFilter("com.me.change.account"));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreateView registered on the host activity.
        getActivity().unregisterReceiver(accountReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending wait for the app config so that postMyInfoRequest is not called after
        // the views are destroyed.
        compositeDisposable.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page is shown again, the account info is reloaded, and the loading gate
        // absorbs repeat calls.
        if(!hidden) {
            loadMyInfo(false);
        }
    }

    /**
     * Builds the myInfo form with the session key, the type "app" and the current company id, and
     * serializes it as the "val" field. The request either waits for the app config or posts at
     * once, and in both cases it uses request code 901.
     */
    public void loadMyInfo(boolean waitAppConfig) {
        // The gate is set here and is cleared only by a 909 reply or by a 901 or 909 failure. So
        // after a successful 901 reply it stays set until the client-relation reply that follows
        // it arrives.
        if(loading)
            return;
        loading = true;
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("type", "app");
        map.put("company_id", C.getCurrentCompanyId());

        Map<String, String> form = new HashMap<>();
        form.put("c", "DingHuo");
        form.put("a", "myInfo");
        form.put("val", JsonUtil.mapToJsonString(map));
        // The subscription is kept in compositeDisposable, so onDestroyView can cancel the wait.
        if(waitAppConfig) {
            Disposable disposable = DhbApplication.instance.appConfigSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(apc -> postMyInfoRequest(url, form, apc));
            compositeDisposable.add(disposable);
        }else {
            ZenviDexNet.doPostWithHandleError(MeFragment.this, url, 901, form);
        }
    }

    @Override
    public void onRequestError(int what, Object tag, Exception e) {
        // Request errors go to the shared NetworkCallbackHelper, not to networkFailure directly.
        NetworkCallbackHelper.handleRequestError(this, what, tag, e);
    }

    @Override
    public void networkFailure(int what, Object tag) {
        try{
            // Failures are sorted by request code: 902 shows a logout-failure toast, while 901 and
            // 909 only reopen the loading gate so that a later loadMyInfo can run.
            if(what == 902) {
                ToastUtils.show(getContext(), getString(R.string.tuichushi_d4c));
            }else if(what == 901) {
                loading = false;
            }else if(what == 909) {
                loading = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void networkSuccess(int what, Object tag) {
        // Runs on a 901 reply. It refreshes the account name, starts the client-relation request,
        // rebuilds the base menu and then adds the optional entries that the parsed flags turn on.
        if(what == 901){
            refreshAccountName();
            requestClientRelation();
            initMenu();
            MyInfoResult result = JsonUtil.parseObject(tag.toString(), MyInfoResult.class);
            if(result!=null){
                myInfo = result.getData();
                userAccountV.setText(myInfo.getClient_name());
                blanceV.setText(myInfo.getBalance());
                // The tag keeps a copy of the balance, and the money-account taps pass it as
                // "balance_account".
                blanceV.setTag(myInfo.getBalance());
                nickName = myInfo.getNike_name();
                // Only "T" counts as turned on; any other value, null included, marks quick pay as
                // not opened.
                if("T".equals(myInfo.getIs_quick())){
                    quickV.setText(getString(R.string.yikaitong_p3a));
                    quickOpened = true;
                }else{
                    quickV.setText(getString(R.string.weikaitong_rc6));
                    quickOpened = false;
                }

                if("T".equals(myInfo.getShow_Invite())){
                    // The invite entry goes at index 0, and only if that position does not already
                    // hold it.
                    if(!getString(R.string.yaoqingyoujiang_ode).equals(menuItems.get(0).getTitle())){
                        menuItems.add(0, new MenuItem(getString(R.string.yaoqingyoujiang_ode),R.drawable.me_icon01));
                        adapter.notifyDataSetChanged();
                    }
                }
                mTvDiscountsCount.setText(myInfo.getCoupon_count());//优惠券张数
                //添加闪速贷

                  if("F".equals(myInfo.getIs_shansudai())){
                      shansudaiOpen=false;
                  }else {
                      // Any value other than "F", null included, adds the shansudai entry. It is
                      // inserted just before the last entry, which is the share entry: for example
                      // [address, returns, favorites, share] becomes [address, returns, favorites,
                      // shansudai, share]. The title check at size-2 keeps it from being added
                      // twice, and shansudaiOpen becomes true only when it is actually inserted.
                      String shansudai = getString(R.string.shansudai_ocv);
                      if(!shansudai.equals(menuItems.get(menuItems.size()-2).getTitle())){
                          menuItems.add(menuItems.size()-1, new MenuItem(getString(R.string.shansudai_ocv),R.drawable.me_icon05));
                          shansudaiOpen=true;
                          adapter.notifyDataSetChanged();
                      }
                  }
                  // The receipt-transfer entry is added only when the flag is "T" and no entry
                  // with that title exists yet.
                  if ("T".equals(myInfo.getIs_open_cpcn_account_bank_transfe()) && !containsMenuItem(accountLabel)) {
                      menuItems.add(new MenuItem(accountLabel, R.drawable.me_laizang));
                      adapter.notifyDataSetChanged();
                  }

                  if (!TextUtils.isEmpty(myInfo.getEnable_alipay_cloud_cash()) && "T".equals(myInfo.getEnable_alipay_cloud_cash())) {
                      menuItems.add(new MenuItem(getResources().getString(R.string.string_me_yzj), R.drawable.me_yzj));
                      adapter.notifyDataSetChanged();
                  }

                // This entry depends on the global app config, not on the 901 reply: it needs
                // app_set.client_qualifications_enable to be "T".
                if(DhbApplication.appConfig!=null&&DhbApplication.appConfig.getApp_set()!=null&&!TextUtils.isEmpty(DhbApplication.appConfig.getApp_set().getClient_qualifications_enable())&&"T".equals(DhbApplication.appConfig.getApp_set().getClient_qualifications_enable())){
                    menuItems.add(new MenuItem(getResources().getString(R.string.string_me_zzrz), R.drawable.me_wdzz));
                    adapter.notifyDataSetChanged();
                }
                if(DhbApplication.appConfig!=null&&DhbApplication.appConfig.getCompany_feature()!=null&&!TextUtils.isEmpty(DhbApplication.appConfig.getCompany_feature().getEnabled_client_qualifications_indate())&&"T".equals(DhbApplication.appConfig.getCompany_feature().getEnabled_client_qualifications_indate())){
                    menuItems.add(new MenuItem(getResources().getString(R.string.my_qualification), R.drawable.mine_icon_wdzz));
                    adapter.notifyDataSetChanged();
                }
                if(!TextUtils.isEmpty(myInfo.getEnabled_easy_brand())&&"T".equals(myInfo.getEnabled_easy_brand())){
                    menuItems.add(new MenuItem(getResources().getString(R.string.string_shop_bill), R.drawable.me_shop_bill));
                    adapter.notifyDataSetChanged();
                }
                if("T".equals(myInfo.getEnable_hht_pay())) {
                    // The title comes from the server, and the click handler matches it against
                    // myInfo's name for the same field.
                    menuItems.add(new MenuItem(myInfo.getHht_pay_type_name(), R.drawable.me_gylzf));
                    adapter.notifyDataSetChanged();
                }
                if ("T".equals(myInfo.getEnabled_electronic_invoice())) {
                    // The invoice-title entry is placed just before the favorites entry, found by
                    // its title, so favorites moves one place to the right.
                    int collectIndex = menuItems.indexOf(menuItems.stream().filter(item -> isFavoriteItem(item)).findFirst().get());
                    menuItems.add(collectIndex, new MenuItem(getString(R.string.fapiaotaitou_fq0), R.drawable.me_fptt));
                    adapter.notifyDataSetChanged();
                }
                    // Any value other than "T" hides the pay row and its divider. This method
                    // never shows them again.
                    if(!"T".equals(myInfo.getIs_manager())){
                    mePayLayout.setVisibility(View.GONE);
                    mePayLine.setVisibility(View.GONE);
                }
                if("T".equals(myInfo.getIs_show_store())){
                    mIvShop.setVisibility(View.VISIBLE);
                }else{
                    mIvShop.setVisibility(View.GONE);
                }
                if("T".equals(myInfo.getIs_show_swap())){
                    changeRole.setVisibility(View.VISIBLE);
                }else{
                    changeRole.setVisibility(View.GONE);
                }
                tvRedPackCount.setText(myInfo.getRed_count());//红包张数


                // When points are turned on in the company features, this sets the points text and
                // makes both the first account-info row and the points column visible. This block
                // only ever shows them.
                if (DhbApplication.appConfig != null && DhbApplication.appConfig.getCompany_feature() != null) {
                    if (BooleanUtils.isTrue(DhbApplication.appConfig.getCompany_feature().getEnabled_integral())) {
                        IntegralTv.setText(myInfo.getIntegral_surplus());
                        if(layoutAccountInfo1.getVisibility() != View.VISIBLE) {
                            layoutAccountInfo1.setVisibility(View.VISIBLE);
                        }
                        if(IntegralLayout.getVisibility() != View.VISIBLE) {
                            IntegralLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // When rebates are turned on, this shows the rebate amount and makes its column
                // visible.
                if (DhbApplication.appConfig != null && DhbApplication.appConfig.getCompany_feature() != null) {
                    if (BooleanUtils.isTrue(DhbApplication.appConfig.getCompany_feature().getEnabled_client_rebate())) {
                        rebateAccountTv.setText(myInfo.getRebate_amount());
                        if(rebateAccountLayout.getVisibility() != View.VISIBLE) {
                            rebateAccountLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // 应付账款
                if (DhbApplication.appConfig != null
                        && DhbApplication.appConfig.getCompany_feature() != null
                        && "T".equals(DhbApplication.appConfig.getCompany_feature().getEnabled_client_billing_cycle())) {
                    // Each billing-cycle field that is empty shows "——" in place of a value.
                    layoutBillingCycleParent.setVisibility(View.VISIBLE);
                    BillingCycleBean billingCycleBean = myInfo.getBilling_cycle();
                    if (TextUtils.isEmpty(billingCycleBean.getBilling_cycle())) {
                        tvBillingCycle.setText("——");
                    } else {
                        tvBillingCycle.setText(billingCycleBean.getBilling_cycle());
                    }
                    if (TextUtils.isEmpty(billingCycleBean.getCredit_amount())) {
                        tvCreditAmount.setText("——");
                    } else {
                        tvCreditAmount.setText(billingCycleBean.getCredit_amount());
                    }
                    if (TextUtils.isEmpty(billingCycleBean.getResidual_amount())) {
                        tvResidualAmount.setText("——");
                    } else {
                        tvResidualAmount.setText(billingCycleBean.getResidual_amount());
                    }
                    if (TextUtils.isEmpty(billingCycleBean.getOverdue_days())) {
                        tvOverdueDays.setText("——");
                    } else {
                        tvOverdueDays.setText(billingCycleBean.getOverdue_days());
                    }
                } else {
                    layoutBillingCycleParent.setVisibility(View.GONE);
                }
            }
        }else if(what == 909){
            // The client-relation reply ends the load chain that began with 901, so the loading
            // gate reopens here.
            loading = false;
            BaseResponse<ClientRelationModel> baseResponse = JsonUtil.parseObject(tag.toString(), new TypeToken<BaseResponse<ClientRelationModel>>(){}.getType());
            ClientRelationModel clientRelationModel = baseResponse.getData();
            // The row shows only when the reply lists at least one related client; a null or empty
            // list hides it.
            boolean hasAssociateAccount = clientRelationModel.getRelation_client() != null
                    && clientRelationModel.getRelation_client().size() > 0;
            if(hasAssociateAccount) {
                associatedAccountLayout.setVisibility(View.VISIBLE);
            }else {
                associatedAccountLayout.setVisibility(View.GONE);
            }
        }else if(what == 902){
            // This uses the LogoutHelper that the logout confirm dialog created. Then it opens the
            // login screen and finishes the host activity.
            logoutHelper.clearLoginData(getContext());

            Intent intent = new Intent(getActivity(), LoginActivity.class);
            AppUtils.startActivityWithAnim(intent, getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-null accountMoney preference forces one reload, and the value is then set back to
        // null so that later resumes do not reload again for it.
        if(PrefsUtils.getValue(getActivity(), C.accountMoney)!=null){
            loadMyInfo(false);
            PrefsUtils.putValue(getActivity(), C.accountMoney, null);
        }else if(ConfigHelper.havaCustomizationWxLoginPermission(getContext())){
            loadMyInfo(false);
        }
    }

    /**
     * 自定义权限拒绝回调
     *
     * @param responseJsonObject
     * @param type
     * @param component
     */
    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission-denied replies go to the shared NetworkCallbackHelper.
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    /**
     * Listener for the logout confirm dialog. Negative closes the dialog kept in the dialog field;
     * positive starts the remote logout with this fragment as the network callback.
     */
    private DHBDialog.ButtonClickListener dialogCallback = new DHBDialog.ButtonClickListener() {
        @Override
        public void onNegativeClick(DHBDialog dialog, View view, Object tag) {
            MeFragment.this.dialog.dismiss();
        }

        @Override
        public void onPositiveClick(DHBDialog dialog, View view, Object tag) {
            // The helper is created on first use and then reused, and the 902 success branch
            // relies on it being present.
            if(logoutHelper == null) {
                logoutHelper = new LogoutHelper();
            }
            logoutHelper.logoutRemote(getContext(), MeFragment.this);
        }
    };
}
