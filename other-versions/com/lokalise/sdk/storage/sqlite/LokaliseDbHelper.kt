/*
 * Stores the SDK's translations, its locale list and its global settings in a local SQLite
 * database, and exposes them through LokaliseDBContract. SQLiteOpenHelper drives the schema:
 * onCreate builds the three tables and the lookup index, and onUpgrade drops them all and rebuilds
 * them, so a version bump discards every stored row. Each read passes a cursor from the query
 * helpers to Mapper, which turns it into models. The app-version and bundle-id writes first read
 * the global config to get its user UUID, so they write nothing unless a config row can be read.
 */
package com.lokalise.sdk.storage.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.lokalise.sdk.api.poko.LanguageTranslations
import com.lokalise.sdk.storage.sqlite.model.GlobalConfigDataModel
import com.lokalise.sdk.storage.sqlite.model.TranslationDataModel
import com.lokalise.sdk.storage.sqlite.query.deleteLocaleConfig
import com.lokalise.sdk.storage.sqlite.query.deleteTranslations
import com.lokalise.sdk.storage.sqlite.query.getAvailableLocales
import com.lokalise.sdk.storage.sqlite.query.getDefaultTranslation
import com.lokalise.sdk.storage.sqlite.query.getGlobalConfig
import com.lokalise.sdk.storage.sqlite.query.getTranslations
import com.lokalise.sdk.storage.sqlite.query.insertUserUUID
import com.lokalise.sdk.storage.sqlite.query.queryInsertTranslations
import com.lokalise.sdk.storage.sqlite.query.updateGlobalConfig
import com.lokalise.sdk.utils.LogType.LOKALISE_SQLITE
import com.lokalise.sdk.utils.Logger.printDebug
import com.lokalise.sdk.utils.Mapper

internal class LokaliseDbHelper(
    context: Context
) : SQLiteOpenHelper(
    context,
    dbName,
    null,
    dbVersion
), LokaliseDBContract {

    /**
     * Converts query cursors into model objects, and one instance is shared by every read method.
     */
    private val mapper = Mapper()

    override fun onOpen(db: SQLiteDatabase?) {
        // Turned off on each open, before the base hook runs, so the connection does not run in
        // write-ahead logging mode.
        db?.disableWriteAheadLogging()
        super.onOpen(db)
    }

    override fun onCreate(db: SQLiteDatabase?) {
        db?.apply {
            execSQL(SQL_CREATE_GLOBAL_CONFIG)
            execSQL(SQL_CREATE_LOCALE_CONFIG)
            execSQL(SQL_CREATE_TRANSLATIONS)
            // The index covers key, type and language id, the same three values
            // getTranslationsContainsLang passes to its query.
            execSQL(INDEX_TRANSLATIONS)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.apply {
            // Translations are dropped before locale config because they hold a foreign key to it.
            // Data is lost whatever the old and new version numbers are.
            execSQL(SQL_DELETE_TRANSLATIONS)
            execSQL(SQL_DELETE_LOCALE_CONFIG)
            execSQL(SQL_DELETE_GLOBAL_CONFIG)
        }
        // Rebuilding afterwards leaves an empty database with the current schema.
        onCreate(db)
    }

    override fun getGlobalConfig(): GlobalConfigDataModel? {
        val cursor = getGlobalConfig(readableDatabase)

        // use closes the cursor even if parsing throws, and the mapper's result, possibly null, is
        // logged and returned.
        return cursor.use { mapper.parseToGlobalConfigDataModel(it) }.also {
            printDebug(LOKALISE_SQLITE, "Global config --> $it")
        }
    }

    override fun getAvailableLocales(): Array<String> {
        val cursor = getAvailableLocales(readableDatabase)

        return cursor.use { mapper.parseToAvailableLocales(it) }.also {
            printDebug(LOKALISE_SQLITE, "Available locales --> ${it.contentToString()}")
        }
    }

    override fun saveUserUUID(uuid: String) {
        printDebug(LOKALISE_SQLITE, "Save user UUID")
        insertUserUUID(writableDatabase, uuid)
    }

    override fun saveAppVersion(version: String) {
        printDebug(LOKALISE_SQLITE, "Save app version")
        // The update is keyed by the stored user UUID, so rowId stays null when no global config
        // exists and nothing is written.
        val rowId = getGlobalConfig()?.let {
            updateGlobalConfig(
                db = writableDatabase,
                uuid = it.userUUID,
                version = version
            )
        }

        if (rowId == null) {
            printDebug(LOKALISE_SQLITE, "Failed saving last known app version")
        }
    }

    override fun saveBundleId(bundleId: Long) {
        printDebug(LOKALISE_SQLITE, "Save bundle id")
        // As in saveAppVersion, a missing global config skips the write and leaves rowId null.
        val rowId = getGlobalConfig()?.let {
            updateGlobalConfig(
                db = writableDatabase,
                uuid = it.userUUID,
                bundleId = bundleId
            )
        }

        if (rowId == null) {
            printDebug(LOKALISE_SQLITE, "Failed saving bundle identifier")
        }
    }

    override fun saveBundle(bundle: List<LanguageTranslations>): Boolean {
        printDebug(LOKALISE_SQLITE, "Save bundle")

        val queries = queryInsertTranslations(
            bundle = bundle
        )

        // The first query of the pair runs before any in the second list. Processing stops at the
        // first failure, and queries that already ran stay committed because each has its own
        // transaction.
        if (!executeQuery(queries.first)) {
            return false
        }

        for (query in queries.second) {
            if (!executeQuery(query)) {
                return false
            }
        }
        return true
    }

    /**
     * Runs one statement in its own transaction and returns true once it is committed. If execSQL
     * throws, it returns false, and ending the transaction without marking it successful rolls the
     * statement back.
     */
    private fun executeQuery(query: String): Boolean {
        with(writableDatabase) {
            beginTransaction()
            try {
                printDebug(LOKALISE_SQLITE, "Start saving translations")
                execSQL(query)
                setTransactionSuccessful()
                printDebug(LOKALISE_SQLITE, "End saving translations")
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on both paths, and the transaction commits only if it was marked
                // successful.
                endTransaction()
            }
            return false
        }
    }

    /**
     * Synchronized on this instance, so this method and getDefaultTranslation never run at the
     * same time.
     */
    @Synchronized
    override fun getTranslationsContainsLang(
        key: String,
        type: Int,
        langId: String
    ): Array<TranslationDataModel> {
        printDebug(
            topic = LOKALISE_SQLITE,
            message = "Try to return list translations by " +
                    "'$langId'" +
                    ", 'key=$key', 'type=$type"
        )

        val cursor = getTranslations(readableDatabase, key, type, langId)

        return cursor.use { mapper.parseToTranslations(it) }.also {
            printDebug(LOKALISE_SQLITE, "Translations --> ${it.contentToString()}")
        }
    }

    @Synchronized
    override fun getDefaultTranslation(
        key: String,
        type: Int
    ): TranslationDataModel? {
        printDebug(
            topic = LOKALISE_SQLITE,
            message = "Get default translation(key='$key', type='$type')"
        )

        val cursor = getDefaultTranslation(readableDatabase, key, type)

        return cursor.use { mapper.parseToTranslation(it) }.also {
            printDebug(LOKALISE_SQLITE, "Default translation --> $it")
        }
    }

    override fun removeAllTranslations() {
        printDebug(LOKALISE_SQLITE, "Remove local translations")
        // Translations are cleared before locale config, the table they reference.
        deleteTranslations(readableDatabase)
        deleteLocaleConfig(readableDatabase)
    }
}
