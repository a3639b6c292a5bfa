/*
 * Set through Lokalise.setFallbackStrategy; init always starts with WITH_BUNDLE_DEFAULT_LANGUAGE.
 */
package com.lokalise.sdk

/**
 * Whether a lookup that finds nothing for the requested locale falls back to other device locales
 * and then to the bundle's default language.
 */
enum class LokaliseFallbackStrategy {
    IGNORE_BUNDLE_DEFAULT_LANGUAGE,
    WITH_BUNDLE_DEFAULT_LANGUAGE
}
