/*
 * Collects name/value pairs as form-data parts of a multipart body. addHeader returns this, so
 * calls can be chained.
 */
package http

import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import requests.RequestBuilder

class RequestHeaderBuilder : RequestBuilder {

    val headersBuilder = MultipartBody.Builder()

    fun addHeader(name: String, value: String) : RequestHeaderBuilder {
        // Each pair becomes one part with no filename and no media type.
        headersBuilder.addPart(MultipartBody.Part.createFormData(name, null, value.toRequestBody(null)))
        return this
    }

}
