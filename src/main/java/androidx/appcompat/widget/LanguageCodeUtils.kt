package androidx.appcompat.widget

import java.util.Locale

/**
 * Turns a stored or device locale code into the app's language code: the language part only
 * ("pt_BR" and "pt-BR" give "pt"), lower case, with the old Java codes replaced by the current
 * ones ("iw" gives "he", "in" gives "id", "ji" gives "yi"). Null gives "".
 */
object LanguageCodeUtils {

	@JvmStatic
	fun convertLanguageCode(code: String?): String {
		if (code == null) {
			return ""
		}
		var language = code.trim()
		val cut = language.indexOfFirst { it == '_' || it == '-' }
		if (cut >= 0) {
			language = language.substring(0, cut)
		}
		language = language.lowercase(Locale.ROOT)
		return when (language) {
			"iw" -> "he"
			"in" -> "id"
			"ji" -> "yi"
			else -> language
		}
	}
}
