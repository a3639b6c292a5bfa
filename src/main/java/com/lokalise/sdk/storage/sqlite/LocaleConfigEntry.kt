/*
 * Table and column names for the per-language locale table.
 */
package com.lokalise.sdk.storage.sqlite

object LocaleConfigEntry {
    const val TABLE_NAME = "locale_config"
    const val COLUMN_LANG_ID = "lang_id"
    const val COLUMN_IS_DEFAULT = "is_default"
}
