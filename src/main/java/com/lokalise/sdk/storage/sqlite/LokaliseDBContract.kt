/*
 * Lists the storage operations the SDK needs from its local database, and LokaliseDbHelper
 * implements them with SQLite. getGlobalConfig and getDefaultTranslation may return null, and
 * saveBundle reports success as a boolean.
 */
package com.lokalise.sdk.storage.sqlite

import com.lokalise.sdk.api.poko.LanguageTranslations
import com.lokalise.sdk.storage.sqlite.model.GlobalConfigDataModel
import com.lokalise.sdk.storage.sqlite.model.TranslationDataModel

internal interface LokaliseDBContract {

    fun getGlobalConfig(): GlobalConfigDataModel?

    fun saveUserUUID(uuid: String)

    fun saveAppVersion(version: String)

    fun saveBundleId(bundleId: Long)

    fun getAvailableLocales(): Array<String>

    fun saveBundle(bundle: List<LanguageTranslations>): Boolean

    fun getTranslationsContainsLang(key: String, type: Int, langId: String): Array<TranslationDataModel>

    fun getDefaultTranslation(key: String, type: Int): TranslationDataModel?

    fun removeAllTranslations()
}
