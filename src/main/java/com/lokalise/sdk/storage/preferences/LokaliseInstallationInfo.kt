/*
 * Returns a per-installation UUID, generated on first request and then read back from private
 * shared preferences.
 */
package com.lokalise.sdk.storage.preferences

import android.content.Context
import java.util.UUID

private const val PREF_NAME = "lokalise_sdk_installation_prefs"
private const val INSTALLATION_UUID = "installation_uuid"

/**
 * The installation UUID, created once and kept in the SDK's own preferences.
 */
internal object LokaliseInstallationInfo {

    fun getInstallationUUID(context: Context): String {
        val preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A missing key yields null, so a random UUID is created, saved asynchronously with apply,
        // and returned at once.
        return preferences.getString(INSTALLATION_UUID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(INSTALLATION_UUID, it).apply() }
    }
}
