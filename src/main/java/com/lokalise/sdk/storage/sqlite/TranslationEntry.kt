/*
 * Table and column names for stored translations, with _ID inherited from BaseColumns.
 */
package com.lokalise.sdk.storage.sqlite

import android.provider.BaseColumns

object TranslationEntry : BaseColumns {
    const val TABLE_NAME = "translation"
    const val COLUMN_KEY = "key"
    const val COLUMN_VALUE = "value"
    const val COLUMN_TYPE = "type"
    const val COLUMN_LANG_ID_FK = "lang_id_fk"
}
