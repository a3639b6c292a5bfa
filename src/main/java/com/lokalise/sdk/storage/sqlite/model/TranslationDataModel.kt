/*
 * Mutable record of a key, value, integer type and language id; a no-argument construction gives
 * empty strings and 0.
 */
package com.lokalise.sdk.storage.sqlite.model

data class TranslationDataModel(
    var key: String = "",
    var value: String = "",
    var type: Int = 0,
    var langId: String = ""
)
