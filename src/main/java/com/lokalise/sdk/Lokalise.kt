/*
 * Gives an app its translated strings, arrays and plurals from a local SQLite store, and refreshes
 * that store over the network. init fills the three lateinit fields, so every other call needs it
 * first or fails with UninitializedPropertyAccessException. Every lookup overload ends in
 * translation(), which passes the key, a TranslationType and the requested or active locale to the
 * TranslationReceiver. The resource-id overloads first turn the id into its entry name.
 * updateTranslations fetches a descriptor, compares its version with the stored bundle id,
 * downloads and stores the file, then makes the receiver reload from the store.
 */
package com.lokalise.sdk

import android.content.Context
import android.icu.text.PluralRules
import com.google.gson.Gson
import com.lokalise.sdk.api.poko.BundleResponse
import com.lokalise.sdk.api.poko.LanguageTranslations
import com.lokalise.sdk.bundletranslations.TranslationReceiver
import com.lokalise.sdk.bundletranslations.TranslationType
import com.lokalise.sdk.ota.LokaliseOtaUpdateErrorType
import com.lokalise.sdk.ota.LokaliseOtaUpdateStatusType
import com.lokalise.sdk.storage.preferences.LokaliseInstallationInfo
import com.lokalise.sdk.storage.sqlite.SdkDbDao
import com.lokalise.sdk.storage.sqlite.SdkDbDaoImpl
import com.lokalise.sdk.storage.sqlite.dbName
import com.lokalise.sdk.utils.LogType
import com.lokalise.sdk.utils.Logger
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale
import kotlin.concurrent.thread

/**
 * Used as both the connect and the read timeout; either one expiring surfaces as
 * SocketTimeoutException, which is reported as TIMEOUT.
 */
private const val TIMEOUT_MILLIS = 30_000
/**
 * Matches a "<" followed by a letter or "/" and then anything up to ">": "<b>Bold</b>" and "</i>"
 * match, but "a < b" does not, since a space follows the "<".
 */
private val HTML_TAG = Regex("<[a-zA-Z/][^>]*>")

/**
 * The library's entry: [init] it once, from Application.onCreate, before any lookup.
 */
object Lokalise : LokaliseTranslations {

    // These fields are set by init; a second init replaces all three, which drops any locale or
    // fallback strategy set before it.
    private lateinit var context: Context
    private lateinit var db: SdkDbDao
    private lateinit var translationReceiver: TranslationReceiver

    fun init(context: Context, useMemoryCache: Boolean = true) {
        // The application context is kept because the singleton outlives any Activity it would
        // otherwise hold.
        this.context = context.applicationContext
        val dao = SdkDbDaoImpl(this.context)
        // saveNewBundle writes nothing until the config row holds the installation UUID.
        val config = dao.getGlobalConfig()
        // A config row exists only after the first init, so later inits keep the UUID that was
        // saved first.
        if (config == null) {
            dao.saveUserUUID(LokaliseInstallationInfo.getInstallationUUID(this.context))
        }
        val appVersion = this.context.packageManager.getPackageInfo(this.context.packageName, 0).versionName
        // A missing config gives null here, so any non-null version is saved; a null versionName
        // saves nothing.
        if (appVersion != null && appVersion != config?.lastKnownAppVersion) {
            dao.saveAppVersion(appVersion)
        }
        db = dao
        // The third argument tells whether a bundle is already stored (any locale rows). The
        // active locale starts as the device default and the strategy as
        // WITH_BUNDLE_DEFAULT_LANGUAGE.
        translationReceiver = TranslationReceiver(
            dao,
            useMemoryCache,
            dao.getAvailableLocales().isNotEmpty(),
            Locale.getDefault(),
            LokaliseFallbackStrategy.WITH_BUNDLE_DEFAULT_LANGUAGE
        )
    }

    fun setLocale(locale: Locale) = translationReceiver.updateActiveLocale(locale)

    fun setFallbackStrategy(strategy: LokaliseFallbackStrategy) =
        translationReceiver.updateFallbackStrategy(strategy)

