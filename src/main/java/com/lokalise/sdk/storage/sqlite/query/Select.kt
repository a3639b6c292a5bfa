/*
 * Raw reads over the SDK's SQLite tables. Each returns an open Cursor that the caller must close,
 * and values are bound as arguments, with the type passed as its decimal string.
 */
package com.lokalise.sdk.storage.sqlite.query

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * Ends in a WHERE clause so callers can append "AND" conditions; the default language is the
 * locale_config row with is_default = 1.
 */
private const val DEFAULT_TRANSLATIONS = "SELECT translation.* FROM translation " +
    "JOIN locale_config ON translation.lang_id_fk = locale_config.lang_id " +
    "WHERE locale_config.is_default = 1"

/**
 * The global_config row of this install.
 */
internal fun getGlobalConfig(db: SQLiteDatabase): Cursor =
    db.rawQuery("SELECT * FROM global_config", null)

/**
 * Gives no rows before any bundle is saved.
 */
internal fun getAvailableLocales(db: SQLiteDatabase): Cursor =
    db.rawQuery("SELECT lang_id FROM locale_config", null)

/**
 * Rows of [key] and [type] in [langId] or in a regional form of it ("en" also gives "en_US").
 */
internal fun getTranslations(db: SQLiteDatabase, key: String, type: Int, langId: String): Cursor =
    db.rawQuery(
        "SELECT * FROM translation WHERE key = ?1 AND type = ?2 " +
            "AND (lang_id_fk = ?3 OR lang_id_fk LIKE ?3 || '\\_%' ESCAPE '\\')",
        arrayOf(key, type.toString(), langId)
    )

/**
 * Matches an exact lang id only, unlike the key lookup above, which also takes regional forms.
 */
internal fun getTranslations(db: SQLiteDatabase, langId: String): Cursor =
    db.rawQuery("SELECT * FROM translation WHERE lang_id_fk = ?", arrayOf(langId))

internal fun getDefaultTranslation(db: SQLiteDatabase, key: String, type: Int): Cursor =
    db.rawQuery("$DEFAULT_TRANSLATIONS AND translation.key = ? AND translation.type = ?", arrayOf(key, type.toString()))

internal fun getDefaultTranslations(db: SQLiteDatabase): Cursor = db.rawQuery(DEFAULT_TRANSLATIONS, null)

/**
 * DISTINCT because one key may have flagged rows in several languages.
 */
internal fun getKeysWithHtml(db: SQLiteDatabase): Cursor =
    db.rawQuery("SELECT DISTINCT key FROM translation WHERE has_html = 1", null)
