package com.lokalise.sdk.storage.preferences

private const val PREF_NAME = "lokalise_sdk_installation_prefs"
/**
 * Changing either name orphans any installation UUID already stored.
 */
private const val INSTALLATION_UUID = "installation_uuid"
