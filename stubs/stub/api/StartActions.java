// Part of the stand-in for the ordering service's API (see ApiServer): the start of the app and the
// sign-in (launch, login config with the RSA key, login, account choice, app settings, logout).
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class StartActions {

    private StartActions() {
    }

    static void register(ApiServer.Registry r, KeyBox keys) {
        // 登录方式设置 (launch): the company's login-method flags, kept by the app as stored
        r.form("WeiXin", "loginMethodSet", c -> Json.copy(Json.object(c.store.company, "login_method")));
        // 游客 skey (launch): only when the company lets guests browse
        r.form("DingHuo", "getGuestSkeyValue", StartActions::guestSkey);
        r.form("DingHuo", "saveLogLogin", c -> Json.obj("result", true));
        r.form("DingHuo", "getIcpNumber", c -> Json.obj("app_icp_number", Json.str(c.store.company, "icp_number", "")));
        // 登录配置: the RSA public key for the password (a plain GET that the app reads raw)
        r.rest("GET", "/login/mConf", c -> new Call.Envelope(Json.obj("code", "200", "message", "success",
                "data", Json.obj("key", keys.publicKeyForApp()))));
        r.form("DingHuo", "getSkeyValue", c -> signIn(c, keys));
        r.form("DingHuo", "getSkeyValueMock", c -> signIn(c, keys));
        r.form("DingHuo", "chooseCompany", c -> {
            c.need();
            return Json.obj("company_id", Json.str(c.store.company, "company_id"));
        });
        r.form("DingHuo", "getCompanyID", c -> {
            c.need();
            return Json.obj("company_id", Json.integer(c.store.company, "company_id", 0));
        });
        r.form("DingHuo", "getAllCompanyInfo", StartActions::companies);
        // 体验账号: the store's trial accounts (type "manager" asks for the manager side)
        r.form("Manager", "getTiyanSkey", c -> {
            boolean manager = "manager".equals(c.param("type"));
            JsonObject account = c.store.accountOfType(manager ? "M" : "C", true);
            if (account == null) {
                throw new Call.Fail("暂无体验账号");
            }
            return Json.obj("skey", c.store.signIn(account, false).skey);
        });
        r.form("DingHuo", "outLogin", c -> {
            String skey = c.param("skey");
            if (skey != null) {
                c.store.signOut(skey);
            }
            return Json.obj("result", true);
        });
        r.form("DingHuo", "getUpgradeInfo", c -> upgradeInfo(c));
        r.form("DingHuo", "systemSet", CustomerActions::systemSet);
        r.form("DingHuo", "homepage_Theme", c -> {
            c.need();
            JsonObject theme = Json.copy(Json.object(c.store.company, "theme"));
            return theme != null ? theme : Json.obj("theme", 0, "menus", new JsonArray());
        });
        r.form("DingHuo", "bindDevice", c -> {
            c.need();
            return Json.obj("title", "");
        });
        r.form("pushPro", "getConfig", c -> {
            c.need();
            // No push service here: the config carries no Android keys, so the app registers nothing.
            return Json.obj("android", null);
        });
        r.form("pushPro", "bindDevice", c -> {
            c.need();
            return Json.obj("result", true);
        });
        r.form("ErrorCheckManager", "appCollapseInfo", c -> Json.obj("result", true));
        // WeChat sign-in: no WeChat account is bound to any account here.
        r.form("WeiXin", "getAppOpenId", c -> {
            throw new Call.Fail("该微信未绑定订货账号");
        });
        // 找回密码: a code to the mobile of an account (MeActions keeps the phone's inbox)
        r.form("DingHuo", "retrievePassword", c -> {
            String mobile = c.param("accounts_mobile", "");
            if (c.store.account(mobile) == null || !mobile.equals(Json.str(c.store.account(mobile), "mobile"))) {
                throw new Call.Fail("该手机号未绑定账号");
            }
            MeActions.sendCode(c.store, mobile);
            return Json.obj("is_success", true);
        });
    }

    private static Object guestSkey(Call c) {
        if (!"T".equals(Json.str(c.store.company, "allow_guest"))) {
            return Json.obj("is_guest", "F");
        }
        JsonObject guest = c.store.accountOfType("G", false);
        if (guest == null) {
            return Json.obj("is_guest", "F");
        }
        return Json.obj("is_guest", "T", "skey", c.store.signIn(guest, true).skey);
    }

    /** 登录: the password arrives RSA-encrypted with the key from /login/mConf. */
    private static Object signIn(Call c, KeyBox keys) {
        JsonObject account = c.store.account(c.param("accounts_name"));
        String password = keys.decryptFromApp(c.param("accounts_pass"));
        if (account == null || password == null || !password.equals(Json.str(account, "password"))) {
            throw new Call.Fail("账号或密码错误");
        }
        if ("F".equals(Json.str(account, "status"))) {
            throw new Call.Fail("账号已停用，请联系管理员");
        }
        Store.Session s = c.store.signIn(account, false);
        return Json.obj(
                "skey", s.skey,
                "type", Json.str(account, "type"),
                "accounts_id", Json.str(account, "accounts_id"),
                "accounts_name", Json.str(account, "accounts_name"),
                "company_id", Json.str(c.store.company, "company_id"),
                "company_var", Json.str(account, "company_var", Json.str(c.store.company, "company_var", "")),
                "is_more", "F");
    }

    /** 供应商列表 (an account of several suppliers): here, the one company. */
    private static Object companies(Call c) {
        c.need();
        JsonObject co = c.store.company;
        JsonArray list = Json.arr(Json.obj(
                "company_id", Json.str(co, "company_id"),
                "name", Json.str(co, "company_name"),
                "logo_url", c.url(Json.str(co, "company_logo")),
                "about", Json.str(co, "about", ""),
                "is_login", "T",
                "message", ""));
        return Json.obj("company", list);
    }

    private static Object upgradeInfo(Call c) {
        JsonObject rel = c.store.release;
        return Json.obj(
                "version", Json.str(rel, "version", ""),
                "version_code", Json.str(rel, "version_code", "0"),
                "package_size", Json.str(rel, "package_size", ""),
                "package_url", c.url(Json.str(rel, "package_url", "")),
                "update_content", Json.str(rel, "update_content", ""),
                "is_force_update", Json.str(rel, "is_force_update", "F"));
    }
}
