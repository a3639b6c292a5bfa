package com.lokalise.sdk.storage.sqlite.query

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.lokalise.sdk.api.poko.LanguageTranslations
import com.lokalise.sdk.api.poko.Translation
import com.lokalise.sdk.utils.LogType
import com.lokalise.sdk.utils.Logger
import com.lokalise.sdk.utils.toDbBoolean

/**
 * Saves provided [uuid] to the database, in particular to the global_config table
 */
internal fun SQLiteDatabase.insertUserUUID(uuid: String): Long {
    val values = ContentValues()
    values.put("user_uuid", uuid)

    // Returns the new row id, or -1 if the insert failed; the caller gets the same value.
    val rowId = this.insert("global_config", null, values)
    Logger.printDebug(LogType.SQLITE, if (rowId != -1L) "UUID saved: $uuid" else "UUID wasn't saved")
    return rowId
}

/**
 * Builds the list of SQL statements that replace the stored data.
 * Execution flow:
 *  1. Updates bundle id save
 *  2. Cleans and recreates an array of lang ids [SdkLocale]
 *  3. Cleans and recreates an array of [SdkTranslation]
 *
 * @param userUUID User UUID of the current install
 * @param bundleId The latest/new bundle id
 * @param keysWithHtml An array of the keys with the HTML value
 * @param translations Translations array to write to the DB
 */
internal fun insertNewData(
    userUUID: String,
    bundleId: Long,
    keysWithHtml: List<String>,
    translations: List<LanguageTranslations>,
): List<String> {
    // 1

    val updateBundleIdQuery = "UPDATE 'global_config' " +
        "SET bundle_id = '$bundleId' " +
        "WHERE user_uuid = '${userUUID.replace("'", "''")}';"

    // 2

    val insertLocaleConfig = StringBuilder(
        "INSERT INTO 'locale_config' " +
            "('lang_id', 'is_default') VALUES "
    )

    val insertTranslationsQueries: MutableList<String> = mutableListOf()

    // 3
    translations.forEach { langTranslations ->
        val langId = langTranslations.iso.replace("-", "_").replace("'", "''")
        // Each locale row ends with a comma; the last one is replaced by ";" once all locales are
        // added.
        insertLocaleConfig.append(
            "('$langId', '${
                langTranslations.isDefault().toDbBoolean()
            }'),"
        )

        // Translations are inserted in batches of 499 rows per statement
        langTranslations.translations.chunked(499).forEach { batch ->
            val insertTranslations = StringBuilder(
                "INSERT INTO 'translation' " +
                    "('key', " +
                    "'value', " +
                    "'type', " +
                    "'has_html', 'lang_id_fk') VALUES "
            )

            // Quotes are doubled so keys and values stay valid SQL literals. For example, 1200
            // translations give batches of 499, 499 and 202 rows.
            batch.forEach { translation: Translation ->
                insertTranslations.append(
                    "('${translation.key.replace("'", "''")}', " +
                        "'${translation.value.replace("'", "''")}', " +
                        "'${translation.type}', " +
                        "'${if (keysWithHtml.contains(translation.key)) 1 else 0}', " +
                        "'$langId'),"
                )
            }
            // Replaces the trailing comma of the last row with ";".
            insertTranslations.replace(
                insertTranslations.length - 1,
                insertTranslations.length,
                ";"
            )
            insertTranslationsQueries.add(insertTranslations.toString())
        }
    }
    insertLocaleConfig.replace(insertLocaleConfig.length - 1, insertLocaleConfig.length, ";")
    // Put in front so the statements run in this order: clear locales, clear translations, update
    // the bundle id, insert locales (when there are any), then the translation batches. Inserting
    // before the clears would delete the new rows.
    insertTranslationsQueries.addAll(
        0,
        listOfNotNull(
            clearLocaleConfig(),
            clearTranslations(),
            updateBundleIdQuery,
            insertLocaleConfig.toString().takeIf { translations.isNotEmpty() }
        )
    )

    return insertTranslationsQueries
}
