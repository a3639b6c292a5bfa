package com.lokalise.sdk.local_db

import io.realm.RealmObject
import io.realm.annotations.Index

/**
 * Data model for storing the translations in local database
 * @property key A String identifying the related translations (indexed)
 * @property value A String containing the translation
 * @property type Type of the translation
 * @property langId ID of the language
 */
open class Translations(
    @Index var key: String = "",
    var value: String = "",
    var type: Int = 0,
    var langId: String = ""
) : RealmObject()
