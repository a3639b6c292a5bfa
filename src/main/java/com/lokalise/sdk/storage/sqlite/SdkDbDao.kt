/*
 * Declares the storage operations the SDK needs: reading and writing the global config (user UUID
 * and app version), listing locales, and replacing or querying translations. Callers depend only
 * on this interface, and SdkDbDaoImpl provides the SQLite-backed version.
 */
package com.lokalise.sdk.storage.sqlite

import com.lokalise.sdk.api.poko.LanguageTranslations
import com.lokalise.sdk.storage.sqlite.model.SdkGlobalConfig
import com.lokalise.sdk.storage.sqlite.model.SdkTranslation

internal interface SdkDbDao {

    fun getGlobalConfig(): SdkGlobalConfig?
    fun getAvailableLocales(): Array<String>
    fun saveUserUUID(uuid: String)
    fun saveAppVersion(version: String)
    /**
     * Returns whether the bundle was stored; the implementation gives false only when one of its
     * SQL statements throws.
     */
    fun saveNewBundle(bundleId: Long, keysWithHtml: List<String>, bundle: List<LanguageTranslations>): Boolean
    fun getAllTranslationsByKeyWithLanguage(key: String, type: Int, langId: String): Array<SdkTranslation>
    fun getDefaultTranslation(key: String, type: Int): SdkTranslation?
    fun getKeysWithHtml(): List<String>?
    fun getAllTranslations(langIds: Set<String>, includeDefaultLanguage: Boolean): Array<SdkTranslation>
}
