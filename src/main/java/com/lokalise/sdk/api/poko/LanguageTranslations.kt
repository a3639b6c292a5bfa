/*
 * Holds one language's iso code and its list of translation items, read from JSON by Gson.
 */
package com.lokalise.sdk.api.poko

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LanguageTranslations(
    @Expose(serialize = false, deserialize = true)
    @SerializedName("iso")
    val iso: String,

    @Expose(serialize = false, deserialize = true)
    @SerializedName("items")
    val translations: List<Translation>,

    @Expose(serialize = false, deserialize = true)
    @SerializedName("is_default")
    private val _default: Int
) {
    /**
     * Only the integer 1 counts as default, so 0 or any other value gives false.
     */
    fun isDefault() = _default == 1
}
