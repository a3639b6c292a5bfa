/*
 * Checks Lokalise lookups under Robolectric against a bundle saved straight through the DAO:
 * English as the default with strings, arrays and plurals, plus en-GB, de and pl. It covers which
 * locale a lookup uses, fallback under both strategies, format arguments, plural categories,
 * resource ids, lookups with the memory cache off, and what init saves.
 */
package com.lokalise.sdk

import android.app.Application
import android.content.res.Resources
import android.os.LocaleList
import android.text.Spanned
import com.lokalise.sdk.api.poko.LanguageTranslations
import com.lokalise.sdk.api.poko.Translation
import com.lokalise.sdk.storage.sqlite.SdkDbDaoImpl
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

private const val APPLES = "{\"one\":\"%d apple\",\"other\":\"%d apples\"}"

@RunWith(RobolectricTestRunner::class)
class LokaliseTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Types are 0 for a string, 1 for an array held as a JSON array, and 2 for plurals held as a
     * JSON object; the last argument 1 marks English as the default language.
     */
    private val bundle = listOf(
        LanguageTranslations(
            "en",
            listOf(
                Translation(0, "greeting", "Hello"),
                Translation(0, "welcome", "Welcome, %1\$s!"),
                Translation(0, "bold", "<b>Bold</b>"),
                Translation(0, "only_en", "English only"),
                Translation(0, "ok", "Fine"),
                Translation(1, "days", "[\"Mon\",\"Tue\"]"),
                Translation(1, "phoneTypes", "[\"Home\",\"Work\"]"),
                Translation(2, "apples", APPLES),
            ),
            1
        ),
        LanguageTranslations("en-GB", listOf(Translation(0, "greeting", "Hello, mate")), 0),
        LanguageTranslations("de", listOf(Translation(0, "greeting", "Hallo")), 0),
        LanguageTranslations(
            "pl",
            listOf(Translation(2, "apples", "{\"one\":\"%d jabłko\",\"few\":\"%d jabłka\",\"other\":\"%d jabłek\"}")),
            0
        ),
    )

    /** The store is filled the way an update fills it, then the app starts again. */
    private fun start(useMemoryCache: Boolean = true) {
        // The active locale becomes en_US, whose ids en_US then en reach the stored "en".
        Locale.setDefault(Locale.US)
        // This first init saves the installation UUID; without it, the bundle below would not be
        // written.
        Lokalise.init(app)
        SdkDbDaoImpl(app).saveNewBundle(1, listOf("bold"), bundle)
        // The second init finds stored locales, so the receiver starts out reading the store.
        Lokalise.init(app, useMemoryCache)
    }

    @Test
    fun textsByKeyInActiveAndGivenLocales() {
        start()

        assertEquals("Hello", Lokalise.getString("greeting"))
        // "de" alone builds Locale("de", "", "").
        assertEquals("Hallo", Lokalise.getString("greeting", "de"))
        assertEquals("Hallo", Lokalise.getText("greeting", Locale.GERMAN))
        // ("en", "GB") gives ids en_GB then en, and "en-GB" is stored as en_GB, so the British
        // text wins.
        assertEquals("Hello, mate", Lokalise.getString("greeting", "en", "GB"))
        assertEquals("none", Lokalise.getText("missing", def = "none"))
        // A null locale means the active one; "%1$s" takes "Ann".
        assertEquals("Welcome, Ann!", Lokalise.getString("welcome", null, "Ann"))
        assertTrue(Lokalise.getText("bold") is Spanned)
        assertEquals("Bold", Lokalise.getString("bold"))
        // "days" is stored as a JSON array and read back as its two elements.
        assertArrayEquals(arrayOf("Mon", "Tue"), Lokalise.getStringArray("days"))
    }

    @Test
    fun pluralFormsFollowTheActiveLocaleRules() {
        start()

        assertEquals("1 apple", Lokalise.getQuantityString("apples", 1, 1))
        assertEquals("5 apples", Lokalise.getQuantityString("apples", 5, 5))
        Lokalise.setLocale(Locale("pl"))
        assertEquals("3 jabłka", Lokalise.getQuantityString("apples", 3, 3))
        assertEquals("%d jabłek", Lokalise.getQuantityString("apples", 5))
    }

    @Test
    fun resourceIdsLookUpTheirEntryNames() {
        start()

        // android.R.string.ok has entry name "ok" and android.R.array.phoneTypes has "phoneTypes",
        // both keys in the bundle.
        assertEquals("Fine", Lokalise.getString(android.R.string.ok))
        assertArrayEquals(arrayOf("Home", "Work"), Lokalise.getStringArray(android.R.array.phoneTypes))
    }

    @Test
    fun localeChangeRebuildsTheCacheAndDefaultLanguageFillsIn() {
        start()

        Lokalise.setLocale(Locale.GERMAN)
        assertEquals("Hallo", Lokalise.getString("greeting"))
        // German has no "only_en", so the default language, English, fills in.
        assertEquals("English only", Lokalise.getString("only_en"))
        Lokalise.setLocale(Locale.UK)
        assertEquals("Hello, mate", Lokalise.getString("greeting"))
        Lokalise.setLocale(Locale.FRENCH)
        // There are no French rows, so the default English greeting is used.
        assertEquals("Hello", Lokalise.getString("greeting"))
        assertEquals("English only", Lokalise.getString("only_en", Locale.GERMAN))

        Lokalise.setFallbackStrategy(LokaliseFallbackStrategy.IGNORE_BUNDLE_DEFAULT_LANGUAGE)
        // With the default language ignored, French finds nothing and the lookup gives null.
        assertNull(Lokalise.getString("greeting"))
        Lokalise.setLocale(Locale.ITALIAN)
        assertNull(Lokalise.getString("greeting"))
        // A lookup with an explicit locale follows the same strategy.
        assertNull(Lokalise.getString("only_en", Locale.GERMAN))
    }

    @Test
    fun lookupsWithTheMemoryCacheOff() {
        start(useMemoryCache = false)

        assertEquals("Hello", Lokalise.getString("greeting"))
        Lokalise.setLocale(Locale.GERMAN)
        assertEquals("Hallo", Lokalise.getString("greeting"))
        assertEquals("English only", Lokalise.getString("only_en"))

        // The system locale list now holds US, French and German; the Italian lookup, which has no
        // rows, is expected to give German's value.
        Resources.getSystem().configuration.setLocales(LocaleList(Locale.US, Locale.FRENCH, Locale.GERMAN))
        assertEquals("Hallo", Lokalise.getString("greeting", Locale.ITALIAN))
    }

    @Test
    fun initSavesTheInstallationUuidOnceAndTheAppVersion() {
        // Set on the Robolectric package info before init reads it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "2.0"
        Lokalise.init(app)
        val first = SdkDbDaoImpl(app).getGlobalConfig()
        Lokalise.init(app)

        // 36 characters is the length of a UUID in its hyphenated text form.
        assertEquals(36, first?.userUUID?.length)
        // The second init changes nothing: the UUID stays and the unchanged version is not saved
        // again.
        assertEquals(first, SdkDbDaoImpl(app).getGlobalConfig())
        assertEquals("2.0", first?.lastKnownAppVersion)
    }
}
