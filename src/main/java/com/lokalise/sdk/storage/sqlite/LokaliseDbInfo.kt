/*
 * SQL text that creates and drops the three tables and the translation index, which
 * LokaliseDbHelper runs in onCreate and onUpgrade.
 */
package com.lokalise.sdk.storage.sqlite

import android.provider.BaseColumns

/**
 * The user UUID is the primary key, so there is one row per UUID, with the bundle id and the last
 * app version stored beside it.
 */
const val SQL_CREATE_GLOBAL_CONFIG =
    "CREATE TABLE ${GlobalConfigEntry.TABLE_NAME} (" +
            "${GlobalConfigEntry.COLUMN_USER_UUID} TEXT PRIMARY KEY," +
            "${GlobalConfigEntry.COLUMN_BUNDLE_ID} INTEGER," +
            "${GlobalConfigEntry.COLUMN_LAST_KNOWN_APP_VERSION} TEXT)"

const val SQL_CREATE_LOCALE_CONFIG =
    "CREATE TABLE ${LocaleConfigEntry.TABLE_NAME} (" +
            "${LocaleConfigEntry.COLUMN_LANG_ID} TEXT PRIMARY KEY," +
            "${LocaleConfigEntry.COLUMN_IS_DEFAULT} INTEGER)"

/**
 * Rows get an autoincrement _id, so the same key, type and language can appear more than once.
 * lang_id_fk points at locale_config's primary key.
 */
const val SQL_CREATE_TRANSLATIONS =
    "CREATE TABLE ${TranslationEntry.TABLE_NAME} (" +
            "${BaseColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT," +
            "${TranslationEntry.COLUMN_KEY} TEXT," +
            "${TranslationEntry.COLUMN_VALUE} TEXT," +
            "${TranslationEntry.COLUMN_TYPE} INTEGER," +
            "${TranslationEntry.COLUMN_LANG_ID_FK} TEXT," +
            "FOREIGN KEY(${TranslationEntry.COLUMN_LANG_ID_FK})" +
            " REFERENCES ${LocaleConfigEntry.TABLE_NAME}(${LocaleConfigEntry.COLUMN_LANG_ID}))"


/**
 * IF EXISTS lets onUpgrade drop tables that were never created.
 */
const val SQL_DELETE_GLOBAL_CONFIG =
    "DROP TABLE IF EXISTS ${GlobalConfigEntry.TABLE_NAME}"

const val SQL_DELETE_LOCALE_CONFIG =
    "DROP TABLE IF EXISTS ${LocaleConfigEntry.TABLE_NAME}"

const val SQL_DELETE_TRANSLATIONS =
    "DROP TABLE IF EXISTS ${TranslationEntry.TABLE_NAME}"

/**
 * IF NOT EXISTS keeps a repeated run from failing when the index already exists.
 */
const val INDEX_TRANSLATIONS =
    "CREATE INDEX IF NOT EXISTS index_translation ON ${TranslationEntry.TABLE_NAME} " +
            "(${TranslationEntry.COLUMN_KEY}, ${TranslationEntry.COLUMN_TYPE}, " +
            "${TranslationEntry.COLUMN_LANG_ID_FK})"
