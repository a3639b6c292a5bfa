/*
 * Holds one stored translation row; every field has an empty default, so an instance can be filled
 * in field by field.
 */
package com.lokalise.sdk.storage.sqlite.model

internal data class SdkTranslation(
    var key: String = "",
    var value: String = "",
    var type: Int = 0,
    var langId: String = "",
    var hasHtml: Boolean = false,
)
