package com.lokalise.sdk.ota

/**
 * Why an OTA update failed; failures matching neither host nor timeout fall into OTHER.
 */
enum class LokaliseOtaUpdateErrorType {

    /**
     * OTA update failed because of the connection issue.
     */
    UNKNOWN_HOST,

    /**
     * OTA update failed because of the connection timeout.
     */
    TIMEOUT,

    /**
     * All other errors.
     */
    OTHER
}
