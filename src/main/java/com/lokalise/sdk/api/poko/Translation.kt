/*
 * Holds one translation entry read from JSON by Gson: an integer type code, its key and its value
 * text.
 */
package com.lokalise.sdk.api.poko

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Translation(
    @Expose(serialize = false, deserialize = true)
    @SerializedName("type")
    val type: Int,

    @Expose(serialize = false, deserialize = true)
    @SerializedName("key")
    val key: String,

    @Expose(serialize = false, deserialize = true)
    @SerializedName("value")
    val value: String
)
