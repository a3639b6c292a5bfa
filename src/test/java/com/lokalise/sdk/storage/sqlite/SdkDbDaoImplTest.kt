/*
 * Tests SdkDbDaoImpl on a Robolectric database. A bundle is only written after a user UUID exists,
 * and hyphenated lang ids come back with underscores. Lookups by language also take regional
 * forms, and a new bundle or app version replaces the old one.
 */
package com.lokalise.sdk.storage.sqlite

import com.lokalise.sdk.api.poko.LanguageTranslations
import com.lokalise.sdk.api.poko.Translation
import com.lokalise.sdk.storage.sqlite.model.SdkTranslation
import com.lokalise.sdk.storage.sqlite.query.updateGlobalConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkDbDaoImplTest {

    private val dao = SdkDbDaoImpl(RuntimeEnvironment.getApplication())

    /**
     * "de-DE" is given with a hyphen to show that it is stored as de_DE.
     */
    private val bundle = listOf(
        LanguageTranslations(
            "en",
            listOf(
                Translation(0, "hello", "Hello"),
                Translation(0, "bold", "<b>It's bold</b>"),
                Translation(1, "days", "[\"Mon\",\"Tue\"]"),
                Translation(2, "apples", "{\"one\":\"%d apple\",\"other\":\"%d apples\"}"),
            ),
            1
        ),
        LanguageTranslations("de-DE", listOf(Translation(0, "hello", "Hallo")), 0),
    )

    /**
     * Compares values as a set, so row order does not matter.
     */
    private fun Array<SdkTranslation>.values() = map { it.value }.toSet()

    @Test
    fun savedBundleIsReadBackByLanguageKeyAndDefault() {
        dao.saveUserUUID("uuid-1")
        assertTrue(dao.saveNewBundle(7, listOf("bold"), bundle))

        assertEquals(setOf("en", "de_DE"), dao.getAvailableLocales().toSet())
        // "de" also matches the regional de_DE row.
        val german = dao.getAllTranslationsByKeyWithLanguage("hello", 0, "de").single()
        assertEquals("Hallo" to "de_DE", german.value to german.langId)
        // "d" finds nothing, because a regional match needs an underscore right after the whole
        // id.
        assertEquals(0, dao.getAllTranslationsByKeyWithLanguage("hello", 0, "d").size)
        // The type must match too: "hello" is a string (0), not an array (1).
        assertEquals(0, dao.getAllTranslationsByKeyWithLanguage("hello", 1, "de").size)
        assertEquals("Hello", dao.getDefaultTranslation("hello", 0)?.value)
        // Gives null, not an empty value, when the default language has no such row.
        assertNull(dao.getDefaultTranslation("hello", 1))
        assertEquals(listOf("bold"), dao.getKeysWithHtml())
        // Ids are tried in order and only the first with rows counts: de_AT has none, de_DE gives
        // "Hallo", and the English rows are not added.
        assertEquals(setOf("Hallo"), dao.getAllTranslations(linkedSetOf("de_AT", "de_DE", "en"), false).values())
        // With the default language allowed, French's lack of rows gives all four English rows.
        assertEquals(4, dao.getAllTranslations(setOf("fr"), true).size)
        assertEquals(0, dao.getAllTranslations(setOf("fr"), false).size)
        // The bundle id is read back as a Long.
        assertEquals(7L, dao.getGlobalConfig()?.bundleId)
    }

    @Test
    fun newBundleReplacesTheOld() {
        dao.saveUserUUID("uuid-1")
        dao.saveNewBundle(7, listOf("bold"), bundle)
        assertTrue(dao.saveNewBundle(8, emptyList(), listOf(LanguageTranslations("fr", listOf(Translation(0, "hello", "Salut")), 1))))

        // Only the new bundle's language is left.
        assertEquals(listOf("fr"), dao.getAvailableLocales().toList())
        // English has no rows now, so the new default, French, fills in.
        assertEquals(setOf("Salut"), dao.getAllTranslations(setOf("en"), true).values())
        // Gives null, not an empty list, when no key is flagged.
        assertNull(dao.getKeysWithHtml())
        assertEquals(8L, dao.getGlobalConfig()?.bundleId)
    }

    @Test
    fun bundleBeforeAnyUserUuidWritesNothing() {
        // With no saveUserUUID beforehand, the bundle is dropped and no config row is made.
        dao.saveNewBundle(7, listOf("bold"), bundle)

        assertEquals(0, dao.getAvailableLocales().size)
        assertNull(dao.getGlobalConfig())
    }

    @Test
    fun appVersionReplacesTheStoredOne() {
        dao.saveUserUUID("uuid-1")
        dao.saveAppVersion("1.0")
        dao.saveAppVersion("1.1")
        assertEquals(0, dao.writableDatabase.updateGlobalConfig("uuid-1"))

        val config = dao.getGlobalConfig()
        // The later version replaces the earlier one while the UUID stays.
        assertEquals("uuid-1" to "1.1", config?.userUUID to config?.lastKnownAppVersion)
    }
}