    /**
     * Fetches the bundle that the endpoint at [bundleUrl] names, off the main thread, and stores it
     * when its version is new. [callback] runs once, on that worker thread; the error type is
     * given with FAILED only.
     */
    fun updateTranslations(
        bundleUrl: String,
        callback: (LokaliseOtaUpdateStatusType, LokaliseOtaUpdateErrorType?) -> Unit
    ) {
        // Each call starts its own thread, so calls made close together run at the same time with
        // no order between them.
        thread {
            // The two specific catches must stay ahead of Exception, a supertype of both, which
            // would otherwise report them as OTHER; an unresolvable host gives FAILED with
            // UNKNOWN_HOST.
            val (status, error) = try {
                update(bundleUrl)
            } catch (e: UnknownHostException) {
                LokaliseOtaUpdateStatusType.FAILED to LokaliseOtaUpdateErrorType.UNKNOWN_HOST
            } catch (e: SocketTimeoutException) {
                LokaliseOtaUpdateStatusType.FAILED to LokaliseOtaUpdateErrorType.TIMEOUT
            } catch (e: Exception) {
                // Only the OTHER case is logged; HTTP error statuses and JSON that doesn't fit the
                // expected shape land here.
                Logger.printDebug(LogType.SDK, "Bundle update failed: $e")
                LokaliseOtaUpdateStatusType.FAILED to LokaliseOtaUpdateErrorType.OTHER
            }
            // This sits outside the try, so an exception thrown by the callback is not turned into
            // a FAILED result; because it runs on the worker thread, UI work must be posted to the
            // main thread.
            callback(status, error)
        }
    }

    private fun update(bundleUrl: String): Pair<LokaliseOtaUpdateStatusType, LokaliseOtaUpdateErrorType?> {
        val gson = Gson()
        // The descriptor names the file URL and a version; decodeToString reads the bytes as
        // UTF-8.
        val bundle = gson.fromJson(download(bundleUrl).decodeToString(), BundleResponse::class.java).bundle
        // An equal stored version ends the update before the file is fetched; with no config row
        // the comparison is with null, so the update goes on.
        if (db.getGlobalConfig()?.bundleId == bundle.version) return LokaliseOtaUpdateStatusType.NOT_NEEDED to null

        val file = download(bundle.file)
        // Space is checked after the download, against the file's byte count and the usable space
        // of the database folder: a 2,000,000-byte file with 1,000,000 bytes free gives
        // NO_ENOUGH_SPACE and stores nothing.
        if (context.getDatabasePath(dbName).parentFile!!.usableSpace < file.size) {
            return LokaliseOtaUpdateStatusType.NO_ENOUGH_SPACE to null
        }
        val translations = gson.fromJson(file.decodeToString(), Array<LanguageTranslations>::class.java).toList()
        // A key is flagged if its value holds a tag in any language; distinct drops the repeats
        // from the other languages.
        val keysWithHtml = translations.flatMap { it.translations }
            .filter { HTML_TAG.containsMatchIn(it.value) }.map { it.key }.distinct()
        // A false result from the store reports FAILED with OTHER and logs nothing.
        if (!db.saveNewBundle(bundle.version, keysWithHtml, translations)) {
            return LokaliseOtaUpdateStatusType.FAILED to LokaliseOtaUpdateErrorType.OTHER
        }
        // The reload is forced so the receiver drops what it holds and reads the new rows; lookups
        // made after the callback see the new bundle at once.
        translationReceiver.updateDbUsageStatus(true, forceUpdate = true)
        return LokaliseOtaUpdateStatusType.UPDATED to null
    }

    // run makes the connection the receiver, and the disconnect in finally frees it on success and
    // on failure alike. For an error status, inputStream throws and the update reports OTHER.
    private fun download(url: String): ByteArray = (URL(url).openConnection() as HttpURLConnection).run {
        connectTimeout = TIMEOUT_MILLIS
        readTimeout = TIMEOUT_MILLIS
        try {
            inputStream.use { it.readBytes() }
        } finally {
            disconnect()
        }
    }

    /**
     * An empty language means the active locale.
     */
    private fun locale(language: String, country: String, variant: String): Locale? =
        if (language.isEmpty()) null else Locale(language, country, variant)

    // A null locale means the active one. formatArgs, when given, are spread into a new
    // Array<Any?>; null stays null.
    private fun translation(type: TranslationType, key: String, locale: Locale?, formatArgs: Array<out Any>? = null) =
        translationReceiver.getTranslationByType(
            type, key, locale ?: translationReceiver.activeLocale, formatArgs?.let { arrayOf<Any?>(*it) }
        )

    // The receiver's result is cast by type: STRING gives a CharSequence, ARRAY an array of them,
    // and PLURALS a map from plural category to text.
    private fun text(key: String, locale: Locale?, formatArgs: Array<out Any>? = null) =
        translation(TranslationType.STRING, key, locale, formatArgs) as CharSequence?

    private fun textArray(key: String, locale: Locale?): Array<CharSequence>? =
        (translation(TranslationType.ARRAY, key, locale) as Array<*>?)?.map { it as CharSequence }?.toTypedArray()

