/*
 * Resolves the device's language code and turns a stored language id into a display name from
 * string resources. getDeviceLanguage reads the system-wide locale list and falls back to the JVM
 * default locale, then passes the result through convertLanguageCode; any exception takes the same
 * default-locale path. getLanguageName normalises the id's country part and looks it up in
 * LANGUAGE_RESOURCE_IDS, answering the English name for ids it lacks.
 */
package com.soltator

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.widget.LanguageCodeUtils.convertLanguageCode
import androidx.core.os.ConfigurationCompat
import soltator.web.app.R
import java.util.Locale

object LanguageHelper {
	@JvmField val TAG: String = LanguageHelper::class.java.name

	@JvmField val SUPPORTED_COUNTRY_CODES = listOf("us", "lr", "uk", "gb")

	@JvmField val BLACKLISTED_DEVICE_MODELS = listOf(
			"GT-S5360",
			"GT-S6802",
			"GT-S5830C",
			"GT-S5830I",
			"DROID2",
			"GLOBAL",
			"XT557",
			"Desire HD",
			"GT-I9000",
			"ADR6350",
			"Mi-One Plus",
			"SGH-T989",
			"GT-I9001",
			"GT-S5570",
			"XT621",
			"GT-S6102B",
			"GT-S6102")

	/**
	 * Keys must match exactly after normalisation: some are bare languages ("en", "es") and others
	 * are language_COUNTRY, so "es_ES" or "fr" find no entry and show as English.
	 */
	@JvmField val LANGUAGE_RESOURCE_IDS = mapOf(
			"en" to R.string.language_english,
			"fr_FR" to R.string.language_french,
			"de_DE" to R.string.language_german,
			"it_IT" to R.string.language_italian,
			"pt_BR" to R.string.language_portuguese_br,
			"pt_PT" to R.string.language_portuguese_pt,
			"es" to R.string.language_spanish,
			"ca_ES" to R.string.language_catalan,
			"tr" to R.string.language_turkish,
			"ro_RO" to R.string.language_romanian,
			"da_DK" to R.string.language_danish,
			"ja" to R.string.language_japanese,
			"nl_NL" to R.string.language_dutch,
			"zh_CN" to R.string.language_chinese,
			"zh_HK" to R.string.language_chinese_hk,
			"ru_RU" to R.string.language_russian,
			"sv_SE" to R.string.language_swedish,
			"pl" to R.string.language_polish)

	@JvmStatic fun getDeviceLanguage(): String {
		var language: String
		try {
			// Resources.getSystem() carries the device configuration rather than this app's, so an
			// in-app locale override does not change the answer.
			val systemLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
			val currentLanguage: String
			if (systemLocale != null && !TextUtils.isEmpty(systemLocale.language)) {
				currentLanguage = systemLocale.language
			} else {
				currentLanguage = Locale.getDefault().language
			}

			language = convertLanguageCode(currentLanguage)

		} catch (e: Exception) {
			Log.e(TAG, "E : $e")
			language = convertLanguageCode(Locale.getDefault().language)
		}

		return language
	}

	@JvmStatic fun getLanguageName(context: Context, languageId: String): String {
		var languageId = languageId
		// The country part is upper-cased with the root locale, so "pt_br" matches the "pt_BR"
		// key.
		if (languageId.contains("_")) {
			// Parts after the second are dropped, so "zh_hk_x" becomes "zh_HK".
			val parts = languageId.split("_".toRegex()).toTypedArray()
			languageId = parts[0] + "_" + parts[1].uppercase(Locale.ROOT)
		}

		return if (LANGUAGE_RESOURCE_IDS.containsKey(languageId))
			context.getString(LANGUAGE_RESOURCE_IDS[languageId]!!)
		else
			context.getString(R.string.language_english)

	}
}
