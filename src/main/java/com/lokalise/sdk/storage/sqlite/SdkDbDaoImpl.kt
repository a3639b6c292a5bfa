/*
 * Keeps the SDK's global config, locales and translations in a local SQLite database, combining
 * SQLiteOpenHelper with SdkDbDao. Each read opens readableDatabase and passes it to a query helper
 * that returns a closeable result. Mapper turns that result into models inside use, so it is
 * closed afterwards, and the outcome is logged. saveAppVersion and saveNewBundle first read the
 * global config to reuse its user UUID, so a config row must already exist before they write
 * anything. Table and Index supply the schema for creation and upgrade.
 */
package com.lokalise.sdk.storage.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.lokalise.sdk.api.poko.LanguageTranslations
import com.lokalise.sdk.extensions.firstMatchedLokaliseLocale
import com.lokalise.sdk.storage.sqlite.model.SdkGlobalConfig
import com.lokalise.sdk.storage.sqlite.model.SdkTranslation
import com.lokalise.sdk.storage.sqlite.query.getGlobalConfig
import com.lokalise.sdk.storage.sqlite.query.getAvailableLocales
import com.lokalise.sdk.storage.sqlite.query.getTranslations
import com.lokalise.sdk.storage.sqlite.query.getDefaultTranslation
import com.lokalise.sdk.storage.sqlite.query.getDefaultTranslations
import com.lokalise.sdk.storage.sqlite.query.getKeysWithHtml
import com.lokalise.sdk.storage.sqlite.query.insertUserUUID
import com.lokalise.sdk.storage.sqlite.query.insertNewData
import com.lokalise.sdk.storage.sqlite.query.updateGlobalConfig
import com.lokalise.sdk.utils.LogType
import com.lokalise.sdk.utils.Logger
import com.lokalise.sdk.utils.Mapper

