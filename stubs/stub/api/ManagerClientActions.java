// Part of the stand-in for the ordering service's API (see ApiServer): the manager's customer records
// (客户管理): the detail screen's pickers (type, area, clearing form, salesman), the defaults of a new
// customer, adding, editing, auditing a customer, its statistics and resetting its password. A new
// customer gets an account (its mobile as the login name) that signs in on the customer side.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ManagerClientActions {

    private ManagerClientActions() {
    }

    static void register(ApiServer.Registry r) {
        r.form("ClientManager", "getClientType", c -> {
            c.manager();
            JsonArray types = new JsonArray();
            for (JsonElement e : Json.array(c.store.raw(), "client_types")) {
                JsonObject t = e.getAsJsonObject();
                types.add(Json.obj("name", Json.str(t, "type_name"), "value", Json.str(t, "type_id")));
            }
            return Json.obj("type", types);
        });
        r.form("ClientManager", "getAreaInfo", c -> {
            c.manager();
            return Json.obj("first_area", ManagerActions.areas(c, "1", null), "second_area", ManagerActions.areaMap(c, "2"),
                    "third_area", ManagerActions.areaMap(c, "3"));
        });
        r.form("ClientManager", "getClearList", c -> {
            c.manager();
            return Json.obj("clearing", Json.array(c.store.raw(), "clearing_forms"));
        });
        r.form("ClientManager", "getStaffList", c -> {
            c.manager();
            JsonArray staff = new JsonArray();
            for (JsonElement e : c.store.staff) {
                JsonObject st = e.getAsJsonObject();
                staff.add(Json.obj("name", Json.str(st, "staff_name"), "value", Json.str(st, "staff_id")));
            }
            return Json.obj("staff", staff);
        });
        r.form("ClientManager", "getClientDefault", ManagerClientActions::clientDefault);
        r.form("ClientManager", "addClient", ManagerClientActions::addClient);
        r.form("ClientManager", "updateClient", c -> {
            c.manager();
            JsonObject client = client(c);
            if (c.param("client_name", "").trim().isEmpty()) {
                throw new Call.Fail("客户名称不能为空");
            }
            save(c, client);
            if (c.has("status")) {
                client.addProperty("status", c.param("status"));
            }
            return Json.obj("client_id", Json.str(client, "clients_id"));
        });
        // 审核 (a customer who registered and waits): passed, or refused.
        r.form("ClientManager", "auditClient", c -> {
            c.manager();
            JsonObject client = client(c);
            save(c, client);
            client.addProperty("audit_status", "T");
            return Json.obj("client_id", Json.str(client, "clients_id"));
        });
        r.form("ClientManager", "auditFail", c -> {
            c.manager();
            JsonObject client = client(c);
            client.addProperty("audit_status", "F");
            client.addProperty("status", "F");
            return Json.obj("client_id", Json.str(client, "clients_id"));
        });
        r.form("ClientManager", "getClientContentStatistics", ManagerClientActions::statistics);
        r.form("ClientManager", "resetClientPassword", c -> {
            c.manager();
            JsonObject client = client(c);
            String password = c.param("accounts_pass", "").trim();
            if (password.length() < 6) {
                throw new Call.Fail("密码不能少于6位");
            }
            JsonObject account = Store.find(c.store.accounts, "clients_id", Json.str(client, "clients_id"));
            if (account == null) {
                throw new Call.Fail("该客户没有登录账号");
            }
            account.addProperty("password", password);
            return Json.obj("client_id", Json.str(client, "clients_id"));
        });
    }

    /** The customer the request names (client_id, or base_client_id), or the service's failure. */
    private static JsonObject client(Call c) {
        JsonObject client = c.store.client(c.param("client_id", c.param("base_client_id", "")));
        if (client == null) {
            throw new Call.Fail("客户不存在");
        }
        return client;
    }

    /** 新增客户's defaults: the next customer number, the first type, the company's area, the signed-in salesman, the company's default password. */
    private static Object clientDefault(Call c) {
        Store.Session s = c.manager();
        JsonArray types = Json.array(c.store.raw(), "client_types");
        JsonObject type = types.size() > 0 ? types.get(0).getAsJsonObject() : new JsonObject();
        JsonObject staff = Store.find(c.store.staff, "staff_id", Json.str(s.account, "staff_id"));
        // a new customer is placed where the company is, until the manager picks its area
        String name = "";
        JsonArray areas = Json.array(c.store.raw(), "areas");
        for (JsonObject a = Store.find(areas, "area_id", Json.str(c.store.company, "area_id", "")); a != null;
             a = Store.find(areas, "area_id", Json.str(a, "parent_id", "0"))) {
            name = Json.str(a, "area_name") + name;
        }
        return Json.obj(
                "client_num", "KH" + (c.store.clients.size() + 5001),
                "type_id", Json.str(type, "type_id", ""),
                "type_name", Json.str(type, "type_name", ""),
                "area_id", Json.str(c.store.company, "area_id", ""),
                "area_name", name,
                "area_pnum", ManagerActions.areaPnum(c, Json.str(c.store.company, "area_id", "")),
                "staff_id", staff != null ? Json.str(staff, "staff_id") : "",
                "staff_name", staff != null ? Json.str(staff, "staff_name") : "",
                "default_passwd", Json.str(c.store.company, "client_default_passwd", ""));
    }

    /** 新增客户: a customer record and its account (the mobile signs in, with the password given or the default). */
    private static Object addClient(Call c) {
        c.manager();
        String mobile = c.param("mobile", "").trim();
        String name = c.param("client_name", "").trim();
        if (name.isEmpty()) {
            throw new Call.Fail("客户名称不能为空");
        }
        if (mobile.isEmpty()) {
            throw new Call.Fail("登录账号不能为空");
        }
        if (c.store.account(mobile) != null) {
            throw new Call.Fail("该登录账号已存在");
        }
        String password = c.param("accounts_pass", Json.str(c.store.company, "client_default_passwd", ""));
        if (password.length() < 6) {
            throw new Call.Fail("密码不能少于6位");
        }
        String id = c.store.nextId();
        JsonObject client = Json.obj("clients_id", id, "mobile", mobile, "status", "T", "audit_status", "T",
                "account_money", "0.00", "create_date", Store.now());
        save(c, client);
        c.store.clients.add(client);
        c.store.accounts.add(Json.obj("accounts_id", c.store.nextId(), "accounts_name", mobile, "password", password,
                "type", "C", "name", Json.str(client, "contact", name), "mobile", mobile, "clients_id", id, "status", "T"));
        return Json.obj("client_id", id);
    }

    /** The detail's fields into the customer record (those sent). */
    private static void save(Call c, JsonObject client) {
        for (String key : new String[]{"client_num", "client_name", "contact", "type_id", "phone", "email", "remark",
                "clearing_form", "staff_id", "address"}) {
            if (c.param(key) != null) {
                client.addProperty(key, c.param(key));
            }
        }
        // 归属地区 (area_id) and the address's region (city_id) are kept apart
        if (Store.find(Json.array(c.store.raw(), "areas"), "area_id", c.param("area_id", "")) != null) {
            client.addProperty("area_id", c.param("area_id"));
        }
        String city = c.param("city_id", "");
        JsonObject place = Store.find(Json.array(c.store.raw(), "areas"), "area_id", city);
        if (place != null) {
            client.addProperty("city_id", city);
            String[] names = new String[3];
            for (JsonObject a = place; a != null; a = Store.find(Json.array(c.store.raw(), "areas"), "area_id", Json.str(a, "parent_id", "0"))) {
                int level = Json.integer(a, "level_num", 1);
                if (level >= 1 && level <= 3) {
                    names[level - 1] = Json.str(a, "area_name");
                }
            }
            client.addProperty("province", names[0] == null ? "" : names[0]);
            client.addProperty("city", names[1] == null ? "" : names[1]);
            client.addProperty("area", names[2] == null ? "" : names[2]);
        }
    }

    /** 客户统计: last sign-in and order, the balance, and what the customer still owes on its orders. */
    private static Object statistics(Call c) {
        c.manager();
        JsonObject client = client(c);
        String last = "";
        double owed = 0;
        for (JsonElement e : c.store.orders) {
            JsonObject o = e.getAsJsonObject();
            if (!Json.str(client, "clients_id").equals(Json.str(o, "clients_id")) || Orders.isCancelled(o)) {
                continue;
            }
            if (Json.str(o, "create_date", "").compareTo(last) > 0) {
                last = Json.str(o, "create_date");
            }
            owed += Math.max(0, Orders.total(c.store, o) - Orders.paid(o));
        }
        return Json.obj("last_login_date", Json.str(client, "last_login_date", ""), "last_order_date", last,
                "balance", Json.str(client, "account_money", "0.00"), "discount_total", String.format("%.2f", owed));
    }
}
