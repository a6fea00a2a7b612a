/*
 * Maps each server key to a base host for every environment and resolves URLs from that table. The
 * table is built once, when the object is first used, and passed through withApiBaseSetting, so
 * the dhb.api.base system property must be set before then to take effect. getServerUrl looks a
 * host up by key and then by environment, and getApiUrl builds on it for the dhb168-api key.
 * DomainManager copies this table into its own host map whenever it loads an environment.
 */
package com.rs.dhb.tools.okhttp.domain

object DomainConfig {

    // Host of each server key for every environment
    @JvmStatic
    val DOMAIN_CONFIG = mapOf(
        "dhb168-passport" to mapOf(
            ENV.test to "http://passport.sandbox.example",
            ENV.demo to "https://ypassport.service.example",
            ENV.online to "https://passport.service.example",
            ENV.gray to "https://passport.service.example"
        ),
        "dhb168-api" to mapOf(
            ENV.test to "http://api.sandbox.example",
            ENV.demo to "https://yapi.service.example",
            ENV.online to "https://api.service.example",
            ENV.gray to "https://api.service.example"
        ),
        "dhbfront-mobile" to mapOf(
            ENV.test to "http://mobile.sandbox.example",
            ENV.demo to "https://ymobile.service.example",
            ENV.online to "https://mobile.service.example",
            ENV.gray to "https://mobile.service.example"
        ),
        "dhbfront-manager-mobile" to mapOf(
            ENV.test to "http://mm.sandbox.example",
            ENV.demo to "https://ymm.service.example",
            ENV.online to "https://mm.service.example",
            ENV.gray to "https://gmm.service.example"
        ),
        "dhbfront-mobile-pay" to mapOf(
            ENV.test to "http://cash.sandbox.example",
            ENV.demo to "https://ycash.service.example",
            ENV.online to "https://cash.service.example",
            ENV.gray to "https://cash.service.example"
        ),
        "deprecated_domain_store" to mapOf(
            ENV.test to "http://store.sandbox.example",
            ENV.demo to "https://ystore.service.example",
            ENV.online to "https://store.service.example",
            ENV.gray to "https://store.service.example"
        ),
        "bff-warehouse" to mapOf(
            ENV.test to "http://bff-warehouse.sandbox.example",
            ENV.demo to "https://ybff-warehouse.service.example",
            ENV.online to "https://bff-warehouse.service.example",
            ENV.gray to "https://bff-warehouse.service.example"
        ),
        "bff-user" to mapOf(
            ENV.test to "http://bff-user.sandbox.example",
            ENV.demo to "https://ybff-user.service.example",
            ENV.online to "https://bff-user.service.example",
            ENV.gray to "https://bff-user.service.example"
        ),
        "bff-payment" to mapOf(
            ENV.test to "http://bff-payment.sandbox.example",
            ENV.demo to "https://ybff-payment.service.example",
            ENV.online to "https://bff-payment.service.example",
            ENV.gray to "https://bff-payment.service.example"
        ),
        "dhbsrv-print" to mapOf(
            ENV.test to "http://dhbsrv-print.sandbox.example",
            ENV.demo to "https://ydhbsrv-print.service.example",
            ENV.online to "https://dhbsrv-print.service.example",
            ENV.gray to "https://dhbsrv-print.service.example"
        ),
        "bff-order" to mapOf(
            ENV.test to "http://bff-order.sandbox.example",
            ENV.demo to "https://ybff-order.service.example",
            ENV.online to "https://bff-order.service.example",
            ENV.gray to "https://bff-order.service.example"
        ),
        "bff-goods" to mapOf(
            ENV.test to "http://bff-goods.sandbox.example",
            ENV.demo to "https://ybff-goods.service.example",
            ENV.online to "https://bff-goods.service.example",
            ENV.gray to "https://bff-goods.service.example"
        )
    ).withApiBaseSetting()

    /**
     * The system property dhb.api.base (e.g. "http://127.0.0.1:18080/"), when set, points every
     * server key of every environment at that one address.
     */
    private fun Map<String, Map<ENV, String>>.withApiBaseSetting(): Map<String, Map<ENV, String>> {
        val base = System.getProperty("dhb.api.base")?.trimEnd('/') ?: return this
        // Keeps every server key and every environment entry but gives each the same value, so
        // switching environment no longer changes any host.
        return mapValues { (_, hosts) -> hosts.mapValues { base } }
    }

    @JvmStatic
    fun getApiUrl(env: ENV): String {
        return getServerUrl("dhb168-api", env) + "/api.php"
    }

    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun getServerUrl(serverKey: String, env: ENV): String {
        // An unknown server key (the safe call yields null) and an environment absent from that
        // key's inner map both fall through to the same exception, so callers cannot tell which
        // lookup failed.
        return DOMAIN_CONFIG[serverKey]?.get(env) ?: throw IllegalArgumentException("Invalid server key or environment")
    }
}