internal class SdkDbDaoImpl(
    context: Context
) : SQLiteOpenHelper(context, dbName, null, dbVersion), SdkDbDao {

    /**
     * One Mapper is shared by every read to turn query results into models.
     */
    private val mapper = Mapper()

    override fun onOpen(db: SQLiteDatabase?) {
        // Write-ahead logging is turned off before the base class finishes opening, so every
        // connection uses the rollback journal.
        db?.disableWriteAheadLogging()
        super.onOpen(db)
    }

    override fun onCreate(db: SQLiteDatabase?) {
        // The index comes last because it needs the translation table to exist already.
        db?.apply {
            execSQL(Table.CREATE_GLOBAL_CONFIG)
            execSQL(Table.CREATE_LOCALE_CONFIG)
            execSQL(Table.CREATE_TRANSLATIONS)
            execSQL(Index.TRANSLATIONS)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // An upgrade keeps no data: all three tables are dropped and onCreate builds them again.
        // The translation table, which references locale_config, is dropped first. The DROP ... IF
        // EXISTS statements keep this working even when a table is missing.
        db?.apply {
            execSQL(Table.DELETE_TRANSLATIONS)
            execSQL(Table.DELETE_LOCALE_CONFIG)
            execSQL(Table.DELETE_GLOBAL_CONFIG)
        }
        onCreate(db)
    }

    /**
     * This one-argument call resolves to the imported query function, not to this method, because
     * the member takes no arguments.
     */
    override fun getGlobalConfig(): SdkGlobalConfig? = getGlobalConfig(readableDatabase).use {
        mapper.parseToGlobalConfigDataModel(it).also { globalConfig ->
            Logger.printDebug(LogType.SQLITE, "Global config --> $globalConfig")
        }
    }

    override fun getAvailableLocales(): Array<String> = getAvailableLocales(readableDatabase).use {
        mapper.parseToAvailableLocales(it).also { locales ->
            Logger.printDebug(LogType.SQLITE, "Available locales --> ${locales.contentToString()}")
        }
    }

    override fun saveUserUUID(uuid: String) {
        Logger.printDebug(LogType.SQLITE, "Save user UUID")
        writableDatabase.insertUserUUID(uuid)
    }

    override fun saveAppVersion(version: String) {
        Logger.printDebug(LogType.SQLITE, "Save app version")
        // The stored user UUID is written back unchanged together with the new version. If no
        // config row exists, nothing is written and only a log line is produced.
        getGlobalConfig()?.also { config -> writableDatabase.updateGlobalConfig(config.userUUID, version) } ?:
            Logger.printDebug(LogType.SQLITE, "Failed saving last known app version")
    }

    override fun saveNewBundle(bundleId: Long, keysWithHtml: List<String>, bundle: List<LanguageTranslations>): Boolean {
        Logger.printDebug(LogType.SQLITE, "Save new bundle")
        Logger.printDebug(LogType.SQLITE, "Keys with HTML: $keysWithHtml")
        // Each statement from insertNewData runs in its own transaction. The return inside forEach
        // leaves saveNewBundle itself, so the first failing statement stops the rest. Statements
        // that ran before it stay committed.
        getGlobalConfig()?.let { globalConfig ->
            insertNewData(globalConfig.userUUID, bundleId, keysWithHtml, bundle).forEach { query ->
                if (!executeQuery(query)) return false
            }
        } ?: Logger.printDebug(LogType.SQLITE, "User UUID couldn't be read")
        Logger.printDebug(LogType.SQLITE, "New data was successfully saved")
        return true
    }

    /**
     * The transaction ends in finally, so it is closed on success and on error. Only a statement
     * that did not throw reaches setTransactionSuccessful, so only that statement is committed.
     */
    private fun executeQuery(query: String): Boolean = writableDatabase.run {
        beginTransaction()
        try {
            Logger.printDebug(LogType.SQLITE, "Execute query: $query")
            execSQL(query)
            setTransactionSuccessful()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        } finally {
            endTransaction()
        }
        return true
    }

    /**
     * These lookups are synchronized on this helper, so two threads cannot run them at the same
     * time.
     */
    @Synchronized
    override fun getAllTranslationsByKeyWithLanguage(key: String, type: Int, langId: String): Array<SdkTranslation> {
        Logger.printDebug(LogType.SDK, "Getting translations for: language='$langId', key='$key', type='$type'")
        return getTranslations(readableDatabase, key, type, langId).use {
            mapper.parseToTranslations(it).also { translations ->
                Logger.printDebug(LogType.SQLITE, "Translations --> ${translations.contentToString()}")
            }
        }
    }

    @Synchronized
    override fun getDefaultTranslation(key: String, type: Int): SdkTranslation? {
        Logger.printDebug(LogType.SQLITE, "Get default translation(key='$key', type='$type')")
        return getDefaultTranslation(readableDatabase, key, type).use {
            mapper.parseToTranslation(it).also { translation ->
                Logger.printDebug(LogType.SQLITE, "Default translation --> $translation")
            }
        }
    }

    override fun getKeysWithHtml(): List<String>? = getKeysWithHtml(readableDatabase).use {
        mapper.parseToTranslationKey(it).also { translationKeys ->
            Logger.printDebug(LogType.SQLITE, listOf("Keys with HTML translations", "${translationKeys?.joinToString()}"))
        }
    }

    /**
     * If firstMatchedLokaliseLocale returns a language id, that language's rows are returned. If
     * it returns null, includeDefaultLanguage = true gives the default translations and false
     * gives an empty array. For example, a null match with the flag false logs "All translations
     * has 0 items".
     */
    override fun getAllTranslations(langIds: Set<String>, includeDefaultLanguage: Boolean): Array<SdkTranslation> {
        Logger.printDebug(LogType.SQLITE, "Try to return all translations for one of '${langIds.joinToString()}' languages")
        val result: Array<SdkTranslation> = langIds.firstMatchedLokaliseLocale(getAvailableLocales())?.let { langId ->
            Logger.printDebug(LogType.SQLITE, "Get all translations from DB for '$langId'")
            getTranslations(readableDatabase, langId).use { mapper.parseToTranslations(it) }
        } ?: if (includeDefaultLanguage) {
            getDefaultTranslations(readableDatabase).use {
                Logger.printDebug(LogType.SQLITE, "Get all default translations from DB")
                mapper.parseToTranslations(it)
            }
        } else emptyArray()
        Logger.printDebug(LogType.SQLITE, "All translations has ${result.size} items")
        return result
    }
}
