/*
 * Holds the SQL that builds the lookup index on the translation table; it runs after the tables
 * are created.
 */
package com.lokalise.sdk.storage.sqlite

internal object Index {

    /**
     * The column order is key, type, language id, so SQLite can use this index to filter on key
     * alone, on key and type, or on all three.
     */
    const val TRANSLATIONS = "CREATE INDEX IF NOT EXISTS index_translation ON " +
            "${Table.Translations.TABLE_NAME} " +
            "(${Table.Translations.COLUMN_KEY}, ${Table.Translations.COLUMN_TYPE}, ${Table.Translations.COLUMN_LANG_ID_FK})"
}
