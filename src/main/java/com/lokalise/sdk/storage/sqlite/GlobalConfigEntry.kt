/*
 * Table and column names for the global settings table that LokaliseDbInfo creates.
 */
package com.lokalise.sdk.storage.sqlite

object GlobalConfigEntry {
    const val TABLE_NAME = "global_config"
    const val COLUMN_USER_UUID = "user_uuid"
    const val COLUMN_BUNDLE_ID = "bundle_id"
    const val COLUMN_LAST_KNOWN_APP_VERSION = "last_known_app_version"
}
