/*
 * Mutable record of a language id and default flag; a no-argument construction gives an empty id
 * and false.
 */
package com.lokalise.sdk.storage.sqlite.model

data class LocaleDataModel(
    var langId: String = "",
    var isDefault: Boolean = false
)
