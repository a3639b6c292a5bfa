/*
 * Defines the schema as SQL constants: a global config keyed by user UUID, a locale table keyed by
 * language id, and a translation table that points at a locale through a foreign key. The nested
 * objects hold the table and column names, and both the CREATE/DROP strings and Index build on
 * them. SdkDbDaoImpl runs the CREATE strings in onCreate and the DROP strings in onUpgrade.
 */
package com.lokalise.sdk.storage.sqlite

import android.provider.BaseColumns

@Suppress("MemberVisibilityCanBePrivate")
internal object Table {

    /**
     * user_uuid is the primary key, so inserting a second row with the same UUID breaks the
     * uniqueness constraint.
     */
    const val CREATE_GLOBAL_CONFIG = "CREATE TABLE ${GlobalConfig.TABLE_NAME} (" +
            "${GlobalConfig.COLUMN_USER_UUID} TEXT PRIMARY KEY," +
            "${GlobalConfig.COLUMN_BUNDLE_ID} INTEGER," +
            "${GlobalConfig.COLUMN_LAST_KNOWN_APP_VERSION} TEXT" +
            ")"

    const val CREATE_LOCALE_CONFIG = "CREATE TABLE ${LocaleConfig.TABLE_NAME} (" +
            "${LocaleConfig.COLUMN_LANG_ID} TEXT PRIMARY KEY," +
            "${LocaleConfig.COLUMN_IS_DEFAULT} INTEGER" +
            ")"

    /**
     * The _id column name comes from BaseColumns and is filled automatically. SQLite checks the
     * lang_id_fk reference only when foreign key enforcement is turned on for the connection.
     */
    const val CREATE_TRANSLATIONS = "CREATE TABLE ${Translations.TABLE_NAME} (" +
            "${BaseColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT," +
            "${Translations.COLUMN_KEY} TEXT," +
            "${Translations.COLUMN_VALUE} TEXT," +
            "${Translations.COLUMN_TYPE} INTEGER," +
            "${Translations.COLUMN_HAS_HTML} INTEGER," +
            "${Translations.COLUMN_LANG_ID_FK} TEXT," +
            "FOREIGN KEY(${Translations.COLUMN_LANG_ID_FK}) REFERENCES " +
            "${LocaleConfig.TABLE_NAME}(${LocaleConfig.COLUMN_LANG_ID})" +
            ")"

    /**
     * IF EXISTS lets these drops succeed even when the table was never created.
     */
    const val DELETE_GLOBAL_CONFIG = "DROP TABLE IF EXISTS ${GlobalConfig.TABLE_NAME}"
    const val DELETE_LOCALE_CONFIG = "DROP TABLE IF EXISTS ${LocaleConfig.TABLE_NAME}"
    const val DELETE_TRANSLATIONS = "DROP TABLE IF EXISTS ${Translations.TABLE_NAME}"

    object GlobalConfig {

        const val TABLE_NAME = "global_config"
        const val COLUMN_USER_UUID = "user_uuid"

        /**
         * ID of current OTA bundle.
         */
        const val COLUMN_BUNDLE_ID = "bundle_id"
        const val COLUMN_LAST_KNOWN_APP_VERSION = "last_known_app_version"
    }

    internal object LocaleConfig {

        const val TABLE_NAME = "locale_config"
        const val COLUMN_LANG_ID = "lang_id"
        const val COLUMN_IS_DEFAULT = "is_default"
    }

    /**
     * Translations extends BaseColumns, which gives it the _id column name used as the row key.
     */
    internal object Translations: BaseColumns {

        const val TABLE_NAME = "translation"
        const val COLUMN_KEY = "key"
        const val COLUMN_VALUE = "value"
        const val COLUMN_TYPE = "type"
        const val COLUMN_HAS_HTML = "has_html"
        const val COLUMN_LANG_ID_FK = "lang_id_fk"
    }
}
