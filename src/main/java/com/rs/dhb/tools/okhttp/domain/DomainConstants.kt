package com.rs.dhb.tools.okhttp.domain

/**
 * The tag used for logging multi-domain related information.
 */
const val MULTI_DOMAIN: String = "multi_domain"

/**
 * The base server address.
 */
const val SERVER_ADDRESS: String = "http://server.example"
