/*
 * Declares the contract for looking up localized text, text arrays, formatted strings and plural
 * forms, either by a string key or by an Android string or array resource id. Each key-based
 * lookup has a matching resource-id overload with the same shape. Most lookups come in two
 * flavours: one takes separate language, country and variant strings that default to empty, the
 * other takes a nullable Locale that defaults to null. The quantity lookups take no locale
 * argument at all, and the def overloads of getText return the supplied fallback when nothing is
 * found.
 */
package com.lokalise.sdk

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import java.util.Locale

/**
 * Because many overloads share defaulted parameters, the most specific match wins: getText(key,
 * "x") binds "x" to language (String) rather than def (CharSequence?), so a fallback must be
 * passed by name. In the formatting getString overloads, vararg formatArgs follows the locale
 * parameters, so positional format arguments need language, country and variant (or locale)
 * written out first, or formatArgs named with a spread. Kotlin default values are not visible to
 * Java callers of this interface, so Java must pass every argument explicitly.
 */
interface LokaliseTranslations {
    /**
     * Provides a localized text by its key.
     * If a proper language code is provided, the text will be returned in the specified language, if exists.
     *
     * @return localized text or null by the target key
     */
    fun getText(
        lokaliseKey: String,
        language: String = "",
        country: String = "",
        variant: String = "",
    ): CharSequence?

    /**
     * Provides a localized text by its key.
     * If a proper [Locale] object is provided, the text will be returned in the specified language, if exists.
     *
     * @return localized text or null by the target key
     */
    fun getText(
        lokaliseKey: String,
        locale: Locale? = null,
    ): CharSequence?

    /**
     * Provides a localized text by its key.
     * If a proper language code is provided, the text will be returned in the specified language, if exists.
     *
     * @return localized text or [def] by the target key if not found
     */
    fun getText(
        lokaliseKey: String,
        def: CharSequence?,
        language: String = "",
        country: String = "",
        variant: String = "",
    ): CharSequence?

    /**
     * Provides a localized text by its key.
     * If a proper [Locale] object is provided, the text will be returned in the specified language, if exists.
     *
     * @return localized text or [def] by the target key if not found
     */
    fun getText(
        lokaliseKey: String,
        def: CharSequence?,
        locale: Locale? = null,
    ): CharSequence?

    /**
     * Provides a localized text array by its key.
     * If a proper language code is provided, the array will be returned in the specified language, if exists.
     *
     * @return localized text array or null by the target key
     */
    fun getTextArray(
        lokaliseKey: String,
        language: String = "",
        country: String = "",
        variant: String = "",
    ): Array<CharSequence>?

    /**
     * Provides a localized text array by its key.
     * If a proper [Locale] object is provided, the array will be returned in the specified language, if exists.
     *
     * @return localized text array or null by the target key
     */
    fun getTextArray(
        lokaliseKey: String,
        locale: Locale? = null,
    ): Array<CharSequence>?

    /**
     * Provides a localized pluralized text by its key.
     *
     * @return localized text or null by the target key
     */
    fun getQuantityText(
        lokaliseKey: String,
        quantity: Int,
    ): CharSequence?

    /**
     * Provides a localized string by its key.
     * If a proper language code is provided, the string will be returned in the specified language, if exists.
     *
     * @return localized string by the target key
     */
    fun getString(
        lokaliseKey: String,
        language: String = "",
        country: String = "",
        variant: String = "",
    ): String?

    /**
     * Provides a localized string by its key.
     * If a proper [Locale] object is provided, the text will be returned in the specified language, if exists.
     *
     * @return localized string by the target key
     */
    fun getString(
        lokaliseKey: String,
        locale: Locale? = null,
    ): String?

    /**
     * Provides a localized string by its key.
     * For formatted strings with placeholders like “Name = %1$s %2$s”. The provided arguments will be applied accordingly.
     *
     * If a proper language code is provided, the string will be returned in the specified language, if exists.
     *
     * @return localized and formatted string by the target key
     */
    fun getString(
        lokaliseKey: String,
        language: String = "",
        country: String = "",
        variant: String = "",
        vararg formatArgs: Any,
    ): String?

    /**
     * Provides a localized string by its key.
     * For formatted strings with placeholders like “Name = %1$s %2$s”. The provided arguments will be applied accordingly.
     *
     * If a proper [Locale] object is provided, the text will be returned in the specified language, if exists.
     *
     * @return localized and formatted string by the target key
     */
    fun getString(
        lokaliseKey: String,
        locale: Locale? = null,
        vararg formatArgs: Any,
    ): String?

    /**
     * Provides a localized array of strings by its key.
     * If a proper language code is provided, the array will be returned in the specified language, if exists.
     *
     * @return localized string array or null by the target key
     */
    fun getStringArray(
        lokaliseKey: String,
        language: String = "",
        country: String = "",
        variant: String = "",
    ): Array<String>?

