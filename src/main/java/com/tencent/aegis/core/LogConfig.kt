/*
 * Assigns one upload strategy to each of four log levels, from debug through fatal.
 */
package com.tencent.aegis.core

data class LogConfig constructor(
    val debug: AegisUploadStrategy,
    val info: AegisUploadStrategy,
    val error: AegisUploadStrategy,
    val fatal: AegisUploadStrategy
)
