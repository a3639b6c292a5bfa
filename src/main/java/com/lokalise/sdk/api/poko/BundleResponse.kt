/*
 * Wraps the single bundle object that Gson reads from the JSON key bundle.
 */
package com.lokalise.sdk.api.poko

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BundleResponse(
    @Expose(serialize = false, deserialize = true)
    @SerializedName("bundle")
    val bundle: Bundle
)
