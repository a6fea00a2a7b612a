package com.rs.dhb.base.callback

/**
 * The screen behind a JsBridge2: the native steps the stock pages ask for. Each payload is the
 * JSON the page sent.
 */
interface JsBridgeHost {

    fun selectGoods(payloadJson: String)

    fun scanGoods(payloadJson: String)

    fun selectFilterGoods(payloadJson: String)

    fun openTableConfig(tableName: String, transferId: String?)

    fun printPreview(previewServiceUrl: String, printServiceUrl: String, transferId: String?)
}
