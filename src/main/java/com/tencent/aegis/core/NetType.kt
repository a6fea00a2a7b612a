package com.tencent.aegis.core

/**
 * The network the device is on, reported as its numeric value.
 */
data class NetType(val value: Int)
