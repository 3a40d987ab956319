package http

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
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
      // newBuilder copies scheme, user info, host, port, path, query and fragment as encoded.
      val parser = UrlBuilderParser(httpUrl.newBuilder())
      return parser
    }

    private fun parseUrlOrNull(input: String): HttpUrl? {
      return input.toHttpUrlOrNull()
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
    return this.url.toString()
  }
}
