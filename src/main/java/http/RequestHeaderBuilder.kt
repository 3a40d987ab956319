package http

import okhttp3.MultipartBody
import okhttp3.RequestBody
import requests.RequestBuilder

class RequestHeaderBuilder : RequestBuilder {

    val headersBuilder = MultipartBody.Builder()

    fun addHeader(name: String, value: String) : RequestHeaderBuilder {
        // Each header becomes a form-data part with no filename; returning this allows chaining.
        headersBuilder.parts.add(MultipartBody.Part.createFormData(name, null, RequestBody.create(value, null)))
        return this
    }

}
