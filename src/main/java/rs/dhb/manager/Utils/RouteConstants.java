/*
 * Holds the ARouter path strings, grouped by area: manager routes start with "/m/" and shared
 * routes do not. RouteUtils.navigate compares several of these paths as string literals instead of
 * through these constants. Changing a value here therefore also requires changing the matching
 * literal there, or its permission check or rewrite silently stops applying.
 */
package rs.dhb.manager.Utils;

public class RouteConstants {
    public static class ManagerRoutes {
        /**
         * navigate rewrites the sales staff report and suggestion feedback onto this path, putting
         * an int "fragmentid" in the bundle to choose the content.
         */
        public static final String fragmentContainer = "/m/fragment/container";
        public static final String goodsManager = "/m/goods/manager";
        public static final String addGoods = "/m/goods/add";
        /**
         * navigate lets this route through only when AppUtils.accountType is "coll_affiliate".
         */
        public static final String unionManagement = "/m/union/managment";
        /**
         * Unlike the other entries it ends with a slash, so it is a prefix to be joined with a
         * further segment rather than a complete route.
         */
        public static final String customReportPrefix = "/m/report/custom/";
        public static final String salesStaffReport = "/m/report/sales/staff";

        /**
         * Still handled: navigate matches this exact literal and redirects it to
         * fragmentContainer, so its spelling must stay as it is.
         */
        @Deprecated
        public static final String suggestionFeedback = "/m/suggestion/fadeback";

        /**
         * navigate requires the salesman flag for this route and adds a "url" and "title" to the
         * bundle before routing.
         */
        public static final String staffCommission = "/m/staff/commission";

        public static class OrderRoutes {
            public static final String valetOrder = "/m/order/valet";
            /**
             * navigate routes this onto valetOrder with bundle "scene" set to 1. Both valet paths
             * are refused when offline ordering is not enabled.
             */
            public static final String valetReturnOrder = "/m/order/valet/return";
            public static final String mockOrder = "/m/order/mock";
            public static final String onlineTransition = "/m/order/online/transition";
            /**
             * navigate never hands this path to ARouter; it starts the client chooser activity
             * directly.
             */
            public static final String openOrderOnline = "/m/order/openOrderOnline";
            public static final String receipts = "/m/order/recepts";
            public static final String stockOrder = "/m/order/stock";
            public static final String todoList = "/m/order/todolist";
            public static final String quickBiToken="/m/quick-bi/token";
            public static final String stockOutList = "/m/stock/outlist";
            public static final String shippingList = "/m/stock/shippingList";
            public static final String pendingStatus = "/m/order/orderlist/status/pending";
            public static final String stockUpStatus = "/m/order/orderlist/status/stock_up";
            public static final String shippedStatus = "/m/order/orderlist/status/shipped";
            public static final String waitPayStatus = "/m/order/orderlist/pay_status/wait";
            public static final String orderManager = "/m/order/manager";
        }

        public static class MessageRoutes {
            public static final String companyPlacard = "/m/message/company_placard";
            public static final String systemPlacard = "/m/message/system_placard";
            public static final String systemDetail = "/m/message/system_detail";
            public static final String instantMessage = "/m/message/im";
        }

        public static class StockRoutes {
            public static final String inventoryList = "/m/stock/inventoryList";
            public static final String inStockList = "/m/stock/inStockList";
            public static final String outWarehouse = "/m/stock/outWarehouse";
            public static final String transferList = "/m/stock/transferList";
        }

        public static final String stockInventory = "/m/stock/inventory";


        public static class ClientRoutes {
            /**
             * navigate refuses this route when the client manager setting add_client is "F".
             */
            public static final String addClient = "/m/client/add";
            public static final String inviteClient = "/m/client/invite";
            public static final String clientManager = "/m/client/manager";

        }

        public static final String clientKqhb = "/m/client/kqhb";

        public static final String companyNotice = "/m/company/notice";


    }


    public static class SharedRoutes {
        public static class SharedPaths {
            public static final String goodsDetail = "/goods/detail";
            public static final String clientInvite = "/client/invite";
        }

    }
}
