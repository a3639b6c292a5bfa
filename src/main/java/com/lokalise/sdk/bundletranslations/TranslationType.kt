/*
 * Names the three bundle resource kinds, each mapped to the integer code used to filter database
 * queries.
 */
package com.lokalise.sdk.bundletranslations

internal enum class TranslationType {
    STRING {
        override val bundleCode: Int = 0
    },
    ARRAY {
        override val bundleCode: Int = 1
    },
    PLURALS {
        override val bundleCode: Int = 2
    };

    abstract val bundleCode: Int
}
