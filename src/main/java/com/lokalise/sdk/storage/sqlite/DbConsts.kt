/*
 * Names the SQLite file; raising dbVersion makes the helper rebuild every table.
 */
package com.lokalise.sdk.storage.sqlite

const val dbVersion = 2
const val dbName = "lokalise.db"
