/*
 * Holds one stored locale: its language id and whether it is the default.
 */
package com.lokalise.sdk.storage.sqlite.model

internal data class SdkLocale(
    var langId: String = "",
    var isDefault: Boolean = false,
)
