package com.lokalise.sdk.local_db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Global configuration for the Lokalise
 * @param userUUID User-id
 * @param bundleId The bundle id
 * @param lastKnownAppVersion The last known app version
 */
open class GlobalConfig(
    @PrimaryKey var userUUID: String = "",
    var bundleId: Long = 0L,
    var lastKnownAppVersion: String = ""
) : RealmObject()
