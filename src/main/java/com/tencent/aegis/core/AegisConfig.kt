/*
 * Groups a session id with user, log, custom-event and upload settings into one immutable value.
 */
package com.tencent.aegis.core

data class AegisConfig constructor(
    val sessionId: String,
    val userConfig: AegisUserConfig,
    val logConfig: LogConfig,
    val customEventConfig: CustomEventConfig,
    val uploadConfig: UploadConfig
) {
    /**
     * Declared in the body rather than the constructor, so equals, hashCode, copy and toString
     * ignore it.
     */
    val platform = "1"
}
