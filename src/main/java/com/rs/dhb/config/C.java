package com.rs.dhb.config;

import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.tools.okhttp.domain.DomainConfig;
import com.rs.dhb.tools.okhttp.domain.ENV;

/**
 * App-wide constants and the few values shared between screens.
 * The base addresses start at the online environment (or the dhb.api.base setting, which
 * DomainConfig reads) and are replaced by DomainManager once the domain settings are loaded.
 */
public class C {

    /**
     * Company id this build is made for. Empty means the general app, which serves every company,
     * so no company-specific handling (needExtraDeal) applies.
     */
    public static final String COMPANY_ID = "";

    /** 接口地址, set by DomainManager from the "dhb168-api" host */
    public static String BaseUrl = DomainConfig.getApiUrl(ENV.online);

    /** H5 页面地址, set by DomainManager from the "dhbfront-mobile" host */
    public static String H5Url = DomainConfig.getServerUrl("dhbfront-mobile", ENV.online);

    /** 微信支付 Referer, set by DomainManager from the "deprecated_domain_store" host */
    public static String WeChatPayUrl = DomainConfig.getServerUrl("deprecated_domain_store", ENV.online);

    /** 当前支付是否为团购单（先付定金） */
    public static boolean isGroup = false;

    /** 团购单定金 */
    public static String groupDepositMoney = "0";

    /** Prefs key: set after the account balance changed, so the next screen reloads it once */
    public static final String accountMoney = "account_money";

    /**
     * True when this build is the one made for the given company, so the caller applies that
     * company's own handling.
     */
    public static boolean needExtraDeal(String companyId) {
        return COMPANY_ID.length() > 0 && COMPANY_ID.equals(companyId);
    }

    /**
     * Company id sent with the requests made before login (guest key, login, privacy page).
     */
    public static String getCurrentCompanyId() {
        return COMPANY_ID;
    }

    public static String getDeviceType() {
        return "android";
    }

    /**
     * App type sent with the version check: the general app or a company's own build.
     */
    public static String getAppType() {
        return COMPANY_ID.length() > 0 ? COMPANY_ID : "dhb";
    }

    public static String getPackageName() {
        return DhbApplication.getAppContext().getPackageName();
    }
}
