// Stand-in for the ordering service's API (the service behind C.BaseUrl, C.H5Url and the per-environment
// hosts of tools/okhttp/domain). A small HTTP server on 127.0.0.1 that answers the app's requests from an
// in-memory store seeded by stub/api/seed.json. Start it with ApiServer.start(port) (tests) or its main
// (README), and point the app at it with the system property dhb.api.base=<baseUrl()>.
//
// It answers both ways the app talks:
//  - ZenviDexNet's form posts to <base>/api.php: fields c (controller) and a (action), and val (JSON).
//    Reply: {"code":"100","message":...,"action_time":...,"data":...}; failures carry another code
//    (119 = session over, 401 = no right, 500 = failed or unknown action) and the message to show.
//  - the Retrofit services (tools/okhttp/api) and the plain GETs (login config, H5 pages, pictures):
//    Reply {"code":200,"message":"success","data":...}.
//
// Actions it answers (the one list; ApiServer main --list prints it from the handlers):
//  form posts to <base>/api.php, controller: actions
//    Admin/AdminCart: add, addMerge, del, lists, listsAdd, listsSetRemark, selectClient
//    Admin/AdminCartGoods: addCartPopOld, getList, pricePop
//    Admin/AdminCartOrder: againOrder, calcFreight, checkOut, clientAddress, defaultInfo, submit
//    Admin/AdminCategory: getList
//    Admin/AdminClient: getList, getStaffList
//    Admin/AdminSelect: goodsTagFull
//    AlipayApi: alipayPay
//    AutoDistribution: addCart, getClientGoodsList
//    cart: add, choose, clear, clearInvalidGoods, del, getCart, getCartBaseInfo, goodsShowList,
//      inValidPromotionRemovePromotionData
//    Client: clientRelation, relationLogin
//    ClientManager: addClient, addressSubmit, auditClient, auditFail, checkIssConfig, clientScreening, getAreaInfo,
//      getCityInfo, getClearList, getClientAddressList, getClientContent, getClientContentStatistics, getClientDefault,
//      getClientType, getCollaborateList, getStaffList, resetClientPassword, setDefaultAddress, updateClient
//    Coupon: couponHome, couponReceive, goodsDetailCouponList, myCoupon
//    CustomQuickBi: tokenInfo
//    DingHuo: aboutInfo, addressCityInfo, addressList, addressSubmit, afterPayRed, aipAddress, barcodeQuickSearch,
//      bindDevice, calculateTax, cancelOrder, cancelReturns, cartAndRelationGoods, CartDataGoods, cartfollowGoods,
//      cartReadMark, cartSaveMark, cartSubmitCheck, chooseCompany, closeAccount, confirmReceipt, customServiceList, del,
//      depositPay, deviceVerificationCode, deviceVerificationSave, feedBack, finance_ClientRebateCount,
//      finance_SubClientBalance, followOrder, getAllCompanyInfo, getClientGoodsList, getCombinedOrders,
//      getCombinedStatistics, getCompanyID, getDeductInfo, getFinanceRebateContent, getFinanceRebateList, getFreight,
//      getGoodsList, getGoodsPriceGroup, getGuestSkeyValue, getIcpNumber, getIndexPageMiddle, getIndexPageTop,
//      getIndexTopicGoods, getInviteInfo, getInviteReward, getJobTaskList, getLogistics, getNewSeoList,
//      getOrderAttachment, getRebateRecordContent, getRebateRecordList, getRebateRecordLog, getRedList,
//      getReturnAttachment, getSkeyValue, getSkeyValueMock, getUpgradeInfo, goodsContent, goodsDetail, goodsList,
//      goodsMultiOptions, goodsNewCategory, goodsScreening, homepage_Theme, integralSpendInfo, Iss_GetIssOrderExtend,
//      iss_GetShipsAttachment, leaveMsgOnOrder, leaveMsgOnReturn, modifyConfirmCode, modifyPasswordCode,
//      modifyPasswordSave, modifyVerificationCode, msgAfficheContent, msgAfficheList, msgBusinessList, msgOrdersList,
//      msgPostContent, msgPostList, msgPostSend, msgPostSubmit, msgShowList, msgSystemContent, msgSystemList, myAccount,
//      myAccountSubmit, myFinanceContent, myFinanceDeposit, myFinancePayinfo, myFinanceScreening, myInfo,
//      myPayinfoContent, myPayinfoScreening, offlineList, offlineSubmit, order_PartialReceipt, ordersContent, ordersCopy,
//      ordersGoodsList, ordersList, ordersPayment, ordersPaymentContent, ordersReturnGoods, ordersScreening, ordersShips,
//      ordersStatus, orderSubmit, outLogin, paytypeList, preReturnsGoodsSubmit, privTree, promotionOrderSubmit,
//      promotionSubmitCheck, quickOrderGoods, rebateAmountToBalance, rebateRecordScreening, rebateScreening,
//      rebateSpendInfo, recordSearchLog, retrievePassword, returnsContent, returnsGoodsList, returnsGoodsSubmit,
//      returnsList, returnsSendMode, returnsStatus, salePromotionContent, salePromotionList, saveLogLogin,
//      setNewPassword, shareContent, shareGoods, shareGoodsConfirm, shareGoodsSet, shareGoodsSetSave, shipsContent,
//      swapManager, systemSet, tradeList, uploadAttachment, verificationCode
//    ErrorCheckManager: appCollapseInfo
//    FinanceInfo: addOne, deleteOne, editOne, getList, getOne, updateDefault
//    GoodsManager: addMulti, addOptions, getGoodsBrand, getGoodsCategory, getGoodsDefault, getGoodsOptionsPrice,
//      getGoodsPrice, getGoodsPriceGroup, getGoodsSplitType, getGoodsStock, getGoodsUnits, getGoodsUnitsDefault,
//      getMultiOptions, goodsCategory, goodsContent, goodsList, goodsModifyDetail, goodsModifySave,
//      goodsOptionsModifyDetail, goodsOptionsModifySave, goodsResourceDetail, goodsScreening, goodsUnitsSave,
//      purchasePriceByPriceId, saveGoods, saveGoodsOptions, updateGoodsResource, uploadAttachment
//    HomeManager: amountStatistics, areaRanking, areaRankingPic, areaRankingSel, clientRanking, clientRankingPic,
//      clientStatistics, goodsRanking, goodsRankingPic, myCustomer, ordersAmount, ordersCount, staffRanking,
//      staffRankingPic
//    Index: getIMaccount
//    IntegralManager: getClientIntegralRecordList
//    Manager: aipAddress, dataPermission, getCompanyDate, getPrivileges, getTiyanSkey, systemSet
//    MsgManager: msgShowList, msgSystemContent, msgSystemList
//    MyManager: feedBack, getOtherInfo, modifyPwd, myAccount, saveMyAccount, setPrintInfo, showPrint, uploadAttachment
//    Order: getAttachs, getOrderDefaultInvoice, saveAttach
//    OrderManager: cancelAffShips, cancelAuditOrder, cancelOrder, cancelOrderAffDelivery, cancelPayment, cancleReturn,
//      confirmShips, deleteOrderFile, depositPay, getAffOrderInfo, getAffOrderList, getAffOrdersShips, getAffShipsInfo,
//      getDefaultShipAddress, getDistributionModeList, getFreight, getFreightFreeGoods, getIssOrderExtend, getLogistics,
//      getOrdersList, getPayList, getShipsGoods, getSkeyValueMock, getStaffList, goodsList, goodsListByOrder,
//      goodsMultiOptions, goodsOrderContent, modifyOrderDistribMode, moneyOrdersReceipts, offlineList, offlineSubmit,
//      orderAffConfirmDelivery, orderAffConfirmReceipt, orderCancleDeliver, orderCancleShip, orderConfirmDeliver,
//      orderConfirmReceipt, orderDefaultShip, ordersAddressList, ordersAffScreening, ordersContent, ordersGoodsList,
//      orderShipList, ordersMessage, ordersMessageAdd, ordersPayment, ordersPaymentContent, ordersScreening, ordersShips,
//      ordersStatus, partialReceipt, partialReceiptForAff, paytypeList, returnsContent, returnsGoodsList, reviewOrder,
//      reviewReturn, shipsContent, updateInfoAddress, updateInternalComtion, updateInvoice, updateOrderApply,
//      updateOrderFreight, updateOrderRemark, updateOrderShipAddress, updateReturnsComtion
//    PackageGroup: getPackageGroupContent, getPackageGroupList, getPackageGroupOptions
//    pay: bankList
//    PayCenter: queryTrans
//    Promotion: fullDiscountsPromotionDetail, getGoodsList, goodsPromotion
//    pushPro: bindDevice, getConfig
//    ShareManager: shareGoods, shareGoodsConfirm, shareGoodsSet, shareGoodsSetSave
//    SynManager: checkDeviceNew, getGoodsListStock, getLastOrderInfo, getLastOrderInvoice, getReturnsList,
//      getReturnsStatus, synBaseCategory, synBaseClient, synBaseGoods, synBaseGoodsPrice, synCommonAddress, synNewData,
//      synorderCopy, synOrders, synReturns, synReturnsPrice, synStaffList
//    Upload: getUploadParamsForSts
//    WeiXin: bindAppWechat, bindBySkey, getAppOpenId, loginMethodSet, receiveRedPack, unbindBySkey
//    WeixinApi: weixinPay
//    YjfApi: quickPay
//    ZhongjinPayApi: addTransOrder, createPayFoShare, createWhitelist, deleteWhitelist, getBankList, getCardBin,
//      getPayForShareLimit, getServiceAgreement, getWhitelist, payConfirm, sendBindCardSms, verifyAndBindCard
//  REST and plain requests, "METHOD path":
//    GET /aiPoster/hasHistoryPoster, GET /api.php?MyManager/getQrcode, POST
//    /attachmentManager/deleteDeliveryAttachment, GET /client/mini/deliver/getMiniReceiveInfo, GET
//    /client/mini/deliver/miniShips, GET /cloudFunds/account/balance, GET /configs/tables/columns, PUT
//    /configs/tables/columns/reset, PUT /configs/tables/columns/update, POST /controlConsole/allItem, POST
//    /controlConsole/commonItemV2, POST /controlConsole/modifyCommonItemGroup, POST
//    /controlConsole/modifyCommonItemV2, POST /controlConsole/resetDefaultConfig, GET /getDomain, POST /getDomain,
//    POST /goodsVideo/list, POST /graphql, GET /html/common/message_system_info.html, POST /inStock/add, GET
//    /inStock/addConditions, POST /inStock/audit, POST /inStock/cancel, GET /inStock/columnsSetting, POST
//    /inStock/detail, GET /inStock/filterConditions, POST /inStock/getCollaboratorList, POST /inStock/getStaffsList,
//    POST /inStock/getSupplierList, POST /inStock/list, POST /inStock/print, GET /login/mConf, GET
//    /manager/mini/deliver/getMiniReceiveInfo, GET /manager/mini/deliver/miniShips, POST
//    /managerOrder/detail/editOrderChangeSkuValidate, POST /managerOrder/detail/editOrderGoods, POST
//    /managerOrder/edit/modifyOrdersDeliveryTime, GET /mobile/order/share/url, GET /order/detail/printPage, POST
//    /order/detail/previewPrint, POST
//    /outstock/detail/confirmOutStock, POST /outstock/detail/detail, POST /outstock/detail/printShipsPreview, POST
//    /outstock/list/batch/outStock, POST /outstock/list/list, POST /outstock/list/list/filter, POST
//    /outstock/record/list, POST /outWarehouse/add, POST /outWarehouse/addConditions, POST /outWarehouse/detail, POST
//    /outWarehouse/list, POST /outWarehouse/listFilterData, POST /permission/getAccountInfo, POST
//    /price/salePriceLimit, POST /purchaseRecord/lastClientGoodsPurchaseRecord, GET /quick-bi/report, POST
//    /reportError, POST /RestfulApi/alipay/getPayUrl, GET /RestfulApi/goods/attachment/showAppEntry, POST
//    /shipping/batchShipping, POST /shipping/detail, POST /shipping/list, POST /shipping/listFilterData, GET
//    /sms/inbox, GET /StockGoods/columnConfig, GET /StockGoods/filtration, POST /StockGoods/goodsDetailArr, POST
//    /StockGoods/goodsList, POST /StockGoods/sku, POST /StockGoods/stockGoodsBarCodeSearch, GET
//    /userConfig/miniProgram/info, GET /userConfig/weComShare/config, GET /warehouse/stockTransfer
//  GET of any *.html, /mobile-index..., /html..., /private..., / : a plain page; GET of an uploaded file's path
//  (/uploads/...): the file; GET of a picture path: a PNG.
package stub.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApiServer {

    /** Where the action groups put their handlers. */
    static final class Registry {
        final Map<String, Action> form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, Action> rest = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        void form(String controller, String action, Action handler) {
            form.put(controller + "/" + action, handler);
        }

        void rest(String method, String path, Action handler) {
            rest.put(method + " " + path, handler);
        }
    }

    /** Suffix of the form field that holds a posted file's bytes (as ISO-8859-1 text) beside its name. */
    static final String FILE_CONTENT = "#content";

    private final HttpServer server;
    private final ExecutorService executor;
    private Store store;
    private final KeyBox keys = new KeyBox();
    private final Registry registry = new Registry();
    private final Object lock = new Object();

    private ApiServer(int port) throws IOException {
        store = Store.seeded();
        StartActions.register(registry, keys);
        CustomerActions.register(registry);
        ManagerActions.register(registry);
        RestActions.register(registry);
        AccountActions.register(registry);
        ShareActions.register(registry);
        AdminCartActions.register(registry);
        ManagerClientActions.register(registry);
        ManagerMeActions.register(registry);
        ManagerOrderActions.register(registry);
        OrderReturnActions.register(registry);
        SyncActions.register(registry);
        ManagerGoodsActions.register(registry);
        MeActions.register(registry);
        CartPayActions.register(registry);
        ValetActions.register(registry);
        DistributionActions.register(registry);
        ManagerPayActions.register(registry);
        CatalogActions.register(registry);
        MessagePromotionActions.register(registry);
        StockActions.register(registry);
        UnionOrderActions.register(registry);
        NoticeActions.register(registry);
        PrintTemplateActions.register(registry);
        ManagerAddressActions.register(registry);
        BankCardActions.register(registry);
        GoodsModifyActions.register(registry);
        WorkbenchActions.register(registry);
        PlaceOrderActions.register(registry);
        store.setFormActions(registry.form.keySet());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = any free port). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("API stand-in could not listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:18080/": the value for the dhb.api.base setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Starts the store over from the seed, as a service freshly set up holds it (sessions and changes go). */
    public void reseed() {
        synchronized (lock) {
            store = Store.seeded();
            store.setFormActions(registry.form.keySet());
        }
    }

    /**
     * Holds back the replies to the requests that come in until release(): the device that AppDriver stands for
     * shows a new screen's window before a reply reaches it, as a network slower than the stand-in's own loopback
     * does (a reply that came sooner would find the screen's fragment not yet on the window and be dropped). The
     * count sits in the system properties, so the test sandbox's copy of this class and the server's share it.
     */
    public static void hold() {
        held().incrementAndGet();
    }

    public static void release() {
        held().decrementAndGet();
    }

    private static AtomicInteger held() {
        return (AtomicInteger) System.getProperties().computeIfAbsent("dhb.api.held", k -> new AtomicInteger());
    }

    /** Waits while replies are held, 2 s at most (a request the main thread itself waits on goes on then). */
    private static void awaitRelease() {
        long end = System.currentTimeMillis() + 2000;
        while (held().get() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        if (args.length > 0 && args[0].equals("--list")) {
            ApiServer s = start(0);
            s.registry.form.keySet().forEach(System.out::println);
            s.registry.rest.keySet().forEach(System.out::println);
            s.stop();
            return;
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        ApiServer s = start(port);
        System.out.println(s.baseUrl());
    }

    // ---- HTTP -----------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        awaitRelease();
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase(Locale.ROOT);

            if (path.endsWith("/api.php") && method.equals("GET") && query.containsKey("controller")) {
                // a picture the app shows by its address (api.php?controller=..&action=..): a GET action of its own
                path = path + "?" + query.get("controller") + "/" + query.get("action");
            } else if (path.endsWith("/api.php")) {
                Map<String, String> form = new LinkedHashMap<>(query);
                if (type.startsWith("multipart/")) {
                    form.putAll(parseMultipart(body, type));
                } else if (body.length > 0) {
                    form.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
                }
                send(ex, 200, "application/json; charset=utf-8", formCall(form, ex.getRequestHeaders()).toString());
                return;
            }
            if (method.equals("PUT") && CartPayActions.isObjectPath(path)) {
                String etag;
                synchronized (lock) {
                    etag = CartPayActions.putObject(store, path, body, flat(ex.getRequestHeaders()));
                }
                if (etag != null) {
                    ex.getResponseHeaders().set("ETag", etag);
                }
                send(ex, etag != null ? 200 : 403, "application/xml", etag != null ? "" : "<Error><Code>AccessDenied</Code></Error>");
                return;
            }
            byte[] upload;
            synchronized (lock) {
                upload = store.uploads.get(path);
            }
            if (method.equals("GET") && upload != null) {
                send(ex, 200, "application/octet-stream", upload);
                return;
            }
            if (method.equals("GET") && isPicture(path)) {
                send(ex, 200, "image/png", Pictures.png(path));
                return;
            }
            Action rest = registry.rest.get(method + " " + path);
            if (rest == null && method.equals("GET") && (path.endsWith(".html") || path.startsWith("/mobile-index")
                    || path.startsWith("/html") || path.startsWith("/private") || path.equals("/"))) {
                send(ex, 200, "text/html; charset=utf-8", page(path));
                return;
            }
            JsonObject params = new JsonObject();
            query.forEach(params::addProperty);
            if (body.length > 0 && type.contains("json")) {
                JsonElement e = Json.parse(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    e.getAsJsonObject().entrySet().forEach(m -> params.add(m.getKey(), m.getValue()));
                } else {
                    params.add("body", e);
                }
            } else if (body.length > 0 && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8)).forEach(params::addProperty);
            }
            Object reply = restCall(method, path, rest, params, ex.getRequestHeaders());
            if (reply instanceof Call.Raw raw) {
                send(ex, raw.status, raw.type, raw.bytes);
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.toString());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    Json.obj("code", 500, "message", "stand-in error: " + e, "data", null).toString());
        } finally {
            ex.close();
        }
    }

    private JsonObject formCall(Map<String, String> form, Headers headers) {
        String c = form.getOrDefault("c", "");
        String a = form.getOrDefault("a", "");
        JsonObject val = Json.parseObject(form.get("val"));
        Call call = new Call(c, a, val, form, store, baseUrl(), flat(headers));
        Action action = registry.form.get(c + "/" + a);
        if (action == null) {
            return failure(Call.FAILED, "服务暂不支持该操作（" + c + "/" + a + "）");
        }
        synchronized (lock) {
            try {
                Object out = action.run(call);
                if (out instanceof Call.Envelope env) {
                    return env.body;
                }
                return Json.obj("code", Call.OK, "message", "操作成功", "action_time", System.currentTimeMillis() / 1000,
                        "data", Json.el(out));
            } catch (Call.Fail f) {
                return failure(f.code, f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                return failure(Call.FAILED, "服务处理出错：" + e.getMessage());
            }
        }
    }

    private Object restCall(String method, String path, Action action, JsonObject params, Headers headers) {
        if (action == null) {
            return Json.obj("code", 404, "message", "服务暂不支持该接口（" + method + " " + path + "）", "data", null);
        }
        Call call = new Call(method, path, params, null, store, baseUrl(), flat(headers));
        synchronized (lock) {
            try {
                Object out = action.run(call);
                if (out instanceof Call.Envelope env) {
                    return env.body;
                }
                if (out instanceof Call.Raw) {
                    return out;
                }
                return Json.obj("code", 200, "message", "success", "data", Json.el(out));
            } catch (Call.Fail f) {
                int code;
                try {
                    code = Integer.parseInt(f.code);
                } catch (NumberFormatException e) {
                    code = 500;
                }
                return Json.obj("code", code, "message", f.getMessage(), "data", null);
            } catch (Exception e) {
                e.printStackTrace();
                return Json.obj("code", 500, "message", "服务处理出错：" + e.getMessage(), "data", null);
            }
        }
    }

    private static JsonObject failure(String code, String message) {
        return Json.obj("code", code, "message", message, "action_time", System.currentTimeMillis() / 1000, "data", null);
    }

    private static boolean isPicture(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif") || p.endsWith(".webp");
    }

    private String page(String path) {
        String title = Json.str(store.company, "company_name", "");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3><p>" + path + "</p></body></html>";
    }

    private static Map<String, String> flat(Headers headers) {
        Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.forEach((k, v) -> {
            if (k != null && !v.isEmpty()) {
                m.put(k, v.get(0));
            }
        });
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The text fields of a multipart body; a file part is kept as its file name. */
    private static Map<String, String> parseMultipart(byte[] body, String type) {
        Map<String, String> m = new LinkedHashMap<>();
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return m;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        List<String> parts = new ArrayList<>(List.of(text.split(java.util.regex.Pattern.quote(boundary))));
        for (String part : parts) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                m.put(name.group(1), file.group(1));
                m.put(name.group(1) + FILE_CONTENT, content);
            } else {
                m.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }
}
