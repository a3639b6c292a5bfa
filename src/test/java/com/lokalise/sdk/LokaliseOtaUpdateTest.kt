/*
 * Runs Lokalise.updateTranslations against a local BundleServer that serves a one-language English
 * bundle as version 3, checking the stored outcome and how each failure kind is reported.
 */
package com.lokalise.sdk

import BundleServer
import android.text.Spanned
import com.lokalise.sdk.ota.LokaliseOtaUpdateErrorType
import com.lokalise.sdk.ota.LokaliseOtaUpdateStatusType
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LokaliseOtaUpdateTest {

    /**
     * The file is an array of languages, each with iso, is_default and items of type, key and
     * value; "bold" holds a tag, so it is saved as an HTML key.
     */
    private val bundleFile = File.createTempFile("bundle", ".json").apply {
        deleteOnExit()
        writeText(
            "[{\"iso\":\"en\",\"is_default\":1,\"items\":[" +
                "{\"type\":0,\"key\":\"greeting\",\"value\":\"Hello\"}," +
                "{\"type\":0,\"key\":\"bold\",\"value\":\"<b>Bold</b>\"}]}]"
        )
    }
    /**
     * Port 0 lets the system pick a free port, and base is built from the one chosen.
     */
    private val server: HttpServer = BundleServer.start(0, bundleFile.toPath(), 3)
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    /**
     * The callback arrives on the worker thread; the future blocks the test thread until it does,
     * failing with TimeoutException after 60 seconds.
     */
    private fun update(url: String): Pair<LokaliseOtaUpdateStatusType, LokaliseOtaUpdateErrorType?> {
        val result = CompletableFuture<Pair<LokaliseOtaUpdateStatusType, LokaliseOtaUpdateErrorType?>>()
        Lokalise.updateTranslations(url) { status, error -> result.complete(status to error) }
        return result.get(60, TimeUnit.SECONDS)
    }

    @Test
    fun newBundleIsStoredAndSeenAtOnceThenNotNeeded() {
        Lokalise.init(RuntimeEnvironment.getApplication())

        assertEquals(LokaliseOtaUpdateStatusType.UPDATED to null, update("$base/bundle"))
        assertEquals("Hello", Lokalise.getString("greeting"))
        assertTrue(Lokalise.getText("bold") is Spanned)
        // The descriptor again gives version 3, the one just stored, so the file is not fetched.
        assertEquals(LokaliseOtaUpdateStatusType.NOT_NEEDED to null, update("$base/bundle"))
    }

    @Test
    fun failuresAreReportedByKind() {
        Lokalise.init(RuntimeEnvironment.getApplication())
        val failed = LokaliseOtaUpdateStatusType.FAILED

        // The .invalid domain is reserved and never resolves, which gives UnknownHostException.
        assertEquals(failed to LokaliseOtaUpdateErrorType.UNKNOWN_HOST, update("http://bundle.invalid/"))
        // The server answers 404, so reading the body throws and the error is OTHER.
        assertEquals(failed to LokaliseOtaUpdateErrorType.OTHER, update("$base/missing"))
        // /file holds a JSON array where the descriptor object is expected, so parsing fails and
        // the error is OTHER.
        assertEquals(failed to LokaliseOtaUpdateErrorType.OTHER, update("$base/file"))
    }
}
