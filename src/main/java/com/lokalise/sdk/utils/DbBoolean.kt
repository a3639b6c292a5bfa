package com.lokalise.sdk.utils

/**
 * SQLite has no boolean type: true is stored as 1, false as 0.
 */
internal fun Boolean.toDbBoolean(): Int = if (this) 1 else 0
