/*
 * Turns SQLite query cursors into SDK models: one global config row, arrays of locale ids and
 * translations, a single translation, and a list of keys. Each parser moves forward with
 * moveToNext from the cursor's current position, so the cursor should sit before its first row and
 * is spent after the call. Every column lookup goes through a helper that turns a missing column's
 * -1 index into 0.
 */
package com.lokalise.sdk.utils

import android.database.Cursor
import androidx.annotation.IntRange
import androidx.core.database.getLongOrNull
import androidx.core.database.getStringOrNull
import com.lokalise.sdk.storage.sqlite.model.SdkGlobalConfig
import com.lokalise.sdk.storage.sqlite.model.SdkTranslation
import kotlin.math.max

/**
 * Used for data transformation.
 * PRIVATE
 */
internal class Mapper {

    internal fun parseToGlobalConfigDataModel(cursor: Cursor): SdkGlobalConfig? {
        var dataModel: SdkGlobalConfig? = null
        // Only the first row is read and any later rows are ignored; an empty cursor leaves the
        // result null.
        if (cursor.moveToNext()) {
            dataModel = SdkGlobalConfig(
                cursor.getString(getColumnIndexWrapper(cursor, "user_uuid")),
                cursor.getLongOrNull(getColumnIndexWrapper(cursor, "bundle_id")) ?: 0L,
                cursor.getStringOrNull(getColumnIndexWrapper(cursor, "last_known_app_version"))
            )
        }
        return dataModel
    }

    internal fun parseToAvailableLocales(cursor: Cursor): Array<String> {

        // One slot per row from cursor.count; counter tracks the next slot to fill.
        val locales = Array(cursor.count) { "" }
        var counter = 0

        while (cursor.moveToNext()) {
            locales[counter] = cursor.getString(getColumnIndexWrapper(cursor, "lang_id"))
            counter++
        }

        return locales
    }

    internal fun parseToTranslations(cursor: Cursor): Array<SdkTranslation> {

        val translations = Array(cursor.count) { _ ->
            SdkTranslation()
        }
        var counter = 0

        while (cursor.moveToNext()) {
            translations[counter].key = cursor.getString(getColumnIndexWrapper(cursor, "key"))
            translations[counter].value = cursor.getString(getColumnIndexWrapper(cursor, "value"))
            translations[counter].type = cursor.getInt(getColumnIndexWrapper(cursor, "type"))
            // has_html is an integer flag: only 1 gives true, so 0 or 2 both give false.
            translations[counter].hasHtml = cursor.getInt(getColumnIndexWrapper(cursor, "has_html")) == 1
            translations[counter].langId = cursor.getString(getColumnIndexWrapper(cursor, "lang_id_fk"))
            counter++
        }

        return translations
    }

    internal fun parseToTranslation(cursor: Cursor): SdkTranslation? {
        var translation: SdkTranslation? = null
        // Every row overwrites the previous result, so with three rows the third is returned.
        while (cursor.moveToNext()) {
            val key = cursor.getString(getColumnIndexWrapper(cursor, "key"))
            val value = cursor.getString(getColumnIndexWrapper(cursor, "value"))
            val type = cursor.getInt(getColumnIndexWrapper(cursor, "type"))
            val hasHtml = cursor.getInt(getColumnIndexWrapper(cursor, "has_html")) == 1
            val langId = cursor.getString(getColumnIndexWrapper(cursor, "lang_id_fk"))
            translation = SdkTranslation(key, value, type, langId, hasHtml)
        }
        Logger.printDebug(LogType.SQLITE, "Selected default translation: $translation")
        return translation
    }

    internal fun parseToTranslationKey(cursor: Cursor): List<String>? {
        // An empty cursor gives null rather than an empty list.
        return if (cursor.count == 0) {
            null
        } else {
            val formattedKeys = arrayOfNulls<String>(cursor.count)
            var counter = 0

            while (cursor.moveToNext()) {
                formattedKeys[counter] = cursor.getString(getColumnIndexWrapper(cursor, "key"))
                counter++
            }

            // Drops any slot still null, including rows whose key column was null.
            formattedKeys.filterNotNull()
        }
    }


    @IntRange(from = 0)
    private fun getColumnIndexWrapper(cursor: Cursor, column: String): Int {
        // A missing column makes getColumnIndex return -1, and max(-1, 0) gives 0, so column 0 is
        // read.
        return max(cursor.getColumnIndex(column), 0)
    }
}
