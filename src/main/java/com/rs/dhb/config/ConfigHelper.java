/*
 * Answers feature and permission questions from two static snapshots: the manager-side
 * MHomeActivity.systemInfo and the client-side DhbApplication.appConfig, plus a few values stored
 * through PrefsUtils. Most methods read one flag through a null-checked accessor such as
 * companyFeature, mOrderSet or clientOpenSet and compare it with "T", so a missing snapshot or
 * block yields a fixed default rather than an exception. Price display goes from
 * getPriceDisplayPolicy through buildPolicy into an immutable PriceDisplayPolicy. The currency
 * helpers all take their symbol from the client goods set. Results depend on those snapshots being
 * filled before the calls; earlier calls get the defaults.
 */
package com.rs.dhb.config;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.config.DebugConfig;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.model.LoginMethodSetDataModel;
import com.rs.dhb.utils.CommonUtil;

import prefs.PrefsUtils;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.Utils.PermissionChecker;
import rs.dhb.manager.goods.present.MOpenOrderPresenter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.view.DHBDialog;

import com.zenvidex.dhbplugin.json.JsonUtil;

public class ConfigHelper {

    /**
     * Mode strings compared against the server's price-type value in buildPolicy;
     * PriceDisplayPolicy stores one of these four as its mode.
     */
    public static final String PRICE_MODE_DEFAULT = "default";
    public static final String PRICE_MODE_SELLING = "selling_price";
    public static final String PRICE_MODE_TEXT = "text";
    public static final String PRICE_MODE_WHOLE = "whole_price";

    /**
     * True only when the client open set exists and its client price-view flag is exactly "T"; a
     * missing config or any other value hides prices.
     */
    public static boolean canClientViewGoodsPrice() {
        APPConfigResult.APPOpenSet openSet = clientOpenSet();
        return openSet != null && "T".equals(openSet.getClient_view_goods_price());
    }

    /**
     * Same check as canClientViewGoodsPrice, but on the guest flag; getPriceDisplayPolicy uses it
     * for visitors.
     */
    public static boolean canGuestViewGoodsPrice() {
        APPConfigResult.APPOpenSet openSet = clientOpenSet();
        return openSet != null && "T".equals(openSet.getGuest_view_goods_price());
    }

    /**
     * Maps a price-type string to the flags the UI needs. If prices are not viewable, or the mode
     * is empty, the result is always text mode carrying customText, with a null text turned into
     * "" and all four flags false. Example: canViewPrice true and mode "selling_price" gives real
     * price and unit shown, old and stage prices hidden. An unknown mode falls into the default
     * case, showing everything.
     */
    private static PriceDisplayPolicy buildPolicy(boolean canViewPrice, String modeValue, String customText) {
        if (!canViewPrice || TextUtils.isEmpty(modeValue)) {
            return new PriceDisplayPolicy(PRICE_MODE_TEXT, customText == null ? "" : customText,
                    false, false, false, false);
        }
        switch (modeValue) {
            case PRICE_MODE_SELLING:
                return new PriceDisplayPolicy(PRICE_MODE_SELLING, "", true, true, false, false);
            case PRICE_MODE_TEXT:
                return new PriceDisplayPolicy(PRICE_MODE_TEXT, customText == null ? "" : customText,
                        false, false, false, false);
            case PRICE_MODE_WHOLE:
                return new PriceDisplayPolicy(PRICE_MODE_WHOLE, "", true, true, true, true);
            case PRICE_MODE_DEFAULT:
            default:
                return new PriceDisplayPolicy(PRICE_MODE_DEFAULT, "", true, true, true, true);
        }
    }

