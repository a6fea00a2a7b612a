// Part of the stand-in for the ordering service's API (see ApiServer): the manager's goods share
// settings (分享设置), the shop name, contact and mobile printed on a shared goods page. Until a
// manager saves them they are the company's own name, contact and phone.
package stub.api;

import com.google.gson.JsonObject;

final class ShareActions {

    private ShareActions() {
    }

    static void register(ApiServer.Registry r) {
        r.form("ShareManager", "shareGoodsSet", c -> {
            c.manager();
            return shareSet(c.store).deepCopy();
        });
        // Only the fields sent are changed (the screen leaves blank ones out).
        r.form("ShareManager", "shareGoodsSetSave", c -> {
            c.manager();
            JsonObject set = shareSet(c.store);
            for (String key : new String[] {"shop_name", "contact", "mobile"}) {
                String value = c.param(key);
                if (value != null && !value.isEmpty()) {
                    set.addProperty(key, value);
                }
            }
            return Json.obj("result", true);
        });
    }

    /** The company's share settings, started from its own details the first time they are asked for. */
    private static JsonObject shareSet(Store store) {
        JsonObject company = store.company;
        if (!company.has("share_set")) {
            company.add("share_set", Json.obj("shop_name", Json.str(company, "company_name", ""),
                    "contact", Json.str(company, "contact", ""), "mobile", Json.str(company, "phone", "")));
        }
        return company.getAsJsonObject("share_set");
    }
}
