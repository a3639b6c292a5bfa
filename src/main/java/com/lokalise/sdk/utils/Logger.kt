/*
 * Debug logging through android.util.Log, tagged "Lokalise" plus the topic name, such as
 * "LokaliseSDK".
 */
package com.lokalise.sdk.utils

import android.util.Log

internal enum class LogType {
    SDK,
    SQLITE
}

/**
 * Debug output of the SDK, tagged by topic.
 */
internal object Logger {

    fun printDebug(topic: LogType, message: String) {
        Log.d("Lokalise${topic.name}", message)
    }

    /**
     * Joined with a newline and a tab, so later lines show indented under the first.
     */
    fun printDebug(topic: LogType, lines: List<String>) {
        printDebug(topic, lines.joinToString("\n\t"))
    }
}
