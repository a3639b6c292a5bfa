/*
 * Looks up bundled translations for a key, type and locale in the SDK database, and can keep the
 * active locale's values in an in-memory map. A lookup tries the memory cache first, but only for
 * the active locale. It then tries DB rows matched against the locale's candidate codes, then the
 * secondary device locales on API 24+, then the bundle default; the last two are skipped under
 * IGNORE_BUNDLE_DEFAULT_LANGUAGE. The HTML key list and bundle locales reload when the DB turns
 * ready, and the cache also rebuilds on a locale or strategy change. Nothing is returned while the
 * DB is flagged not ready.
 */
package com.lokalise.sdk.bundletranslations

import android.content.res.Resources
import android.os.Build
import android.os.LocaleList

import androidx.annotation.RequiresApi

import com.lokalise.sdk.LokaliseFallbackStrategy
import com.lokalise.sdk.extensions.getLocaleList
import com.lokalise.sdk.extensions.getLokaliseLocales
import com.lokalise.sdk.storage.sqlite.SdkDbDao
import com.lokalise.sdk.storage.sqlite.model.SdkTranslation
import com.lokalise.sdk.utils.LogType.SDK
import com.lokalise.sdk.utils.Logger

import java.util.Locale
import kotlin.properties.Delegates

internal class TranslationReceiver(
    private val db: SdkDbDao,
    private val useMemoryCache: Boolean,
    private var isDbReadyToUse: Boolean,
    activeLocale: Locale,
    fallbackStrategy: LokaliseFallbackStrategy
) {
    internal var fallbackStrategy: LokaliseFallbackStrategy = fallbackStrategy
        private set

    private val memoryCacheTranslations: MutableMap<String, String> = mutableMapOf()
    private var keysWithHtml: List<String>? = null
    private var bundleLocales: Array<String>? = null

    /**
     * The observable callback runs on every assignment, even with the same locale, but only a real
     * change rebuilds the cache.
     */
    internal var activeLocale: Locale by Delegates.observable(activeLocale) { _, oldValue, newValue ->
        Logger.printDebug(SDK,
            listOf("Active locale was changed", "Old: $oldValue", "New: $newValue"))
        if (oldValue != newValue) {
            tryToUpdateTranslationsInMemoryCache()
        }
    }
        private set

    /**
     * initValues must run first, because filling the cache uses bundleLocales to build the locale
     * codes.
     */
    init {
        initValues()
        tryToUpdateTranslationsInMemoryCache()
    }

    internal fun updateDbUsageStatus(to: Boolean, forceUpdate: Boolean = false) {
        val message = if (to) "ready to use" else "is not ready to use"
        Logger.printDebug(SDK, "Update DB usage status to: $message. Force update? -$forceUpdate")
        // forceUpdate reloads even if the flag is unchanged; switching to false only sets the flag
        // and keeps the old cache and lists.
        if (isDbReadyToUse != to || forceUpdate) {
            isDbReadyToUse = to
            if (to) {
                initValues()
                tryToUpdateTranslationsInMemoryCache()
            }
        }
    }

    internal fun updateActiveLocale(locale: Locale) {
        Logger.printDebug(SDK, listOf("Update active locale to:", locale.toString()))
        activeLocale = locale
    }

    internal fun getTranslationByType(
        type: TranslationType,
        key: String,
        locale: Locale,
        formatArgs: Array<Any?>? = null
    ): Any? {
        if (!isDbReadyToUse) return null

        // If the HTML key list was never loaded, every key counts as having no HTML.
        val hasHtml = keysWithHtml?.contains(key) ?: false
        val bestTranslationFromDb =
            if (useMemoryCache && locale == activeLocale && memoryCacheTranslations.containsKey(key)) {
                val bestMatchValue = memoryCacheTranslations[key]
                Logger.printDebug(SDK,
                    listOf("Got translation from memory cache for '$key'", "Result: '$bestMatchValue'"))
                bestMatchValue
            } else {
                // Rows are narrowed to the locale's language, for example "en" for en_US, before a
                // code is picked.
                val existingTranslations =
                    db.getAllTranslationsByKeyWithLanguage(key, type.bundleCode, locale.language)
                val bestMatch =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        getTranslationByLocale(existingTranslations, locale)
                            ?: getTranslationByKeyAndDeviceLocales(key, type, Resources.getSystem().getLocaleList())
                            ?: getDefaultTranslationByKey(key, type)
                    } else {
                        getTranslationByLocale(existingTranslations, locale)
                            ?: getDefaultTranslationByKey(key, type)
                    }
                Logger.printDebug(SDK, listOf("Got translation from DB for '$key'", "Best match: '$bestMatch'"))
                bestMatch?.value
            }

        // Formatting runs after both paths, so cached values are stored raw and formatted on each
        // call.
        return bestTranslationFromDb?.let { getFormattedTranslation(it, type, hasHtml, formatArgs) }
    }

    internal fun updateFallbackStrategy(new: LokaliseFallbackStrategy) {
        if (fallbackStrategy != new) {
            Logger.printDebug(SDK, "Update fallback strategy to '${new.name}'")
            fallbackStrategy = new
            tryToUpdateTranslationsInMemoryCache()
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun getTranslationByKeyAndDeviceLocales(
        key: String,
        type: TranslationType,
        locales: LocaleList
    ): SdkTranslation? {
        if (fallbackStrategy == LokaliseFallbackStrategy.IGNORE_BUNDLE_DEFAULT_LANGUAGE) return null
        // Index 0, the primary device locale, is never tried here, so a one-entry list yields
        // nothing.
        if (locales.size() == 1) return null

        var result: SdkTranslation? = null
        for (index in 1 until locales.size()) {
            val locale = locales[index]
            val existingTranslations =
                db.getAllTranslationsByKeyWithLanguage(key, type.bundleCode, locale.language)
            // The search stops at the first language with any rows, even if none match. For
            // example, with [de_DE, en_GB, fr_FR], "en" rows that don't match en_GB give null and
            // fr is never tried.
            if (existingTranslations.isNotEmpty()) {
                result = getTranslationByLocale(existingTranslations, locale)
                break
            }
        }
        return result
    }

    private fun getDefaultTranslationByKey(
        key: String,
        type: TranslationType
    ): SdkTranslation? {
        return if (fallbackStrategy == LokaliseFallbackStrategy.IGNORE_BUNDLE_DEFAULT_LANGUAGE) {
            null
        } else {
            db.getDefaultTranslation(key, type.bundleCode)
        }
    }

    private fun getTranslationByLocale(
        translations: Array<SdkTranslation>,
        locale: Locale
    ): SdkTranslation? {
        // The candidate codes depend on bundleLocales, so they can change after initValues
        // reloads.
        val languageCodes = locale.getLokaliseLocales(bundleLocales)
        return getTranslationForLanguageCodeIfExists(translations, languageCodes)
    }

    private fun getTranslationForLanguageCodeIfExists(
        translations: Array<SdkTranslation>,
        languageCodes: Set<String>
    ): SdkTranslation? {
        var result: SdkTranslation? = null
        // The first code in the set's order with a matching langId wins; an empty set or array
        // gives null.
        for (languageCode in languageCodes) {
            result = translations.firstOrNull { it.langId == languageCode }
            if (result != null) break
        }
        Logger.printDebug(SDK,
            listOf("Return '$result'", "From ${translations.joinToString()}", "For '$languageCodes'"))
        return result
    }

    private fun initValues() {
        // While the DB is not ready, the previous values are kept, which are null before the first
        // load.
        if (isDbReadyToUse) {
            keysWithHtml = db.getKeysWithHtml()
            Logger.printDebug(SDK, listOf("Keys with HTML:", "$keysWithHtml"))
            bundleLocales = db.getAvailableLocales()
            Logger.printDebug(SDK, listOf("Bundle locales:", "${bundleLocales.contentToString()}"))
        }
    }

    private fun tryToUpdateTranslationsInMemoryCache() {
        // The cache is cleared first, so it stays empty when caching is off or the DB is not
        // ready.
        if (memoryCacheTranslations.isNotEmpty()) {
            Logger.printDebug(SDK, listOf("Clear memory cache"))
            memoryCacheTranslations.clear()
        }
        if (useMemoryCache && isDbReadyToUse) {
            val allTranslations =
                db.getAllTranslations(
                    activeLocale.getLokaliseLocales(bundleLocales),
                    fallbackStrategy == LokaliseFallbackStrategy.WITH_BUNDLE_DEFAULT_LANGUAGE
                )
            allTranslations.forEach {
                // Rows with the same key overwrite earlier ones, so the DB's row order decides
                // which value is kept.
                memoryCacheTranslations[it.key] = it.value
            }
            Logger.printDebug(SDK, listOf("Memory cache contains:", "$memoryCacheTranslations"))
        }
    }
}
