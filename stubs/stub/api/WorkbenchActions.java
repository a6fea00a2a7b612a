// Part of the stand-in for the ordering service's API (see ApiServer): the workbench tiles whose screens
// only a tile opens: the manager's invite (MyManager/getOtherInfo, and its QR code at the picture address
// api.php?action=getQrcode&controller=MyManager), the stock transfer page (/warehouse/stockTransfer), and
// the custom report (CustomQuickBi/tokenInfo hands out a token for one of the seed's quick_bi_reports; the
// report page at /quick-bi/report shows the report only to a request carrying that token).
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.imageio.ImageIO;

final class WorkbenchActions {

    /** The cookie that carries a report's token (the app sets token_key=token_value for the page's host). */
    private static final String TOKEN_KEY = "qbi_token";

    private WorkbenchActions() {
    }

    static void register(ApiServer.Registry r) {
        // 邀请客户: the manager's invite code, the customers that came through it (the staff's customers)
        r.form("MyManager", "getOtherInfo", c -> {
            Store.Session s = c.manager();
            String staffId = Json.str(s.account, "staff_id", "");
            int count = 0;
            for (JsonElement e : c.store.clients) {
                count += staffId.equals(Json.str(e.getAsJsonObject(), "staff_id")) ? 1 : 0;
            }
            return Json.obj("code", inviteCode(s), "registered_count", String.valueOf(count),
                    "registered_url", inviteLink(c, s), "picture", c.url(Json.str(c.store.company, "company_logo", "")));
        });
        // the QR code of the invite link, as the picture that the invite screen shows by its address
        r.rest("GET", "/api.php?MyManager/getQrcode", c -> {
            Store.Session s = c.store.session(Json.str(Json.parseObject(c.param("val")), "skey"));
            if (s == null || !s.isManager()) {
                throw new Call.Fail(Call.SESSION_OVER, "登录已失效，请重新登录");
            }
            return new Call.Raw(200, "image/png", qrCode(inviteLink(c, s)));
        });
        // 调拨单: the manager H5's stock transfer list
        r.rest("GET", "/warehouse/stockTransfer", c -> page(200, "调拨单", Json.str(c.store.company, "company_name", "")));

        // 自定义报表: a token for the report the tile names, and the report page that checks it
        r.form("CustomQuickBi", "tokenInfo", c -> {
            c.manager();
            JsonObject report = Store.find(Json.array(c.store.raw(), "quick_bi_reports"), "id", c.param("id", ""));
            if (report == null) {
                throw new Call.Fail("未开通自定义报表");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            if (!report.has("tokens")) {
                report.add("tokens", new JsonArray());
            }
            report.getAsJsonArray("tokens").add(token);
            return Json.obj("token_key", TOKEN_KEY, "token_value", token,
                    "url", c.baseUrl + "quick-bi/report?id=" + Json.str(report, "id"), "name", Json.str(report, "name"));
        });
        r.rest("GET", "/quick-bi/report", c -> {
            JsonObject report = Store.find(Json.array(c.store.raw(), "quick_bi_reports"), "id", c.param("id", ""));
            String token = null;
            for (String part : c.headers.getOrDefault("Cookie", "").split(";")) {
                token = part.trim().startsWith(TOKEN_KEY + "=") ? part.trim().substring(TOKEN_KEY.length() + 1) : token;
            }
            if (report == null || token == null || !Json.array(report, "tokens").contains(new JsonPrimitive(token))) {
                return page(401, "报表", "报表令牌无效，请从工作台重新打开");
            }
            int count = 0;
            double amount = 0;
            for (JsonElement e : c.store.orders) {
                JsonObject o = e.getAsJsonObject();
                if (!Orders.isCancelled(o)) {
                    count++;
                    amount += Orders.total(c.store, o);
                }
            }
            return page(200, Json.str(report, "name"), "订单数 " + count + " 订单金额 " + String.format("%.2f", amount));
        });
    }

    private static String inviteCode(Store.Session s) {
        return "DHB" + Json.str(s.account, "staff_id", s.accountId());
    }

    private static String inviteLink(Call c, Store.Session s) {
        return c.baseUrl + "html/common/register.html?from=invite&invite_code=" + inviteCode(s);
    }

    private static Call.Raw page(int status, String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3><p>" + text + "</p></body></html>";
        return new Call.Raw(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] qrCode(String text) throws WriterException, IOException {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
