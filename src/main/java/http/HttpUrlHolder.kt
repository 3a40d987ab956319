package http

import okhttp3.HttpUrl
import requests.HasUrl

class HttpUrlHolder(override val url: HttpUrl) : HasUrl {

  class UrlBuilderParser(val builder: HttpUrl.Builder) {

    constructor() : this(HttpUrl.Builder())

    // Copies every component of the parsed address into a fresh builder.
    fun parseUrl(input: String): UrlBuilderParser {
      // Throws NullPointerException when the input cannot be parsed, because parseUrlOrNull
      // returns null on IllegalArgumentException.
      val httpUrl = parseUrlOrNull(input)!!
      // The result is a new parser, and this instance's builder is left untouched.
      val parser = UrlBuilderParser()
      httpUrl.let { url ->
        parser.builder.scheme(url.scheme)

        parser.builder.encodedUsername = HttpUrl.canonicalize(url.encodedUsername(), encodeSet = " \"':;<=>@[]^`{}|/\\?#", alreadyEncoded = true)

        parser.builder.encodedPassword = HttpUrl.canonicalize(url.encodedPassword(), encodeSet = " \"':;<=>@[]^`{}|/\\?#", alreadyEncoded = true)

        parser.builder.host(url.host)

        parser.builder.port(url.port)

        with(url.encodedPathSegments()) {
          forEach { segment ->
            parser.builder.appendPathSegment(segment, 0, segment.length, addTrailingSlash = false, alreadyEncoded = true)
          }
        }

        parser.builder.encodedQuery(url.encodedQuery())

        parser.builder.encodedFragment = url.encodedFragment()?.let { s ->
          HttpUrl.canonicalize(s, encodeSet = "", alreadyEncoded = true, unicodeAllowed = true)
        }
      }
      return parser
    }

    private fun parseUrlOrNull(input: String): HttpUrl? {
      return try {
        val builder = HttpUrl.Builder()
        builder.parse(null, input)
        builder.build()
      } catch (exception: IllegalArgumentException) {
        null
      }
    }
  }

  override fun equals(other: Any?): Boolean {
    // Equality compares only url, so it matches any HasUrl with an equal url, not just
    // HttpUrlHolder.
    return (other is HasUrl && this.url == other.url)
  }

  override fun hashCode(): Int {
    // Hashes only url to stay consistent with equals.
    return this.url.hashCode()
  }


  override fun toString(): String {
    return this.url.urlString
  }
}
