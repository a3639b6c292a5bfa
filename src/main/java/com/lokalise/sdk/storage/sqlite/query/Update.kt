package com.lokalise.sdk.storage.sqlite.query

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.lokalise.sdk.utils.LogType
import com.lokalise.sdk.utils.Logger

/**
 * Updates global config info
 * @param userUUID A current SDK user uuid
 * @param appVersion The latest app version
 */
internal fun SQLiteDatabase.updateGlobalConfig(
    userUUID: String? = null,
    appVersion: String? = null
): Int {
    val values = ContentValues()

    // appVersion is the only column written, so with a null appVersion there are no values to
    // update and no update is run.
    if (appVersion != null) {
        values.put("last_known_app_version", appVersion)
    }

    // Returns the number of matched rows, or 0 when no row has this uuid or there is no value.
    val rowsUpdated = if (values.size() == 0) 0 else this.update(
        "global_config",
        values,
        "user_uuid =?",
        arrayOf(userUUID)
    )
    Logger.printDebug(LogType.SQLITE, "Updated $rowsUpdated rows for the uuid '$userUUID'")
    return rowsUpdated
}
