/*
 * On construction, parses the input as an HTTP or HTTPS URL and wraps a successful result in an
 * HttpUrlHolder. Input that is not a valid URL becomes null instead of throwing.
 */
package html

import http.HttpUrlHolder
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.util.regex.Pattern

class ImageUrlParser(input: String) {

    companion object {
        /**
         * Group 1 captures the double-quoted src value of an img tag; for example, <img alt="a"
         * src="x.png"> gives x.png.
         */
        private val IMG_URL_PATTERN = Pattern.compile("<img[^>]+src=\"([^\"]+)\"[^>]*>")
    }

    init {
        val httpUrl = parseUrlOrNull(input)
        httpUrl?.let {
            HttpUrlHolder(it)
        }
    }

    private fun parseUrlOrNull(input: String): HttpUrl? {
        return try {
            input.toHttpUrl()
        } catch (exception: IllegalArgumentException) {
            null
        }
    }

}
