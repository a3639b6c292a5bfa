package com.lokalise.sdk.storage.sqlite.query

/**
 * Clear all information from the translation table
 */
internal fun clearTranslations() = "DELETE FROM translation"

/**
 * Clear all information from the locale_config table
 */
internal fun clearLocaleConfig() = "DELETE FROM locale_config"
