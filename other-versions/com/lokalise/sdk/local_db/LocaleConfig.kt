package com.lokalise.sdk.local_db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Data model for storing locales in local database
 * @property langId The langId to use
 * @property isDefault A boolean indicating if this is the default locale
 */
open class LocaleConfig(
    @PrimaryKey var langId: String = "",
    var isDefault: Boolean = false
) : RealmObject()
