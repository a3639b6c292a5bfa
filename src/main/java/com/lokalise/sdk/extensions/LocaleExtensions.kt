/*
 * Turns a Locale into the ordered lang ids that stored translations are keyed by, and reads the
 * device's locale list.
 */
package com.lokalise.sdk.extensions

import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.annotation.RequiresApi
import java.util.Locale

/**
 * Configuration.locales exists from API 24 only, hence the annotation.
 */
@RequiresApi(Build.VERSION_CODES.N)
internal fun Resources.getLocaleList(): LocaleList = configuration.locales

/**
 * The lang ids this locale can match, most specific first ("en_US_POSIX", "en_US", "en"), then the
 * bundle's regional forms of its language ("en_GB"), so a locale with a language alone finds them.
 */
internal fun Locale.getLokaliseLocales(bundleLocales: Array<String>?): Set<String> {
    // Insertion order is kept, which firstMatchedLokaliseLocale relies on, and an id already
    // present is not added twice. For example, Locale("en") with bundle ids ["en_GB", "en_US",
    // "de"] gives en, en_GB, en_US.
    val ids = linkedSetOf<String>()
    if (variant.isNotEmpty()) ids.add("${language}_${country}_$variant")
    if (country.isNotEmpty()) ids.add("${language}_$country")
    ids.add(language)
    bundleLocales?.filterTo(ids) { it.startsWith("${language}_") }
    return ids
}

/**
 * The first of these lang ids that [locales] holds.
 */
internal fun Set<String>.firstMatchedLokaliseLocale(locales: Array<String>): String? =
    firstOrNull { it in locales }
