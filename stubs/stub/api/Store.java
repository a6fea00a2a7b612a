// Part of the stand-in for the ordering service's API (see ApiServer): the in-memory store, seeded from
// stub/api/seed.json. Reads come from here and writes change it; every access goes through the server's
// single lock (the handlers run one at a time), so nothing here synchronises on its own.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    /** A signed-in account (or a guest of the company) behind one skey. */
    static final class Session {
        final String skey;
        final JsonObject account;
        final boolean guest;

        Session(String skey, JsonObject account, boolean guest) {
            this.skey = skey;
            this.account = account;
            this.guest = guest;
        }

        boolean isManager() {
            return "M".equals(Json.str(account, "type"));
        }

        String accountId() {
            return Json.str(account, "accounts_id");
        }

        /** The customer record (clients) a customer account orders for. */
        String clientId() {
            return Json.str(account, "clients_id");
        }
    }

    final JsonObject company;
    final JsonArray accounts;
    final JsonArray clients;
    final JsonArray categories;
    final JsonArray brands;
    final JsonArray goodsTags;
    final JsonArray goods;
    final JsonArray addresses;
    final JsonArray orders;
    final JsonArray staff;
    final JsonArray messages;
    final JsonArray stockRecords;
    /**
     * Return requests (退货单) of the customers, seen by both sides: {returns_id, returns_num, orders_id,
     * orders_num, clients_id, status, create_date, reason, send_mode, remark, pictures[], lines[{goods_id,
     * price_id, units, quantity, price}], logs[{time, action, operator}], messages[]}.
     */
    final JsonArray returns;
    /** Invoice titles (发票信息) of the customers: FinanceInfo addOne/editOne/getOne. */
    final JsonArray invoices = new JsonArray();
    /**
     * Accounts whose owner has proved the phone (找回密码's code step, MeActions verificationCode) and
     * may set a new password once.
     */
    final java.util.Set<String> passwordResets = new java.util.HashSet<>();
    /** Stock-in documents (入库单) and their state: pending, throughed (stock added), cancelled. */
    final JsonArray inbound = new JsonArray();
    private JsonArray workbench;
    final JsonObject release;
    private final JsonObject seed;
    private final List<String> formActions = new ArrayList<>();

    /** Cart lines per customer (clients_id), in the order they were added. */
    final Map<String, List<JsonObject>> carts = new HashMap<>();
    /** Uploaded files by their path on this server ("/uploads/<id>.<ext>"). */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Favourite goods ids per account. */
    final Map<String, List<String>> favourites = new HashMap<>();

    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastId;
    private long microTime;
    private Session lastSignIn;

    private Store(JsonObject seed) {
        this.seed = seed;
        company = seed.getAsJsonObject("company");
        accounts = Json.array(seed, "accounts");
        clients = Json.array(seed, "clients");
        categories = Json.array(seed, "categories");
        brands = Json.array(seed, "brands");
        goodsTags = Json.array(seed, "goods_tags");
        goods = Json.array(seed, "goods");
        addresses = Json.array(seed, "addresses");
        orders = Json.array(seed, "orders");
        staff = Json.array(seed, "staff");
        messages = Json.array(seed, "messages");
        stockRecords = new JsonArray();
        returns = Json.array(seed, "returns");
        for (JsonElement e : orders) {
            fromToday(e.getAsJsonObject(), "create_date");
            for (JsonElement p : Json.array(e.getAsJsonObject(), "payments")) {
                fromToday(p.getAsJsonObject(), "date");
            }
            for (JsonElement l : Json.array(e.getAsJsonObject(), "logs")) {
                fromToday(l.getAsJsonObject(), "time");
            }
        }
        release = seed.has("app_release") ? seed.getAsJsonObject("app_release") : new JsonObject();
        lastId = Json.integer(seed, "next_id", 90000);
        for (JsonElement e : Json.array(seed, "carts")) {
            JsonObject line = e.getAsJsonObject();
            carts.computeIfAbsent(Json.str(line, "clients_id"), k -> new ArrayList<>()).add(line);
        }
    }

    /** A fresh store from the seed file on the class path (stub/api/seed.json). */
    static Store seeded() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("stub/api/seed.json is not on the class path");
            }
            return new Store(Json.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seed as read (reference lists: areas, client types and ranks...). */
    JsonObject raw() {
        return seed;
    }

    /**
     * The manager's workbench: the groups of entries on the home page (all = every entry the
     * service offers, else the account's chosen ones).
     */
    JsonArray workbench(boolean all) {
        if (all) {
            return Json.array(seed, "workbench").deepCopy();
        }
        return workbench != null ? workbench.deepCopy() : Json.array(seed, "workbench").deepCopy();
    }

    void setWorkbench(JsonArray groups) {
        workbench = groups == null ? null : groups.deepCopy();
    }

    /** Every "controller/action" the server answers (a manager with all rights holds them all). */
    List<String> formActions() {
        return formActions;
    }

    void setFormActions(java.util.Collection<String> names) {
        formActions.clear();
        formActions.addAll(names);
    }

    // ---- sessions -------------------------------------------------------------------------------

    Session signIn(JsonObject account, boolean guest) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        Session s = new Session(sb.toString(), account, guest);
        sessions.put(s.skey, s);
        if (!guest) {
            lastSignIn = s;
        }
        return s;
    }

    Session session(String skey) {
        return skey == null ? null : sessions.get(skey);
    }

    void signOut(String skey) {
        sessions.remove(skey);
    }

    /** The latest signed-in session of the given side (for the REST services, which send no skey). */
    Session latest(boolean manager) {
        Session found = null;
        for (Session s : sessions.values()) {
            if (!s.guest && s.isManager() == manager) {
                found = s;
            }
        }
        return found != null ? found : lastSignIn;
    }

    // ---- lookups --------------------------------------------------------------------------------

    JsonObject account(String loginName) {
        if (loginName == null) {
            return null;
        }
        String name = loginName.replace(" ", "");
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            if (name.equalsIgnoreCase(Json.str(a, "accounts_name")) || name.equals(Json.str(a, "mobile"))) {
                return a;
            }
        }
        return null;
    }

    JsonObject accountOfType(String type, boolean trial) {
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            if (type.equals(Json.str(a, "type")) && trial == "T".equals(Json.str(a, "trial"))) {
                return a;
            }
        }
        return null;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(Json.str(o, key))) {
                return o;
            }
        }
        return null;
    }

    JsonObject client(String clientsId) {
        return find(clients, "clients_id", clientsId);
    }

    JsonObject goods(String goodsId) {
        return find(goods, "goods_id", goodsId);
    }

    JsonObject category(String categoryId) {
        return find(categories, "category_id", categoryId);
    }

    JsonObject order(String ordersId) {
        JsonObject o = find(orders, "orders_id", ordersId);
        return o != null ? o : find(orders, "orders_num", ordersId);
    }

    /** The option (price line) with the given price_id, and the goods that holds it. */
    JsonObject[] option(String priceId) {
        if (priceId == null) {
            return null;
        }
        for (JsonElement g : goods) {
            for (JsonElement p : Json.array(g.getAsJsonObject(), "options")) {
                if (priceId.equals(Json.str(p.getAsJsonObject(), "price_id"))) {
                    return new JsonObject[]{g.getAsJsonObject(), p.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    List<JsonObject> cart(String clientsId) {
        return carts.computeIfAbsent(clientsId, k -> new ArrayList<>());
    }

    List<String> favourites(String accountId) {
        return favourites.computeIfAbsent(accountId, k -> new ArrayList<>());
    }

    // ---- ids and times --------------------------------------------------------------------------

    String nextId() {
        return String.valueOf(++lastId);
    }

    /** A strictly increasing stamp for cart replies (action_micro_time). */
    long microTime() {
        long now = System.currentTimeMillis() * 1000;
        microTime = Math.max(now, microTime + 1);
        return microTime;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * A seed date written "today HH:mm:ss" or "today-N HH:mm:ss" becomes that time of the day the store starts
     * (N days before), so that seeded orders fall inside the data board's current periods.
     */
    private static void fromToday(JsonObject o, String field) {
        String v = Json.str(o, field, "");
        if (v.startsWith("today")) {
            int space = v.indexOf(' ');
            String days = v.substring(5, space < 0 ? v.length() : space);
            o.addProperty(field, java.time.LocalDate.now().minusDays(days.isEmpty() ? 0 : -Integer.parseInt(days))
                    + (space < 0 ? "" : v.substring(space)));
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
