package com.lokalise.sdk.local_db

import io.realm.annotations.RealmModule

/**
 * This is a library [RealmModule] covering the model classes of the Lokalise Android SDK
 */
@RealmModule(library = true, allClasses = true)
class LokaliseRealmConfig