    /**
     * Provides a localized array of strings by its key.
     * If a proper [Locale] object is provided, the array will be returned in the specified language, if exists.
     *
     * @return localized string array or null by the target key
     */
    fun getStringArray(
        lokaliseKey: String,
        locale: Locale? = null,
    ): Array<String>?

    /**
     * Provides a pluralized string by its key.
     *
     * @return pluralized and localized string by the target key
     */
    fun getQuantityString(
        lokaliseKey: String,
        quantity: Int,
    ): String?

    /**
     * Provides a pluralized string by its key.
     *
     * @return pluralized and localized string by the target key
     */
    fun getQuantityString(
        lokaliseKey: String,
        quantity: Int,
        vararg formatArgs: Any,
    ): String?

    /**
     * Provides a localized text by its resource id.
     * If a proper language code is provided, the text will be returned in the specified language, if exists.
     *
     * @return localized text or null by the target resource
     */
    fun getText(
        @StringRes resId: Int,
        language: String = "",
        country: String = "",
        variant: String = "",
    ): CharSequence?

    /**
     * Provides a localized text by its resource id.
     * If a proper [Locale] object is provided, the text will be returned in the specified language, if exists.
     *
     * @return localized text or null by the target resource
     */
    fun getText(
        @StringRes resId: Int,
        locale: Locale? = null,
    ): CharSequence?

    /**
     * Provides a localized text by its resource id.
     * If a proper language code is provided, the text will be returned in the specified language, if exists.
     *
     * @return localized text or [def] by the target resource if not found
     */
    fun getText(
        @StringRes resId: Int,
        def: CharSequence?,
        language: String = "",
        country: String = "",
        variant: String = "",
    ): CharSequence?

    /**
     * Provides a localized text by its resource id.
     * If a proper [Locale] object is provided, the text will be returned in the specified language, if exists.
     *
     * @return localized text or [def] by the target resource if not found
     */
    fun getText(
        @StringRes resId: Int,
        def: CharSequence?,
        locale: Locale? = null,
    ): CharSequence?

    /**
     * Provides a localized text array by its resource id.
     * If a proper language code is provided, the array will be returned in the specified language, if exists.
     *
     * @return localized text array by the target resource or null if not found
     */
    fun getTextArray(
        @ArrayRes resId: Int,
        language: String = "",
        country: String = "",
        variant: String = "",
    ): Array<CharSequence>?

    /**
     * Provides a localized text array by its resource id.
     * If a proper [Locale] object is provided, the array will be returned in the specified language, if exists.
     *
     * @return localized text array by the target resource or null if not found
     */
    fun getTextArray(
        @ArrayRes resId: Int,
        locale: Locale? = null,
    ): Array<CharSequence>?

    /**
     * Provides a localized string by its resource id.
     * If a proper language code is provided, the string will be returned in the specified language, if exists.
     *
     * @return localized string by the target resource
     */
    fun getString(
        @StringRes resId: Int,
        language: String = "",
        country: String = "",
        variant: String = "",
    ): String?

    /**
     * Provides a localized string by its resource id.
     * If a proper [Locale] object is provided, the text will be returned in the specified language, if exists.
     *
     * @return localized string by the target resource
     */
    fun getString(
        @StringRes resId: Int,
        locale: Locale? = null,
    ): String?

    /**
     * Provides a localized string by its resource id.
     * For formatted strings with placeholders like “Name = %1$s %2$s”. The provided arguments will be applied accordingly.
     * If a proper language code is provided, the string will be returned in the specified language, if exists.
     *
     * @return localized and formatted string by the target resource
     */
    fun getString(
        @StringRes resId: Int,
        language: String = "",
        country: String = "",
        variant: String = "",
        vararg formatArgs: Any,
    ): String?

    /**
     * Provides a localized string by its resource id.
     * For formatted strings with placeholders like “Name = %1$s %2$s”. The provided arguments will be applied accordingly.
     * If a proper [Locale] object is provided, the text will be returned in the specified language, if exists.
     *
     * @return localized and formatted string by the target resource
     */
    fun getString(
        @StringRes resId: Int,
        locale: Locale? = null,
        vararg formatArgs: Any,
    ): String?

    /**
     * Provides a localized array of strings by its resource id.
     * If a proper language code is provided, the array will be returned in the specified language, if exists.
     *
     * @return localized string array or null by the target resource
     */
    fun getStringArray(
        @ArrayRes resId: Int,
        language: String = "",
        country: String = "",
        variant: String = "",
    ): Array<String>?

    /**
     * Provides a localized array of strings by its resource id.
     * If a proper [Locale] object is provided, the array will be returned in the specified language, if exists.
     *
     * @return localized string array or null by the target resource
     */
    fun getStringArray(
        @ArrayRes resId: Int,
        locale: Locale? = null,
    ): Array<String>?
}
