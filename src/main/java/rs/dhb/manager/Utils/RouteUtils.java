/*
 * Routes every in-app jump through ARouter. navigate first refuses some paths with a toast, based
 * on account type or system info, then rewrites others to a different target with extra bundle
 * values, and finally builds the route. The helper methods prefix a missing slash and turn
 * "key=value&key=value" strings into a Bundle or a Map. All the methods are static, so the
 * singleton instance holds no state.
 */
package rs.dhb.manager.Utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.tools.okhttp.domain.DomainConfig;
import com.rs.dhb.tools.okhttp.domain.ENV;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import rs.dhb.manager.custom.activity.MCommonClientChooseActivity;
import rs.dhb.manager.goods.present.MOpenOrderPresenter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;

public class RouteUtils {

    private static final RouteUtils instance = new RouteUtils();

    private RouteUtils() {

    }

    public static RouteUtils getInstance() {

        return instance;
    }

    /**
     * Order matters: the permission checks return before any bundle is built, the rewrite then
     * changes the path and extras, and only the last line navigates. A null bundle is replaced
     * with an empty one.
     */
    public static void navigate(String path, Bundle bundle) {
        Context context = DhbApplication.appContext;
        //订单列表跳转开单账号
        if (("/m/order/valet".equals(path) || "/m/order/valet/return".equals(path)) && !ConfigHelper.checkOrderOffLine()) {
            ToastUtils.show(context, context.getString(R.string.zanwugai_w2q));
            return;
        }

        if ("/m/client/add".equals(path)) {
            ManagerSystemInfoResult.ManagerSystemInfo systemInfo = MHomeActivity.systemInfo;
            // Only an explicit "F" blocks; missing system info or client manager data lets
            // navigation continue.
            if (systemInfo != null && systemInfo.getClient_manager() != null && "F".equals(systemInfo.getClient_manager().getAdd_client())) {
                ToastUtils.show(context, "抱歉，您未开通该权限，无法操作！");
                return;
            }
        }

        if ("/m/staff/commission".equals(path)) {
            ManagerSystemInfoResult.ManagerSystemInfo systemInfo = MHomeActivity.systemInfo;
            // Missing system info lets this route through, while present info blocks it unless
            // is_salesman is exactly "T".
            if (systemInfo != null && !"T".equals(systemInfo.getIs_salesman())) {
                ToastUtils.show(context, "抱歉，您未开通该权限，无法操作！");
                return;
            }
        }

        if ("/m/union/managment".equals(path) && !"coll_affiliate".equals(AppUtils.accountType)) {
            ToastUtils.show(context, "抱歉，您未开通该权限，无法操作！");
            return;
        }

        if (null == bundle) {
            bundle = new Bundle();
        }

        //开单员详情跳转
        if ("/m/report/sales/staff".equals(path)) {
            bundle.putInt("fragmentid", -614095021);
            path = RouteConstants.ManagerRoutes.fragmentContainer;
        }
        // 补货单跳转
        else if ("/m/order/stock".equals(path)) {
            path = RouteConstants.ManagerRoutes.OrderRoutes.todoList;
        }
        // 意见反馈
        else if ("/m/suggestion/fadeback".equals(path)) {
            bundle.putInt("fragmentid", 179306397);
            path = RouteConstants.ManagerRoutes.fragmentContainer;
        }
        // 我的提成
        else if (RouteConstants.ManagerRoutes.staffCommission.equals(path)) {
            // Uses the online front-end host unless C.BaseUrl matches neither the demo nor the
            // online API URL, in which case the test host is used. The skey comes from
            // AppUtils.extraStringTwo, and the path stays staffCommission.
            String url = DomainConfig.getServerUrl("dhbfront-mobile", ENV.online) + "/salesmen/index.html?skey=";

            if (!C.BaseUrl.equals(DomainConfig.getApiUrl(ENV.demo)) && !C.BaseUrl.equals(DomainConfig.getApiUrl(ENV.online))) {
                url = DomainConfig.getServerUrl("dhbfront-mobile", ENV.test) + "/salesmen/index.html?skey=";
            }

            url = url + AppUtils.extraStringTwo;
            bundle.putString("url", url);
            bundle.putString("title", AppUtils.appContext.getString(R.string.my_commission));
        }
        // 打开线上开单
        else if (RouteConstants.ManagerRoutes.OrderRoutes.openOrderOnline.equals(path)) {
            // Returns without calling ARouter, so the bundle passed in is not used for this path.
            MCommonClientChooseActivity.start(DhbApplication.getAppContext(), MOpenOrderPresenter.ORDER_TYPE.TYPE_ONLINE.toString());
            return;
        }
        // 判断路由地址
        else if ("/m/order/valet".equals(path) || "/m/order/valet/return".equals(path)) {
            //是否是开单员退货落单
            bundle.putInt("scene", "/m/order/valet/return".equals(path) ? 1 : 0);
            // Both the valet order and valet return paths end on valetOrder; "scene" tells the
            // target apart as 1 for return and 0 for a plain order.
            path = RouteConstants.ManagerRoutes.OrderRoutes.valetOrder;
        }



        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    public static String ensureLeadingSlash(String path) {
        // "m/goods" becomes "/m/goods"; null, empty or already-slashed paths are returned as
        // given.
        return (!TextUtils.isEmpty(path) && !path.startsWith("/")) ? "/" + path : path;
    }

    public static Bundle parseBundle(String path) {
        if (TextUtils.isEmpty(path)) return null;
        // "a=1&b=2" yields a="1" and b="2". A later duplicate key overwrites an earlier one. A
        // value containing "=" keeps only the part before the second "=". A pair with no value,
        // such as "a=", makes entry[1] throw ArrayIndexOutOfBoundsException.
        String[] params = path.split("&");
        Bundle bundle = new Bundle();
        for (String param : params) {
            String[] entry = param.split("=");
            bundle.putString(entry[0], entry[1]);
        }
        return bundle;
    }

    public static Map<String, String> parseParamsMap(String path) {
        if (TextUtils.isEmpty(path)) return null;
        String[] params = path.split("&");
        Map<String, String> map = new HashMap<>();
        for (String param : params) {
            // Same splitting rules as parseBundle, but into a HashMap.
            String[] entry = param.split("=");
            map.put(entry[0], entry[1]);
        }
        return map;
    }
}
