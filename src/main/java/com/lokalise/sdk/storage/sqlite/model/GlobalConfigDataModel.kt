/*
 * Immutable record of a user UUID, bundle id and an app version that may be null.
 */
package com.lokalise.sdk.storage.sqlite.model

data class GlobalConfigDataModel(
    val userUUID: String,
    val bundleId: Long,
    val lastKnownAppVersion: String?,
)
