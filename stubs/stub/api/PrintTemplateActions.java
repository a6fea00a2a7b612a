// Part of the stand-in for the ordering service's API (see ApiServer): the print service (dhbsrv-print) that the
// Bluetooth print settings (MPrintSettingActivity through PrintTemplateListVM, MPrintTemplateEditActivity) ask
// with GraphQL at POST /graphql: the print objects (printGroup), an object's templates by page (templateList2),
// its default template (defaultTemplate; defaultTemplate2, the fields a new template starts from) and the one in
// use (templateActivities), setting the one in use (templateActivity) and saving a template (saveTemplate). The
// query is read as GraphQL (fields, arguments, variables) and the reply holds the fields it selects. The store
// keeps seed.json's print_templates: the groups (with the id of the template in use) and the templates (their
// datasources an object; the lists send it as JSON text).
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PrintTemplateActions {

    private static final int PAGE_SIZE = 10;

    private PrintTemplateActions() {
    }

    static void register(ApiServer.Registry r) {
        r.rest("POST", "/graphql", PrintTemplateActions::graphql);
    }

    private static Object graphql(Call c) {
        RestActions.session(c, true);
        JsonObject vars = Json.object(c.val, "variables");
        Parser parser = new Parser(Json.str(c.val, "query", ""), vars == null ? new JsonObject() : vars);
        JsonObject data = new JsonObject();
        for (Field f : parser.operation()) {
            data.add(f.alias, select(resolve(c, f), f.selection));
        }
        return data;
    }

    private static JsonElement resolve(Call c, Field f) {
        JsonObject root = Json.object(c.store.raw(), "print_templates");
        JsonArray groups = Json.array(root, "groups");
        JsonArray templates = Json.array(root, "templates");
        switch (f.name) {
            case "printGroup":
                return groups;
            case "templateList2": {
                group(groups, f.arg("printObject"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : templates) {
                    JsonObject t = e.getAsJsonObject();
                    if (f.arg("printObject").equals(Json.str(t, "printObject")) && !t.get("default").getAsBoolean()
                            && (f.arg("device") == null || f.arg("device").equals(Json.str(t, "device")))) {
                        list.add(listed(t));
                    }
                }
                int page = Math.max(1, f.arg("page") == null ? 1 : new BigDecimal(f.arg("page")).intValue());
                JsonArray out = new JsonArray();
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
                    out.add(list.get(i));
                }
                return Json.obj("page", page, "pageSize", PAGE_SIZE, "total", list.size(), "template", out);
            }
            case "templateActivities": {
                JsonObject g = group(groups, f.arg("printObject"));
                return g.get("templateId").isJsonNull() ? JsonNull.INSTANCE : Json.obj("templateId", g.get("templateId"));
            }
            case "defaultTemplate":
                return listed(defaultOf(templates, group(groups, f.arg("printObject")), f.arg("device")));
            case "defaultTemplate2":
                return defaultOf(templates, group(groups, f.arg("printObject")), f.arg("device")).deepCopy();
            case "templateActivity": {
                JsonObject g = group(groups, f.arg("printObject"));
                String id = f.arg("templateId");
                JsonObject t = Store.find(templates, "id", id);
                if (id != null && (t == null || !Json.str(g, "printObject").equals(Json.str(t, "printObject")))) {
                    throw new Call.Fail("模板不存在");
                }
                g.add("templateId", id == null ? JsonNull.INSTANCE : new JsonPrimitive(Integer.parseInt(id)));
                return Json.obj("templateId", g.get("templateId"));
            }
            case "saveTemplate":
                return save(c, f, groups, templates);
            default:
                throw new Call.Fail("打印服务不支持该查询（" + f.name + "）");
        }
    }

    /** saveTemplate: a new template of the print object (no id), or the changes of one it has (its id). */
    private static JsonElement save(Call c, Field f, JsonArray groups, JsonArray templates) {
        JsonObject g = group(groups, f.arg("printObject"));
        String name = f.arg("name") == null ? "" : f.arg("name").trim();
        if (name.isEmpty()) {
            throw new Call.Fail("请输入模板名称");
        }
        JsonElement parts;
        try {
            parts = Json.parse(f.arg("datasources"));
        } catch (RuntimeException e) {
            parts = JsonNull.INSTANCE;
        }
        if (!parts.isJsonObject()) {
            throw new Call.Fail("模板内容有误");
        }
        JsonObject t;
        if (f.arg("id") == null) {
            t = Json.obj("id", c.store.nextId(), "printObject", Json.str(g, "printObject"), "printNum", 1, "default", false);
            templates.add(t);
        } else {
            t = Store.find(templates, "id", f.arg("id"));
            if (t == null || !Json.str(g, "printObject").equals(Json.str(t, "printObject"))) {
                throw new Call.Fail("模板不存在");
            }
        }
        t.addProperty("name", name);
        t.addProperty("device", f.arg("device") == null ? "bluetooth" : f.arg("device"));
        t.addProperty("paperType", f.arg("paperType"));
        t.add("datasources", parts);
        return Json.obj("id", Json.str(t, "id"));
    }

    private static JsonObject group(JsonArray groups, String printObject) {
        JsonObject g = Store.find(groups, "printObject", printObject);
        if (g == null) {
            throw new Call.Fail("打印对象不存在");
        }
        return g;
    }

    private static JsonObject defaultOf(JsonArray templates, JsonObject group, String device) {
        for (JsonElement e : templates) {
            JsonObject t = e.getAsJsonObject();
            if (Json.str(group, "printObject").equals(Json.str(t, "printObject")) && t.get("default").getAsBoolean()
                    && (device == null || device.equals(Json.str(t, "device")))) {
                return t;
            }
        }
        throw new Call.Fail("该打印对象没有默认模板");
    }

    /** A template as the lists give it: its datasources as JSON text. */
    private static JsonObject listed(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("datasources", t.get("datasources").toString());
        return o;
    }

    /** The value with only the fields the selection names (each under its alias). */
    private static JsonElement select(JsonElement value, List<Field> selection) {
        if (selection == null || value == null || value.isJsonNull()) {
            return value == null ? JsonNull.INSTANCE : value;
        }
        if (value.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : value.getAsJsonArray()) {
                out.add(select(e, selection));
            }
            return out;
        }
        JsonObject out = new JsonObject();
        for (Field f : selection) {
            out.add(f.alias, select(value.getAsJsonObject().get(f.name), f.selection));
        }
        return out;
    }

    /** One field of a selection: alias, name, arguments (variables put in), its own selection or null. */
    private static final class Field {
        String alias;
        String name;
        final Map<String, JsonElement> args = new LinkedHashMap<>();
        List<Field> selection;

        /** An argument as text, or null when it is missing or null. */
        String arg(String key) {
            JsonElement e = args.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /** Reads one GraphQL operation: "query|mutation Name($v: T, ...) { field(arg: $v) { sub } ... }". */
    private static final class Parser {
        private final String s;
        private final JsonObject vars;
        private int i;

        Parser(String s, JsonObject vars) {
            this.s = s;
            this.vars = vars;
        }

        /**
         * Unlike GraphQL, which expands fragments and picks an operation by operationName, this
         * reads only the first operation and ignores everything after it; a "..." fragment spread
         * fails in name() with the 400 error.
         */
        List<Field> operation() {
            if (next() != '{') {
                name();
                if (next() != '(' && next() != '{') {
                    name();
                }
                if (next() == '(') {
                    // The variable definitions are skipped here by counting parentheses, default
                    // values included, so a declared default never applies as it would in GraphQL.
                    for (int depth = 0; ; i++) {
                        depth += s.charAt(i) == '(' ? 1 : s.charAt(i) == ')' ? -1 : 0;
                        if (depth == 0) {
                            i++;
                            break;
                        }
                    }
                }
            }
            return selectionSet();
        }

        private List<Field> selectionSet() {
            expect('{');
            List<Field> out = new ArrayList<>();
            while (next() != '}') {
                Field f = new Field();
                f.alias = f.name = name();
                if (next() == ':') {
                    i++;
                    f.name = name();
                }
                if (next() == '(') {
                    i++;
                    while (next() != ')') {
                        String key = name();
                        expect(':');
                        f.args.put(key, value());
                    }
                    i++;
                }
                if (next() == '{') {
                    f.selection = selectionSet();
                }
                out.add(f);
            }
            i++;
            return out;
        }

        private JsonElement value() {
            if (next() == '$') {
                i++;
                String v = name();
                // A variable that the request does not send gives null, where GraphQL would use
                // its declared default or reject a variable that is not defined.
                return vars.has(v) ? vars.get(v) : JsonNull.INSTANCE;
            }
            if (next() == '"') {
                // The string ends at the next double quote with no escape handling, so \" cuts it
                // short, \n stays as typed, and a block string in three quotes fails; GraphQL
                // decodes escapes and accepts block strings.
                int end = s.indexOf('"', i + 1);
                if (end < 0) {
                    throw bad();
                }
                String text = s.substring(i + 1, end);
                i = end + 1;
                return new JsonPrimitive(text);
            }
            int start = i;
            // Only bare tokens are read: a list or input object argument value ("[" or "{") leaves
            // the token empty and fails with the 400 error, though GraphQL accepts both.
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_.-+".indexOf(s.charAt(i)) >= 0)) {
                i++;
            }
            String t = s.substring(start, i);
            if (t.isEmpty()) {
                throw bad();
            }
            if (t.equals("true") || t.equals("false")) {
                return new JsonPrimitive(Boolean.parseBoolean(t));
            }
            if (t.equals("null")) {
                return JsonNull.INSTANCE;
            }
            try {
                return new JsonPrimitive(new BigDecimal(t));
            } catch (NumberFormatException enumValue) {
                return new JsonPrimitive(t);
            }
        }

        private String name() {
            next();
            int start = i;
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) {
                i++;
            }
            if (start == i) {
                throw bad();
            }
            return s.substring(start, i);
        }

        private void expect(char ch) {
            if (next() != ch) {
                throw bad();
            }
            i++;
        }

        /** The next character that is not blank or a comma (GraphQL's separators). */
        private char next() {
            // GraphQL also ignores "#" comments up to the end of the line; here they are not
            // skipped, so a comment makes the next name() or expect() fail.
            while (i < s.length() && (Character.isWhitespace(s.charAt(i)) || s.charAt(i) == ',')) {
                i++;
            }
            if (i >= s.length()) {
                throw bad();
            }
            return s.charAt(i);
        }

        private Call.Fail bad() {
            return new Call.Fail("400", "查询语句有误");
        }
    }
}
