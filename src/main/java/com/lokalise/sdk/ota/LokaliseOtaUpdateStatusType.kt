package com.lokalise.sdk.ota

/**
 * Outcome of one OTA update attempt; lack of storage space is reported apart from FAILED.
 */
enum class LokaliseOtaUpdateStatusType {

    /**
     * OTA update has been successfully updated.
     */
    UPDATED,

    /**
     * Current OTA bundle is latest and there is no need for update.
     */
    NOT_NEEDED,

    /**
     * OTA update failed.
     */
    FAILED,

    /**
     * There is no enough space on the device to save new translations.
     */
    NO_ENOUGH_SPACE
}
