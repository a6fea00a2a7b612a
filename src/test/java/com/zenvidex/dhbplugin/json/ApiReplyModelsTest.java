package com.zenvidex.dhbplugin.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.order.model.OrderDetailResult;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rs.dhb.manager.goods.model.MGoodsDetailResult;
import rs.dhb.manager.order.model.MOrderDetailResult;
import stub.api.ApiServer;

/**
 * The API stand-in's replies, read whole the way the screens read them (JsonUtil into the cart, goods detail and
 * order detail models), carry the values the order jobs show and send on.
 */
public class ApiReplyModelsTest {

    /**
     * One client is shared by both tests; post closes each call's Response.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A form post as ZenviDexNet sends it (c, a and the JSON val); returns the whole reply. */
    private static String post(String c, String a, Object... val) throws Exception {
        // val holds name and value pairs in turn, even indexes keys and odd ones values: ("skey",
        // k, "goods_id", "1002") gives {"skey":k,"goods_id":"1002"}. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < val.length; i += 2) {
            m.put((String) val[i], val[i + 1]);
        }
        FormBody body = new FormBody.Builder().add("c", c).add("a", a).add("val", new JSONObject(m).toString()).build();
        // try-with-resources closes the response after its body has been read whole into a string.
        try (Response response = HTTP.newCall(new Request.Builder().url(server.baseUrl() + "api.php").post(body).build()).execute()) {
            return response.body().string();
        }
    }

    private static String trialSkey(String type) throws Exception {
        // type is sent as given ("client" or "manager" below), and the skey is read from data.skey
        // in the reply.
        return JsonUtil.getJsonString(post("Manager", "getTiyanSkey", "type", type), "data", "skey");
    }

    @Test
    public void customerCartLineAndTheOrderItBecomes() throws Exception {
        String skey = trialSkey("client");
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("goods_id", "1002");
        line.put("price_id", "2003");
        line.put("units", "base_units");
        line.put("quantity", "3");
        // list goes out as a JSON array of one line object; the add reply is not read, and the
        // next call checks its effect.
        post("cart", "add", "skey", skey, "list", new Object[]{line});

        // CartManager.fetchGoodsShowList: goods id -> cart key (price_id|promotion_id|promotion_type) -> line
        CartShowResult cart = JsonUtil.fromJson(post("cart", "goodsShowList", "skey", skey), CartShowResult.class);
        // The line's key is built from price id 2003, promotion id 0 and an empty promotion type.
        CartShowResult.CartShowBean bean = cart.data.list.get("1002").get("2003|0|");
        assertEquals("3", bean.quantity);
        assertEquals("base_units", bean.units);
        assertTrue(bean.is_selected);
        assertFalse(cart.data.csrf_token.isEmpty());

        // orderSubmit gets only the skey; the orders_id it returns under data feeds the detail
        // request.
        String ordersId = JsonUtil.getJsonString(post("DingHuo", "orderSubmit", "skey", skey), "data", "orders_id");
        // OrderDetailFragment, request 413
        OrderDetailResult detail = JsonUtil.parseObject(
                post("DingHuo", "ordersContent", "skey", skey, "orders_id", ordersId), OrderDetailResult.class);
        OrderDetailResult.OrderDetailData order = detail.getData();
        assertEquals("待审核", order.getStatus());
        assertEquals("未付款", order.getPay_status());
        assertEquals("1", order.getGoods_count());
        // 13.50 matches 3 × 4.50, the whole price the manager test reads for price id 2003.
        assertEquals("13.50", order.getDiscount_total());
        assertEquals("13.50", order.getAccount_notpaid());
        assertEquals("13.50", order.getOrders_price_component().get(0).getValue_without_symbol());
    }

    @Test
    public void managerGoodsDetailAndOrderDetail() throws Exception {
        String skey = trialSkey("manager");
        // MGoodsDetailActivity.requestGoodsContent
        MGoodsDetailResult detail = JsonUtil.parseObject(
                post("GoodsManager", "goodsContent", "skey", skey, "goods_id", "1002"), MGoodsDetailResult.class);
        MGoodsDetailResult.MGoodsDetailData goods = detail.getData();
        assertEquals("田园果汁", goods.getGoods_name());
        assertEquals("瓶", goods.getBase_units());
        List<MGoodsDetailResult.MultiOptionsGoodsPrice> packs = goods.getOptions_data();
        // Index 1 of the two options is the one with price id 2003 that the cart test uses.
        assertEquals(2, packs.size());
        assertEquals("2003", packs.get(1).getPrice_id());
        assertEquals("4.50", packs.get(1).getWhole_price());
        assertEquals("96", packs.get(1).getAvailable_number());
        assertTrue(goods.getResource().get(0).endsWith("img/goods_1002.png"));

        // MOrderDetailFragment, request 1090: the seeded order of 2 cases at 48.00 and 5 bags at 8.80, paid
        MOrderDetailResult.MOrderDetailData order = JsonUtil.fromJson(
                post("OrderManager", "ordersContent", "skey", skey, "orders_id", "80001"), MOrderDetailResult.class).getData();
        assertEquals("DH-O-20240301-0001", order.getOrders_num());
        assertEquals("张三便利店", order.getClient_info().getClient_name());
        // 140.00 is 2 × 48.00 + 5 × 8.80 = 96.00 + 44.00; it is paid in full, so nothing is left
        // unpaid.
        assertEquals("140.00", order.getDiscount_total());
        assertEquals("140.00", order.getAccount_paid());
        assertEquals("0.00", order.getAccount_notpaid());
        assertFalse(order.isCan_change_consignee());
    }
}
