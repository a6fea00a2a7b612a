/*
 * Nests Stock, Goods and CanOutStockArr for the outbound detail. Goods keeps the chosen stock,
 * number and batch as strings, which line up with the stock_id, number and batch_num fields of
 * ConfirmOutStockReq.OrderGoods for sending one line. The columns list may hold null entries.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 订单的出库详情
 */
class OutStockDetailModel {

    /**
     * 出库的仓库
     */
    class Stock {

        /**
         * 待出库的一行商品：所属订单与仓库、本次出库的仓库/数量/批次，以及展示的字段
         */
        class Goods {
            var orders_id: String? = null
            var order_stock_id: String? = null
            var orders_list_id: String? = null
            /** 本次出库选的仓库，为空时用订单的仓库 */
            var willOutStockID: String? = null
            var willOutStockName: String? = null
            var willOutStockNum: String? = null
            var batchNum: String? = null
            var columns: List<ColumnFieldModel?>? = null

            /**
             * 可出库的仓库
             */
            class CanOutStockArr {
                var stock_id: String? = null
                var stock_name: String? = null
            }
        }
    }
}
