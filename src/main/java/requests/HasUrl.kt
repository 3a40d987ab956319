package requests

import okhttp3.HttpUrl

/**
 * Something addressed by a URL, such as a request's target.
 */
interface HasUrl {
    val url: HttpUrl
}
