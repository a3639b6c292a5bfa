/*
 * Holds a bundle's file string and version number, read from JSON by Gson under matching names.
 */
package com.lokalise.sdk.api.poko

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Bundle(
    @Expose(serialize = false, deserialize = true)
    @SerializedName("file")
    val file: String,

    @Expose(serialize = false, deserialize = true)
    @SerializedName("version")
    val version: Long,
)
