/*
 * Holds the global_config values read back for this install, where the last known app version may
 * be absent.
 */
package com.lokalise.sdk.storage.sqlite.model

internal data class SdkGlobalConfig(
    val userUUID: String,
    val bundleId: Long,
    val lastKnownAppVersion: String?
)