    /**
     * True only when the manager snapshot is loaded and its admin online-order flag is "T";
     * openOrderIsShow uses it for TYPE_ONLINE.
     */
    public static boolean checkOrderOnLine() {
        try {
            if (MHomeActivity.systemInfo != null) {
                if (!TextUtils.isEmpty(MHomeActivity.systemInfo.getPlace_admin_order_online()) && MHomeActivity.systemInfo.getPlace_admin_order_online().equals("T")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the manager company feature; with no snapshot or no feature block the answer is false.
     */
    public static boolean isEnabledAnalyseOrder() {
        ManagerSystemInfoResult.CompanyFeature feature = companyFeature();
        if (feature == null) {
            return false;
        }
        return "T".equals(feature.getEnabled_analyse_order());
    }


    /**
     * Same pattern as checkOrderOnLine, but on the place_order_online flag; openOrderIsShow treats
     * this as the mock-online order type.
     */
    public static boolean checkOrderMock() {
        try {
            if (MHomeActivity.systemInfo != null) {
                if (!TextUtils.isEmpty(MHomeActivity.systemInfo.getPlace_order_online()) && MHomeActivity.systemInfo.getPlace_order_online().equals("T")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Result of getUserGoodsSplitPermission: every split type, no split type, or only some of
     * them.
     */
    public enum PERMISSION_GOODS_SPLIT {
        All,
        None,
        Portion
    }


    /**
     * 分单权限
     *
     * @return
     */
    public static PERMISSION_GOODS_SPLIT getUserGoodsSplitPermission() {
        // Server value "-1" means None and "all" means All; any other value, such as a list of
        // types, is Portion. With no manager snapshot the method grants All.
        ManagerSystemInfoResult.ManagerSystemInfo managerSystemInfo = MHomeActivity.systemInfo;
        if (managerSystemInfo != null) {
            if (managerSystemInfo.getSplit_type_permission().equals("-1")) {
                return PERMISSION_GOODS_SPLIT.None;
            } else if (managerSystemInfo.getSplit_type_permission().equals("all")) {
                return PERMISSION_GOODS_SPLIT.All;
            } else {
                return PERMISSION_GOODS_SPLIT.Portion;
            }
        }
        return PERMISSION_GOODS_SPLIT.All;
    }


    /**
     * 分单权限
     *
     * @return
     */
    public static String getUserGoodsSplitArray() {
        // Returns the raw split permission string for Portion callers to interpret; if reading it
        // throws, for example because the snapshot is null, the exception is caught and "" is
        // returned.
        try {
            ManagerSystemInfoResult.ManagerSystemInfo managerSystemInfo = MHomeActivity.systemInfo;
            return managerSystemInfo.getSplit_type_permission();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Compares the manager role with "salesman"; the manager snapshot must already be loaded,
     * since it is dereferenced without a check.
     */
    public static boolean isSalesMan() {
        String userRole = MHomeActivity.systemInfo.getRole();
        return "salesman".equals(userRole);
    }

    /**
     * Staff info comes from the login block of the manager snapshot; null when that block is
     * absent.
     */
    public static ManagerSystemInfoResult.StaffInfo getManagerStaffInfo() {
        if (MHomeActivity.systemInfo.getLogin_info() != null) {
            return MHomeActivity.systemInfo.getLogin_info().getStaff_info();
        }
        return null;
    }

    /**
     * Returns DebugConfig.testData, so this order type is allowed only when that flag is set.
     */
    public static boolean checkOrderOnLineReturn() {
        try {
            if (DebugConfig.testData) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否有线下开单下单权限
     *
     * @return
     */
    public static boolean checkOrderOffLine() {
        // Either the valet-order or the returns permission under SynManager is enough to allow
        // offline orders; checkReturnRights below needs the returns one alone.
        return (PermissionChecker.hasPermission("SynManager", "valetOrder")
                || PermissionChecker.hasPermission("SynManager", "synReturns"));
    }

    /**
     * 是否有退单权限
     *
     * @return
     */
    public static boolean checkReturnRights() {
        return PermissionChecker.hasPermission("SynManager", "synReturns");
    }

    /**
     * 是否为合作方
     *
     * @return
     */
    public static boolean checkIsCollaborator() {
        // False when the snapshot or its company info is missing; any exception while reading is
        // caught and also yields false.
        try {
            ManagerSystemInfoResult.ManagerSystemInfo info = MHomeActivity.systemInfo;
            if (info != null && info.getCompany_info() != null) {
                return info.getCompany_info().isIs_collaborate_ver();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Deprecated
    private static boolean placeOrderOfflinePermission() {
        try {
            ManagerSystemInfoResult.ManagerSystemInfo info = MHomeActivity.systemInfo;
            if (info != null && !TextUtils.isEmpty(info.getPlace_order_offline())
                    && MHomeActivity.systemInfo.getPlace_order_offline().equals("T")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Deprecated
    private static boolean orderOrReturnRightsPermission() {
        try {
            ManagerSystemInfoResult.ManagerSystemInfo info = MHomeActivity.systemInfo;
            if (info != null && info.getOrder_set() != null) {
                return "T".equals(MHomeActivity.systemInfo.getOrder_set().getOrder_rights())
                        || "T".equals(MHomeActivity.systemInfo.getOrder_set().getReturns_rights());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Used for TYPE_ALL in openOrderIsShow: true if any of the four order-type checks passes.
     */
    private static boolean isCanOpenOrder() {
        return checkOrderOffLine() || checkOrderMock() || checkOrderOnLine() || checkOrderOnLineReturn();
    }

    /**
     * An empty status or type, or status "F", hides the entry before any permission is read. The
     * type is matched against the toString names of MOpenOrderPresenter.ORDER_TYPE, and each type
     * is answered by its own check. Example: status "T" with TYPE_OFFLINE returns
     * checkOrderOffLine. Unmatched types, and TYPE_ALL when no check passes, return false.
     */
    public static boolean openOrderIsShow(String status, String orderType) {
        if (TextUtils.isEmpty(orderType) || TextUtils.isEmpty(status) || status.equals("F")) {
            return false;
        }

        if (orderType.equals(MOpenOrderPresenter.ORDER_TYPE.TYPE_ALL.toString())) {
            if (isCanOpenOrder()) {
                return true;
            }
        } else if (orderType.equals(MOpenOrderPresenter.ORDER_TYPE.TYPE_MOCK_ONLINE.toString())) {
            return checkOrderMock();
        } else if (orderType.equals(MOpenOrderPresenter.ORDER_TYPE.TYPE_OFFLINE.toString())) {
            return checkOrderOffLine();
        } else if (orderType.equals(MOpenOrderPresenter.ORDER_TYPE.TYPE_ONLINE.toString())) {
            return checkOrderOnLine();
        } else if (orderType.equals(MOpenOrderPresenter.ORDER_TYPE.TYPE_ONLINE_RERURN.toString())) {
            return checkOrderOnLineReturn();
        }
        return false;
    }


    /**
     * Null-safe accessor for the manager company feature; callers test the result for null before
     * reading flags.
     */
    public static ManagerSystemInfoResult.CompanyFeature companyFeature() {
        if (MHomeActivity.systemInfo == null || MHomeActivity.systemInfo.getCompany_feature() == null) {
            return null;
        }
        return MHomeActivity.systemInfo.getCompany_feature();
    }


    /**
     * Unlike most flags here, a missing order set yields true; otherwise the put-away flag must be
     * "T".
     */
    public static boolean needOptionPutAway() {
        ManagerSystemInfoResult.OrderSet orderSet = mOrderSet();
        if (orderSet == null) {
            return true;
        }
        return "T".equals(orderSet.getOrder_app_putaway());
    }

    /**
     * False without a manager company feature; otherwise the split-type flag must be "T".
     */
    public static boolean needOrderSplit() {
        ManagerSystemInfoResult.CompanyFeature feature = companyFeature();
        if (feature == null) {
            return false;
        }
        return "T".equals(feature.getIs_enabled_split_type());
    }

    /**
     * Reads the set-type-price flag from the manager goods set; false when the snapshot or goods
     * set is missing.
     */
    public static boolean setTypePrice() {
        ManagerSystemInfoResult.ManagerSystemInfo info = MHomeActivity.systemInfo;
        if (info != null && info.getGoods_set() != null) {
            return MHomeActivity.systemInfo.getGoods_set().getSetTypePrice().equals("T");
        }
        return false;
    }

    /**
     * Null-safe accessor for the manager inventory settings, used by mInventoryControl.
     */
    public static ManagerSystemInfoResult.InventorySet mInventorySet() {
        ManagerSystemInfoResult.ManagerSystemInfo info = MHomeActivity.systemInfo;
        if (info == null || info.getInventory_set() == null) {
            return null;
        }
        return MHomeActivity.systemInfo.getInventory_set();
    }

    /**
     * 库存管控设置
     *
     * @return
     */
    public static boolean mInventoryControl() {
        // Inventory control is on only when the inventory set exists and its flag is "T".
        ManagerSystemInfoResult.InventorySet inventorySet = mInventorySet();
        if (inventorySet == null) {
            return false;
        }
        return "T".equals(inventorySet.getInventory_control());
    }

    /**
     * Null-safe accessor for the manager order settings; needOptionPutAway and other callers
     * handle a null result.
     */
    public static ManagerSystemInfoResult.OrderSet mOrderSet() {
        ManagerSystemInfoResult.ManagerSystemInfo info = MHomeActivity.systemInfo;
        if (info == null || info.getOrder_set() == null) {
            return null;
        }
        return MHomeActivity.systemInfo.getOrder_set();
    }


    /**
     * Plain-invoice flag from the client order set; false when the client config is missing.
     */
    public static boolean isInvoice() {
        APPConfigResult.APPOrderSet orderSet = getClientOrderSet();
        if (orderSet == null) {
            return false;
        }
        return "T".equals(orderSet.getPlain_invoice());
    }


    /**
     * Invoice options are shown when either the VAT or the plain invoice flag is on.
     */
    public static boolean showInvoice() {
        return isTaxInvoice() || isInvoice();
    }

    /**
     * VAT-invoice flag from the client order set, with false as the default.
     */
    public static boolean isTaxInvoice() {
        APPConfigResult.APPOrderSet orderSet = getClientOrderSet();
        if (orderSet == null) {
            return false;
        }
        return "T".equals(orderSet.getAdded_tax_invoice());
    }

    /**
     * Reads the finance rebate-recharge flag from the client config's rebate block; false when the
     * config or block is missing.
     */
    public static boolean getClientRebate() {
        if (clientConfigData() != null && clientConfigData().getClient_rebate() != null) {
            return "T".equals(clientConfigData().getClient_rebate().getFinance_rebate_recharge());
        } else {
            return false;
        }
    }

    public static boolean getNewClientRebate() {
        // No null check is needed here because clientCompanyFeature hands back an empty feature
        // instead of null when data is missing.
        return "T".equals(clientCompanyFeature().getEnabled_client_invite_new_client_rebate());
    }

    /**
     * Integral payment is on when the client company feature's flag is "T".
     */
    public static boolean openIntegral() {
        if (clientCompanyFeature() != null) {
            return "T".equals(clientCompanyFeature().getOrder_integral_pay());
        } else {
            return false;
        }
    }

    /**
     * Rebate payment follows the same rule as openIntegral, on its own flag.
     */
    public static boolean openRebate() {
        if (clientCompanyFeature() != null) {
            return "T".equals(clientCompanyFeature().getOrder_rebate_pay());
        } else {
            return false;
        }
    }


    /**
     * Manager login means a non-empty stored "p_mskey" while AppUtils.clientMode is false; either
     * condition alone is not enough.
     */
    public static boolean isManngerLogin() {
        return !TextUtils.isEmpty(PrefsUtils.getString(DhbApplication.appContext, "p_mskey")) && !AppUtils.clientMode;
    }


    /**
     * Both home screens start LoginActivity and then close themselves, HomeActivity through
     * superFinish. Any other context instead opens HomeActivity with the "login" extra set to
     * true.
     */
    public static void go2Login(Context context) {
        if (context instanceof HomeActivity) {
            context.startActivity(new Intent(context, LoginActivity.class));
            ((HomeActivity) context).superFinish();
        } else if (context instanceof MHomeActivity) {
            context.startActivity(new Intent(context, LoginActivity.class));
            ((MHomeActivity) context).finish();
        } else {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("login", true);
            context.startActivity(intent);
        }
    }


    /**
     * Confirmation dialog for visitors: the positive button calls go2Login before dismissing, and
     * the negative button only dismisses.
     */
    public static void showVisitor(final Context context) {
        DialogFactory.showDialogWithButtons(context, new DHBDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick(DHBDialog dialog, View v, Object object) {
                go2Login(context);
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DHBDialog dialog, View v, Object object) {
                dialog.dismiss();
            }
        }, context.getString(R.string.visitor_tips), context.getString(R.string.queding), context.getString(R.string.quxiao)).show();
    }


    /**
     * Company id from the client config, or "" when the config or id is missing.
     */
    public static String getSystemCompanyId() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig == null || appConfig.getCompany_id() == null) {
            return "";
        }
        return DhbApplication.appConfig.getCompany_id();
    }


    /**
     * Null-safe accessor for the client app settings block.
     */
    public static APPConfigResult.AppSet clientAppSet() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig == null || appConfig.getApp_set() == null) {
            return null;
        }
        return DhbApplication.appConfig.getApp_set();
    }


    /**
     * Goes through clientConfigData, so it returns null when no client config is loaded; isInvoice
     * and isTaxInvoice rely on that.
     */
    public static APPConfigResult.APPOrderSet getClientOrderSet() {
        APPConfigResult.APPConfigData data = clientConfigData();
        if (data == null) {
            return null;
        }
        return data.getOrder_set();
    }


    /**
     * Returns the static client config itself, null when it has not been loaded.
     */
    public static APPConfigResult.APPConfigData clientConfigData() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig == null) {
            return null;
        }
        return appConfig;
    }


    /**
     * Null-safe accessor for the client IM settings.
     */
    public static APPConfigResult.IMSet clientImSet() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig == null || appConfig.getIm_set() == null) {
            return null;
        }
        return DhbApplication.appConfig.getIm_set();
    }


    /**
     * When the config or its feature block is missing, returns a fresh empty CompanyFeature
     * instead of null, so callers may read its getters directly.
     */
    public static APPConfigResult.CompanyFeature clientCompanyFeature() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig == null || appConfig.getCompany_feature() == null) {
            return new APPConfigResult.CompanyFeature();
        }
        return DhbApplication.appConfig.getCompany_feature();
    }


    /**
     * Null-safe accessor for the client goods settings; the currency symbol and code are read from
     * here.
     */
    public static APPConfigResult.APPGoodsSet clientGoodsSet() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig == null || appConfig.getGoods_set() == null) {
            return null;
        }
        return DhbApplication.appConfig.getGoods_set();
    }


    /**
     * Null-safe accessor for the client inventory settings.
     */
    public static APPConfigResult.APPInventorySet clientInventorySet() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig == null || appConfig.getInventory_set() == null) {
            return null;
        }
        return DhbApplication.appConfig.getInventory_set();
    }


    /**
     * Null-safe accessor for the client open settings, the source of every price-view flag, type
     * and text.
     */
    public static APPConfigResult.APPOpenSet clientOpenSet() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig == null || appConfig.getOpen_set() == null) {
            return null;
        }
        return DhbApplication.appConfig.getOpen_set();
    }


    /**
     * Reads the same order set as getClientOrderSet, but straight from the static config.
     */
    public static APPConfigResult.APPOrderSet clientOrderSet() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig == null || appConfig.getOrder_set() == null) {
            return null;
        }
        return DhbApplication.appConfig.getOrder_set();
    }


    /**
     * Parses the login-method JSON stored under "P_WX_LOGIN_AURGIRUTY" on each call; an empty
     * value, a parse failure or a missing field yields false, and only "T" yields true.
     */
    public static boolean forbiddenUnbindWechatPermission(Context context) {
        try {
            String loginSetData = PrefsUtils.getString(context.getApplicationContext(), "P_WX_LOGIN_AURGIRUTY");
            if (!TextUtils.isEmpty(loginSetData)) {
                LoginMethodSetDataModel model = JsonUtil.parseObject(loginSetData, LoginMethodSetDataModel.class);
                if (model != null && model.getForbidden_unbind_wechat() != null) {
                    if (model.getForbidden_unbind_wechat().equals("T")) {
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Same stored JSON as forbiddenUnbindWechatPermission; true only when the account-password
     * login field is "T".
     */
    public static boolean havaCustomizationAccountLoginPermission(Context context) {
        try {
            String loginSetData = PrefsUtils.getString(context.getApplicationContext(), "P_WX_LOGIN_AURGIRUTY");
            if (!TextUtils.isEmpty(loginSetData)) {
                LoginMethodSetDataModel model = JsonUtil.parseObject(loginSetData, LoginMethodSetDataModel.class);
                if (model != null && model.getForbidden_login_with_account_password() != null) {
                    if (model.getForbidden_login_with_account_password().equals("T")) {
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Same stored JSON, but this field is compared with the string "true" rather than "T".
     */
    public static boolean havaCustomizationWxLoginPermission(Context context) {
        try {
            String loginSetData = PrefsUtils.getString(context.getApplicationContext(), "P_WX_LOGIN_AURGIRUTY");
            if (!TextUtils.isEmpty(loginSetData)) {
                LoginMethodSetDataModel model = JsonUtil.parseObject(loginSetData, LoginMethodSetDataModel.class);
                if (model != null && model.getIs_open_safe_login() != null) {
                    if (model.getIs_open_safe_login().equals("true")) {
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 初始isNewCategory 是 true
     * old 旧分类
     *
     * @return
     */
    public static boolean isNewCategory() {
        // New category display is assumed unless the config exists and its display type is exactly
        // "old"; a missing config or value also means new.
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        return appConfig == null || appConfig.getGoods_category_display_type() == null
                || !DhbApplication.appConfig.getGoods_category_display_type().equals("old");
    }


    /**
     * A missing value hides the small-unit price, but any present value except "F", even "", shows
     * it.
     */
    public static boolean showSmallUnitPrice() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig == null || appConfig.getGoods_set() == null || DhbApplication.appConfig.getGoods_set().getSmall_units_price() == null) {
            return false;
        }
        return !"F".equals(DhbApplication.appConfig.getGoods_set().getSmall_units_price());
    }

    /**
     * True only when the open set's login-mobile lock flag is non-empty and equal to "T".
     */
    public static boolean isHideMobile() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig != null && appConfig.getOpen_set() != null)
            if (!TextUtils.isEmpty(DhbApplication.appConfig.getOpen_set().getForbidden_alter_login_mobile()) && DhbApplication.appConfig.getOpen_set().getForbidden_alter_login_mobile().equals("T")) {
                return true;
            }
        return false;
    }


    /**
     * Same rule as isHideMobile, on the receiving-address lock flag.
     */
    public static boolean isForbiddenAddAddress() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig != null && appConfig.getOpen_set() != null)
            if (!TextUtils.isEmpty(DhbApplication.appConfig.getOpen_set().getForbidden_alter_receiving_address()) && DhbApplication.appConfig.getOpen_set().getForbidden_alter_receiving_address().equals("T")) {
                return true;
            }
        return false;
    }


    /**
     * Manager order set flag allowing managers past the minimum order quantity; false when the
     * snapshot or order set is missing.
     */
    public static boolean isNotControlMinOrder() {
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null)
            if (MHomeActivity.systemInfo.getOrder_set().getApp_manager_allowed_min_order_quantity().equals("T")) {
                return true;
            }
        return false;
    }


    /**
     * Guest state comes from the stored "is_guest" value being "T"; getPriceDisplayPolicy branches
     * on it first.
     */
    public static boolean isVisitor() {
        return "T".equals(PrefsUtils.getValue(DhbApplication.appContext, "is_guest"));
    }


    public static String stripCurrencySymbol(String money) {
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        String trimmed = money.trim();
        final String symbol = getClientCurrencySymbol();
        String numberPart = !TextUtils.isEmpty(symbol) && trimmed.startsWith(symbol)
                ? trimmed.substring(symbol.length()) : trimmed;
        return numberPart.replace("\u2009", "").trim();
    }


    /**
     * CharSequence overload for text taken from views; null gives "", other values go through
     * toString into the String version.
     */
    public static String stripCurrencySymbol(CharSequence money) {
        if (money == null) {
            return "";
        }
        return stripCurrencySymbol(money.toString());
    }


    /**
     * Trimmed currency code from the client goods set, or "" when none is configured.
     */
    public static String getClientCurrencyCode() {
        final APPConfigResult.APPGoodsSet goodsSet = clientGoodsSet();
        if (goodsSet != null && !TextUtils.isEmpty(goodsSet.getCurrency_code())) {
            return goodsSet.getCurrency_code().trim();
        }
        return "";
    }


    /**
     * Without prefixMap, this delegates to CommonUtil with a fixed text size.
     */
    public static SpannableString formatClientMoney(String money, int textSize) {
        return formatClientMoney(money, textSize, false);
    }


    public static SpannableString formatClientMoney(String money, int textSize, boolean prefixMap) {
        return CommonUtil.getClientMoneySpan(money, textSize, prefixMap, false);
    }


    public static SpannableString formatClientMoney(String money, TextView textView) {
        return formatClientMoney(money, textView, false);
    }


    /**
     * Uses the view's text size, rounded to an int, and 0 when the view is null, before delegating
     * to CommonUtil.
     */
    public static SpannableString formatClientMoney(String money, TextView textView, boolean prefixMap) {
        final int textSize = textView == null ? 0 : Math.round(textView.getTextSize());
        return CommonUtil.getClientMoneySpanByTextSize(money, textSize, prefixMap, false);
    }


    public static String formatClientMoney(String money) {
        return formatClientMoney(money, false);
    }


    public static String formatClientMoney(String money, boolean withSpace) {
        if (TextUtils.isEmpty(money)) {
            return money;
        }
        String trimmed = money.trim();
        final String symbol = getClientCurrencySymbol();
        final String space = withSpace && !TextUtils.isEmpty(symbol) ? "\u2009" : "";
        if (!TextUtils.isEmpty(symbol) && trimmed.startsWith(symbol)) {
            return symbol + space + trimmed.substring(symbol.length()).trim();
        }
        return symbol + space + trimmed;
    }


    /**
     * For text-mode prices: symbol, thin space, then the configured text, with null treated as "";
     * without a symbol only the text remains, with no leading space.
     */
    public static String formatPriceTextMode(String originText) {
        final String symbol = getClientCurrencySymbol();
        final String space = TextUtils.isEmpty(symbol) ? "" : "\u2009";
        return symbol + space + (originText == null ? "" : originText);
    }


    /**
     * Trimmed symbol or ""; every formatting and stripping helper above treats "" as no symbol.
     */
    public static String getClientCurrencySymbol() {
        final APPConfigResult.APPGoodsSet goodsSet = clientGoodsSet();
        if (goodsSet != null && !TextUtils.isEmpty(goodsSet.getCurrency_symbol())) {
            return goodsSet.getCurrency_symbol().trim();
        }
        return "";
    }


    /**
     * Falls back to the bundled freight string when the client feature's freight name is missing
     * or empty.
     */
    public static String getFreightName() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        return appConfig != null && appConfig.getCompany_feature() != null
                && !TextUtils.isEmpty(DhbApplication.appConfig.getCompany_feature().getFreight_name())
                ? DhbApplication.appConfig.getCompany_feature().getFreight_name()
                : AppUtils.appContext.getString(R.string.yunfei_w26);
    }

    /**
     * Gross-profit display is on only when the client goods set flag is non-empty and "T".
     */
    public static boolean isShowMaoli() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        if (appConfig != null && appConfig.getGoods_set() != null)
            if (!TextUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getGoods_gross_profit_display()) && DhbApplication.appConfig.getGoods_set().getGoods_gross_profit_display().equals("T")) {
                return true;
            }
        return false;
    }


    /**
     * 根据指定字符串获取对应的客户运营状态文案
     *
     * @param clientStatus 客户运营状态原始值
     * @return 适配后的运营状态文案
     */
    public static String getClientStatusText(String clientStatus) {
        // The four known codes map to localized strings; any other non-empty value is returned as
        // it is, and an empty value returns "".
        if (TextUtils.isEmpty(clientStatus)) {
            return "";
        }
        switch (clientStatus) {
            case "T":
                return DhbApplication.appContext.getString(R.string.yiqiyong_ac0);
            case "A":
                return DhbApplication.appContext.getString(R.string.daijihuo_tl2);
            case "F":
                return DhbApplication.appContext.getString(R.string.yitingyong_i20);
            case "C":
                return DhbApplication.appContext.getString(R.string.daishenhe_rjk);
            default:
                return clientStatus;
        }
    }


    /**
     * Shortcut that reads the current client status and maps it to text.
     */
    public static String getClientStatusText() {
        return getClientStatusText(getClientStatus());
    }


    /**
     * Raw client status, or "" without a config; getPriceDisplayPolicy treats "C" as the
     * restricted state.
     */
    public static String getClientStatus() {
        APPConfigResult.APPConfigData data = clientConfigData();
        if (data == null) {
            return "";
        }
        return data.getClient_status();
    }


    /**
     * Guest price mode string fed to buildPolicy; "" when the open set is missing, which
     * buildPolicy turns into text mode.
     */
    public static String getGuestViewGoodsPriceType() {
        APPConfigResult.APPOpenSet openSet = clientOpenSet();
        return openSet == null ? "" : openSet.getGuest_view_goods_price_f_type();
    }


    /**
     * Client counterpart of getGuestViewGoodsPriceType, used while the client status is "C".
     */
    public static String getClientViewGoodsPriceType() {
        APPConfigResult.APPOpenSet openSet = clientOpenSet();
        return openSet == null ? "" : openSet.getClient_view_goods_price_f_type();
    }


    /**
     * Replacement text shown to guests in text mode.
     */
    public static String getGuestViewGoodsPriceText() {
        APPConfigResult.APPOpenSet openSet = clientOpenSet();
        return openSet == null ? "" : openSet.getGuest_view_goods_price_f_text();
    }


    /**
     * Replacement text shown to clients in status "C" in text mode.
     */
    public static String getClientViewGoodsPriceText() {
        APPConfigResult.APPOpenSet openSet = clientOpenSet();
        return openSet == null ? "" : openSet.getClient_view_goods_price_f_text();
    }


    /**
     * 新零售客户订单照片上传上限
     * @return
     */
    public static int getOrderSalePictureLimit() {
        // Managers read the manager company feature and other sessions read the client one. A
        // configured limit counts only when above zero; otherwise the limit is 5.
        if (ConfigHelper.isManngerLogin()){
            if (ConfigHelper.companyFeature()!=null&&companyFeature().getOrder_sale_picture_limit()>0){
                return  companyFeature().getOrder_sale_picture_limit();
            }
        } else {
            if (ConfigHelper.clientCompanyFeature()!=null&&clientCompanyFeature().getOrder_sale_picture_limit()>0){
                return  clientCompanyFeature().getOrder_sale_picture_limit();
            }
        }
        return 5;//默认五张图片
    }


    public static PriceDisplayPolicy getPriceDisplayPolicy() {
        // Visitors are checked first and use the guest settings. Clients in status "C" use the
        // client settings, and every other status gets full default display. Example: a visitor
        // with the guest price flag "F" gets text mode with the guest text.
        if (isVisitor()) {
            return buildPolicy(canGuestViewGoodsPrice(), getGuestViewGoodsPriceType(), getGuestViewGoodsPriceText());
        }
        String clientStatus = getClientStatus();
        if ("C".equals(clientStatus)) {
            return buildPolicy(canClientViewGoodsPrice(), getClientViewGoodsPriceType(), getClientViewGoodsPriceText());
        }
        return new PriceDisplayPolicy(PRICE_MODE_DEFAULT, "", true, true, true, true);
    }

    /**
     * Immutable result of getPriceDisplayPolicy. The constructor is private, so only ConfigHelper
     * can build one, and each instance is fixed at creation.
     */
    public static class PriceDisplayPolicy {
        /**
         * One of the PRICE_MODE_ constants, set by buildPolicy or getPriceDisplayPolicy.
         */
        public final String mode;
        /**
         * Replacement text; only text mode fills it, and the other modes store "".
         */
        public final String customText;
        public final boolean showRealPrice;
        public final boolean showUnit;
        public final boolean showOldPrice;
        public final boolean showStagePrice;

        private PriceDisplayPolicy(String mode, String customText, boolean showRealPrice,
                                   boolean showUnit, boolean showOldPrice, boolean showStagePrice) {
            this.mode = mode;
            this.customText = customText;
            this.showRealPrice = showRealPrice;
            this.showUnit = showUnit;
            this.showOldPrice = showOldPrice;
            this.showStagePrice = showStagePrice;
        }

        /**
         * Each is* check compares mode with one constant, so exactly one of the four is true for
         * any policy built here.
         */
        public boolean isDefaultMode() {
            return PRICE_MODE_DEFAULT.equals(mode);
        }

        public boolean isSellingPriceMode() {
            return PRICE_MODE_SELLING.equals(mode);
        }

        public boolean isTextMode() {
            return PRICE_MODE_TEXT.equals(mode);
        }

        public boolean isWholePriceMode() {
            return PRICE_MODE_WHOLE.equals(mode);
        }
    }

}