    // Plurals always use the active locale, and its PluralRules picks the category. For example,
    // in Polish, 3 selects "few" and gives "%d jabłka", formatted as "3 jabłka" when args are
    // given. A category the map lacks falls back to "other", and a missing key gives null.
    private fun quantityText(key: String, quantity: Int, formatArgs: Array<out Any>? = null): CharSequence? {
        val forms = translation(TranslationType.PLURALS, key, null, formatArgs) as Map<*, *>? ?: return null
        val form = PluralRules.forLocale(translationReceiver.activeLocale).select(quantity.toDouble())
        return (forms[form] ?: forms["other"]) as CharSequence?
    }

    // Returns the name after the type, so android.R.string.ok gives "ok"; the package is not part
    // of it, and an unknown id throws Resources.NotFoundException.
    private fun entryName(resId: Int): String = context.resources.getResourceEntryName(resId)

    override fun getText(lokaliseKey: String, language: String, country: String, variant: String) =
        text(lokaliseKey, locale(language, country, variant))

    override fun getText(lokaliseKey: String, locale: Locale?) = text(lokaliseKey, locale)

    // def is returned only when the lookup gives null.
    override fun getText(lokaliseKey: String, def: CharSequence?, language: String, country: String, variant: String) =
        text(lokaliseKey, locale(language, country, variant)) ?: def

    override fun getText(lokaliseKey: String, def: CharSequence?, locale: Locale?) = text(lokaliseKey, locale) ?: def

    override fun getTextArray(lokaliseKey: String, language: String, country: String, variant: String) =
        textArray(lokaliseKey, locale(language, country, variant))

    override fun getTextArray(lokaliseKey: String, locale: Locale?) = textArray(lokaliseKey, locale)

    override fun getQuantityText(lokaliseKey: String, quantity: Int) = quantityText(lokaliseKey, quantity)

    // toString drops any spans, so the tagged "bold" value comes back as plain "Bold".
    override fun getString(lokaliseKey: String, language: String, country: String, variant: String) =
        text(lokaliseKey, locale(language, country, variant))?.toString()

    override fun getString(lokaliseKey: String, locale: Locale?) = text(lokaliseKey, locale)?.toString()

    override fun getString(lokaliseKey: String, language: String, country: String, variant: String, vararg formatArgs: Any) =
        text(lokaliseKey, locale(language, country, variant), formatArgs)?.toString()

    override fun getString(lokaliseKey: String, locale: Locale?, vararg formatArgs: Any) =
        text(lokaliseKey, locale, formatArgs)?.toString()

    override fun getStringArray(lokaliseKey: String, language: String, country: String, variant: String) =
        getTextArray(lokaliseKey, language, country, variant)?.map { it.toString() }?.toTypedArray()

    override fun getStringArray(lokaliseKey: String, locale: Locale?) =
        getTextArray(lokaliseKey, locale)?.map { it.toString() }?.toTypedArray()

    override fun getQuantityString(lokaliseKey: String, quantity: Int) = quantityText(lokaliseKey, quantity)?.toString()

    override fun getQuantityString(lokaliseKey: String, quantity: Int, vararg formatArgs: Any) =
        quantityText(lokaliseKey, quantity, formatArgs)?.toString()

    // Each resource-id overload resolves the entry name and calls the key overload with the same
    // arguments.
    override fun getText(resId: Int, language: String, country: String, variant: String) =
        getText(entryName(resId), language, country, variant)

    override fun getText(resId: Int, locale: Locale?) = getText(entryName(resId), locale)

    override fun getText(resId: Int, def: CharSequence?, language: String, country: String, variant: String) =
        getText(entryName(resId), def, language, country, variant)

    override fun getText(resId: Int, def: CharSequence?, locale: Locale?) = getText(entryName(resId), def, locale)

    override fun getTextArray(resId: Int, language: String, country: String, variant: String) =
        getTextArray(entryName(resId), language, country, variant)

    override fun getTextArray(resId: Int, locale: Locale?) = getTextArray(entryName(resId), locale)

    override fun getString(resId: Int, language: String, country: String, variant: String) =
        getString(entryName(resId), language, country, variant)

    override fun getString(resId: Int, locale: Locale?) = getString(entryName(resId), locale)

    // The varargs are spread again so they arrive as separate arguments, not as one array.
    override fun getString(resId: Int, language: String, country: String, variant: String, vararg formatArgs: Any) =
        getString(entryName(resId), language, country, variant, *formatArgs)

    override fun getString(resId: Int, locale: Locale?, vararg formatArgs: Any) =
        getString(entryName(resId), locale, *formatArgs)

    override fun getStringArray(resId: Int, language: String, country: String, variant: String) =
        getStringArray(entryName(resId), language, country, variant)

    override fun getStringArray(resId: Int, locale: Locale?) = getStringArray(entryName(resId), locale)
}
