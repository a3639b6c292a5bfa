/*
 * Turns a stored translation string into the value handed to callers, according to its type: text,
 * an array parsed from a JSON array, or a map parsed from a JSON object. Each text piece is
 * formatted with arguments when they are given and parsed as HTML when requested.
 */
package com.lokalise.sdk.bundletranslations

import android.os.Build
import android.text.Html
import android.text.Spanned

import com.google.gson.Gson
import com.lokalise.sdk.utils.LogType
import com.lokalise.sdk.utils.Logger

import java.util.Arrays

/**
 * Each TranslationType maps to exactly one branch, because this when is an exhaustive expression.
 */
internal fun getFormattedTranslation(translation: String, type: TranslationType, hasHtml: Boolean, formatArgs: Array<Any?>? = null): Any {
    return when(type) {
        TranslationType.STRING -> getFormattedTranslation(translation, hasHtml, formatArgs)
        TranslationType.ARRAY -> getFormattedArray(translation, hasHtml)
        TranslationType.PLURALS -> getFormattedPlurals(translation, hasHtml, formatArgs)
    }
}

private fun getFormattedTranslation(translation: String, hasHtml: Boolean, formatArgs: Array<Any?>? = null): Any = getTranslationWithHtmlIfNeeded(translation, hasHtml, formatArgs)

private fun getFormattedArray(translation: String, hasHtml: Boolean): Array<Any> {
    // The translation must be a JSON array of strings. For example, ["a","b"] gives two elements,
    // and format arguments are never applied to them.
    val translationArray = Gson().fromJson(translation, Array<String>::class.java)
    return translationArray.map { getTranslationWithHtmlIfNeeded(it, hasHtml) }.toTypedArray()
}

private fun getFormattedPlurals(translation: String, hasHtml: Boolean, formatArgs: Array<Any?>? = null): Map<Any?, Any> {
    // Each value is cast to String, so a non-string value throws. For example, {"one":"%d item"}
    // with the arguments [1] gives one to "1 item".
    val translationPlurals = Gson().fromJson(translation, Map::class.java)
    return translationPlurals.mapValues { getTranslationWithHtmlIfNeeded(it.value as String, hasHtml, formatArgs) }
}

private fun getTranslationWithHtmlIfNeeded(translation: String, hasHtml: Boolean, formatArgs: Array<Any?>? = null): Any {
    Logger.printDebug(LogType.SDK, "Final checking of bundle translation:\n\t\t\tTranslation: '$translation'\n\t\t\tArgs: ${Arrays.toString(formatArgs)}\n\t\t\tHas HTML? -$hasHtml")
    // With null arguments the text is not formatted, so literal percent signs pass through.
    // Formatting runs before HTML parsing.
    return (formatArgs?.let { String.format(translation, *formatArgs) } ?: translation).run {
        if (hasHtml) getTranslationWithHtml(this) else this
    }
}

@Suppress("deprecation")
private fun getTranslationWithHtml(translation: String): Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(translation, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(translation)
        }
